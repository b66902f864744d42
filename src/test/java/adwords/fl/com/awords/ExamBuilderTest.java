/*
 * Robolectric tests of the exam builder on the home screen. Starting with no section chosen only
 * shows a toast. Starting with chosen sections opens SoloQuizActivity, which asks only questions
 * from those sections. An exam of a single section counts toward that section's row on the learn
 * map.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adwords.fl.com.awords.Sololearn.SoloQuizActivity;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;

import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamBuilderTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    @Test
    public void examOfTheChosenSectionsAsksOnlyTheirQuestions() {
        SololearnHomeActivity home = AppSupport.startHome();
        View sections = home.findViewById(R.id.ll_exam_sections);
        // No section is chosen yet, so only the toast appears and no activity starts.
        home.findViewById(R.id.tv_exam_start).performClick();
        assertEquals("Choose at least one section for your exam", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        AppSupport.tap(sections, "Keywords");
        AppSupport.tap(sections, "Writing good ads");
        home.findViewById(R.id.tv_exam_start).performClick();
        SoloQuizActivity exam = AppSupport.next(home, SoloQuizActivity.class);
        // With right = 10 every answer is correct. Keywords and Writing good ads are sections 2
        // and 4, and only the set of sections asked is compared, not their order or count.
        assertEquals(new HashSet<>(Arrays.asList(2, 4)), new HashSet<>(AppSupport.answerQuiz(exam, 10)));
    }

    @Test
    public void examOfOneSectionLeavesItsRowOnTheMapWorking() {
        SololearnHomeActivity home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_exam_sections), "How search ads work");
        home.findViewById(R.id.tv_exam_start).performClick();
        AppSupport.answerQuiz(AppSupport.next(home, SoloQuizActivity.class), 5);

        // A fresh home activity rebuilds the map. The five right answers from the one-section exam
        // then show as 5 passed on that section's row.
        home = AppSupport.startHome();
        View row = (View) AppSupport.find(home.findViewById(R.id.ll_content), "How search ads work").getParent();
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_section_question_passed)).getText().toString());
    }
}
