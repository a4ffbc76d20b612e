/*
 * Shows a bottom-docked sheet of share platforms read from the launching intent and passes the
 * chosen platform to ShareManager. onCreate reads the platform list and the ShareParam from the
 * bundle, then normalizes the platform names. If either value is missing it calls failedAndExit;
 * otherwise initialize either shares directly or fills a four-column grid through the inner
 * adapter. share prefers the activity and callback cached on ShareManager and clears both after
 * use, while failedAndExit reports a failure to the cached callback first. The back key, taps on
 * the root view and touches outside the window all end in failedAndExit.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.getDrawableId
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.getStringId
import com.velberia.shiyou.omnisdk.basic.getSafeBundleExtra
import com.velberia.shiyou.omnisdk.basic.toSafeLowercase
import com.velberia.shiyou.omnisdk.basic.view.BaseActivity
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.manager.ShareManager
import com.velberia.shiyou.omnisdk.project.utils.ActivityViewDelegate

class OmniShareEntryActivity : BaseActivity() {

    private val TAG = "OmniShareEntryActivity# "

    /**
     * Used as the content layout and passed to ActivityViewDelegate for each delegated view below.
     */
    private val rootLayoutName = "omni_share_entry_activity"

    // 平台分享选项列表
    private val optionRecyclerView: RecyclerView by ActivityViewDelegate(rootLayoutName)

    /**
     * Column count of the grid; with five platforms, the fifth wraps onto a second row.
     */
    private val gridSpanCount = 4

    // 根布局
    private val rootView: ViewGroup by ActivityViewDelegate(rootLayoutName)

    // 分享的参数
    private var currentShareParam: ShareParam? = null

    // 分享选项，小写字母
    private var platformOptions = mutableListOf<String>()

    /**
     * Item view ids are formed by appending suffixes to this name, e.g.
     * "omni_share_option_item_layout_share_iv".
     */
    private val shareOptionItemLayout = "omni_share_option_item_layout"

    /**
     * Resolved lazily, on first use from the adapter, after onCreate has set up the activity.
     */
    private val itemLayoutId by lazy {
        getLayoutId(shareOptionItemLayout, baseContext)
    }

    private val shareIvId by lazy {
        getId("${shareOptionItemLayout}_share_iv", baseContext)
    }

    private val shareTvId by lazy {
        getId("${shareOptionItemLayout}_share_tv", baseContext)
    }

    /**
     * 获取分享状态回调失败或者内部逻辑出问题结束前，通知回调ResponseCallback.onFailure
     * @param t Pair<Int, String> 错误码与错误原因
     */
    private fun failedAndExit(t: Pair<Int, String> = OmniResponseCode.shareFailed) {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $TAG", "failedAndExit(...) called, $t")
        }
        // The cached callback gets the failure before its reference and the cached activity
        // reference are cleared.
        ShareManager.instance.cacheCallback?.get()?.onFailure(t)
        ShareManager.instance.cacheCallback?.clear()
        ShareManager.instance.cacheActivity?.clear()
        finish()
    }

    /**
     * 调用SDK的分享功能
     * @param shareChannel String 具体的分享平台
     */
    private fun share(shareChannel: String) {
        // Both cached references must resolve; if either is missing, the fallback below uses this
        // activity as host with a local callback.
        val cacheActivity = ShareManager.instance.cacheActivity?.get()
        val cacheCallback = ShareManager.instance.cacheCallback?.get()
        // 优先使用缓存的Activity和回调
        if (cacheActivity != null && cacheCallback != null) {

            // currentShareParam is non-null here, because both callers (initialize and the item
            // click) run only after onCreate checked it.
            ShareManager.instance.share(cacheActivity, shareChannel, currentShareParam!!, cacheCallback)
            // The cached references are cleared after the hand-off, and the picker closes without
            // waiting for the share result.
            ShareManager.instance.cacheActivity?.clear()
            ShareManager.instance.cacheCallback?.clear()
            finish()
            return
        }

        // 再次创建一个回调对象
        ShareManager.instance.share(this@OmniShareEntryActivity, shareChannel, currentShareParam!!, object : ResponseCallback {
            override fun onSuccess() {
                finish()
            }

            override fun onFailure(responseCode: Pair<Int, String>) {
                failedAndExit()
            }
        })
    }

    /**
     * 处理平台数，如果只有1个分享平台，则不显示UI直接分享
     */
    private fun initialize() {
        // With exactly one platform the picker is hidden and that platform is shared at once.
        if (platformOptions.size == 1) {
            rootView.visibility = View.GONE
            share(platformOptions.single())
            return
        }
        rootView.visibility = View.VISIBLE
        // A tap that reaches the root view itself is treated as a cancel and reported as a
        // failure.
        rootView.setOnClickListener {
            failedAndExit()
        }

        optionRecyclerView.layoutManager = GridLayoutManager(this, gridSpanCount)
        optionRecyclerView.adapter = PlatformOptionsAdapter()
        optionRecyclerView.adapter!!.notifyDataSetChanged()

    }

    /**
     * Reads platformOptions directly, so it shows the list as onCreate built it.
     */
    inner class PlatformOptionsAdapter: RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int = platformOptions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layout = LayoutInflater.from(baseContext).inflate(itemLayoutId, parent, false)
            return ViewHolder(layout)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val platform = platformOptions[position]
            // "system" gets a fixed icon; another name such as "foo" looks up
            // "omni_foo_account_icon", and the icon is left unset when the id is not positive.
            if (isSystemPlatform(platform)) {
                holder.shareOptionIv.setImageResource(getDrawableId("omni_system_share_icon", baseContext))
            }
            else {
                getDrawableId("omni_${platform}_account_icon", baseContext).takeIf { it > 0 }
                    ?.let { holder.shareOptionIv.setImageResource(it) }
            }
            holder.shareOptionIv.setOnClickListener { share(platform) }

            // Without a matching string resource the label is the name with its first letter
            // capitalized, so "foo" becomes "Foo".
            getStringId("omni_share_with_${platform}_text", baseContext).takeIf { it > 0 }
                ?.let { holder.shareOptionTv.setText(it) }
                ?: holder.shareOptionTv.setText(toFirstUpperCase(platform))

        }

        /**
         * Every position gets its own view type, so holders are never reused across positions.
         */
        override fun getItemViewType(position: Int): Int = position

    }

    /**
     * The views are found by ids resolved at runtime; the casts throw if an id names a different
     * widget type.
     */
    inner class ViewHolder(itemLayout: View): RecyclerView.ViewHolder(itemLayout) {

        val shareOptionIv: ImageView = itemLayout.findViewById<View>(shareIvId) as ImageView

        val shareOptionTv: TextView = itemLayout.findViewById<View>(shareTvId) as TextView

    }

    private fun isSystemPlatform(platform: String): Boolean {
        return platform == "system"
    }

    /**
     * Needs a non-empty string; onCreate has already dropped blank entries before any name reaches
     * here.
     */
    private fun toFirstUpperCase(str: String): String {
        val sb = StringBuilder(str)
        sb.replace(0, 1, Character.toUpperCase(sb[0]).toString() + "")
        return sb.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are also forwarded to SdkProject together with this activity.
        SdkProject.instance.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId(rootLayoutName, this))

        // Clearing the decor padding and using full width with BOTTOM gravity docks the window
        // along the bottom edge.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        // The window does not close on its own when touched outside; onTouchEvent reports such
        // touches as failures instead.
        setFinishOnTouchOutside(false)

        // Any exception while reading the bundle ends the activity with the default failure.
        val bundle = try {
            getSafeBundleExtra(intent, "share_bundle_key")
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            failedAndExit()
            return
        }

        // A missing bundle or key gives an empty list, which fails the check further down.
        val list = bundle?.getStringArrayList("share_platform_key") ?: listOf()
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", "platformOptions = $list")
        }
        // Example: [" Foo ", "SYSTEM", "", "bar"] becomes ["foo", "bar", "system"]. Blank entries
        // are dropped, names are trimmed and lowercased, "system" is moved last, and repeated
        // system entries collapse to one.
        var system = ""
        platformOptions.clear()
        list.forEach {
            if (it.trim().isNotBlank()) {
                val temp = it.trim().toSafeLowercase()
                if (isSystemPlatform(temp))
                    system = temp
                else
                    platformOptions.add(temp)
            }
        }
        if (system.isNotBlank())
            platformOptions.add(system)

        // 是否有值
        currentShareParam = bundle?.getSerializable("share_param_key") as? ShareParam
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", "currentShareParam = $currentShareParam")
        }

        if (platformOptions.isEmpty() || currentShareParam == null) {
            failedAndExit()
        }
        else {
            initialize()
        }

    }

    /**
     * 监听back按键，finish页面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // back的状态码
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and reported as a failure; every other key keeps the
            // default handling.
            failedAndExit()
        }
        else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /**
     * A touch outside the window counts as a cancel and is reported as a failure.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isOutsideWindow(event)) {
            failedAndExit()
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun isOutsideWindow(event: MotionEvent): Boolean {
        val decor = window.decorView
        val x = event.x.toInt()
        val y = event.y.toInt()
        // An ACTION_OUTSIDE event counts as outside, and so does an ACTION_DOWN beyond the decor
        // bounds, e.g. y = -5 or x greater than the decor width.
        return event.action == MotionEvent.ACTION_OUTSIDE || (event.action == MotionEvent.ACTION_DOWN
                && (x < 0 || y < 0 || x > decor.width || y > decor.height))
    }

}
