/*
 * Three constants without fields; each is bound from JSON by its exact name.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

/**
 * What a SIP MIC function button does in its zone: page live, play a library clip, or select a
 * source.
 */
public enum SipMicFuncType {
    PAGING,
    PLAY_CLIP,
    SOURCE_SELECT
}
