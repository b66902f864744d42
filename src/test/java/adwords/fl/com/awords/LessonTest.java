/*
 * Drives a lesson through Robolectric: the home map opens a section, Continue steps through its
 * reading pages, and the last Continue finishes the lesson and sets
 * "pref_section_unlocked_counter". The page helper picks the live fragment for the pager's current
 * item and is shared with SettingsTest. Home is relaunched between steps so that each map reads
 * the counter saved by the lesson before it.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;
import adwords.fl.com.awords.Sololearn.SolorlearnActivity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    /** The reading page at the pager's current item. */
    static View page(SolorlearnActivity lesson) {
        // The fragment manager can hold pages beside the visible one, so the page is chosen by
        // matching its "solo_position" argument to the current item rather than by taking the
        // first fragment.
        int current = ((ViewPager) lesson.findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment fragment : lesson.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("solo_position") == current) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page at " + current);
    }

    @Test
    public void readingASectionToTheEndOpensTheNextOne() {
        SololearnHomeActivity home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), "How search ads work");
        SolorlearnActivity lesson = AppSupport.next(home, SolorlearnActivity.class);

        View page = page(lesson);
        assertTrue(AppSupport.texts(page).contains("Ads beside search results"));
        // the HTML body shows as text
        assertEquals("A search ad is a short text ad shown next to the results of a web search.\n\n"
                + "The advertiser chooses the searches that may show the ad and pays only when someone clicks it.",
                ((TextView) page.findViewById(R.id.tv_reading)).getText().toString().trim());
        // The first page has no image, so its display view is gone rather than just empty.
        assertEquals(View.GONE, page.findViewById(R.id.iv_display).getVisibility());

        AppSupport.tap(page, "Continue");
        page = page(lesson);
        assertTrue(AppSupport.texts(page).contains("The ad auction"));
        // Reaching the second page sets the progress entry at position 1 to 1.
        assertEquals(1, lesson.getProgressListAtPos(1));
        // the page's image expands on a tap
        page.findViewById(R.id.iv_display).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.imv_expanded_display).getVisibility());

        AppSupport.tap(page, "Continue");
        // Continue on the second page ends this two-page section, and the counter then reads 1,
        // which is what lets Keywords open below.
        assertTrue(lesson.isFinishing());
        assertEquals(1, AppSupport.readPref("pref_section_unlocked_counter"));

        // back on the map, section 2 now opens its lesson
        home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), "Keywords");
        lesson = AppSupport.next(home, SolorlearnActivity.class);
        assertTrue(AppSupport.texts(page(lesson)).contains("Choosing keywords"));

        // reading an older section again opens no more
        home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), "How search ads work");
        lesson = AppSupport.next(home, SolorlearnActivity.class);
        lesson.viewPagerMoveNext();
        // Runs the main-looper tasks that the first move posted, so the pager settles on page 2
        // before the second move reaches the end.
        ShadowLooper.idleMainLooper();
        lesson.viewPagerMoveNext();
        assertTrue(lesson.isFinishing());
        assertEquals(1, AppSupport.readPref("pref_section_unlocked_counter"));
    }
}
