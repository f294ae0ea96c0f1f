/*
 * POSTs the inherited JSON parameter body to the fixed preview-detail endpoint.
 */
package com.tallatix.request;

public class PreviewDetailRequest extends ParamRequest {

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/preview/detail";
    }

}
