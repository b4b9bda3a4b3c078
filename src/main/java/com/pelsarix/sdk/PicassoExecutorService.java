/*
 * Runs image-loading jobs on a fixed-size thread pool and resizes the pool to suit the current
 * network. The pool's queue hands out the highest-priority job first. submit wraps each job in a
 * comparable future so the priority queue can order it. adjustThreadCount maps the connection type
 * to a thread count, and setThreadCount applies it while keeping the core and maximum sizes equal.
 */
package com.pelsarix.sdk;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PicassoExecutorService extends ThreadPoolExecutor {

    private static final int DEFAULT_THREAD_COUNT = 3;

    /**
     * Core and maximum both start at 3 with zero keep-alive. The priority queue is unbounded, so
     * the pool never needs threads beyond the core size.
     */
    PicassoExecutorService() {
        super(
                DEFAULT_THREAD_COUNT,
                DEFAULT_THREAD_COUNT,
                0,
                TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(),
                new Utils.PicassoThreadFactory()
        );
    }

    /**
     * The maximum is raised first because the core size may not exceed the maximum. For example,
     * going from 3 to 4 raises the maximum to 4, then the core to 4. Going from 3 to 1 lowers the
     * core first, so the final maximum of 1 never drops below it.
     */
    private void setThreadCount(int threadCount) {
        if (threadCount > getMaximumPoolSize()) {
            setMaximumPoolSize(threadCount);
        }
        setCorePoolSize(threadCount);
        setMaximumPoolSize(threadCount);
    }

    /**
     * @param info NetWork info
     */
    void adjustThreadCount(NetworkInfo info) {
        // Missing network info, or a network that is neither connected nor connecting, falls back
        // to the default of 3 threads.
        if (info == null || !info.isConnectedOrConnecting()) {
            setThreadCount(DEFAULT_THREAD_COUNT);
            return;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                setThreadCount(4);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:  // 4G
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        setThreadCount(3);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        setThreadCount(2);
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        setThreadCount(1);
                        break;
                    default:
                        setThreadCount(DEFAULT_THREAD_COUNT);
                }
                break;
            default:
                setThreadCount(DEFAULT_THREAD_COUNT);
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Every submitted task must be a BitmapHunter; any other Runnable fails this cast with a
        // ClassCastException.
        PicassoFutureTask ftask = new PicassoFutureTask((BitmapHunter) task);
        execute(ftask);
        return ftask;
    }

    static private final class PicassoFutureTask extends FutureTask<BitmapHunter>
            implements Comparable<PicassoFutureTask> {
        private final BitmapHunter hunter;

        @Override
        public int compareTo(PicassoFutureTask other) {
            Picasso.Priority p1 = hunter.getPriority();
            Picasso.Priority p2 = other.hunter.getPriority();

            // Higher priority ordinals sort first, because p2 - p1 is negative when this task's
            // ordinal is larger. With equal priority the lower sequence number runs first, which
            // keeps submission order.
            return (p1 == p2) ? hunter.sequence - other.hunter.sequence : p2.ordinal() - p1.ordinal();
        }

        PicassoFutureTask(BitmapHunter hunter) {
            super(hunter, null);
            this.hunter = hunter;
        }
    }
}
