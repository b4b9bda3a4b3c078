/*
 * Lets a message compare its group with another, possibly null, message and record whether it is
 * grouped.
 */
package com.pelsarix.sdk;

import androidx.annotation.Nullable;

interface GroupingMessage {

    boolean isSameGroupAs(@Nullable GroupingMessage otherMessage);

    void setGrouped(boolean isGrouped);
}
