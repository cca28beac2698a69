package com.bralerix.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.ikeyboard.theme.pink.cute.peach.R;

/**
 * The try screen of one theme: shows the theme of "name" (marked when "key_locked") above a box to
 * type in.
 */
public final class KeyboardTryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_try_activity);
        ((KeyboardPreviewView) findViewById(R.id.tryPreview)).set(getIntent().getStringExtra("name"));
        // Without the extra, the lock mark stays hidden and takes no space.
        findViewById(R.id.tryLockedTV).setVisibility(getIntent().getBooleanExtra("key_locked", false) ? View.VISIBLE : View.GONE);
        // Focus starts in the try box, so typing goes there.
        findViewById(R.id.tryET).requestFocus();
    }
}
