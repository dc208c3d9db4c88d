/*
 * Holds the allowed ranges for volume offsets (-100 to 100), aggregate volumes (-100 to 0) and
 * limits (-100 to 0). Helpers clamp a value into its range or test whether it already lies inside.
 */
package com.dortedex.aam.admin.util;

public class VolumeUtils {

    public static final int MIN_VOL_OFS = -100;
    public static final int MAX_VOL_OFS = 100;
    public static final int MIN_VOL_AGG = -100;
    public static final int MAX_VOL_AGG = 0;
    public static final int MIN_VOL_LIM = -100;
    public static final int MAX_VOL_LIM = 0;


    /**
     * Clamps to the range, so -150 becomes -100, 150 becomes 100 and 40 stays 40.
     */
    public static int coerceVolOfs(int volumeOfs) {
        if (volumeOfs < MIN_VOL_OFS) return MIN_VOL_OFS;
        return Math.min(volumeOfs, MAX_VOL_OFS);
    }

    /**
     * Upper bound is 0, so for example 5 becomes 0 and -120 becomes -100.
     */
    public static int coerceVolAgg(int volumeAgg) {
        if (volumeAgg < MIN_VOL_AGG) return MIN_VOL_AGG;
        return Math.min(volumeAgg, MAX_VOL_AGG);
    }

    public static boolean volOffsetInRange(int volumeOfs) {
        return volumeOfs >= MIN_VOL_OFS && volumeOfs <= MAX_VOL_OFS;
    }

    public static boolean volLimitInRange(int volumeLim) {
        return volumeLim >= MIN_VOL_LIM && volumeLim <= MAX_VOL_LIM;
    }


}
