/*
 * Checks the unlock screen against BillingClient, which answers purchase and restore from a static
 * set of paid product ids that TestStore fills. Unpaid, both buttons leave the full version
 * locked. Once the product is paid, Buy unlocks it, the home toolbar hides its first item, and
 * Extra 101 opens a lesson instead of the purchase screen.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.fl.com.awords.Activity.PurchaseActivity;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;
import adwords.fl.com.awords.Sololearn.SolorlearnActivity;
import adwords.fl.com.awords.Utils.Utils;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.standin.billing.TestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    @After
    public void tearDown() {
        // The paid set is static and outlives each test in the same JVM, so it is emptied here to
        // keep one test's payment from unlocking the next.
        TestStore.clear();
    }

    private static PurchaseActivity openUnlock() {
        SololearnHomeActivity home = AppSupport.startHome();
        shadowOf(home).clickMenuItem(R.id.action_purchase);
        return AppSupport.next(home, PurchaseActivity.class);
    }

    @Test
    public void buyAndRestoreEndUnpaidWithTheLockInForce() {
        PurchaseActivity purchase = openUnlock();
        TextView status = (TextView) purchase.findViewById(R.id.tv_purchase_status);
        purchase.findViewById(R.id.tv_purchase_buy).performClick();
        assertEquals("Not purchased: the full version is still locked.", status.getText().toString());
        // BillingClient answers restore from the same set as purchase, so with nothing paid it
        // also reports unbought and the status text does not change.
        purchase.findViewById(R.id.tv_purchase_restore).performClick();
        assertEquals("Not purchased: the full version is still locked.", status.getText().toString());
        assertFalse(Utils.hasUserUnlockedFull());
    }

    @Test
    public void aReportedPurchaseUnlocksAndHidesTheUnlockItem() {
        // Must come before the Buy click: BillingClient checks the set synchronously at purchase
        // time, and this id is the one the app asks for.
        TestStore.pay("course_ads_basics.txt");
        PurchaseActivity purchase = openUnlock();
        purchase.findViewById(R.id.tv_purchase_buy).performClick();
        assertEquals("Purchased: the full version is unlocked. Thank you!",
                ((TextView) purchase.findViewById(R.id.tv_purchase_status)).getText().toString());
        assertTrue(Utils.hasUserUnlockedFull());

        SololearnHomeActivity home = AppSupport.startHome();
        assertFalse(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().getItem(0).isVisible());

        // a paid user gets no video ad: Unlock in a locked section's dialog only says so
        AppSupport.tap(home.findViewById(R.id.ll_content), "Keywords");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Failed to load ads. Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionsFromPosition100LeadToThePurchaseUntilUnlocked() {
        // Adds 95 rows, ids 7 through 101, after the six course sections.
        for (int id = 7; id <= 101; id++) {
            AppSupport.addSection(id, "Extra " + id);
        }
        AppSupport.savePref("pref_section_unlocked_counter", 101);
        SololearnHomeActivity home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), "Extra 100");
        assertEquals(SolorlearnActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes each started intent off the queue, so this check sees only
        // the second tap: Extra 100 opened a lesson, and Extra 101, one row later, goes to
        // purchase.
        AppSupport.tap(home.findViewById(R.id.ll_content), "Extra 101");
        assertEquals(PurchaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestStore.pay("course_ads_basics.txt");
        // With the payment recorded, this Buy click stores the unlock, so a fresh home now opens
        // Extra 101 as a lesson.
        openUnlock().findViewById(R.id.tv_purchase_buy).performClick();
        home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), "Extra 101");
        assertEquals(SolorlearnActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
