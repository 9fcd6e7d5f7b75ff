/*
 * Response wrapper for a list of StateInfoset records and a boolean flag, each keyed through
 * @SerializedName and marked @Expose.
 */
package com.bridalin.Pojo.Digimandi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.StateInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class StateData extends BaseResponse{

	/**
	 * Starts empty, so a missing key leaves a non-null list; an explicit JSON null or
	 * setResult(null) still stores null.
	 */
	@Expose
	@SerializedName("result")
	private List<StateInfoset> result = new ArrayList<>();
	/**
	 * Defaults to false when the key is absent, but as a Boolean it can still become null.
	 */
	@Expose
	@SerializedName("mnv")
	private Boolean mnv = false;

	public List<StateInfoset> getResult() {
		return result;
	}

	public void setResult(List<StateInfoset> result) {
		this.result = result;
	}

	public Boolean getMnv() {
		return mnv;
	}

	public void setMnv(Boolean mnv) {
		this.mnv = mnv;
	}

	@Override
	public String toString() {
		return "StateData{" +
				"result=" + result +
				", mnv=" + mnv +
				'}';
	}
}
