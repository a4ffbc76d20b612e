package com.velberia.shiyou.omnisdk.project.emulator

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback

/**
 * Reads the system properties that emulators set and judges the device from them. A property
 * that only emulators have proves it; two that are merely typical of emulators count as proof too.
 */
class EmulatorUtils private constructor() {

    companion object {
        private const val TAG = "EmulatorUtils# "

        const val RESULT_NOT_EMULATOR = 0
        const val RESULT_MAYBE_EMULATOR = 1
        const val RESULT_EMULATOR = 2

        /** Callback text: the names of the properties that gave the device away. */
        const val FORMAT_NAMES = 0

        /** Callback text: a JSON object of every property read, name to value. */
        const val FORMAT_JSON = 1

        private val emulatorHardware = listOf("goldfish", "ranchu", "vbox86", "nox", "ttvm_x86")
        private val instance = EmulatorUtils()

        @JvmStatic
        fun getInstance() = instance
    }

    /** The property's value; those that Build already holds are read from it. */
    @SuppressLint("PrivateApi")
    private fun property(name: String): String = when (name) {
        "ro.hardware" -> Build.HARDWARE
        "ro.build.fingerprint" -> Build.FINGERPRINT
        "ro.product.model" -> Build.MODEL
        "ro.product.manufacturer" -> Build.MANUFACTURER
        "ro.product.brand" -> Build.BRAND
        else -> try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                .invoke(null, name) as? String
        } catch (e: Exception) {
            null
        }
    } ?: ""

    private fun check(name: String): CheckResult {
        val value = property(name)
        val lower = value.lowercase()
        val result = when (name) {
            "ro.kernel.qemu" -> if (value == "1") RESULT_EMULATOR else RESULT_NOT_EMULATOR
            "ro.hardware" -> if (emulatorHardware.any { lower.contains(it) }) RESULT_EMULATOR else RESULT_NOT_EMULATOR
            "ro.build.fingerprint" ->
                if (lower.startsWith("generic") || lower.contains("emulator") || lower.contains("vbox")) RESULT_MAYBE_EMULATOR
                else RESULT_NOT_EMULATOR
            "ro.product.model" ->
                if (lower.contains("sdk") || lower.contains("emulator")) RESULT_MAYBE_EMULATOR else RESULT_NOT_EMULATOR
            else -> if (lower.contains("genymotion") || lower.contains("generic")) RESULT_MAYBE_EMULATOR else RESULT_NOT_EMULATOR
        }
        return CheckResult(result, value)
    }

    /**
     * @param format [FORMAT_NAMES] or [FORMAT_JSON]; any other value is read as [FORMAT_NAMES].
     * @return true for an emulator, which is then also told to [callback].
     */
    fun readSysProperty(context: Context?, callback: EmulatorCallback?, format: Int): Boolean {
        val results = listOf(
            "ro.kernel.qemu", "ro.hardware", "ro.build.fingerprint", "ro.product.model",
            "ro.product.manufacturer", "ro.product.brand"
        ).associateWith { check(it) }
        val suspects = results.filterValues { it.result != RESULT_NOT_EMULATOR }
        val isEmulator = suspects.values.any { it.result == RESULT_EMULATOR } || suspects.size >= 2
        LogUtils.i(TAG, "readSysProperty: emulator=$isEmulator, suspects=${suspects.keys}")
        if (isEmulator) {
            val text = if (format == FORMAT_JSON) results.mapValues { it.value.value }.toJson()
            else suspects.keys.joinToString(",")
            callback?.onEmulator(text)
        }
        return isEmulator
    }
}
