/*
 * Pairs a zip entry with the file it is extracted to.
 */
package cn.nordalix.util.common

import java.io.File
import java.util.zip.ZipEntry

data class ZipIO(
        val entry: ZipEntry,
        val output: File)
