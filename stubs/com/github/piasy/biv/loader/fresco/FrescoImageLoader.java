// Stand-in for BigImageViewer's Fresco loader module (com.github.piasy.biv.loader.fresco.FrescoImageLoader):
// the BigImageViewer ImageLoader that fetches an image through Fresco's image pipeline into a file
// of the app's cache and hands that file to BigImageView. with() initialises Fresco if it is not yet,
// with Java heap buffers and no native code: Fresco's default native memory chunks never deliver a
// result on the JVM host (Robolectric), where its .so libraries can't load.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.metadata.ImageInfoExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FrescoImageLoader implements ImageLoader {
    private final File mCacheDir;
    private final Map<Integer, DataSource<CloseableReference<PooledByteBuffer>>> mRequests = new ConcurrentHashMap<>();

    private FrescoImageLoader(Context appContext) {
        mCacheDir = new File(appContext.getCacheDir(), "big_image_viewer");
    }

    public static FrescoImageLoader with(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // BigImageViewer's with() calls Fresco.initialize on every call; here an app that already
        // set Fresco up keeps its own config.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(appContext, ImagePipelineConfig.newBuilder(appContext)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true)
                    .build(), null, false);
        }
        return new FrescoImageLoader(appContext);
    }

    @Override
    public void loadImage(final int requestId, Uri uri, final Callback callback) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && new File(uri.getPath()).isFile()) {
            File local = new File(uri.getPath());
            callback.onCacheHit(ImageInfoExtractor.getImageType(local), local);
            callback.onSuccess(local);
            return;
        }
        // Downloads are copied into the app's own big_image_viewer folder, named by the hex hash
        // and the length of the URI string (such as 1a2b3c_42), rather than read from Fresco's
        // disk cache file as BigImageViewer's loader does.
        final File file = new File(mCacheDir, Integer.toHexString(uri.toString().hashCode()) + "_" + uri.toString().length());
        if (file.isFile()) {
            callback.onCacheHit(ImageInfoExtractor.getImageType(file), file);
            callback.onSuccess(file);
            return;
        }
        cancel(requestId);
        callback.onStart();
        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), null);
        mRequests.put(requestId, source);
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                mRequests.remove(requestId);
                CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                if (ref == null) {
                    callback.onFinish();
                    callback.onFail(new IOException("no image data for " + uri));
                    return;
                }
                try {
                    writeToFile(new PooledByteBufferInputStream(ref.get()), file);
                } catch (IOException e) {
                    callback.onFinish();
                    callback.onFail(e);
                    return;
                } finally {
                    CloseableReference.closeSafely(ref);
                }
                callback.onCacheMiss(ImageInfoExtractor.getImageType(file), file);
                callback.onFinish();
                callback.onSuccess(file);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                mRequests.remove(requestId);
                Throwable cause = dataSource.getFailureCause();
                callback.onFinish();
                callback.onFail(cause instanceof Exception ? (Exception) cause : new Exception(cause));
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callback.onProgress((int) (dataSource.getProgress() * 100));
            }
        }, CallerThreadExecutor.getInstance());
    }

    /** Writes to a temporary file first, so a half-written file is never taken for a cached one. */
    private void writeToFile(InputStream in, File file) throws IOException {
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            throw new IOException("cannot create " + mCacheDir);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (InputStream input = in; OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    @Override
    public void prefetch(Uri uri) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
    }

    @Override
    public void cancel(int requestId) {
        DataSource<CloseableReference<PooledByteBuffer>> source = mRequests.remove(requestId);
        if (source != null) {
            source.close();
        }
    }

    @Override
    public void cancelAll() {
        for (Integer requestId : mRequests.keySet()) {
            cancel(requestId);
        }
    }
}
