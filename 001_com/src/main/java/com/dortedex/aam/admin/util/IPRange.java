/*
 * Immutable value for a block of consecutive IP addresses, printed in the same text form
 * IPRangeUtil uses for lists of ranges.
 */
package com.dortedex.aam.admin.util;

import java.util.List;

/**
 * size consecutive addresses from base; IPv6 when base contains ':'.
 */
public class IPRange {
    final String base;
    final int size;

    public IPRange(String base, int size) {
        this.base = base;
        this.size = size;
    }

    @Override
    public String toString() {
        // Wrapping the range in a one-element list makes it print exactly as it would inside a
        // list.
        return IPRangeUtil.ipRangesToString(List.of(this));
    }
}
