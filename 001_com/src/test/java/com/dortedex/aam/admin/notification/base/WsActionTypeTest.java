/*
 * Feeds hexadecimal masks through SubscribeEvent.setE and compares the action WsActionType derives
 * with the expected name, where "null" means no action.
 */
package com.dortedex.aam.admin.notification.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.notification.SubscribeEvent;

import org.junit.jupiter.api.Test;

/** The event mask of the change feed: the low three bits name the action; without them only one update tag or the removed bit counts. */
class WsActionTypeTest {

    @Test
    void eventMaskGivesTheAction() {
        String masks = "1=added 2=updated 4=removed 101=added 102=updated 1004=removed 100=updated 200=updated 400=updated 800=updated"
                + " 1000=removed 3=null 0=null 300=null 2000=null";
        for (String mask : masks.split(" ")) {
            SubscribeEvent event = new SubscribeEvent();
            // The mask is parsed in base 16, so 101 is 0x101 and its low bits give 1, added; 3
            // sets two action bits and yields null.
            event.setE(Integer.parseInt(mask.split("=")[0], 16));
            assertEquals(mask.split("=")[1], String.valueOf(WsActionType.getEnumAction(event)), mask);
        }
    }
}
