/*
 * Declares access to RTP sources: listing them all or by port, and saving them. It also covers
 * deleting one with its dependent rows and loading those that serve as destinations together with
 * their sink and payload types.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamRtpSource;

import java.util.List;

public interface AamRtpSourceDao {

    /**
     * RTP sources used as destinations: those with an RTP sink, loaded with the sink and the
     * payload types.
     */
    List<AamRtpSource> getAamRtpDestinations();

    /**
     * One destination as in getAamRtpDestinations; throws NoRecordException when there is none.
     */
    AamRtpSource getAamRtpDestination(int id);

    AamRtpSource saveAamRtpSource(AamRtpSource aamRtpSource);

    /**
     * Deletes the source with its payload types and its RTP sink.
     */
    void deleteAamRtpSource(int id);

    List<AamRtpSource> getAll();

    List<AamRtpSource> getByPort(int port);
}
