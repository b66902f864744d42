/*
 * Gathers app-wide helpers: static utilities plus one lazily created singleton that wraps a single
 * private SharedPreferences file. The ad methods check ENABLE_ADS (or ENABLE_MY_ADS) and
 * hasUserUnlockedFull, which reads the purchase map in SessionData, so a recorded purchase turns
 * off banners, interstitials and rewarded video together. Ad callbacks report back to the rest of
 * the app through EventBus marker events and the SessionData reward counter, and they pass click
 * and reward events to the logEvent methods. Other helpers parse pipe-separated integer sets, read
 * ad and course lists from JSON assets, convert units, and build intents and dialogs.
 */
package adwords.fl.com.awords.Utils;

import adwords.fl.com.awords.Entity.MyAds;
import adwords.fl.com.awords.Entity.MyCourse;
import adwords.fl.com.awords.Entity.QuestionSolo;
import adwords.fl.com.awords.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Compile-time switch for the AdMob methods below; each of them also requires
     * hasUserUnlockedFull to be false before loading or showing anything.
     */
    public static final boolean ENABLE_ADS = true;
    /**
     * Checked only by showMyInterAds, which returns false whatever this flag holds.
     */
    public static final boolean ENABLE_MY_ADS = false; // set to true to enable MY_ADS

    /**
     * While false, initCrashlytics and every logEvent overload return as soon as they are called,
     * so the event names below are passed around but go nowhere.
     */
    public static final boolean ENABLE_ANALYTICS = false;

    /**
     * Event names passed as the first argument to logEvent; the three VIDEO names are used by the
     * rewarded-video flow and by the locked-section dialog in this class.
     */
    public static final String EVENT_CLICK_VIDEO_ADS = "VIDEO_click_ads";
    public static final String EVENT_SHOW_VIDEO_ADS = "VIDEO_show_ads";
    public static final String EVENT_SAW_VIDEO_ADS = "VIDEO_saw_ads";

    public static final String EVENT_CERTIFICATE_CLICK = "CERTIFICATE_Click";

    public static final String EVENT_FINAL_CLICK = "FINAL_Click";
    public static final String EVENT_FINAL_FINISH = "FINAL_Finish";

    public static final String EVENT_QUIZ_CLICK = "QUIZ_Click";
    public static final String EVENT_QUIZ_FINISH = "QUIZ_Finish";

    public static final String EVENT_SHORTCUT_CLICK = "SHORTCUT_Click";
    public static final String EVENT_SHORTCUT_FINISH = "SHORTCUT_Finish";

    public static final String EVENT_CLICK_ADS = "ADS_Click";
    public static final String EVENT_MYCOURSE_CLICK = "MYCOURSE_Click";
    public static final String EVENT_MYCOURSE_GOTO = "MYCOURSE_Goto";
    public static final String EVENT_MYADS_CLICK = "MYADS_Click";
    public static final String EVENT_MYADS_IMPRESSION = "MYADS_Impression";

    public static final boolean SHOW_LEARN_TAB = false;
    public static final boolean SHOW_CARD_TAB = true;
    public static final boolean SHOW_TEST_TAB = true;
    public static final boolean SHOW_EXAM_TAB = true;
    public static final boolean SHOW_COURSE_LIST = false;

    public static final boolean SHOW_EXAM_READINESS = true;
    public static final boolean SHOW_QUESTION_FLAG = true;


    public static final String EVENT_CLICK_RESTORE = "ClickRestore";
    public static final String EVENT_CLICK_SECTION = "ClickSection";
    public static final String EVENT_CLICK_LOCKED_SECTION = "ClickLockedSection";
    public static final String EVENT_CLICK_TEST = "ClickTest";
    public static final String EVENT_CLICK_CARD = "ClickCard";
    public static final String EVENT_LEARN_CARD_MODE = "LearnCardMode";
    public static final String EVENT_LEARN_TEST_MODE = "LearnTestMode";
    public static final String EVENT_FINISH_SECTION = "FinishSection";
    public static final String EVENT_RATE_APP = "RateApp";
    public static final String EVENT_EXAM_BUILDER = "ExamBuilder";
    public static final String EVENT_ANSWER_INCORRECT = "AnswerIncorrect";
    public static final String EVENT_ANSWER_CORRECT = "AnswerCorrect";

    public static final String EVENT_QUESTION_FONT = "QUESTION_font";
    public static final String EVENT_QUESTION_BOOKMARK = "QUESTION_bookmark";
    public static final String EVENT_QUESTION_FLAG = "QUESTION_flag";
    public static final String EVENT_QUESTION_SEE_WHY = "QUESTION_see_why";

    public static final String EVENT_REVIEW_BM = "REVIEW_bookmark";
    public static final String EVENT_REVIEW_MISSED = "REVIEW_missed";
    public static final String EVENT_REVIEW_PASSED = "REVIEW_passed";
    public static final String EVENT_REVIEW_UNANS = "REVIEW_unans";

    public static final String EVENT_PROGRESS_CLICK_HISTORY = "PROGRESS_click_history";
    public static final String EVENT_PROGRESS_VIEW = "PROGRESS_view";

    public static final String EVENT_TRANSLATE_VIEW_INSTRUCTION = "TRANSLATE_view_instruction";
    public static final String EVENT_REDIS_QUES = "RedisQues";

    /**
     * Every preference overload opens this one file, so a key written by one overload shares its
     * namespace with all the others; reading a key back with a different type than it was stored
     * with makes SharedPreferences throw ClassCastException.
     */
    private final String PREFERENCE_NAME = "com.myflashcard.myapp.prefers_key";
    /**
     * Reassigned on every call rather than cached, so these two fields carry no state between
     * calls.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;


    /**
     * Created on first use by getInstance; the constructor is private, so that is the only way to
     * obtain it.
     */
    private static Utils instance = null;

    /**
     * The outer null check avoids taking the lock once the instance exists; the second check
     * inside the lock keeps two threads that both saw null from creating two instances.
     */
    public static Utils getInstance()
    {
        if (instance == null) {
            synchronized(Utils.class)
            {
                if (instance == null) {
                    instance = new Utils();
                }
            }
        }
        return instance;
    }

    private Utils()
    {

    }

    /**
     * Writes through commit, which stores synchronously on the calling thread; the boolean it
     * returns is ignored, so a failed write goes unnoticed.
     */
    public void saveToPreferences(Context context, String key, String data)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.putString(key, data);
        preferencesEditor.commit();
    }

    /**
     * Returns the empty string when the key is absent, so callers cannot tell a missing key from a
     * stored empty value.
     */
    public String readFromPreferences(Context context, String key)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String data = preferences.getString(key, "");
        return data;
    }

    public void saveToPreferences(Context context, String key, long data)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.putLong(key, data);
        preferencesEditor.commit();
    }

    /**
     * Uses -1 as the fallback for a missing key, unlike the int and boolean readers, which take
     * their default from the caller.
     */
    public long readFromPreferencesLong(Context context, String key)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        long data = preferences.getLong(key, -1);
        return data;
    }

    public boolean readFromPreferencesBoolean(Context context, String key, boolean defaultValue)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        boolean data = preferences.getBoolean(key, defaultValue);
        return data;
    }

    public void saveToPreferences(Context context, String key, boolean data)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean(key, data);
        preferencesEditor.commit();
    }

    public void saveToPreferences(Context context, String key, int data)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt(key, data);
        preferencesEditor.commit();
    }

    public int readFromPreferencesInt(Context context, String key, int default_data)
    {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        int data = preferences.getInt(key, default_data);
        return data;
    }

    /**
     * Treats as empty: null, blank or whitespace-only text, and the literal strings "..." and
     * "null" once surrounding whitespace is trimmed. For example "  null " returns true, while
     * "nul" returns false.
     */
    public static boolean isEmptyString(String s_in)
    {
        if ((s_in == null) ||
                (s_in.trim().length() <= 0) ||
                (s_in.trim().equals("...")) ||
                (s_in.trim().equals("null"))
            )
            return true;

        return false;
    }

    /**
     * Counts empty options and returns false once more than two of the four are empty, i.e. it is
     * true when at least two are filled. For example ("x", "y", null, "...") gives 2 empty and
     * returns true; ("x", null, "", "null") gives 3 empty and returns false.
     */
    public static boolean hasMoreThanOneOptionsNotNull(String a,String b,String c,String d)
    {
        int cc = 0;
        String[] arr = new String[]{a,b,c,d};
        for(int i=0;i<4;i++)
            if (isEmptyString(arr[i]))
                cc++;
        if (cc>2)
            return false;
        return true;
    }

    public static int dpToPx(Context context, int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and rounds to the nearest pixel; for
        // example, 16 dp on a 480 dpi screen gives 16 * 3 = 48 px.
        int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public static int getRealScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int realWidth;

        Point size = new Point();
        // getSize reports the display size the app may use, as opposed to getRealSize, so the
        // result can be narrower than the physical panel.
        display.getSize(size);
        realWidth = size.x;

        return realWidth;
    }

    public static String getCurrentDateToString()
    {
        Date date = new Date();
        // Month and day only, zero-padded, in the default locale and time zone; for example, March
        // 7 gives "03/07".
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(date);
    }

    public static boolean examNameStartWithFlashcard(String name)
    {
        // Matches "flashcard" anywhere in the name, case-insensitively, not only at the start;
        // name must not be null.
        if (name.toLowerCase().contains("flashcard"))
            return true;

        return false;
    }

    /**
     * Returns the first argument that isEmptyString rejects, trying s1 and then s2; def is
     * returned as given, even if it is empty itself.
     */
    public static String getOneNotNull(String s1, String s2, String def) {
        if (!isEmptyString(s1))
            return s1;
        if (!isEmptyString(s2))
            return s2;
        return def;
    }


    /**
     * Parses a pipe-separated list such as "3|5|x||5" into {3, 5}: tokens that fail to parse are
     * skipped silently, empty tokens never reach the parser, and duplicates collapse in the set.
     * Empty-looking input yields an empty set.
     */
    public static HashSet<Integer> stringToSet(String input)
    {
        HashSet<Integer> out = new HashSet<>();

        if (Utils.isEmptyString(input))
            return out;

        StringTokenizer tokenizer = new StringTokenizer(input, "|");
        while (tokenizer.hasMoreElements()){
            try
            {
                out.add(Integer.parseInt(tokenizer.nextElement().toString()));
            }
            catch (Exception ex){}
        }
        return out;
    }

    /**
     * Reverse of stringToSet: {3, 5} builds "3|5|" and the trailing pipe is cut to give "3|5". The
     * element order follows HashSet iteration and is not sorted; an empty set gives "".
     */
    public static String setToString(HashSet<Integer> input)
    {
        String out = "";
        for (Integer i:input)
            out+=i+"|";
        // A single element such as 7 gives "7|", whose length of 2 passes this check, so it
        // becomes "7"; an empty set leaves the empty string untouched.
        if (out.length() > 1)
            out = out.substring(0,out.length()-1);
        return out;
    }


    public static int getFeedbackCounter(Context context)
    {
        // Stored under the same key that hideFeedbackDialog sets to -1; a missing key reads as 0.
        int cc = Utils.getInstance().readFromPreferencesInt(context, "pref_feedback_dialog_counter", 0);
        return cc;
    }

    public static void incrementFeedbackCounter(Context context) {
        int oldCount = getFeedbackCounter(context);
        // Leaves -1 in place, so once the dialog is hidden, later increments cannot bring the
        // counter back to a showing value.
        if (oldCount != -1) { // -1 means the feedback dialog is hidden
            oldCount += 1;
            Utils.getInstance().saveToPreferences(context, "pref_feedback_dialog_counter", oldCount);
        }
    }

    public static void hideFeedbackDialog(Context context) {
        Utils.getInstance().saveToPreferences(context, "pref_feedback_dialog_counter", -1);
    }


    /**
     * Starts from 0 when the key is absent and adds one each call, with no upper bound.
     */
    public static void incrementUnlockedSectionCounter(Context context) {
        int count = Utils.getInstance().readFromPreferencesInt(context, "pref_section_unlocked_counter", 0);

        count +=1;
        Utils.getInstance().saveToPreferences(context, "pref_section_unlocked_counter", count);
    }

    /**
     * Copies the input before shuffling, so the caller's list keeps its order. When n is smaller
     * than the input size, the result is a subList view of the shuffled copy holding n items;
     * otherwise it is the whole shuffled copy. n must not be negative.
     */
    public static List<QuestionSolo> pickNRandom(ArrayList<QuestionSolo> input, int n) {
        List<QuestionSolo> list = new LinkedList<QuestionSolo>(input);
        Collections.shuffle(list);
        if (n<input.size())
            return list.subList(0, n);
        return list;
    }


    public static void sendEmailFeedback(Context context, String content) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Builds a mailto URI to the address in the email_feedback string resource, with a
            // subject made of the content, the configured app name and " Android", and an empty
            // body; the text is concatenated without URL encoding.
            Uri data = Uri.parse("mailto:"
                    + context.getString(R.string.email_feedback)
                    + "?subject="+content+" " + SessionData.getInstance().configEntity.APP_NAME
                    + " Android" + "&body="
            );
            i.setData(data);
            // The catch below also covers a device with no activity that handles mailto, so the
            // call then only prints the stack trace.
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasUserUnlockedFull()
    {
        // The purchase key is the first pipe-separated entry of DATABASE_FILES_ST; for
        // "main.db|extra.db" it is "main.db". The map must hold an entry for that key, because the
        // stored Boolean is unboxed when it is returned.
        String databaseName = SessionData.getInstance().configEntity.DATABASE_FILES_ST.split("\\|")[0];
        return SessionData.getInstance().hmIsPurchase.get(databaseName);
    }


    /**
     * Removes every occurrence of the value in place. After a removal, the next element shifts
     * into index i, so i is stepped back to check that slot again; for [2, 2, 3] with 2, both 2s
     * go and [3] remains.
     */
    public static void removeElementByValue(ArrayList<Integer> input,int removeValue)
    {
        for(int i=0;i<input.size();i++)
            if (input.get(i) == removeValue)
            {
                input.remove(i);
                i--;
            }
    }


    public static void initAds(Context context)
    {
        // Initializes the Mobile Ads SDK with the app id from resources only when ads are enabled
        // and the purchase check is false; otherwise the SDK is never initialized.
        if (!hasUserUnlockedFull() && ENABLE_ADS)
            MobileAds.initialize(context, context.getString(R.string.appId));
    }

    /**
     * Expects the view tree to contain R.id.adView and its container R.id.ll_adView. The container
     * is shown only after an ad actually loads and is hidden on load failure or when ads are off.
     * A click that leaves the app is logged as "banner".
     */
    public static void setupBannerAds(final View rootView)
    {
        final AdView mAdView = (AdView)rootView.findViewById(R.id.adView);
        final View llAdViewLocal = rootView.findViewById(R.id.ll_adView);
        if (!hasUserUnlockedFull() && ENABLE_ADS)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    llAdViewLocal.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    llAdViewLocal.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {}

                @Override
                public void onAdLeftApplication() {
                    logEvent(EVENT_CLICK_ADS,"banner");
                }

                @Override
                public void onAdClosed() {}
            });
        }
        else
        {
            llAdViewLocal.setVisibility(View.GONE);
        }
    }


    /**
     * Same flow as setupBannerAds but on the R.id.adViewBig view and its R.id.ll_adViewBig
     * container; clicks are still logged with the "banner" parameter.
     */
    public static void setupBannerAdsBig(final View rootView)
    {
        final AdView mAdView = (AdView)rootView.findViewById(R.id.adViewBig);
        final View llAdViewLocal = rootView.findViewById(R.id.ll_adViewBig);
        if (!hasUserUnlockedFull() && ENABLE_ADS)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    llAdViewLocal.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    llAdViewLocal.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {}

                @Override
                public void onAdLeftApplication() {
                    logEvent(EVENT_CLICK_ADS,"banner");
                }

                @Override
                public void onAdClosed() {}
            });
        }
        else
        {
            llAdViewLocal.setVisibility(View.GONE);
        }
    }


    /**
     * Activity overload of setupBannerAds; it looks up the same two ids through the activity
     * instead of a root view.
     */
    public static void setupBannerAds(final Activity rootView)
    {
        final AdView mAdView = (AdView)rootView.findViewById(R.id.adView);
        final View llAdViewLocal = rootView.findViewById(R.id.ll_adView);
        if (!hasUserUnlockedFull() && ENABLE_ADS)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    llAdViewLocal.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    llAdViewLocal.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {}

                @Override
                public void onAdLeftApplication() {
                    logEvent(EVENT_CLICK_ADS,"banner");
                }

                @Override
                public void onAdClosed() {}
            });
        }
        else
        {
            llAdViewLocal.setVisibility(View.GONE);
        }
    }



    /**
     * Returns null when ads are off or the purchase check is true, so callers must handle null.
     * The ad starts loading at once from the given ad unit string resource. Closing it posts
     * AdsClosedEvent on the default EventBus, which lets the screen that showed it continue.
     */
    public static InterstitialAd setupInterAds(final Context context, int adsId)
    {
        if (!hasUserUnlockedFull() && ENABLE_ADS)
        {
            InterstitialAd mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(adsId));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {
                    logEvent(EVENT_CLICK_ADS,"inter");
                }

                @Override
                public void onAdClosed() {
                    EventBus.getDefault().post(new AdsClosedEvent());
                }
            });
            return mInterstitialAd;
        }
        else
        {
            return null;
        }

    }

    /**
     * Uses the SDK's shared rewarded-video instance for this context and returns null when ads are
     * off. Each reward raises SessionData.videoAdsReward by one. On close, the next video is
     * requested before RewardedVideoAdsEvent is posted, so a video is already loading for the next
     * use.
     */
    public static RewardedVideoAd setupVideoAds(final Context context)
    {
        if (!hasUserUnlockedFull() && ENABLE_ADS)
        {
            final RewardedVideoAd mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Reloads right away because a rewarded video can only be shown once per load;
                    // without this, isLoaded would stay false after the first viewing.
                    mRewardedVideoAd.loadAd(context.getString(R.string.videoId),  new AdRequest.Builder().build());
                    EventBus.getDefault().post(new RewardedVideoAdsEvent());
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Utils.logEvent(EVENT_SAW_VIDEO_ADS);
                    // Incremented once per reward callback and never reset here; readers of
                    // SessionData decide what a reward unlocks.
                    SessionData.getInstance().videoAdsReward += 1;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    logEvent(EVENT_CLICK_ADS,"video");
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
            // The first load is requested after the listener is attached, so its callbacks are not
            // missed.
            mRewardedVideoAd.loadAd(context.getString(R.string.videoId),  new AdRequest.Builder().build());
            return mRewardedVideoAd;
        }
        else
            return null;
    }

    /**
     * Convenience overload that uses the general interstitial ad unit resource; setupInterOpenAds
     * below uses the open-ad unit instead.
     */
    public static InterstitialAd setupInterAds(final Context context)
    {
        return setupInterAds(context,R.string.interstitialId);
    }

    public static InterstitialAd setupInterOpenAds(final Context context)
    {
        return setupInterAds(context,R.string.interstitialOpenId);
    }

    /**
     * Shows the ad only if it finished loading, returning true in that case; a not-yet-loaded ad
     * returns false and nothing is queued. The ad is dereferenced only when ads are enabled and
     * the purchase check is false.
     */
    public static boolean showInterAds(InterstitialAd mInterstitialAd)
    {
        if (!hasUserUnlockedFull() && ENABLE_ADS)
        {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Only the delay == true case does anything: it tries to show the ad 2000 ms later and
     * swallows any exception thrown then. With delay false, the call has no effect.
     */
    public static void showInterAds(final InterstitialAd mInterstitialAd, boolean delay)
    {
        if (delay)
        {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.showInterAds(mInterstitialAd);
                    }catch(Exception ex){ex.printStackTrace();}

                }
            },2000);
        }
    }

    public static boolean showMyInterAds(Context context)
    {
        if (!hasUserUnlockedFull() && ENABLE_MY_ADS)
        {
        }
        return false; // disabled
    }


    /**
     * Reads the whole ads/info.json asset into a UTF-8 string, sized by available(); returns null
     * when the asset cannot be opened or read.
     */
    public static String loadAdsJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("ads/info.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Expects a top-level "ads" array whose entries have every listed key; getString and getInt
     * throw on a missing key, and the catch below then ends the loop while keeping the entries
     * already added.
     */
    public static ArrayList<MyAds> jsonToListAds(Context context, String excludePackageName)
    {
        ArrayList<MyAds> out = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadAdsJSONFromAsset(context));
            JSONArray m_jArry = obj.getJSONArray("ads");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String folder = jo_inside.getString("folder");
                String icon = jo_inside.getString("icon");
                String screenshot1 = jo_inside.getString("screenshot1");
                String screenshot2 = jo_inside.getString("screenshot2");
                String screenshot3 = jo_inside.getString("screenshot3");
                String name = jo_inside.getString("name");
                int votes = jo_inside.getInt("votes");
                String price = jo_inside.getString("price");
                String text1 = jo_inside.getString("text1");
                String text2 = jo_inside.getString("text2");
                String install = jo_inside.getString("install");
                String url = jo_inside.getString("url");

                //filter exclude package (current pack)
                if (url.equalsIgnoreCase(excludePackageName))
                    continue;

                MyAds myAds = new MyAds(folder,icon,screenshot1,screenshot2,screenshot3,name,votes,price,text1,text2,install,url);
                out.add(myAds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }



    /**
     * Same loader as loadAdsJSONFromAsset but for courses/info.json; returns null on an
     * IOException.
     */
    public static String loadCourseJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("courses/info.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Parses the top-level "courses" array. As in jsonToListAds, a missing key throws
     * JSONException and stops parsing, keeping the courses read so far. Entries whose url matches
     * the fixed package name below, ignoring case, are left out.
     */
    public static ArrayList<MyCourse> jsonToListCourses(Context context)
    {
        ArrayList<MyCourse> out = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadCourseJSONFromAsset(context));
            JSONArray m_jArry = obj.getJSONArray("courses");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String folder = jo_inside.getString("folder");
                String icon = jo_inside.getString("icon");
                String name = jo_inside.getString("name");
                String users = jo_inside.getString("users");
                String price = jo_inside.getString("price");
                String url = jo_inside.getString("url");

                //filter exclude package (current pack)
                if (url.equalsIgnoreCase("com.sampleco.quizapp"))
                    continue;

                MyCourse myCourse = new MyCourse(folder,icon,name,users,price,url);
                out.add(myCourse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }



    public static void gotoPlayStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName+ "&referrer=" + "utm_source%3Dcrossads%26utm_medium%3Dcom.sampleco.quizapp")));
        } catch (Exception e) {
            Toast.makeText(context, "Unable to Connect! Try Again...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static class ShowInterAdsEvent {
    }
    /**
     * Posted by the interstitial listener when an ad is closed.
     */
    public static class AdsClosedEvent {
    }
    /**
     * Posted by the rewarded-video listener after a closed video has been reloaded.
     */
    public static class RewardedVideoAdsEvent {
    }

    /**
     * autoDismiss is off, so each button callback dismisses the dialog itself. Touching outside
     * cancels it. rewardedVideoAd may be null, as setupVideoAds returns when ads are off.
     */
    public static MaterialDialog buildLockedSectionDialog(final Context context, final RewardedVideoAd rewardedVideoAd) {
        final MaterialDialog.Builder mConfirmAlertBuilder = new MaterialDialog.Builder(context)
                .title("Choose an option")
                .content("Unlock the previous sections or see an ads to learn this lesson")
                .positiveText("Unlock")
                .neutralText("Later")
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The null check comes first because setupVideoAds returns null when ads
                        // are disabled; an ad that has not loaded yet falls to the toast instead
                        // of being shown.
                        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                            logEvent(Utils.EVENT_SHOW_VIDEO_ADS);
                            rewardedVideoAd.show();
                        } else {
                            Toast.makeText(context,"Failed to load ads. Please check your internet connection",Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        mConfirmAlertBuilder.positiveColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mConfirmAlertBuilder.neutralColor(ContextCompat.getColor(context,R.color.gray1));
        return mConfirmAlertBuilder.build();
    }

    //=================================================
    public static void initCrashlytics(Context context) {
        // Returns immediately while analytics is switched off.
        if (!Utils.ENABLE_ANALYTICS)
            return;
    }


    /**
     * Called by the ad listeners and by the locked-section dialog; returns as soon as it is called
     * while ENABLE_ANALYTICS is false.
     */
    public static void logEvent(String event) {
        if (!Utils.ENABLE_ANALYTICS)
            return;
    }

    public static void logEvent(String event, String param1) {
        if (!Utils.ENABLE_ANALYTICS)
            return;
    }

    public static void logEventExam(String event, String param1, String param2) {
        if (!Utils.ENABLE_ANALYTICS)
            return;
    }






    public static void logPurchase() {

    }
    public static void logAddToCart() {

    }
    public static void logCheckOut() {

    }



    /**
     * Maps 1, 2 and 3 to a, b and c; every other index, including 0, 4 and negatives, returns d.
     */
    public static String mapQuestionAnswerIndexToText(int index,String a,String b,String c,String d) {
        if (index == 1)
            return a;
        else if (index == 2)
            return b;
        else if (index == 3)
            return c;
        else
            return d;
    }



}
