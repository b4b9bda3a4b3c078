/*
 * Declares file upload that hands back the UploadFileResponse as the return value, with an
 * overload that also reports progress to a ProgressListener.Upload.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import java.io.File;

interface StashApi {

  @NonNull UploadFileResponse uploadFile(@NonNull File sourceFile);

  @NonNull
  UploadFileResponse uploadFile(@NonNull File sourceFile, @NonNull ProgressListener.Upload listener);
}
