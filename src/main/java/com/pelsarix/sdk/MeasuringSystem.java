/*
 * Two unit systems, imperial and metric, as a plain enum.
 */
package com.pelsarix.sdk;

enum MeasuringSystem {
    IMPERIAL,
    METRIC
}
