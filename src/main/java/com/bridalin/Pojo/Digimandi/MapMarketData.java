/*
 * Response wrapper for map market data. It holds a list of LocationDetails under "result",
 * Related_rics entries under "related_rics" and an Mi value under "mi", each mapped by field name.
 */
package com.bridalin.Pojo.Digimandi;

import com.bridalin.Model.BaseResponse;
import com.bridalin.Model.LocationDetails;

import java.util.ArrayList;
import java.util.List;

public class MapMarketData extends BaseResponse{

	private ArrayList<LocationDetails> result;
	private List<Related_rics> related_rics;
	private Mi mi;

	public ArrayList<LocationDetails> getResult() {
		return result;
	}

	public void setResult(ArrayList<LocationDetails> result) {
		this.result = result;
	}

	public List<Related_rics> getRelated_rics() {
		return related_rics;
	}

	public void setRelated_rics(List<Related_rics> related_rics) {
		this.related_rics = related_rics;
	}

	public Mi getMi() {
		return mi;
	}

	public void setMi(Mi mi) {
		this.mi = mi;
	}

	/**
	 * Prints only result; related_rics and mi do not appear in the string.
	 */
	@Override
	public String toString() {
		return "MapMarketData{" +
				"result=" + result +
				'}';
	}
}
