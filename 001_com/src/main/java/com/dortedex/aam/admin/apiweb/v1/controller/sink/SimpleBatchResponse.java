package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Simple response for batch operations
 * without any return values, just success ids.
 */
@Getter
@Setter
@NoArgsConstructor
public class SimpleBatchResponse {

    /**
     * Starts as an empty list so callers can add ids without a null check. A batch where nothing
     * succeeds serializes as [].
     */
    private List<Integer> successfulIds = new ArrayList<>();

}
