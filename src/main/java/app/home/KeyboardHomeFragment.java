/*
 * Runs the keyboard home screen: a live keyboard preview, an apply button, a collapsing app bar
 * and category tabs over a pager. createBinding finds each required view, and setupViews and
 * setupContent both assert that this.binding is non-null, so they can only run once a binding
 * exists. setupViews wires the preview and apply clicks to handleApplyClick, which either starts
 * keyboard setup through setupLauncher or opens the tryout keyboard, and then logs an event. It
 * also observes the view model's load state and categories and starts a load coroutine, while
 * setupContent loads the app-bar colors and links the pager to the tab strip. The view model is
 * created lazily and stored in this fragment's own ViewModelStore through OwnerProducer and
 * StoreProducer.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelStore;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.plugin.keyboard.KeyboardView;
import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.plugin.view.RippleTextView;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.bralerix.ui.weiget.StatusPageView;

import analytics.Analytics;
import base.BaseFragment;
import clicks.DiyClickListener;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import databinding.KeyboardHomeBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import image.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import listener.ClickListener;
import keyboard.LoadState;
import observers.HomeStateObserver;
import pager.HomePagerAdapter;
import permission.PermissionUtils;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import setup.SetupHelper;
import tabstyle.TabColorListener;
import tabstyle.TabColors;
import ui.observer.ScreenEventObserver;
import util.KeyboardUtils;

public final class KeyboardHomeFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    /**
     * Resolved on the first getViewModel call. Because the StoreProducer chain yields this
     * fragment's own ViewModelStore, later calls return the same instance for as long as that
     * store keeps it.
     */
    public final Lazy viewModelDelegate;
    public final KeyboardHomeViewModel getViewModel() {
        return (KeyboardHomeViewModel)this.viewModelDelegate.getValue();
    }

    public int selectedTab;

    /**
     * Registered in the constructor because androidx only allows registerForActivityResult before
     * the fragment is created. handleApplyClick launches the setup activity through it, so the
     * result comes back to SetupResultCallback.
     */
    public final ActivityResultLauncher<Intent> setupLauncher;

    /**
     * Loaded from resources in setupContent; until then it holds 0, like neonColor below.
     */
    @ColorInt
    public int expandedColor;

    @ColorInt
    public int neonColor;

    /**
     * Null until setupContent loads it, because requireContext needs an attached fragment.
     */
    public Drawable expandedBackground;

    /**
     * Assigned only in setupContent; reading it earlier hits the uninitialized-property throw
     * below.
     */
    public HomePagerAdapter homePagerAdapter;

    /**
     * Built in setupContent once the pager has its adapter, then attached at the end of that
     * method.
     */
    public TabLayoutMediator tabLayoutMediator;

    public final SettingsClickListener clickListener;

    /**
     * Only the launcher is registered and the view-model lazy is set up here; the view model
     * itself is not built until getViewModel is first called.
     */
    public KeyboardHomeFragment() {
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new SetupResultCallback(this)
        );
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026oDetail()\n        }\n    }");
        this.setupLauncher = launcher;
        // The owner producer returns this fragment, so the store producer hands back the
        // fragment's own store rather than the activity's, and the view model lives as long as the
        // fragment.
        OwnerProducer ownerProducer = new OwnerProducer(this);
        // A null factory producer makes androidx use the default view-model factory.
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(
                this, Reflection.getOrCreateKotlinClass(KeyboardHomeViewModel.class), new StoreProducer(ownerProducer), null
        );
        this.clickListener = new SettingsClickListener(this);
    }

    @Override
    public final void setupViews() {
        Intrinsics.checkNotNull(this.binding);
        KeyboardPreviewView keyboardContainer = ((KeyboardHomeBinding) this.binding).KeyboardContainer;
        String packageName = this.requireContext().getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "requireContext().packageName");
        // Passes this app's package name to the preview view.
        keyboardContainer.set(packageName);

        Intrinsics.checkNotNull(this.binding);
        View applyV = ((KeyboardHomeBinding) this.binding).applyV;
        Intrinsics.checkNotNullExpressionValue(applyV, "binding.applyV");
        // The apply button and the preview below share handleApplyClick; the boolean only decides
        // which analytics key is logged.
        applyV.setOnClickListener(new ClickListener(new ApplyClickAction()));

        Intrinsics.checkNotNull(this.binding);
        View previewView = ((KeyboardHomeBinding) this.binding).KeyboardContainer;
        Intrinsics.checkNotNullExpressionValue(previewView, "binding.KeyboardContainer");
        previewView.setOnClickListener(new ClickListener(new PreviewClickAction()));

        // On retry, ReloadAction launches the same HomeLoadTask that this method starts below.
        Intrinsics.checkNotNull(this.binding);
        ((KeyboardHomeBinding) this.binding).categoryStatusView.setRetryListener(new ReloadAction());
        // These observers are tied to the view's lifecycle, so a recreated view does not add more.
        getViewModel().loadState.observe(getViewLifecycleOwner(), new ScreenEventObserver(this, 3));
        getViewModel().categories.observe(getViewLifecycleOwner(), new HomeStateObserver(this));
        // The load runs in viewModelScope, so it is cancelled only when the view model is cleared,
        // not when the view goes away. Each call to setupViews starts a new job.
        KeyboardHomeViewModel viewModel = getViewModel();
        // start the view model's load job in its own scope
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeLoadTask(viewModel, null));
    }

    @Override
    public final void setupContent() {
        Intrinsics.checkNotNull(this.binding);
        ((KeyboardHomeBinding) this.binding).appMore.setOnClickListener(new SettingsClickListener(this));
        Intrinsics.checkNotNull(this.binding);
        ((KeyboardHomeBinding) this.binding).diyFloatAction.setOnClickListener(new DiyClickListener(this));

        // Resources are read here rather than in the constructor because requireContext throws
        // until the fragment is attached.
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        this.expandedBackground = ContextCompat.getDrawable(context, R.drawable.bg_shape_home_tablayout_expanded);
        this.expandedColor = ContextCompat.getColor(context, R.color.bg_home_expanded_color);
        this.neonColor = ContextCompat.getColor(context, R.color.neon_bg_color);
        // The offset listener is given this fragment and is added after the drawable and both
        // colors above are set, so those fields are filled by the time it is registered.
        Intrinsics.checkNotNull(this.binding);
        ((KeyboardHomeBinding) this.binding).appActionBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        Intrinsics.checkNotNull(this.binding);
        AppCompatImageView bgIv = ((KeyboardHomeBinding) this.binding).bgIV;
        Intrinsics.checkNotNullExpressionValue(bgIv, "binding.bgIV");
        // Loads the page background image into bgIV for the current activity.
        ImageLoader.loadBackground(requireActivity, bgIv);
        ListPageFactory listPageFactory = ListPageFactory.INSTANCE;
        // The adapter builds its pages with the shared ListPageFactory instance.
        homePagerAdapter = new HomePagerAdapter(this, listPageFactory);
        Intrinsics.checkNotNull(this.binding);
        ViewPager2 pager = ((KeyboardHomeBinding) this.binding).viewPager2;
        HomePagerAdapter adapter = this.homePagerAdapter;
        // This is a lateinit-style guard: it throws if the field is unset, which cannot happen
        // right after the assignment above.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homePagerAdapter");
            throw null;
        }
        pager.setAdapter(adapter);
        Intrinsics.checkNotNull(this.binding);
        TabLayout tabLayout = ((KeyboardHomeBinding) this.binding).tabLayout;
        Intrinsics.checkNotNull(this.binding);
        ViewPager2 viewPager2 = ((KeyboardHomeBinding) this.binding).viewPager2;
        // The strategy is called for each tab as the mediator creates it, once per adapter
        // position.
        CategoryTabStrategy tabConfigurationStrategy = new CategoryTabStrategy(this);
        this.tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, tabConfigurationStrategy);
        Intrinsics.checkNotNull(this.binding);
        TabLayout tabLayout1 = ((KeyboardHomeBinding) this.binding).tabLayout;
        Intrinsics.checkNotNullExpressionValue(tabLayout1, "binding.tabLayout");
        Pair<Integer, Integer> colors = TabColors.defaultColors();
        Pair<Float, Float> defaultFloatPair;
        defaultFloatPair = TabColors.defaultScale;
        Pair<Float, Float> floatPairs;
        floatPairs = TabColors.defaultScale;
        // Recolors tabs on selection, starting from the default color pair.
        TabColorListener listener = new TabColorListener(tabLayout1, colors);
        Intrinsics.checkNotNull(this.binding);
        ((KeyboardHomeBinding) this.binding).tabLayout.addOnTabSelectedListener(listener);
        TabLayoutMediator mediator = this.tabLayoutMediator;
        if (mediator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayoutMediator");
            throw null;
        }
        // attach must come after pager.setAdapter, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter. Once attached, tabs are rebuilt from the adapter whenever its
        // data changes.
        mediator.attach();
    }

    @Override
    public final void setPreviewActive(boolean isActive) {
        if (isActive) {
            Intrinsics.checkNotNull(this.binding);
            ((KeyboardHomeBinding) this.binding).KeyboardContainer.resumePreview();
        } else {
            Intrinsics.checkNotNull(this.binding);
            ((KeyboardHomeBinding) this.binding).KeyboardContainer.pausePreview();
        }
    }

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_keyboard_home, container, false);
        int id = R.id.KeyboardContainer;
        KeyboardPreviewView keyboardContainer = (KeyboardPreviewView) ViewBindings.findChildViewById(view,
                R.id.KeyboardContainer);
        if (keyboardContainer != null) {
            id = R.id.appActionBar;
            AppBarLayout appActionBar = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appActionBar);
            if (appActionBar != null) {
                id = R.id.app_more;
                AppCompatImageView appMore = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.app_more);
                if (appMore != null) {
                    id = R.id.applyV;
                    RippleTextView applyV = (RippleTextView) ViewBindings.findChildViewById(view, R.id.applyV);
                    if (applyV != null) {
                        id = R.id.bgIV;
                        AppCompatImageView bgIV = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.bgIV);
                        if (bgIV != null) {
                            id = R.id.categoryStatusView;
                            StatusPageView categoryStatusView = (StatusPageView) ViewBindings.findChildViewById(view,
                                    R.id.categoryStatusView);
                            if (categoryStatusView != null) {
                                id = R.id.collapsingToolBar;
                                if ((CollapsingToolbarLayout) ViewBindings.findChildViewById(view,
                                        R.id.collapsingToolBar) != null) {
                                    id = R.id.diyFloatAction;
                                    AppCompatImageView diyFloatAction = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                            R.id.diyFloatAction);
                                    if (diyFloatAction != null) {
                                        id = R.id.keyPopupTV;
                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.keyPopupTV) != null) {
                                            id = R.id.keyboardBackgroundIV;
                                            if ((ImageView) ViewBindings.findChildViewById(view,
                                                    R.id.keyboardBackgroundIV) != null) {
                                                id = R.id.keyboardView;
                                                if ((KeyboardView) ViewBindings.findChildViewById(view,
                                                        R.id.keyboardView) != null) {
                                                    id = R.id.moreOptionIV;
                                                    if ((ImageView) ViewBindings.findChildViewById(view,
                                                            R.id.moreOptionIV) != null) {
                                                        id = R.id.splash_install_view;
                                                        if ((RelativeLayout) ViewBindings.findChildViewById(view,
                                                                R.id.splash_install_view) != null) {
                                                            id = R.id.stickerIV;
                                                            if ((ImageView) ViewBindings.findChildViewById(view,
                                                                    R.id.stickerIV) != null) {
                                                                id = R.id.stripeView;
                                                                FrameLayout stripeView = (FrameLayout) ViewBindings.findChildViewById(view,
                                                                        R.id.stripeView);
                                                                if (stripeView != null) {
                                                                    id = R.id.tabLayout;
                                                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view,
                                                                            R.id.tabLayout);
                                                                    if (tabLayout != null) {
                                                                        id = R.id.toolBar;
                                                                        FrameLayout toolBar = (FrameLayout) ViewBindings.findChildViewById(view,
                                                                                R.id.toolBar);
                                                                        if (toolBar != null) {
                                                                            id = R.id.viewPager2;
                                                                            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view,
                                                                                    R.id.viewPager2);
                                                                            if (viewPager2 != null) {
                                                                                return new KeyboardHomeBinding((CoordinatorLayout) view, keyboardContainer,
                                                                                        appActionBar, appMore, applyV, bgIV, categoryStatusView,
                                                                                        diyFloatAction, stripeView, tabLayout, toolBar, viewPager2);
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
        // getResourceName gives the full package:type/entry form of the missing id.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * If the keyboard still needs setting up, it starts the setup activity through setupLauncher,
     * so the outcome returns to this fragment's callback. Otherwise it opens the tryout keyboard
     * directly. The analytics event is sent in both cases after navigation starts, as apply_click
     * when isApply is true and preview_click otherwise.
     */
    public static final void handleApplyClick(KeyboardHomeFragment fragment, boolean isApply) {
        if (PermissionUtils.needsKeyboardSetup(fragment.requireActivity())) {
            Bundle bundle = SetupHelper.createSetupBundle();
            SetupKeyboardActivity.Companion companion = SetupKeyboardActivity.Companion;
            FragmentActivity requireActivity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            Intent intent = companion.createIntent(requireActivity, bundle);
            KeyboardUtils.launch(fragment.setupLauncher, intent);
        } else {
            fragment.openTryoutKeyboard();
        }

        String eventKey = isApply ? "apply_click" : "preview_click";
        Context context = fragment.getContext();
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Analytics.trackEvent(context, "keyboard_page", eventKey, KeyboardUtils.createEventParams(requireContext));
    }

    /**
     * Opens the tryout screen for this app's package, tagged with the source "keyboard". A null
     * package name is sent as an empty string.
     */
    public final void openTryoutKeyboard() {
        TryoutKeyboardActivity.TryoutIntentFactory intentFactory = TryoutKeyboardActivity.intentFactory;
        FragmentActivity requiredActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requiredActivity, "requireActivity()");
        String packageName = this.requireContext().getPackageName();
        Intent intent = intentFactory.createPackageIntent(
                requiredActivity,
                packageName == null ? "" : packageName,
                "keyboard"
        );
        this.startActivity(intent);
    }

    public static final class Companion {
    }

    /**
     * Maps each LoadState to a switch case number by its ordinal: LOADING gives 1, ERROR gives 2,
     * and every other state keeps Java's default 0. For example,
     * LOAD_STATE_CASES[LoadState.ERROR.ordinal()] is 2.
     */
    public static final class WhenMappings {
        public static final int[] LOAD_STATE_CASES;

        static {
            int[] mapping = new int[LoadState.values().length];
            mapping[LoadState.LOADING.ordinal()] = 1;
            mapping[LoadState.ERROR.ordinal()] = 2;
            LOAD_STATE_CASES = mapping;
        }
    }

    private final class ApplyClickAction extends Lambda<Unit> implements Function1<View, Unit> {
        ApplyClickAction() {
            // The arity is 1 because the action receives the clicked view.
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            handleApplyClick(KeyboardHomeFragment.this, true);
            return Unit.INSTANCE;
        }
    }

    private final class PreviewClickAction extends Lambda<Unit> implements Function1<View, Unit> {
        PreviewClickAction() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            Intrinsics.checkNotNullParameter(view, "it");
            handleApplyClick(KeyboardHomeFragment.this, false);
            return Unit.INSTANCE;
        }
    }

    /**
     * Starts a fresh HomeLoadTask in viewModelScope on each retry; it does not cancel a job that
     * is already running.
     */
    private final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
        ReloadAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            KeyboardHomeViewModel viewModel = KeyboardHomeFragment.this.getViewModel();
            // start the view model's load job in its own scope
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeLoadTask(viewModel, null));
            return Unit.INSTANCE;
        }
    }

    /** The owner of the home's view model: the fragment itself. */
    public static final class OwnerProducer implements Function0<Fragment> {
        /**
         * Held for the fragment's whole lifetime and returned as-is on every invoke.
         */
        public final Fragment fragment;

        public OwnerProducer(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Fragment invoke() {
            return fragment;
        }
    }

    /** The view-model store of the owner that the owner producer gives. */
    public static final class StoreProducer implements Function0<ViewModelStore> {
        public final OwnerProducer ownerProducer;

        public StoreProducer(OwnerProducer ownerProducer) {
            this.ownerProducer = ownerProducer;
        }

        @Override
        public ViewModelStore invoke() {
            // Reads the store again on every call instead of caching it, so it always reflects the
            // owner's current store.
            return ownerProducer.invoke().getViewModelStore();
        }
    }
}
