/*
 * Response wrapper for a single CurrentLocationInfoset, which Gson reads from the key "result" by
 * field name because there is no @SerializedName.
 */
package com.bridalin.Pojo.Digimandi;

import com.bridalin.Infosets.CurrentLocationInfoset;
import com.bridalin.Model.BaseResponse;

public class CurrentLocationData extends BaseResponse{

	private CurrentLocationInfoset result;
	
	public CurrentLocationInfoset getResult() {
		return result;
	}

	public void setResult(CurrentLocationInfoset result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Delegates to the location object's own toString.
		return "CurrentLocationData{" +
				"result=" + result +
				'}';
	}
}
