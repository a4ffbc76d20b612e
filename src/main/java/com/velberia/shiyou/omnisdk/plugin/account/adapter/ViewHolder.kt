/*
 * Holds one history row's looked-up views so that recycled rows skip findViewById.
 */
package com.velberia.shiyou.omnisdk.plugin.account.adapter

import android.widget.ImageView
import android.widget.TextView

class ViewHolder {
    var ivIcon: ImageView? = null
    var tvShowName: TextView? = null
    var tvTime: TextView? = null
    var ivCurrent: ImageView? = null
}
