/*
 * One variety entry inside a DMVariety response: four string fields that Gson fills by name, with
 * an extra alternate key for the crop code.
 */
package com.bridalin.Pojo.Digimandi;

import com.google.gson.annotations.SerializedName;

public class DMVarietyResult {

	private String id;
	/**
	 * Gson fills this from either "crop_code" or "cropcode"; if one object has both, the one read
	 * last wins. Serialization always writes "crop_code".
	 */
	@SerializedName(value ="crop_code",alternate={"cropcode"})
	private String crop_code;
	private String ric_name;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCrop_code() {
		return crop_code;
	}

	public void setCrop_code(String crop_code) {
		this.crop_code = crop_code;
	}

	public String getRic_name() {
		return ric_name;
	}

	public void setRic_name(String ric_name) {
		this.ric_name = ric_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
