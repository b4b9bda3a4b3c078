/*
 * DataBody whose only payload is a text string under the JSON key "text".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class MessageDataBody implements DataBody {

    @SerializedName("text")
    private final String text;

    MessageDataBody(String text) {
        this.text = text;
    }

    String text() {
        return text;
    }
}
