/*
 * Shows the account-deletion entry screen for the cached logged-in user. The user's state picks
 * one of two views: a normal view with a delete button, or a pending view with a scheduled time
 * and a cancel link. Tapping delete opens a confirmation dialog, and its right button asks the
 * delete view model to act; the result observed in initViewModel switches to the pending view with
 * the returned time or shows the error. Cancelling goes through the restore view model, and its
 * success brings back the normal view. Times in seconds are shown as "month day year", using a
 * month-name string array.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.R
import com.velberia.shiyou.omnisdk.plugin.account.accountDeleteCoolingOffPeriod
import com.velberia.shiyou.omnisdk.plugin.account.action
import com.velberia.shiyou.omnisdk.plugin.account.dialog.OmniNormalTipDialog
import com.velberia.shiyou.omnisdk.plugin.account.vm.DeleteAccountEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.RestoreAccountEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar

internal class OmniAdvancedEntryFragment : BaseFragment() {

    // 顶部返回按钮
    private val ivBack:ImageView by FragmentViewPropertyDelegate()
    // 顶部关闭按钮
    private val ivClose:ImageView by FragmentViewPropertyDelegate()
    // 正常状态 - 删除账号按钮
    private val deleteAccountTvText:TextView by FragmentViewPropertyDelegate()
    // 删除中状态 - 提示时间
    private val deleteAccountTvTime:TextView by FragmentViewPropertyDelegate()
    // 删除中状态 - 取消删除
    private val deleteAccountTvCancel:TextView by FragmentViewPropertyDelegate()

    /**
     * Read once when the fragment is constructed; the !! throws if no user is cached, so the
     * fragment must only be created after login.
     */
    private val user: User = AccountApi.getInstance().cacheLoggedInUser!!

    /**
     * Built lazily on first access, and also() stores it in vm, so vm ends up holding whichever of
     * the two view models was first accessed later.
     */
    private val deleteViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(coroutineScope)).get(
            DeleteAccountEntryViewModel::class.java
        ).also { vm = it }
    }

    private val restoreViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(coroutineScope)).get(
            RestoreAccountEntryViewModel::class.java
        ).also { vm = it }
    }

    // 执行删除账号
    private fun doDeleteAccount(){
        // The processing dialog opened here is dismissed in the matching observer in
        // initViewModel, whether the request succeeds or fails.
        showProcessingDialog()
        deleteViewModel.onDeleteAccount()
    }

    // 执行取消删除账号
    internal fun doRestoreDeleteAccount(){
        showProcessingDialog()
        restoreViewModel.onCancelDeleteAccountClose()
    }

    // 格式化日期
    private fun formatDate(time:String): String{
        // Both branches take the same epoch-seconds string, and a non-numeric string makes toLong
        // throw NumberFormatException.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            formatTimestamp(time.toLong())
        } else {
            formatDateL26(time)
        }
    }
    // 格式化日期 <O
    private fun formatDateL26(time:String): String{
        val calendar: Calendar = Calendar.getInstance()
        // Calendar works in milliseconds, so seconds are scaled, e.g. 1700000000 becomes
        // 1700000000000.
        calendar.timeInMillis = time.toLong() * 1000
        val yearUnix = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the same range formatTimestamp
        // gets from monthValue.
        val monthUnix = calendar.get(Calendar.MONTH) + 1
        val dayUnix = calendar.get(Calendar.DAY_OF_MONTH)
        return getSpecialDate(monthUnix, dayUnix, yearUnix)
    }
    private fun getSpecialDate(monthUnix: Int, dayUnix: Int, yearUnix: Int): String {
        val arrayMonth  = context?.resources?.getStringArray(R.array.omni_account_month)
        // Converts the 1-to-12 month back to a zero-based array index. If the fragment has no
        // context, the month name is empty and the result starts with a space.
        val month = arrayMonth?.get(monthUnix - 1) ?: ""
        return "$month $dayUnix $yearUnix"
    }

    // 返回上一页
    internal fun goBack(){
        if(DEBUG_MODE){
            Log.i("OmniSDK=> ${TAG}", "goBack called")
        }
        navigateBack()
    }

    // 关闭本页
    internal fun goClose(){
        if(DEBUG_MODE){
            Log.i("OmniSDK=> ${TAG}", "goClose called")
        }
        finishAndExit()
    }

    // 显示删除账号警告提示
    internal fun showDeleteAccountWarningTips(){
        context?.let {
            val omniNormalTipDialog = OmniNormalTipDialog(it)
            omniNormalTipDialog.show()
            // The dialog is shown before its texts are set, and the tip's placeholder is filled
            // with the configured cooling-off period.
            omniNormalTipDialog.setContentText(String.format(getString(R.string.omni_account_delete_account_tip), SDKInfo.accountDeleteCoolingOffPeriod))
                .setLeftText(getString(R.string.omni_account_delete_account_btn_left))
                .setRightText(getString(R.string.omni_account_delete_account_btn_right))
                .setOmniNormalTipDialogListener(object: OmniNormalTipDialog.OmniNormalTipDialogListener {
                    // The left button runs nothing here, so only the right button leads to a
                    // delete request.
                    override fun onLeftClickListener() {
                        // 取消
                    }
                    override fun onRightClickListener() {
                        // 立即删除
                        doDeleteAccount()
                    }
                })
        }
    }
    // 显示【 正常状态 】删除账号按钮
    private fun showNormalStatusDeleteAccountView(){
        deleteAccountTvText.isEnabled = true
        // The button is re-enabled and its action set again because this view is also reached from
        // the pending state after a successful restore.
        deleteAccountTvText.action = {
            showDeleteAccountWarningTips()
        }
        deleteAccountTvTime.visibility = View.GONE
        deleteAccountTvCancel.visibility = View.GONE
    }
    // 显示【 删除中状态 】删除账号按钮
    // deleteTime 单位秒
    private fun showNormalStatusDeletingAccountView(deleteTime:String = ""){
        deleteAccountTvText.isEnabled = false
        deleteAccountTvTime.isEnabled = false
        // An empty deleteTime falls back to the current time in seconds. For example, "1700000000"
        // on a UTC device gives month 11, day 14, year 2023, printed as the 11th month name
        // followed by "14 2023".
        deleteAccountTvTime.text = requireActivity().getString(R.string.omni_account_close_delete_account_time).format(formatDate(deleteTime.ifEmpty { (System.currentTimeMillis() / 1000).toString() }))
        deleteAccountTvTime.visibility = View.VISIBLE
        deleteAccountTvCancel.visibility = View.VISIBLE
        deleteAccountTvCancel.action = {
            doRestoreDeleteAccount()
        }
    }

    /**
     * The instant is placed in the device's default time zone, so the same timestamp can show a
     * different day on devices in other zones.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.O)
    fun formatTimestamp(timestamp: Long): String {
        val instant = Instant.ofEpochSecond(timestamp)
        val dateTime = instant.atZone(ZoneId.systemDefault()).toLocalDateTime()
        val year = dateTime.year
        val month = dateTime.monthValue
        val day = dateTime.dayOfMonth
        return getSpecialDate(month, day, year);
    }

    override fun initView() {
        // 顶部返回
        ivBack.action = {
            goBack()
        }
        // 顶部关闭
        ivClose.action = {
            goClose()
        }
        // State 0 gets the normal view and 1 the pending view. For 2 and any other value only a
        // debug log is written, and neither view setup runs.
        when(user.state){
            // 正常状态
            0 -> {
                showNormalStatusDeleteAccountView()
            }
            // 删除中
            1 -> {
                // No time is passed here, so the label falls back to the current time through the
                // default argument.
                showNormalStatusDeletingAccountView()
            }
            // 已删除
            2 -> {
                if(DEBUG_MODE){
                    Log.d("OmniSDK=> ${TAG}", "status deleted error")
                }
            }
            else -> {
                if(DEBUG_MODE){
                    Log.d("OmniSDK=> ${TAG}", "status ${user.state} do what?")
                }
            }
        }
    }

    override fun initViewModel() {
        // 删除账号回调
        deleteViewModel.deleteAccountResult.observe(this) { result ->
            dismissProcessingDialog()
            // 返回判断
            // 0：表示请求是成功的
            if(result.first == 0){
                if(DEBUG_MODE){
                    Log.d("OmniSDK=> deleteAccountResult success", "result:" + result.second)
                }
                showNormalStatusDeletingAccountView(result.second)
                return@observe
            }
            showMessage(result.second)
        }
        // 取消删除（可恢复账号）回调
        restoreViewModel.cancelAccountCloseResult.observe(this){ result ->
            dismissProcessingDialog()
            if(result.first == 0) showNormalStatusDeleteAccountView()
            else showMessage(result)
        }
    }
}
