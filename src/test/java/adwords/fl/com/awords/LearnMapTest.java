/*
 * Robolectric tests of the learn map on the first page of the home screen. They cover the rows of
 * sections with quiz and shortcut rows and the final exam, the locks driven by
 * pref_section_unlocked_counter, and the intents each row starts. They also check that the bundled
 * course loads only once, with six sections and thirty questions.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.fl.com.awords.Sololearn.SoloQuizActivity;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;
import adwords.fl.com.awords.Sololearn.SolorlearnActivity;
import adwords.fl.com.awords.Sololearn.TextBookDBHelper;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LearnMapTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    private static View learnPage(SololearnHomeActivity home) {
        // The map lives in ll_content. The text helpers search only inside it, so texts from the
        // other pages do not match.
        return home.findViewById(R.id.ll_content);
    }

    @Test
    public void mapShowsTheCourseInRowsWithQuizzesFinalAndCertificate() {
        SololearnHomeActivity home = AppSupport.startHome();
        View map = learnPage(home);
        // rows of one and two sections (1 | 2 3 | 4 | 5 6), a quiz row after every two rows
        assertEquals(Arrays.asList(
                "How search ads work", "0", "/", "5",
                "Keywords", "0", "/", "5", "Campaigns and ad groups", "0", "/", "5",
                home.getString(R.string.shortcut),
                "Writing good ads", "0", "/", "5",
                "Bidding and budgets", "0", "/", "5", "Measuring results", "0", "/", "5",
                home.getString(R.string.shortcut),
                "Final exam", "0", "/", "50"), AppSupport.texts(map));

        // With the counter at its default, the final exam and the certificate are locked and only
        // show toasts.
        AppSupport.tap(map, "Final exam");
        assertEquals("Unlock the previous sections to unlock this one", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.iv_certificate_icon).performClick();
        assertEquals("Pass 30 questions in the Final Exam to unlock your certificate", ShadowToast.getTextOfLatestToast());

        // Keywords, the second section, is locked at first. It opens an options dialog, and in the
        // test environment that dialog's positive button gives the failed-ads toast.
        AppSupport.tap(map, "Keywords");
        MaterialDialog locked = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose an option", locked.getTitleView().getText().toString());
        locked.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Failed to load ads. Please check your internet connection", ShadowToast.getTextOfLatestToast());

        // Only the first section is open. Tapping it starts SolorlearnActivity with section id 1
        // at position 0 and raises the feedback counter from 0 to 1.
        AppSupport.tap(map, "How search ads work");
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(SolorlearnActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(1, lesson.getIntExtra("extra_section_id", -1));
        assertEquals(0, lesson.getIntExtra("extra_section_pos", -1));
        assertEquals(1, AppSupport.readPref("pref_feedback_dialog_counter"));
    }

    @Test
    public void savedCounterOpensSectionsQuizzesAndTheFinal() {
        AppSupport.savePref("pref_section_unlocked_counter", 3);
        SololearnHomeActivity home = AppSupport.startHome();
        View map = learnPage(home);
        List<String> texts = AppSupport.texts(map);
        // sections 1-3 are all open: their quiz shows; sections 4-6 are not: their shortcut shows
        assertTrue(texts.contains("Quiz 1-3"));
        assertEquals(1, texts.stream().filter(home.getString(R.string.shortcut)::equals).count());

        // With the counter at 3, the section at position 3 still starts its lesson, while the one
        // at position 4 shows the locked dialog. So positions 0 through the counter are open.
        AppSupport.tap(map, "Writing good ads");
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("extra_section_pos", -1));
        AppSupport.tap(map, "Bidding and budgets");
        assertEquals("Choose an option", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        AppSupport.tap(map, "Quiz 1-3");
        // The quiz row passes its section ids joined by '|'. The shortcut row passes all six.
        assertEquals("1|2|3", AppSupport.next(home, SoloQuizActivity.class).getIntent().getStringExtra("extra_section_ids"));
        AppSupport.tap(map, home.getString(R.string.shortcut));
        assertEquals("1|2|3|4|5|6", shadowOf(home).getNextStartedActivity().getStringExtra("extra_section_ids"));

        // At 6 every section is open, and the final row passes the marker extra_section_final
        // instead of section ids.
        AppSupport.savePref("pref_section_unlocked_counter", 6);
        home = AppSupport.startHome();
        AppSupport.tap(learnPage(home), "Final exam");
        assertEquals("extra_section_final", shadowOf(home).getNextStartedActivity().getStringExtra("extra_section_ids"));
    }

    @Test
    public void courseLoadsOnce() {
        // reset cleared the helper, so this is a fresh instance. Both calls return true and the
        // counts stay at 6 sections and 30 questions, which shows that a second load adds no rows.
        TextBookDBHelper helper = TextBookDBHelper.getInstance(AppSupport.context());
        assertTrue(helper.cloneDataFromFiles());
        assertTrue(helper.cloneDataFromFiles());
        assertEquals(6, helper.getAllSections().size());
        assertEquals(30, helper.getAllQuestions().size());
    }
}
