/*
 * Response wrapper that reads the JSON key "result" into a list of Inboxinfoset entries by field
 * name, alongside the BaseResponse fields.
 */
package com.bridalin.Pojo.FarmManagement;

import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class PestAlert extends BaseResponse {

	private List<Inboxinfoset> result;

	public List<Inboxinfoset> getResult() {
		return result;
	}

	public void setResult(List<Inboxinfoset> result) {
		this.result = result;
	}
}
