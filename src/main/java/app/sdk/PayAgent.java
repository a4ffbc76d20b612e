/*
 * Turns the game's purchase JSON into an OmniSDK Product and starts payment, reports finished
 * payments back to the SDK as a PayInfo, and queries store SKU details for the game.
 * currentProductId keeps the product of the latest pay2 call so that the PayNotifier callbacks
 * onCancel and onFailure can name it to the game; onSuccess only logs. In pay2 and
 * reportPayFinish, a missing or mistyped JSON field ends the call silently before the SDK is
 * reached.
 */
package app.sdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ZenraRio.AllSdk.ASdkAgentBase;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.PayNotifier;
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback;
import com.velberia.shiyou.omnisdk.api.entity.Order;
import com.velberia.shiyou.omnisdk.api.entity.PayInfo;
import com.velberia.shiyou.omnisdk.api.entity.Product;
import com.velberia.shiyou.omnisdk.api.entity.SkuType;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAgent implements PayNotifier {
    public static final String TAG ="PayAgent";
    /**
     * Lazily created singleton, made on first getInstance call without locking.
     */
    public static PayAgent instance =  null;
    /**
     * Overwritten by each pay2 call and kept on the instance after the SDK call.
     */
    public com.velberia.shiyou.omnisdk.api.entity.Product product ;
    /**
     * Empty until the first pay2, and the pay callbacks report nothing while it is empty; it is
     * not cleared after a result, so it keeps naming the last product.
     */
    public static String  currentProductId = "";

    public static PayAgent getInstance() {
        if (instance == null) {
            instance = new PayAgent();
        }
        return instance;
    }

    public void pay2(JSONObject pData) {
        try {
            Log.i(TAG,  pData.toString());
            // The id is the fixed prefix plus the game's goodsID, so goodsID 12 gives
            // "com.sy.global.azhx.12".
            currentProductId = "com.sy.global.azhx." + pData.getInt("goodsID");
            Log.i(TAG, "productId: " + currentProductId);
            SkuType skuType = SkuType.INAPP; // 商品类型，默认是 SkuType.INAPP
            // A skuType of 1 selects a subscription and any other number keeps INAPP; a missing
            // key throws and ends the call.
            if (pData.getInt("skuType") == 1) {
                Log.i(TAG, "skuType is SUBS");
                skuType = SkuType.SUBS;
            }
            String productName = pData.getString("goodsName");
            String productDesc = pData.getString("goodsDesc");
            double productUnitPrice = pData.getDouble("rmb") / 100.0; // rmb 以分为单位
            // Both values come from the same "rmb" field, so the unit price always equals the pay
            // amount; for example, rmb 648 gives 6.48 for each.
            double payAmount = pData.getDouble("rmb") / 100.0;
            String currencyName = pData.getString("currency");
            Log.i(TAG, "payAmount: " + payAmount);
            String roleId = pData.getString("serverID");
            String roleName = pData.getString("roleID");
            String roleLevel = pData.getString("orderID");
            String partyName = pData.getString("orderID");
            // Server id, server name and VIP level are sent empty.
            String serverId = "";
            String serverName = "";
            String vipLevel = "";

            // The arguments are positional, so their order must match the Product constructor's
            // parameters; the last two are passed empty.
            product = new Product(skuType, currentProductId, productName, productDesc, productUnitPrice, payAmount, currencyName, roleId, roleName, roleLevel, serverId, partyName, serverName, vipLevel, "", "");

            // The payment outcome arrives later through onCancel, onFailure or onSuccess below.
            OmniSDK.getInstance().pay(ASdkAgentBase.GetActivity(), product);
        } catch (JSONException e) {
        }
    }

    /** 上报支付完成信息 */
    public void reportPayFinish(JSONObject pData) {
        try {
            Log.i(TAG,  "payOutReport data: " +  pData.toString());
            PayInfo payInfo = new PayInfo(
                            pData.getString("uid"),
                            pData.getString("productId"),
                            pData.getString("productName"),
                            pData.getString("productDesc"),
                            pData.getString("productUnit"),
                            pData.getDouble("productUnitPrice"),
                            pData.getInt("productQuantity"),
                            pData.getDouble("totalAmount"),
                            pData.getDouble("payAmount"),
                            pData.getString("currencyName"),
                            pData.getString("roleId"),
                            pData.getString("roleName"),
                            pData.getString("roleLevel"),
                            pData.getString("roleVipLevel"),
                            pData.getString("serverId"),
                            pData.getString("zoneId"),
                            pData.getString("partyName"),
                            pData.getString("virtualCurrencyBalance"),
                            "",
                            pData.getString("gameTradeNo"),
                            pData.getString("paymentTypeName"),
                            "",
                            pData.getString("platTradeNo")

            );
            OmniSDK.getInstance().onPayFinish(payInfo);
        } catch (JSONException e) {
        }
    }

    public void querySkuDetails(int skuType, String skuList) {
        Log.i(TAG, "querySkuDetailsList skuType: " + skuType);
        Log.i(TAG, "querySkuDetailsList skulList: " + skuList);
        // The list is split on commas without trimming, so "a,b" gives two ids but "a, b" gives
        // "a" and " b".
        String[] skuListArr = skuList.split(",");
        Log.i(TAG, "querySkuDetailsList skulList00: " + skuListArr[skuListArr.length-1]);
        List<String> skuIdsList = Arrays.asList(skuListArr);
        // When the SDK reports the method as unsupported, only a log line is written and the game
        // receives no reply.
        if (OmniSDK.getInstance().isMethodSupported("querySkuDetailsList")) {
            OmniSDK.getInstance().invokeMethod("querySkuDetailsList", skuIdsList, skuType, new ResultCallback() {
                @Override
                public void onFailure(Pair<Integer, String> error) {
                    Log.i(TAG, "querySkuDetailsList onFailure: " +  error);
                }
                @Override
                public void onSuccess(String resultJson) {
                    Log.i(TAG, "querySkuDetailsList onSuccess: " + resultJson);
                    //每段日志最长输出长度 4000
                    int max_strLength = 4000;
                    int strLength = resultJson.length();
                    // Long results are logged again in 4000-character chunks; a 9500-character
                    // result gives count 2 and chunks 0–4000, 4000–8000 and 8000–9500.
                    if(strLength > max_strLength){
                        //计算次数
                        int count = strLength/max_strLength;
                        for(int i=0;i<=count; i++){
                            if(((i+1)*max_strLength) >= resultJson.length()){
                                Log.d(TAG, resultJson.substring(i * max_strLength));
                            }else {
                                Log.d(TAG, resultJson.substring(i * max_strLength, (i+1)*max_strLength ));
                            }
                        }
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        // The result JSON is stored as a string under "data", not parsed, so the
                        // game receives it as text.
                        obj.put("data", resultJson);
                        ASdkAgentBase.GetInstance().CallGameSendSkuDetailsList(obj);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } else {
            Log.i(TAG, "querySkuDetailsList not fun!!");
        }
    }
    @Override
    public void onCancel() {
        Log.i(TAG, "pay cancel");
        // Nothing is reported before any pay2 call has set a product id.
        if (currentProductId.equals("")){
            return ;
        }
        JSONObject  jsonObject = new JSONObject();
        try {
            // Cancel and failure both send code 0 with the product id, so the game cannot tell
            // them apart from this payload.
            jsonObject.put("code",0);
            jsonObject.put("productId",currentProductId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ASdkAgentBase.GetInstance().CallGameOnPayRet(jsonObject);
    }
    @Override
    public void onFailure(@NonNull Pair<Integer, String> orderIdResult, @Nullable Pair<Integer, String> payStageStr, @NonNull Order order) {
        Log.i(TAG, "pay failure");
        if (currentProductId.equals("")){
            return ;
        }
        JSONObject  jsonObject = new JSONObject();
        try {
            jsonObject.put("code",0);
            jsonObject.put("productId",currentProductId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ASdkAgentBase.GetInstance().CallGameOnPayRet(jsonObject);
    }
    @Override
    public void onSuccess(@NonNull Pair<Integer, String> orderIdResult, @NonNull Order order) {
        Log.i(TAG, "pay success");
    }
}
