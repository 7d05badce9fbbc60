// Stand-in for the app store's billing service (the store purchase flow and the store's record of
// purchases that the SDK server checks). It answers unpaid: a purchase fails as not paid unless a
// test sets `paid`.
package standin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** Set by tests only: purchases then succeed. */
    public static volatile boolean paid = false;

    public static class Purchase {
        public String purchaseToken;
        public String sku;
        public String orderId;
    }

    public static class NotPaidException extends Exception {
        public NotPaidException(String msg) {
            super(msg);
        }
    }

    private static final Map<String, Purchase> PURCHASES = new HashMap<>();

    /** Buys sku for the SDK's orderId; the returned purchase carries the store's token. */
    public static synchronized Purchase purchase(Activity activity, String sku, String orderId) throws NotPaidException {
        if (!paid) {
            throw new NotPaidException("purchase of " + sku + " not paid");
        }
        Purchase p = new Purchase();
        p.purchaseToken = UUID.randomUUID().toString();
        p.sku = sku;
        p.orderId = orderId;
        PURCHASES.put(p.purchaseToken, p);
        return p;
    }

    /** The store's record of a purchase, or null. */
    public static synchronized Purchase query(String purchaseToken) {
        return PURCHASES.get(purchaseToken);
    }
}
