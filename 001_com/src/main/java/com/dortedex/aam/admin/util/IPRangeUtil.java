package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.error.AppReasonType;
import com.google.common.base.Strings;
import com.googlecode.ipv6.IPv6Address;

import cz.nn.common.spring.web.error.AxisErrorException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static cz.nn.common.spring.web.error.ExceptionCodesUtils.prepareAxisErrorResponse;
import static cz.nn.common.spring.web.error.GeneralExceptionCodes.INVALID_IPV4;
import static cz.nn.common.spring.web.error.GeneralExceptionCodes.INVALID_IPV4_DETAIL;
import static cz.nn.common.spring.web.error.GeneralExceptionCodes.INVALID_IPV6;
import static cz.nn.common.spring.web.error.GeneralExceptionCodes.INVALID_IP_RANGE;
import static cz.nn.common.spring.web.error.GeneralExceptionCodes.INVALID_IP_RANGE_NOT_ASCEND;
import static cz.nn.common.spring.web.error.GeneralExceptionCodes.INVALID_IP_RANGE_OF;

public class IPRangeUtil {

    /**
     * A ":" in the base decides the family, and each family is checked only against itself, so
     * IPv4 and IPv6 ranges never conflict. IPv6 is checked first.
     */
    public static void validateOverlap(List<IPRange> ranges) {
        List<IPRange> v6Ranges = ranges.stream()
                .filter(r -> r.base.contains(":"))
                .collect(Collectors.toList());
        validateV6Overlap(v6Ranges);

        List<IPRange> v4Ranges = ranges.stream()
                .filter(r -> !r.base.contains(":"))
                .collect(Collectors.toList());
        validateV4Overlap(v4Ranges);
    }

    private static void validateV4Overlap(List<IPRange> ranges) {
        for (int i = 0; i < ranges.size(); i++) {
            IPRange ipRange = ranges.get(i);
            int from = parseIpV4(ipRange.base);
            int to = from + ipRange.size;

            for (int j = i + 1; j < ranges.size(); j++) {
                IPRange ipRange2 = ranges.get(j);
                int from2 = parseIpV4(ipRange2.base);
                int to2 = from2 + ipRange2.size;
                // If the first range starts earlier, only its end can reach the second. Otherwise
                // the second starts at or before the first, and they overlap when the first starts
                // before the second ends; equal starts overlap whenever size2 is at least 1.
                if (from < from2) {
                    if (to > from2) {
                        throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE,
                                AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), ipRange, ipRange2));
                    }
                } else if (from < to2) {
                    throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE,
                            AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), ipRange, ipRange2));
                }
            }
        }
    }

    /**
     * Applies the same pairwise half-open check as validateV4Overlap, comparing BigInteger values
     * so that the full 128-bit addresses are compared.
     */
    private static void validateV6Overlap(List<IPRange> ranges) {
        for (int i = 0; i < ranges.size(); i++) {
            IPRange ipRange = ranges.get(i);
            IPv6Address iPv6AddressFrom = IPv6Address.fromString(ipRange.base);
            IPv6Address iPv6AddressTo = iPv6AddressFrom.add(ipRange.size);
            BigInteger bigIntegerFrom = iPv6AddressFrom.toBigInteger();
            BigInteger bigIntegerTo = iPv6AddressTo.toBigInteger();

            for (int j = i + 1; j < ranges.size(); j++) {
                IPRange ipRange2 = ranges.get(j);
                IPv6Address iPv6AddressFrom2 = IPv6Address.fromString(ipRange2.base);
                IPv6Address iPv6AddressTo2 = iPv6AddressFrom2.add(ipRange2.size);
                BigInteger bigIntegerFrom2 = iPv6AddressFrom2.toBigInteger();
                BigInteger bigIntegerTo2 = iPv6AddressTo2.toBigInteger();

                if (bigIntegerFrom.compareTo(bigIntegerFrom2) < 0) {
                    if (bigIntegerTo.compareTo(bigIntegerFrom2) > 0) {
                        throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE,
                                AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), ipRange, ipRange2));
                    }
                } else if (bigIntegerFrom.compareTo(bigIntegerTo2) < 0) {
                    throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE,
                            AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), ipRange, ipRange2));
                }
            }
        }
    }

    /**
     * Returns an empty list for null, empty or blank input. Each item is trimmed. An item
     * containing "-" is a from-to range with both ends included; any other item is one address of
     * size 1. For a range, a ":" in its first end selects IPv6.
     */
    public static List<IPRange> ipRanges(String str) {
        List<IPRange> result = new ArrayList<>();

        if (Strings.isNullOrEmpty(str))
            return result;

        String[] split = str.split(",");
        // Covers whitespace-only input such as " ", which split leaves as one blank element; blank
        // items between commas are not skipped and fail in parseIpV4.
        if (split.length == 1 && split[0].isBlank())
            return result;

        for (String string : split) {
            string = string.trim();

            if (string.contains("-")) {
                String[] rangeSplit = string.split("-");
                // String.split drops trailing empty strings, so 'a-' gives one part and 'a-b-c'
                // gives three; both are rejected here.
                if (rangeSplit.length != 2) {
                    throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE_OF,
                            AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), string));
                }
                if (rangeSplit[0].contains(":")) {
                    IPv6Address iPv6AddressFrom = null;
                    IPv6Address iPv6AddressTo = null;
                    try {
                        iPv6AddressFrom = IPv6Address.fromString(rangeSplit[0].trim());
                    } catch (RuntimeException e) {
                        throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IPV6,
                                AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), rangeSplit[0]));
                    }
                    try {
                        iPv6AddressTo = IPv6Address.fromString(rangeSplit[1].trim());
                    } catch (RuntimeException e) {
                        throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IPV6,
                                AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), rangeSplit[1]));
                    }

                    BigInteger bigIntegerFrom = iPv6AddressFrom.toBigInteger();
                    BigInteger bigIntegerTo = iPv6AddressTo.toBigInteger();

                    BigInteger subtract = bigIntegerTo.subtract(bigIntegerFrom);
                    if (subtract.signum() < 0) {
                        throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE_NOT_ASCEND,
                                AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), string));
                    }
                    // Caps the difference at Integer.MAX_VALUE - 1 so that the size, difference
                    // plus one, still fits in an int. For example, fe80::1-fe80::a gives a
                    // difference of 9 and a size of 10.
                    if (subtract.compareTo(BigInteger.valueOf(Integer.MAX_VALUE - 1)) > 0) {
                        throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE_OF,
                                AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), string));
                    }
                    IPRange ipRange = new IPRange(rangeSplit[0].trim(), subtract.intValue() + 1);
                    result.add(ipRange);
                } else {
                    int lower = parseIpV4(rangeSplit[0].trim());
                    int higher = parseIpV4(rangeSplit[1].trim());

                    int diff = higher - lower + 1;
                    if (diff < 1) {
                        throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IP_RANGE_NOT_ASCEND,
                                AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), string));
                    }
                    IPRange ipRange = new IPRange(rangeSplit[0].trim(), diff);
                    result.add(ipRange);
                }

            } else {
                // A single address is parsed only to validate it; the parsed value is discarded
                // and the original text becomes the base.
                if (string.contains(":")) {
                    IPv6Address.fromString(string);
                } else {
                    parseIpV4(string);
                }
                IPRange ipRange = new IPRange(string, 1);
                result.add(ipRange);
            }
        }

        return result;
    }

    /**
     * Inverse of ipRanges. Size 1 prints as the base alone; larger sizes print as 'start-end',
     * where the end is base + size - 1. Items are joined by commas without spaces.
     */
    public static String ipRangesToString(List<IPRange> ipRanges) {
        return ipRanges.stream()
                .map(r -> r.base.contains(":")
                        ? ipV6RangeToString(r.base, r.size)
                        : ipV4RangeToString(r.base, r.size))
                .collect(Collectors.joining(","));
    }

    static String ipV6RangeToString(String base, int size) {
        if (size == 1)
            return base;

        IPv6Address iPv6Address = IPv6Address.fromString(base);
        // The start is printed through IPv6Address's toString rather than as the stored base text,
        // unlike the IPv4 variant, which keeps base unchanged.
        IPv6Address iPv6AddressTo = iPv6Address.add(size - 1);
        return iPv6Address + "-" + iPv6AddressTo;
    }

    static String ipV4RangeToString(String base, int size) {
        if (size == 1)
            return base;

        int baseIp = parseIpV4(base);
        int endIp = baseIp + size - 1;
        return base + "-" + IPRangeUtil.integerToStringIP(endIp);
    }

    private static String integerToStringIP(int ip) {
        return
                ((ip >> 24) & 0xFF) + "." +
                        ((ip >> 16) & 0xFF) + "." +
                        ((ip >> 8) & 0xFF) + "." +
                        (ip & 0xFF);
    }

    private static int parseIpV4(String address) {
        int result = 0;

        // Pattern.quote is needed because split takes a regular expression, in which a bare "."
        // matches any character.
        String[] split = address.split(Pattern.quote("."));
        if (split.length != 4) {
            throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IPV4,
                    AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), address));
        }

        for (String part : split) {
            result <<= 8;

            // Non-numeric parts such as 'a' or '' land in the catch with the parser's message. The
            // range errors thrown inside the try are not NumberFormatException, so they pass
            // through unchanged.
            try {
                int partInt = Integer.parseInt(part);
                if (partInt > 255) {
                    throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IPV4,
                            AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), address));
                }
                if (partInt < 0) {
                    throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IPV4,
                            AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), address));
                }
                result |= partInt;
            } catch (NumberFormatException e) {
                throw new AxisErrorException(prepareAxisErrorResponse(INVALID_IPV4_DETAIL,
                        AppReasonType.INVALID_IP_ADDRESS_RANGE.getHttpStatus().value(), address, e.getMessage()));
            }
        }

        return result;
    }
}
