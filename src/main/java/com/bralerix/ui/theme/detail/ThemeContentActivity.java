package com.bralerix.ui.theme.detail;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.ikeyboard.theme.pink.cute.peach.R;

import ad.AdManager;
import ui.observer.ScreenEventObserver;

/**
 * A theme's content, opened with the theme's "name" and its "key_category_name": the theme's preview
 * and an apply action whose name goes to the try screen (ScreenEventObserver case 4).
 */
public final class ThemeContentActivity extends AppCompatActivity {
    public static int DEFAULT_VALUE = 0;
    public final MutableLiveData<String> applyLiveData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_content_activity);
        String name = getIntent().getStringExtra("name");
        ((KeyboardPreviewView) findViewById(R.id.contentPreview)).set(name);
        applyLiveData.observe(this, new ScreenEventObserver(this, 4));
        // The click posts the theme name; case 4 takes it to the try screen.
        findViewById(R.id.contentApplyTV).setOnClickListener(v -> applyLiveData.setValue(name));
        // Starts loading the "apply" ad as soon as the page opens.
        AdManager.INSTANCE.loadAd(this, "apply", null);
    }
}
