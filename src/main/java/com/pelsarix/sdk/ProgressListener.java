/*
 * Turns raw byte counts from a transfer into start, update and finish events for subclasses, with
 * an integer percent on each update. Download reports every chunk and finishes on the done flag.
 * Upload limits updates to one per 10 ms except at completion, and also finishes once all bytes
 * are counted.
 */
package com.pelsarix.sdk;

abstract class ProgressListener implements Progress {

    /**
     * Begin task
     */
    abstract void start();

    /**
     * When progress update event has been triggered
     *
     * @param bytesRead bytes read
     * @param contentLength content length
     * @param percent percentual progress
     */
    abstract void update(long bytesRead, long contentLength, long percent);

    /**
     * End task
     */
    abstract void finish();


    static abstract class Download extends ProgressListener {

        private boolean firstUpdate = true;

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            // The done call fires finish without a final update. A transfer that reports done on
            // its first call finishes without ever calling start.
            if (done) {
                finish();
            } else {
                if (firstUpdate) {
                    firstUpdate = false;
                    start();
                }
                // A percent is computed only when the length is known. INVALID_BYTE (-1) means the
                // length is unknown, so no update is sent. For example, 512 of 2048 bytes gives
                // 25.
                if (isNotExhausted(contentLength)) {
                    long percent = (100 * bytesRead) / contentLength;
                    update(bytesRead, contentLength, percent);
                }
            }
        }

        private boolean isNotExhausted(long value) {
            return value != INVALID_BYTE;
        }
    }

    static abstract class Upload extends ProgressListener {

        private static final int MIN_TIME = 10;
        private long lastRefreshTime = 0;
        private boolean started;

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            if (!started) {
                start();
                started = true;
            }
            if (bytesRead == -1 && contentLength == -1 && bytesRead * 1.0f / contentLength == -1) {
                update(-1, -1, -1);
                return;
            }

            long nowTime = System.currentTimeMillis();
            // An update goes out if 10 ms have passed since the last one or the transfer has
            // reached its full length. For example, 300 of 1000 bytes reports 30 only after the
            // interval has passed.
            if (nowTime - lastRefreshTime >= MIN_TIME || bytesRead == contentLength ||
                    (bytesRead * 1.0f / contentLength) >= 1.0f) {
                // Integer percent; an empty body (content length of zero) counts as complete.
                update(bytesRead, contentLength, contentLength == 0 ? 100 : (100 * bytesRead) / contentLength);
                lastRefreshTime = System.currentTimeMillis();
            }
            if (done || bytesRead * 1.0f / contentLength >= 1.0f) {
                finish();
            }
        }
    }
}
