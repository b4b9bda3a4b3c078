package com.pelsarix.sdk;

import androidx.core.content.FileProvider;

/**
 * This is a convenience class around {@link androidx.core.content.FileProvider}
 * used for sharing files with other apps.
 */
public class PagerFileProvider extends FileProvider {}
