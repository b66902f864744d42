/*
 * Builds one checkbox per course section and, on Start, opens SoloQuizActivity for the checked
 * sections. The sections come from TextBookDBHelper after cloneDataFromFiles has made sure the
 * course is loaded. Each checkbox carries its section id as its tag, and startExam joins the
 * checked tags with '|', the format getQuestionsBySectionIds splits. The exam flag makes the quiz
 * draw GUIDE_EXAM_NO questions and skip the best-score write, and clearing the shortcut flag keeps
 * the result from opening sections.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Entity.Section;
import adwords.fl.com.awords.Fragment.BaseFragment;
import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.SessionData;
import adwords.fl.com.awords.Utils.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The exam page: the user chooses sections and starts an exam of their questions in SoloQuizActivity.
 */
public class ExamBuilderFragment extends BaseFragment {
    /**
     * Filled in the order the sections are added, so the joined ids follow course order.
     */
    private ArrayList<CheckBox> listCheckBox = new ArrayList<>();

    public static ExamBuilderFragment newInstance() {
        Bundle args = new Bundle();
        ExamBuilderFragment fragment = new ExamBuilderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_builder, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LinearLayout llSections = (LinearLayout) rootView.findViewById(R.id.ll_exam_sections);
        TextBookDBHelper textBookDBHelper = TextBookDBHelper.getInstance(getActivity());
        // If the load fails, no checkboxes are added and Start only shows the hint toast.
        if (textBookDBHelper.cloneDataFromFiles()) {
            for (Section section : textBookDBHelper.getAllSections()) {
                CheckBox checkBox = new CheckBox(getActivity());
                checkBox.setText(section.getTitle());
                // The tag is an Integer section id; startExam turns it into text through string
                // concatenation.
                checkBox.setTag(section.getId());
                llSections.addView(checkBox);
                listCheckBox.add(checkBox);
            }
        }
        rootView.findViewById(R.id.tv_exam_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExam();
            }
        });
    }

    private void startExam() {
        String sectionIds = "";
        for (CheckBox checkBox : listCheckBox) {
            if (checkBox.isChecked()) {
                // Checking sections 2 and 5 builds "2|5|".
                sectionIds += checkBox.getTag() + "|";
            }
        }
        if (sectionIds.isEmpty()) {
            Toast.makeText(getActivity(), "Choose at least one section for your exam", Toast.LENGTH_SHORT).show();
            return;
        }
        // Removes the trailing '|', so "2|5|" becomes "2|5".
        sectionIds = sectionIds.substring(0, sectionIds.length() - 1);
        Utils.logEvent(Utils.EVENT_EXAM_BUILDER, sectionIds);
        // Cleared because the quiz screen reads this flag to decide whether passing opens
        // sections.
        SessionData.getInstance().isTakingShortcutSection = false;
        Intent intent = new Intent(getActivity(), SoloQuizActivity.class);
        intent.putExtra("extra_section_ids", sectionIds);
        intent.putExtra("extra_exam_builder", true);
        startActivity(intent);
    }
}
