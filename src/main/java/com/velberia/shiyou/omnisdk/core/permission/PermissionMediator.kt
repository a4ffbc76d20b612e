/*
 * Sorts the requested permission names into normal, special and denied-forever sets, then collects
 * the dialog models attached to each set and merges each group into one rationale model.
 * Background location and notifications are moved from the special set to the normal set on the
 * platform and target versions checked here. The three sets and three rationales, any of which may
 * be null, are passed with the same activity to a PermissionBuilder.
 */
package com.velberia.shiyou.omnisdk.core.permission

import android.Manifest
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionModel
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRationaleModel
import com.velberia.shiyou.omnisdk.core.permission.request.PermissionBuilder

class PermissionMediator(
    val activity: FragmentActivity
) {

    private val tag = "PermissionMediator"

    fun permissions(
        isRational: Boolean,
        applyPermissions: Map<String, PermissionModel>,
        foreverPermissions: Map<String, PermissionModel>
    ): PermissionBuilder {
        // Linked sets keep the order of the input maps and drop repeats, so a special permission
        // named in both maps is stored once.
        val finalNormalPermissions = linkedSetOf<String>()
        val finalSpecialPermissions = linkedSetOf<String>()
        val finalDeniedForeverPermissions = linkedSetOf<String>()
        // This is the app's declared target level, not the device level, and the version checks
        // below combine it with PlatformUtils results.
        val targetSdkVersion = activity.applicationInfo.targetSdkVersion
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "targetSdkVersion: $targetSdkVersion")
        }
        applyPermissions.forEach { (permission, _) ->
            if (allSpecialPermissions.contains(permission)) {
                finalSpecialPermissions.add(permission)
            } else {
                finalNormalPermissions.add(permission)
            }
        }
        // A non-special permission found only here goes to the denied-forever set, while one also
        // present in applyPermissions ends up in both the normal and the denied-forever set.
        foreverPermissions.forEach { (permission, _) ->
            if (allSpecialPermissions.contains(permission)) {
                finalSpecialPermissions.add(permission)
            } else {
                finalDeniedForeverPermissions.add(permission)
            }
        }
        // On these platform/target combinations the permission is requested like a normal runtime permission
        if (finalSpecialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            if (PlatformUtils.equalQ() || (PlatformUtils.equalR() && targetSdkVersion < Build.VERSION_CODES.R)) {
                finalSpecialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                finalNormalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        // The move needs both a device at Tiramisu or later and a target of at least Tiramisu;
        // otherwise the permission stays special.
        if (finalSpecialPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)
            && PlatformUtils.greaterEqualTiramisu() && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
        ) {
            finalSpecialPermissions.remove(Manifest.permission.POST_NOTIFICATIONS)
            finalNormalPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        val normalPermissionDialogs = linkedSetOf<PermissionRationaleModel>()
        val specialPermissionDialogs = linkedSetOf<PermissionRationaleModel>()
        val deniedForeverPermissionDialogs = linkedSetOf<PermissionRationaleModel>()
        // Only applyDialog from applyPermissions is read, so a moved permission that came only
        // from foreverPermissions contributes no normal dialog.
        finalNormalPermissions.forEach { permission ->
            applyPermissions[permission]?.applyDialog?.let { dialog ->
                normalPermissionDialogs.add(dialog)
            }
        }
        // Both maps are consulted, so a special permission listed in each can add two dialogs.
        finalSpecialPermissions.forEach { permission ->
            val dialog1 = applyPermissions[permission]?.specialDialog
            if (dialog1 != null) {
                specialPermissionDialogs.add(dialog1)
            }
            val dialog2 = foreverPermissions[permission]?.specialDialog
            if (dialog2 != null) {
                specialPermissionDialogs.add(dialog2)
            }
        }
        finalDeniedForeverPermissions.forEach { permission ->
            foreverPermissions[permission]?.guideDialog?.let { dialog ->
                deniedForeverPermissionDialogs.add(dialog)
            }
        }
        // Built only when isRational is true and a dialog exists; title, ok and cancel come from
        // the first dialog in insertion order, and rationale texts are deduplicated and joined by
        // newlines, so texts A, B, A give A newline B.
        val normalRationale = normalPermissionDialogs.takeIf {
            isRational && it.isNotEmpty()
        }?.let {
            PermissionRationaleModel(
                title = it.first().title,
                ok = it.first().ok,
                cancel = it.first().cancel,
                rationale = it.map {
                    it.rationale
                }.distinct().joinToString("\n")
            )
        }
        // Unlike the other two rationales, this one is built whether or not isRational is set.
        val specialRationale = specialPermissionDialogs.takeIf {
            it.isNotEmpty()
        }?.let {
            PermissionRationaleModel(
                title = it.first().title,
                ok = it.first().ok,
                cancel = it.first().cancel,
                rationale = it.map {
                    it.rationale
                }.distinct().joinToString("\n")
            )
        }
        val deniedForeverRationale = deniedForeverPermissionDialogs.takeIf {
            isRational && it.isNotEmpty()
        }?.let {
            PermissionRationaleModel(
                title = it.first().title,
                ok = it.first().ok,
                cancel = it.first().cancel,
                rationale = it.map {
                    it.rationale
                }.distinct().joinToString("\n")
            )
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "normalPermissions: $finalNormalPermissions")
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "specialPermissions: $finalSpecialPermissions")
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "deniedForeverPermissions: $finalDeniedForeverPermissions")
        }
        // Sets and rationales are passed in the same normal, special, denied-forever order.
        return PermissionBuilder(
            activity,
            finalNormalPermissions,
            finalSpecialPermissions,
            finalDeniedForeverPermissions,
            normalRationale,
            specialRationale,
            deniedForeverRationale
        )
    }

}
