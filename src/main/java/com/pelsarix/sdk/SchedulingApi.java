package com.pelsarix.sdk;

/**
 * Scheduling backend calls. They return their result directly, so callers run them off the main
 * thread.
 */
interface SchedulingApi {
    /**
     * The providers with the given ids; null asks for no particular ids.
     */
    SchedulingResponse[] fetchProviders(String[] ids);
}
