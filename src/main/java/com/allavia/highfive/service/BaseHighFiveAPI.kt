package com.allavia.highfive.service

import com.allavia.highfive.model.ConnectedFiver
import com.allavia.highfive.model.HighFiveConfig
import com.allavia.highfive.model.Reason
import com.allavia.highfive.utility.AppPreferences

/**
 * This is the base class that a [HighFiveAPI] can extend that deals with low level code shared by all the API implementations
 */
abstract class BaseHighFiveAPI : HighFiveAPI, Reason.ReasonProvider {

    companion object {
        /**
         * String for storing the Fiver settings
         */
        const val FIVER = "fiver"

        /**
         * String for storing the Configuration ([HighFiveConfig])
         */
        const val CONFIG = "config"

        /**
         * Legacy String key for the [AppPreferences] validated status
         */
        const val VALIDATEDOLD = "validated"

        /**
         * This is the String key for the [AppPreferences] to store the validated status
         */
        const val VALIDATEDNEW = "validated"
    }

    /**
     * Runs before any subclass initialiser, so the reason provider is registered while the
     * subclass is still only partly built.
     */
    init {
        Reason.initialise(this)
    }

    /**
     * Returns whether the user has validated their account
     */
    override val validated: Boolean
        get() = AppPreferences.shared?.getBoolean(VALIDATEDOLD, false) ?: false || AppPreferences.shared?.getBoolean(
            VALIDATEDNEW, false) ?: false

    /**
     * This returns the instance of the [Reason.ReasonProvider]
     */
    override val reasonProvider: Reason.ReasonProvider
        get() = this

    /**
     * This returns the current [HighFiveConfig]
     */
    override var config: HighFiveConfig?
        get() {
            // Null when preferences are not available yet or nothing is stored under CONFIG.
            return AppPreferences.shared?.getObject(CONFIG, null, HighFiveConfig::class.java)
        }
        set(value) {
            // A null value removes the stored configuration
            if (value != null) {
                AppPreferences.shared?.setObject(CONFIG, value)
            } else {
                AppPreferences.shared?.remove(CONFIG)
            }
        }

    /**
     * Holds onto the current Fiver
     */
    override var fiver: ConnectedFiver? = AppPreferences.shared?.getObject(FIVER, null, ConnectedFiver::class.java)
        /**
         * Read from preferences only once, at construction, under FIVER. Only subclasses and reset
         * may replace it afterwards.
         */
        protected set

    /**
     * The [Reason] used when no other reason is chosen
     */
    override val defaultReason: Reason = Reason("", "Well Done", null, null, true)

    /**
     * Whether it is at a stage that the current Fiver can validate them
     */
    override val canAuthenticate: Boolean
        get() = fiver != null

    /**
     * This resets the underlying system
     */
    override fun reset() {
        fiver = null
        // The stored copies are left alone when preferences are not available.
        AppPreferences.shared?.let { appPreferences ->
            appPreferences.setBoolean(VALIDATEDNEW, false)
            appPreferences.setBoolean(VALIDATEDOLD, false)
            appPreferences.setObject(FIVER, null)
            appPreferences.setObject(CONFIG, null)
        }
    }

    /**
     * This returns the full list of [Reason]
     * @return [List] of [Reason]
     */
    override val reasons: List<Reason>
        get() = config?.activeReasons ?: arrayListOf()

    /**
     * This returns specific [Reason]
     * @param fromCode this is the String code that identifies a specific [Reason]
     * @return A single [Reason]
     */
    override fun reason(fromCode: String): Reason? {
        // Returns the first active reason whose id matches. Returns null when none matches or no
        // config is stored, because reasons is then empty.
        return reasons.filter { it.id == fromCode }.firstOrNull()
    }

}
