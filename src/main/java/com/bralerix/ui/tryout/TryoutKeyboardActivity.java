/*
 * An Android activity where the user tries out a keyboard theme. initView reads the tryout type,
 * package, source and target from the launching Intent into fields that the lifecycle callbacks,
 * tracking helpers and theme lookup read later. It previews or applies the theme and shows an
 * activate prompt while the keyboard is not active. createBinding builds the view binding,
 * initObservers wires LiveData observers, a keyboard layout watcher and ads, and onDestroy
 * detaches the watcher and ad listener. TryoutIntentFactory builds the Intents whose extras
 * initView reads.
 */
package com.bralerix.ui.tryout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import base.BindingActivity;

import event.BusEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import tracker.ActivityTracker;

import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.data.model.Item;
import com.bralerix.data.model.keyboard.TryoutKeyboardTitle;
import com.bralerix.plugin.keyboard.KeyboardView;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.view.KeyboardPreviewView;

import permission.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import databinding.TryoutKeyboardBinding;

import observers.ThemeObserver;
import observers.PreviewObserver;

import tracker.TrackUtils;
import tryoutkeyboard.TryoutObservers;
import tryoutkeyboard.TryoutViewModel;
import ui.ThemeAdapter;
import tryoutkeyboard.TitleLoader;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;

import themes.ThemeItem;
import themes.ThemeManager;
import diytheme.DiyTheme;
import localtheme.LocalTheme;
import onlinetheme.OnlineTheme;
import presettheme.PresetTheme;

import analytics.Analytics;

import utils.ActivityHelper;
import utils.ScreenUtils;

import keyboardwatch.KeyboardLayoutWatcher;

import listeners.ActivateClickListener;

import ad.Ad;
import ad.AdManager;

import setup.SetupHelper;

import results.ResultCallback;

import util.KeyboardUtils;

import event.Event;

import prefs.SetupPreferences;
import utils.ViewUtils;

public final class TryoutKeyboardActivity extends BindingActivity<TryoutKeyboardBinding> {

    /**
     * Shared factory; the static createIntent delegates to it.
     */
    public static final TryoutIntentFactory intentFactory = new TryoutIntentFactory();

    /**
     * Registered in the constructor because androidx requires registerForActivityResult to be
     * called before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Resolved lazily; getViewModel creates the TryoutViewModel on its first call.
     */
    public final ViewModelLazy viewModel;
    /**
     * Values used in this class: 1 and 3 preview a package, 4 is a DIY theme, 5 is a preset theme,
     * and 15 is the layout check-out with no package.
     */
    public int tryoutType;
    public String themePackageName;
    public String sourceName;
    public String targetName;
    public KeyboardLayoutWatcher keyboardLayoutWatcher;
    public final ThemeAdapter themeAdapter;
    /**
     * Posted on the try-out edit text with a 200 ms delay by showActivateState.
     */
    public final ShowKeyboardRunnable previewRunnable;
    public final KeyboardLayoutWatcher.Callback layoutCallback;
    /**
     * Removed from the "native4" ad in onDestroy.
     */
    public final NativeAdCallback nativeAdListener;

    public TryoutKeyboardActivity() {
        super();

        // Register ActivityResult handler
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResultCallback(this));
        activityLauncher = launcher;
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(TryoutViewModel.class),
                new ViewModelStoreProducer(this),
                new ViewModelFactory(this)
        );

        // The defaults match what initView keeps when the Intent lacks extras. The strings start
        // empty rather than null because resolveNameValue switches on sourceName, and a switch on
        // a null String throws NullPointerException.
        tryoutType = 1;
        themePackageName = "";
        sourceName = "";
        targetName = "";

        themeAdapter = new ThemeAdapter();
        previewRunnable = new ShowKeyboardRunnable(this);
        nativeAdListener = new NativeAdCallback();
        // When the keyboard appears, the rate prompt logic runs; hiding it does nothing.
        layoutCallback = new KeyboardLayoutWatcher.Callback() {
            @Override
            public void onKeyboardShown() {
                TryoutKeyboardActivity.this.rateUsPrompt();
            }

            @Override
            public void onKeyboardHidden() {
            }
        };
    }

    @Override
    public final String getPageName() {
        return "TryoutKeyboardActivity";
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The SetupHelper active flag is true only between onStart and onStop.
        SetupHelper.setActive(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        SetupHelper.setActive(false);
    }

    @Override
    public final void onSetup() {
        super.onSetup();
        ActivityTracker.track(this);
    }

    @Override
    public final TryoutKeyboardBinding createBinding() {
        // Each required view is checked in turn, and id is updated before each check so that it
        // names the view being looked for. The first view not found ends the chain, and the
        // exception below reports its id. For example, a layout without bgIV throws with bgIV's
        // resource name. Some views, such as ivEmojiAction and keyPopupTV, are only checked for
        // presence and are not kept in the binding.
        View view = getLayoutInflater().inflate(R.layout.tryout_keyboard_activity, null, false);
        int id = R.id.KeyboardContainer;
        KeyboardPreviewView keyboardContainer = (KeyboardPreviewView) ViewBindings.findChildViewById(view, R.id.KeyboardContainer);
        if (keyboardContainer != null) {
            id = R.id.adContainer;
            FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.adContainer);
            if (adContainer != null) {
                id = R.id.bgIV;
                AppCompatImageView bgIV = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.bgIV);
                if (bgIV != null) {
                    id = R.id.et_keyboard_try;
                    AppCompatEditText etKeyboardTry = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.et_keyboard_try);
                    if (etKeyboardTry != null) {
                        id = R.id.flActivate;
                        FrameLayout flActivate = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flActivate);
                        if (flActivate != null) {
                            id = R.id.flPreview;
                            FrameLayout flPreview = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flPreview);
                            if (flPreview != null) {
                                id = R.id.inputView;
                                View inputView = ViewBindings.findChildViewById(view, R.id.inputView);
                                if (inputView != null) {
                                    id = R.id.ivEmojiAction;
                                    if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivEmojiAction) != null) {
                                        id = R.id.keyPopupTV;
                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.keyPopupTV) != null) {
                                            id = R.id.keyboardBackgroundIV;
                                            if ((ImageView) ViewBindings.findChildViewById(view, R.id.keyboardBackgroundIV) != null) {
                                                id = R.id.keyboardParent;
                                                if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.keyboardParent) != null) {
                                                    id = R.id.keyboardView;
                                                    if ((KeyboardView) ViewBindings.findChildViewById(view, R.id.keyboardView) != null) {
                                                        id = R.id.moreOptionIV;
                                                        if ((ImageView) ViewBindings.findChildViewById(view, R.id.moreOptionIV) != null) {
                                                            id = R.id.recyclerList;
                                                            RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerList);
                                                            if (recyclerList != null) {
                                                                // The root view is passed in two positions of the
                                                                // binding constructor.
                                                                ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                                id = R.id.stickerIV;
                                                                if ((ImageView) ViewBindings.findChildViewById(view, R.id.stickerIV) != null) {
                                                                    id = R.id.stripeView;
                                                                    FrameLayout stripeView = (FrameLayout) ViewBindings.findChildViewById(view, R.id.stripeView);
                                                                    if (stripeView != null) {
                                                                        id = R.id.toolBar;
                                                                        TryToolBarLayout toolBar = (TryToolBarLayout) ViewBindings.findChildViewById(view, R.id.toolBar);
                                                                        if (toolBar != null) {
                                                                            id = R.id.tvActivate;
                                                                            AppCompatTextView tvActivate = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvActivate);
                                                                            if (tvActivate != null) {
                                                                                return new TryoutKeyboardBinding(rootLayout, keyboardContainer, adContainer, bgIV,
                                                                                        etKeyboardTry, flActivate, flPreview, inputView, recyclerList,
                                                                                        rootLayout, stripeView, toolBar, tvActivate);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the first view that was not found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initObservers() {
        // The title list starts with a single title that holds the current time as "HH:mm", for
        // example "09:05" at 9:05 in the morning.
        TryoutViewModel viewModel = getViewModel();
        PermissionUtils.hasPermission(this);

        ArrayList<Item> titleList = new ArrayList<>(2);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String currentTime = simpleDateFormat.format(new Date());

        titleList.add(new TryoutKeyboardTitle(0, currentTime));
        viewModel.titleList.setValue(titleList);

        ConstraintLayout keyboardParent = getBinding().keyboardParent;
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // The watcher measures keyboardParent against the screen height; layoutCallback is added
        // so that rateUsPrompt runs when the keyboard is shown. onDestroy removes the watcher's
        // global layout listener.
        keyboardLayoutWatcher = new KeyboardLayoutWatcher(keyboardParent, screenHeight);
        keyboardLayoutWatcher.listeners.add(layoutCallback);

        // These are observed with this activity as the lifecycle owner, so updates stop once it is
        // destroyed.
        getViewModel().activated.observe(this, new ThemeObserver(this));
        getViewModel().previewVisible.observe(this, new PreviewObserver(this));
        getViewModel().keyboardState.observe(this, TryoutObservers.observer);

        FrameLayout adContainer = getBinding().adContainer;

        AdManager adManager = AdManager.INSTANCE;
        // Shows the "max_banner" native ad in adContainer, then requests another load for the same
        // slot.
        adManager.showNativeAd(adContainer, "max_banner", null, this);
        adManager.loadAd(this, "max_banner", null);
    }

    @Override
    public final void initView() {
        // With no Intent, or with missing extras, the type stays 1 and the strings stay empty.
        final Intent originIntent = getIntent();

        if (null != originIntent) {
            tryoutType = originIntent.getIntExtra("key_tryout_type", 1);

            String packageName = originIntent.getStringExtra("key_package_name");
            themePackageName = (null == packageName) ? "" : packageName;

            String source = originIntent.getStringExtra("key_source");
            sourceName = (null == source) ? "" : source;

            targetName = originIntent.getStringExtra("key_target");
            targetName = (null == targetName) ? "" : targetName;
        }

        // Only types 1 and 3 give the package to the keyboard preview container.
        if (isPackageTryout()) {
            getBinding().keyboardContainer.set(themePackageName);
        }

        RecyclerView recyclerView = getBinding().recyclerList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(themeAdapter);

        // TitleLoader runs in the lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new TitleLoader(this, null));

        getBinding().toolBar.showThemeByPackage(themePackageName);

        // An empty package only shows the activate prompt if the keyboard is inactive. With a
        // package and no permission, an uninstalled theme goes to checkThemeInstalled and an
        // installed one to ensureActivateVisible. With permission, nothing is done here.
        if (themePackageName.length() == 0) {
            ensureActivateVisible();
        } else {
            boolean hasPermission = PermissionUtils.hasPermission(this);
            boolean isInstalled = ThemeManager.Companion.instance.isInstalled(themePackageName);

            if (!hasPermission) {
                if (!isInstalled) {
                    checkThemeInstalled();
                }
                else ensureActivateVisible();
            }
        }

        // Navigation action for the toolbar: it finishes setup, closes the activity, and returns
        // Unit to satisfy Function0.
        final class ExitAction extends Lambda implements Function0 {
            @Nullable
            @Override
            public final Object invoke() {
                ActivityHelper.finishSetup(TryoutKeyboardActivity.this);
                TryoutKeyboardActivity.this.finish();
                return Unit.INSTANCE;
            }

            public ExitAction() {
                super(0);
            }
        }

        getBinding().toolBar.setNavigationListener(new ExitAction());

        getBinding().tvActivate.setOnClickListener(new ActivateClickListener(this));

        // Type 15 logs the layout check-out event with only the base parameters. Every other type
        // logs "theme_apply_page"/"show" with a name, a key, the setup count n and the source.
        TrackUtils trackUtils;String trackName;String trackAction;Event.EventParams eventParams;
        if (tryoutType == 15) {
            trackUtils = TrackUtils.INSTANCE;
            trackName = "check_out_activity_layout";
            trackAction = "check_out_activity_layout_kb_open";
            eventParams = KeyboardUtils.createEventParams(App.getContext());
        } else {
            trackUtils = TrackUtils.INSTANCE;
            trackName = "theme_apply_page";
            trackAction = "show";
            eventParams = KeyboardUtils.createEventParams(App.getContext());
            eventParams.put("name", resolveNameValue());
            eventParams.put("key", resolveKeyValue());
            eventParams.put("n", String.valueOf(SetupHelper.getCount(this)));
            eventParams.put("source", sourceName);
        }

        trackUtils.trackEvent(trackName, trackAction, eventParams);
    }

    @Override
    public final void finish() {
        // The "apply" ad, if loaded, is destroyed before the activity finishes.
        Ad ad = AdManager.INSTANCE.getAd("apply");
        if (null != ad) {
            ad.destroy(this);
        }

        super.finish();
    }

    /**
     * Maps "diy" to "diy", "more_keyboard" to targetName and "keyboard" to "keyboard". Any other
     * source, including "", uses the toolbar's current title, so showThemeByPackage must already
     * have set it.
     */
    public final String resolveNameValue() {
        switch (sourceName) {
            case "diy": {
                return "diy";
            }
            case "more_keyboard": {
                return targetName;
            }
            case "keyboard": {
                return "keyboard";
            }
            default: {
                return getBinding().toolBar.getThemeName();
            }
        }
    }

    /**
     * Same mapping as resolveNameValue, except that the default returns the theme package name.
     */
    public final String resolveKeyValue() {
        switch (sourceName) {
            case "diy": {
                return "diy";
            }
            case "more_keyboard": {
                return targetName;
            }
            case "keyboard": {
                return "keyboard";
            }
            default: {
                return themePackageName;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both ads are reloaded on every resume; the preview resumes only for package tryouts,
        // matching onPause.
        AdManager.INSTANCE.loadAd(this, "native4", null);
        AdManager.INSTANCE.loadAd(this, "apply", null);
        if (isPackageTryout()) {
            getBinding().keyboardContainer.resumePreview();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isPackageTryout()) {
            getBinding().keyboardContainer.pausePreview();
        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();

        // Runs after every resume. With no permission and the keyboard inactive for the edit text,
        // it shows the activate state again and reposts the preview runnable.
        boolean hasPermission = PermissionUtils.hasPermission(this);

        if (!hasPermission && !ActivityHelper.isKeyboardActive(this, getBinding().etKeyboardTry)) {
            showActivateState();
        }
    }

    @Override
    public final void onDestroy() {
        // The "native4" ad listener is detached, and the watcher's global layout listener is
        // removed from its root view so it stops being called after destroy.
        Ad ad = AdManager.INSTANCE.getAd("native4");
        if (null != ad) {
            ad.removeListener(nativeAdListener);
        }

        KeyboardLayoutWatcher layoutWatcher = keyboardLayoutWatcher;
        if (null != layoutWatcher) {
            layoutWatcher.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutWatcher);
        }

        // Posts bus event 23 on the default EventBus before the base class tears down.
        BusEvent.post(23, null, EventBus.getDefault());
        super.onDestroy();
    }

    // Tryout types that preview a theme package in the keyboard container
    public final boolean isPackageTryout() {
        // Types 4, 5 and 15 skip the container preview.
        int type = tryoutType;
        return type == 1 || type == 3;
    }

    /**
     * Makes the preview frame and the activate button visible. It then runs previewRunnable 200 ms
     * later through the edit text's message queue.
     */
    public final void showActivateState() {
        FrameLayout flPreview = getBinding().flPreview;
        ViewUtils.visible(flPreview);

        AppCompatTextView tvActivate = getBinding().tvActivate;
        ViewUtils.visible(tvActivate);

        getBinding().etKeyboardTry.postDelayed(previewRunnable, 200L);
    }

    /**
     * Leaves the UI unchanged when the keyboard is already active for the edit text.
     */
    public final void ensureActivateVisible() {
        boolean isActive = ActivityHelper.isKeyboardActive(this, getBinding().etKeyboardTry);
        if (!isActive) {
            showActivateState();
        }
    }

    /**
     * The counter only moves while it is below 2 and the keyboard is enabled. From 0 it stores 1
     * and shows nothing. From 1 it reaches 2, shows the rate dialog, sets the rate flag, logs the
     * event and stores 2. From 2 onward nothing happens, so this path shows the dialog at most
     * once.
     */
    private void rateUsPrompt() {
        SetupPreferences preferences = new SetupPreferences(this);
        boolean isEnabled = preferences.isKeyboardEnabled();

        int completeCount = preferences.preferences.getInt("setup_keyboard_complete_count", 0);
        if (completeCount < 2 && isEnabled) {
            int expectedCount = completeCount + 1;
            if (expectedCount == 2) {
                preferences.showRateDialog(this, null);
                preferences.preferences.edit().putBoolean("com.kikatech.theme.shared.preference.key.RATE", true).apply();
                Analytics.logEvent(this, "theme_rate_dialog", "rate_dialog_show");
            }

            preferences.preferences.edit().putInt("setup_keyboard_complete_count", expectedCount).apply();
        }
    }

    /**
     * Searches local, online, DIY and then preset themes for the package; the first match is
     * applied and activated is set to true. When no theme matches, activated is set to false,
     * which the ThemeObserver registered in initObservers receives.
     */
    public final void checkThemeInstalled() {
        TryoutViewModel viewModel = getViewModel();
        String packageName = themePackageName;

        final MutableLiveData<Boolean> activatedLiveData;
        Boolean activated = false;

        ThemeManager themeManager = ThemeManager.Companion.instance;
        ThemeItem theme = themeManager.findLocalTheme(packageName);

        if (null == theme) {
            theme = themeManager.findOnlineTheme(packageName);
        }

        if (null == theme) {
            // Linear scan of the DIY themes; Objects.equals allows a null packageName and the loop
            // stops at the first match.
            Iterator iterator = themeManager.getDiyThemes().iterator();

            while (iterator.hasNext()) {
                DiyTheme item = (DiyTheme) iterator.next();

                if (Objects.equals(item.packageName, packageName)) {
                    theme = item;
                    break;
                }
            }
        }

        if (null == theme) {
            theme = ThemeManager.Companion.instance.findPresetTheme(packageName);
        }

        if (null == theme) {
            activatedLiveData = viewModel.activated;
            activated = false;
        } else {
            ThemeManager.Companion.instance.applyTheme(theme);
            activatedLiveData = viewModel.activated;
            activated = true;
        }

        activatedLiveData.setValue(activated);
    }

    @NonNull
    public final TryoutViewModel getViewModel() {
        // The first call creates the view model through the store producer and factory passed to
        // ViewModelLazy.
        return ((TryoutViewModel) viewModel.getValue());
    }

    /**
     * Intent types: shared and online themes use 3, local packages 1, DIY themes 4, preset themes
     * 5. Anything else gets 15 with an empty package.
     */
    public static final class TryoutIntentFactory {
        public final Intent createSharedThemeIntent(Context context, String themePackageName, String source) {
            Intent intent = new Intent(context, TryoutKeyboardActivity.class);

            intent.putExtra("key_tryout_type", 3);
            intent.putExtra("key_package_name", themePackageName);
            intent.putExtra("key_source", source);
            return intent;
        }

        public final Intent createPackageIntent(Context context, String themePackageName, String source) {
            Intent intent = createTypedIntent(context, 1, source);
            intent.putExtra("key_package_name", themePackageName);
            return intent;
        }

        /**
         * A null theme fails every instanceof test and so reaches the type-15 fallback.
         */
        public final Intent createIntentForTheme(Context context, String source, ThemeItem theme) {
            Intent intent;
            if (theme instanceof DiyTheme) {
                intent = createTypedIntent(context, 4, source);
                intent.putExtra("key_package_name", ((DiyTheme) theme).packageName);
            } else if (theme instanceof LocalTheme) {
                String packageName = ((LocalTheme) theme).localPackageName;
                return createPackageIntent(context, packageName, source);
            } else if (theme instanceof OnlineTheme) {
                String packageName = ((OnlineTheme) theme).onlinePackageName;
                return createSharedThemeIntent(context, packageName, source);
            } else {
                if (!(theme instanceof PresetTheme)) {
                    Intent fallbackIntent = new Intent(context, TryoutKeyboardActivity.class);
                    fallbackIntent.putExtra("key_tryout_type", 15);
                    fallbackIntent.putExtra("key_package_name", "");
                    Intent out = fallbackIntent.putExtra("key_source", source);
                    return out;
                }
                intent = createTypedIntent(context, 5, source);
                intent.putExtra("key_package_name", ((PresetTheme) theme).packageName);
            }
            return intent;
        }

        public final Intent createTypedIntent(Context context, int type, String source) {
            Intent intent = new Intent(context, TryoutKeyboardActivity.class);
            intent.putExtra("key_tryout_type", type);
            intent.putExtra("key_source", source);
            return intent;
        }
    }

    public static final Intent createIntent(Context context) {
        // Passes a null theme and empty source, so the result is a type-15 Intent with an empty
        // package name.
        return intentFactory.createIntentForTheme(context, "", null);
    }
}
