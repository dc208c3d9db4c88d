/*
 * A mutable record of four nullable Integer fields with Lombok accessors; RequiredArgsConstructor
 * produces a no-argument constructor because no field is final.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@RequiredArgsConstructor
public class AamPlaylistItemBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer playlistid;
    protected Integer fileid;
    protected Integer sequence;

}
