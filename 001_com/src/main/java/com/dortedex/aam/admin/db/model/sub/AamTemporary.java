/*
 * Mapped record that ties an object, given by a type code and an id, to a site, an owner and a
 * node under an IDENTITY id.
 */
package com.dortedex.aam.admin.db.model.sub;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamTemporaryType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamTemporaryTypeConverter;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamTemporary {
    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer objecttype;
    protected Integer objectid;
    protected Integer siteid;
    protected Integer ownerid;
    protected Integer nodeid;

    /**
     * Converts the stored objecttype code to NetspkEAamTemporaryType using a new converter on each
     * call, so nothing is cached between calls.
     */
    public NetspkEAamTemporaryType getObjectTypeEnum() {
        return new NetspkEAamTemporaryTypeConverter().convertToEntityAttribute(objecttype);
    }
}
