/*
 * The launcher screen. It puts a new home fragment in the content area and switches the fragment's
 * keyboard preview on while resumed and off when paused.
 */
package app.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: shows the home fragment and runs its keyboard preview while on screen. */
public final class KeyboardHomeActivity extends AppCompatActivity {
    public KeyboardHomeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new KeyboardHomeFragment();
        // commitNow attaches the fragment synchronously, so it already exists when onResume calls
        // setPreviewActive.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.setPreviewActive(true);
    }

    @Override
    protected void onPause() {
        // The preview is stopped before super.onPause runs.
        fragment.setPreviewActive(false);
        super.onPause();
    }
}
