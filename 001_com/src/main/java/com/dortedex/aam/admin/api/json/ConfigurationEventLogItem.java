package com.dortedex.aam.admin.api.json;

public class ConfigurationEventLogItem extends AbstractEventLogItem {
}
