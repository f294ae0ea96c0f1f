/*
 * POSTs the inherited JSON parameter body to the fixed resource-list endpoint.
 */
package com.tallatix.request;

public class ResListRequest extends ParamRequest {

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/resList/list";
    }

}
