package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamStreamType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.EnumSet;

import lombok.Generated;

@SuppressWarnings("MagicNumber")
public class SinkstatJson {
	@Schema(example = "123", description = "ID of sink")
	private Integer sinkid;

	@Schema(example = "123", description = "ID of corresponding AAM node")
	private Integer nodeid;

	@Schema(example = "432", description = "Id of the actually playing source")
	private Integer sourceid;

	@Schema(example = "-5", description = "Actual gain (volume) without output gain (sink calibration volume)")
	private Integer gain;

	@Schema(example = "true", description = "Mute flag")
	private Boolean mute;

	@Schema(example = "10.20.30.40", description = "IP address of the device. Only valid for MULTICAST stream type.")
	private String ipaddr;

	@Schema(example = "5", description = "Size of the output buffer (in ms)")
	private Integer latency;

	@Schema(example = "0", description = "Number of received packets")
	private Integer rx;

	@Schema(example = "2", description = "Number of lost packets")
	private Integer lost;

	@Schema(example = "3", description = "Number of resynchronized packets")
	private Integer resync;

	@Schema(example = "5", description = "Number of buffer overruns")
	private Integer overrun;

	@Schema(example = "2", description = "Number of buffer underruns")
	private Integer underrun;

	@Schema(example = "1", description = "Number of corrections per second")
	private Integer correction;

	@Schema(example = "15", description = "Average delay of the packets in the last minute")
	private Integer avrdelay;

	@Schema(example = "1648642136546", description = "Time of the last update of this sink statistics")
	private Date updatetime;

	@Schema(example = "MCAST", description = "streamType, possible values: UNKNOWN, MONITOR, MCAST, UCAST")
	private NetspkEAamStreamType streamType;

	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setSinkid(Integer sinkid) {
		dirtyFields.add(Fields.sinkid);
		this.sinkid = sinkid;
	}

	public void setNodeid(Integer nodeid) {
		dirtyFields.add(Fields.nodeid);
		this.nodeid = nodeid;
	}

	public void setSourceid(Integer sourceid) {
		dirtyFields.add(Fields.sourceid);
		this.sourceid = sourceid;
	}

	public void setGain(Integer gain) {
		dirtyFields.add(Fields.gain);
		this.gain = gain;
	}

	public void setMute(Boolean mute) {
		dirtyFields.add(Fields.mute);
		this.mute = mute;
	}

	public void setIpaddr(String ipaddr) {
		dirtyFields.add(Fields.ipaddr);
		this.ipaddr = ipaddr;
	}

	public void setLatency(Integer latency) {
		dirtyFields.add(Fields.latency);
		this.latency = latency;
	}

	public void setRx(Integer rx) {
		dirtyFields.add(Fields.rx);
		this.rx = rx;
	}

	public void setLost(Integer lost) {
		dirtyFields.add(Fields.lost);
		this.lost = lost;
	}

	public void setResync(Integer resync) {
		dirtyFields.add(Fields.resync);
		this.resync = resync;
	}

	public void setOverrun(Integer overrun) {
		dirtyFields.add(Fields.overrun);
		this.overrun = overrun;
	}

	public void setUnderrun(Integer underrun) {
		dirtyFields.add(Fields.underrun);
		this.underrun = underrun;
	}

	public void setCorrection(Integer correction) {
		dirtyFields.add(Fields.correction);
		this.correction = correction;
	}

	public void setAvrdelay(Integer avrdelay) {
		dirtyFields.add(Fields.avrdelay);
		this.avrdelay = avrdelay;
	}

	public void setUpdatetime(Date updatetime) {
		dirtyFields.add(Fields.updatetime);
		this.updatetime = updatetime;
	}

	public void setStreamType(NetspkEAamStreamType streamType) {
		dirtyFields.add(Fields.streamType);
		this.streamType = streamType;
	}

	@Generated
	public Integer getSinkid() {
		return this.sinkid;
	}

	@Generated
	public Integer getNodeid() {
		return this.nodeid;
	}

	@Generated
	public Integer getSourceid() {
		return this.sourceid;
	}

	@Generated
	public Integer getGain() {
		return this.gain;
	}

	@Generated
	public Boolean getMute() {
		return this.mute;
	}

	@Generated
	public String getIpaddr() {
		return this.ipaddr;
	}

	@Generated
	public Integer getLatency() {
		return this.latency;
	}

	@Generated
	public Integer getRx() {
		return this.rx;
	}

	@Generated
	public Integer getLost() {
		return this.lost;
	}

	@Generated
	public Integer getResync() {
		return this.resync;
	}

	@Generated
	public Integer getOverrun() {
		return this.overrun;
	}

	@Generated
	public Integer getUnderrun() {
		return this.underrun;
	}

	@Generated
	public Integer getCorrection() {
		return this.correction;
	}

	@Generated
	public Integer getAvrdelay() {
		return this.avrdelay;
	}

	@Generated
	public Date getUpdatetime() {
		return this.updatetime;
	}

	@Generated
	public NetspkEAamStreamType getStreamType() {
		return this.streamType;
	}

	@Generated
	public EnumSet<Fields> getDirtyFields() {
		return this.dirtyFields;
	}

	public enum Fields {
		sinkid,
		nodeid,
		sourceid,
		gain,
		mute,
		ipaddr,
		latency,
		rx,
		lost,
		resync,
		overrun,
		underrun,
		correction,
		avrdelay,
		updatetime,
		streamType;
	}
}
