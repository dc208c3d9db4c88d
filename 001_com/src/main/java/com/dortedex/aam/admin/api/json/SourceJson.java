package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.ZoneShortInfoJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.VoipJson;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.AssertTrue;

import java.util.EnumSet;
import java.util.List;

import lombok.Generated;

@SuppressWarnings("MagicNumber")
public class SourceJson {

	@Schema(example = "1", description = "ID of source")
	private Integer id;

	@Schema(example = "Source1", description = "Name of source")
	private String name;

	@Schema(example = "0", description = "Gain offset value")
	private Integer gainOffset;

	@Schema(example = "true", description = "Source enabled/disabled")
	private boolean enabled = true;

	@Schema(example = "true", description = "Source already used as part of the intercom", accessMode = Schema.AccessMode.READ_ONLY)
	private boolean usedAsIntercom = false;

	@Schema(example = "true", description = "Source already used in the listeningSession", accessMode = Schema.AccessMode.READ_ONLY)
	private boolean usedInListeningSession = false;


	@Schema(example = "PLAYLIST", description = "Type of source")
	private NetspkEAamSourceType sourceType;

	@Schema(example = "ADVERTISEMENT", description = "Category of source ")
	private NetspkEAamSourceCategory category;

	@Schema(description = "Nested RTP-source json")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private SourceTypeRtpJson rtp;

	@Schema(description = "Nested Playlist-source json")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private PlaylistJson playlist;

	@Schema(description = "Nested NET-source json")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private NetSourceJson netSource;

	@Schema(description = "Nested HW-source json")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private HwEndpointJson hwEndpoint;

	@Schema(description = "Nested VoIP-source json")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private VoipJson voip;

	@Schema(description = "Nested Bridge-source json")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private BridgeJson bridge;

	@Schema(description = "Device json for sourceTypes INPUT and PAGING_2WAY")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private DeviceJson device;

	@Schema(example = "[7, 8]", description = "List of content zone IDs")
	private List<Integer> contentZonesIds;

	@Schema(description = "IDs and Names of content zones (read-only)")
	List<ZoneShortInfoJson> contentZones;

	@Schema(example = "[\"112233aabbcc\"]", description = "MAC addresses of SIP MICs")
	private List<String> sipMicDevicesMacs;

	@Schema(example = "LOW", description = "Zone source priority group")
	private SourcePriorityGroup priorityGroup;

	@SuppressWarnings("unused")
	@AssertTrue(message = "Invalid port")
	@JsonIgnore
	public boolean isValidPort() {
		if (rtp != null) {
			Integer port = rtp.getListeningPort();
			return port != null && port > 0 && port < 65536;
		} else {
			return true;
		}
	}


	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);


	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setId(Integer id) {
		dirtyFields.add(Fields.id);
		this.id = id;
	}

	public void setName(String name) {
		dirtyFields.add(Fields.name);
		this.name = name;
	}

	public void setGainOffset(Integer gainOffset) {
		dirtyFields.add(Fields.gainOffset);
		this.gainOffset = gainOffset;
	}

	public void setEnabled(boolean enabled) {
		dirtyFields.add(Fields.enabled);
		this.enabled = enabled;
	}

	public void setSourceType(NetspkEAamSourceType sourceType) {
		dirtyFields.add(Fields.sourceType);
		this.sourceType = sourceType;
	}

	public void setCategory(NetspkEAamSourceCategory category) {
		dirtyFields.add(Fields.category);
		this.category = category;
	}

	public void setRtp(SourceTypeRtpJson rtp) {
		dirtyFields.add(Fields.rtp);
		this.rtp = rtp;
	}

	public void setPlaylist(PlaylistJson playlist) {
		dirtyFields.add(Fields.playlist);
		this.playlist = playlist;
	}

	public void setNetSource(NetSourceJson netSource) {
		dirtyFields.add(Fields.netSource);
		this.netSource = netSource;
	}

	public void setHwEndpoint(HwEndpointJson hwEndpoint) {
		dirtyFields.add(Fields.hwEndpoint);
		this.hwEndpoint = hwEndpoint;
	}

	public void setVoip(VoipJson voip) {
		dirtyFields.add(Fields.voip);
		this.voip = voip;
	}

	public void setBridge(BridgeJson bridge) {
		dirtyFields.add(Fields.bridge);
		this.bridge = bridge;
	}

	public void setContentZonesIds(List<Integer> contentZonesIds) {
		dirtyFields.add(Fields.contentZonesIds);
		this.contentZonesIds = contentZonesIds;
	}

	public void setContentZones(List<ZoneShortInfoJson> contentZones) {
		dirtyFields.add(Fields.contentZones);
		this.contentZones = contentZones;
	}

	public void setSipMicDevicesMacs(List<String> sipMicDevicesMacs) {
		dirtyFields.add(Fields.sipMicDevicesMacs);
		this.sipMicDevicesMacs = sipMicDevicesMacs;
	}

	public void setDevice(DeviceJson device) {
		dirtyFields.add(Fields.device);
		this.device = device;
	}

	public void setUsedAsIntercom(boolean usedAsIntercom) {
		dirtyFields.add(Fields.usedAsIntercom);
		this.usedAsIntercom = usedAsIntercom;
	}

	public void setUsedInListeningSession(boolean usedInListeningSession) {
		dirtyFields.add(Fields.usedInListeningSession);
		this.usedInListeningSession = usedInListeningSession;
	}

	public void setPriorityGroup(SourcePriorityGroup priorityGroup) {
		dirtyFields.add(Fields.priorityGroup);
		this.priorityGroup = priorityGroup;
	}


	@Generated
	public Integer getId() {
		return this.id;
	}

	@Generated
	public String getName() {
		return this.name;
	}

	@Generated
	public Integer getGainOffset() {
		return this.gainOffset;
	}

	@Generated
	public boolean isEnabled() {
		return this.enabled;
	}

	@Generated
	public boolean isUsedAsIntercom() {
		return this.usedAsIntercom;
	}

	@Generated
	public boolean isUsedInListeningSession() {
		return this.usedInListeningSession;
	}

	@Generated
	public NetspkEAamSourceType getSourceType() {
		return this.sourceType;
	}

	@Generated
	public NetspkEAamSourceCategory getCategory() {
		return this.category;
	}

	@Generated
	public SourceTypeRtpJson getRtp() {
		return this.rtp;
	}

	@Generated
	public PlaylistJson getPlaylist() {
		return this.playlist;
	}

	@Generated
	public NetSourceJson getNetSource() {
		return this.netSource;
	}

	@Generated
	public HwEndpointJson getHwEndpoint() {
		return this.hwEndpoint;
	}

	@Generated
	public VoipJson getVoip() {
		return this.voip;
	}

	@Generated
	public BridgeJson getBridge() {
		return this.bridge;
	}

	@Generated
	public DeviceJson getDevice() {
		return this.device;
	}

	@Generated
	public List<Integer> getContentZonesIds() {
		return this.contentZonesIds;
	}

	@Generated
	public List<ZoneShortInfoJson> getContentZones() {
		return this.contentZones;
	}

	@Generated
	public List<String> getSipMicDevicesMacs() {
		return this.sipMicDevicesMacs;
	}

	@Generated
	public SourcePriorityGroup getPriorityGroup() {
		return this.priorityGroup;
	}

	@Generated
	public EnumSet<Fields> getDirtyFields() {
		return this.dirtyFields;
	}

	public enum Fields {
		id,
		name,
		gainOffset,
		enabled,
		sourceType,
		category,
		rtp,
		playlist,
		netSource,
		hwEndpoint,
		voip,
		bridge,
		contentZonesIds,
		contentZones,
		sipMicDevicesMacs,
		device,
		usedAsIntercom,
		priorityGroup,
		usedInListeningSession;
	}
}
