/*
 * A theme detail screen shown over a semi-transparent window. initData copies the launching
 * intent's extras into ThemeDetailViewModel (key, package name, source, VIP flag). It then binds a
 * default theme in setup mode, flags a load error for a blank key, or starts a coroutine that
 * loads the theme. initView wires LiveData observers that redraw the views, a local broadcast
 * receiver for download progress and status, the ads and both buttons. Clicks go through
 * handleDownloadClick, which reads the current DetailState and either opens the tryout keyboard or
 * starts PackThemeDownloadService. The service's broadcasts, matched on download URL, flow back
 * into the view model, and the receiver registered in initView is removed in onDestroy.
 */
package com.bralerix.ui.themes.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBindings;

import base.BindingActivity;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.ikeyboard.theme.pink.cute.peach.R;
import com.kika.kikaguide.moduleBussiness.theme.model.Designer;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.model.app.Item;
import com.bralerix.plugin.manager.App;
import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import event.BusEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import setup.SetupHelper;

import permission.PermissionUtils;

import kotlin.text.StringsKt;

import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import binding.ThemeDetailBinding;

import app.download.DetailState;
import detail.DownloadResultListener;
import detail.LoadThemeContinuation;
import detail.SetupResultCallback;
import app.download.ThemeDetailViewModel;
import app.download.ThemeListViewModel;

import tracker.TrackUtils;
import ui.observer.ScreenEventObserver;
import observer.ThemeObserver;

import state.DetailStateObserver;
import state.StatusObserver;

import livedata.ErrorObserver;
import livedata.ProgressObserver;
import livedata.TipObserver;

import ad.Ad;
import ad.AdManager;

import listener.ClickListener;

import event.Event;


import pack.PackThemeListener;
import pack.PackThemeManager;

import tracker.DownloadTracker;

import util.KeyboardUtils;

import kotlin.jvm.internal.Reflection;
import utils.ViewUtils;

public final class ThemeDetailActivity extends BindingActivity<ThemeDetailBinding> {

    /**
     * Shared factory instance; createIntent also builds on it, so every intent made here carries
     * key_source.
     */
    public static final IntentFactory INTENT_FACTORY = new IntentFactory();

    public static final class IntentFactory {

        /**
         * 创建带 Item 的 Intent
         */
        public final Intent create(Context context, Item item, String source, String categoryName, int postion,
                String previewHint) {
            // Starts from createBase so the source extra is always present; of the extras added
            // here, initData reads back key_item and key_source.
            Intent intent = createBase(context, source);
            intent.putExtra("key_item", item);
            intent.putExtra("key_category_name", categoryName);
            intent.putExtra("key_postion", postion);
            intent.putExtra("key_preview_hint", previewHint);
            return intent;
        }

        /**
         * 创建基础 Intent（仅设置 source）
         */
        public final Intent createBase(Context context, String source) {
            // Explicit intent aimed at this activity; the caller's context is only used to resolve
            // the component.
            Intent intent = new Intent(context, ThemeDetailActivity.class);
            intent.putExtra("key_source", source);
            return intent;
        }
    }

    @Override
    public final ThemeDetailBinding createBinding() {
        // Inflated with no parent and attachToRoot false, so the returned root is the layout's own
        // top view and still needs setContentView elsewhere.
        View root = getLayoutInflater().inflate(R.layout.theme_detail_activity, null, false);
        // id always holds the view currently being looked up, so when a lookup returns null the
        // exception below names that view. Example: if descTV is missing, id was last set to
        // R.id.descTV and the message ends with its resource name.
        int id = R.id.adContainer;
        FrameLayout adContainer = ViewBindings.findChildViewById(root, R.id.adContainer);
        if (adContainer != null) {
            id = R.id.closeIV;
            AppCompatImageView closeIV = ViewBindings.findChildViewById(root, R.id.closeIV);
            if (closeIV != null) {
                id = R.id.contentLayout;
                // contentLayout only has to exist; it is not kept in the binding.
                if (ViewBindings.findChildViewById(root, R.id.contentLayout) != null) {
                    id = R.id.descTV;
                    AppCompatTextView descTV = ViewBindings.findChildViewById(root, R.id.descTV);
                    if (descTV != null) {
                        id = R.id.iconIV;
                        AppCompatImageView iconIV = ViewBindings.findChildViewById(root, R.id.iconIV);
                        if (iconIV != null) {
                            id = R.id.ivDownloadComplete;
                            AppCompatImageView ivDownloadComplete = ViewBindings.findChildViewById(root,
                                    R.id.ivDownloadComplete);
                            if (ivDownloadComplete != null) {
                                id = R.id.loadingBar;
                                ProgressBar loadingBar = ViewBindings.findChildViewById(root, R.id.loadingBar);
                                if (loadingBar != null) {
                                    id = R.id.nameTV;
                                    AppCompatTextView nameTV = ViewBindings.findChildViewById(root, R.id.nameTV);
                                    if (nameTV != null) {
                                        id = R.id.pbDownloadPercent;
                                        ProgressBar pbDownloadPercent = ViewBindings.findChildViewById(root,
                                                R.id.pbDownloadPercent);
                                        if (pbDownloadPercent != null) {
                                            id = R.id.promotionIV;
                                            AppCompatImageView promotionIV = ViewBindings.findChildViewById(root,
                                                    R.id.promotionIV);
                                            if (promotionIV != null) {
                                                id = R.id.tvAction;
                                                AppCompatTextView tvAction = ViewBindings.findChildViewById(root,
                                                        R.id.tvAction);
                                                if (tvAction != null) {
                                                    id = R.id.tvDownload;
                                                    AppCompatImageView tvDownload = ViewBindings.findChildViewById(root,
                                                            R.id.tvDownload);
                                                    if (tvDownload != null) {
                                                        id = R.id.tvDownloadPercent;
                                                        AppCompatTextView tvDownloadPercent = ViewBindings
                                                                .findChildViewById(root, R.id.tvDownloadPercent);
                                                        if (tvDownloadPercent != null) {
                                                            // The cast requires the layout's top view to be a
                                                            // ConstraintLayout, otherwise a ClassCastException
                                                            // is thrown here instead of the missing-view error.
                                                            return new ThemeDetailBinding((ConstraintLayout) root,
                                                                    adContainer, closeIV, descTV, iconIV,
                                                                    ivDownloadComplete, loadingBar, nameTV,
                                                                    pbDownloadPercent, promotionIV, tvAction,
                                                                    tvDownload, tvDownloadPercent);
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
        // Reached only when one of the lookups above returned null.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final String getPageName() {
        return "ThemeDetailActivity";
    }

    /**
     * Read from the theme_details_type extra in initData, defaulting to 0; a value of 1 turns on
     * setup mode everywhere in this class through isSetupMode.
     */
    public int detailsType;

    /**
     * Resolved on first getValue from this activity's ViewModelStore with the default factory, so
     * repeated calls return the same view model instance.
     */
    public final ViewModelLazy<ThemeDetailViewModel> detailViewModelLazy = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(ThemeDetailViewModel.class),
            () -> getViewModelStore(),
            () -> getDefaultViewModelProviderFactory());

    /**
     * Same store and factory as the detail view model, so both share the activity's view model
     * lifecycle.
     */
    public final ViewModelLazy<ThemeListViewModel> listViewModelLazy = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(ThemeListViewModel.class),
            () -> getViewModelStore(),
            () -> getDefaultViewModelProviderFactory());

    public final ThemeListViewModel getThemeListViewModel() {
        return listViewModelLazy.getValue();
    }

    public final ThemeDetailViewModel getDetailViewModel() {
        return detailViewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window gets a semi-transparent background and a transparent status bar;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent_50);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);

        // Portrait is requested only below Android O; from O on the orientation is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Applied after super.onCreate, so it is the last background change made to the decor
        // view.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void initView() {
        // 注册 KP Theme 下载广播
        final IntentFilter filter = new IntentFilter();
        // Both actions must match the ones the download service broadcasts; the receiver
        // additionally filters by download URL.
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED");
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED");
        // Registered on the application context's LocalBroadcastManager, the same instance
        // onDestroy unregisters from; the two must stay paired or the receiver outlives the
        // activity.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(downloadReceiver, filter);

        //广告
        getSupportFragmentManager().setFragmentResultListener("request_code_download", this,
                new DownloadResultListener(this));
        // The native banner is shown into adContainer first, and then a load for the same slot is
        // requested.
        final FrameLayout bannerLayout = getBinding().adContainer;
        AdManager adManager = AdManager.INSTANCE;
        adManager.showNativeAd(bannerLayout, "native_banner", null, this);
        adManager.loadAd(this, "native_banner", null);

        // 注册观察者
        getDetailViewModel().statusLiveData.observe(this, new ScreenEventObserver(this, 5));
        getDetailViewModel().themeLiveData.observe(this, new ThemeObserver(this));
        getDetailViewModel().downloadingLiveData.observe(this, new StatusObserver(this));
        getDetailViewModel().detailStateLiveData.observe(this, new DetailStateObserver(this));
        getDetailViewModel().loadErrorLiveData.observe(this, new ErrorObserver(this));
        getDetailViewModel().progressLiveData.observe(this, new ProgressObserver(this));
        getDetailViewModel().showTipLiveData.observe(this, new TipObserver(this));

        // 关闭按钮
        getBinding().closeIV.setOnClickListener(new CloseClickListener(this));

        // 使用按钮
        ClickListener actionListener = new ClickListener(view -> {
            handleDownloadClick(this);
            return Unit.INSTANCE;
        });
        getBinding().tvAction.setOnClickListener(actionListener);

        // 下载按钮
        ClickListener downloadListener = new ClickListener(view -> {
            handleDownloadClick(this);
            return Unit.INSTANCE;
        });
        getBinding().tvDownload.setOnClickListener(downloadListener);

        // In setup mode initData binds no real theme, so the views are filled from fixed
        // resources. Only the download button is shown and the progress views are hidden.
        if(isSetupMode()) {
            // setup default
            getBinding().iconIV.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_notif));
            getBinding().promotionIV.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.keyboard_preview));
            getBinding().nameTV.setText(getString(com.kika.modulesystem.R.string.app_name));
            AppCompatTextView desc = getBinding().descTV;
            desc.setText(getString(R.string.kb_setup_title_theme_name, getString(R.string.ime_name)));
            desc.setVisibility(View.VISIBLE);
            getBinding().tvDownload.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_theme_download_active));
            AppCompatImageView download = getBinding().tvDownload;
            download.setVisibility(View.VISIBLE);
            AppCompatTextView use = getBinding().tvAction;
            ViewUtils.gone(use);
            hideDownloadProgress();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Requests a load for the native slot on every resume, including the first.
        AdManager.INSTANCE.loadAd(this, "native", null);
    }

    @Override
    public final void initData() {
        // With a null intent the view model keeps its defaults, but the ad and progress reset
        // below still run.
        Intent intent = getIntent();
        if (intent != null) {
            // Read before isSetupMode is called on the next lines, because that check depends on
            // this field.
            detailsType = intent.getIntExtra("theme_details_type", 0);
            ThemeDetailViewModel viewModel = getDetailViewModel();
            boolean setupMode = isSetupMode();
            Item item = intent.getParcelableExtra("key_item");
            Theme theme = (Theme) intent.getSerializableExtra("key_theme");
            String source = intent.getStringExtra("key_source");
            String packageName = "";
            // Source falls back to an empty string so later equality checks and event params never
            // see null.
            viewModel.source = source == null ? "" : source;
            String key;
            String pkgName;
            // Key and package come from the first source found: the Theme extra, then the Item
            // extra, then the plain key and package_name strings. Example: an intent carrying both
            // key_theme and key_item takes the theme's key and pkg_name.
            if (theme != null) {
                key = theme.key;
                if (key == null) {
                    key = "";
                }
                pkgName = theme.pkg_name;
                if (pkgName != null) {
                    packageName = pkgName;
                }
            } else if (item != null) {
                key = item.key;
                if (key == null) {
                    key = "";
                }
                pkgName = item.pkgName;
                if (pkgName != null) {
                    packageName = pkgName;
                }
            } else {
                key = intent.getStringExtra("key");
                if (key == null) {
                    key = "";
                }
                pkgName = intent.getStringExtra("package_name");
                if (pkgName != null) {
                    packageName = pkgName;
                }
            }
            // Stays an empty string when no package name was found; handleDownloadClick then
            // refuses to download.
            viewModel.packageName = packageName;
            viewModel.forVip = intent.getBooleanExtra("key_for_vip", false);
            Designer designer = intent.getParcelableExtra("key_designer");
            // Setup mode wins over the key check, so a blank key does not raise the load error
            // here.
            if (setupMode) {
                viewModel.bindTheme(null);
            } else if (StringsKt.isBlank(key)) {
                viewModel.loadErrorLiveData.setValue(Boolean.TRUE);
            } else {
                // Runs in viewModelScope, so the load is cancelled when the view model is cleared;
                // the Item, possibly null, is passed along with the key.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new LoadThemeContinuation(viewModel, key, item, null));
            }
        }
        // The splash ad is shown only outside setup mode and when the source is not push.
        boolean isPush = Objects.equals(getDetailViewModel().source, "push");
        if (!isSetupMode() && !isPush) {
            Ad ad = AdManager.INSTANCE.getAd("splash");
            if (ad != null) ad.show(this);
        }
        // Progress starts at 0 and 0% with the percent label hidden; download progress broadcasts
        // update these later through progressLiveData.
        getBinding().pbDownloadPercent.setProgress(0);
        getBinding().tvDownloadPercent.setText("0%");
        AppCompatTextView percent = getBinding().tvDownloadPercent;
        ViewUtils.gone(percent);
    }

    @Override
    public final void onBackPressed() {
        // In setup mode Back opens the default tryout and finishes instead of simply closing this
        // screen.
        if (isSetupMode()) {
            launchDefaultTryout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 处理下载按钮点击
     */
    public static final void handleDownloadClick(ThemeDetailActivity activity) {
        // In setup mode the detail state is never consulted: the keyboard setup flow is opened
        // when still needed, its result going to SetupResultCallback, and otherwise the default
        // tryout opens at once.
        if (activity.isSetupMode()) {
            if (PermissionUtils.needsKeyboardSetup(activity)) {
                Bundle bundle = SetupHelper.createSetupBundle();
                Intent intent = new Intent(activity, SetupKeyboardActivity.class);
                intent.putExtra("extra_bundle", bundle);
                KeyboardUtils.launch(activity.resultLauncher, intent);
            } else {
                activity.launchDefaultTryout();
            }
            return;
        }

        // A null state means nothing has been posted yet, so the click is ignored.
        DetailState state = activity.getDetailViewModel().detailStateLiveData.getValue();
        if (state == null) return;

        switch (state) {
            // Both INIT and INSTALLED open the tryout keyboard for this theme with the dialog
            // label.
            case INIT, INSTALLED -> activity.launchTryout("dialog");

            case DOWNLOADABLE, DOWNLOAD_FAIL -> {
                if (activity.isSetupMode()) {
                    activity.launchDefaultTryout();
                    return;
                }
                final ThemeDetailViewModel viewModel = activity.getDetailViewModel();
                String url = viewModel.downloadUrl;

                // 检查是否可以下载
                if (url == null || StringsKt.isBlank(url) || StringsKt.isBlank(viewModel.packageName)) {
                    return;
                }

                // 立即更新 UI 状态为"下载中"
                viewModel.downloadingLiveData.setValue(true);

                // 埋点
                DownloadTracker.getInstance().track(viewModel.packageName);

                // Name falls back to an empty string when no theme has been loaded or it has no
                // name.
                Theme theme = viewModel.themeLiveData.getValue();
                String name = theme != null ? theme.name : null;

                // 下载主题
                PackThemeDownloadService.startDownload(
                        App.getContext(),
                        name == null ? "" : name, url,
                        viewModel.packageName);

                // 点击下载埋点
                Event.EventParams eventParams = KeyboardUtils.createEventParams(App.getContext());
                eventParams.put("name", name == null ? "" : name);
                String pkgName = theme != null ? theme.pkg_name : null;
                // The key event parameter carries the theme's package name, not its key.
                eventParams.put("key", pkgName == null ? "" : pkgName);
                eventParams.put("source", viewModel.source);
                TrackUtils.INSTANCE.trackEvent("theme_detail_page", "download", eventParams);
            }
            // Any other state does nothing when clicked.
            default -> {
            }
        }
    }

    public final boolean isSetupMode() {
        // True only when the launching intent set theme_details_type to 1.
        return detailsType == 1;
    }

    public final void hideDownloadProgress() {
        // Hides both the progress bar and the percent label; the percent label is already hidden
        // by initData.
        ProgressBar download = getBinding().pbDownloadPercent;
        ViewUtils.gone(download);
        AppCompatTextView percent = getBinding().tvDownloadPercent;
        ViewUtils.gone(percent);
    }

    public final void launchDefaultTryout() {
        // Uses this app's own package, not the view model's, with tryout type 1 and the keyboard
        // source. The tryout is tracked, then the activity finishes so this screen is not left
        // behind the tryout.
        String packageName = getPackageName();
        String themePackageName = packageName == null ? "" : packageName;
        Intent intent = new Intent(this, TryoutKeyboardActivity.class);
        intent.putExtra("key_tryout_type", 1);
        intent.putExtra("key_source", "keyboard");
        intent.putExtra("key_package_name", themePackageName);
        startActivity(intent);
        ThemeDetailViewModel viewModel = getDetailViewModel();
        viewModel.trackTryout(getApplicationContext(), "dialog", isSetupMode());
        finish();
    }

    public final void launchTryout(String dialog) {
        // Unlike launchDefaultTryout, this uses the view model's package and source with tryout
        // type 3; the argument is only passed on to trackTryout.
        String themePackageName = getDetailViewModel().packageName;
        String source = getDetailViewModel().source;
        Intent intent = new Intent(this, TryoutKeyboardActivity.class);
        intent.putExtra("key_tryout_type", 3);
        intent.putExtra("key_package_name", themePackageName);
        intent.putExtra("key_source", source);
        startActivity(intent);
        ThemeDetailViewModel viewModel = getDetailViewModel();
        viewModel.trackTryout(getApplicationContext(), dialog, isSetupMode());
        finish();
    }

    /**
     * Registered in a field initializer, so registration happens at construction, before the
     * activity starts, as registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new SetupResultCallback(this));

    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive once the destroyed flag is set are dropped, so no LiveData is
            // written for a finished screen.
            if (destroyed) return;
            final ThemeDetailViewModel vm = getDetailViewModel();
            if (intent != null) {
                String action = intent.getAction();
                // Only broadcasts for the URL this screen downloads are handled. TextUtils.equals
                // also matches when both values are null.
                if (TextUtils.equals(intent.getStringExtra("url"), vm.downloadUrl)) {
                    if (Objects.equals(action, "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")) {
                        // A broadcast without a progress extra posts -1.
                        int progress = intent.getIntExtra("progress", -1);
                        vm.progressLiveData.setValue(progress);
                    } else if (Objects.equals(action, "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")) {
                        int status = intent.getIntExtra("status", -1);
                        boolean showTip = intent.getBooleanExtra("show_tip", false);
                        // Status 1 notifies the PackThemeManager listener, if set, and posts bus
                        // event 46. Status 3 shows the tip only when show_tip is set. Every status
                        // broadcast, whatever its value, ends with updateDetailState.
                        if (status == 1) {
                            PackThemeListener listener = PackThemeManager.Holder.INSTANCE.listener;
                            if (listener != null) {
                                listener.onInstalled(null);
                            }
                            BusEvent.post(46, null, EventBus.getDefault());
                        } else if (status == 3 && showTip) {
                            vm.showTipLiveData.setValue(Boolean.TRUE);
                        }
                        vm.updateDetailState();
                    }
                }
            }
        }
    };

    @Override
    public final void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in initView on the same
        // application-level manager.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    public static final Intent createIntent(Context context, Theme theme, String source) {
        // The Theme extra set here is the first source initData checks, ahead of key_item and the
        // plain key string.
        Intent intent = INTENT_FACTORY.createBase(context, source);
        intent.putExtra("key_theme", theme);
        return intent;
    }
}
