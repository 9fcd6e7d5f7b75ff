/*
 * Wraps a response whose result holds a list of UserTransaction entries, alongside whatever
 * BaseResponse carries.
 */
package com.bridalin.Pojo.Subscription;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class TransactionHistory extends BaseResponse {

    private List<UserTransaction> result;

    public List<UserTransaction> getResult() {
        return result;
    }

    public void setResult(List<UserTransaction> result) {
        this.result = result;
    }
}
