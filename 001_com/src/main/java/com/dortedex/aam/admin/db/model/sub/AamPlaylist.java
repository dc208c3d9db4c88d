/*
 * Playlist entity extending AamPlaylistBase with its items, linked by their playlistid column. The
 * item list starts empty rather than null.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPlaylistBase;

import cz.nn.nnmapper.Assoc;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamPlaylist extends AamPlaylistBase {

    @Assoc(fkThere = "playlistid=id")
    @Getter
    @Setter
    private List<AamPlaylistItem> items= new ArrayList<>();
}
