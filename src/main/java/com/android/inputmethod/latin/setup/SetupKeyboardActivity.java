/*
 * Builds the two-step setup screen in code: a title, a button that opens the keyboard settings,
 * and a button that shows the input method picker. Whenever the window gains focus and
 * PermissionUtils reports the keyboard as ready, the screen finishes. Before finishing it
 * increments the stored setup count and logs setup_finish with the shared parameters plus every
 * value from "extra_bundle", then returns RESULT_OK. Companion.createIntent builds the intent that
 * carries that bundle.
 */
package com.android.inputmethod.latin.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ikeyboard.theme.pink.cute.peach.R;

import analytics.Analytics;
import event.Event;
import navigation.SettingsHelper;
import permission.PermissionUtils;
import setup.SetupHelper;
import util.KeyboardUtils;

/**
 * The keyboard setup screen: step 1 enables this keyboard in the system settings, step 2 chooses it.
 * Once both are done (checked whenever it regains focus, from the settings or the picker), it counts
 * the setup, reports it with the values of the caller's "extra_bundle" and returns OK.
 */
public final class SetupKeyboardActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    /**
     * Step 1's button, kept in a field.
     */
    public Button enableStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(R.string.setup_title);
        root.addView(title);
        enableStep = new Button(this);
        enableStep.setText(R.string.setup_step_enable);
        enableStep.setOnClickListener(v -> SettingsHelper.open(this));
        root.addView(enableStep);
        Button selectStep = new Button(this);
        selectStep.setText(R.string.setup_step_select);
        selectStep.setOnClickListener(v -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker());
        root.addView(selectStep);
        setContentView(root);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back after the settings screen or the picker closes. It also arrives on
        // first display, so a keyboard that is already ready finishes the screen at once.
        if (hasFocus && PermissionUtils.hasPermission(this)) {
            // Increments the count read through SetupHelper by one for each finish. apply() writes
            // to disk in the background.
            getSharedPreferences(SetupHelper.PREFS, MODE_PRIVATE).edit()
                    .putInt(SetupHelper.KEY_COUNT, SetupHelper.getCount(this) + 1).apply();
            Event.EventParams params = KeyboardUtils.createEventParams(this);
            Bundle extra = getIntent().getBundleExtra("extra_bundle");
            // A missing bundle adds nothing. Values are read with getString, so a non-string value
            // goes in as null.
            for (String key : extra == null ? new String[0] : extra.keySet().toArray(new String[0])) {
                params.put(key, extra.getString(key));
            }
            Analytics.trackEvent(this, "setup_page", "setup_finish", params);
            // RESULT_OK is what SetupResultCallback's caller gets back before it checks whether
            // the keyboard is ready.
            setResult(RESULT_OK);
            finish();
        }
    }

    public static final class Companion {
        /**
         * Stores the bundle under "extra_bundle", the key that onWindowFocusChanged reads back.
         */
        public final Intent createIntent(Context context, Bundle bundle) {
            return new Intent(context, SetupKeyboardActivity.class).putExtra("extra_bundle", bundle);
        }
    }
}
