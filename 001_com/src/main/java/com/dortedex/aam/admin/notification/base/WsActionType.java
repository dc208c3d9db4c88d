/*
 * Maps the numeric event code of a SubscribeEvent to ADDED, UPDATED or REMOVED, and renders the
 * names in lowercase for JSON.
 */
package com.dortedex.aam.admin.notification.base;

import com.dortedex.aam.admin.notification.SubscribeEvent;

/**
 * Kind of change carried by a notification.
 */
public enum WsActionType {
    ADDED, //When some entity is added into the database
    REMOVED, //When is marked as deleted
    UPDATED; //When some entity was updated.


    public static String getAction(SubscribeEvent dbEvent) {
        if (dbEvent.getE() == null) {
            return null;
        }
        WsActionType action = getEnumAction(dbEvent);
        if (action == null) {
            return null;
        }
        return action.toString();
    }

    public static WsActionType getEnumAction(SubscribeEvent dbEvent) {
        if (dbEvent.getE() == null) {
            return null;
        }
        // When the low three bits are clear, the whole code must equal one of the listed
        // constants; anything else yields null, which BaseProducer.process treats as an invalid
        // event.
        if((dbEvent.getE() & 0x0007 ) == 0) {
            return switch (dbEvent.getE()){
                case 0x100 -> UPDATED;
                case 0x1000 -> REMOVED;
                case 0x200 -> UPDATED;
                case 0x400 -> UPDATED;
                case 0x800 -> UPDATED;
                default-> null;
            };
        } else {
            // Otherwise only a single low bit maps: 0x0102 gives UPDATED, but 0x0003 yields null.
            return switch (dbEvent.getE() & 0x0007 ){
                case 0x0001 -> ADDED;
                case 0x0002 -> UPDATED;
                case 0x0004 -> REMOVED;
                default-> null;
            };
        }
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }

}
