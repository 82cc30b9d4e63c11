/*
 * Supplies Glide's RequestManager by passing a Context to MediaModule.providesGlide. get() takes
 * that Context from the held provider, while the static proxy takes one from the caller. In either
 * path, a null from the module becomes a NullPointerException instead of being returned.
 */
package com.obtelin.patientAppAAR.di.module;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_ProvidesGlideFactory implements Factory<RequestManager> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  public MediaModule_ProvidesGlideFactory(
      MediaModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestManager get() {
    // The Context provider is resolved here rather than in the constructor, so the Context binding
    // is only asked for when a RequestManager is actually requested.
    return Preconditions.checkNotNull(
        module.providesGlide(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaModule_ProvidesGlideFactory create(
      MediaModule module, Provider<Context> contextProvider) {
    return new MediaModule_ProvidesGlideFactory(module, contextProvider);
  }

  /** Proxies {@link MediaModule#providesGlide(Context)}. */
  public static RequestManager proxyProvidesGlide(MediaModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesGlide(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
