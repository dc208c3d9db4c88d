/*
 * Declares no fields or methods, so it holds no state of its own.
 */
package com.dortedex.aam.admin.api.json;

public class DeviceShortJson {
}
