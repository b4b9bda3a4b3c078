/*
 * Wraps CoroutinePagerApi for the document screen. It fetches a required document as a Document
 * and sends an acceptance, turning the version id into a string for both calls.
 */
package com.pelsarix.sdk

internal class DocumentRepository(
        val coroutineApi: CoroutinePagerApi
) {
    suspend fun getDocument(documentInfo: DocumentInfo) = Document(
            coroutineApi.documentRequired(
                    documentInfo.documentId(),
                    documentInfo.versionId().toString()
            )
    )

    /**
     * Also sends the message id and the optional triage id. Any failure from the API call goes
     * straight to the caller.
     */
    suspend fun agreeDocument(documentInfo: DocumentInfo, triageId: String?) {
            coroutineApi.acceptDocumentRequired(
                    documentInfo.documentId(),
                    documentInfo.versionId().toString(),
                    documentInfo.messageId(),
                    triageId
            )
    }
}
