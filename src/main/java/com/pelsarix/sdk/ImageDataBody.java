package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Image message payload, with the same keys as ChatMessageDataImage.
 */
final class ImageDataBody implements DataBody {

  @SerializedName("image_url")
  private final String imageUrl;
  @SerializedName("filename")
  private final String filename;
  @SerializedName("size")
  private final Size size;

  ImageDataBody(String imageUrl, String filename, Size size) {
    this.imageUrl = imageUrl;
    this.filename = filename;
    this.size = size;
  }

  static final class Size {
    @SerializedName("width")
    private final int width;
    @SerializedName("height")
    private final int height;

    Size(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }
}
