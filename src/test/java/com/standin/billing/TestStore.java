package com.standin.billing;

/** Among the tests alone: makes the billing stand-in report a product as paid, and forget it again. */
public final class TestStore {

    private TestStore() {
    }

    public static void pay(String productId) {
        BillingClient.paidProducts.add(productId);
    }

    public static void clear() {
        BillingClient.paidProducts.clear();
    }
}
