/*
 * Answers Android API-level questions by comparing Build.VERSION.SDK_INT with Build.VERSION_CODES
 * constants, and is evaluated on every call. The equal* functions hold only on exactly one level,
 * while greaterEqual* and isNNOrHigher hold from that level upward; several pairs, such as
 * greaterEqualM and is23OrHigher, test the same threshold. @ChecksSdkIntAtLeast lets lint accept a
 * call as a version guard before newer APIs, as NetworkUtils does with is23OrHigher before
 * activeNetwork.
 */
package com.velberia.shiyou.omnisdk.basic

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

object PlatformUtils {

    /**
     * True only on exactly API 29; a device on 30 or higher gets false, unlike greaterEqualQ.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun equalQ() = (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun equalR() = (Build.VERSION.SDK_INT == Build.VERSION_CODES.R);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    fun equalS() = (Build.VERSION.SDK_INT == Build.VERSION_CODES.S);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    fun equalTiramisu() = (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU);

    /**
     * Threshold checks: for example on API 30, greaterEqualM through greaterEqualR are true and
     * greaterEqualS and greaterEqualTiramisu are false.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    fun greaterEqualM() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    fun greaterEqualN() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
    fun greaterEqualO() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
    fun greaterEqualP() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun greaterEqualQ() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun greaterEqualR() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    fun greaterEqualS() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    fun greaterEqualTiramisu() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU);

    /**
     * ObsoleteSdkInt is the lint warning for a version check that minSdk already makes always
     * true; it is suppressed here so this LOLLIPOP guard stays without a warning.
     */
    @SuppressLint("ObsoleteSdkInt")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.LOLLIPOP)
    fun is21OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP); // 21
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    fun is22OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1); // 22
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    fun is23OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M); // 23
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    fun is24OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N); // 24
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
    fun is26OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O); // 26
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
    fun is28OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P); // 28
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun is29OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q); // 29
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun is30OrHigher() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R); // 30
}
