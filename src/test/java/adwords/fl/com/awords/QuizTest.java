/*
 * Runs the quiz screen in three forms: a quiz row over sections 1 to 3, the shortcut quiz that can
 * open sections ahead, and the final exam over all six. Quizzes start from the map or, through
 * startQuiz, directly with "extra_section_ids" set to pipe-joined ids. Results are read back from
 * preferences: per-section sets of passed questions, a best count keyed by the joined ids, and the
 * unlock counter.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.fl.com.awords.Sololearn.SoloQuizActivity;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;
import adwords.fl.com.awords.Utils.Utils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    private static SoloQuizActivity startQuiz(String sectionIds) {
        Intent intent = new Intent(AppSupport.context(), SoloQuizActivity.class).putExtra("extra_section_ids", sectionIds);
        return Robolectric.buildActivity(SoloQuizActivity.class, intent).setup().get();
    }

    @Test
    public void quizRowAsksItsSectionsAndKeepsTheScore() {
        AppSupport.savePref("pref_section_unlocked_counter", 2);
        SololearnHomeActivity home = AppSupport.startHome();
        View map = home.findViewById(R.id.ll_content);
        AppSupport.tap(map, "Quiz 1-3");
        SoloQuizActivity quiz = AppSupport.next(home, SoloQuizActivity.class);
        // The returned list holds one section id per question asked, ten here, and each is checked
        // against 1 to 3 below.
        List<Integer> asked = AppSupport.answerQuiz(quiz, 7);
        assertEquals(10, asked.size());
        assertTrue(Arrays.asList(1, 2, 3).containsAll(asked));
        assertEquals("You answered 7 of 10 questions right.",
                ((TextView) quiz.findViewById(R.id.tv_quiz_question)).getText().toString());
        quiz.findViewById(R.id.tv_quiz_next).performClick();
        assertTrue(quiz.isFinishing());

        // the row shows the count right, and each section the questions it has passed
        home = AppSupport.startHome();
        map = home.findViewById(R.id.ll_content);
        TextView quizTitle = AppSupport.find(map, "Quiz 1-3");
        // The passed count sits in the row that holds the title, so the title's parent is searched
        // for it.
        View quizRow = (View) quizTitle.getParent();
        assertEquals("7", ((TextView) quizRow.findViewById(R.id.tv_section_question_passed)).getText().toString());
        int passed = 0;
        for (int sectionId = 1; sectionId <= 3; sectionId++) {
            // Each section keeps its passed questions as a set string under "pref_section_passed"
            // plus its id; the three set sizes add up to the row's 7.
            passed += Utils.stringToSet(Utils.getInstance().readFromPreferences(AppSupport.context(), "pref_section_passed" + sectionId)).size();
        }
        assertEquals(7, passed);

        // a worse later try keeps the best count
        AppSupport.answerQuiz(startQuiz("1|2|3"), 10);
        // The row's best count is stored under the same prefix followed by the joined ids "1|2|3";
        // 10 right and then 0 right leaves it at 10.
        assertEquals(10, AppSupport.readPref("pref_section_passed1|2|3"));
        AppSupport.answerQuiz(startQuiz("1|2|3"), 0);
        assertEquals(10, AppSupport.readPref("pref_section_passed1|2|3"));
    }

    @Test
    public void shortcutPassedOpensItsSectionsAndOneFailedOpensNone() {
        SololearnHomeActivity home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), home.getString(R.string.shortcut));
        AppSupport.answerQuiz(AppSupport.next(home, SoloQuizActivity.class), 5);
        // Five right is not enough and the counter stays 0, while six right on the next try sets
        // it to 3.
        assertEquals(0, AppSupport.readPref("pref_section_unlocked_counter"));

        AppSupport.tap(home.findViewById(R.id.ll_content), home.getString(R.string.shortcut));
        AppSupport.answerQuiz(AppSupport.next(home, SoloQuizActivity.class), 6);
        assertEquals(3, AppSupport.readPref("pref_section_unlocked_counter"));

        home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), "Writing good ads");
        // With the counter at 3, "Writing good ads" now opens and passes 3 as its section
        // position.
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("extra_section_pos", -1));
    }

    @Test
    public void finalAsksEverySectionAndThirtyRightGiveTheCertificate() {
        AppSupport.savePref("pref_section_unlocked_counter", 6);
        SololearnHomeActivity home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_content), "Final exam");
        List<Integer> asked = AppSupport.answerQuiz(AppSupport.next(home, SoloQuizActivity.class), 30);
        // The lists are compared as sets, so every one of the six sections must be asked at least
        // once, however many questions each gets.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6)), new HashSet<>(asked));

        home = AppSupport.startHome();
        home.findViewById(R.id.iv_certificate_icon).performClick();
        assertEquals("Congratulation! You've got the certificate for the Ads Study Guide", ShadowToast.getTextOfLatestToast());
    }
}
