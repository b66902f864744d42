/*
 * Lets the user pick the reading text size with a seek bar and announces each change. The bar
 * counts offsets from MIN_TEXT_SIZE, so its range 0-20 maps to sizes 12-32. Each move writes the
 * size to SessionData, previews it in the label and posts FONT_SIZE on the default EventBus.
 */
package adwords.fl.com.awords.Activity;

import adwords.fl.com.awords.R;
import adwords.fl.com.awords.Sololearn.EventContainer;
import adwords.fl.com.awords.Utils.SessionData;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: the text size of the reading pages. A change is kept in SessionData and posted as
 * FONT_SIZE, so reading pages already open follow at once.
 */
public class SettingActivity extends BaseActivity {
    private static final int MIN_TEXT_SIZE = 12;
    private static final int MAX_TEXT_SIZE = 32;
    private TextView tvTextSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tvTextSize = (TextView) findViewById(R.id.tv_text_size);
        SeekBar sbTextSize = (SeekBar) findViewById(R.id.sb_text_size);
        // The bar starts at 0, so its maximum is the span: 32 - 12 = 20 steps.
        sbTextSize.setMax(MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        // A stored size of 18 puts the thumb at 18 - 12 = 6. The listener is not attached yet, so
        // this posts no FONT_SIZE event when the screen opens.
        sbTextSize.setProgress(SessionData.getInstance().originTextSize - MIN_TEXT_SIZE);
        showTextSize();
        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any progress change is stored and posted.
                SessionData.getInstance().originTextSize = MIN_TEXT_SIZE + progress;
                showTextSize();
                EventBus.getDefault().post(new EventContainer(EventContainer.EventType.FONT_SIZE));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void showTextSize() {
        int textSize = SessionData.getInstance().originTextSize;
        tvTextSize.setText("Reading text size: " + textSize);
        // The label is drawn at the chosen size in sp, as a preview of the reading text.
        tvTextSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
