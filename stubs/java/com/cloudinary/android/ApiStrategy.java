// Stand-in for com.cloudinary.android.ApiStrategy (the Admin API transport of the cloudinary-android
// library). cloudinary-core (real, on the class path) refuses to start without one, next to the
// upload transport (UploaderStrategy). The app never calls the Admin API, and there is no Cloudinary
// account here to ask, so every call fails.
package com.cloudinary.android;

import com.cloudinary.Api;
import com.cloudinary.api.ApiResponse;
import com.cloudinary.strategies.AbstractApiStrategy;

import java.util.Map;

public class ApiStrategy extends AbstractApiStrategy {

    @Override
    public ApiResponse callApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ?> params, Map options) throws Exception {
        throw new Exception("The Cloudinary Admin API is not available here");
    }

    @Override
    public ApiResponse callAccountApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ?> params, Map options) throws Exception {
        throw new Exception("The Cloudinary Admin API is not available here");
    }
}
