/*
 * Single app-level Glide module; it overrides no loading options, so Glide's defaults apply.
 */
package com.elvevan.qqxq.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 全局配置；Glide 的注解处理器据此生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // 不再解析清单文件里的旧式 GlideModule
        return false;
    }
}
