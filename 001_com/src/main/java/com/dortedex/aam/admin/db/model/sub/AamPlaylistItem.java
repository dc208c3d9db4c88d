/*
 * Playlist item entity extending AamPlaylistItemBase that adds the AamLibraryItem its fileid
 * column points to, and prints the base columns in toString.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPlaylistItemBase;

import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class AamPlaylistItem extends AamPlaylistItemBase {

    @Assoc(fkHere = "fileid=id")
    @Getter
    @Setter
    private AamLibraryItem aamLibraryItem;
}
