/*
 * Builds the string-keyed parameter maps attached to tracked events and sends encounter events
 * through Tracker. encounterParams merges the triage id, the state map and, when present, the
 * config map into one HashMap; their key sets do not overlap, so putAll never overwrites an entry.
 * Optional values are left out instead of being stored as null, except allowEndByMember and sdk
 * state, which are put as they are.
 */
package com.pelsarix.sdk

/**
 * Builds parameters for tracked events.
 */
@Suppress("TooManyFunctions")
@InternalPagerApi
internal object TrackUtils {

    @JvmStatic
    fun encounterConfigParams(
        encounterConfig: EncounterConfig
    ) = hashMapOf<String, Any?>(
        "config reason" to encounterConfig.reasonCode,
        "config attributes" to encounterConfig.attributesToString(),
        "allowEndByMember" to encounterConfig.allowEndByMember
    )

    @JvmStatic
    fun encounterParams(encounter: Encounter): HashMap<String, Any?> =
      HashMap<String, Any?>().apply {
        // The "triage id" key is always present, even when the state and the config are null.
        val triageId = encounter.identifier()
        put("triage id", triageId)
        putAll(encounterStateParams(encounter.state()))
        encounter.encounterConfig()?.let { putAll(encounterConfigParams(it)) }
      }

    private fun messageSentParams(
        triageId: String,
        type: String
    ) = hashMapOf<String, Any?>(
        "triage id" to triageId,
        "message type" to type
    )

    /**
     * A null documentInfo, or null fields inside it, produce an empty map or a map without those
     * keys, never null values.
     */
    fun documentInfoParams(documentInfo: DocumentInfo?) = hashMapOf<String, Any?>().apply {
        documentInfo?.let {
            it.documentId()?.let { id -> put("document id", id) }
            it.versionId()?.let { version -> put("version id", version) }
            it.messageId()?.let { msgId -> put("message id", msgId) }
        }
    }

    /**
     * For a null state the map is empty; otherwise "payload" and "sdk state" are always put, and
     * "state" is added only when beState is non-null and StringUtils.isNullOrEmpty reports false
     * for it.
     */
    fun encounterStateParams(
        encounterState: EncounterState?
    ) = hashMapOf<String, Any?>().apply {
        encounterState?.let { state ->
            put("payload", state.toString())
            put("sdk state", state.sdkState)
            state.beState?.let { beState ->
                if (!StringUtils.isNullOrEmpty(beState))
                    put("state", beState)
            }
        }
    }

    fun imageMessageSentParams(triageId: String) = messageSentParams(triageId, "image")

    fun textMessageSentParams(triageId: String) = messageSentParams(triageId, "text")

    /**
     * A null trackEvent is passed on to Tracker.event unchanged; the parameters come from
     * encounterParams.
     */
    fun trackEncounter(trackEvent: TrackEvent?, encounter: Encounter) {
        Tracker
            .event(trackEvent)
            .putAllParam(encounterParams(encounter))
            .track()
    }
}
