/*
 * Maintenance entity extending AamMaintenanceBase that adds the sink device found by matching its
 * int1 column to the device id.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamMaintenanceBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

public class AamMaintenance extends AamMaintenanceBase{

    /**
     * Parent sink device
     */
    @Assoc(fkHere = "int1=id")
    @Getter
    @Setter
    private AamDevSink aamDevSink;
}
