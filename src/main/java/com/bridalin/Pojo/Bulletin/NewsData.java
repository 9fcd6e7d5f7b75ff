/*
 * Wraps a response that pairs the inherited status fields with a list of NewsInfoset items under
 * result.
 */
package com.bridalin.Pojo.Bulletin;

import com.bridalin.Infosets.NewsInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class NewsData extends BaseResponse {
    public List<NewsInfoset> getResult() {
        return result;
    }

    public void setResult(List<NewsInfoset> result) {
        this.result = result;
    }

    private List<NewsInfoset> result;
}
