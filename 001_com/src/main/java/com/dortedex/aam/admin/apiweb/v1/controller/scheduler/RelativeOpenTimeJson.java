/*
 * Open time given as start and end offsets, each tied to its own RelativeToType reference. Both
 * offsets are 0 when absent.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RelativeOpenTimeJson {
    private int relativeStartOffset;
    private RelativeToType startRelativeTo;
    private int relativeEndOffset;
    private RelativeToType endRelativeTo;
}
