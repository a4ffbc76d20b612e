/*
 * Parcelable data class holding three strings, so it can travel in Intent extras or Bundles.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PayUrl(
    val order: String,
    val channelPayNotify: String,
    val saveChannelOrderId: String
) : Parcelable
