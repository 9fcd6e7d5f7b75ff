/*
 * Response wrapper for a list of TalukaInfoset records, which Gson reads from the key "result" by
 * field name.
 */
package com.bridalin.Pojo.Digimandi;

import com.bridalin.Infosets.TalukaInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class TalukaData extends BaseResponse{

	private List<TalukaInfoset> result;

	public List<TalukaInfoset> getResult() {
		return result;
	}

	public void setResult(List<TalukaInfoset> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "TalukaData{" +
				"result=" + result +
				'}';
	}
}
