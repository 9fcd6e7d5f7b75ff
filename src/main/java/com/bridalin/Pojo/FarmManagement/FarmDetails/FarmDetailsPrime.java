/*
 * Response wrapper whose result is a FarmDetailsDataModel. The public field and its accessors
 * reach the same object.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.bridalin.Model.BaseResponse;

public class FarmDetailsPrime extends BaseResponse {

    public FarmDetailsDataModel result;

    public FarmDetailsDataModel getResult() {
        return result;
    }

    public void setResult(FarmDetailsDataModel result) {
        this.result = result;
    }
}
