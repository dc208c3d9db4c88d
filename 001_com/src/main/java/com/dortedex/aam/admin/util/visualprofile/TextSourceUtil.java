/*
 * Small stateless static helper: callers pass a stored text source, possibly null, and get back
 * the text to show or edit for it.
 */
package com.dortedex.aam.admin.util.visualprofile;

import com.dortedex.aam.admin.db.model.sub.AamTextSource;

import java.util.Objects;

public class TextSourceUtil {

    /**
     * The custom text of a source: null without a text source, and "" for a text source whose
     * sentence is null (that is how an empty text is stored).
     */
    public static String getCustomText(AamTextSource aamTextSource) {
        return aamTextSource == null ? null : Objects.toString(aamTextSource.getSentence(), "");
    }
}
