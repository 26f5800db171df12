/*
 * Empty Glide module whose annotation lets Glide's annotation processor generate the app's Glide
 * API.
 */
package com.eldaria.sugarnest_agent;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {
}
