/*
 * RTP source entity extending AamRtpSourceBase with its payload type rows, linked by their
 * sourceid column. It also has a sink device linked through a propid=id key held on the sink side.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamRtpSourceBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamRtpSource extends AamRtpSourceBase{

    /**
     * PayloadTypes
     */
    @Assoc(fkThere = "sourceid=id")
    @Getter
    @Setter
    private List<AamRtpSourcePt> payloadTypes;

    /**
     * AAM System device parent
     */
    @Assoc(fkThere = "propid=id")
    @Getter
    @Setter
    private AamDevSink aamDevSink;

}
