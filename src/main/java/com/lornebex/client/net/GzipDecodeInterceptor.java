/*
 * Runs on each response before it is read. Only the body wrapper changes, while status and headers
 * stay as sent.
 */
package com.lornebex.client.net;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Replaces a gzip-encoded reply body with a GzipHttpEntity, so readers get the plain content.
 */
class GzipDecodeInterceptor implements HttpResponseInterceptor {
    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A reply with no body has nothing to decode.
        if (entity == null) {
            return;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            // Content-Encoding may list several codings. The first one named gzip, in any case,
            // triggers a single wrap and ends the loop.
            for (HeaderElement element : encoding.getElements()) {
                if (element.getName().equalsIgnoreCase("gzip")) {
                    response.setEntity(new GzipHttpEntity(entity));
                    return;
                }
            }
        }
    }
}
