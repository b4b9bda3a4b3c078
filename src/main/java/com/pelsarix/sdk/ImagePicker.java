/*
 * Lets the user pick an image from the gallery or, when camera permission is granted, take a photo
 * into a fixed cache file. createPicker builds the chooser intent. fromResult then reads the
 * returned data uri or the camera file, decodes it downsampled with its EXIF rotation applied, and
 * deletes the camera file. The bitmap is written as a JPEG to a new cache file and returned as
 * FileMetadata with its size. createPicker and fromResult both use tempFile, so the camera's
 * output path and the path read back afterwards are the same.
 */
package com.pelsarix.sdk;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ImagePicker {

    /**
     * These minimums are the target size for downsampling: the decoded image keeps at least about
     * 1000 pixels per side when the source is that large.
     */
    private static final int IMAGE_MIN_WIDTH_REQUIRED = 1000;
    private static final int IMAGE_MIN_HEIGHT_REQUIRED = 1000;
    /**
     * JPEG compression quality, on Bitmap.compress's 0 to 100 scale.
     */
    private static final int MAX_IMAGE_QUALITY = 80;
    private static final String TEMP_IMAGE_NAME = "tempImage";

    private ImagePicker() {
        throw new AssertionError();
    }

    private static boolean areCameraPermissionsAccepted(@NonNull final Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the three pure rotation EXIF orientations map to an angle; mirrored or missing
     * orientations give 0.
     */
    private static int bitmapRotationAngle(@NonNull ExifInterface exifInterface) {
        int orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Doubles the sample size while both halved dimensions stay at or above the required size.
     * Example: 4000x3000 with 1000x1000 gives halves 2000 and 1500; size 1 passes, size 2 fails
     * because 750 < 1000, so the result is 2 and the image decodes at 2000x1500. An image within
     * both limits keeps 1.
     */
    private static int calculateInSampleSize(
            @NonNull BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @NonNull
    static Intent createPicker(@NonNull final Context context) {
        final List<Intent> intents = new ArrayList<>();

        intents.add(new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

        // The camera option is offered only when the CAMERA permission is already granted; nothing
        // here requests it.
        if (areCameraPermissionsAccepted(context)) {
            final Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra("return-data", true);

            // The authority is the package name plus ".files", which must match a FileProvider the
            // app declares, or getUriForFile throws. EXTRA_OUTPUT sends the camera's photo to
            // tempFile.
            final Uri croppedImageUri = FileProvider.getUriForFile(context,
                    String.format("%s.files", context.getPackageName()), tempFile(context));
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, croppedImageUri);
            intents.add(takePhotoIntent);
        }

        // The last intent becomes the chooser's main one, the rest are offered alongside it.
        final Intent picker = Intent.createChooser(
                intents.remove(intents.size() - 1),
                context.getString(R.string.pager_pick_image_intent_text));

        // With the camera allowed, the camera intent is the chooser's main entry and the gallery
        // is the extra one; without it, the gallery is the main entry and the extras array is
        // empty.
        picker.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));

        return picker;
    }

    /**
     * Decodes in two passes over the same file descriptor. The first pass reads only the bounds to
     * pick a sample size, the second decodes the pixels, and the EXIF orientation comes from a
     * separate input stream.
     */
    @NonNull
    private static Bitmap decodeBitmap(@NonNull Context context, @NonNull Uri uri)
            throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = null;
        AssetFileDescriptor photoFileDescriptor = null;
        try {
            // A null descriptor, or a failed decode, surfaces as an IOException so callers handle
            // one failure type.
            photoFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");

            if (photoFileDescriptor != null) {
                inputStream = contentResolver.openInputStream(uri);
                ExifInterface exifInterface = new ExifInterface(inputStream);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(photoFileDescriptor.getFileDescriptor(),
                        null,
                        options);
                options.inSampleSize = calculateInSampleSize(options,
                        IMAGE_MIN_WIDTH_REQUIRED,
                        IMAGE_MIN_HEIGHT_REQUIRED);

                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                        photoFileDescriptor.getFileDescriptor(),
                        null,
                        options);
                if (bitmap == null) {
                    throw new IOException();
                }
                // The rotation comes from the EXIF orientation read before decoding.
                return rotateImage(bitmap, bitmapRotationAngle(exifInterface));
            } else {
                throw new IOException();
            }
        } finally {
            // Both handles are closed on every path, including the IOException ones.
            IOUtils.safelyClose(photoFileDescriptor);
            IOUtils.safelyClose(inputStream);
        }
    }

    /**
     * Writes the bitmap as a JPEG to a cache file named after the current time in milliseconds,
     * then recycles it, so the caller must not use the bitmap afterwards.
     */
    @NonNull
    private static FileMetadata from(@NonNull Context context, @NonNull Bitmap bitmap)
            throws IOException {
        final File cacheImage = new File(context.getCacheDir(),
                String.format(Locale.getDefault(), "%d.jpeg", new Date().getTime()));
        cacheImage.createNewFile();

        // The size is read before recycle, and it is the size of the decoded, rotated bitmap that
        // gets stored.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int imageQuality = MAX_IMAGE_QUALITY;

        final byte[] byteArray;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, byteArrayOutputStream);
        byteArray = byteArrayOutputStream.toByteArray();
        final FileOutputStream fileOutputStream = new FileOutputStream(cacheImage);
        fileOutputStream.write(byteArray);
        fileOutputStream.flush();
        fileOutputStream.close();
        bitmap.recycle();

        return FileMetadata.create(cacheImage, width, height);
    }

    /**
     * Returns metadata for a new cache JPEG; it throws IOException when the source cannot be
     * opened or decoded.
     */
    @NonNull
    static FileMetadata fromResult(@NonNull Context context, @Nullable Intent data)
            throws IOException {
        final File file = tempFile(context);
        // Without a foreign data uri the picture was taken by the camera into the temp file.
        boolean isTemp = data == null || data.getData() == null ||
                data.getData().toString().contains(file.toString());

        final Uri uri = isTemp ? Uri.fromFile(file) : data.getData();

        final Bitmap bitmap = decodeBitmap(context, uri);
        if (isTemp) {
            // The camera file is removed only after decoding, so the pixels are already in memory;
            // a gallery uri is left untouched.
            new File(uri.getPath()).delete();
        }
        return from(context, bitmap);
    }

    @NonNull
    private static Bitmap rotateImage(@NonNull Bitmap bitmap, float angle) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A fixed name, so the picker and the result handler point at the same camera file; mkdirs
     * makes sure the cache directory exists before the camera writes there.
     */
    @NonNull
    private static File tempFile(@NonNull Context context) {
        final File file = new File(context.getCacheDir(), TEMP_IMAGE_NAME + ".jpeg");
        file.getParentFile().mkdirs();
        return file;
    }
}
