package com.obtelin.patientAppAAR.screenModules.home.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point to Glide for this app, with the default Glide configuration (there is no
 * AppGlideModule for Glide's annotation processor to generate one from).
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
