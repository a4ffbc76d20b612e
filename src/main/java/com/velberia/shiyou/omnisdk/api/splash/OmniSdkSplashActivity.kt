/*
 * Shows a splash image matching the configured orientation, plays a short zoom on it, and then
 * opens the activity that handles the omni.game.MAIN action in this same package before closing
 * itself. onCreate chooses the orientation and the image. Each way out of onCreate ends by posting
 * myRunnable to mHandler: right away when there is no image or setup throws, or from the
 * animation's end callback otherwise. myRunnable calls startGame, which launches the next
 * activity, applies a fade and finishes the splash.
 */
package com.velberia.shiyou.omnisdk.api.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.velberia.shiyou.omnisdk.api.R
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.getDrawable
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

open class OmniSdkSplashActivity: Activity() {

    companion object {
        /**
         * Value from SDKInfo.getOmniOrientation() that selects portrait; any other value,
         * including unknown ones, gives landscape.
         */
        private const val OMNI_SDK_PORTRAIT: Int = 2
        /**
         * Length of the zoom. A third of it, 1500 / 3 = 500 ms, is also the start delay, so the
         * image holds still for 500 ms and the game starts about 2000 ms after the animation
         * begins.
         */
        private const val DURATION_TIME_MS: Long = 1500L
        /**
         * Base drawable name. Portrait appends "_port", so it looks up "omni_channel_splash_port";
         * landscape uses "omni_channel_splash" as is.
         */
        private const val IMAGE_PREFIX = "omni_channel_splash"
        private const val GAME_MAIN_ACTION = "omni.game.MAIN"
        private const val TAG = "OmniSdkSplashActivity"
    }

    private fun setFullScreen(){
        // The view first applies the insets normally. The listener then returns a copy whose top
        // system window inset is 0 and whose other sides are unchanged, so no padding is left for
        // the status bar and the image reaches the top edge.
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            val defaultInsets  = v.onApplyWindowInsets(insets);
            defaultInsets.replaceSystemWindowInsets(
                defaultInsets.systemWindowInsetLeft,
                0,
                defaultInsets.systemWindowInsetRight,
                defaultInsets.systemWindowInsetBottom);
        }

        // Asks for a new inset pass so the listener set above applies to the window that is
        // already showing.
        ViewCompat.requestApplyInsets(window.decorView);
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientation(orientation: Int) {
        requestedOrientation = if (orientation == OMNI_SDK_PORTRAIT)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Bound to the main looper, so myRunnable runs on the UI thread, and only after the message
     * being handled, such as onCreate, has returned.
     */
    private val mHandler:Handler = Handler(Looper.getMainLooper())

    private val myRunnable: Runnable = Runnable {
        this.startGame()
    }

    /**
     * setPackage keeps the action from resolving to another app. finish() takes the splash off the
     * back stack, so Back from the game does not return to it.
     */
    private fun startGame() {
        val intentGame = Intent()
        intentGame.action = GAME_MAIN_ACTION
        intentGame.setPackage(packageName)
        startSafeActivity(this@OmniSdkSplashActivity, intentGame)
        // 动画切换
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // 关闭
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val orientation = SDKInfo.getOmniOrientation()
            setOrientation(orientation)
            val imageResId = getDrawable(if (orientation == OMNI_SDK_PORTRAIT) "${IMAGE_PREFIX}_port" else IMAGE_PREFIX, this)
            setContentView(R.layout.activity_omni_sdk_splash)

            setFullScreen()

            val splashView = findViewById<ImageView>(R.id.splash_view)
            splashView.background = imageResId

            if (DEBUG_MODE) {
                Log.i("OmniSDK=> $TAG", "splashView resources id: $imageResId")
            }
            // 未自定义splash，则直接启动游戏。
            if (null == imageResId) {
                mHandler.post(myRunnable)
                return
            }

            // 动画，适配
            splashView.apply {
                // Scales from 1x to 1.1x on both axes around the view's centre (0.5 of its own
                // width and height), so the image grows evenly on all sides. fillAfter keeps it at
                // 1.1x after the end, so it does not snap back before the next activity covers it.
                val animSet = ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                animSet.startOffset = (DURATION_TIME_MS / 3)
                animSet.fillAfter = true
                animSet.duration = DURATION_TIME_MS
                splashView.startAnimation(animSet)
                animSet.setAnimationListener(object:Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) { }
                    override fun onAnimationRepeat(animation: Animation) { }
                    override fun onAnimationEnd(animation: Animation) {
                        // The game starts only when the zoom finishes, so the splash stays visible
                        // for the whole animation.
                        mHandler.post(myRunnable)
                    }
                })
            }
        } catch (e: Exception) {
            // Any exception thrown by the setup steps above still leads to starting the game, so a
            // broken splash cannot stop the launch.
            mHandler.post(myRunnable)
        }
    }

}
