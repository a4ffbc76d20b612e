/*
 * Fetches the device OAID through an identifier SDK reached only by reflection, and caches it in
 * shared preferences. loadSecurityLibrary loads the first native library found among fixed
 * candidate names. fetchOAId posts fetchOAIdNow to the main looper on Android Q and above. That
 * method resolves the helper and listener classes by name, wraps the listener interface in a
 * dynamic proxy, optionally installs a PEM certificate from assets, calls InitSdk and logs its
 * status code. The proxy's handler receives the supplier, reads getOAID and stores an acceptable
 * value. Both public entry points return at once when an OAID is already stored.
 */
package com.velberia.shiyou.omnisdk.project.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.isDeviceIdIllegal
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.getOAId
import com.velberia.shiyou.omnisdk.core.setOAId
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

import dalvik.system.PathClassLoader

import java.io.ByteArrayInputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateFactory
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat

object OAIdHelper {
    private const val tag = "OAIdHelper#"
    /**
     * Older listener interface name, tried only when looking up class_listener throws an
     * Exception.
     */
    private const val class_oldListener = "com.bun.supplier.IIdentifierListener"
    private const val class_listener = "com.bun.miitmdid.interfaces.IIdentifierListener"
    private const val class_oaIdHelper = "com.bun.miitmdid.core.MdidSdkHelper"
    /**
     * Status codes matched against the boxed value InitSdk returns. In fetchOAIdNow they only
     * choose which debug message is logged.
     */
    private const val INIT_INFO_RESULT_OK = 1008610
    private const val INIT_ERROR_DEVICE_NOSUPPORT = 1008612
    private const val INIT_ERROR_LOAD_CONFIGFILE = 1008613
    private const val INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611
    private const val INIT_INFO_RESULT_DELAY = 1008614
    private const val INIT_ERROR_SDK_CALL_ERROR = 1008615
    private const val INIT_ERROR_CERT_ERROR = 1008616

    fun fetchOAId(context: Context) {
        // Skips all work once a non-blank OAID is cached, so the SDK is initialised at most until
        // one value has been saved.
        if (!(SharePreferenceUtils.getOAId(context).isBlank())) return
        if (PlatformUtils.greaterEqualQ()) {
            // 异步尝试获取
            val th = Handler(Looper.getMainLooper())
            // Posting defers the fetch to a later main-thread loop pass, so this method returns
            // before any lookup happens, even when called on the main thread.
            th.post {
                fetchOAIdNow(context)
            }
        } else {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "android < 10 ")
        }
    }

    /**
     * Checks candidates in a fixed order and loads only the first one the class loader can
     * resolve. When none resolves, nothing is loaded and the later class lookups are left to
     * succeed or fail alone.
     */
    fun loadSecurityLibrary(context: Context) {
        if (!(SharePreferenceUtils.getOAId(context).isBlank())) return
        try {
            var libraryName: String
            if (findLibrary(context, "msaoaidsec") != null) {
                libraryName = "msaoaidsec"
            } else if (findLibrary(context, "nllvm1632808251147706677") != null) {
                libraryName = "nllvm1632808251147706677"
            } else if (findLibrary(context, "nllvm1630571663641560568") != null) {
                libraryName = "nllvm1630571663641560568"
            } else if (findLibrary(context, "nllvm1623827671") != null) {
                libraryName = "nllvm1623827671"
            } else {
                libraryName = ""
            }
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "midSDK library-name: $libraryName")
            if (libraryName.isNotEmpty()) {
                // UnsatisfiedLinkError is an Error, not an Exception, which is why it needs its
                // own catch below. A ClassCastException from findLibrary lands in the Exception
                // catch.
                System.loadLibrary(libraryName)
            }
        } catch (th: Exception) {
            if (DEBUG_MODE) th.printStackTrace()
        } catch (th: UnsatisfiedLinkError) {
            if (DEBUG_MODE) th.printStackTrace()
        }
    }

    private fun fetchOAIdNow(context: Context) {
        var cls: Class<*>? = null
        try {
            cls = Class.forName(class_oaIdHelper)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
                Log.w("OmniSDK=> $tag", "$class_oaIdHelper catch Exception : ${Unit}")
            }
        } catch (e: Throwable) {
            if (DEBUG_MODE) {
                e.printStackTrace()
                Log.w("OmniSDK=> $tag", "$class_oaIdHelper catch Throwable : ${Unit}")
            }
        }
        // If the newer name fails with an Exception, such as ClassNotFoundException, the older
        // name is tried. A non-Exception Throwable from the first lookup skips the fallback and
        // leaves this null.
        var Class_IIdentifierListener: Class<*>? = null
        try {
            Class_IIdentifierListener = Class.forName(class_listener)
        } catch (e: Exception) {
            try {
                Class_IIdentifierListener = Class.forName(class_oldListener)
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                    Log.w("OmniSDK=> $tag", "$class_oldListener catch Exception : ${Unit}")
                }
            } catch (e: Throwable) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                    Log.w("OmniSDK=> $tag", "$class_oldListener catch Throwable : ${Unit}")
                }
            }
        } catch (e: Throwable) {
            if (DEBUG_MODE) {
                e.printStackTrace()
                Log.w("OmniSDK=> $tag", "$class_listener catch Throwable : ${Unit}")
            }
        }
        // Both classes are required. Without either, nothing is initialised and no OAID can
        // arrive.
        if (Class_IIdentifierListener != null && cls != null) {
            var identifierListener: Any? = null
            try {
                // The proxy implements the SDK's listener interface in that interface's own class
                // loader and routes every call to IIdentifierListener. If creation throws, null is
                // still passed to InitSdk.
                identifierListener = Proxy.newProxyInstance(
                    Class_IIdentifierListener.classLoader,
                    arrayOf(Class_IIdentifierListener), OAIdHelper.IIdentifierListener(context)
                )
            } catch (e: Exception) {
            }
            val start = System.currentTimeMillis()
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "startTime: $start")
            // The certificate step is optional. Any failure, including InitCert not existing on
            // this SDK, is caught and initialisation continues.
            try {
                val initCert = exactMethod(
                    cls,
                    "InitCert",
                    Context::class.java,
                    String::class.java
                )
                // The asset name is derived from the package, e.g. package com.example.game reads
                // com.example.game.cert.pem.
                val pemStr = FileUtils.readFileFromAssets(context, "${context.packageName}.cert.pem")
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initCert: $initCert")
                // getCertInfo is evaluated only inside this debug branch, so certificate parsing
                // never runs in release builds.
                if (DEBUG_MODE) Log.d(
                    "OmniSDK=> $tag",
                    "initCert-certInfo: ${getCertInfo(pemStr)}"
                )
                if (pemStr.isNotBlank()) {
                    // The receiver argument is cls itself. For a static method the receiver is
                    // ignored.
                    val result = initCert.invoke(cls, context, pemStr)
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "hasCert: $result")
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
                if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "no InitCert.")
            }
            var result: Any? = null
            // Tries the three-argument InitSdk first. On any exception it falls back to the
            // six-argument form, passing false for the three extra flags. If both fail, result
            // stays null and the else branch logs it as unknown.
            try {
                val initSDK = exactMethod(
                    cls,
                    "InitSdk",
                    Context::class.java,
                    java.lang.Boolean.TYPE,
                    Class_IIdentifierListener
                )
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initSDK: $initSDK")
                result = initSDK.invoke(cls, context, true, identifierListener)
            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
                try {
                    val initSDK = exactMethod(
                        cls,
                        "InitSdk",
                        Context::class.java,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        Class_IIdentifierListener
                    )
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "initSDK: $initSDK")
                    result = initSDK.invoke(
                        cls,
                        context,
                        true,
                        java.lang.Boolean.FALSE,
                        java.lang.Boolean.FALSE,
                        java.lang.Boolean.FALSE,
                        identifierListener
                    )
                } catch (e: Exception) {
                    if (DEBUG_MODE) e.printStackTrace()
                }
            }
            // The time covers the certificate step plus InitSdk, not the arrival of the OAID
            // through the listener.
            val consume = System.currentTimeMillis() - start
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "consume endTime: $consume")

            // These branches only log. Storing the OAID happens solely in the listener, and for
            // INIT_INFO_RESULT_DELAY that callback comes later.
            when (result) {
                INIT_INFO_RESULT_OK -> {
                    if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "result ok (sync)")
                }
                INIT_ERROR_DEVICE_NOSUPPORT -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "device not supported")
                }
                INIT_ERROR_LOAD_CONFIGFILE -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "failed to load config file")
                }
                INIT_ERROR_MANUFACTURER_NOSUPPORT -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "manufacturer not supported")
                }
                INIT_INFO_RESULT_DELAY -> {
                    if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "result delay (async)")
                }
                INIT_ERROR_SDK_CALL_ERROR -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "sdk call error")

                }
                INIT_ERROR_CERT_ERROR -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "cert not init or check not pass")
                }
                else -> {
                    if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "getDeviceIds: unknown code: $result")
                }
            }
        } else {
            if (DEBUG_MODE) Log.w("OmniSDK=> $tag", "midSDKHelper or identifyListener is null，library unload.")
        }
    }

    /**
     * The cast throws ClassCastException when the context's loader is not a PathClassLoader.
     * findLibrary returns null when no library of that name can be located.
     */
    private fun findLibrary(context: Context, name: String?): String? {
        val pathClassLoader: PathClassLoader = context.classLoader as PathClassLoader
        return pathClassLoader.findLibrary(name)
    }

    /**
     * getMethod finds public methods, including inherited ones. When it fails, the loop walks the
     * class and each superclass with getDeclaredMethod to reach non-public declarations. The first
     * match wins, and a NoSuchMethodException with no message is thrown when no class declares it.
     */
    private fun exactMethod(c: Class<*>, name: String, vararg argV: Class<*>): Method {
        return try {
            c.getMethod(name, *argV)
        } catch (nsme: NoSuchMethodException) {
            // 向上查找, 查找Declared方法
            var cl: Class<*>? = c
            while (cl != null) {
                try {
                    // getDeclaredMethod 本类(含private), 无法查找父类
                    return cl.getDeclaredMethod(name, *argV)
                } catch (e: NoSuchMethodException) {
                    // 未找到则继续下一个循环
                }
                cl = cl.superclass
            }
            throw NoSuchMethodException()
        }
    }


    /**
     * 反射的代理
     */
    class IIdentifierListener(var context: Context) : InvocationHandler {
        /**
         * Handles every call made on the proxy but acts only on OnSupport or onSupport, returning
         * null for each call. Calls with no arguments arrive with args null and are ignored.
         */
        @Throws(Throwable::class)
        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
            if(method!=null&&args!=null){
                try {
                    if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "IIdentifierListener-method: ${method.name}")
                    if ("OnSupport" == method.name || "onSupport" == method.name) {
                        // The supplier's position depends on the callback signature. For arguments
                        // (true, supplier) it is args[1]; for (supplier) alone it is args[0].
                        val idSupplier = if (args[0] is Boolean) args[1] else args[0]
                        val cls: Class<*> = idSupplier.javaClass
                        val getOAID = exactMethod(cls, "getOAID")
                        // A null or non-String return makes the cast throw. The catch below
                        // absorbs it and nothing is stored.
                        val result = getOAID.invoke(idSupplier) as String
                        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "endTime: ${System.currentTimeMillis()}")
                        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "oaid: $result")

                        // Only a non-blank value that isDeviceIdIllegal accepts is cached. Once
                        // cached, later fetchOAId and loadSecurityLibrary calls return early.
                        if (result.isNotBlank() && !result.isDeviceIdIllegal()) {
                            SharePreferenceUtils.setOAId(context, result)
                            // 更新渠道
                            updatePC(result)
                        }
                    }
                } catch (th: Exception) {
                    if (DEBUG_MODE) th.printStackTrace()
                }
            }

            return null
        }

        /**
         * Copies the OAID under key "oaid" into a preferences file picked by channel name. Three
         * channel names have a file; any other channel writes nothing extra.
         */
        private fun updatePC(result: String) {
            when (SDKInfo.getOmniChannelName()) {
                "baidu" -> {
                    SharePreferenceUtils.putString("oaid", result, context, "bdp_pref")
                }
                "bit_zb" -> {
                    SharePreferenceUtils.putString("oaid", result, context, "douyinzb")
                }
                "bili" -> {
                    SharePreferenceUtils.putString("oaid", result, context, "game_oaid")
                }
                else -> {
                }
            }
        }
    }

    //////////////////////////////////////// certInfo ///////////////////////////////////////////////
    private fun getCertInfo(certPem: String): String {
        // The PEM text is parsed as an X.509 certificate. Malformed input makes
        // generateCertificate throw CertificateException, so a marker string is returned instead.
        val bytes: ByteArray = certPem.toByteArray(Charsets.UTF_8)
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        val certificate: X509Certificate = try {
            val certificateFactory: CertificateFactory = CertificateFactory.getInstance("X.509")
            certificateFactory.generateCertificate(byteArrayInputStream) as X509Certificate
        } catch (ignore: CertificateException) {
            return "[Cert Format Error]"
        }
        // The format uses the default locale and time zone, so the printed validity bounds are
        // local times.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val certInfo = """
             Cert: 
             SubjectName: ${certificate.subjectX500Principal.name}
             Not Before: ${sdf.format(certificate.notBefore)}
             Not After: ${sdf.format(certificate.notAfter)}
             """.trimIndent()
        // checkValidity compares the current time with notBefore and notAfter, and the outcome is
        // appended as a status tag. For example, a certificate whose notAfter has passed yields
        // the info followed by [Expired].
        return try {
            certificate.checkValidity()
            "$certInfo\n[Valid]"
        } catch (ignore: CertificateExpiredException) {
            "$certInfo\n[Expired]"
        } catch (ignore: CertificateNotYetValidException) {
            "$certInfo\n[NotYetValid]"
        }
    }
}
