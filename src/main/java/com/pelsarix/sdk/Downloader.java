/*
 * Runs an OkHttp Request to its Response; load may throw IOException.
 */
package com.pelsarix.sdk;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

interface Downloader {

    Response load(Request request) throws IOException;

    void shutdown();
}
