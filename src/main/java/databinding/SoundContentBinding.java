package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ikeyboard.theme.pink.cute.peach.R;

/** The views of layout sound_content_activity; setProgress and setProgressText fill the bar and the percent. */
public final class SoundContentBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView nameTV;
    public final ProgressBar progressBar;
    public final TextView progressTV;
    public final View completeView;

    private SoundContentBinding(View root) {
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        rootView = (LinearLayout) root;
        nameTV = root.findViewById(R.id.soundNameTV);
        progressBar = root.findViewById(R.id.soundProgressBar);
        progressTV = root.findViewById(R.id.soundProgressTV);
        completeView = root.findViewById(R.id.soundCompleteView);
    }

    public static SoundContentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes are not applied here.
        return new SoundContentBinding(inflater.inflate(R.layout.sound_content_activity, null, false));
    }

    /**
     * The Integer is unboxed; e.g. 60 sets the bar to 60 against its maximum.
     */
    public void setProgress(Integer progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressText(String progressText) {
        progressTV.setText(progressText);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
