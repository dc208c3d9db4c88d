/*
 * Holds the parts of a query: a where fragment with its named parameters, a separate set of paging
 * parameters, a Pageable, and a sort fragment.
 */
package com.dortedex.aam.admin.util;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Pageable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObjectFilter {
    private String whereString = "";
    private Map<String, Object> parameterMap;
    private Map<String, Object> pagebleParameterMap;
    private Pageable pageable;
    private String sortString = "";
}
