/*
 * Unpacks a downloaded magazine archive into the folder that holds the archive, after making sure
 * the articles and images folders exist under the app's downloads/key directory. Entry names are
 * shortened before use, entries that would land outside that folder are dropped, and failure is
 * reported as a Boolean rather than thrown.
 */
package com.jaltabex.presskit.Models

import android.content.Context
import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class Unziper {

    private val TAG = "Unziper"

    /**
     * Returns true once every entry has been read and false on any IOException, which is logged
     * with the key; files written before a failure stay on disk.
     */
    fun unpackZip(zipFile: File, key: String, context: Context): Boolean {
        println("unpackzip")
        val path = zipFile.parent
        var `is`: InputStream? = null
        var os: FileOutputStream? = null
        var zis: ZipInputStream? = null


        // These folders sit under the app's private files directory, whatever folder zipFile is
        // in; mkdirs also creates any missing parent folders.
        val downloadsPath = File(context.filesDir?.absolutePath + File.separator + "downloads" + File.separator + key + "/articles")

        if(!downloadsPath.exists()){
            downloadsPath.mkdirs()
        }

        val downloadsPathImg = File(context.filesDir?.absolutePath + File.separator + "downloads" + File.separator + key + "/images")

        if(!downloadsPathImg.exists()){
            downloadsPathImg.mkdirs()
        }
        println("ici + $path")
        try {
            /**
             * Dezip zip file
             */
            `is` = FileInputStream(zipFile)

            zis = ZipInputStream(BufferedInputStream(`is`))
            var ze: ZipEntry? = null
            var count = 0
            val buffer = ByteArray(1024)
            // The canonical form resolves "." and ".." segments and symbolic links, so the prefix
            // check below compares real locations.
            val baseDir = File("$path").canonicalPath
            while (true) {
                ze = zis.getNextEntry()
                if (!(ze != null)) break
                var fileName = ze.getName()


                println("bug")
                println(fileName)

                // replace removes every occurrence, not only a leading one. With key "abc",
                // "./PressEngine/abc/toc.json" becomes "PressEngine/abc/toc.json" and then
                // "toc.json", written directly into the archive's folder.
                fileName = fileName.replace("./","")
                fileName = fileName.replace("PressEngine/${key}/","")

                println(fileName)

                // Skip entries that would be written outside the extraction folder
                val targetPath = File(path + File.separator + fileName).canonicalPath
                // Adding the separator stops a sibling such as "base2" from counting as inside
                // "base"; the base folder itself is let through.
                if (targetPath != baseDir && !targetPath.startsWith(baseDir + File.separator)) continue

                if (!ze.isDirectory())
                {
                    // FileOutputStream creates no parent folders, so a file entry can only be
                    // written if its folder already exists, for example from an earlier directory
                    // entry.
                    os = FileOutputStream(path + File.separator + fileName)

                    while (true) {
                        // Reads at most 1024 bytes of the current entry; -1 marks the end of this
                        // entry, not of the archive.
                        count = zis.read(buffer)
                        if (!(count != -1)) break
                        os!!.write(buffer, 0, count)
                        if (fileName == "${key}/toc.json") {
                            println("count = $count")
                            println(buffer.toString())
                        }
                    }
                    os!!.close()
                    zis.closeEntry()
                }
                else
                {
                    println("directory")
                    val fmd = File(path + File.separator + fileName)
                    fmd.mkdirs()
                }
            }
            zis.close()
            return true
        } catch (e: IOException) {
            Log.e(TAG, "An error occurred while unpacking downloaded magazine (key : $key)" + e)
            return false
        } finally {
            `is`?.close()
            zis?.close()
            os?.flush()
            os?.close()
        }

    }
}
