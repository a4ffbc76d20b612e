/*
 * Subscribes a host object to a FlowWrapper and delivers every collected value to the callback
 * together with that host. register starts the collecting job on the host's lifecycleScope when
 * the host is a LifecycleOwner, otherwise on GlobalScope. post emits on the same kind of scope
 * after an optional delay. When the job ends, its completion handler clears the shared host, owner
 * and job fields.
 */
package com.velberia.shiyou.omnisdk.core.bus.inline

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 数据容包装类 可重复消费的事件数据类 [FlowBus]
 *
 * [flow] 数据流
 * [host] 注册统计对象
 * [callback] 注册回调函数
 * [owner] 生命周期宿主
 * [job] 任务流 可以取消
 */
class EventWrapper(val hostClass: String, val flow: FlowWrapper<Any?>, val callback: (Any, Any?) -> Unit) {
    /**
     * Set only by register, and only when the host is a LifecycleOwner. Until then, post and
     * collection fall back to GlobalScope.
     */
    private var owner: LifecycleOwner? = null
    private var job: Job? = null
    var host: Any? = null
        private set

    /**
     * 执行订阅对象方法
     * 1.快速订阅 不检查对象类型直接执行
     */
    fun <T: Any> post(data: T?, delay: Long = 0) {
        // With delay 500, the emit runs 500 ms later. If the owner's scope is cancelled before
        // then, the emit never happens.
        val scope = owner?.lifecycleScope ?: GlobalScope
        scope.launch {
            delay(delay)
            flow.emit(data)
        }
    }

    fun register(host: Any) {
        this.host = host
        if (host is LifecycleOwner) owner = host

        val newJob = owner?.lifecycleScope?.launch {
            // Collection runs only while the owner is at least STARTED.
            owner?.lifecycle?.whenStateAtLeast(Lifecycle.State.STARTED) {
                flow.flow.collect {
                    if (DEBUG_MODE) {
                        Log.e("OmniSDK=> FlowBusTag", "register by lifecycleScope: ${this@EventWrapper}")
                    }
                    callback.invoke(host, it)
                }
            }
        } ?: GlobalScope.launch {
            flow.flow.collect {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> FlowBusTag", "register by GlobalScope: ${this@EventWrapper}")
                }
                callback.invoke(host, it)
            }
        }

        // Runs on cancel or on lifecycle destruction. Clearing the fields releases the host, so a
        // later unregister finds no job and does nothing.
        newJob.invokeOnCompletion {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> FlowBusTag", "register: $this")
            }
            this.host = null
            this.owner = null
            this.job = null
        }
        job = newJob
    }

    override fun toString(): String {
        return "EventWrapper(flow=${flow}, host=${host})"
    }

    /**
     * 取消订阅当前数据流 随之 host 可以被回收
     */
    fun unregister() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> FlowBusTag", "unregister : ${host?.javaClass?.name} from : ${flow.event}")
        }
        // Only cancels the job; the completion handler does the clearing.
        job?.cancel()
    }
}
