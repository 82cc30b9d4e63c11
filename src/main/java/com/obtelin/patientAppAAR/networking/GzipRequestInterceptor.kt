/*
 * Gzips outgoing request bodies and decodes replies, with both steps keyed on whether the request
 * has an Accept header. With that header and a body, intercept swaps the body for a gzip wrapper
 * and sets chunked gzip JSON headers; otherwise the request is rebuilt unchanged. After
 * proceeding, the reply body goes through ungzip, which reads it fully and inflates it only if it
 * starts with the gzip magic bytes.
 */
package com.obtelin.patientAppAAR.networking

import android.util.Log
import com.google.android.gms.common.util.IOUtils
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.BufferedSource
import okio.GzipSink
import okio.GzipSource
import okio.Okio

class GzipRequestInterceptor : Interceptor {
    object Tag {
        const val TAG = "GzipRequestInterceptor"
    }

    /**
     * Compression is lazy: nothing is deflated until OkHttp calls writeTo while sending, and the
     * original content type passes through.
     */
    private fun gzip(body: RequestBody): RequestBody {

        return object : RequestBody() {
            // The compressed length is not known up front, so the body is sent chunked
            override fun contentLength(): Long {
                return -1
            }

            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun writeTo(sink: BufferedSink) {
                // Closing the wrapper finishes deflation and writes the gzip trailer, and without
                // that close the server receives a truncated stream.
                val gzipSink = Okio.buffer(GzipSink(sink))
                body.writeTo(gzipSink)
                gzipSink.close()
            }
        }
    }

    /**
     * The false path assumes a non-null, gzip-encoded body and wraps the source lazily, while the
     * true path reads everything in memory and decompresses it only when it is gzip data.
     */
    private fun ungzip(isEncode: Boolean, body: ResponseBody?): ResponseBody? {
        return if (!isEncode) {
            object : ResponseBody() {
                override fun contentLength(): Long {
                    return -1
                }

                override fun contentType(): MediaType? {
                    return body!!.contentType()
                }

                override fun source(): BufferedSource {
                    return Okio.buffer(GzipSource(body!!.source()))
                }
            }
        } else {
            val bytes: ByteArray = body!!.bytes()
            // Gzip data starts with 0x1f 0x8b, so a plain JSON reply starting with '{' is returned
            // as a new body over the already-read bytes.
            if (bytes.size < 2 || bytes[0] != 0x1f.toByte() || bytes[1] != 0x8b.toByte()) {
                return ResponseBody.create(body.contentType(), bytes)
            }
            val inputStream: InputStream = ByteArrayInputStream(bytes)
            val newStream: ByteArray =
                IOUtils.toByteArray(GZIPInputStream(inputStream))
            // The inflated bytes are decoded as UTF-8 and re-encoded by OkHttp using the original
            // content type's charset.
            ResponseBody.create(body.contentType(), String(newStream))
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // Any Accept value counts, and this one flag drives both request compression and response
        // decoding.
        val Accept = originalRequest.header("Accept") != null
        val newRequest: Request.Builder
        // A request without a body goes out unchanged, with no chunked or gzip headers.
        if (Accept && originalRequest.body() != null) {
            Log.d(Tag.TAG, "Accept-Encoding : True")
            newRequest = originalRequest.newBuilder()
                .headers(originalRequest.headers())
                .header("Transfer-Encoding", "chunked")
                .header("Content-Encoding", "gzip")
                .header("content-type", "application/json; charset=utf-8")
                .method(
                    originalRequest.method(),
                    gzip(originalRequest.body()!!)
                )
        } else {
            Log.d(Tag.TAG, "Accept-Encoding : False")

            newRequest = originalRequest.newBuilder()
                .headers(originalRequest.headers())
                .method(
                    originalRequest.method(),
                    originalRequest.body()
                )
        }
        val newResponse: Response = chain.proceed(newRequest.build())

        // A rebuilt response is always built, but without an Accept header it is dropped and the
        // original returned, and its lazy wrapper never touches the body.
        return (newResponse.newBuilder().headers(newResponse.headers())
            .body(ungzip(Accept, newResponse.body())).build()).let { response ->
            return if (originalRequest.header("Accept") != null) response
            else newResponse
        }
    }
}
