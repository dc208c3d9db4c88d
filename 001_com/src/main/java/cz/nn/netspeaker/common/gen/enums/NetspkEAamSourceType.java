package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * NETSPK source types.
 */
public enum NetspkEAamSourceType implements HasCode {
    /**
     * UNKNOWN takes 0 and INPUT 1, and every other type lies in 32 to 41 without gaps.
     */
    UNKNOWN(0),
    /**
     * Direct using NETSPK layer
     */
    INPUT(1),
    /**
     * RTP using external media source in JAR
     */
    RTP(32),
    /**
     * Using NETSPK fetch support (Raw, Multicast, Unicast, Endpoint)
     */
    NET_SOURCE(33),
    /**
     * Playlist using external media source in JAR
     */
    PLAYLIST(34),
    /**
     * Paging using NETSPK layer
     */
    PAGING(35),
    /**
     * Hardware device
     */
    HW_ENDPOINT(36),
    /**
     * Single file playback using external media source in JAR
     */
    PLAYFILE(37),
    /**
     * Paging using NETSPK layer
     */
    PAGING_2WAY(38),
    /**
     * Playlist using external media source in JAR
     */
    PLAYSESSION(39),
    /**
     * Playlist using external media source in JAR
     */
    PLAYONESHOT(40),
    /**
     * Web browser source.
     */
    WEB(41),
    /**
     * PLAYLIST, PLAYSESSION and PLAYONESHOT share one description, as do PAGING and PAGING_2WAY;
     * only the code tells them apart.
     */
    ;

    private final int code;

    NetspkEAamSourceType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
