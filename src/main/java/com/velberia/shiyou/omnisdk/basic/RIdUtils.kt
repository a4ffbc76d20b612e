/*
 * Looks up app resources by their string name rather than by a compiled R field, always within the
 * calling context's own package. Each *Id function returns the raw identifier, and each value
 * function feeds that identifier into Resources or ContextCompat to load the value.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * ID工具类 | 废弃，直接使用 R.*.* 的方法
 */
@Deprecated("废弃：直接使用 R.*.* 的方法")
internal object RIdUtils {
    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists, so an id
     * getter then returns 0, and a value getter passes 0 on, where Resources raises
     * NotFoundException.
     */
    private fun getIdentifier(ctx: Context, name: String, defType: String): Int {
        return ctx.resources.getIdentifier(name, defType, ctx.packageName);
    }

    fun getAnimId(context: Context, name: String) =
        getIdentifier(context, name, "anim");
    fun getColor(context: Context, name: String) =
        ContextCompat.getColor(context, getIdentifier(context, name, "color"));
    fun getColorId(context: Context, name: String) =
        getIdentifier(context, name, "color");
    /**
     * Returns the dimension already scaled to pixels as a Float, since Resources.getDimension
     * converts it with the current display metrics.
     */
    fun getDimen(context: Context, name: String) =
        context.resources.getDimension(getIdentifier(context, name, "dimen"));
    fun getDimenId(context: Context, name: String) =
        getIdentifier(context, name, "dimen");
    fun getDrawable(context: Context, name: String) =
        ContextCompat.getDrawable(context, getIdentifier(context, name, "drawable"));
    fun getDrawableId(context: Context, name: String) =
        getIdentifier(context, name, "drawable");
    fun getId(context: Context, name: String) =
        getIdentifier(context, name, "id");
    fun getInt(context: Context, name: String) =
        context.resources.getInteger(getIdentifier(context, name, "integer"));
    fun getLayoutId(context: Context, name: String) =
        getIdentifier(context, name, "layout");
    fun getNavigationId(context: Context, name: String) =
        getIdentifier(context, name, "navigation");
    fun getString(context: Context, name: String): String =
        context.resources.getString(getIdentifier(context, name, "string"));
    fun getStringId(context: Context, name: String) =
        getIdentifier(context, name, "string");
    fun getStyleId(context: Context, name: String) =
        getIdentifier(context, name, "style");
}
