/*
 * Sets up the preview pager, starts loading the rewarded ad and listens on it for the screen's
 * life. A set-as click only posts to rewardClick for ScreenEventObserver. The ad callback hides
 * the loading view and shows the ad if one is pending; on reward it opens WallpaperSetAsFragment
 * with the intent's wallpaper. onApply then toasts which screens were set.
 */
package com.bralerix.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.data.model.wallpaper.Wallpaper;
import com.ikeyboard.theme.pink.cute.peach.R;

import ad.AdManager;
import adcallback.AdCallback;
import event.Event;
import ui.observer.ScreenEventObserver;
import ui.wallpaper.PreviewPagerAdapter;
import ui.wallpaper.WallpaperSetAsFragment;

/**
 * A wallpaper's page: the keyboard preview pages, and a set-as button whose click asks for the
 * rewarded ad (ScreenEventObserver case 2); the reward opens the set-as sheet for the wallpaper.
 */
public final class WallpaperDetailActivity extends AppCompatActivity implements WallpaperSetAsFragment.OnSetAsListener {
    public static final Companion Companion = new Companion();
    public static final String REWARDED = "general_rewarded";
    private DetailViewModel detailViewModel;
    private RewardViewModel rewardViewModel;

    public static final class Companion {
    }

    public static final class DetailViewModel extends ViewModel {
        /**
         * When true, the next onAdLoaded shows the ad at once; it lives in a ViewModel so it
         * survives a rotation.
         */
        public boolean rewardPending;
        public final MutableLiveData<Boolean> rewardClick = new MutableLiveData<>();
    }

    public static final class RewardViewModel extends ViewModel {
        public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    }

    private final AdCallback rewardCallback = new AdCallback() {
        @Override
        public void onAdLoaded(String oid) {
            rewardViewModel.loading.setValue(false);
            if (detailViewModel.rewardPending) {
                // Cleared before show, so a later load of the same ad does not show it again.
                detailViewModel.rewardPending = false;
                AdManager.INSTANCE.getAd(REWARDED).show(WallpaperDetailActivity.this);
            }
        }

        @Override
        public void onRewarded(String oid) {
            WallpaperSetAsFragment fragment = new WallpaperSetAsFragment();
            Bundle arguments = new Bundle();
            // Hands on the same Wallpaper parcel the screen was opened with, under the "wallpaper"
            // key.
            arguments.putParcelable("wallpaper", getIntent().getParcelableExtra("wallpaper"));
            fragment.setArguments(arguments);
            fragment.show(getSupportFragmentManager(), "set_as");
        }
    };

    public DetailViewModel getDetailViewModel() {
        return detailViewModel;
    }

    public RewardViewModel getRewardViewModel() {
        return rewardViewModel;
    }

    public Event.EventParams getTrackExtra() {
        Wallpaper wallpaper = getIntent().getParcelableExtra("wallpaper");
        // With no wallpaper in the intent, the url param is null.
        return new Event.EventParams().put("url", wallpaper != null ? wallpaper.getContent().getImageUrl() : null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_detail_activity);
        ((ViewPager) findViewById(R.id.previewPager)).setAdapter(new PreviewPagerAdapter());
        // ViewModelProvider(this) returns the same instances after a configuration change, which
        // keeps loading and rewardPending.
        ViewModelProvider provider = new ViewModelProvider(this);
        detailViewModel = provider.get(DetailViewModel.class);
        rewardViewModel = provider.get(RewardViewModel.class);
        detailViewModel.rewardClick.observe(this, new ScreenEventObserver(this, 2));
        // Mirrors loading onto the rewardLoading spinner; onAdLoaded sets it back to false.
        rewardViewModel.loading.observe(this, loading -> findViewById(R.id.rewardLoading).setVisibility(loading ? View.VISIBLE : View.GONE));
        findViewById(R.id.setAsTV).setOnClickListener(v -> detailViewModel.rewardClick.setValue(true));
        AdManager.INSTANCE.loadAd(this, REWARDED, null);
        // AdManager outlives the activity, so the listener added here is removed in onDestroy.
        AdManager.INSTANCE.getAd(REWARDED).addListener(rewardCallback);
    }

    @Override
    protected void onDestroy() {
        AdManager.INSTANCE.getAd(REWARDED).removeListener(rewardCallback);
        super.onDestroy();
    }

    @Override
    public void onApply(Integer flags) {
        // Null means both; 1 means wallpaper; any other value, e.g. 2, means lock screen.
        int target = flags == null ? R.string.set_as_both : flags == 1 ? R.string.set_as_wallpaper : R.string.set_as_lockscreen;
        Toast.makeText(this, getString(R.string.wallpaper_set, getString(target)), Toast.LENGTH_SHORT).show();
    }
}
