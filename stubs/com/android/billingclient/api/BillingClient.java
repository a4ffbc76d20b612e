// Stand-in for Google Play Billing Library 6.0.1 (com.android.billingclient:billing), not served here: only the members the app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The store side of Play Billing, kept in memory: a small catalog of its own, the purchases the
 * user owns, and their signatures (SHA-256 of the purchase JSON, Base64). A billing flow ends as
 * the user's choice: by default the user doesn't pay (USER_CANCELED); only test code can make the
 * user pay, through the package-private {@link #paid}. Listeners answer on the main thread.
 */
public final class BillingClient {
    /** The user's choice in the billing flow. Set only by tests. */
    static volatile boolean paid;

    private static final Map<String, ProductDetails> CATALOG = new LinkedHashMap<>();
    /** Owned purchases by token (the user's account, shared by every client). */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final AtomicInteger ORDERS = new AtomicInteger();

    static {
        add("com.sy.global.azhx.1", ProductType.INAPP, "60 Gems", 990_000L, null);
        add("com.sy.global.azhx.2", ProductType.INAPP, "300 Gems", 4_990_000L, null);
        add("com.sy.global.azhx.3", ProductType.INAPP, "980 Gems", 14_990_000L, null);
        add("com.sy.global.azhx.101", ProductType.SUBS, "Monthly Card", 2_990_000L, "P1M");
    }

    private static void add(String id, String type, String title, long micros, String period) {
        CATALOG.put(id, new ProductDetails(id, type, title, title + " for your account",
                new ProductDetails.PricingPhase(micros, "USD", period)));
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
        }
        boolean known = FeatureType.PRODUCT_DETAILS.equals(feature) || FeatureType.SUBSCRIPTIONS.equals(feature);
        return BillingResult.of(known ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            ProductDetails details = CATALOG.get(p.productId);
            if (details != null && details.getProductType().equals(p.productType)) {
                found.add(details);
            }
        }
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> l.onProductDetailsResponse(BillingResult.of(code, ""), code == BillingResponseCode.OK ? found : new ArrayList<>()));
    }

    /**
     * Opens the store's purchase screen: answers OK when it opens; the user's choice reaches the
     * PurchasesUpdatedListener afterwards.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
        }
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.size() != 1) {
            return BillingResult.of(BillingResponseCode.DEVELOPER_ERROR, "One product expected");
        }
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        ProductDetails details = item.productDetails;
        if (details == null || CATALOG.get(details.getProductId()) != details) {
            return BillingResult.of(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product");
        }
        boolean subs = ProductType.SUBS.equals(details.getProductType());
        if (subs && (item.offerToken == null || !item.offerToken.equals(details.getSubscriptionOfferDetails().get(0).getOfferToken()))) {
            return BillingResult.of(BillingResponseCode.DEVELOPER_ERROR, "Offer token missing or wrong");
        }
        if (owns(details.getProductId())) {
            main.post(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned"), null));
            return BillingResult.of(BillingResponseCode.OK, "");
        }
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled"), null));
            return BillingResult.of(BillingResponseCode.OK, "");
        }
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + (3300 + ORDERS.incrementAndGet()))
                    .put("packageName", packageName)
                    .put("productId", details.getProductId())
                    .put("productType", details.getProductType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false);
            if (params.obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            }
            Purchase purchase = own(json);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), list));
            return BillingResult.of(BillingResponseCode.OK, "");
        } catch (JSONException e) {
            return BillingResult.of(BillingResponseCode.ERROR, e.getMessage());
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean removed;
        synchronized (OWNED) {
            Purchase p = OWNED.get(params.purchaseToken);
            removed = p != null && !p.getOriginalJson().contains("\"productType\":\"subs\"");
            if (removed) {
                OWNED.remove(params.purchaseToken);
            }
        }
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED : removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> l.onConsumeResponse(BillingResult.of(code, ""), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (OWNED) {
            Purchase p = OWNED.get(params.purchaseToken);
            if (!ready) {
                code = BillingResponseCode.SERVICE_DISCONNECTED;
            } else if (p != null) {
                try {
                    own(new JSONObject(p.getOriginalJson()).put("acknowledged", true));
                    code = BillingResponseCode.OK;
                } catch (JSONException e) {
                    code = BillingResponseCode.ERROR;
                }
            }
        }
        BillingResult result = BillingResult.of(code, "");
        main.post(() -> l.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase p : OWNED.values()) {
                if (p.getOriginalJson().contains("\"productType\":\"" + params.productType + "\"")) {
                    list.add(p);
                }
            }
        }
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> l.onQueryPurchasesResponse(BillingResult.of(code, ""), list));
    }

    private static boolean owns(String productId) {
        synchronized (OWNED) {
            for (Purchase p : OWNED.values()) {
                if (p.getProducts().contains(productId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static Purchase own(JSONObject json) throws JSONException {
        String text = json.toString();
        Purchase purchase = new Purchase(text, sign(text));
        synchronized (OWNED) {
            OWNED.put(purchase.getPurchaseToken(), purchase);
        }
        return purchase;
    }

    /** The store's signature of a purchase JSON: SHA-256, Base64 (no wrap). */
    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String PRODUCT_DETAILS = "fff";
    }
}
