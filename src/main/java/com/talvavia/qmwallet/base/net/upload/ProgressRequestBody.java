/*
 * Wraps an OkHttp request body so upload progress is reported as bytes go out. writeTo places a
 * counting sink between the wrapped body and OkHttp's sink; each write adds its byte count to a
 * running total and calls progressListener with the total, the full length and whether the two are
 * equal. Content type and length pass straight through from the wrapped body.
 */
package com.talvavia.qmwallet.base.net.upload;

import com.talvavia.qmwallet.base.net.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 描述：包装的请求体，上传时把进度回调给 ProgressListener
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // If the wrapped body's length is unknown (-1), the done flag passed to the listener is
        // never true.
        final long contentLength = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            // The counter belongs to this sink, which is created anew in each writeTo call, so
            // every write pass counts from 0.
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Runs on the thread doing the upload; e.g. a 10,000-byte body written as 8,192
                // and then 1,808 bytes gives (8192, 10000, false) followed by (10000, 10000,
                // true).
                progressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        });
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the buffered wrapper's remaining bytes into the counting sink; without
        // it the last chunk would be neither sent nor counted.
        bufferedSink.flush();
    }
}
