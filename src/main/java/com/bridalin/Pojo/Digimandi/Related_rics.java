/*
 * Data holder for one entry of a MapMarketData related_rics list. None of its five string fields
 * carries @SerializedName, so Gson fills each from the JSON key that matches the field name
 * exactly.
 */
package com.bridalin.Pojo.Digimandi;

public class Related_rics {

	private String crop_name;
	private String market_name;
	/**
	 * Any field whose key is absent stays null, and each getter returns that null unchanged.
	 */
	private String crop_code;
	private String ric;
	private String variety_code;

	public String getCrop_name() {
		return crop_name;
	}

	public void setCrop_name(String crop_name) {
		this.crop_name = crop_name;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getCrop_code() {
		return crop_code;
	}

	public void setCrop_code(String crop_code) {
		this.crop_code = crop_code;
	}

	public String getRic() {
		return ric;
	}

	public void setRic(String ric) {
		this.ric = ric;
	}

	public String getVariety_code() {
		return variety_code;
	}

	public void setVariety_code(String variety_code) {
		this.variety_code = variety_code;
	}

	@Override
	public String toString()
	{
		// Lists all five fields in declaration order; a null field prints as the text "null".
		return "ClassPojo [crop_name = "+crop_name+", market_name = "+market_name+", crop_code = "+crop_code+", ric = "+ric+", variety_code = "+variety_code+"]";
	}

}
