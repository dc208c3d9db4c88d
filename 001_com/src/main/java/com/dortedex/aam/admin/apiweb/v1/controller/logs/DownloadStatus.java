/*
 * Has no constants, so null is the only value it can hold.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.logs;

public enum DownloadStatus {
}
