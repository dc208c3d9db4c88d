/*
 * Wraps one change for the web API: the topic it was published on, the action as a lowercase
 * WsActionType name, the payload and a reload flag. BaseProducer batches lists of these into one
 * JSON-RPC update message.
 */
package com.dortedex.aam.admin.notification.base;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
/**
 * Object used for notification up to WebAPI.
 */
public class NotificationItem<T> {

    @Schema(description = "Subscribed topic.", requiredMode = Schema.RequiredMode.REQUIRED)
    private String topic;

    @Schema(description = "Action that make this notification.", requiredMode = Schema.RequiredMode.REQUIRED,
            implementation = WsActionType.class, example = "added")
    private String action;

    @Schema(description = "Data of the notification. Structure defined by given topic", requiredMode = Schema.RequiredMode.REQUIRED)
    private T data;

    /**
     * When true, BaseProducer sends the item with null data and the client should refetch
     * everything.
     */
    @Schema(description = "True if data could not be provided and whole reload is needed", requiredMode = Schema.RequiredMode.REQUIRED, defaultValue = "false")
    private boolean reloadNeeded = false;

}
