/*
 * Response wrapper that adds a list of FarmCoordinatesInfoset points, read from the JSON key
 * "lat_lng_json" by field name rather than from "result", to the BaseResponse fields.
 */
package com.bridalin.Pojo.FarmManagement;

import com.bridalin.Infosets.FarmCoordinatesInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class FarmCoordinates extends BaseResponse{

	private List<FarmCoordinatesInfoset> lat_lng_json;

	public List<FarmCoordinatesInfoset> getLat_lng_json() {
		return lat_lng_json;
	}

	public void setLat_lng_json(List<FarmCoordinatesInfoset> lat_lng_json) {
		this.lat_lng_json = lat_lng_json;
	}

	@Override
	public String toString() {
		return "FarmCoordinates{" +
				"lat_lng_json=" + lat_lng_json +
				'}';
	}
}
