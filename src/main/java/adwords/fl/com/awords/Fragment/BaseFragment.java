package adwords.fl.com.awords.Fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: rootView holds the view that onCreateView inflates.
 */
public class BaseFragment extends Fragment {
    protected View rootView;
}
