/*
 * Provides Glide's request manager and a Picasso OkHttp3 downloader, both as singletons.
 */
package com.obtelin.patientAppAAR.di.module

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.jakewharton.picasso.OkHttp3Downloader
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
class MediaModule {


    @Provides
    @Singleton
    fun providesGlide(context: Context): RequestManager {


        return Glide.with(context)
    }

    @Provides
    @Singleton
    fun providesOkhttp3Downloader(okHttpClient: OkHttpClient) = OkHttp3Downloader(okHttpClient)

}
