/*
 * Pairs the triage and patient identifiers that identify one chat history.
 */
package com.pelsarix.sdk

data class ChatHistoryInfo(val triageId: String, val patientId: String)
