/*
 * Immutable holder of an image file with its width and height values, built through create.
 */
package com.pelsarix.sdk;

import java.io.File;

final class FileMetadata {

    private final File imageFile;
    private final int imageWidth;
    private final int imageHeight;

    private FileMetadata(File imageFile, int imageWidth, int imageHeight) {
        this.imageFile = imageFile;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    static FileMetadata create(File imageFile, int imageWidth, int imageHeight) {
        return new FileMetadata(imageFile, imageWidth, imageHeight);
    }

    File imageFile() {
        return imageFile;
    }

    int imageHeight() {
        return imageHeight;
    }

    int imageWidth() {
        return imageWidth;
    }
}
