/*
 * Runs a flash-card drill over one section's questions inside a single fragment, switching between
 * a list of section rows and one card view. startCards loads the questions and resets the
 * position. The card's click handler then alternates between the question and the text of the
 * right option, moving cardIndex forward until the last card, after which the section list shows
 * again. listQuestion, cardIndex and isShowingAnswer are the state these steps share.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Entity.QuestionSolo;
import adwords.fl.com.awords.Entity.Section;
import adwords.fl.com.awords.Fragment.BaseFragment;
import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.Utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The cards page: the user chooses a section and goes through its questions as flash cards, the
 * question first, on a tap its answer, on the next tap the next card; after the last card the
 * sections show again.
 */
public class SelectCardFragment extends BaseFragment {
    private LinearLayout llCardSections;
    private TextView tvCard;
    private ArrayList<QuestionSolo> listQuestion;
    /**
     * Index into listQuestion of the card on screen; it has meaning only after startCards has
     * loaded a non-empty list.
     */
    private int cardIndex;
    /**
     * False while the question shows, true once the answer has replaced it.
     */
    private boolean isShowingAnswer;

    public static SelectCardFragment newInstance() {
        Bundle args = new Bundle();
        SelectCardFragment fragment = new SelectCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_card, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        llCardSections = (LinearLayout) rootView.findViewById(R.id.ll_card_sections);
        tvCard = (TextView) rootView.findViewById(R.id.tv_card);
        TextBookDBHelper textBookDBHelper = TextBookDBHelper.getInstance(getActivity());
        // Rows are built only when the course is in the database; otherwise the section list stays
        // empty.
        if (textBookDBHelper.cloneDataFromFiles()) {
            for (Section section : textBookDBHelper.getAllSections()) {
                // Inflated against the container but not attached, so the row gets the container's
                // layout params before addView adds it.
                TextView tvSection = (TextView) getLayoutInflater().inflate(R.layout.item_card_section, llCardSections, false);
                tvSection.setText(section.getTitle());
                // The section id travels in the tag and comes back as an Integer in the click
                // handler.
                tvSection.setTag(section.getId());
                tvSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startCards((Integer) view.getTag());
                    }
                });
                llCardSections.addView(tvSection);
            }
        }
        tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap on a card: shows the answer text chosen by the 1-4 answer index.
                if (!isShowingAnswer) {
                    QuestionSolo question = listQuestion.get(cardIndex);
                    isShowingAnswer = true;
                    tvCard.setText(Utils.mapQuestionAnswerIndexToText(question.getAnswer(),
                            question.getA(), question.getB(), question.getC(), question.getD()));
                } else if (cardIndex + 1 < listQuestion.size()) {
                    // Reached when the answer is showing and another card follows; with 3 cards, a
                    // tap at index 1 moves to index 2.
                    cardIndex++;
                    showQuestion();
                } else {
                    // After the last answer (at index 2 of 3, the check 3 < 3 fails) the card
                    // hides and the section list returns. The loaded list stays until the next
                    // startCards.
                    tvCard.setVisibility(View.GONE);
                    llCardSections.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void startCards(int sectionId) {
        // The single id is passed as text because the query takes ids joined by '|'.
        listQuestion = TextBookDBHelper.getInstance(getActivity()).getQuestionsBySectionIds("" + sectionId);
        // Returns before any view changes, so the section list stays on screen.
        if (listQuestion.isEmpty()) {
            Toast.makeText(getActivity(), "This section has no cards yet", Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.logEvent(Utils.EVENT_CLICK_CARD, "" + sectionId);
        cardIndex = 0;
        // showQuestion also resets isShowingAnswer, so the first tap on the new section's first
        // card shows its answer.
        showQuestion();
        llCardSections.setVisibility(View.GONE);
        tvCard.setVisibility(View.VISIBLE);
    }

    private void showQuestion() {
        isShowingAnswer = false;
        tvCard.setText(listQuestion.get(cardIndex).getQuestion());
    }
}
