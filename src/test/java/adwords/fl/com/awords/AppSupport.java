/*
 * Test helpers that use the app through Robolectric the way a user would. Each test must call
 * reset first: it clears the TextBookDBHelper, SessionData and EventBus singletons by reflection,
 * and it makes RxJava's IO scheduler run work immediately, so the course loads synchronously. The
 * other helpers start activities and follow their start intents. They walk the visible view tree
 * to find, tap or list texts, and they answer an open quiz by looking up each shown question in
 * the database.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adwords.fl.com.awords.Entity.QuestionSolo;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;
import adwords.fl.com.awords.Sololearn.TextBookDBHelper;
import adwords.fl.com.awords.Utils.SessionData;
import adwords.fl.com.awords.Utils.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/** Helps the tests use the app as its users do: a fresh start, taps on what the screen shows, the next screen. */
final class AppSupport {

    private AppSupport() {
    }

    /** A first start: no singleton or subscriber is left from another test; the course loads at once. */
    static void reset() throws Exception {
        // Each class keeps its singleton in a static field: EventBus names that field
        // defaultInstance, and the app's two classes name it instance.
        for (Class<?> type : new Class<?>[]{TextBookDBHelper.class, SessionData.class, EventBus.class}) {
            Field field = type.getDeclaredField(type == EventBus.class ? "defaultInstance" : "instance");
            field.setAccessible(true);
            // A live database helper is closed before its reference is dropped, so its connection
            // does not stay open after the reset.
            if (field.get(null) instanceof TextBookDBHelper) {
                ((TextBookDBHelper) field.get(null)).close();
            }
            field.set(null, null);
        }
        // Every Schedulers.io() lookup now gives the immediate scheduler, so work subscribed on IO
        // runs on the calling thread before the subscribe call returns.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void savePref(String key, int value) {
        Utils.getInstance().saveToPreferences(context(), key, value);
    }

    static int readPref(String key) {
        return Utils.getInstance().readFromPreferencesInt(context(), key, 0);
    }

    /** Adds a section without readings or questions after the bundled course. */
    static void addSection(int id, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("icon", "");
        TextBookDBHelper helper = TextBookDBHelper.getInstance(context());
        // The bundled course is loaded before the insert, so the new row is added to the existing
        // sections.
        helper.cloneDataFromFiles();
        helper.getWritableDatabase().insert("section", null, values);
    }

    static SololearnHomeActivity startHome() {
        // setup runs the activity through create, start, resume and visible; idling the main
        // looper afterwards runs the tasks posted during startup.
        SololearnHomeActivity home = Robolectric.buildActivity(SololearnHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Starts the screen that from asked for last, as the system would, and checks that it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the most recently requested start intent. If from started nothing, the intent
        // is null and the next line throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so it receives the caller's extras.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The text that shows, or null. */
    static TextView find(View root, String text) {
        // Hidden and gone subtrees are skipped, so only visible text can match. The search is
        // depth first and returns the first match in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the row around it that takes the tap. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // If the text is not showing, find returns null and this line fails; otherwise it climbs
        // to the nearest clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts that show, in screen order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            // Empty texts are included. A TextView subclass counts as a single text, and it is not
            // walked into.
            if (root instanceof TextView) {
                out.add(((TextView) root).getText().toString());
            } else if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    static QuestionSolo questionOf(String text) {
        for (QuestionSolo question : TextBookDBHelper.getInstance(context()).getAllQuestions()) {
            if (question.getQuestion().equals(text)) {
                return question;
            }
        }
        throw new AssertionError("no such question: " + text);
    }

    /** Answers every question of the open quiz, the first `right` of them right, and returns the sections asked. */
    static List<Integer> answerQuiz(Activity quiz, int right) {
        List<Integer> sectionsAsked = new ArrayList<>();
        TextView tvQuestion = (TextView) quiz.findViewById(R.id.tv_quiz_question);
        View root = quiz.getWindow().getDecorView();
        // The loop ends once option A is no longer visible; that is how the tests detect the end
        // of the quiz.
        while (quiz.findViewById(R.id.tv_quiz_option_a).getVisibility() == View.VISIBLE) {
            // The shown question carries a numbering prefix such as "3/10. ". It is removed so the
            // text matches the stored question.
            QuestionSolo question = questionOf(tvQuestion.getText().toString().replaceFirst("^\\d+/\\d+\\. ", ""));
            sectionsAsked.add(question.getSectionId());
            String[] options = {question.getA(), question.getB(), question.getC(), question.getD()};
            // Questions are counted as they are asked. With right = 3, questions 1 to 3 get the
            // stored answer, and later ones get another option: answer 1 becomes 2, 2 becomes 1, 3
            // becomes 2, and 4 becomes 1.
            int choice = sectionsAsked.size() <= right ? question.getAnswer() : question.getAnswer() % 2 + 1;
            tap(root, options[choice - 1]);
            // Next is clicked directly instead of through tap, so the looper is not idled after
            // this click.
            quiz.findViewById(R.id.tv_quiz_next).performClick();
        }
        return sectionsAsked;
    }
}
