/*
 * Describes one media hardware item and the node it sits on, as four string properties. Each
 * setter marks its property in dirtyFields before storing the value, and isDirtyField reports
 * those marks. Code reading a deserialized object can therefore separate properties present in the
 * input, even as null, from ones never set.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class MediaHwBindJson {
	@Schema(example = "23", description = "Media hardware id")
	private String mediaHwId;

	@Schema(example = "1", description = "Node id on which the hardware is present")
	private String nodeId;

	@Schema(example = "Loudspeaker", description = "Media hardware name")
	private String mediaHwName;

	@Schema(example = "Main node", description = "Node name on which the hardware is present")
	private String nodeName;

	//----- dirty fields support
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);
	/**
	 * Constant names mirror the property names, so a new property needs a constant here and a
	 * setter that adds it.
	 */
	public enum Fields {mediaHwId, nodeId, mediaHwName, nodeName}

	@JsonIgnore
	public boolean isDirtyField(Fields name) {
		return dirtyFields.contains(name);
	}
	public void setMediaHwId(String mediaHwId) {this.dirtyFields.add(Fields.mediaHwId); this.mediaHwId = mediaHwId;}
	public void setNodeId(String nodeId) {this.dirtyFields.add(Fields.nodeId); this.nodeId = nodeId;}
	public void setMediaHwName(String mediaHwName) {this.dirtyFields.add(Fields.mediaHwName); this.mediaHwName = mediaHwName;}
	public void setNodeName(String nodeName) {this.dirtyFields.add(Fields.nodeName); this.nodeName = nodeName;}
}
