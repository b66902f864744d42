/*
 * Builds a scrolling course map of section cards, quiz cards and a final-exam card from a section
 * list loaded off the main thread, and keeps those cards in step with progress stored in
 * preferences. initData loads the sections on an IO thread, then addSection lays them out in rows
 * of one or two, puts a quiz card after every second row and a final card at the end, and records
 * each card's views in parallel lists. onResume walks those lists to refresh counts, progress
 * bars, lock state and click targets from the same preference keys, so progress saved on other
 * screens shows when the user comes back. Locking compares the stored unlocked-section counter
 * with each section's zero-based position. A tap on a locked section can be redeemed through a
 * rewarded video, whose reward event arrives over EventBus while the fragment is started.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Activity.PurchaseActivity;
import adwords.fl.com.awords.Adapter.CourseAdapter;
import adwords.fl.com.awords.Entity.MyCourse;
import adwords.fl.com.awords.Entity.Section;
import adwords.fl.com.awords.Fragment.BaseFragment;
import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.Constant;
import adwords.fl.com.awords.Utils.ImageAnimator;
import adwords.fl.com.awords.Utils.SessionData;
import adwords.fl.com.awords.Utils.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SololearnFragment extends BaseFragment {
    private LinearLayout llChangeCourse;
    private RoundCornerProgressBar pbCourseProgress;
    private TextView tvCourseName;
    private LinearLayout ll_content;
    /**
     * Running zero-based position of the next section while rows are built. Once addSection
     * finishes it equals the number of sections, and the final-exam card is compared against it
     * for unlocking, both here and in onResume.
     */
    private int counter = 0;
    /**
     * Held so onDestroy can unsubscribe and stop a pending load from calling addSection after the
     * fragment is gone.
     */
    private Subscription listOfSectionsSubscription;
    /**
     * Final-exam card views kept by addSection so onResume can refresh them. They stay null until
     * the load has finished, which makes onResume skip the final card until then.
     */
    RoundCornerProgressBar progressBarFinal;
    LinearLayout llFinalSection;
    /**
     * Created in onCreateView and handed to the locked-section dialog. Its resume, pause and
     * destroy calls follow the fragment lifecycle.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Id and position of the last locked section tapped. The locked click handler writes them and
     * onMessageEvent reads them to open that section once a reward arrives; until a locked tap
     * happens both stay 0.
     */
    private int sectionIdLocked = 0;
    private int positionLocked = 0;
    /**
     * Parallel lists with one entry per quiz card in layout order: the pipe-joined section ids,
     * its progress bar, its passed-count text, its quiz layout, its shortcut layout and the number
     * of sections from the first one through the quiz's last one. Index i of each list belongs to
     * the same card, so entries must be added together.
     */
    ArrayList<String> listQuizIds = new ArrayList<>();
    ArrayList<RoundCornerProgressBar> listQuizProgress = new ArrayList<>();
    ArrayList<TextView> listQuizTextViewPass = new ArrayList<>();
    ArrayList<LinearLayout> listQuizLayout = new ArrayList<>();
    ArrayList<LinearLayout> listShortcutLayout = new ArrayList<>();
    ArrayList<Integer> listQuizPosition = new ArrayList<>();
    /**
     * Parallel lists with one entry per section in display order. Index i is therefore also the
     * section's zero-based position, which onResume uses for lock checks.
     */
    ArrayList<String> listSectionsIds = new ArrayList<>();
    ArrayList<RoundCornerProgressBar> listSectionsProgress = new ArrayList<>();
    ArrayList<TextView> listSectionsTextViewPass = new ArrayList<>();
    ArrayList<LinearLayout> listSectionLayout = new ArrayList<>();
    ArrayList<String> listSectionIconStr = new ArrayList<>();
    ArrayList<ImageView> listSectionIconIv = new ArrayList<>();
    TextView tvFinalPassed;
    ImageView ivCertificate;
    /**
     * Icon size in dp. It is converted to pixels with Utils.dpToPx before each asset bitmap is
     * decoded.
     */
    public static final int IMAGE_THUMB_WIDTH = 35;

    /**
     * Required public constructor
     */
    public SololearnFragment() {
    }

    /**
     * Creates the fragment with an empty argument bundle; no code here reads arguments back.
     */
    public static SololearnFragment newInstance() {

        Bundle args = new Bundle();

        SololearnFragment fragment = new SololearnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sololearn, container, false);
        setHasOptionsMenu(false);
        // Banner ads are added only once the first-time-open flag stored in preferences is false.
        // The rewarded video ad is set up on every view creation.
        boolean firstTime = Utils.getInstance().readFromPreferencesBoolean(getContext(), "pref_firsttime_open_app", true);
        if (!firstTime) {
            Utils.setupBannerAds(rootView);
        }
        mRewardedVideoAd = Utils.setupVideoAds(rootView.getContext());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up through rootView, the view returned from onCreateView. The
        // change-course row is hidden each time the view is created.
        llChangeCourse = (LinearLayout) rootView.findViewById(R.id.ll_change_course);
        llChangeCourse.setVisibility(View.GONE);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        // The load is asynchronous, so section cards appear only after onNext runs on the main
        // thread.
        initData();
    }

    /**
     * Shows a loading indicator through EventBus, reads the sections on an IO thread and hands
     * them to addSection on the main thread. The indicator is hidden again on completion or on
     * error.
     */
    protected void initData() {
        EventBus.getDefault().post(new EventContainer(EventContainer.EventType.DISPLAY_LOADING));
        listOfSectionsSubscription = Observable.fromCallable(new Callable<List<Section>>() {
            @Override
            public List<Section> call() throws Exception {
                //copy the bundled data, then load all sections
                TextBookDBHelper textBookDBHelper = TextBookDBHelper.getInstance(getActivity());
                // Sections are read only when cloning succeeds. Otherwise null is emitted,
                // addSection returns early and the screen stays empty.
                if (textBookDBHelper.cloneDataFromFiles()) {
                    return textBookDBHelper.getAllSections();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Section>>() {
                    @Override
                    public void onCompleted() {
                        // fromCallable emits its single item before completing, so the loading
                        // indicator hides after the cards are built.
                        EventBus.getDefault().post(new EventContainer(EventContainer.EventType.HIDE_LOADING));
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new EventContainer(EventContainer.EventType.HIDE_LOADING));
                        // After hiding the loading indicator the error is only printed, so a
                        // failed load leaves no cards and shows no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Section> listSection) {
                        addSection(listSection);
                    }
                });
    }

    /**
     * Inflates every card into ll_content in one pass. For each row it reads each section's
     * question count, caching it under pref_section_no plus the id on first use, and reads the
     * section's passed set under pref_section_passed plus the id. It then sets the lock state
     * through configSection. After every second row it adds a quiz card covering those two rows,
     * and it ends with the final-exam card.
     */
    private void addSection(List<Section> listSection) {
        LinearLayout llSection = null;
        TextView tvSectionTitle = null;
        TextView tvSectionNo = null;
        TextView tvSectionPassed = null;
        RoundCornerProgressBar pbSectionProgress = null;
        ImageView ivSectionIcon = null;
        int questionNo = 0;
        HashSet<Integer> setQuestionPassed;
        TextBookDBHelper textbookDBHelper = TextBookDBHelper.getInstance(getActivity());
        // A null or empty list builds nothing, not even the final card.
        int listSize = listSection == null ? 0 : listSection.size();
        if (listSize < 1) {
            return;
        }

        // generateLayout returns row sizes that sum exactly to the list size, so counter and
        // counter + 1 below never step past the end. For example, 6 sections give rows [1, 2, 1,
        // 2].
        ArrayList<Integer> seqLayout = generateLayout(listSection.size());
        int section_order = 0;
        // Reset so positions restart at zero for this build.
        counter = 0;
        Section sec1;
        Section sec2;
        for (int i = 0; i < seqLayout.size(); i++) {
            if (seqLayout.get(i) == 1) { //1 section
                sec1 = listSection.get(counter); //get first section for current line
                View line = getActivity().getLayoutInflater().inflate(R.layout.item_sololearn_section, null);
                tvSectionTitle = (TextView) line.findViewById(R.id.section_title);
                ivSectionIcon = (ImageView) line.findViewById(R.id.section_icon);
                llSection = (LinearLayout) line.findViewById(R.id.ll_section);
                tvSectionNo = (TextView) line.findViewById(R.id.tv_section_question_no);
                tvSectionPassed = (TextView) line.findViewById(R.id.tv_section_question_passed);
                pbSectionProgress = (RoundCornerProgressBar) line.findViewById(R.id.pb_section_progress);

                // set value for view components.
                tvSectionTitle.setText(sec1.getTitle());
                //get question no of first section for current line
                questionNo = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_no" + sec1.getId(), -1);
                if (questionNo == -1) {
                    //not cached yet: count from DB and save to preferences
                    int count = textbookDBHelper.getQuestionNoBySectionId(sec1.getId());
                    Utils.getInstance().saveToPreferences(getActivity(), "pref_section_no" + sec1.getId(), count);
                    questionNo = count;
                }
                //get questionPassed of first section for current line
                setQuestionPassed = Utils.stringToSet(Utils.getInstance().readFromPreferences(getActivity(), "pref_section_passed" + sec1.getId()));
                tvSectionNo.setText(questionNo + "");
                // The passed count is the size of the stored set, so duplicate entries count once.
                int questionPassed = setQuestionPassed.size();
                tvSectionPassed.setText(questionPassed + "");
                // With nothing passed the bar is hidden. Otherwise it is scaled to the section's
                // question count; for example, 3 passed of 12 fills a quarter.
                if (questionPassed == 0) {
                    pbSectionProgress.setVisibility(View.GONE);
                } else {
                    pbSectionProgress.setVisibility(View.VISIBLE);
                    pbSectionProgress.setMax(questionNo);
                    pbSectionProgress.setProgress(questionPassed);
                }
                // The tag holds the section id as an Integer, and the listeners set by
                // configSection cast it back to Integer, so the tag must keep that type.
                llSection.setTag(sec1.getId()); //save section id to get its info when user clicks

                // configSection gets the position before counter advances, so the first section is
                // position 0.
                configSection(counter, sec1, ivSectionIcon, llSection);
                ll_content.addView(line);
                counter += 1; //increase section counter

                // Entries are appended in position order, which keeps each list index equal to the
                // section's position for onResume.
                listSectionsIds.add(sec1.getId() + "");
                listSectionsProgress.add(pbSectionProgress);
                listSectionsTextViewPass.add(tvSectionPassed);
                listSectionLayout.add(llSection);
                listSectionIconStr.add(sec1.getIcon());
                listSectionIconIv.add(ivSectionIcon);
            } else {  // 2 sections
                // Two sections side by side at positions counter and counter + 1. Each half is
                // filled the same way as a single row, using its own preference keys.
                sec1 = listSection.get(counter); // get current section
                int counterTemp = counter + 1; // keep current counter to have second section for current line
                sec2 = listSection.get(counterTemp);// get section data
                View sec_double = getActivity().getLayoutInflater().inflate(R.layout.item_sololearn_section_double, null);
                tvSectionTitle = (TextView) sec_double.findViewById(R.id.section_title);
                TextView tvSectionTitle2 = (TextView) sec_double.findViewById(R.id.section_title2);
                LinearLayout llSection1 = (LinearLayout) sec_double.findViewById(R.id.ll_section);
                LinearLayout llSection2 = (LinearLayout) sec_double.findViewById(R.id.ll_section2);
                tvSectionNo = (TextView) sec_double.findViewById(R.id.tv_section_question_no);
                tvSectionPassed = (TextView) sec_double.findViewById(R.id.tv_section_question_passed);
                TextView tvSectionNo2 = (TextView) sec_double.findViewById(R.id.tv_section_question_no2);
                TextView tvSectionPassed2 = (TextView) sec_double.findViewById(R.id.tv_section_question_passed2);
                pbSectionProgress = (RoundCornerProgressBar) sec_double.findViewById(R.id.pb_section_progress);
                RoundCornerProgressBar pbSectionProgress2 = (RoundCornerProgressBar) sec_double.findViewById(R.id.pb_section_progress2);
                ivSectionIcon = (ImageView) sec_double.findViewById(R.id.section_icon);
                ImageView ivSectionIcon2 = (ImageView) sec_double.findViewById(R.id.section_icon2);
                tvSectionTitle.setText(sec1.getTitle());
                tvSectionTitle2.setText(sec2.getTitle());
                //get question no of first section for current line
                questionNo = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_no" + sec1.getId(), -1);
                if (questionNo == -1) {
                    //not cached yet: count from DB and save to preferences
                    int count = textbookDBHelper.getQuestionNoBySectionId(sec1.getId());
                    Utils.getInstance().saveToPreferences(getActivity(), "pref_section_no" + sec1.getId(), count);
                    questionNo = count;
                }
                tvSectionNo.setText(questionNo + "");
                //get questionPassed of first section for current line
                setQuestionPassed = Utils.stringToSet(Utils.getInstance().readFromPreferences(getActivity(), "pref_section_passed" + sec1.getId()));
                tvSectionNo.setText(questionNo + "");
                int questionPassed = setQuestionPassed.size();
                tvSectionPassed.setText(questionPassed + "");
                //get question no of second section for current line
                int questionNo2 = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_no" + sec2.getId(), -1);
                if (questionNo2 == -1) {
                    //not cached yet: count from DB and save to preferences
                    int count2 = textbookDBHelper.getQuestionNoBySectionId(sec2.getId());
                    Utils.getInstance().saveToPreferences(getActivity(), "pref_section_no" + sec2.getId(), count2);
                    questionNo2 = count2;
                }
                tvSectionNo2.setText(questionNo2 + "");
                // The second section's passed set comes from its own key, so the two halves have
                // separate progress.
                HashSet<Integer> setQuestionPassed2 = Utils.stringToSet(Utils.getInstance().readFromPreferences(getActivity(), "pref_section_passed" + sec2.getId()));
                int questionPassed2 = setQuestionPassed2.size();
                tvSectionPassed2.setText(questionPassed2 + "");
                if (questionPassed == 0) {
                    pbSectionProgress.setVisibility(View.GONE);
                } else {
                    pbSectionProgress.setVisibility(View.VISIBLE);
                    pbSectionProgress.setMax(questionNo);
                    pbSectionProgress.setProgress(questionPassed);
                }
                if (questionPassed2 == 0) {
                    pbSectionProgress2.setVisibility(View.GONE);
                } else {
                    pbSectionProgress2.setVisibility(View.VISIBLE);
                    pbSectionProgress2.setMax(questionNo2);
                    pbSectionProgress2.setProgress(questionPassed2);
                }
                //save info to get later
                llSection1.setTag(sec1.getId());
                llSection2.setTag(sec2.getId());
                // Each half gets its own position, so the right-hand card unlocks one step after
                // the left-hand one.
                configSection(counter, sec1, ivSectionIcon, llSection1);
                configSection(counter + 1, sec2, ivSectionIcon2, llSection2);
                ll_content.addView(sec_double);
                counter += 2;
                listSectionsIds.add(sec1.getId() + "");
                listSectionsProgress.add(pbSectionProgress);
                listSectionsTextViewPass.add(tvSectionPassed);
                listSectionLayout.add(llSection1);
                listSectionIconStr.add(sec1.getIcon());
                listSectionIconIv.add(ivSectionIcon);

                listSectionsIds.add(sec2.getId() + "");
                listSectionsProgress.add(pbSectionProgress2);
                listSectionsTextViewPass.add(tvSectionPassed2);
                listSectionLayout.add(llSection2);
                listSectionIconStr.add(sec2.getIcon());
                listSectionIconIv.add(ivSectionIcon2);
            }
            // section_order counts the rows placed so far, and a quiz follows each even count,
            // covering the two rows just placed. With an odd number of rows the last row gets no
            // quiz; for example, rows [1, 2, 1] give only a quiz over sections 1-3, and section 4
            // has none.
            section_order++;
            if (section_order % 2 == 0) {
                //add quiz or shortcut
                int fromStt = fromSectionPos(seqLayout, section_order - 2) - 1; //define from section and for current line.
                int toStt = toSectionPos(seqLayout, section_order - 1) - 1; //define to section and for current line.
                // The quiz card holds both a quiz layout and a shortcut layout, and only one of
                // them is visible at a time.
                View quizView = getActivity().getLayoutInflater().inflate(R.layout.item_sololearn_quiz, null);
                tvSectionTitle = (TextView) quizView.findViewById(R.id.section_title);
                ivSectionIcon = (ImageView) quizView.findViewById(R.id.section_icon);
                llSection = (LinearLayout) quizView.findViewById(R.id.ll_section);
                tvSectionNo = (TextView) quizView.findViewById(R.id.tv_section_question_no);
                tvSectionPassed = (TextView) quizView.findViewById(R.id.tv_section_question_passed);
                pbSectionProgress = (RoundCornerProgressBar) quizView.findViewById(R.id.pb_section_progress);
                LinearLayout llShortcut = (LinearLayout) quizView.findViewById(R.id.ll_section_shortcut);

                // Joins the quiz's own section ids with '|', so ids 7, 8 and 9 become 7|8|9. The
                // trailing separator is then dropped.
                String section_ids = ""; //get id of section in this quiz
                for (int j = fromStt; j <= toStt; j++) {
                    section_ids += (listSection.get(j)).getId() + "|";
                }
                if (section_ids.length() > 1) {
                    section_ids = section_ids.substring(0, section_ids.length() - 1);
                }
                // The shortcut tag lists every section from index 0 through the quiz's last
                // section, joined the same way.
                String shortcut_section_ids = "";
                for (int j = 0; j <= toStt; j++) {
                    shortcut_section_ids += (listSection.get(j)).getId() + "|";
                }
                if (shortcut_section_ids.length() > 1) {
                    shortcut_section_ids = shortcut_section_ids.substring(0, shortcut_section_ids.length() - 1);
                }

                llSection.setTag(section_ids);
                llShortcut.setTag(shortcut_section_ids);
                // Converts back to 1-based numbers for the title.
                fromStt = fromStt + 1;
                toStt = toStt + 1;
                String sectionNameQuiz = fromStt + "-" + toStt;
                tvSectionTitle.setText("Quiz " + sectionNameQuiz);
                // Quiz progress is stored as an int under the joined id string, unlike sections,
                // which store a set. The bar's maximum is Constant.GUIDE_QUIZ_NO.
                int questionPassedQuiz = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_passed" + section_ids, 0);
                tvSectionNo.setText(Constant.GUIDE_QUIZ_NO + "");
                tvSectionPassed.setText(questionPassedQuiz + "");

                if (questionPassedQuiz == 0) {
                    pbSectionProgress.setVisibility(View.GONE);
                } else {
                    pbSectionProgress.setVisibility(View.VISIBLE);
                    pbSectionProgress.setMax(Constant.GUIDE_QUIZ_NO);
                    pbSectionProgress.setProgress(questionPassedQuiz);
                }

                // When the asset cannot be decoded, the image set in the layout stays.
                Bitmap bitmap = ImageAnimator.getImageBitmapFromAssets(getActivity(), "ic_quiz.png", Utils.dpToPx(getActivity(), IMAGE_THUMB_WIDTH));
                if (bitmap != null) {
                    ivSectionIcon.setImageBitmap(bitmap);
                }

                // Both listeners read the ids from the view's tag at click time.
                llSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performQuizClick(view.getTag().toString());
                    }
                });

                llShortcut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performShortcutClick(view.getTag().toString());
                    }
                });
                ll_content.addView(quizView);

                listQuizIds.add(section_ids);
                listQuizProgress.add(pbSectionProgress);
                listQuizTextViewPass.add(tvSectionPassed);
                listQuizLayout.add(llSection);
                listShortcutLayout.add(llShortcut);
                //process the shortcut of quiz
                StringTokenizer st = new StringTokenizer(shortcut_section_ids, "|");
                int countToken = st.countTokens();
                listQuizPosition.add(st.countTokens());

                int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_unlocked_counter", 0);
                // Positions up to the unlocked counter are open, so the quiz shows once its last
                // section, at index countToken - 1, is unlocked; before that only the shortcut
                // shows. For example, with countToken 3, a counter of 1 shows the shortcut and a
                // counter of 2 shows the quiz.
                if (unlockedSectionCount < (countToken - 1)) { //show shortcut
                    llShortcut.setVisibility(View.VISIBLE);
                    llSection.setVisibility(View.GONE);
                } else { //show quiz
                    llShortcut.setVisibility(View.GONE);
                    llSection.setVisibility(View.VISIBLE);
                }
            }
        }

        //add final card
        View finalView = getActivity().getLayoutInflater().inflate(R.layout.item_sololearn_final, null);
        tvSectionTitle = (TextView) finalView.findViewById(R.id.section_title);
        ivSectionIcon = (ImageView) finalView.findViewById(R.id.section_icon);
        llSection = (LinearLayout) finalView.findViewById(R.id.ll_section);
        tvSectionNo = (TextView) finalView.findViewById(R.id.tv_section_question_no);
        tvSectionPassed = (TextView) finalView.findViewById(R.id.tv_section_question_passed);
        pbSectionProgress = (RoundCornerProgressBar) finalView.findViewById(R.id.pb_section_progress);
        ivCertificate = (ImageView) finalView.findViewById(R.id.iv_certificate_icon);

        tvSectionTitle.setText("Final exam");
        // Final-exam progress is an int stored under pref_section_passed plus extra_section_final,
        // the same id that performFinalExamClick passes on.
        int questionPassedFinal = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_passed" + "extra_section_final", 0);
        tvSectionNo.setText(Constant.GUIDE_EXAM_NO + "");
        tvSectionPassed.setText(questionPassedFinal + "");
        if (questionPassedFinal == 0) {
            pbSectionProgress.setVisibility(View.GONE);
        } else {
            pbSectionProgress.setVisibility(View.VISIBLE);
            pbSectionProgress.setMax(Constant.GUIDE_EXAM_NO);
            pbSectionProgress.setProgress(questionPassedFinal);
        }
        Bitmap bitmap = ImageAnimator.getImageBitmapFromAssets(getActivity(), "ic_final_exam.png", Utils.dpToPx(getActivity(), IMAGE_THUMB_WIDTH));
        if (bitmap != null) {
            ivSectionIcon.setImageBitmap(bitmap);
        }

        int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_unlocked_counter", 0);
        // counter now holds the number of sections, so the final exam opens only when the unlocked
        // counter reaches that number, one past the last section's index.
        if (unlockedSectionCount >= counter) {
            llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_button_primary));
            llSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performFinalExamClick();
                }
            });
        } else {
            llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_button_primary_locked));
            llSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "Unlock the previous sections to unlock this one", Toast.LENGTH_SHORT).show();
                    Utils.logEvent("ClickLockedSection");
                }
            });
        }
        // 30 passed final questions is the certificate threshold, used for both the icon and the
        // click message. The listener keeps the count read here; onResume installs a fresh
        // listener with the current count.
        if (questionPassedFinal < 30) {
            ivCertificate.setImageResource(R.drawable.ic_certificate);
        } else {
            ivCertificate.setImageResource(R.drawable.ic_certificate_unlocked);
        }
        ivCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logEvent("CERTIFICATE_Click");
                if (questionPassedFinal < 30) {
                    Toast.makeText(getActivity(), "Pass 30 questions in the Final Exam to unlock your certificate", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Congratulation! You've got the certificate for the " + getActivity().getString(R.string.app_name), Toast.LENGTH_LONG).show();
                }
            }
        });
        ll_content.addView(finalView);
        // Kept so onResume can refresh the final card through these references.
        progressBarFinal = pbSectionProgress;
        tvFinalPassed = tvSectionPassed;
        llFinalSection = llSection;
    }

    /**
     * Opens the quiz screen for the joined ids with the shortcut flag in SessionData cleared.
     * performShortcutClick differs only in setting that flag, so the opened screen can tell the
     * two apart only through that shared session state.
     */
    private void performQuizClick(String ids){
        Utils.logEvent("QUIZ_Click", ids);
        SessionData.getInstance().isTakingShortcutSection = false;
        Intent intent = new Intent(getActivity(), SoloQuizActivity.class);
        intent.putExtra("extra_section_ids", ids);
        startActivity(intent);
    }

    private void performShortcutClick(String ids){
        Utils.logEvent("SHORTCUT_Click", ids);
        SessionData.getInstance().isTakingShortcutSection = true;
        Intent intent = new Intent(getActivity(), SoloQuizActivity.class);
        intent.putExtra("extra_section_ids", ids);
        startActivity(intent);
    }

    /**
     * Sets the icon, background and click action of one section card from its zero-based position.
     * Positions 100 and above show a lock and lead to the purchase screen unless the full unlock
     * is owned. Below that, a position is open when it is at most the stored unlocked counter, so
     * a counter of 0 still opens position 0. The counter parameter hides the field of the same
     * name.
     */
    private void configSection(final int counter, Section section, ImageView ivSectionIcon, LinearLayout llSection) {

        if (counter >= 100 && !Utils.hasUserUnlockedFull()) {
            ivSectionIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_lock_icon_w));
            llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_sololearn_section_locked));
            llSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPurchaseActivity();
                }
            });
        } else {
            Bitmap bitmap = ImageAnimator.getImageBitmapFromAssets(getActivity(), section.getIcon(), Utils.dpToPx(getActivity(), IMAGE_THUMB_WIDTH));
            if (bitmap != null) {
                ivSectionIcon.setImageBitmap(bitmap);
            }

            int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_unlocked_counter", 0);
            if (counter <= unlockedSectionCount) {
                llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_sololearn_section));
                llSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performSectionClick((Integer) view.getTag(), counter);
                    }
                });
            } else {
                llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_sololearn_section_locked));
                llSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remembers the tapped section so that a later reward event can open it.
                        sectionIdLocked = (Integer) view.getTag();
                        positionLocked = counter;
                        Utils.logEvent("ClickLockedSection");
                        MaterialDialog lockedSectionDialog = Utils.buildLockedSectionDialog(getActivity(), mRewardedVideoAd);
                        // The builder can return null; in that case the tap shows nothing and only
                        // the event is logged.
                        if(lockedSectionDialog != null){
                            lockedSectionDialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the fixed id extra_section_final in place of section ids, with the shortcut flag
     * cleared.
     */
    private void performFinalExamClick() {
        Utils.logEvent("FINAL_Click");
        SessionData.getInstance().isTakingShortcutSection = false;
        Intent intent = new Intent(getActivity(), SoloQuizActivity.class);
        String idsFinalSection = "extra_section_final";
        intent.putExtra("extra_section_ids", idsFinalSection);
        startActivity(intent);
    }

    /**
     * Opens the lesson screen with the section id and its position, and counts the tap toward the
     * feedback counter kept by Utils.
     */
    private void performSectionClick(int sectionId, int position) {
        Intent intent = new Intent(getActivity(), SolorlearnActivity.class);
        intent.putExtra("extra_section_id", sectionId);
        intent.putExtra("extra_section_pos", position);
        Utils.logEvent("ClickSection", "" + sectionId);
        Utils.incrementFeedbackCounter(getActivity());
        startActivity(intent);
    }

    /**
     * Shows a title-less dialog listing the courses parsed by Utils.jsonToListCourses. With a null
     * or empty list no dialog is shown at all; the close text dismisses the dialog.
     */
    private void performChangeCourseClick() {
        Utils.logEvent("MYCOURSE_Click");
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_course_list, null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_course_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<MyCourse> listMyCourse = Utils.jsonToListCourses(getContext());
        if (listMyCourse != null && listMyCourse.size() != 0) {
            for (MyCourse myCourse : listMyCourse) {
                Log.d("abc", myCourse.toString());
            }
            CourseAdapter courseAdapter = new CourseAdapter(listMyCourse, getContext());
            recyclerView.setAdapter(courseAdapter);
            TextView tvCloseDialog = (TextView) dialogView.findViewById(R.id.tv_close_dialog);
            tvCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);
            dialog.show();
        }
    }

    private void gotoPurchaseActivity() {
        Intent intent = new Intent(getActivity(), PurchaseActivity.class);
        startActivity(intent);
    }


    /**
     * @param sectionNo number of all sections
     * @return array of generated layout
     */
    private ArrayList<Integer> generateLayout(int sectionNo) {
        ArrayList<Integer> seqLayout = new ArrayList();
        // The first row always holds one section, and the rest alternate two, one, two and so on
        // until one or two remain, which become the last row. For example, 4 sections give [1, 2,
        // 1], 3 give [1, 2], 2 give [1, 1], and 0 gives an empty list.
        if (sectionNo > 0) {
            seqLayout.add(1);
            int count = sectionNo - 1;
            int j = 0;
            // Each step lowers count by the size it adds. Once entered, the loop ends only through
            // the breaks, so the row sizes always sum to sectionNo.
            while (count > 0) {
                if (count == 1) {
                    seqLayout.add(1);
                    break;
                } else if (count == 2) {
                    seqLayout.add(2);
                    break;
                } else if (j % 2 == 0) {
                    seqLayout.add(2);
                    count = count - 2;
                    j++;
                } else {
                    seqLayout.add(1);
                    count = count - 1;
                    j++;
                }
            }
        }
        return seqLayout;
    }

    /**
     * Returns the 1-based position of the first section in row current_row: the running total
     * through that row, less one when the row holds two. For example, rows [1, 2] with row 1 give
     * 3 - 1 = 2. current_row must be a valid index.
     */
    private int fromSectionPos(List<Integer> sequeceLayout, int current_row) {
        int fromPos = 0;
        for (int i = 0; i <= current_row; i++) {
            fromPos += sequeceLayout.get(i);
            if (i == current_row && sequeceLayout.get(i) == 2) {
                fromPos--;
            }
        }
        return fromPos;
    }

    /**
     * Returns the 1-based position of the last section in row current_row, the sum of the row
     * sizes through it. For example, rows [1, 2] with row 1 give 3.
     */
    private int toSectionPos(List<Integer> sequeceLayout, int current_row) {
        int toPos = 0;
        for (int i = 0; i <= current_row; i++) {
            toPos += sequeceLayout.get(i);
        }
        return toPos;
    }

    /**
     * Re-reads every stored progress value and the unlocked counter, so quizzes and lessons
     * finished on other screens show on return. Before addSection has run, the lists are empty and
     * the final views are null, so nothing is refreshed.
     */
    @Override
    public void onResume() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(getContext());
        }
        super.onResume();
        if (listQuizIds != null && listQuizProgress != null && listQuizTextViewPass != null && listQuizLayout != null && listShortcutLayout != null && listQuizPosition != null) {
            for (int i = 0; i < listQuizIds.size(); i++) {
                String ids = listQuizIds.get(i);
                RoundCornerProgressBar pbSectionProgress = listQuizProgress.get(i);
                TextView tvSectionPassed = listQuizTextViewPass.get(i);
                // Uses the same int key and visibility rule as addSection. The saved section count
                // per quiz lets the switch from shortcut to quiz happen here once more sections
                // unlock.
                int questionPassedQuiz = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_passed" + ids, 0);
                tvSectionPassed.setText(questionPassedQuiz + "");
                if (questionPassedQuiz == 0) {
                    pbSectionProgress.setVisibility(View.GONE);
                } else {
                    pbSectionProgress.setVisibility(View.VISIBLE);
                    pbSectionProgress.setMax(Constant.GUIDE_QUIZ_NO);
                    pbSectionProgress.setProgress(questionPassedQuiz);
                }
                int count = listQuizPosition.get(i);
                int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_unlocked_counter", 0);
                if (unlockedSectionCount < (count - 1)) {
                    listShortcutLayout.get(i).setVisibility(View.VISIBLE);
                    listQuizLayout.get(i).setVisibility(View.GONE);
                } else {
                    listShortcutLayout.get(i).setVisibility(View.GONE);
                    listQuizLayout.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

        if (listSectionsIds != null && listSectionsProgress != null && listSectionsTextViewPass != null && listSectionLayout != null && listSectionIconStr != null) {
            for (int i = 0; i < listSectionsIds.size(); i++) {
                String ids = listSectionsIds.get(i);
                RoundCornerProgressBar pbSectionProgress = listSectionsProgress.get(i);
                TextView tvSectionPassed = listSectionsTextViewPass.get(i);
                // Reads the count cached by addSection; a value of -1 would mean it was never
                // cached.
                int questionNo = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_no" + ids, -1);
                HashSet<Integer> setQuestionPassed = Utils.stringToSet(Utils.getInstance().readFromPreferences(getActivity(), "pref_section_passed" + ids));
                int questionPassed = setQuestionPassed.size();
                tvSectionPassed.setText(questionPassed + "");
                if (questionPassed == 0) {
                    pbSectionProgress.setVisibility(View.GONE);
                } else {
                    pbSectionProgress.setVisibility(View.VISIBLE);
                    pbSectionProgress.setMax(questionNo);
                    pbSectionProgress.setProgress(questionPassed);
                }

                LinearLayout llSection = listSectionLayout.get(i);
                ImageView ivSectionIcon = listSectionIconIv.get(i);
                Bitmap bitmap = ImageAnimator.getImageBitmapFromAssets(getActivity(), listSectionIconStr.get(i), Utils.dpToPx(getActivity(), IMAGE_THUMB_WIDTH));
                if (bitmap != null && ivSectionIcon != null) {
                    ivSectionIcon.setImageBitmap(bitmap);
                }


                // i is the section's position because entries were added in order, so the same
                // 100-position purchase lock and counter rule as in configSection apply. The
                // listeners are replaced on every resume.
                if (i >= 100 && !Utils.hasUserUnlockedFull()) {
                    ivSectionIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_lock_icon_w));
                    llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_sololearn_section_locked));
                    llSection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoPurchaseActivity();
                        }
                    });
                } else {
                    Bitmap bitmapTemp = ImageAnimator.getImageBitmapFromAssets(getActivity(), listSectionIconStr.get(i), Utils.dpToPx(getActivity(), IMAGE_THUMB_WIDTH));
                    if (bitmapTemp != null) {
                        ivSectionIcon.setImageBitmap(bitmapTemp);
                    }

                    int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_unlocked_counter", 0);
                    if (i <= unlockedSectionCount) {
                        llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_sololearn_section));
                        final int position = i;
                        llSection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                performSectionClick((Integer) view.getTag(), position);
                            }
                        });
                    } else {
                        llSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_sololearn_section_locked));
                        // Copies the position into a final local so the listener can capture it.
                        final int lockedPosition = i;
                        llSection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sectionIdLocked = (Integer) view.getTag();
                                positionLocked = lockedPosition;
                                Utils.logEvent("ClickLockedSection");
                                MaterialDialog lockedSectionDialog = Utils.buildLockedSectionDialog(getActivity(), mRewardedVideoAd);
                                if(lockedSectionDialog != null){
                                    lockedSectionDialog.show();
                                }
                            }
                        });
                    }
                }
            }
        }
        // Mirrors the final card built by addSection, with counter still equal to the total number
        // of sections.
        if (tvFinalPassed != null && progressBarFinal != null && llFinalSection != null && listSectionsIds != null && ivCertificate != null) {
            int questionPassedFinal = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_passed" + "extra_section_final", 0);
            tvFinalPassed.setText(questionPassedFinal + "");
            if (questionPassedFinal == 0) {
                progressBarFinal.setVisibility(View.GONE);
            } else {
                progressBarFinal.setVisibility(View.VISIBLE);
                progressBarFinal.setMax(Constant.GUIDE_EXAM_NO);
                progressBarFinal.setProgress(questionPassedFinal);
            }

            int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(getActivity(), "pref_section_unlocked_counter", 0);
            if (unlockedSectionCount >= counter) {
                llFinalSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_button_primary));
                llFinalSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performFinalExamClick();
                    }
                });
            } else {
                llFinalSection.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_button_primary_locked));
                llFinalSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), "Unlock the previous sections to unlock this one", Toast.LENGTH_SHORT).show();
                        Utils.logEvent("ClickLockedSection");
                    }
                });
            }
            if (questionPassedFinal < 30) {
                ivCertificate.setImageResource(R.drawable.ic_certificate);
            } else {
                ivCertificate.setImageResource(R.drawable.ic_certificate_unlocked);
            }
            // A new listener is set so the click message matches the count read on this resume.
            ivCertificate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.logEvent("CERTIFICATE_Click");
                    if (questionPassedFinal < 30) {
                        Toast.makeText(getActivity(), "Pass 30 questions in the Final Exam to unlock your certificate", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Congratulation! You've got the certificate for the " + getActivity().getString(R.string.app_name), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The rewarded ad is paused and resumed together with the fragment.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(getContext());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(getContext());
        }
        super.onDestroy();
        // Unsubscribing stops a load still in progress from calling addSection on a destroyed
        // fragment.
        if (listOfSectionsSubscription != null && !listOfSectionsSubscription.isUnsubscribed()) {
            listOfSectionsSubscription.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so reward events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when a rewarded-video event is posted. Each event that finds a
     * positive videoAdsReward in SessionData uses up one reward and opens the last locked section
     * tapped; with no reward left it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.RewardedVideoAdsEvent event) {
        //reward: open the locked section the user clicked
        if (SessionData.getInstance().videoAdsReward > 0) {
            SessionData.getInstance().videoAdsReward--;
            performSectionClick(sectionIdLocked, positionLocked);
        }
    }
}
