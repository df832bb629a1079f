/*
 * Carries an image's width and height as parsed from an image-info response.
 */
package cn.nordalix.photo.ui.http

data class QiNiuImageInfoResponse(val width: Int, val height: Int)
