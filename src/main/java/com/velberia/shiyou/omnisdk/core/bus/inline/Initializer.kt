/*
 * Runs a one-time reflective bootstrap: it loads a class by its fully qualified name, builds an
 * instance with the no-argument constructor, and calls that instance's initialize method. The
 * AtomicBoolean lets only the first call do this work, even when several threads call at once.
 * Later calls only log, and only in debug mode. Every failure is caught and logged only when
 * DEBUG_MODE is set, so outside debug mode a failed bootstrap makes no noise.
 */
package com.velberia.shiyou.omnisdk.core.bus.inline

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicBoolean

internal class Initializer {

    private var initialized = AtomicBoolean()

    fun initialize() {
        // The flag is set before the attempt, so a bootstrap that fails is never tried again on
        // later calls.
        if (initialized.compareAndSet(false, true)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> FlowBus", "initialize called")
            }

            try {
                // 1. 加载类
                val clazz = Class.forName("com.velberia.shiyou.omnisdk.api.bus.FlowBusMethods")

                // 2. 获取无参构造函数
                val constructor = clazz.getDeclaredConstructor().apply {
                    // isAccessible lets a non-public constructor be used.
                    isAccessible = true
                }

                // 3. 获取 Method
                val method = clazz.getDeclaredMethod("initialize").apply {
                    // This also applies to a non-public initialize method.
                    isAccessible = true
                }

                // 4. 创建实例并调用方法
                method.invoke(constructor.newInstance())

            } catch (e: ClassNotFoundException) {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> FlowBus", "Class not found: FlowBusMethods.$e")
                }
            } catch (e: NoSuchMethodException) {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> FlowBus", "Method not found: initialize.$e")
                }
            } catch (e: IllegalAccessException) {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> FlowBus", "Illegal Access: initialize.$e")
                }
            } catch (e: InvocationTargetException) {
                // This case is reached when initialize itself throws; the original exception is
                // wrapped as the cause.
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> FlowBus", "Invocation target exception:$e")
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> FlowBus", "Unknown exception:$e")
                }
            }

        } else {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> FlowBus", "else")
            }
        }
    }
}
