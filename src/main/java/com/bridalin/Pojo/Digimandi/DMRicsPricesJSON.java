package com.bridalin.Pojo.Digimandi;

/**
 * One saved price point written out with Gson; the field names are the JSON keys.
 */
public class DMRicsPricesJSON {

	private String ric;
	private String variety_code;
	private String market_code;
	private String crop_code;

	public void setRic(String ric) {
		this.ric = ric;
	}

	public void setVariety_code(String variety_code) {
		this.variety_code = variety_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}

	public void setCrop_code(String crop_code) {
		this.crop_code = crop_code;
	}
}
