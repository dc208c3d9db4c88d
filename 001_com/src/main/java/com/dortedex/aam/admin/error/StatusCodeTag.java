package com.dortedex.aam.admin.error;

/**
 * Adding http error status code to exception.message
 */
public class StatusCodeTag {

    /**
     * Wraps a status code as in <httpErrorStatus=404>.
     */
    public static final String OPEN_TAG = "<httpErrorStatus=";
    public static final String CLOSE_TAG = ">";
}
