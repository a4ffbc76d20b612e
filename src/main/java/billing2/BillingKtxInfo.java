package billing2;

import androidx.annotation.RecentlyNonNull;

/**
 * BillingKtx-related build info.
 *
 * <p>This class provides BillingKtx-related build info that might be useful for BillingKtx clients at runtime.
 */
public final class BillingKtxInfo {

    /**
     * Version of the Billing Library ktx artifact.
     */
    @RecentlyNonNull
    public static final String version = "6.0.1-ktx";

    /**
     * Package name of the Billing Library ktx artifact.
     */
    @RecentlyNonNull
    public static final String packageName = "com.android.billingclient.ktx";
}
