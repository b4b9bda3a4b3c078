/*
 * Downloader that runs OkHttp calls synchronously. Constructors taking a context or directory
 * build a private client with a disk cache, while those taking a client reuse it. shutdown closes
 * the cache only in the private case.
 */
package com.pelsarix.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;

final class OkHttp3Downloader implements Downloader {

    final Call.Factory client;

    private final Cache cache;
    private boolean sharedClient = true;

    OkHttp3Downloader(Context context) {
        this(Utils.createDefaultCacheDir(context));
    }

    OkHttp3Downloader(Context context, long maxSize) {
        this(Utils.createDefaultCacheDir(context), maxSize);
    }

    OkHttp3Downloader(File cacheDir) {
        this(cacheDir, Utils.calculateDiskCacheSize(cacheDir));
    }

    OkHttp3Downloader(File cacheDir, long maxSize) {
        // This resolves to the OkHttpClient constructor, so cache comes from the new client;
        // clearing sharedClient marks that this downloader owns it.
        this(new okhttp3.OkHttpClient.Builder().cache(new Cache(cacheDir, maxSize)).build());
        sharedClient = false;
    }

    OkHttp3Downloader(okhttp3.Call.Factory client) {
        this.client = client;
        this.cache = null;
    }

    OkHttp3Downloader(okhttp3.OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public okhttp3.Response load(okhttp3.Request request) throws IOException {
        // The caller must close the returned response.
        return client.newCall(request).execute();
    }

    @Override
    public void shutdown() {
        if (!sharedClient && cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
