/*
 * POSTs the inherited JSON parameter body to the fixed like endpoint.
 */
package com.tallatix.request;

public class ResLikeRequest extends ParamRequest {

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/resLike/like";
    }

}
