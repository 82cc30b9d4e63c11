/*
 * Inflates gzip replies lazily after the call proceeds. A reply is wrapped only when the request
 * has an Accept-Encoding header and the response's Content-Encoding is gzip, compared ignoring
 * case; any other response is returned untouched.
 */
package com.obtelin.patientAppAAR.networking

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.GzipSource
import okio.Okio

class GzipResponseInterceptor : Interceptor {
    object Tag {
        const val TAG = "GzipResponseInterceptor"
    }

    /**
     * Inflation happens only when a consumer reads source(), and the length is -1 because the
     * inflated size is unknown.
     */
    private fun ungzip(body: ResponseBody?): ResponseBody? {
        return object : ResponseBody() {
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
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Any Accept-Encoding value counts, even one that does not name gzip.
        val Accept = chain.request().header("Accept-Encoding") != null
        // An uncompressed reply is returned as it is.
        if (Accept && "gzip".equals(response.header("Content-Encoding"), ignoreCase = true)) {
            Log.d(Tag.TAG, "Accept-Encoding : True")
            // The rebuilt response wraps the original body in a decompressing source
            // and is returned in place of the original response.
            val requestt = response.newBuilder()
                .headers(response.headers())
                .body( ungzip(response.body())).
                build()
            return requestt

        } else Log.d(Tag.TAG, "Accept-Encoding : False")
        return response
    }
}
