/*
 * The constants carry no data; Jackson maps them by name by default.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

/**
 * Device list filter for an unpopulated column: no IP address, or no stream statistics of a sink.
 */
public enum MissingItem {
    IP_ADDRESS,
    STREAM
}
