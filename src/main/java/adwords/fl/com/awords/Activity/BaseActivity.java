package adwords.fl.com.awords.Activity;

import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Base of the app's activities: a progress dialog that others show while data loads.
 */
public class BaseActivity extends AppCompatActivity {
    private MaterialDialog progressDialog;

    public void showProgress(String message) {
        dismisProgress();
        progressDialog = new MaterialDialog.Builder(this)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public void dismisProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
