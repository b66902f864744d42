/*
 * Shows a random selection of questions one at a time and scores them. onCreate reads the intent,
 * draws the questions from TextBookDBHelper and wires four option views and a Next view. answer
 * grades a tap and records the question as passed, Next moves on, and finishQuiz shows the score
 * and saves progress. current is the shared position: below the list size a question is showing,
 * equal to it the summary is showing, and one more Next closes the screen.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Activity.BaseActivity;
import adwords.fl.com.awords.Entity.QuestionSolo;
import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.Constant;
import adwords.fl.com.awords.Utils.SessionData;
import adwords.fl.com.awords.Utils.Utils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

/**
 * A quiz over the sections in extra_section_ids (ids joined by '|'), or over all sections for
 * "extra_section_final". One question at a time; a tap on an option tells right or wrong, and each
 * right answer joins its section's passed set. At the end the best count right is kept under
 * pref_section_passed + ids (not for an exam from the exam builder, whose ids may be a single
 * section's, whose key holds the passed set), and a shortcut passed opens the sections it covers.
 */
public class SoloQuizActivity extends BaseActivity {
    /**
     * Section ids joined by '|', or the literal extra_section_final for the final exam; the string
     * is also part of the best-score key.
     */
    private String sectionIds;
    private boolean isFinal;
    private boolean isExamBuilder;
    private List<QuestionSolo> listQuestion;
    /**
     * Index of the question on screen; finishQuiz sets it to the list size so the next Next tap
     * closes the activity.
     */
    private int current = 0;
    /**
     * Right answers in this run only.
     */
    private int correctNo = 0;
    private TextView tvQuestion;
    private TextView tvResult;
    private TextView tvNext;
    /**
     * Options a-d in order; the view at index i answers with i + 1.
     */
    private TextView[] tvOptions = new TextView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo_quiz);
        sectionIds = getIntent().getStringExtra("extra_section_ids");
        // Comparing from the constant's side gives false for a missing extra instead of failing on
        // this line.
        isFinal = "extra_section_final".equals(sectionIds);
        isExamBuilder = getIntent().getBooleanExtra("extra_exam_builder", false);
        TextBookDBHelper textBookDBHelper = TextBookDBHelper.getInstance(this);
        if (isFinal) {
            // The final exam draws GUIDE_EXAM_NO questions from the whole course.
            listQuestion = Utils.pickNRandom(textBookDBHelper.getAllQuestions(), Constant.GUIDE_EXAM_NO);
        } else {
            // An exam-builder run draws the exam count from its chosen sections; a plain section
            // quiz draws GUIDE_QUIZ_NO.
            listQuestion = Utils.pickNRandom(textBookDBHelper.getQuestionsBySectionIds(sectionIds),
                    isExamBuilder ? Constant.GUIDE_EXAM_NO : Constant.GUIDE_QUIZ_NO);
        }

        tvQuestion = (TextView) findViewById(R.id.tv_quiz_question);
        tvResult = (TextView) findViewById(R.id.tv_quiz_result);
        tvNext = (TextView) findViewById(R.id.tv_quiz_next);
        int[] optionIds = {R.id.tv_quiz_option_a, R.id.tv_quiz_option_b, R.id.tv_quiz_option_c, R.id.tv_quiz_option_d};
        for (int i = 0; i < 4; i++) {
            // Captured in each loop pass so each listener answers with its own 1-based index: view
            // a gives 1, view d gives 4.
            final int answerIndex = i + 1;
            tvOptions[i] = (TextView) findViewById(optionIds[i]);
            tvOptions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answer(answerIndex);
                }
            });
        }
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 5 questions, Next moves current from 1 to 4 through showQuestion. The tap
                // at 4 makes it 5 and shows the summary, and the next tap makes it 6 and finishes.
                current++;
                if (current < listQuestion.size()) {
                    showQuestion();
                } else if (current == listQuestion.size()) {
                    finishQuiz();
                } else {
                    finish();
                }
            }
        });
        // With no questions the summary shows at once as 0 of 0, and finishQuiz sets current to 0,
        // so the first Next closes the screen.
        if (listQuestion.isEmpty()) {
            finishQuiz();
        } else {
            showQuestion();
        }
    }

    private void showQuestion() {
        QuestionSolo question = listQuestion.get(current);
        // Puts a number before the question, e.g. "3/10. " ahead of the text.
        tvQuestion.setText((current + 1) + "/" + listQuestion.size() + ". " + question.getQuestion());
        String[] options = {question.getA(), question.getB(), question.getC(), question.getD()};
        for (int i = 0; i < 4; i++) {
            tvOptions[i].setText(options[i]);
            // Enabled again because answer disabled all four options on the previous question.
            tvOptions[i].setEnabled(true);
            // Empty options are hidden, so a question with only a and b shows two choices.
            tvOptions[i].setVisibility(Utils.isEmptyString(options[i]) ? View.GONE : View.VISIBLE);
        }
        tvResult.setVisibility(View.GONE);
        tvNext.setVisibility(View.GONE);
    }

    private void answer(int answerIndex) {
        QuestionSolo question = listQuestion.get(current);
        String rightAnswer = Utils.mapQuestionAnswerIndexToText(question.getAnswer(),
                question.getA(), question.getB(), question.getC(), question.getD());
        // Both values are 1-based, so tapping b (2) is right when the answer is 2.
        if (answerIndex == question.getAnswer()) {
            correctNo++;
            Utils.logEvent(Utils.EVENT_ANSWER_CORRECT);
            // The passed set is kept per section under this key and stored as text through Utils.
            // Adding an id already in the set leaves it unchanged, so a question answered right
            // twice counts once.
            String key = "pref_section_passed" + question.getSectionId();
            HashSet<Integer> setPassed = Utils.stringToSet(Utils.getInstance().readFromPreferences(this, key));
            setPassed.add(question.getId());
            Utils.getInstance().saveToPreferences(this, key, Utils.setToString(setPassed));
            tvResult.setText("Correct! " + rightAnswer);
        } else {
            Utils.logEvent(Utils.EVENT_ANSWER_INCORRECT);
            tvResult.setText("Wrong! The right answer: " + rightAnswer);
        }
        for (TextView tvOption : tvOptions) {
            // Disabling every option keeps a second tap from grading the same question again and
            // counting correctNo twice.
            tvOption.setEnabled(false);
        }
        tvResult.setVisibility(View.VISIBLE);
        tvNext.setVisibility(View.VISIBLE);
    }

    private void finishQuiz() {
        // Moves current to the end so that the next Next tap always closes the screen.
        current = listQuestion.size();
        for (TextView tvOption : tvOptions) {
            tvOption.setVisibility(View.GONE);
        }
        tvResult.setVisibility(View.GONE);
        tvQuestion.setText("You answered " + correctNo + " of " + listQuestion.size() + " questions right.");
        tvNext.setVisibility(View.VISIBLE);

        if (!isExamBuilder) {
            // Keyed by the whole id string, e.g. pref_section_passed2|5, or
            // pref_section_passedextra_section_final for the final exam.
            String key = "pref_section_passed" + sectionIds;
            int best = Utils.getInstance().readFromPreferencesInt(this, key, 0);
            // Only an improvement is written: a best of 6 and a run of 4 keeps 6.
            Utils.getInstance().saveToPreferences(this, key, Math.max(best, correctNo));
        }
        if (isFinal) {
            Utils.logEvent(Utils.EVENT_FINAL_FINISH, "" + correctNo);
        } else if (SessionData.getInstance().isTakingShortcutSection) {
            Utils.logEvent(Utils.EVENT_SHORTCUT_FINISH, sectionIds);
            // A pass needs correctNo of at least GUIDE_FINAL_PASS_RATE times the question count;
            // if the rate were 0.8, 10 questions would need 8. The empty check keeps 0 >= 0 from
            // counting as a pass.
            if (!listQuestion.isEmpty() && correctNo >= Constant.GUIDE_FINAL_PASS_RATE * listQuestion.size()) {
                // the sections of a shortcut are the first ones of the course: open them and the next
                int coveredNo = sectionIds.split("\\|").length;
                // Ids "1|2|3" cover 3 sections, so the counter becomes at least 3; Math.max keeps
                // a higher count already reached.
                int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(this, "pref_section_unlocked_counter", 0);
                Utils.getInstance().saveToPreferences(this, "pref_section_unlocked_counter", Math.max(unlockedSectionCount, coveredNo));
            }
        } else {
            Utils.logEvent(Utils.EVENT_QUIZ_FINISH, sectionIds);
        }
    }
}
