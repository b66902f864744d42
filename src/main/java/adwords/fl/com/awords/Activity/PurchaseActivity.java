/*
 * Shows whether the full version is unlocked and lets the user buy or restore it through
 * BillingClient, which reports back through onBillingResult. Both buttons send the same product
 * id, read once in onCreate. A reported purchase is put in the session's purchase map before the
 * status text is drawn again from Utils.hasUserUnlockedFull.
 */
package adwords.fl.com.awords.Activity;

import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.SessionData;
import adwords.fl.com.awords.Utils.Utils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.standin.billing.BillingClient;

/**
 * The full unlock: Buy and Restore ask the billing service for the product named by the first
 * name of DATABASE_FILES_ST. Only a purchase it reports sets that product in
 * SessionData.hmIsPurchase, which hides the ads and unlocks every section.
 */
public class PurchaseActivity extends BaseActivity implements BillingClient.BillingListener {
    private BillingClient billingClient;
    private String productId;
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // The product id is the text before the first '|', or the whole string when it has no '|':
        // "a|b" gives "a".
        productId = SessionData.getInstance().configEntity.DATABASE_FILES_ST.split("\\|")[0];
        // The activity is its own listener, so billing results arrive in onBillingResult.
        billingClient = new BillingClient(this);
        tvStatus = (TextView) findViewById(R.id.tv_purchase_status);
        findViewById(R.id.tv_purchase_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both funnel events are logged on the click, whether or not the purchase later
                // goes through.
                Utils.logAddToCart();
                Utils.logCheckOut();
                billingClient.purchase(productId);
            }
        });
        findViewById(R.id.tv_purchase_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logEvent(Utils.EVENT_CLICK_RESTORE);
                billingClient.restore(productId);
            }
        });
        // Draws the state already known before any billing reply arrives.
        showStatus();
    }

    @Override
    public void onBillingResult(String productId, boolean purchased) {
        // A false result leaves the map as it is, so nothing here takes back an earlier purchase;
        // the status is drawn again in both cases.
        if (purchased) {
            SessionData.getInstance().hmIsPurchase.put(productId, true);
            Utils.logPurchase();
        }
        showStatus();
    }

    private void showStatus() {
        tvStatus.setText(Utils.hasUserUnlockedFull() ? "Purchased: the full version is unlocked. Thank you!"
                : "Not purchased: the full version is still locked.");
    }
}
