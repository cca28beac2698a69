/*
 * Handles the home's DIY button: it starts DiyThemeSaveActivity from the fragment, then logs a
 * diy_click event with the shared event parameters.
 */
package clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralerix.themecreator.DiyThemeSaveActivity;

import analytics.Analytics;
import app.home.KeyboardHomeFragment;
import util.KeyboardUtils;

/** The home's DIY button opens the DIY save screen. */
public final class DiyClickListener implements View.OnClickListener {
    public final KeyboardHomeFragment fragment;

    public DiyClickListener(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // requireContext throws if the fragment is detached, so the screen opens only while the
        // fragment is attached.
        Context context = fragment.requireContext();
        fragment.startActivity(new Intent(context, DiyThemeSaveActivity.class));
        // The event is logged after startActivity is called.
        Analytics.trackEvent(context, "keyboard_page", "diy_click", KeyboardUtils.createEventParams(context));
    }
}
