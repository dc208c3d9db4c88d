/*
 * Mutable Lombok-accessed pair of a new priority and a recompute flag.
 */
package com.dortedex.aam.admin.service.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PriorityComputationResult {
    int newPriority;
    boolean needsRecompute;
}
