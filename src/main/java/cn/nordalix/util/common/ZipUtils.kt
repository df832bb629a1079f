/*
 * Extracts every file entry of a zip archive into a target folder, defaulting to a folder beside
 * the archive named after it without extension, so /data/a.zip gives /data/a. Entries flow lazily
 * through the sequence, so each one is checked, given its parent folders and written before the
 * next is read.
 */
package cn.nordalix.util.common

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

object ZipUtils {

   fun unpackZip(zipFile: File, file: File?) {
      val rootFolder = file
         ?: File(zipFile.absoluteFile.parentFile, zipFile.nameWithoutExtension)

      if (!rootFolder.exists()) {
         rootFolder.mkdirs()
      }

      ZipFile(zipFile).use { zip ->
         zip
            .entries()
            .asSequence()
            .map { it ->
               val outputFile = File(rootFolder.absolutePath + File.separator + it.name)
               // Refuse entries whose path leads outside the target folder
               val rootPath = rootFolder.canonicalPath
               val outputPath = outputFile.canonicalPath
               // An entry named ../x resolves to /data/x, which neither equals /data/a nor starts
               // with /data/a/, so extraction stops, keeping files already written.
               if (outputPath != rootPath && !outputPath.startsWith(rootPath + File.separator)) {
                  throw IOException("Zip entry is outside of the target folder: " + it.name)
               }
               return@map ZipIO(
                  it,
                  outputFile)
          }
           .map {
               val parentFolder = it.output.parentFile
               if (parentFolder != null && !parentFolder.exists()) {
                   parentFolder.mkdirs()
               }
               return@map it
            }
            .filter { !it.entry.isDirectory }
            .forEach { (entry, output) ->
               zip.getInputStream(entry).use { input ->
                  FileOutputStream(output).use {
                     input.copyTo(it)
                  }
               }
            }
      }
   }
}
