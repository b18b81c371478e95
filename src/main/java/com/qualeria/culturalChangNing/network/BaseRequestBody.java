/*
 * Request body that sends a JSON string as UTF-8 bytes. create encodes once, so contentLength is
 * the byte count, not the character count: the two-character string "中文" gives 6 bytes. Keeping
 * the array lets writeTo send the same bytes each time it is called.
 */
package com.qualeria.culturalChangNing.network;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A JSON request body.
 */
public class BaseRequestBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final byte[] content;

    private BaseRequestBody(byte[] content) {
        this.content = content;
    }

    public static BaseRequestBody create(String json) {
        return new BaseRequestBody(json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
