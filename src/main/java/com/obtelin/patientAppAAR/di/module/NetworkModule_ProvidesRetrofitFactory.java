/*
 * Assembles the Retrofit instance from three inputs, a GsonConverterFactory, an
 * RxJava2CallAdapterFactory and an OkHttpClient, each taken from its own provider and passed to
 * NetworkModule.providesRetrofit. The static proxy skips the providers and takes the three values
 * directly, for callers that already hold them. In both paths the module is called on every
 * invocation, and a null Retrofit raises NullPointerException with the fixed message.
 */
package com.obtelin.patientAppAAR.di.module;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The providers are stored unresolved and none is called until get(), so constructing this
   * factory does not build a client, converter or call adapter.
   */
  public NetworkModule_ProvidesRetrofitFactory(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The three providers are called in argument order, converter, then call adapter, then client,
    // before providesRetrofit runs, so an exception from an earlier provider stops the later ones
    // from being asked.
    return Preconditions.checkNotNull(
        module.providesRetrofit(
            gsonConverterFactoryProvider.get(),
            rxJava2CallAdapterFactoryProvider.get(),
            okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesRetrofitFactory create(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvidesRetrofitFactory(
        module,
        gsonConverterFactoryProvider,
        rxJava2CallAdapterFactoryProvider,
        okHttpClientProvider);
  }

  /**
   * Proxies {@link NetworkModule#providesRetrofit(GsonConverterFactory, RxJava2CallAdapterFactory, OkHttpClient)}.
   */
  public static Retrofit proxyProvidesRetrofit(
      NetworkModule instance,
      GsonConverterFactory gsonConverterFactory,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providesRetrofit(gsonConverterFactory, rxJava2CallAdapterFactory, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
