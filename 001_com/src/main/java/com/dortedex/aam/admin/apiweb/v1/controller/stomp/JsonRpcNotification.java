/*
 * Generic notification envelope whose jsonrpc field defaults to "2.0", with method and params set
 * by callers.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class JsonRpcNotification<T> {

    private String jsonrpc = "2.0";
    private String method;
    private T params;

}
