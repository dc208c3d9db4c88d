/*
 * Extends the id, type and operation event with a list of data objects of any type.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class NotificationEvent extends BasicNotificationEvent {

    private List<Object> data;
}
