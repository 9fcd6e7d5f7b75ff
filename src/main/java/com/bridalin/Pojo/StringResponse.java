package com.bridalin.Pojo;

import com.bridalin.Model.BaseResponse;

/**
 * Reply of DELETE_FARM: only the common status and msg are read.
 */
public class StringResponse extends BaseResponse {
}
