package com.dortedex.aam.admin.api.json;

/**
 * One ancestor zone on the path of a {@link ZoneBriefJson}.
 */
public class PathElementJson extends ZoneShortJson {
}
