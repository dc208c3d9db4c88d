/*
 * Fixed table of four priority bands. getById turns a stored id into a band, and prevPriority
 * picks the next free slot, filling each band from its top downward.
 */
package com.dortedex.aam.admin.api.json;

import java.util.Arrays;
import java.util.Optional;

/**
 * Zone source priority groups. A group owns the aam_prop_source priorities from its lower to its
 * upper boundary (both inclusive); a higher number plays over a lower one. The id is what
 * aam_zone.apipriority stores.
 */
public enum SourcePriorityGroup {
    /**
     * The bands are each 1000 wide, contiguous and non-overlapping: 1000-1999, 2000-2999 and so
     * on.
     */
    LOW(1, 1000, 1999),
    MEDIUM(2, 2000, 2999),
    HIGH(3, 3000, 3999),
    HIGH_OPERATOR(4, 4000, 4999);

    private final int id;
    private final int lowerBoundary;
    private final int upperBoundary;

    SourcePriorityGroup(int id, int lowerBoundary, int upperBoundary) {
        this.id = id;
        this.lowerBoundary = lowerBoundary;
        this.upperBoundary = upperBoundary;
    }

    public Integer getId() {
        return id;
    }

    public int lowerBoundary() {
        return lowerBoundary;
    }

    public int upperBoundary() {
        return upperBoundary;
    }

    /**
     * An unknown or null id gives LOW, the documented default of API audio sessions.
     */
    public static SourcePriorityGroup getById(Integer id) {
        // Compares boxed Integers with equals, so getById(3) gives HIGH and getById(7) gives LOW.
        return Arrays.stream(values()).filter(g -> g.getId().equals(id)).findFirst().orElse(LOW);
    }

    /**
     * The priority just below lowestUsed, the lowest priority used in the group; the group's upper
     * boundary when the group is empty. Empty when no slot is left above the lower boundary.
     */
    public static Optional<Integer> prevPriority(SourcePriorityGroup group, Integer lowestUsed) {
        // For MEDIUM, null gives 2999 and 2500 gives 2499. 2000 gives 1999, which is below 2000,
        // so the result is empty. Only the lower boundary is checked, so lowestUsed must already
        // lie inside the group.
        int prev = lowestUsed == null ? group.upperBoundary : lowestUsed - 1;
        return prev >= group.lowerBoundary ? Optional.of(prev) : Optional.empty();
    }
}
