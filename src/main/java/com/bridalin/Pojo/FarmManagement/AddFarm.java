/*
 * Response for a created farm: the inherited BaseResponse fields plus an AddFarmResult under
 * "result".
 */
package com.bridalin.Pojo.FarmManagement;

import com.bridalin.Model.BaseResponse;

public class AddFarm extends BaseResponse {

	private AddFarmResult result;


	public AddFarmResult getResult() {
		return result;
	}

	public void setResult(AddFarmResult result) {
		this.result = result;
	}


	/**
	 * Holds the two identifiers returned for the new farm, both kept as strings and mapped by
	 * field name.
	 */
	public class AddFarmResult
	{
		private String id;
		private String crop_life_cycle_id;


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCrop_life_cycle_id() {
			return crop_life_cycle_id;
		}

		public void setCrop_life_cycle_id(String crop_life_cycle_id) {
			this.crop_life_cycle_id = crop_life_cycle_id;
		}
	}
}
