/*
 * The TeldaRo object implements these by delegation, so apps call them on TeldaRo itself.
 */
package com.teldaro

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * The SDK's public calls; TeldaRoImpl carries them out.
 */
interface TeldaRoInterface {

    fun configure(context: Context, environment: String)

    fun getVisitorIdentifier(): Int?

    fun getVisitorIdentifierString(): String?

    fun logout()

    fun presentDebugSurvey(fragmentActivity: FragmentActivity)

    fun presentSurvey(fragmentActivity: FragmentActivity)

    /**
     * The callback may be null when the caller wants no SurveyState back; the same holds for
     * track.
     */
    fun presentSurveyWithId(surveyId: String, callback: ((SurveyState) -> Unit)?)

    fun setEmailAddress(emailAddress: String)

    fun setLocale(locale: String)

    fun setUserIdentifier(identifier: String)

    /**
     * The overload is picked by the value's static type: setVisitorAttribute("plan", 3) takes the
     * Int one.
     */
    fun setVisitorAttribute(key: String, value: Int)

    fun setVisitorAttribute(key: String, boolean: Boolean)

    fun setVisitorAttribute(key: String, value: String)

    fun track(event: String, callback: ((SurveyState) -> Unit)?)
}
