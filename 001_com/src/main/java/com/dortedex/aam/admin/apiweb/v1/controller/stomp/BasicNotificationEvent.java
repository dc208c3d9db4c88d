/*
 * Mutable bean carrying an event's id, type and operation; NotificationEvent extends it with data.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class BasicNotificationEvent {

    private Integer id;
    private String type;
    private String operation;

}
