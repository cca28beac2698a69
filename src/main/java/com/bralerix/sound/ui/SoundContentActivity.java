/*
 * Reads the pack's name and url from the intent, shows the name, and starts
 * PackThemeDownloadService for the url. A local receiver passes progress broadcasts for that url
 * into progressLiveData, which ScreenEventObserver case 0 watches. The receiver is registered
 * along with the observers and unregistered in onDestroy.
 */
package com.bralerix.sound.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.service.PackThemeDownloadService;

import java.util.Objects;

import base.BindingActivity;
import databinding.SoundContentBinding;
import ui.observer.ScreenEventObserver;

/**
 * A key-sound pack, opened with its "name" and "url": downloads it as it opens and shows the
 * download's progress (ScreenEventObserver case 0).
 */
public final class SoundContentActivity extends BindingActivity<SoundContentBinding> {
    public static int DEFAULT_VALUE = 0;
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    private String name;
    private String url;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every download broadcasts on the same action, so only those carrying this screen's
            // url count; Objects.equals also copes with a null url.
            if (Objects.equals(url, intent.getStringExtra("url"))) {
                // A broadcast without a progress extra yields -1. LocalBroadcastManager delivers
                // on the main thread, which setValue requires.
                progressLiveData.setValue(intent.getIntExtra("progress", -1));
            }
        }
    };

    @Override
    public SoundContentBinding createBinding() {
        return SoundContentBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initObservers() {
        progressLiveData.observe(this, new ScreenEventObserver(this, 0));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(progressReceiver,
                new IntentFilter("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED"));
    }

    @Override
    public void initView() {
        getBinding().nameTV.setText(name);
    }

    @Override
    public void onSetup() {
        // The name also serves as the package, so the pack lands in filesDir/packs/<name>.
        PackThemeDownloadService.startDownload(this, name, url, name);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(progressReceiver);
        super.onDestroy();
    }
}
