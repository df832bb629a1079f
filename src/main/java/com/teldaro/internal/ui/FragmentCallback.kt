package com.teldaro.internal.ui

/**
 * Told when the survey sheet is done with its survey.
 */
internal interface FragmentCallback {

    fun didFinish()
}
