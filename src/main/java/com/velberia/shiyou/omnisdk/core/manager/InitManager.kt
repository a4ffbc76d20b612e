package com.velberia.shiyou.omnisdk.core.manager

import android.content.Context
import com.google.gson.Gson
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.postInitFailure
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniSDKBuild
import com.velberia.shiyou.omnisdk.core.config.PROJECT_CONFIG
import com.velberia.shiyou.omnisdk.core.config.SDKConfigInfo
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.PrivacyModel
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.getCopyAssetsToFiles
import com.velberia.shiyou.omnisdk.core.getProjectFile
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.setCopyAssetsToFiles
import com.velberia.shiyou.omnisdk.core.setHasOmniPrivacy
import com.velberia.shiyou.omnisdk.core.setOmniPrivacyContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 启动时读取项目配置：插件、渠道、SDK 参数与服务端地址
 */
class InitManager private constructor() {

    /** 项目配置中的 support，loadConfig 之前为默认平台 */
    val supportPlatform: SupportPlatform get() = OmniSDKBuild.support

    companion object {
        private const val TAG = "InitManager# "

        @JvmField
        val instance: InitManager = SingletonHolder.holder

        @JvmStatic
        fun getInstance(): InitManager = instance
    }

    object SingletonHolder {
        val holder = InitManager()
    }

    suspend fun init(base: Context) = withContext(Dispatchers.IO) {
        copyAssetsToFiles(base)
        val json = FileUtils.readFile(getProjectFile(base))
        val projectModel: ProjectModel = Gson().fromJson(json, ProjectModelTypeToken().type)
        OmniSDKBuild.loadConfig(base, projectModel)
        PluginManager.instance.load(projectModel.plugin)
        ChannelManager.instance.load(projectModel.channel)
        if (ConfigManager.enableServerParameters(base)) {
            try {
                ConfigManager.initSDKInfo(base)
            } catch (e: Exception) {
                // No server config and no cache: the failure waits on the bus (a sticky event)
                // for SdkProject, and the SDK stays without its server settings.
                LogUtils.e(TAG, "config failed: ${e.message}")
                OmniBus.init()
                OmniBus.postInitFailure(e.message.toString())
                return@withContext
            }
        } else {
            val project = projectModel.project.toJson()
            SDKInfo.loadConfig(Gson().fromJson(project, SDKConfigInfo::class.java), project.toMap() ?: emptyMap(), base)
        }
        UrlManager.instance.initServerUrls()
        loadPrivacy(base)
    }

    /**
     * The assets copy is taken once per app version, so a new build brings its own config.
     */
    private fun copyAssetsToFiles(context: Context) {
        val appVersion = AppUtils.getAppVersionCode(context)
        val file = getProjectFile(context)
        if (file.exists() && SharePreferenceUtils.getCopyAssetsToFiles(context) == appVersion) return
        FileUtils.copyAssetsFile(context, PROJECT_CONFIG, file)
        SharePreferenceUtils.setCopyAssetsToFiles(context, appVersion)
        LogUtils.d(TAG, "copy $PROJECT_CONFIG for version $appVersion")
    }

    /**
     * Without a privacy api nothing is shown; a failed request keeps the last stored text.
     */
    private suspend fun loadPrivacy(context: Context) {
        val api = SDKInfo.getOmniPrivacyApi()
        SharePreferenceUtils.setHasOmniPrivacy(context, api.isNotEmpty())
        if (api.isEmpty()) return
        try {
            val client = HttpClient().newBuilder().context(context).url(api).build()
            val response = client.buildRetrofit(client.buildClient(client.interceptors))
                .create(ApiService::class.java).get(client.url)
            val model: PrivacyModel? = response.body()?.string()
                ?.let { Gson().fromJson(it, PrivacyModelTypeToken().type) }
            val content = model?.privacyData?.content
            if (model?.err == 0 && !content.isNullOrEmpty()) {
                SharePreferenceUtils.setOmniPrivacyContent(context, content)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }
}
