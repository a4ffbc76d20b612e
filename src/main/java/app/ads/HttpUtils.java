/*
 * Sends asynchronous OkHttp GET requests for ad data and reports the outcome through an
 * IResponseCallBack, called on OkHttp's background callback thread. requestAd queries the
 * configured ad server with placementId and platform and hands over the raw body. asyncGet fetches
 * a given URL, extracts its "data" member, saves it through AdStrategyStore and hands that over.
 * Each call builds a fresh client with its own RetryInterceptor allowing three retries.
 */
package app.ads;

import melvotor.callback.IResponseCallBack;
import melvotor.config.AdConfig;
import melvotor.tracking.AnalyticsTracker;
import melvotor.tracking.DebugLog;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    public static void requestAd(String platform, final String adId, final String adType, final IResponseCallBack iResponseCallBack) {

        String baseUrl = AdConfig.adServerUrl;
        DebugLog.logFormattedDebug("[HttpUtils->doAdGet->adType: %s,%s", adType, baseUrl);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(3))
                .build();

        Request.Builder builder = new Request.Builder();

        // The base URL must parse as an http or https URL, since HttpUrl.parse returns null
        // otherwise.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(baseUrl).newBuilder();
        httpBuilder.addQueryParameter("placementId", adId);
        httpBuilder.addQueryParameter("platform", platform);

        builder.url(httpBuilder.build());
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                DebugLog.logFormattedDebug("[HttpUtils->doAdGet->onFailure: %s", e);
                AnalyticsTracker.getInstance().logCrash(e.getMessage());

                if (iResponseCallBack != null) {
                    iResponseCallBack.onFailure("fail reason: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DebugLog.logFormattedDebug("[HttpUtils->doAdGet->onResponse: %s", response);
                // Any response that reaches this point, including a non-2xx one left after the
                // retries, has its body passed to onSuccess.
                String result = response.body().string();
                if (iResponseCallBack != null) {
                    iResponseCallBack.onSuccess(result);
                }
            }

        });
    }

    public static void asyncGet(String url, final IResponseCallBack callBack) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(3))
                .build();

        Request.Builder builder = new Request.Builder();

        builder.url(url);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.logAndReport("HttpUtils->doAsyncGet->onFailure->%s", e);
                AnalyticsTracker.getInstance().logCrash(e.getMessage());
                if (callBack != null) {
                    callBack.onFailure("fail reason: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DebugLog.logFormattedDebug("HttpUtils->doAsyncGet->onResponse->response:%s", response);
                if (response.isSuccessful()) {
                    String strResponseBody = response.body().string();

                    // fastjson parses the body as a JSON object and takes its "data" member; a
                    // body of {"data":{"a":1}} yields the string {"a":1}, while a missing or null
                    // data goes to onFailure.
                    Object adStrategy = JSON.parseObject(strResponseBody).get("data");

                    if (adStrategy != null) {
                        String data = adStrategy.toString();

                        // peekInstance does not create the store, so AdStrategyStore.getInstance
                        // must have run earlier.
                        AdStrategyStore.peekInstance().saveStrategy(data);
                        DebugLog.logDebug("HttpUtils->doAsyncGet->onResponse->onSuccess：" + data);

                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    } else {

                        if (callBack != null) {
                            callBack.onFailure("fail reason: data is null");
                        }

                    }
                } else if (callBack != null) {
                    callBack.onFailure("fail reason: http " + response.code());
                }
                // Closing here releases the connection on the success, missing-data and HTTP-error
                // branches alike.
                response.close();

            }
        });
    }

    /**
     * Re-sends a request while its response is unsuccessful, closing each discarded response
     * first. retryCount is only set in the constructor and incremented, so the limit counts across
     * every request through one interceptor; each HttpUtils call creates its own, giving at most
     * four attempts.
     */
    public static class RetryInterceptor implements Interceptor {

        public int maxRetries;
        public int retryCount;

        public RetryInterceptor(int maxRetries) {
            this.retryCount = 0;
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);

            // With maxRetries 3, four 500 responses in a row mean four proceed calls and the last
            // 500 is returned; a 200 on the second attempt ends the loop with retryCount 1.
            while (!response.isSuccessful() && retryCount < maxRetries) {
                retryCount++;
                // The previous response is closed before proceeding again so its connection is not
                // left held.
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }

    }


}
