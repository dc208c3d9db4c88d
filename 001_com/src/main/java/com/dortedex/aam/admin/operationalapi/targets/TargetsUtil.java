/*
 * Converts device, sink and zone database models into Targets objects for the operational API.
 * Devices go through dev2Target, which first lets sink2Target reset the target's id, type, sources
 * and children from the sink. It then overlays the device name, the derived status, the enable
 * flag and the input sources. Zones go through zone2Target, which builds a list of child ids from
 * bound zones and zone sinks. Ids are a TargetType prefix plus the database id, so equal numeric
 * ids still give distinct strings for zones, devices and device sources.
 */
package com.dortedex.aam.admin.operationalapi.targets;

import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamZone;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.ArrayList;
import java.util.List;

public class TargetsUtil {

    /**
     * Convenience overload that always starts from a new Targets object.
     */
    public static Targets dev2Target(AamDev device, AamDevSink sink) {
         return dev2Target(null, device, sink);
    }

    /**
     * Order matters: sink2Target runs first and overwrites the nice name, sources and children, so
     * the device name and sources set below win. When the device has no name, the sink's name
     * stays.
     */
    public static Targets dev2Target(Targets target, AamDev device, AamDevSink sink) {
            target = sink2Target(target, sink);
            if (device.getName() != null){
                target.setNiceName(device.getName());
            }
            // A synchronized device with an active sink is reported as "playing" rather than
            // "online".
            target.setStatus(status2String(extractStatus(device)));
            target.setEnabled(device.getEnable());

            // Only INPUT sources are kept. Without a source list, the empty list set by
            // sink2Target remains.
            if (device.getDevSources() != null) {
                 target.setSources(
                        device.getDevSources().stream()
                        .filter(source -> source.getTypeEnum() == NetspkEAamSourceType.INPUT)
                        .map(TargetsUtil::devSrc2Target)
                        .toList());
            }

            return target;
    }

    /**
     * Builds output object from sink.
     * If the target object exists, enriches it with sink properties.
     * If the target object does not exist, a new object is created.
     */
    public static Targets sink2Target(Targets target, AamDevSink sink) {
        String nicename = "";
        if (sink.getName() != null) { nicename += ((nicename.length() > 0) ? " - ":"") + sink.getName(); }

        if (target == null) {
            target = new Targets();
        }

        // The id uses the DEVICE prefix with the sink id, not the device id, so the target is
        // identified by its sink.
        target.setId(TargetType.DEVICE.getPrefix() + sink.getId());
        target.setNiceName(nicename);
        target.setType("device");
        // Fresh empty lists replace whatever an existing target held.
        target.setSources(new ArrayList<>());
        target.setChildren(new ArrayList<>());

        return target;
    }

    private static TargetSource devSrc2Target(AamDevSource source) {
        TargetSource ts = new TargetSource();
        ts.setId(TargetType.DEVICE_SOURCE.getPrefix() + source.getId());
        ts.setName(source.getName());
        return ts;
    }

    /**
     * Starts from the device's stored status and upgrades SYNCHRONIZED to STREAMING when any sink
     * has statistics with a non-null source id. Other statuses pass through unchanged, and after
     * the first match later sinks cannot change the result.
     */
    private static NetspkEAamStatus extractStatus(AamDev aamDev) {
        NetspkEAamStatus result = aamDev.getStatusEnum();

        if(aamDev.getDevSinks() != null){
            List<AamDevSink> devSinks = aamDev.getDevSinks();

            for (AamDevSink aamDevSink : devSinks) {
                if (result.equals(NetspkEAamStatus.SYNCHRONIZED) && aamDevSink.getAamDevSinkStat() != null
                        && aamDevSink.getAamDevSinkStat().getSourceid() != null) {
                    result = NetspkEAamStatus.STREAMING;
                }
            }
        }
        return result;
    }

    private static String status2String(NetspkEAamStatus status){
        String s = null;
        // Known statuses map to fixed API words. Any other value yields "error: " followed by the
        // status's string form.
        switch (status){
            case UNMANAGED -> s = "unmanaged";
            case SYNCHRONIZED -> s = "online";
            case OFFLINE -> s = "offline";
            case STREAMING -> s= "playing";
            default -> s = "error: " + status;
        }

        return s;
    }

    /**
     * Fills the zone into the targets object.
     * If the target object doesn't exist, a new object is created.
     */
    public static Targets zone2Target(Targets target, AamZone zone) {
        if (target == null) {
            target = new Targets();
        }

        target.setId(TargetType.ZONE.getPrefix() + zone.getId());
        // A physical zone without a name gets the label "All zones". Any other zone keeps its
        // name, even a null one.
        if (zone.getTypeEnum() == NetspkEAamZoneType.PHYSICAL && zone.getName() == null) {
            target.setNiceName("All zones");
        } else {
            target.setNiceName(zone.getName());
        }
        target.setType(zone.getTypeEnum() == NetspkEAamZoneType.PHYSICAL ? "physicalZone" : "destination");

        // Enabled is only ever set to true here. A zone with no prop, or with an enable of null or
        // 0, leaves whatever value the target already had.
        if (zone.getAamProp() != null && zone.getAamProp().getEnable() != null && zone.getAamProp().getEnable() != 0) {
            target.setEnabled(true);
        }

        //vzdy prazdny list
        List<String> children = new ArrayList<>();
        target.setChildren(children);

        // Bound child zones are added first with the ZONE prefix, followed by the zone's sinks
        // with the DEVICE prefix, which is the same form sink2Target gives device ids.
        if (zone.getZoneBinds() != null && !zone.getZoneBinds().isEmpty()) {
            List<String> list = zone.getZoneBinds().stream()
                    .map(zbind -> TargetType.ZONE.getPrefix() + zbind.getChildid())
                    .toList();
            children.addAll(list);
        }

        if(zone.getZoneSinks() != null){
            List<String> list = zone.getZoneSinks().stream()
                    .map(zbind -> TargetType.DEVICE.getPrefix() + zbind.getSinkid())
                    .toList();
            children.addAll(list);
        }

        return target;
    }
}
