/*
 * Shows one reading page inside the pager of SolorlearnActivity: a title, an HTML body, an image
 * that can be expanded, and one of two banner ads. newInstance packs the page position and the
 * Reading into the arguments, and onViewCreated reads them back and binds the views. The Continue
 * button asks the activity to move the pager forward. While attached, the fragment listens on the
 * default EventBus for font-size and reload events. Both the reload event and every resume unlock
 * the next page in the activity's progress list once this page's entry is 1.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Activity.BaseActivity;
import adwords.fl.com.awords.Entity.Reading;
import adwords.fl.com.awords.Fragment.BaseFragment;
import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.ImageAnimator;
import adwords.fl.com.awords.Utils.SessionData;
import adwords.fl.com.awords.Utils.Utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ReadingFragment extends BaseFragment {
    public static final String ARG_READING = "solo_reading";
    private TextView tvReadingTitle;
    private HtmlTextView tvReading;
    private ImageView iv_display;
    /**
     * Index of this page in the activity's progress list, read from the arguments in onViewCreated
     * and used by both unlock checks.
     */
    private int position;
    private TextView tvSoloContinue;
    private PhotoView imv_expanded_display;
    /**
     * The values travel in the arguments Bundle rather than in fields, so they are still there
     * when the fragment manager re-creates the fragment; the position is stored under the literal
     * key "solo_position".
     */
    public static ReadingFragment newInstance(int sectionNumber, Reading reading) {
        Bundle args = new Bundle();
        args.putInt("solo_position", sectionNumber);
        args.putParcelable(ARG_READING,reading);
        ReadingFragment fragment = new ReadingFragment();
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

        // rootView is inherited from BaseFragment; onViewCreated looks up its views through this
        // field instead of its own view parameter.
        rootView = inflater.inflate(R.layout.fragment_reading, container, false);
        setHasOptionsMenu(false);
        // Both banners are set up here, and onViewCreated later collapses one of them to zero
        // height.
        Utils.setupBannerAds(rootView);
        Utils.setupBannerAdsBig(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // getArguments is only filled when the fragment comes from newInstance; any other
        // construction leaves it null and fails here.
        final Reading reading = getArguments().getParcelable(ARG_READING);
        position = getArguments().getInt("solo_position");
        tvReadingTitle = (TextView) rootView.findViewById(R.id.tv_reading_title);
        tvReading = (HtmlTextView) rootView.findViewById(R.id.tv_reading);
        tvSoloContinue = (TextView) rootView.findViewById(R.id.tv_solo_continue);
        // The click handler casts the host to SolorlearnActivity, so this fragment can only be
        // hosted by that activity.
        tvSoloContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SolorlearnActivity)getActivity()).viewPagerMoveNext();
            }
        });
        tvReadingTitle.setText(reading.getTitle());
        tvReading.setHtml(reading.getContent());
        iv_display = (ImageView) rootView.findViewById(R.id.iv_display);
        imv_expanded_display = (PhotoView) rootView.findViewById(R.id.imv_expanded_display);
        ImageAnimator.bindImagesFromResources((BaseActivity) getActivity(),reading.getImage(),iv_display,imv_expanded_display);

        // Every third reading shows the big banner, the others the small one
        View llAdView = rootView.findViewById(R.id.ll_adView);
        View llAdViewBig = rootView.findViewById(R.id.ll_adViewBig);
        // A reading with id 6 gives 6 % 3 == 0, so the small banner is collapsed and the big one
        // stays. A reading with id 7 gives 1, so the big banner is collapsed instead.
        if (reading.getId() % 3 == 0 ) {
            llAdView.getLayoutParams().height = 0;
        } else {
            llAdViewBig.getLayoutParams().height = 0;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventContainer event){
        if( event.getEventType() ==  EventContainer.EventType.FONT_SIZE) {
            // Reapplies the session-wide size in sp units, so every attached reading page follows
            // a font change at once.
            tvReading.setTextSize(TypedValue.COMPLEX_UNIT_SP, SessionData.getInstance().originTextSize);
        }else if( event.getEventType() ==  EventContainer.EventType.RELOAD_FRAGMENT) {
            SolorlearnActivity activity = (SolorlearnActivity) getActivity();
            // With 5 pages, if page 2 is marked 1, page 3 is set to 1. For the last page (position
            // 4) the bound check skips the write, so index 5 is never touched.
            if(activity.getProgressListAtPos(position) == 1 && position < activity.getProgressListSize()-1) {
                activity.setProgressListAtPos(position+1, 1);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with unregistration in onDetach, so events arrive only while
        // the fragment is attached to its activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the size from SessionData again on each resume, so the page shows the current
        // setting when it becomes visible.
        tvReading.setTextSize(TypedValue.COMPLEX_UNIT_SP, SessionData.getInstance().originTextSize);

        // Once this page is done, unlock the next one
        SolorlearnActivity activity = (SolorlearnActivity) getActivity();
        if(activity.getProgressListAtPos(position) == 1 && position < activity.getProgressListSize()-1) {
            activity.setProgressListAtPos(position+1, 1);
        }
    }
}
