/*
 * Checks that HttpStackAdapter turns what an older HttpStack returns, an Apache HttpResponse, into
 * the toolbox's own HttpResponse. The status, headers, body stream and length carry over. A
 * missing entity gives a null body, a connect timeout comes out as a SocketTimeoutException, and a
 * declared length past the int range is refused. Each test builds the adapter through adapt, which
 * wraps a fixed Apache response in a one-method HttpStack, so no network is involved.
 */
package com.mopub.volley.toolbox;

import com.tallatix.AppTest;
import com.mopub.volley.NetworkResponse;
import com.mopub.volley.Request;
import com.mopub.volley.Response;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class HttpStackAdapterTest extends AppTest {
    /**
     * One GET request shared by all tests; its parse and delivery hooks do nothing, because the
     * tests only read the adapted response that executeRequest returns.
     */
    private static final Request<String> REQUEST = new Request<String>(Request.Method.GET, "http://127.0.0.1/", null) {
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(String response) {
        }
    };

    @Test
    public void statusHeadersAndBodyAreCopied() throws Exception {
        BasicHttpResponse apache = new BasicHttpResponse(HttpVersion.HTTP_1_1, 201, "Created");
        apache.addHeader("X-Test", "yes");
        apache.setEntity(new StringEntity("hello"));

        // The fully qualified name is needed because the Apache HttpResponse is imported under the
        // same simple name.
        com.mopub.volley.toolbox.HttpResponse response = adapt(apache).executeRequest(REQUEST, Collections.<String, String>emptyMap());

        assertEquals(201, response.getStatusCode());
        assertEquals("X-Test", response.getHeaders().get(0).getName());
        assertEquals("yes", response.getHeaders().get(0).getValue());
        // "hello" is five bytes, so the length taken from the entity is 5.
        assertEquals(5, response.getContentLength());
        assertEquals('h', response.getContent().read());
    }

    @Test
    public void noEntityGivesNoBody() throws Exception {
        com.mopub.volley.toolbox.HttpResponse response = adapt(new BasicHttpResponse(HttpVersion.HTTP_1_1, 204, "No Content"))
                .executeRequest(REQUEST, Collections.<String, String>emptyMap());
        assertEquals(204, response.getStatusCode());
        assertNull(response.getContent());
    }

    @Test
    public void aConnectTimeoutIsRethrownAsSocketTimeout() throws Exception {
        // Built directly rather than through adapt because this stack throws instead of returning
        // a response.
        HttpStackAdapter adapter = new HttpStackAdapter(new HttpStack() {
            @Override
            public HttpResponse performRequest(Request<?> request, Map<String, String> headers) throws IOException {
                throw new ConnectTimeoutException("slow");
            }
        });
        try {
            adapter.executeRequest(REQUEST, Collections.<String, String>emptyMap());
            fail();
        } catch (SocketTimeoutException e) {
            // The conversion keeps the original message "slow".
            assertEquals("slow", e.getMessage());
        }
    }

    @Test
    public void aBodyBeyondIntRangeIsRefused() throws Exception {
        BasicHttpResponse apache = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(new ByteArrayInputStream(new byte[0]));
        // 3,000,000,000 is above Integer.MAX_VALUE, 2,147,483,647, so it cannot be held as an int;
        // the stream is empty, so only the declared length can cause the refusal.
        entity.setContentLength(3000000000L);
        apache.setEntity(entity);
        try {
            adapt(apache).executeRequest(REQUEST, Collections.<String, String>emptyMap());
            fail();
        } catch (IOException e) {
            assertEquals("Response too large: 3000000000", e.getMessage());
        }
    }

    /**
     * Wraps a ready Apache response in an HttpStack that returns it for any request and headers,
     * ignoring both.
     */
    private static HttpStackAdapter adapt(final HttpResponse response) {
        return new HttpStackAdapter(new HttpStack() {
            @Override
            public HttpResponse performRequest(Request<?> request, Map<String, String> headers) {
                return response;
            }
        });
    }
}
