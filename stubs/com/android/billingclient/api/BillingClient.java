// Stand-in for Play Billing's BillingClient (not served by any registry); only the members called.
// Unpaid: the host fills the product catalogue (addProduct), startConnection answers OK, no owned
// purchases, and a purchase flow ends cancelled. Only test code (package-private addPurchase, or a
// subclass declared in this package) adds a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    static final Map<String, List<Purchase>> owned = new HashMap<>();

    /** The host's product catalogue: one product as Play's JSON (productId, type, offer details). */
    public static void addProduct(String productDetailsJson) throws JSONException {
        ProductDetails pd = new ProductDetails(productDetailsJson);
        catalogue.put(pd.getProductId(), pd);
    }

    /** Test code only (package-private): an owned purchase of the given product type. */
    static void addPurchase(String productType, Purchase purchase) {
        owned.computeIfAbsent(productType, k -> new ArrayList<>()).add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            ProductDetails pd = catalogue.get(p.productId);
            if (pd != null && pd.type.equals(p.productType)) found.add(pd);
        }
        l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }
}
