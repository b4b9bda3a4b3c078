/*
 * Image message payload made of a file name, an image URL read from the JSON key "image_url", and
 * a nested Size holding width and height. The type tag is "image_message".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataImage implements ChatMessageData {

  @SerializedName("image_url")
  private final String imageUrl;
  @SerializedName("filename")
  private final String filename;
  @SerializedName("size")
  private final Size size;

  /**
   * Takes filename before imageUrl, even though the URL is the first field declared.
   */
  ChatMessageDataImage(final String filename, final String imageUrl, Size size) {
    this.filename = filename;
    this.imageUrl = imageUrl;
    this.size = size;
  }

  String filename() {
    return filename;
  }

  String imageUrl() {
    return imageUrl;
  }

  public Size size() {
    return size;
  }

  @Override public String type() {
    return "image_message";
  }

  /**
   * Immutable width and height pair, both set once in the constructor.
   */
  final static class Size {

    private final int width;
    private final int height;

    Size(final int width, final int height) {
      this.width = width;
      this.height = height;
    }

    public int height() {
      return height;
    }

    public int width() {
      return width;
    }
  }
}
