/*
 * Robolectric tests of the frame of SololearnHomeActivity: its three icon tabs with a toolbar
 * title that follows the pager, the toolbar menu, the rate dialog driven by the
 * pref_feedback_dialog_counter preference, and the two-press exit. Each rate test seeds the
 * counter before the activity starts, so the first resume sees it; the values used are 5, 10, 15
 * and 20, and each one shows the dialog. ShadowDialog keeps every dialog shown during a test, so
 * shownRateDialog picks out the one titled Rate Me that is still showing.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.fl.com.awords.Activity.PurchaseActivity;
import adwords.fl.com.awords.Activity.SettingActivity;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    @Test
    public void startShowsThreeIconTabsAndTheTitleFollowsThePage() {
        SololearnHomeActivity home = AppSupport.startHome();
        TabLayout tabLayout = (TabLayout) home.findViewById(R.id.tablayout);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertEquals(3, tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabLayout.getTabAt(i).getIcon());
        }
        // SessionData's APP_NAME is "Ads Study Guide". On the first page the title joins it with
        // "Learn", while page 2 shows only "Cards".
        assertEquals("Ads Study Guide Learn", toolbar.getTitle().toString());
        // The first dialog shown is the loading dialog. Because reset makes the course load on the
        // calling thread, that dialog is already dismissed when startHome returns.
        MaterialDialog loading = (MaterialDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading data...", loading.getContentView().getText().toString());
        assertFalse(loading.isShowing());

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("Cards", toolbar.getTitle().toString());
        assertEquals(2, tabLayout.getSelectedTabPosition());
    }

    @Test
    public void menuHidesFeedbackAndOpensPrivacyUnlockAndSettings() {
        SololearnHomeActivity home = AppSupport.startHome();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // Menu items are checked by position: the first is the purchase item and must be visible,
        // and the third must be hidden.
        assertEquals(R.id.action_purchase, menu.getItem(0).getItemId());
        assertTrue(menu.getItem(0).isVisible());
        assertFalse(menu.getItem(2).isVisible());

        // The privacy item starts an ACTION_VIEW intent on the privacy_link string, not an
        // activity of the app.
        shadowOf(home).clickMenuItem(R.id.action_privacy);
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(home.getString(R.string.privacy_link), privacy.getDataString());

        shadowOf(home).clickMenuItem(R.id.action_purchase);
        AppSupport.next(home, PurchaseActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AppSupport.next(home, SettingActivity.class);
    }

    /**
     * Returns null when no Rate Me dialog is showing. The title check keeps the loading dialog and
     * the feedback dialog out of the result.
     */
    private static MaterialDialog shownRateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog
                    && "Rate Me".equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void rateDialogLeadsLowRatingsToTheFeedbackMail() {
        AppSupport.savePref("pref_feedback_dialog_counter", 5);
        SololearnHomeActivity home = AppSupport.startHome();
        // The negative button adds one to the counter, from 5 to 6, and opens the feedback dialog.
        shownRateDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(6, AppSupport.readPref("pref_feedback_dialog_counter"));

        MaterialDialog email = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("We need your help!", email.getTitleView().getText().toString());
        email.getActionButton(DialogAction.POSITIVE).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        // Only the prefix is compared, so any subject or body after the email_feedback address
        // does not affect the test.
        assertTrue(mail.getDataString().startsWith("mailto:" + home.getString(R.string.email_feedback)));
    }

    @Test
    public void highRatingStopsTheRateDialogForGood() {
        AppSupport.savePref("pref_feedback_dialog_counter", 10);
        ActivityController<SololearnHomeActivity> controller = Robolectric.buildActivity(SololearnHomeActivity.class).setup();
        shownRateDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // A counter of -1 marks the rating as done. The positive button also starts an ACTION_VIEW
        // intent.
        assertEquals(-1, AppSupport.readPref("pref_feedback_dialog_counter"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // back from the store page, and at every later resume: no dialog
        controller.pause().stop().restart().resume();
        // Three seconds of looper time let any delayed tasks posted during the resume run before
        // the check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shownRateDialog());
    }

    @Test
    public void laterOnlyRaisesTheCounter() {
        AppSupport.savePref("pref_feedback_dialog_counter", 15);
        AppSupport.startHome();
        // Neutral only adds one to the counter, from 15 to 16, and closes the dialog.
        shownRateDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(16, AppSupport.readPref("pref_feedback_dialog_counter"));
        assertEquals(null, shownRateDialog());
    }

    @Test
    public void comingBackWithTheRateDialogOpenKeepsOneDialog() {
        AppSupport.savePref("pref_feedback_dialog_counter", 20);
        ActivityController<SololearnHomeActivity> controller = Robolectric.buildActivity(SololearnHomeActivity.class).setup();
        // Resuming while the dialog is open must not stack a second Rate Me dialog: after a single
        // neutral press, none is left showing.
        controller.pause().stop().restart().resume();
        shownRateDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(null, shownRateDialog());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeave() {
        SololearnHomeActivity home = AppSupport.startHome();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2.1 seconds pass, which is beyond the two-second window, so the next press counts as a
        // first press again and only shows the toast. The press after that falls within the window
        // and finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
