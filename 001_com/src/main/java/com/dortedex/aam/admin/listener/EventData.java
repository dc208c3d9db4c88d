/*
 * Carries one queued file-system change: when it was recorded, and the affected paths.
 */
package com.dortedex.aam.admin.listener;

import java.nio.file.Path;
import java.util.List;

public record EventData(long timestamp, List<Path> path) {
}
