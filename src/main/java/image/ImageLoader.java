package image;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.ikeyboard.theme.pink.cute.peach.R;

public final class ImageLoader {
    /** Loads the home's background picture (bundled with the app) into the view. */
    public static void loadBackground(FragmentActivity activity, AppCompatImageView view) {
        // Glide ties the request to the activity's lifecycle and cancels it when the activity is
        // destroyed.
        Glide.with(activity).load(R.drawable.bg_home).into(view);
    }
}
