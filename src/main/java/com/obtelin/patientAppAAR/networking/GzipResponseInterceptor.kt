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
        // Only the presence of Accept-Encoding is checked, not its value.
        val Accept = chain.request().header("Accept-Encoding") != null
        if (Accept) {
            Log.d(Tag.TAG, "Accept-Encoding : True")
            // The rebuilt response only yields its request. Proceeding sends that request again,
            // and the second response is returned without decompression.
            val requestt = response.newBuilder()
                .headers(response.headers())
                .body( ungzip(response.body())).
                build().request()
            return chain.proceed(requestt)

        } else Log.d(Tag.TAG, "Accept-Encoding : False")
        return response
    }
}
