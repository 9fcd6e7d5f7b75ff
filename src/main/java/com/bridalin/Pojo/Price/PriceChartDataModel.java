package com.bridalin.Pojo.Price;

/**
 * One point of a chart series ("price_with_dates"): the price on a date. Field names are the JSON
 * keys.
 */
public class PriceChartDataModel {

    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
