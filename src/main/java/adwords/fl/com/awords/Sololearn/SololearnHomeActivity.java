/*
 * Runs the home screen: a ViewPager with three fragments (topic selection, exam builder, cards),
 * joined to a TabLayout that shows icons, and a toolbar whose title follows the selected page. The
 * selected page index lives in SessionData.homefragmentIndex. It is read at start-up to choose the
 * first page, the title and the icon tints, and it is rewritten on every page change. onResume may
 * show an interstitial ad and, for some feedback-counter values, a rating dialog that can lead on
 * to an email-feedback dialog. Between onStart and onStop the activity handles loading events from
 * the EventBus, and leaving it takes two back presses.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Activity.BaseActivity;
import adwords.fl.com.awords.Activity.PurchaseActivity;
import adwords.fl.com.awords.Activity.SettingActivity;
import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.Constant;
import adwords.fl.com.awords.Utils.SessionData;
import adwords.fl.com.awords.Utils.Utils;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SololearnHomeActivity extends BaseActivity {

    TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * listTabIcons and listTabDesc are parallel lists indexed by page position; after initTabIcons
     * each holds three entries, one per pager page.
     */
    private ArrayList<Integer> listTabIcons = new ArrayList<>();
    private ArrayList<Integer> listTabDesc = new ArrayList<>();
    /**
     * Both dialogs are null until first needed and are rebuilt from scratch each time they are
     * shown.
     */
    private MaterialDialog emailDialog;
    private MaterialDialog feedbackDialog;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initAds(this);

        // initTabIcons must run before setupToolbar and setupTablayout, because both index into
        // the lists it fills; setContentView must run before any findViewById.
        initTabIcons();
        setContentView(R.layout.activity_sololearn_home);
        setupToolbar();
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        setupTablayout();
        // The interstitial is prepared once here and only shown from onResume.
        mInterstitialAd = Utils.setupInterOpenAds(this);
    }

    private void showRateDialog() {
        int numShowRate = Utils.getFeedbackCounter(this);
        // The dialog appears only when the counter is 5, 10, 15, 20 or 25; 0, non-multiples and 30
        // or more dismiss any dialog already built. One still open from an earlier resume is
        // dismissed before its replacement is built.
        if( numShowRate > 0 && numShowRate < 30 && numShowRate % Constant.FEEDBACK_DIALOG_INTERVAL == 0) {
            if (feedbackDialog != null) {
                feedbackDialog.dismiss();
            }
            buildDialog();
            if (feedbackDialog != null) {
                feedbackDialog.show();
            }
        } else {
            if (feedbackDialog != null) {
                feedbackDialog.dismiss();
            }
        }
    }

    private void setupTablayout() {

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager has already made one tab per adapter page, so getTabAt(i) exists for
        // all three indices. Only unselected tabs are tinted here; the starting tab keeps the
        // drawable's own colours until the selection first changes.
        for (int i = 0; i < listTabDesc.size(); i++) {
            tabLayout.getTabAt(i).setIcon(listTabIcons.get(i));
            if (i != SessionData.getInstance().homefragmentIndex) {
                int colorId = ContextCompat.getColor(this, R.color.homeTabTextColor);
                tabLayout.getTabAt(i).getIcon().setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
            }
        }

        // Extending ViewPagerOnTabSelectedListener and calling super keeps the pager following tab
        // taps; the overrides only add the selected and unselected tints.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int colorId = ContextCompat.getColor(SololearnHomeActivity.this, R.color.homeTabTextColorSelected);
                tab.getIcon().setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int colorId = ContextCompat.getColor(SololearnHomeActivity.this, R.color.homeTabTextColor);
                tab.getIcon().setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
    }


    /**
     * Four entries are added and the first of each list is then removed. What remains is
     * quiz/exam/card icons with learn/exam/card descriptions, matching the three fragments added
     * in setupViewPager.
     */
    private void initTabIcons() {
        listTabIcons.add(R.drawable.ic_tab_course);
        listTabIcons.add(R.drawable.ic_tab_quiz);
        listTabIcons.add(R.drawable.ic_tab_exam);
        listTabIcons.add(R.drawable.ic_tab_card);

        listTabDesc.add(R.string.home_guide_desc);
        listTabDesc.add(R.string.home_learn_desc);
        listTabDesc.add(R.string.home_exam_desc);
        listTabDesc.add(R.string.home_card_desc);

        Utils.removeElementByValue(listTabIcons, R.drawable.ic_tab_course);
        Utils.removeElementByValue(listTabDesc, R.string.home_guide_desc);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Items are hidden by position, so this depends on the item order in R.menu.menu: item 0
        // is hidden once the full unlock is owned, and item 2 is always hidden.
        if (Utils.hasUserUnlockedFull()) {
            menu.getItem(0).setVisible(false);
        }
        menu.getItem(2).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_purchase) {
            Intent intent = new Intent(this, PurchaseActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_feedback) {
            Utils.sendEmailFeedback( this,getString(R.string.home_feedback_for));
        } else if (id == R.id.action_privacy) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.privacy_link)));
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.showOverflowMenu();
        // At start-up, indices 0 and 1 get the app name as a prefix. A higher index passes the
        // Integer string id straight to setTitle, where it unboxes to the resource-id overload.
        if( SessionData.getInstance().homefragmentIndex <=1 ){
            toolbar.setTitle( getString(R.string.app_name) + " "+ getString(listTabDesc.get(SessionData.getInstance().homefragmentIndex)));
        } else {
            toolbar.setTitle( listTabDesc.get(SessionData.getInstance().homefragmentIndex));
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(SololearnFragment.newInstance(), getString(R.string.home_test_tab));
        adapter.addFrag(ExamBuilderFragment.newInstance(), getString(R.string.home_exam_tab));
        adapter.addFrag(SelectCardFragment.newInstance(),  getString(R.string.home_card_tab));

        viewPager.setAdapter(adapter);
        // Starts on the page last stored in SessionData, so returning to the home screen within a
        // session restores the previous tab.
        viewPager.setCurrentItem(SessionData.getInstance().homefragmentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
              @Override
            public void onPageSelected(int position) {
                  // Stores the new index before setting the title. On page changes only page 0
                  // gets the app-name prefix.
                  SessionData.getInstance().homefragmentIndex = position;
                  if( SessionData.getInstance().homefragmentIndex  == 0 ) {
                      toolbar.setTitle( getString(R.string.app_name) + " "+ getString(listTabDesc.get(SessionData.getInstance().homefragmentIndex)));
                  } else {
                      toolbar.setTitle( listTabDesc.get(SessionData.getInstance().homefragmentIndex));
                  }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 3 keeps all three fragments alive while swiping, so none of them is destroyed
        // and rebuilt when it goes off screen.
        viewPager.setOffscreenPageLimit(3);
    }

    private void buildDialog() {
        // autoDismiss(false) means no button closes the dialog by itself; each callback below
        // decides whether to dismiss. canceledOnTouchOutside(false) stops taps outside from
        // closing it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title("Rate Me")
                .content("We hope you're loving our app. If you are, would you mind taking a quick moment to leave us a positive review?")
                .positiveText("4-5*")
                .negativeText("1-3*")
                .neutralText("Later")
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Logs the rating, passes control to Utils.hideFeedbackDialog, then tries
                        // to open the store page through rateApp.
                        Utils.logEvent("RateApp", "5");
                        Utils.hideFeedbackDialog(SololearnHomeActivity.this);
                        rateApp();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Utils.logEvent("RateApp", "1");
                        // Raising the counter moves it off the current multiple of 5, so the
                        // dialog is not shown again until four more increments. The email dialog
                        // is built fresh and shown right after this dialog closes.
                        Utils.incrementFeedbackCounter(SololearnHomeActivity.this);
                        feedbackDialog.dismiss();
                        buildEmailDialog();

                        if (emailDialog != null) {
                            emailDialog.show();
                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // "Later" only raises the counter and closes the dialog, with no logging.
                        Utils.incrementFeedbackCounter(SololearnHomeActivity.this);
                        feedbackDialog.dismiss();
                    }
                });

        int mainColorId = ContextCompat.getColor(this, R.color.colorPrimary);
        int grayColorId = ContextCompat.getColor(this, R.color.gray1);
        builder.positiveColor(mainColorId);
        builder.negativeColor(mainColorId);
        builder.neutralColor(grayColorId);
        // Replaces any earlier instance, so feedbackDialog always refers to the dialog the
        // callbacks above dismiss.
        feedbackDialog = builder.build();
    }

    private void buildEmailDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title("We need your help!")
                .content("Would you like to send your feedback to our developers to make this app better?")
                .positiveText("OK")
                .negativeText("NO, THANKS")
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Dismisses the dialog before starting the email intent, so it is already
                        // closed when the user comes back.
                        emailDialog.dismiss();
                        Utils.sendEmailFeedback(SololearnHomeActivity.this,getString(R.string.home_feedback_for));
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        emailDialog.dismiss();
                    }
                });

        int mainColorId = ContextCompat.getColor(this, R.color.colorPrimary);
        int grayColorId = ContextCompat.getColor(this, R.color.gray1);
        builder.positiveColor(mainColorId);
        builder.negativeColor(grayColorId);
        emailDialog = builder.build();
    }

    /**
     * Holds fragment instances made in advance, and getItem hands back those same objects. The
     * title list is filled but never read, and getPageTitle returns null, so the tabs from
     * setupWithViewPager have no text and only the icons set in setupTablayout.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventContainer event){
        // Shows or hides the progress UI from BaseActivity when other components post loading
        // events; delivery runs on the main thread, as the annotation requires.
        if( event.getEventType() ==  EventContainer.EventType.DISPLAY_LOADING) {
            showProgress("Loading data...");
        }else if( event.getEventType() ==  EventContainer.EventType.HIDE_LOADING) {
            dismisProgress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so loading events posted while the activity is stopped
        // are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // The first onStop sets the flag to false. On first launch the onResume before that stop
        // shows no ad; every later resume does.
        boolean firstTimeOpenApp =  Utils.getInstance().readFromPreferencesBoolean(this, "pref_firsttime_open_app", true);
        if( firstTimeOpenApp) {
            Utils.getInstance().saveToPreferences(this,"pref_firsttime_open_app", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean firstTimeOpenApp =  Utils.getInstance().readFromPreferencesBoolean(this, "pref_firsttime_open_app", true);
        if( ! firstTimeOpenApp ) {
            Utils.showInterAds(mInterstitialAd, true);
        }
        // Runs on every resume, so the counter is checked each time the screen comes back.
        showRateDialog();
    }

    private void rateApp() {
        // startActivity throws when no installed app handles the market URI; the catch turns that
        // into a toast instead of a crash.
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.studyapp"));
            startActivity(rateIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to Connect! Try Again...",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Set on the first back press; a second press within the window below finishes the activity
     * through super.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so two presses further apart each show the toast again
        // and never exit.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
