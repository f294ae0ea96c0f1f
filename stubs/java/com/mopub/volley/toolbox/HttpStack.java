package com.mopub.volley.toolbox;

import com.mopub.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/*
 * Stand-in for Volley's HttpStack interface (the served mopub-volley 2.1.0 lacks it): a stack that
 * performs a request and answers with an Apache HttpResponse, which HttpStackAdapter adapts.
 */
public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException;
}
