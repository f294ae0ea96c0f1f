/*
 * POSTs the inherited JSON parameter body to the fixed mate endpoint.
 */
package com.tallatix.request;

public class MateRequest extends ParamRequest {

    @Override
    public String getUrl() {
        return "http://api.wallpaper.example/lwps/mating/mate";
    }

}
