/*
 * Response wrapper for a list of DMVarietyResult entries, which Gson fills from the JSON key
 * "result" by matching the field name.
 */
package com.bridalin.Pojo.Digimandi;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class DMVariety extends BaseResponse {

	private List<DMVarietyResult> result;

	public List<DMVarietyResult> getResult() {
		return result;
	}

	public void setResult(List<DMVarietyResult> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "ClassPojo [result = " + result;
	}
}
