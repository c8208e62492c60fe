package com.obbevex.awards_system_audit.base;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 自定义AppGlide
 */
public final class MyAppGlideModule extends AppGlideModule {
}
