/*
 * Changes the reading text size in settings while a lesson is open and checks that the lesson's
 * existing reading view shows the new size after returning.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adwords.fl.com.awords.Activity.SettingActivity;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;
import adwords.fl.com.awords.Sololearn.SolorlearnActivity;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    @Test
    public void aNewTextSizeReachesTheOpenReadingPage() {
        SololearnHomeActivity home = AppSupport.startHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingActivity settings = AppSupport.next(home, SettingActivity.class);
        assertEquals("Reading text size: 16", ((TextView) settings.findViewById(R.id.tv_text_size)).getText().toString());

        AppSupport.tap(home.findViewById(R.id.ll_content), "How search ads work");
        SolorlearnActivity lesson = AppSupport.next(home, SolorlearnActivity.class);
        // Taken before settings open, so the final check is on this same view and not on a page
        // built later.
        TextView reading = (TextView) LessonTest.page(lesson).findViewById(R.id.tv_reading);
        shadowOf(lesson).clickMenuItem(R.id.action_settings);
        settings = AppSupport.next(lesson, SettingActivity.class);
        ((SeekBar) settings.findViewById(R.id.sb_text_size)).setProgress(8);
        // Progress 8 is expected to give 20 sp, up from the default 16; the back press returns to
        // the lesson.
        settings.onBackPressed();

        // getTextSize returns pixels, so 20 sp is converted with the lesson's display metrics
        // before comparing, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, lesson.getResources().getDisplayMetrics()),
                reading.getTextSize(), 0.01);
    }
}
