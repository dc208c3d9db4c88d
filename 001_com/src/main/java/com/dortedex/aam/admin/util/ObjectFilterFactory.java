/*
 * Turns HTTP query parameters of the form filter[name]=op:value into a SQL where fragment with
 * named parameters, plus an order-by and limit/offset suffix built from a Spring Pageable. The
 * public extractFilter splits parameters into an OR group, listed by filter[or.params], and an AND
 * group. It renders each group with extractPartialFilter, then merges them into one where string
 * and one parameter map. The three constructor maps translate request names to SQL column
 * expressions, supply per-attribute value converters and mark timestamp columns. Timestamp
 * parameters are rewritten from ISO-8601 to java.sql.Timestamp text after the SQL is built.
 */
package com.dortedex.aam.admin.util;

import com.google.common.collect.ImmutableMap;

import cz.nn.common.spring.web.validation.Verify;

import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.server.ResponseStatusException;

public class ObjectFilterFactory {

    public static final String FILTER_PREFIX = "filter[";
    public static final String EQ_OP = "";
    public static final String LIKE_OP = "like:";
    public static final String ILIKE_OP = "ilike:";
    public static final String LT_OP = "lt:";
    public static final String GT_OP = "gt:";
    public static final String IN_OP = "in:";
    public static final String WHERE_CLAUSULE = "where";
    public static final String TIMESTAMP_TRUNC_START = "date_trunc('minute', ";
    public static final String TIMESTAMP_TRUNC_END = ")";
    public static final String OR_PARAM_FILTER = FILTER_PREFIX + "or.params]";

    private static final String AND_COND_CONCAT = "and";
    private static final String OR_COND_CONCAT = "or";

    private static final String LEFT_PARENTHESIS = "(";
    private static final String RIGHT_PARENTHESIS = ")";

    /**
     * Maps each value prefix to its SQL operator; EQ_OP is the empty prefix, so a value with no
     * recognised prefix is compared with "=".
     */
    private static final Map<String, String> operationMapping = ImmutableMap.of(EQ_OP, "=",
            LIKE_OP, "like",
            ILIKE_OP, "ilike",
            LT_OP, "<",
            GT_OP, ">",
            IN_OP, "in"
    );

    /**
     * Keys are request attribute names (the text inside filter[...]); values are the SQL column
     * expressions written into the query and used to name parameters.
     */
    private final Map<String, String> attributeMapping;
    private final Map<String, Function<Object, Object>> mappingFunctions;
    /**
     * Entries are matched as substrings of column expressions and parameter keys, not by equality;
     * null means no timestamp handling.
     */
    private final List<String> timestampColumns;

    public ObjectFilterFactory(final Map<String, String> attributeMapping, Map<String, Function<Object, Object>> mappingFunctions, List<String> timestampColumns) {
        this.attributeMapping = attributeMapping;
        this.mappingFunctions = mappingFunctions;
        this.timestampColumns = timestampColumns;
    }

    /**
     * @param requestParams request parameters. like filter[sn] = like:MXA%
     * @param pageable      pageable object with paging and sorting options
     * @return object filter with prepared where string and parameter map
     */
    public ObjectFilter extractFilter(MultiValueMap<String, String> requestParams, final Pageable pageable) {
        // The sort string is set before transformAndSetPageable, which appends limit/offset to it.
        // The parameter map is copied before limit and offset are added, so getParameterMap never
        // holds them. The copy is a separate map, so each map needs its own timestamp conversion.
        var filter = extractFilter(requestParams);
        filter.setSortString(transformSortsToString(pageable));
        var pageableParameterMap = new HashMap<String, Object>();
        pageableParameterMap.putAll(filter.getParameterMap());
        filter.setPagebleParameterMap(pageableParameterMap);
        transformAndSetPageable(pageable, filter);
        transformTimestamps(filter.getParameterMap());
        transformTimestamps(filter.getPagebleParameterMap());
        return filter;
    }

    private void transformAndSetPageable(Pageable pageable, ObjectFilter filter) {
        if (pageable != null && pageable.isPaged()) {
            // For page size 20 on page 3 this adds limit=20 and offset=60.
            filter.setSortString(filter.getSortString() + " limit :limit offset :offset");
            filter.getPagebleParameterMap().putAll(Map.of("limit", pageable.getPageSize(), "offset", pageable.getOffset()));
        }
        filter.setPageable(pageable);
    }

    private String transformSortsToString(Pageable pageable) {
        // No pageable, or an unsorted one, yields an empty string rather than an order-by clause.
        if (pageable == null || pageable.getSort() == null || pageable.getSort().toList().isEmpty()) {
            return "";
        }
        Verify.isTrue(pageable.getSort().toList().size() == 1, "Only one sort parameter is allowed");
        Sort.Order order = pageable.getSort().get().findFirst().get();
        // The sort property is a request name and must be in attributeMapping; e.g. sort=sn,desc
        // with sn mapped to d.sn gives " order by d.sn DESC".
        String orderProperty = attributeMapping.get(order.getProperty());
        Verify.isTrue(orderProperty != null, "Sort property " + order.getProperty() + " is unknown.");
        String result;
        String orderString = "ASC";
        if (order.isDescending()) {
            orderString = "DESC";
        }
        result = " order by " + orderProperty + " " + orderString;
        return result;
    }

    // converts ISO-8601 timestamp parameters to java.sql.Timestamp string form
    private void transformTimestamps(Map<String, Object> parameterMap) {
        // Keys are copied first because the loop removes and re-adds entries in the map it walks.
        Set<String> keySet = new HashSet<>();
        keySet.addAll(parameterMap.keySet());
        for (String paramKey : keySet) {
            // Only String values are converted; values already changed by a mapping function to
            // another type are left as they are.
            if (isTimestamp(paramKey)) {
                if (parameterMap.get(paramKey) instanceof String) {
                    // The input must carry three-digit milliseconds and an offset such as Z or
                    // +02:00; any other form makes parse throw DateTimeParseException.
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                    OffsetDateTime dateTime = OffsetDateTime.parse((String) parameterMap.get(paramKey), formatter);
                    Timestamp resultTs = Timestamp.from(dateTime.toInstant());
                    parameterMap.remove(paramKey);
                    // Timestamp.toString renders the instant in the JVM default time zone as
                    // yyyy-mm-dd hh:mm:ss.fffffffff, the text the to_timestamp calls in the SQL
                    // receive.
                    parameterMap.put(paramKey, resultTs.toString());
                }
            }
        }
    }

    private ObjectFilter extractFilter(MultiValueMap<String, String> requestParams) {
        MultiValueMap<String, String> orParams = new LinkedMultiValueMap<>();
        MultiValueMap<String, String> andParams = new LinkedMultiValueMap<>();
        // The value is a comma-separated list of attribute names, e.g. filter[or.params]=sn,name
        // puts filter[sn] and filter[name] into the OR group.
        List<String> orParamValue = requestParams.get(OR_PARAM_FILTER);
        ObjectFilter result;
        if (orParamValue != null && !orParamValue.isEmpty()) {
            final List<String> parsedOrParams = parseOrParams(orParamValue);
            for (final var attribute : requestParams.entrySet()) {
                if (isOrParam(parsedOrParams, attribute.getKey())) {
                    orParams.put(attribute.getKey(), attribute.getValue());
                } else {
                    // The or.params key only lists names and is never itself rendered as a
                    // condition.
                    if (!OR_PARAM_FILTER.equals(attribute.getKey())) {
                        andParams.put(attribute.getKey(), attribute.getValue());
                    }
                }
            }
            ObjectFilter orPartialFilter = extractPartialFilter(orParams, OR_COND_CONCAT);
            ObjectFilter andPartialFilter = extractPartialFilter(andParams, AND_COND_CONCAT);
            result = mergePartialFilters(orPartialFilter, andPartialFilter);
        } else {
            for (final var attribute : requestParams.entrySet()) {
                if (!OR_PARAM_FILTER.equals(attribute.getKey())) {
                    andParams.put(attribute.getKey(), attribute.getValue());
                }
            }
            var andPartialFilter = extractPartialFilter(andParams, AND_COND_CONCAT);
            // Only this path adds " where " here; mergePartialFilters writes its own where
            // keyword.
            finalizeAndFilter(andPartialFilter);
            result = andPartialFilter;
        }
        return result;
    }

    private void finalizeAndFilter(ObjectFilter andPartialFilter) {
        if (andPartialFilter != null
                && andPartialFilter.getWhereString() != null
                && !andPartialFilter.getWhereString().isEmpty()) {
            andPartialFilter.setWhereString(" " + WHERE_CLAUSULE + " " + andPartialFilter.getWhereString());
        }
    }

    private ObjectFilter mergePartialFilters(ObjectFilter orPartialFilter, ObjectFilter andPartialFilter) {
        ObjectFilter result;
        var mergedWhereString = "";
        var mergedParameterMap = new HashMap<String, Object>();

        if (orPartialFilter != null
                && orPartialFilter.getWhereString() != null
                && !orPartialFilter.getWhereString().isEmpty()) {
            // With OR text "a = :a0 or b = :b1" and AND text "c = :c0" the result is " where (a =
            // :a0 or b = :b1)  and c = :c0 ". With an empty OR group the AND text alone follows "
            // where ".
            mergedWhereString = mergedWhereString + " " + WHERE_CLAUSULE + " (" + orPartialFilter.getWhereString() + ") ";
        }

        if (andPartialFilter != null
                && andPartialFilter.getWhereString() != null
                && !andPartialFilter.getWhereString().isEmpty()) {
            if (!mergedWhereString.isEmpty()) {
                mergedWhereString = mergedWhereString + " " + AND_COND_CONCAT + " ";
            } else {
                mergedWhereString = mergedWhereString + " " + WHERE_CLAUSULE + " ";
            }
            mergedWhereString = mergedWhereString + andPartialFilter.getWhereString() + " ";
        }

        if (orPartialFilter != null && orPartialFilter.getParameterMap() != null) {
            mergedParameterMap.putAll(orPartialFilter.getParameterMap());
        }

        if (andPartialFilter != null && andPartialFilter.getParameterMap() != null) {
            mergedParameterMap.putAll(andPartialFilter.getParameterMap());
        }

        result = ObjectFilter.builder()
                .parameterMap(mergedParameterMap)
                .whereString(mergedWhereString)
                .build();
        return result;
    }

    private ObjectFilter extractPartialFilter(MultiValueMap<String, String> presortedRequestParams, String conditionConcatenator) {
        var parameterMap = new HashMap<String, Object>();
        StringBuilder filterStringBuilder = new StringBuilder();
        var parameterCounter = 0;
        List<Object> attributeValueList = List.of();

        for (final var attribute : presortedRequestParams.entrySet()) {
            String attributeName = attribute.getKey();
            // Keys that are not shaped filter[...] (paging or sort parameters, for example) are
            // silently ignored.
            if (!attributeName.startsWith(FILTER_PREFIX) || !endsWithBracket(attributeName)) {
                continue;
            }
            AttributePart attributePart = extractAttributePart(attributeName);

            String attrString = attributeMapping.get(attributePart.getAttributeName());
            if (attrString == null) {
                // An attribute missing from attributeMapping rejects the whole request with HTTP
                // 400.
                throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "query attribute " + attributeName + " is unknown");
            }
            // Every value of a repeated key becomes its own condition, joined with the group's
            // connector, so filter[a]=1&filter[a]=2 in the AND group gives "a = :a0 and a = :a1".
            for (var attributeValue : attribute.getValue()) {
                if (filterStringBuilder.length() > 0) {
                    filterStringBuilder.append(" " + conditionConcatenator + " ");
                }
                String opString;
                if (attributeValue.toString().startsWith(GT_OP)) {
                    opString = operationMapping.get(GT_OP);
                    // split with limit 2 strips only the prefix, so a value such as gt:10:30 keeps
                    // "10:30".
                    attributeValue = attributeValue.toString().split(":", 2)[1];
                } else if (attributeValue.toString().startsWith(LT_OP)) {
                    opString = operationMapping.get(LT_OP);
                    attributeValue = attributeValue.toString().split(":", 2)[1];
                } else if (attributeValue.toString().startsWith(LIKE_OP)) {
                    opString = operationMapping.get(LIKE_OP);
                    attributeValue = attributeValue.toString().split(":", 2)[1];
                } else if (attributeValue.toString().startsWith(ILIKE_OP)) {
                    opString = operationMapping.get(ILIKE_OP);
                    attributeValue = attributeValue.toString().split(":", 2)[1];
                } else if (attributeValue.toString().startsWith(IN_OP)) {
                    opString = operationMapping.get(IN_OP);
                    Object attributeValueIn = attributeValue.toString().split(":", 2)[1];
                    // For in: the text after the prefix is split on commas, while attributeValue
                    // keeps its prefix so the check below still recognises it.
                    attributeValueList = List.of(attributeValueIn.toString().split(","));
                } else {
                    opString = operationMapping.get(EQ_OP);
                }

                List<String> inCondition = new ArrayList<>();
                // Each list item gets its own parameter named column, index, underscore, counter;
                // e.g. d.status with counter 2 and in:a,b gives "d.status in
                // (:d_status0_2,:d_status1_2)".
                if (attributeValue.toString().startsWith(IN_OP)) {
                    for (var i = 0; i < attributeValueList.size(); i++) {
                        var parameterName = attrString.replace(".", "_") + i + "_" + parameterCounter;
                        inCondition.add(":" + parameterName);
                        parameterMap.put(parameterName, transformAttributeValue(attributePart.getAttributeName(), attributeValueList.get(i)));
                    }
                    var inConditionString = LEFT_PARENTHESIS + String.join(",", inCondition) + RIGHT_PARENTHESIS;
                    filterStringBuilder.append(attrString)
                            .append(" ")
                            .append(opString)
                            .append(" ").append(inConditionString);
                } else if (isTimestamp(attrString) && !isComparison(opString)) {    // timestamp and eq, like operation - truncate to minutes
                    // Equality and like on a timestamp column compare both sides truncated to the
                    // minute for equality.
                    filterStringBuilder.append(TIMESTAMP_TRUNC_START + attrString + TIMESTAMP_TRUNC_END)
                            .append(" ")
                            .append(operationMapping.get(EQ_OP))
                            .append(" date_trunc('minute',  to_timestamp( ")
                            .append(":")
                            .append(attrString.replace(".", "_"))
                            .append(parameterCounter + ", 'YYYY-MM-DD HH24:MI:SS'))");
                } else if (isTimestamp(attrString) && isComparison(opString)) {    // timestamp and comparison operation - no truncation
                    // Comparisons on timestamp columns keep full precision and only convert the
                    // parameter text with to_timestamp.
                    filterStringBuilder.append(attrString)
                            .append(" ")
                            .append(opString)
                            .append(" to_timestamp( ")
                            .append(":")
                            .append(attrString.replace(".", "_"))
                            .append(parameterCounter + ", 'YYYY-MM-DD HH24:MI:SS')");
                } else {
                    // Any other column gets "column op :name", e.g. filter[sn]=like:MXA% with sn
                    // mapped to d.sn gives "d.sn like :d_sn0".
                    filterStringBuilder.append(attrString)
                            .append(" ")
                            .append(opString)
                            .append(" ")
                            .append(":")
                            .append(attrString.replace(".", "_"))
                            .append(parameterCounter);
                }
                // The parameter name is the column with dots turned into underscores plus the
                // counter, matching the placeholder written above. Mapping functions are applied
                // here only to non-in values.
                parameterMap.put(attrString.replace(".", "_") + parameterCounter, attributeValue.toString().startsWith(IN_OP) ? attributeValue.toString() : transformAttributeValue(attributePart.getAttributeName(), attributeValue));
                // The counter runs across all attributes in one group, keeping names unique there;
                // it restarts at zero for each group.
                parameterCounter++;
            }
        }
        return ObjectFilter.builder()
                .parameterMap(parameterMap)
                .whereString(filterStringBuilder.toString()).build();
    }

    private List<String> parseOrParams(List<String> rawOrParams) {
        List<String> result = new ArrayList<>();
        for (String rawOrParam : rawOrParams) {
            // Several or.params values are flattened into one list.
            result.addAll(Arrays.asList(rawOrParam.split(",")));
        }
        return result;
    }

    private boolean isOrParam(final List<String> parsedOrParams, String paramCandidate) {
        // Strips every "filter[" and "]" so the key can be compared with the bare names from
        // or.params.
        paramCandidate = paramCandidate.replace(FILTER_PREFIX, "").replace("]", "");
        return parsedOrParams.contains(paramCandidate);
    }

    /**
     * Uses the converter registered for the request name if there is one, else the value's string
     * form.
     */
    private Object transformAttributeValue(String attributeName, Object attributeValue) {
        var mappingFunction = mappingFunctions.get(attributeName);
        if (mappingFunction != null) {
            return mappingFunction.apply(attributeValue);
        }
        return "" + attributeValue;

    }

    /**
     * Substring match, so a configured "created" matches both "d.created_at" and the parameter key
     * "d_created_at0".
     */
    private boolean isTimestamp(String paramKey) {
        if (timestampColumns != null) {
            for (String timestampColumn : timestampColumns) {
                if (paramKey.contains(timestampColumn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only < and > count as comparisons; =, like and ilike take the minute-truncated equality
     * path.
     */
    private boolean isComparison(String opString) {
        return opString.equals(">") || opString.equals("<");
    }

    private boolean endsWithBracket(String attributeName) {
        return attributeName.endsWith("]");
    }

    private AttributePart extractAttributePart(String attributeName) {
        // Takes the text between the first "[" and the following "]", e.g. filter[sn] gives sn.
        var attrArray = attributeName.split("\\[");
        attrArray = attrArray[1].split("\\]");
        if (attrArray[0].isEmpty()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "query parameter " + attributeName + " is missing attribute inside []");
        }
        return AttributePart.builder()
                .attributeName(attrArray[0])
                .build();
    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    private static class AttributePart {
        private String attributeName;
        private String operation;
    }
}
