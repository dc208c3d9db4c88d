/*
 * Declares no fields or methods, so it holds no state.
 */
package com.dortedex.aam.admin.api.json.visualprofile;

public class DeviceDisplayProfileJson {
}
