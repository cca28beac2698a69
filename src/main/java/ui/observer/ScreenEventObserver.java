/*
 * Routes lifecycle Observer updates to one of several screens from a single class: the
 * constructor's type picks a branch in onChanged, and target must be the matching screen object,
 * which that branch casts and then updates. Type 0 sets a progress value and percent text on the
 * sound screen, 1 switches the theme-save screen between apply and ad-unlock views, 2 shows or
 * requests a rewarded ad, 3 shows loading or error status on the keyboard home, 4 opens a try
 * screen for a named theme, and any other type toggles a loading bar. A mismatched target or value
 * type throws ClassCastException only when the first update arrives.
 */
package ui.observer;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.home.KeyboardHomeFragment;

import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.sound.ui.SoundContentActivity;
import com.bralerix.themecreator.DiyThemeSaveActivity;
import com.bralerix.ui.KeyboardTryActivity;
import com.bralerix.ui.detail.WallpaperDetailActivity;
import com.bralerix.ui.theme.detail.ThemeContentActivity;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;

import analytics.Analytics;

import diysave.DiyThemeSaveState;

import ad.Ad;
import ad.AdManager;

import kotlin.text.StringsKt;

import keyboard.LoadState;

import databinding.ActivityDiyThemeSaveBinding;
import databinding.KeyboardHomeBinding;
import databinding.SoundContentBinding;
import binding.ThemeDetailBinding;

import kotlin.jvm.internal.Intrinsics;
import utils.ViewUtils;

public final class ScreenEventObserver implements Observer {
    // Selects which screen's event this observer handles.
    public final int type;
    /**
     * Screen object the chosen branch casts and updates; it is not checked against type at
     * construction, so a wrong pairing fails only in onChanged.
     */
    public final Object target;

    /**
     * Both fields are final, so each instance stays bound to one screen and one branch for its
     * whole life.
     */
    public ScreenEventObserver(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Starts true and is cleared only by the range check in case 0; the other branches never
        // read it.
        boolean inRange = true;
        switch (this.type) {
            case 0:
                SoundContentActivity soundContentActivity = (SoundContentActivity) this.target;
                Integer progress = (Integer) obj;
                int soundDefault = SoundContentActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(soundContentActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(progress, "progress");
                // Only 0 to 100 inclusive reach the binding: for example 42 sets progress 42 and
                // text "42%", while -1 or 101 leave the views as they were.
                if (progress.intValue() < 0 || progress.intValue() >= 101) {
                    inRange = false;
                }
                if (inRange) {
                    ((SoundContentBinding) soundContentActivity.getBinding()).setProgress(progress);
                    ((SoundContentBinding) soundContentActivity.getBinding()).setProgressText(progress + "%");
                }
                // Exactly 100 also reveals the complete view; nothing here hides it again, so a
                // later lower value leaves it shown.
                if (progress.intValue() == 100) {
                    ((SoundContentBinding) soundContentActivity.getBinding()).completeView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                DiyThemeSaveActivity diyThemeSaveActivity = (DiyThemeSaveActivity) this.target;
                DiyThemeSaveState saveStatus = (DiyThemeSaveState) obj;
                int diyDefault = DiyThemeSaveActivity.initState;
                Intrinsics.checkNotNullParameter(diyThemeSaveActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(saveStatus, "status");
                // APPLY shows the apply text and hides the ad background, the ad-unlock text and
                // the loading spinner.
                if (saveStatus == DiyThemeSaveState.APPLY) {
                    AppCompatTextView appCompatTextView = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).tvDiyThemeSaveApply;
                    Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.tvDiyThemeSaveApply");
                    appCompatTextView.setVisibility(View.VISIBLE);
                    View view = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).bgAdView;
                    Intrinsics.checkNotNullExpressionValue(view, "binding.bgAdView");
                    ViewUtils.gone(view);
                    AppCompatTextView appCompatTextView2 = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).tvAdUnlock;
                    Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "binding.tvAdUnlock");
                    ViewUtils.gone(appCompatTextView2);
                    ProgressBar progressBar = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).loadingIV;
                    Intrinsics.checkNotNullExpressionValue(progressBar, "binding.loadingIV");
                    ViewUtils.gone(progressBar);
                    return;
                }
                // Any other state hides apply and loading and shows the ad background and unlock
                // text, the inverse of the APPLY layout except that the spinner is hidden in both.
                AppCompatTextView appCompatTextView3 = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).tvDiyThemeSaveApply;
                Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "binding.tvDiyThemeSaveApply");
                ViewUtils.gone(appCompatTextView3);
                ProgressBar progressBar2 = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).loadingIV;
                Intrinsics.checkNotNullExpressionValue(progressBar2, "binding.loadingIV");
                ViewUtils.gone(progressBar2);
                View view2 = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).bgAdView;
                Intrinsics.checkNotNullExpressionValue(view2, "binding.bgAdView");
                view2.setVisibility(View.VISIBLE);
                View view3 = ((ActivityDiyThemeSaveBinding) diyThemeSaveActivity.getBinding()).tvAdUnlock;
                Intrinsics.checkNotNullExpressionValue(view3, "binding.tvAdUnlock");
                view3.setVisibility(View.VISIBLE);
                return;
            case 2:
                WallpaperDetailActivity wallpaperDetailActivity = (WallpaperDetailActivity) this.target;
                // The clicked value itself is never read; any emission, true or false, starts the
                // reward flow.
                Boolean clicked = (Boolean) obj;
                Intrinsics.checkNotNullParameter(wallpaperDetailActivity, "this$0");
                boolean adReady = false;
                AdManager adManager = AdManager.INSTANCE;
                Ad rewardedAd = adManager.getAd("general_rewarded");
                // The ad counts as ready only when the manager has an ad under this key and it
                // reports loaded when asked with a null argument.
                if (rewardedAd != null && rewardedAd.isLoaded(null)) {
                    adReady = true;
                }
                if (adReady) {
                    // The ad is fetched again instead of reusing rewardedAd, so a null result at
                    // this point simply shows nothing.
                    Ad readyAd = adManager.getAd("general_rewarded");
                    if (readyAd != null) {
                        readyAd.show(wallpaperDetailActivity);
                    }
                } else {
                    // With no ready ad, the pending flag is set before the load starts and the
                    // reward view model's loading value is set true, so the pending request and a
                    // loading state are recorded while the ad loads.
                    wallpaperDetailActivity.getDetailViewModel().rewardPending = true;
                    adManager.loadAd(wallpaperDetailActivity, "general_rewarded", null);
                    wallpaperDetailActivity.getRewardViewModel().loading.setValue(Boolean.TRUE);
                }
                // The click is logged in both branches, after the ad is shown or requested.
                Analytics.logEvent(wallpaperDetailActivity.getApplicationContext(), "wallpaper_detail_page", "reward_click", wallpaperDetailActivity.getTrackExtra());
                return;
            case 3:
                KeyboardHomeFragment keyboardHomeFragment = (KeyboardHomeFragment) this.target;
                LoadState loadState = (LoadState) obj;
                Intrinsics.checkNotNullParameter(keyboardHomeFragment, "this$0");
                // Both indicators are cleared first so that only the state below decides which
                // one, if any, is visible.
                ViewBinding viewBinding = keyboardHomeFragment.binding;
                // The fragment binding must be non-null here, which holds only while the
                // fragment's view exists.
                Intrinsics.checkNotNull(viewBinding);
                ((KeyboardHomeBinding) viewBinding).categoryStatusView.setErrorVisible(false);
                ViewBinding viewBinding2 = keyboardHomeFragment.binding;
                Intrinsics.checkNotNull(viewBinding2);
                ((KeyboardHomeBinding) viewBinding2).categoryStatusView.setLoadingVisible(false);
                // A null state keeps -1 and leaves both indicators hidden; otherwise the ordinal
                // is mapped through the fragment's lookup table, where 1 shows loading, 2 shows
                // error and any other value shows neither.
                int state = -1;
                if (loadState != null) {
                    state = KeyboardHomeFragment.WhenMappings.LOAD_STATE_CASES[loadState.ordinal()];
                }
                if (state == 1) {
                    ViewBinding viewBinding3 = keyboardHomeFragment.binding;
                    Intrinsics.checkNotNull(viewBinding3);
                    ((KeyboardHomeBinding) viewBinding3).categoryStatusView.setLoadingVisible(true);
                    return;
                } else if (state == 2) {
                    ViewBinding viewBinding4 = keyboardHomeFragment.binding;
                    Intrinsics.checkNotNull(viewBinding4);
                    ((KeyboardHomeBinding) viewBinding4).categoryStatusView.setErrorVisible(true);
                    return;
                } else {
                    return;
                }
            case 4:
                ThemeContentActivity themeContentActivity = (ThemeContentActivity) this.target;
                String themeName = (String) obj;
                int themeDefault = ThemeContentActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(themeContentActivity, "this$0");
                // A null, empty or whitespace-only name does nothing; any other name opens the try
                // screen.
                if (!(themeName == null || StringsKt.isBlank(themeName))) {
                    // Locked is true only when the launching intent's category extra equals the
                    // localized title_category_foryou string; a missing extra gives false.
                    boolean locked = Intrinsics.areEqual(themeContentActivity.getIntent().getStringExtra("key_category_name"), themeContentActivity.getString(R.string.title_category_foryou));
                    Intent intent = new Intent(themeContentActivity, KeyboardTryActivity.class);
                    intent.putExtra("type", "theme");
                    intent.putExtra("name", themeName);
                    intent.putExtra("key_locked", locked);
                    // Every launch from this branch passes index -1.
                    intent.putExtra("index", -1);
                    themeContentActivity.startActivity(intent);
                    // The apply ad is shown after the try screen is started and before this
                    // activity finishes; nothing is shown when the manager has no ad under that
                    // key.
                    Ad applyAd = AdManager.INSTANCE.getAd("apply");
                    if (applyAd != null) {
                        applyAd.show(themeContentActivity);
                    }
                    themeContentActivity.finish();
                    return;
                }
                return;
            default:
                // Every type other than 0 to 4 lands here, so any unlisted type number is treated
                // as the theme detail screen.
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) this.target;
                Boolean loading = (Boolean) obj;
                ThemeDetailActivity.IntentFactory intentFactory = ThemeDetailActivity.INTENT_FACTORY;
                Intrinsics.checkNotNullParameter(themeDetailActivity, "this$0");
                ProgressBar progressBar3 = ((ThemeDetailBinding) themeDetailActivity.getBinding()).loadingBar;
                Intrinsics.checkNotNullExpressionValue(progressBar3, "binding.loadingBar");
                Intrinsics.checkNotNullExpressionValue(loading, "it");
                // 0 and 8 are View.VISIBLE and View.GONE, so false removes the bar from layout
                // rather than only hiding it.
                progressBar3.setVisibility(loading.booleanValue() ? 0 : 8);
                return;
        }
    }
}
