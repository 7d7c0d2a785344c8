/*
 * Wraps one in-memory byte block as an OkHttp request body that writes it in 20 KB slices,
 * flushing after each slice and reporting the running byte count to an optional listener so
 * callers can track upload progress. The content length is the array length, and the media type is
 * parsed from the given string on each call.
 */
package com.renvavik.oss.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 支持进度的RequestBody
 */
class BlockProgressRequestBody extends RequestBody {
    private final byte[] blockData;
    private BlockProgressRequestBodyListener listener;

    private String contentType;
    //以20KB分块写入
    private static final int SEGMENT_SIZE = 20 * 1024;

    BlockProgressRequestBody(byte[] blockData, String contentType, BlockProgressRequestBodyListener listener) {
        this.blockData = blockData;
        this.contentType = contentType;
        this.listener = listener;
    }

    /**
     * 请求的Content-Type
     */
    @Override
    public MediaType contentType() {
        // MediaType.parse gives null for a string it cannot parse, so a malformed content type
        // leaves the body without a media type.
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() throws IOException {
        return blockData.length;
    }

    /**
     * 上传数据分割
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int offset = 0;
        // Ceiling division: a 46080-byte block gives 2 full slices plus 1, so 3 slices, the last
        // being 46080 - 40960 = 5120 bytes. An empty block gives 0 slices, so nothing is written
        // and the listener is never called.
        int counters = (blockData.length / SEGMENT_SIZE) + ((blockData.length % SEGMENT_SIZE == 0) ? 0 : 1);
        for (int i = 0; i < counters; i++) {
            int readSize;
            if (i != counters - 1) {
                readSize = SEGMENT_SIZE;
            } else {
                //最后一个字节块长度
                readSize = blockData.length - offset;
            }

            sink.write(blockData, offset, readSize);
            // Flushing each slice pushes it out before progress is reported, so the reported count
            // follows bytes handed on rather than bytes merely buffered.
            sink.flush();
            offset += readSize;
            if (listener != null) {
                // The value is cumulative, and the last call always equals blockData.length.
                listener.onTransferred(offset);
            }
        }
    }

    /**
     * 字节块写入进度
     */
    interface BlockProgressRequestBodyListener {
        void onTransferred(int offsets);
    }

}
