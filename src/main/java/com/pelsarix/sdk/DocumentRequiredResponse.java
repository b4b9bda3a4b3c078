/*
 * Gson-mapped text for a document-required screen: body text, navigation title, header and button
 * title, each read from the JSON key of the same name.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class DocumentRequiredResponse {

    @SerializedName("text")
    private final String text;
    /**
     * All fields are final and set only here, so the values never change after construction.
     */
    DocumentRequiredResponse(String text, String navTitle, String header, String buttonTitle) {
        this.text        = text;
        this.navTitle    = navTitle;
        this.header      = header;
        this.buttonTitle = buttonTitle;
    }

    @SerializedName("navTitle")
    private final String navTitle;

    String navTitle() {
        return navTitle;
    }

    @SerializedName("header")
    private final String header;

    String header() {
        return header;
    }

    @SerializedName("buttonTitle")
    private final String buttonTitle;

    String buttonTitle() {
        return buttonTitle;
    }

    String text() {
        return text;
    }

}
