package com.velberia.shiyou.omnisdk.basic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.ZalneRix.UnityProject.AppRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppRunner::class)
class SharePreferenceUtilsTest {
    @Test
    fun nullContextUsesProviderContextAndPrivacyFlagGatesAndroidId() {
        val context = RuntimeEnvironment.getApplication()
        ApplicationContextProvider.autoContext = context
        SharePreferenceUtils.deviceId = "device-123456"
        assertEquals("device-123456", SharePreferenceUtils.getString("omni_sdk_unique_device_id", "", context))

        assertFalse(isAgreePrivacy(null))
        assertEquals("unknown", DeviceUtils.getAndroidId(context))
        SharePreferenceUtils.putBoolean("agreeOmniPrivacy", true)
        assertTrue(isAgreePrivacy(context))
    }
}
