package com.velberia.shiyou.omnisdk.plugin.account.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.velberia.shiyou.omnisdk.plugin.account.ACTION
import com.velberia.shiyou.omnisdk.plugin.account.ParamsKey
import com.velberia.shiyou.omnisdk.plugin.account.R

/**
 * Hosts the account screens; the extra "action" picks the first one, and the other extras
 * (loginType, switchType, welcomeFrom, bindType, fromSource) are its arguments.
 */
class OmniAccountMainActivity : FragmentActivity() {

    companion object {
        /** Opens the account centre, where accounts are linked. */
        fun bind(context: Context, bindType: Int) =
            start(context, ACTION.USER_CENTER, Bundle().apply { putInt(ParamsKey.BIND_TYPE, bindType) })

        fun start(context: Context, action: String, args: Bundle = Bundle()) {
            val intent = Intent(context, OmniAccountMainActivity::class.java)
                .putExtras(args).putExtra(ParamsKey.ACTION, action)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var host: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.omni_account_main_container }
        setContentView(container)
        host = supportFragmentManager.findFragmentById(container.id) as? NavHostFragment ?: NavHostFragment().also {
            supportFragmentManager.beginTransaction().replace(container.id, it).setPrimaryNavigationFragment(it).commitNow()
        }
        val graph = host.navController.navInflater.inflate(R.xml.omni_account_navigation)
        graph.startDestination = when (intent.getStringExtra(ParamsKey.ACTION)) {
            ACTION.WELCOME -> R.id.omni_welcome_fragment
            ACTION.SWITCH -> R.id.omni_switch_entry_fragment
            ACTION.BIND, ACTION.USER_CENTER -> R.id.omni_bind_entry_fragment
            ACTION.DELETE_ACCOUNT, ACTION.CANCEL_DELETE_ACCOUNT -> R.id.omni_advanced_entry_fragment
            else -> R.id.omni_login_entry_fragment
        }
        host.navController.setGraph(graph, intent.extras)
    }

    /** Sign-in screens answer this activity; the screen on top passes the result on. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        host.childFragmentManager.primaryNavigationFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
