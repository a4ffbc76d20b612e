/*
 * Backs the list of previously used accounts on the switch-account screen. Each row shows an
 * account-type icon, a display name and a relative last-login time, and only the first row shows a
 * current marker. getView inflates a row once, keeps its views in a ViewHolder stored as the
 * view's tag, and rebinds that holder each time the row is reused. The name and time text are
 * worked out per row from the User and from the curTimestamp fixed at construction, so times are
 * relative to that moment and not to when the row is drawn.
 */
package com.velberia.shiyou.omnisdk.plugin.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.velberia.shiyou.omnisdk.basic.getDrawable
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.getAccountImageDrawable
import com.velberia.shiyou.omnisdk.plugin.account.R
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniSwitchEntryFragment

import okhttp3.internal.format
import com.velberia.shiyou.omnisdk.plugin.account.OmniLoginType

/**
 * The order of list matters, because the item at index 0 is the one marked as current.
 */
class HistoryAccountAdapter constructor(
    private val fragment: OmniSwitchEntryFragment,
    private val curTimestamp: Long,
    private val list: List<User>
) : BaseAdapter() {

    companion object {
        const val TAG = "HistoryAccountAdapter# "
    }

    // Long names keep their first 11 and last 6 characters
    private fun formatNickName(name: String): String =
        if (name.length > 18) {
            name.substring(0, 11) + "..." +
                    name.substring(name.length - 6, name.length)
        } else name

    private fun getShowTimeText(timestamp: Long): String {
        // The divisions below treat the difference as seconds. A timestamp later than curTimestamp
        // gives a negative diff and falls into the now branch.
        val diff = curTimestamp - timestamp
        val minutes = diff / 60
        val hours = minutes / 60
        val days = hours / 24

        // The first branch whose limit is not reached wins. For example, diff 7200 gives minutes
        // 120 and hours 2, so the hours string is filled with 2. Thirty days or more falls through
        // to the long-time text.
        return when {
            diff < 60 -> fragment.getString(R.string.omni_account_history_time_now)
            minutes < 60 -> format(
                fragment.getString(R.string.omni_account_history_time_minutes),
                minutes.toString()
            )
            hours < 24 -> format(
                fragment.getString(R.string.omni_account_history_time_hours),
                hours.toString()
            )
            days < 30 -> format(
                fragment.getString(R.string.omni_account_history_time_days),
                days.toString()
            )
            else -> fragment.getString(R.string.omni_account_history_time_long_time)
        }
    }

    override fun getCount(): Int = list.size

    override fun getItem(index: Int): Any = list[index]

    override fun getItemId(index: Int): Long = index.toLong()

    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: ViewHolder

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // four views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(fragment.requireContext()).inflate(
                R.layout.omni_account_option_switch_account_item_layout, null
            )
            holder.ivIcon =
                    view.findViewById(R.id.omni_account_option_switch_account_item_layout_iv_icon)
            holder.tvShowName =
                    view.findViewById(R.id.omni_account_option_switch_account_item_layout_tv_text)
            holder.tvTime =
                    view.findViewById(R.id.omni_account_option_switch_account_item_layout_tv_time)
            holder.ivCurrent =
                    view.findViewById(R.id.omni_account_option_switch_account_item_layout_iv_current)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // This is set on every bind, not only on inflate, because a recycled row may have shown
        // index 0 before.
        holder.ivCurrent?.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE

        val user = list[index]

        holder.ivIcon?.setImageDrawable(
            getAccountImageDrawable(user.type).getDrawable(fragment.requireContext())
        )

        // Guest names come from the guest resource filled with cpUid. Guest and normal names then
        // both go through the same length cap.
        holder.tvShowName?.text = formatNickName(
            if (user.type == OmniLoginType.GUEST) {
                format(
                    fragment.getString(R.string.omni_account_history_guest_show_name), user.cpUid
                )
            } else {
                user.showName
            }
        )

        holder.tvTime?.text = getShowTimeText(user.lastLoginTimestamp)

        return view
    }
}
