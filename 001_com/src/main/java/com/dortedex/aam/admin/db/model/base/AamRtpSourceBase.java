package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's toString covers every field except masterkey, so its bytes stay out of the output.
 */
@Getter
@Setter
@ToString(exclude = "masterkey")
public class AamRtpSourceBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer dropouttime;
    protected String mcastgroup;
    protected String originaddr;
    protected Integer originport;
    protected Integer port;
    protected Boolean usemcastgroup;
    protected Boolean checkorigin;
    protected Boolean ad;
    protected Integer holduptime;
    protected Boolean encryption;
    protected Integer cryptosuite;
    protected byte[] masterkey;

}
