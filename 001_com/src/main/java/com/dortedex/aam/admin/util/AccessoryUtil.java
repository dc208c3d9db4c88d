/*
 * Builds the host-device part of an accessory's JSON from the device the accessory is attached to.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.api.json.AccessoryHostDeviceJson;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAccessory;

public class AccessoryUtil {

    private AccessoryUtil() {
    }

    /**
     * The device the accessory is attached to, or null when it has none. The IP address comes
     * from the device's discovery row and stays null without one.
     */
    public static AccessoryHostDeviceJson extractHostDevice(AamDevAccessory devAccessory) {
        AamDev device = devAccessory.getDevice();
        if (device == null) {
            return null;
        }
        AccessoryHostDeviceJson hostDevice = new AccessoryHostDeviceJson();
        hostDevice.setName(device.getName());
        // The device's stringid is sent as its MAC address.
        hostDevice.setMac(device.getStringid());
        hostDevice.setIpAddress(device.getAamDisDev() == null ? null : device.getAamDisDev().getIpaddr());
        return hostDevice;
    }
}
