/*
 * Reports a virtual port's RTP UDP range and assigns one on the first request. getRtpInterface
 * looks the range up by port id. When none is stored, createRtpInterface scans every stored range
 * for the lowest free block of RANGE_SIZE ports from FIRST_UDP_PORT and saves it, so later calls
 * return the same range.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpInterfaceJson;
import com.dortedex.aam.admin.db.model.sub.MediaRtpInterface;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpInterfaceDao;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class VirtualPortInterfaceServiceImpl implements VirtualPortInterfaceService {

    /**
     * Allocation starts at this port and moves in whole blocks, giving 10000-10999, then
     * 11000-11999, and so on.
     */
    private static final int FIRST_UDP_PORT = 10000;
    private static final int RANGE_SIZE = 1000;

    private final MediaRtpInterfaceDao mediaRtpInterfaceDao;

    @Override
    public MediaRtpInterfaceJson getRtpInterface(Integer portId) {
        // orElseGet creates a range only when the lookup is empty, so an existing range is
        // returned unchanged.
        MediaRtpInterface rtpInterface = mediaRtpInterfaceDao.findByVirtaddr(portId).orElseGet(() -> createRtpInterface(portId));
        MediaRtpInterfaceJson json = new MediaRtpInterfaceJson();
        json.setUdpFrom(rtpInterface.getUdpfrom());
        json.setUdpTo(rtpInterface.getUdpto());
        return json;
    }

    /**
     * The lowest range of RANGE_SIZE ports from FIRST_UDP_PORT on that overlaps no other port's range.
     */
    private MediaRtpInterface createRtpInterface(Integer portId) {
        // Every stored range counts as used, whichever port owns it.
        List<MediaRtpInterface> used = mediaRtpInterfaceDao.getAll();
        int from = FIRST_UDP_PORT;
        // Steps one whole block at a time until no stored range intersects. For example, with
        // 10000-10999 and 11500-12499 stored, 10000, 11000 and 12000 all collide, and 13000 is
        // chosen.
        while (overlaps(used, from)) {
            from += RANGE_SIZE;
        }
        MediaRtpInterface rtpInterface = new MediaRtpInterface();
        rtpInterface.setVirtaddr(portId);
        rtpInterface.setUdpfrom(from);
        // Both ends are inclusive, so the block from 13000 ends at 13999.
        rtpInterface.setUdpto(from + RANGE_SIZE - 1);
        mediaRtpInterfaceDao.save(rtpInterface);
        return rtpInterface;
    }

    private static boolean overlaps(List<MediaRtpInterface> used, int from) {
        // Two inclusive ranges intersect when each starts no later than the other ends: the other
        // range starts below from + RANGE_SIZE, and from is at most the other range's end.
        return used.stream().anyMatch(other -> other.getUdpfrom() < from + RANGE_SIZE && from <= other.getUdpto());
    }
}
