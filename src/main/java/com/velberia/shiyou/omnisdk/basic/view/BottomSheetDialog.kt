/*
 * Material bottom sheet dialog that opens fully expanded on each start when it was created in
 * landscape.
 */
package com.velberia.shiyou.omnisdk.basic.view

import android.content.Context
import android.content.res.Configuration
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetDialog(context: Context) : com.google.android.material.bottomsheet.BottomSheetDialog(context) {

    /**
     * Read once at construction, so rotating while the dialog exists does not change the choice.
     */
    private val orientation = this.context.resources.configuration.orientation

    override fun onStart() {
        super.onStart()

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
