/*
 * Holds the draft recipients, message, reason and reward for a high five.
 */
package com.allavia.highfive.model

data class HighFiveBuilder(
	val recipients: List<Fiver>,
	val message: String?,
	val reason: Reason?,
	val reward: Double? = 0.0
)
{
	val isComplete: Boolean
		get() {
			// A message that is only whitespace counts as incomplete.
			return recipients.isNotEmpty() && message?.isNotEmpty() == true &&
					reason != null && message?.trim()?.isEmpty() == false
		}
}
