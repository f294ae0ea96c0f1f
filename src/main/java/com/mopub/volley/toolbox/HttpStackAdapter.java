/*
 * Wraps an HttpStack that returns Apache HttpResponse objects so it can serve as a BaseHttpStack.
 * executeRequest delegates the call, then copies the status code, every header and, when an entity
 * exists, its length and content stream into this package's HttpResponse. Connect timeouts reach
 * callers as SocketTimeoutException.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

class HttpStackAdapter extends BaseHttpStack {

  private final HttpStack httpStack;

  HttpStackAdapter(HttpStack httpStack) {
    this.httpStack = httpStack;
  }

  @Override
  public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
      throws IOException {
    org.apache.http.HttpResponse httpResponse;
    try {
      httpResponse = httpStack.performRequest(request, additionalHeaders);
    } catch (ConnectTimeoutException e) {
      // Rewrap as a SocketTimeoutException
      SocketTimeoutException socketTimeoutException = new SocketTimeoutException(e.getMessage());
      throw socketTimeoutException;
    }
    int statusCode = httpResponse.getStatusLine().getStatusCode();

    Header[] headers = httpResponse.getAllHeaders();
    // Sized to the header count, so the list never has to grow while copying.
    List<com.mopub.volley.Header> headerList = new ArrayList<>(headers.length);
    for (Header header : headers) {
      headerList.add(new com.mopub.volley.Header(header.getName(), header.getValue()));
    }

    // With no entity, the response carries only status and headers, so no length or body stream is
    // read.
    if (httpResponse.getEntity() == null) {
      return new HttpResponse(statusCode, headerList);
    }

    // The content length has to fit in an int.
    long contentLength = httpResponse.getEntity().getContentLength();
    // A long survives the round trip through int only if it lies in int range. A length of
    // 3,000,000,000 casts to a different value and is rejected, while -1 passes unchanged.
    if ((int) contentLength != contentLength) {
      throw new IOException("Response too large: " + contentLength);
    }

    return new HttpResponse(statusCode, headerList, (int) httpResponse.getEntity()
        .getContentLength(), httpResponse.getEntity().getContent());
  }
}
