/*
 * Debug flag and environment name for startup; defaultValue builds a new instance on each access,
 * with debug off.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.annotation.Keep
import androidx.annotation.NonNull

data class InitParams(
    @Keep
    @NonNull
    val debug: Boolean,
    @Keep
    @NonNull
    val environment: String
) {
    companion object {
        val defaultValue: InitParams
            get() = InitParams(false, "")
    }
}
