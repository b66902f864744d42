/*
 * Billing stand-in: the store's billing service is not rebuilt here. It answers unpaid: a purchase
 * reports that nothing was bought and a restore finds nothing. Nothing in the app can change that;
 * only code among the tests, in this package, may record a product as paid.
 */
package com.standin.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingClient {

    public interface BillingListener {
        /** Answers a purchase or a restore of productId: purchased is true only when the store owns it to the user. */
        void onBillingResult(String productId, boolean purchased);
    }

    static final Set<String> paidProducts = new HashSet<>();

    private final BillingListener listener;

    public BillingClient(BillingListener listener) {
        this.listener = listener;
    }

    public void purchase(String productId) {
        listener.onBillingResult(productId, paidProducts.contains(productId));
    }

    public void restore(String productId) {
        listener.onBillingResult(productId, paidProducts.contains(productId));
    }
}
