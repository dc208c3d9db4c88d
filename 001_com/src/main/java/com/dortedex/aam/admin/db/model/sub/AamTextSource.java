/*
 * Mapped text source row holding a type code and a sentence. The type can be set either as the raw
 * code or from NetspkEAamTextSourceType.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamTextSourceType;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamTextSource {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer type;
    protected String sentence;

    /**
     * Stores only the enum's code. A null argument throws NullPointerException at getCode.
     */
    public void setTypeEnum(NetspkEAamTextSourceType typeEnum) {
        this.type = typeEnum.getCode();
    }
}
