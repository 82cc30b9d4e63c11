package com.obtelin.patientAppAAR.di.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.obtelin.patientAppAAR.application.App;
import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.constants.Constants;
import com.obtelin.patientAppAAR.screenModules.home.model.remote.HomeCallApiService;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP stack of the app graph. The servers run on self-signed certificates, so the client trusts
 * every certificate (getUnsafeOkHttpClient).
 */
@Module
public class NetworkModule {

    @Provides
    @Singleton
    public Cache providesOkhttpCache(Context context) {
        return new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024);
    }

    @Provides
    @Singleton
    public OkHttpClient providesOkHttpClient(Cache cache) {
        return getUnsafeOkHttpClient().newBuilder().cache(cache).build();
    }

    @Provides
    @Singleton
    public GsonConverterFactory providesGsonConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder().setLenient().create());
    }

    @Provides
    @Singleton
    public RxJava2CallAdapterFactory providesRxJavaCallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    /**
     * The base URL is the server saved from the config data, else Constants.AppUrl.API_BASE_URL.
     * Callbacks of enqueued calls run on the main thread, as Retrofit does on Android.
     */
    @Provides
    @Singleton
    public Retrofit providesRetrofit(GsonConverterFactory gsonConverterFactory,
            RxJava2CallAdapterFactory rxJava2CallAdapterFactory, OkHttpClient okHttpClient) {
        String baseUrl = App.Companion.getMContext() != null
                ? new AppPreferences(App.Companion.getMContext()).getAppUrl()
                : Constants.AppUrl.INSTANCE.getAPI_BASE_URL();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    @Provides
    @Singleton
    public HomeCallApiService homeApiService(Retrofit retrofit) {
        return retrofit.create(HomeCallApiService.class);
    }

    public OkHttpClient getUnsafeOkHttpClient() {
        try {
            @SuppressLint("TrustAllX509TrustManager")
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
