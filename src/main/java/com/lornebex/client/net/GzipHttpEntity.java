/*
 * Wraps another HTTP entity so that reading its content yields gzip-decompressed bytes. Only the
 * content and its length are overridden; everything else comes from HttpEntityWrapper.
 */
package com.lornebex.client.net;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipHttpEntity extends HttpEntityWrapper {
    public GzipHttpEntity(HttpEntity httpentity) {
        super(httpentity);
    }

    @Override
    public InputStream getContent() {
        try {
            return new GZIPInputStream(wrappedEntity.getContent());
        } catch (Throwable thrown) {
            // This override declares no checked exceptions. sneakyThrow rethrows any failure,
            // including one from the GZIPInputStream constructor reading the gzip header,
            // unchecked through an erased generic cast.
            throw sneakyThrow(thrown);
        }
    }

    // length of the decompressed content is unknown
    @Override
    public long getContentLength() {
        return -1L;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
