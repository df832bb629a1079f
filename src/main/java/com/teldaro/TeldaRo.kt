package com.teldaro

import com.teldaro.core.TeldaRoImpl

/**
 * The SDK's entry point: one TeldaRoImpl for the whole process.
 */
object TeldaRo : TeldaRoInterface by TeldaRoImpl()
