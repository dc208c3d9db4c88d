package com.dortedex.aam.admin.orm.dao;

public interface AamPlaylistDao {

    void delete(Integer playlistId);
}
