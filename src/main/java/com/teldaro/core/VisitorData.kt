package com.teldaro.core

/**
 * The visitor the server assigned: its token, visitor id and user id.
 */
internal data class VisitorData(val token: String?, val vid: String?, val uid: String?)
