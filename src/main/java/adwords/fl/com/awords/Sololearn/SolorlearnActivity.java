/*
 * Pages through the reading pages of one section and tracks how far the reader got. onCreate loads
 * the section's readings, seeds listProgress and sets up a FragmentStatePagerAdapter that builds a
 * ReadingFragment for each page. viewPagerMoveNext and the progress accessors are the public ways
 * to move forward and to read or mark progress. Each page change posts RELOAD_FRAGMENT so that
 * pages already built can refresh.
 */
package adwords.fl.com.awords.Sololearn;

import adwords.fl.com.awords.Activity.BaseActivity;
import adwords.fl.com.awords.Activity.SettingActivity;
import adwords.fl.com.awords.Entity.Reading;
import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Utils.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The lesson of one section: its reading pages in a ViewPager. The progress list holds 1 for each
 * page the reader has reached, page 0 from the start. Continue on the last page finishes the
 * section: when it is the newest open one, the next section opens on the map.
 */
public class SolorlearnActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<Reading> listReading;
    /**
     * One entry per reading, in the same order as listReading; its size is fixed in onCreate, so
     * positions past the last reading throw.
     */
    private ArrayList<Integer> listProgress = new ArrayList<>();
    /**
     * Database id of the section whose readings are shown; 0 when the extra is missing.
     */
    private int sectionId;
    /**
     * Position of the section in course order, compared with the unlocked counter in
     * finishSection.
     */
    private int sectionPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solorlearn);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sectionId = getIntent().getIntExtra("extra_section_id", 0);
        sectionPos = getIntent().getIntExtra("extra_section_pos", 0);
        listReading = TextBookDBHelper.getInstance(this).getReadingsBySectionId(sectionId);
        for (int i = 0; i < listReading.size(); i++) {
            // Seeds 1 for the first page and 0 for the rest, e.g. [1, 0, 0] for three readings.
            listProgress.add(i == 0 ? 1 : 0);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are built on demand; the state adapter may drop fragments of pages out of
                // view and build them again later.
                return ReadingFragment.newInstance(position, listReading.get(position));
            }

            @Override
            public int getCount() {
                return listReading.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires on every page selection, whether it comes from a swipe or from
                // viewPagerMoveNext.
                EventBus.getDefault().post(new EventContainer(EventContainer.EventType.RELOAD_FRAGMENT));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reading, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        // super runs for every item, including after the settings screen has been opened.
        return super.onOptionsItemSelected(item);
    }

    public void viewPagerMoveNext() {
        // With 4 readings, moving on from page 3 gives next = 4 and finishes the section; from
        // page 1, page 2 is marked reached and then shown.
        int next = viewPager.getCurrentItem() + 1;
        if (next < listReading.size()) {
            // Marked before the move, so the progress is already set when the page change fires.
            setProgressListAtPos(next, 1);
            viewPager.setCurrentItem(next);
        } else {
            finishSection();
        }
    }

    private void finishSection() {
        int unlockedSectionCount = Utils.getInstance().readFromPreferencesInt(this, "pref_section_unlocked_counter", 0);
        // Only finishing the newest open section raises the counter: with a counter of 2,
        // finishing the section at position 2 raises it, while re-reading position 0 or 1 leaves
        // it as it is.
        if (sectionPos == unlockedSectionCount) {
            Utils.incrementUnlockedSectionCounter(this);
        }
        Utils.logEvent(Utils.EVENT_FINISH_SECTION, "" + sectionId);
        // The lesson closes whether or not the counter moved.
        finish();
    }

    public int getProgressListAtPos(int position) {
        return listProgress.get(position);
    }

    public int getProgressListSize() {
        return listProgress.size();
    }

    public void setProgressListAtPos(int position, int value) {
        listProgress.set(position, value);
    }
}
