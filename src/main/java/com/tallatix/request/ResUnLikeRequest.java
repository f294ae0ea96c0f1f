/*
 * POSTs the inherited JSON parameter body to the fixed unlike endpoint.
 */
package com.tallatix.request;

public class ResUnLikeRequest extends ParamRequest {

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/resLike/unLike";
    }

}
