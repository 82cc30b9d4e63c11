/*
 * Blocking download of one URL into a file: the HttpURLConnection is wrapped by Firebase
 * Performance for network tracing, the body is streamed through a 1 MiB buffer, and the connection
 * is disconnected in finally. Both streams sit in use blocks, so they close even when a read or
 * write throws.
 */
package com.obtelin.patientAppAAR.commons

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

object FileDownloader {
    /**
     * directory is used as the output file path. Returns true once the response body is written;
     * an error (an error status, a failed connection or transfer) is printed and gives false.
     */
    fun downloadFile(fileUrl: String?, directory: File?): Boolean {
        try {
            val url = URL(fileUrl)
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            try {
                urlConnection.connect()
                // HttpURLConnection throws here for error statuses (404 gives
                // FileNotFoundException), so no output file is opened in that case.
                val inputStream = urlConnection.inputStream
                inputStream.use {
                    // Opening the stream truncates an existing file, so a previous download at
                    // that path is overwritten.
                    val fileOutputStream = FileOutputStream(directory)
                    fileOutputStream.use {
                        val totalSize = urlConnection.contentLength
                        val buffer = ByteArray(MEGABYTE)
                        var bufferLength: Int
                        // read returns -1 at end of stream; each pass writes at most 1,048,576
                        // bytes.
                        while (inputStream.read(buffer).also { bufferLength = it } > 0) {
                            fileOutputStream.write(buffer, 0, bufferLength)
                        }
                        fileOutputStream.close()
                    }
                }
                // Returning inside try still runs the finally block, so the connection is
                // disconnected on success as well.
                return true
            } finally {
                urlConnection.disconnect()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    private const val MEGABYTE = 1024 * 1024
}
