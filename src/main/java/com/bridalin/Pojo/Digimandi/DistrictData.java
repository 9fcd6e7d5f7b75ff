/*
 * Response wrapper for a list of DistrictInfoset records, which Gson reads from the JSON key
 * "result" by field name.
 */
package com.bridalin.Pojo.Digimandi;

import com.bridalin.Infosets.DistrictInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class DistrictData extends BaseResponse{

	private List<DistrictInfoset> result;

	public List<DistrictInfoset> getResult() {
		return result;
	}

	public void setResult(List<DistrictInfoset> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "DistrictData{" +
				"result=" + result +
				'}';
	}
}
