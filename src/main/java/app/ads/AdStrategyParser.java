/*
 * Turns a JSON string into an AdStrategy with fastjson, returning null for a null or empty string
 * instead of parsing.
 */
package app.ads;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velberia.shiyou.melvotor.bean.AdStrategy;

public class AdStrategyParser {

    @Nullable
    public static AdStrategy parseAdStrategy(String data) {
        if (TextUtils.isEmpty(data)) return null;
        return JSON.parseObject(data, AdStrategy.class);
    }
}
