/*
 * Response wrapper holding a list of IdNamePair entries; with no annotation, Gson reads them from
 * the JSON key matching the field name, "result".
 */
package com.bridalin.Pojo.Digimandi;

import com.bridalin.Infosets.IdNamePair;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class CategoryList extends BaseResponse{

	private List<IdNamePair> result;

	public List<IdNamePair> getResult() {
		return result;
	}

	public void setResult(List<IdNamePair> result) {
		this.result = result;
	}
}
