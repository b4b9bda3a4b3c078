/*
 * Gson-mapped message envelope holding a DataBody payload under "data", a type string and a
 * clientMessageId.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class MessageBody {

    @SerializedName("data")
    private final DataBody data;

    @SerializedName("type")
    private final String type;

    @SerializedName("clientMessageId")
    private final String clientMessageId;

    MessageBody(DataBody data, String type, String clientMessageId) {
        this.data = data;
        this.type = type;
        this.clientMessageId = clientMessageId;
    }

    /**
     * The payload comes first, then the type, then the client message id.
     */
    static MessageBody create(DataBody body, String type, String clientMessageId) {
        return new MessageBody(body, type, clientMessageId);
    }

    /**
     * This accessor is named body but returns the field serialized under the key "data".
     */
    DataBody body() {
        return this.data;
    }

    String clientMessageId(){
        return this.clientMessageId;
    }

    String type() {
        return this.type;
    }
}
