/*
 * Holds the four display strings of a required document as non-null values.
 */
package com.pelsarix.sdk

/**
 * Class wrapping a [DocumentRequiredResponse]
 */
internal data class Document(
    val documentContent: String,
    val navTitle: String,
    val header: String,
    val buttonTitle: String,
) {
    /**
     * Copies each field from the response and turns a null from any accessor into an empty string,
     * so no field of the result is ever null.
     */
    constructor(documentRequiredResponse: DocumentRequiredResponse) : this(
        documentContent = documentRequiredResponse.text().orEmpty(),
        navTitle = documentRequiredResponse.navTitle().orEmpty(),
        header = documentRequiredResponse.header().orEmpty(),
        buttonTitle = documentRequiredResponse.buttonTitle().orEmpty(),
    )
}
