/*
 * Contract each request supplies: an endpoint URL and a serialized parameter body.
 */
package com.tallatix.request;

public abstract class BaseRequest {

    public abstract String getUrl();

    protected abstract String getParams();

}
