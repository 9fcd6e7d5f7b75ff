/*
 * Gson response wrapper that adds a list of CropDiseaseInfoset records, read from the JSON key
 * "result", to the BaseResponse fields.
 */
package com.bridalin.Pojo.Diagnostic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class DiagnosticDiseases extends BaseResponse {
	
	@Expose
	@SerializedName("result")
	private List<CropDiseaseInfoset> result;
	
	public List<CropDiseaseInfoset> getResult() {
		return result;
	}

	public void setResult(List<CropDiseaseInfoset> result) {
		this.result = result;
	}
	
}
