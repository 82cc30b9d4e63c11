/*
 * Builds Picasso's OkHttp3Downloader from an OkHttpClient. get() pulls the client from its
 * provider and hands it to MediaModule.providesOkhttp3Downloader, while the static proxy takes the
 * client directly. Each call reaches the module again, and a null result throws
 * NullPointerException.
 */
package com.obtelin.patientAppAAR.di.module;

import com.jakewharton.picasso.OkHttp3Downloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MediaModule_ProvidesOkhttp3DownloaderFactory
    implements Factory<OkHttp3Downloader> {
  private final MediaModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public MediaModule_ProvidesOkhttp3DownloaderFactory(
      MediaModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OkHttp3Downloader get() {
    // Because the client is fetched on every call, whether repeated downloaders share one
    // OkHttpClient depends on how the supplied provider is scoped, not on this factory.
    return Preconditions.checkNotNull(
        module.providesOkhttp3Downloader(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaModule_ProvidesOkhttp3DownloaderFactory create(
      MediaModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new MediaModule_ProvidesOkhttp3DownloaderFactory(module, okHttpClientProvider);
  }

  /** Proxies {@link MediaModule#providesOkhttp3Downloader(OkHttpClient)}. */
  public static OkHttp3Downloader proxyProvidesOkhttp3Downloader(
      MediaModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providesOkhttp3Downloader(okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
