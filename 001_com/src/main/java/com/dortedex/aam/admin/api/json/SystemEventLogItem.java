package com.dortedex.aam.admin.api.json;

public class SystemEventLogItem extends AbstractEventLogItem {
}
