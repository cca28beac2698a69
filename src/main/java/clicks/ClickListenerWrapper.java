package clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralerix.themecreator.DiyThemeSaveActivity;

import analytics.Analytics;
import app.home.KeyboardHomeFragment;
import util.KeyboardUtils;

/** A click listener whose type picks the action on its target; 7: the home's DIY button. */
public final class ClickListenerWrapper implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ClickListenerWrapper(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 7:
                KeyboardHomeFragment fragment = (KeyboardHomeFragment) this.target;
                Context context = fragment.requireContext();
                fragment.startActivity(new Intent(context, DiyThemeSaveActivity.class));
                Analytics.trackEvent(context, "keyboard_page", "diy_click", KeyboardUtils.createEventParams(context));
        }
    }
}
