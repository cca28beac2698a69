package com.bralerix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.ikeyboard.theme.pink.cute.peach.R;

/**
 * The try screen of one theme: reads "type", "name", "key_locked" and "index", shows the theme
 * named (marked when locked) above a box to type in.
 */
public final class KeyboardTryActivity extends AppCompatActivity {
    public String type;
    public String name;
    public boolean locked;
    public int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_try_activity);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        locked = intent.getBooleanExtra("key_locked", false);
        index = intent.getIntExtra("index", -1);
        ((KeyboardPreviewView) findViewById(R.id.tryPreview)).set(name);
        findViewById(R.id.tryLockedTV).setVisibility(locked ? View.VISIBLE : View.GONE);
        findViewById(R.id.tryET).requestFocus();
    }
}
