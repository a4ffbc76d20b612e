/*
 * A base fragment that finds its layout from a name, inflates that layout once and keeps the view.
 * It runs initViewModel and then initView only once per instance, and moves between screens using
 * action names built from its own class name. onAttach must run first, because it sets
 * clazzSimpleName and fragmentViewId, and onCreateView and navigateTo depend on both. vm must be
 * assigned in initViewModel before showProcessingDialog is used. onDestroy closes the processing
 * dialog and cancels coroutineScope.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.velberia.shiyou.omnisdk.basic.camelToUnderscore
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.showShortToast
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.plugin.account.R
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogUtil
import com.velberia.shiyou.omnisdk.plugin.account.vm.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * If fragmentViewName is blank, onAttach replaces it with the class simple name passed through
 * camelToUnderscore, and that name selects the layout.
 */
abstract class BaseFragment(var fragmentViewName: String = "") : Fragment() {

    private var fragmentViewId = 0
    /**
     * The inflated view is cached, so a recreated view hierarchy reuses this same View instance.
     */
    private var fragmentView: View? = null
    /**
     * Subclasses must assign vm in initViewModel. The cancel listener of the processing dialog
     * reads it, and reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var vm: BaseViewModel
    abstract fun initViewModel()
    abstract fun initView()
    var TAG = ""
    /**
     * This is set in onAttach. Calling navigateTo before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clazzSimpleName: String

    private var initialized = false
    private var processingDialog: Dialog? = null

    /**
     * This scope runs on the main thread. onDestroy cancels it, and a cancelled scope will not
     * start new coroutines.
     */
    var coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * 从哪一个Fragment来的
     */
    private val rootSource = "Root"
    /**
     * onCreate overwrites this from the "fromSource" argument. navigateBy writes the caller's
     * class simple name under that key, so a fragment opened through navigateTo is not a root
     * fragment.
     */
    var fromSource = rootSource

    fun isRootFragment(): Boolean {
        return fromSource == rootSource
    }

    /**
     * 导航到其它fragment, 方法内部调用
     */
    private fun navigateBy(mDestinationString: String, args: Bundle) {
        // When the fragment has no context, for example when it is detached, the call does
        // nothing.
        context?.let { ctx ->
            val destination = mDestinationString.getId(ctx)
            val navController = NavHostFragment.findNavController(this)
            // 已经导航到需要跳转的地方
            if (navController.currentDestination?.id == destination) {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> Navigation", "Already at the destination, no need to navigate")
                }
                return
            }
            // 能够找到可以到达的路径
            if ((navController.currentDestination?.getAction(destination) != null)) {
                // The arguments are copied into a new Bundle, so the caller's Bundle is never
                // changed. This also avoids writing into the default Bundle.EMPTY, which is
                // immutable.
                navController.navigate(destination, Bundle(args).apply { putString("fromSource", clazzSimpleName) })
                return@let
            }
            //未能找到可以到达的路径
            if (DEBUG_MODE) {
                Log.e(
                    "OmniSDK=> Navigation",
                    "Navigation action/destination $mDestinationString cannot be found from the current destination"
                )
            }
        }
    }


    fun logMessage(message: () -> String) {
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", message())
        }
    }

    /*
    * 页面跳转
    * */
    fun navigateTo(resId: String, args: Bundle = Bundle.EMPTY) {
        // The action name is "<class name>_<resId>", with each part passed through
        // camelToUnderscore before they are joined with an underscore.
        navigateBy("${clazzSimpleName.camelToUnderscore()}_${resId.camelToUnderscore()}", args)
    }

    /*页面返回*/
    fun navigateBack() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * The setter only changes visibility if the view has already been inflated.
     */
    var hidden = false
        set(value) {
            field = value
            if (value) fragmentView?.visibility = View.GONE
            else fragmentView?.visibility = View.VISIBLE
        }

    /**
     * 生命周期开始
     * */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The !! throws for classes that have no simple name, so each subclass must be a named
        // class.
        clazzSimpleName = this::class.simpleName!!

        TAG = clazzSimpleName

        if (fragmentViewName.isBlank()) {
            fragmentViewName = clazzSimpleName.camelToUnderscore()
        }
        // The layout id is resolved here so that onCreateView can inflate it directly.
        fragmentViewId = fragmentViewName.getLayoutId(context)

        logMessage { "onAttach(...) called" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logMessage { "onCreate(...) called" }
        arguments?.let {
            // If the "fromSource" key is missing, this stays "Root" and isRootFragment() returns
            // true.
            fromSource = it.getString("fromSource", rootSource)
        }
        logMessage { "fromSource = $fromSource" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        logMessage { "onCreateView(...) called" }
        // A view inflated earlier is returned as it is, so the layout is inflated at most once per
        // instance.
        fragmentView = fragmentView
            ?: inflater.inflate(fragmentViewId, container, false)
        return fragmentView
    }

    /*fragment重新启动入口*/
    override fun onResume() {
        super.onResume()
        logMessage { "onResume(...) called" }
    }

    override fun onStop() {
        super.onStop()
        logMessage { "onStop(...) called" }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logMessage { "onViewCreated(...) called" }

        // onViewCreated runs again whenever the cached view is reattached, for example after
        // returning from the back stack. This flag keeps initViewModel and initView from running
        // twice.
        if (initialized) {
            logMessage { "already initialized" }
            return
        } else {
            logMessage { "initializing..." }
            initialized = true
        }

        initViewModel()
        initView()
    }

    override fun onDestroy() {
        // The dialog is closed before the scope is cancelled and the fragment is destroyed.
        dismissProcessingDialog()
        try {
            @Suppress("EXPERIMENTAL_API_USAGE")
            coroutineScope.cancel()
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        super.onDestroy()
        logMessage { "onDestroy(...) called" }
    }

    override fun onDetach() {
        super.onDetach()
        logMessage { "onDetach(...) called" }
    }

    /*
    * 错误弹窗提示
    * */
    fun showMessage(errorPair: Pair<Int, String>) {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $TAG", "Toast message => ${errorPair.second}")
        }
        // Only the message string is shown, and the Int in the pair is ignored.
        errorPair.second.showShortToast(activity)
    }

    /*
    * 错误弹窗提示
    * */
    fun showMessage(msg: String) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "Toast message => $msg")
        }
        msg.showShortToast(activity)
    }

    /**
     * 显示处理中对话框
     */
    fun showProcessingDialog() {
        processingDialog = DialogUtil.createProcessingDialog(
            requireActivity(),
            getString(R.string.omni_account_is_processing),
            true
        )
        // When the user cancels the dialog, the operation in vm is cancelled.
        processingDialog?.setOnCancelListener {
            vm.cancelOperation()
        }
        processingDialog?.show()
    }

    /**
     * 关闭处理中对话框
     */
    fun dismissProcessingDialog() {
        try {
            processingDialog?.run {
                // The listener is replaced first, so cancelling the dialog from code does not call
                // vm.cancelOperation.
                setOnCancelListener {
                    // do nothing
                }
                cancel()
            }
            // Clearing the reference makes later calls do nothing.
            processingDialog = null
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is detached. The finally
     * block then tries again with the null-safe activity reference.
     */
    fun finishAndExit() {
        try {
            requireActivity().finish()
        } catch (e: IllegalStateException) {
            // not attached to an activity
        } catch (e: Exception) {
            // ignored, the activity is finished below
        } finally {
            try {
                activity?.finish()
            } catch (e: Exception) {
                // ignored
            }
        }
    }

}
