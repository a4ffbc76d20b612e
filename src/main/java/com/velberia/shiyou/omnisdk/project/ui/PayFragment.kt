package com.velberia.shiyou.omnisdk.project.ui

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.PayResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayApiFailure
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.project.R
import com.velberia.shiyou.omnisdk.project.notifyDelivered
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 支付界面：支付进行中时盖住游戏，支付成功后等服务端确认发货；未确认时可重试或关闭。
 */
@Suppress("DEPRECATION")
class PayFragment : Fragment(), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    /** While true the pay screen stays up. */
    var noClose = true

    /** The pay plugin's success code, passed on once the server has delivered. */
    var codeMsg: Pair<Int, String>? = null

    var order: Order? = null

    private var progress: View? = null
    private var tryButton: View? = null
    private var closeButton: View? = null

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        order = arguments?.getParcelable(PAY_PARAM_ORDER)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this, PayFragmentBackCallback())
        OmniBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.omni_pay_fragment, container, false)
        progress = view.findViewById(R.id.omni_pay_progress)
        tryButton = view.findViewById(R.id.omni_pay_try_button)
        closeButton = view.findViewById(R.id.omni_pay_close_button)
        tryButton?.setOnClickListener {
            showTryButton(false)
            lifecycleScope.launch(Dispatchers.IO) { runPayFlow(this) }
        }
        closeButton?.setOnClickListener {
            // Paid but not delivered: the game hears a failure; the workers deliver it later.
            OmniBus.postPayApiFailure(PayResult(OmniResponseCode.payNotifyServiceFailed, null, order))
            noClose = false
            dismissPayUI("closeButton")
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        OmniBus.unregister(this)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    fun showTryButton(show: Boolean) {
        val buttons = if (show) View.VISIBLE else View.GONE
        tryButton?.visibility = buttons
        closeButton?.visibility = buttons
        progress?.visibility = if (show) View.GONE else View.VISIBLE
    }

    fun dismissPayUI(from: String) {
        LogUtils.i("PayFragment# ", "dismissPayUI from $from, noClose: $noClose")
        if (noClose || !isAdded) return
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    /** 1 or 3: delivered; 2: not delivered, retry. */
    suspend fun notifyServiceDeliver(ctx: Context): Int = order?.let { notifyDelivered(ctx, it.orderId) } ?: 2

    @OmniSubscribe(eventType = "project_pay_success")
    fun onPaySuccess(payResult: PayResult) {
        // Every pay screen hears every result: each keeps to its own order.
        if (payResult.order?.orderId != order?.orderId) return
        codeMsg = payResult.sdkCodeMsg
        order = payResult.order ?: order
        lifecycleScope.launch(Dispatchers.IO) { runPayFlow(this) }
    }

    @OmniSubscribe(eventType = "project_pay_failure")
    fun onPayFailure(payResult: PayResult) {
        if (payResult.order != null && payResult.order.orderId != order?.orderId) return
        noClose = false
        dismissPayUI("onPayFailure ${payResult.sdkCodeMsg}")
    }

    @OmniSubscribe(eventType = "project_pay_cancel")
    fun onPayCancel() {
        noClose = false
        dismissPayUI("onPayCancel")
    }
}
