/*
 * Holds one history entry's id, creation date, first participant name and avatar, built from a
 * TriageHistoryResponse.
 */
package com.pelsarix.sdk

import java.text.ParseException

internal data class EncounterHistoryUIModel(
  val id: String? = null,
  val date: String? = null,
  val name: String? = null,
  val avatar: String? = null
) {

  constructor(triageHistoryResponse: TriageHistoryResponse) : this(
      triageHistoryResponse.id(),
      triageHistoryResponse.createdAt(),
      triageHistoryResponse.firstParticipant()?.displayName() ?: "",
      triageHistoryResponse.firstParticipant()?.avatar()
  )

  /**
   * Parses date with the millisecond, literal-Z pattern and formats it in medium style; a
   * ParseException yields an empty string.
   */
  fun shortDate(): String {
    return try {
      val parsedDate =
        DateUtils.formatWith("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(date)
      LocalDateUtils.dateMedium(parsedDate)
    } catch (e: ParseException) {
      ""
    }
  }
}
