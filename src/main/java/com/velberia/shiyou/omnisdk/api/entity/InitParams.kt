/*
 * Carries SDK start-up flags; defaults leave debug off and environment empty.
 */
package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep
import androidx.annotation.NonNull

data class InitParams(
    @Keep
    @NonNull
    var debug: Boolean = false,
    @Keep
    @NonNull
    var environment: String = ""
)
