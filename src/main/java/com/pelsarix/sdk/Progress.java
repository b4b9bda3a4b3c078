package com.pelsarix.sdk;

interface Progress {

    /**
     * Sentinel for an unknown content length.
     */
    int INVALID_BYTE = -1;

    /**
     * This method notifies the progress of a transfer
     *
     * @param bytesRead bytes read so far
     * @param contentLength total content length
     * @param done whether the transfer is complete
     */
    void progress(long bytesRead, long contentLength, boolean done);
}
