/*
 * Picasso request handler for content URIs. It accepts only requests whose scheme is "content" and
 * opens them through the context's ContentResolver.
 */
package com.pelsarix.sdk;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

class ContentStreamRequestHandler extends RequestHandler {

  final Context context;

  ContentStreamRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(PicassoRequest data) {
    return "content".equals(data.uri.getScheme());
  }

  InputStream getInputStream(PicassoRequest data) throws FileNotFoundException {
    ContentResolver contentResolver = context.getContentResolver();
    return contentResolver.openInputStream(data.uri);
  }

  /**
   * Wraps the stream in an Okio source and reports it as loaded from disk. A FileNotFoundException
   * from openInputStream propagates as the declared IOException, and networkPolicy is ignored.
   */
  @Override public Result load(PicassoRequest data, int networkPolicy) throws IOException {
    return new Result(Okio.source(getInputStream(data)), Picasso.LoadedFrom.DISK);
  }
}
