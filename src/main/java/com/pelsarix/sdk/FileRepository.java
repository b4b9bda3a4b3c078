/*
 * Writes a downloaded response stream into rootDir under the current time in milliseconds plus an
 * extension from the file type. For example, "application/pdf" at time 1000 gives "1000.pdf".
 */
package com.pelsarix.sdk;

import java.io.File;
import java.io.IOException;

final class FileRepository {

    File save (final File rootDir, final DownloadFileResponse response) throws IOException {
        final String fileName = String.format("%s%s", System.currentTimeMillis(), FileUtils.obtainExtensionByType(response.fileType()));
        return FileUtils.fileFromStream(rootDir, fileName, response.stream());
    }
}
