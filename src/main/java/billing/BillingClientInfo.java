package billing;

import androidx.annotation.NonNull;

/**
 * Contains various information about the app's BillingClient library.
 */
public final class BillingClientInfo {
  /**
   * Version of the billing library dependency.
   */
  @NonNull
  public static final String billingClientVersion = "6.0.1";

  /**
   * Package of the billing library.
   */
  @NonNull
  public static final String billingClientPackage = "com.android.billingclient";
}
