package com.obbevex.awards_system_audit.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point for interacting with Glide for Applications, as Glide's annotation processor
 * generates it. Every with(...) returns GlideRequests because com.bumptech.glide.
 * GeneratedAppGlideModuleImpl gives Glide a GeneratedRequestManagerFactory that builds them.
 *
 * @see Glide
 */
public final class GlideApp {
    private GlideApp() {
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    /**
     * @see Glide#with(Activity)
     */
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
