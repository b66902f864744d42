/*
 * Robolectric tests of the Cards page. Tapping a section in the card list shows that section's
 * questions one card at a time, and each tap flips the card between question and answer. A section
 * with no questions gives a toast instead of a card.
 */
package adwords.fl.com.awords;

import static org.junit.Assert.assertEquals;

import adwords.fl.com.awords.Entity.QuestionSolo;
import adwords.fl.com.awords.Sololearn.SololearnHomeActivity;
import adwords.fl.com.awords.Sololearn.TextBookDBHelper;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.reset();
    }

    @Test
    public void cardsShowEachQuestionThenItsAnswer() {
        SololearnHomeActivity home = AppSupport.startHome();
        TextView card = (TextView) home.findViewById(R.id.tv_card);
        AppSupport.tap(home.findViewById(R.id.ll_card_sections), "Bidding and budgets");
        // The expected card order is section 5's questions, read straight from the database.
        List<QuestionSolo> questions = TextBookDBHelper.getInstance(home).getQuestionsBySectionIds("5");
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(questions.get(0).getQuestion(), card.getText().toString());
        card.performClick();
        assertEquals("The most you pay for one click", card.getText().toString());
        card.performClick();
        assertEquals(questions.get(1).getQuestion(), card.getText().toString());
        // Ten taps in all go through the five questions of section 5, question then answer for
        // each. After that the card hides and the section list shows again.
        for (int i = 0; i < 8; i++) {
            card.performClick();
        }
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_card_sections).getVisibility());
    }

    @Test
    public void sectionWithoutQuestionsGivesAMessage() {
        // Section 7 is added before the home screen starts, so the card list it builds already
        // includes it.
        AppSupport.addSection(7, "Coming soon");

        SololearnHomeActivity home = AppSupport.startHome();
        AppSupport.tap(home.findViewById(R.id.ll_card_sections), "Coming soon");
        assertEquals("This section has no cards yet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.tv_card).getVisibility());
    }
}
