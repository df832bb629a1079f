package cn.nordalix.photo.ui.http

/**
 * Holds only the location read from the photo's EXIF response; either coordinate is null when the
 * photo has none.
 */
data class QiniuExif(val latitude: Double?, val longitude: Double?)
