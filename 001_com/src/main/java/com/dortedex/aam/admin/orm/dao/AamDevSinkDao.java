/*
 * Declares the sink lookups and writes that callers need. These cover loading a sink by id, with
 * or without its device, and testing whether a sink is in a call. They also cover finding the
 * leader device, resolving every zone a sink sits in and saving a sink.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSink;

import java.util.List;
import java.util.Optional;

public interface AamDevSinkDao {

    /**
     * Throws NoRecordException when no sink has this id.
     */
    AamDevSink getAamDevSink(Integer sinkId);

    /**
     * Loads the sink with its device and the device's sources; throws NoRecordException when no
     * sink has this id.
     */
    AamDevSink getAamDevSinkWithDev(Integer sinkId);

    /**
     * Present when a source is connected to the sink's prop, i.e. the sink is in a call.
     */
    Optional<AamDevSink> getAamDevSinkWithSource(Integer sinkId);

    /**
     * Unlike getAamDevSink, this returns empty for an unknown id instead of throwing. In the
     * implementation it also loads the device and its sources.
     */
    Optional<AamDevSink> getByIdOptional(Integer id);

    /**
     * Id of the private device leader, the device that holds the server's own sinks.
     */
    Integer getDefaultDevId();

    /**
     * Ids of the zones holding the sink, directly or through zone binds.
     */
    List<Integer> getZonesBySink(Integer sinkId);

    /**
     * The implementation returns the same object it was given, after saving it.
     */
    AamDevSink saveAamDevSink(AamDevSink aamDevSink);

    void updateAamDevSink(AamDevSink aamDevSink);
}
