/*
 * @Data adds accessors, toString, equals and hashCode over all four fields, id included.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MediaRtpCryptoBase {
    @Id(type = IdType.IDENTITY)
    Integer id;
    Integer virtaddr;
    Integer priority;
    Integer suite;
}
