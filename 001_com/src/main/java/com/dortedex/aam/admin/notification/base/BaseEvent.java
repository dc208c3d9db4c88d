package com.dortedex.aam.admin.notification.base;

import lombok.Getter;
import lombok.Setter;

/**
 * Basic DbEvent format.
 */
@Getter
@Setter
public class BaseEvent {

    // table name
    String table;
    //primary key of the entity
    Integer primaryKey;
    //enum ADDED / UPDATED / REMOVED
    WsActionType action;
    //JSON representation of entity properties
    String properties;

}
