/*
 * Gathers app and device information from PackageManager, the locale and process APIs. Failures
 * are logged and swallowed, so callers get an empty string, false or null instead of an exception.
 * App name, version code and version name for the running package are cached in the object's
 * fields once a non-empty value is read; an empty read leaves the cache empty, so the next call
 * tries again. Both version getters go through getPackageInfo, which returns null until
 * isAgreePrivacy(context) passes. isInMainProcess builds on getProcessName and treats an unknown
 * process name as the main process.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import java.util.Locale

object AppUtils {
    private const val TAG: String = "AppUtils# "
    /**
     * Holds the version code of the app's own package only; empty means it was not yet read or the
     * last read failed.
     */
    private var appVersionCode: String = ""
    private var appVersionName: String = ""
    private var appName: String = ""

    private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {
        // This gate makes the version lookups yield null, and so empty strings, before
        // isAgreePrivacy(context) passes.
        if (!isAgreePrivacy(context)) {
            return null
        }
        if (!checkNotNull(context)) {
            return null
        }
        if (TextUtils.isEmpty(packageName)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "packageName con't be null")
            }
            return null
        }
        return try {
            val packageManager = context.packageManager
            packageManager?.getPackageInfo(packageName, 0)

        } catch (e: Exception) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "package: $packageName not found")
            }
            null
        }
    }

    /**
     * 检测包名是否已安装，全小写比较
     * @param context
     * @param packageName 包名
     * @return true：已安装
     */
    fun checkAppInstalled(context: Context, packageName: String): Boolean {
        if (!checkNotNull(context)) {
            return false
        }
        if (TextUtils.isEmpty(packageName)) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "checkAppInstalled packageName con't be null")
            }
            return false
        }
        try {
            val pm: PackageManager = context.packageManager
            // Signing data is requested alongside meta data on every call, but only packageName is
            // compared below.
            val flags: Int = (PackageManager.GET_META_DATA or if (PlatformUtils.is28OrHigher()) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else {
                @Suppress("DEPRECATION")
                PackageManager.GET_SIGNATURES
            })
            val infoList: List<PackageInfo> = pm.getInstalledPackages(flags)
            for (info: PackageInfo in infoList) {
                // The match ignores case, so "Com.Example" and "com.example" count as the same
                // package; the first match ends the scan.
                if (info.packageName?.equals(packageName, ignoreCase = true) == true) {
                    return true
                }
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 应用名
     * @param context
     * @return
     */
    fun getAppName(context: Context): String {
        if (!checkNotNull(context)) {
            return ""
        }
        if (appName.isEmpty()) {
            try {
                val pm: PackageManager = context.packageManager
                // A null PackageManager returns "" without touching the cache.
                val info = pm?.getApplicationInfo(context.packageName, 0) ?: return ""
                appName = info.loadLabel(pm).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }
        return appName
    }

    /**
     * versionCode
     * @param context
     * @return versionCode
     */
    fun getAppVersionCode(context: Context, packageName: String = ""): String {
        val name = packageName.ifEmpty { context.packageName }
        // The cache serves only the app's own package; a request for another package always
        // queries and returns before the cache assignment, so its result is never stored.
        if (appVersionCode.isEmpty() || name != context.packageName) {
            val info = getPackageInfo(context, name)
            @Suppress("DEPRECATION")
            val code = if (PlatformUtils.is28OrHigher()) {
                // From API 28 the 64-bit longVersionCode is read, so values beyond the Int range
                // are kept.
                info?.longVersionCode?.toString() ?: ""
            } else {
                info?.versionCode?.toString() ?: ""
            }
            if (name != context.packageName) {
                return code
            }
            appVersionCode = code
        }
        return appVersionCode
    }

    /**
     *
     * @param context
     * @return versionName
     */
    fun getAppVersionName(context: Context): String {
        if (appVersionName.isEmpty()) {
            val name = context.packageName
            val info = getPackageInfo(context, name)
            // A null PackageInfo, for example before privacy consent, stores "", so the lookup is
            // retried on the next call.
            appVersionName = info?.versionName ?: ""
        }
        return appVersionName
    }

    /**
     * 语言-地区：比如zh-cn
     * @return 语言-地区
     */
    fun getLanguage(): String {
        val locale = if (PlatformUtils.is24OrHigher()) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        // Both parts are lowercased, so a zh_CN locale gives "zh-cn"; a locale with no country
        // gives a result ending in a dash, such as "en-".
        val language = locale.language.lowercase(Locale.getDefault())
        val country = locale.country.lowercase(Locale.getDefault())
        return "$language-$country"
    }

    /**
     * 读取Manifest里面配置的meta data
     * @param context
     * @param key meta data key
     * @return meta data value
     */
    fun getMetaData(context: Context, key: String): String? {
        try {
            val pm = context.packageManager
            val info = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // If the app declares no meta data the Bundle is null and this throws, and the generic
            // catch turns that into a null result; a key present with a null value yields the text
            // "null".
            if (info.metaData.containsKey(key)) {
                //非字符串会在这里进行装箱拆箱
                return info.metaData[key].toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 获取进程名，获取失败时返回""
     * @param context
     * @param isAgreePrivacy 当前是否已经完成隐私协议授权
     * @return 当前进程的进程名
     */
    fun getProcessName(context: Context, isAgreePrivacy: Boolean): String {
        // When PlatformUtils.greaterEqualP() holds, Application.getProcessName() is used.
        // Otherwise the static ActivityThread.currentProcessName() is called by reflection, and
        // any Throwable is caught.
        if (PlatformUtils.greaterEqualP()) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "NewAPI for processName")
            }
            return Application.getProcessName()
        } else {
            try {
                val cls = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application::class.java.classLoader
                )
                val declaredMethod = cls.getDeclaredMethod("currentProcessName")
                declaredMethod.isAccessible = true
                val invoke = declaredMethod.invoke(null)
                // A result that is not a String falls through to the empty-string returns below.
                if (invoke is String) {
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $TAG", "ActivityThread for processName")
                    }
                    return invoke
                }
            } catch (e: Throwable) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $TAG", "Unable to check ActivityThread for processName")
                }
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }
        //在授权前，若运行到这里，则已经表示可定是在主进程了
        if (!isAgreePrivacy) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "isAgreePrivacy false for processName")
            }
            return ""
        }
        // A failed lookup returns "" whether isAgreePrivacy is true or false; the flag only
        // changes which message is logged.
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "Failed for processName")
        }
        return ""
    }

    /**
     * OmniSDK 的版本号
     * @return SDK版本号
     */
    fun getSDKVersion(): String {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "getSDKVersion: $SDK_VERSION")
        }
        return SDK_VERSION
    }

    /**
     * 获取第三方程序信息
     *
     * @param context
     * @param packageName
     */
    fun getShareResolveInfo(context: Context, packageName: String): ResolveInfo? {
        if (packageName.isEmpty()) {
            return null
        }
        try {
            // Lists activities that accept ACTION_SEND with text/plain in the default category,
            // and returns the first one whose package name equals packageName exactly, with case.
            val intent = Intent(Intent.ACTION_SEND)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.type = "text/plain"
            val pm = context.packageManager
            val rs = pm.queryIntentActivities(intent, 0)
            for (resolveInfo in rs) {
                if (packageName == resolveInfo.activityInfo.packageName) {
                    return resolveInfo
                }
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 判断是否为主进程，获取不到进程名时视为主进程
     *
     * @param context
     * @return
     */
    fun isInMainProcess(context: Context, isAgreePrivacy: Boolean): Boolean {
        val mainProcessName = context.applicationInfo.processName
        val processName = getProcessName(context, isAgreePrivacy)
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "mainProcessName: $mainProcessName == $processName")
        }
        // An empty name, returned whenever the lookup fails, counts as the main process, so
        // callers run main-process work when the name cannot be read.
        return processName.isEmpty() || (mainProcessName == processName)
    }
}
