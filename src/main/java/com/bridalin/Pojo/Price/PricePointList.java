/*
 * Bundles two lists over the BaseResponse fields: PriceInfoset rows in result, and chart series in
 * chart_content, each a PriceChartContentModel with its own dated points.
 */
package com.bridalin.Pojo.Price;

import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class PricePointList extends BaseResponse {


    /**
     * Each entry is one named series; this list and result are set independently, and either may
     * stay null.
     */
    private List<PriceChartContentModel> chart_content;

    private List<PriceInfoset> result;

    public List<PriceChartContentModel> getChart_content() {
        return chart_content;
    }

    public void setChart_content(List<PriceChartContentModel> chart_content) {
        this.chart_content = chart_content;
    }

    public List<PriceInfoset> getResult() {
        return result;
    }

    public void setResult(List<PriceInfoset> result) {
        this.result = result;
    }


    /**
     * Prints result only, so chart_content does not appear in this output.
     */
    @Override
    public String toString() {
        return "PricePointList{" +
                "result=" + result +
                '}';
    }
}
