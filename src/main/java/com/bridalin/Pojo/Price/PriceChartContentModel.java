/*
 * Describes one named series for a price chart: a name plus the list of PriceChartDataModel points
 * in price_with_dates.
 */
package com.bridalin.Pojo.Price;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class PriceChartContentModel extends BaseResponse
{
    private String name;

    /**
     * Null until setPrice_with_dates is called; the getter returns the stored list itself, so
     * edits to it change this object.
     */
    private List<PriceChartDataModel> price_with_dates;

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public List<PriceChartDataModel> getPrice_with_dates ()
    {
        return price_with_dates;
    }

    public void setPrice_with_dates (List<PriceChartDataModel> price_with_dates)
    {
        this.price_with_dates = price_with_dates;
    }

}
