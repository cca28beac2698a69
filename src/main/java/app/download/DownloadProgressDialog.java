/*
 * Shows a download-progress dialog and tells its caller when the user taps the action button.
 * `createBinding` inflates the layout and checks that every required child view is there.
 * `initViews` resets the dialog to its in-progress state. `initObservers` subscribes three
 * observers to the download LiveData, wires the action button and fills the ad container. Both
 * init methods read the inherited `binding` field, so it must already hold the binding built here.
 * The view model is taken from the host activity's store, so the dialog shares the activity's
 * `ThemeListViewModel` instance rather than owning one.
 */
package app.download;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ikeyboard.theme.pink.cute.peach.R;

import ad.AdManager;

import base.BaseBindingDialogFragment;
import base.BaseDialogFragment;

import common.ProgressObserver;
import common.ResultObserver;
import common.StateObserver;

import databinding.DownloadProgressDialogFragmentBinding;

import kotlin.jvm.functions.Function0;
import listener.ClickListener;

import ui.ViewClickListener;
import utils.ViewUtils;

public final class DownloadProgressDialog extends BaseBindingDialogFragment {
    /**
     * Holds no members.
     */
    public static final Companion Companion = new Companion();

    /**
     * Resolved only on the first `getViewModel()` call, and then reused. Both producers call
     * `requireActivity()`, so that first call throws `IllegalStateException` if the dialog is not
     * attached.
     */
    public final kotlin.Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ThemeListViewModel.class),
            new ActivityStoreProducer(this),
            new ActivityFactoryProducer(this));

    public DownloadProgressDialog() {
    }

    /**
     * The first call creates or fetches the activity-scoped instance, and later calls return that
     * same object.
     */
    public final ThemeListViewModel getViewModel() {
        return (ThemeListViewModel) viewModel.getValue();
    }

    /**
     * Looks up each required child in a fixed order. `i` always holds the ID being checked, so a
     * failed lookup reports exactly that view. For example, if `loadingBar` is missing, `i` is
     * `R.id.loadingBar` and the message ends with its resource name. The `inflater` argument is
     * null-checked, but inflation uses `getLayoutInflater()` instead.
     */
    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, final ViewGroup viewGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With `attachToRoot` false, `viewGroup` only supplies layout params, and the dialog
        // machinery adds the root itself.
        View root = getLayoutInflater().inflate(R.layout.download_progress_dialog_fragment, viewGroup, false);
        int i = R.id.adContainer;
        FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(root, i);
        if (adContainer != null) {
            i = R.id.ivDownloadComplete;
            AppCompatImageView ivDownloadComplete = (AppCompatImageView) ViewBindings.findChildViewById(root, i);
            if (ivDownloadComplete != null) {
                i = R.id.loadingBar;
                ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(root, i);
                if (loadingBar != null) {
                    i = R.id.pbDownloadPercent;
                    ProgressBar pbDownloadPercent = (ProgressBar) ViewBindings.findChildViewById(root, i);
                    if (pbDownloadPercent != null) {
                        i = R.id.tvAction;
                        AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(root, i);
                        if (tvAction != null) {
                            i = R.id.tvDownloadPercent;
                            AppCompatTextView tvDownloadPercent = (AppCompatTextView) ViewBindings.findChildViewById(root, i);
                            if (tvDownloadPercent != null) {
                                i = R.id.viewBlocking;
                                View viewBlocking = ViewBindings.findChildViewById(root, i);
                                if (viewBlocking != null) {
                                    // The layout's root must be a `LinearLayout`, or this cast
                                    // throws `ClassCastException`.
                                    return new DownloadProgressDialogFragmentBinding((LinearLayout) root, adContainer, ivDownloadComplete, loadingBar, pbDownloadPercent, tvAction, tvDownloadPercent, viewBlocking);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void initObservers() {
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are re-registered when it is recreated.
        getViewModel().downloadState.observe(getViewLifecycleOwner(), new StateObserver(this));
        getViewModel().downloadProgress.observe(getViewLifecycleOwner(), new ProgressObserver(this));
        getViewModel().downloadResult.observe(getViewLifecycleOwner(), new ResultObserver(this));

        // The button's visibility is controlled elsewhere: `initViews` starts it hidden.
        AppCompatTextView tvAction = ((DownloadProgressDialogFragmentBinding) binding).tvAction;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvAction, "binding.tvAction");

        // Reports "apply_theme" to the caller and closes the dialog
        final class ApplyThemeClick extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            ApplyThemeClick() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                // A listener registered for `"request_code_download"` receives a bundle whose
                // `"result_code_result"` entry is `"apply_theme"`.
                BaseDialogFragment dialog = DownloadProgressDialog.this;
                FragmentKt.setFragmentResult(dialog, "request_code_download",
                        BundleKt.bundleOf(new kotlin.Pair<>("result_code_result", "apply_theme")));
                // The dialog is dismissed after the result is posted, so the caller gets the
                // result even though the dialog closes.
                dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
        }

        tvAction.setOnClickListener(new ClickListener(new ApplyThemeClick()));

        FrameLayout adContainer = ((DownloadProgressDialogFragmentBinding) binding).adContainer;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adContainer, "binding.adContainer");
        // The activity, not the fragment context, is passed to both ad calls.
        FragmentActivity requireContext = requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireActivity()");
        AdManager adLoader = AdManager.INSTANCE;
        // Both calls use the same placement key `"native5"`, first showing into the container and
        // then loading.
        adLoader.showNativeAd(adContainer, "native5", null, requireContext);
        adLoader.loadAd(requireContext, "native5", null);

    }

    /**
     * Puts the dialog into its starting state: the complete icon and action button are hidden, the
     * spinner is shown, and the percent bar and text are visible at 0 and "0%".
     */
    @Override
    public final void initViews() {
        AppCompatImageView ivDownloadComplete = ((DownloadProgressDialogFragmentBinding) binding).ivDownloadComplete;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivDownloadComplete, "binding.ivDownloadComplete");
        ViewUtils.gone(ivDownloadComplete);
        ProgressBar loadingBar = ((DownloadProgressDialogFragmentBinding) binding).loadingBar;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingBar, "binding.loadingBar");
        ViewUtils.visible(loadingBar);
        AppCompatTextView tvAction = ((DownloadProgressDialogFragmentBinding) binding).tvAction;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvAction, "binding.tvAction");
        ViewUtils.gone(tvAction);
        ((DownloadProgressDialogFragmentBinding) binding).pbDownloadPercent.setProgress(0);
        ((DownloadProgressDialogFragmentBinding) binding).tvDownloadPercent.setText("0%");
        ProgressBar pbDownloadPercent = ((DownloadProgressDialogFragmentBinding) binding).pbDownloadPercent;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pbDownloadPercent, "binding.pbDownloadPercent");
        ViewUtils.visible(pbDownloadPercent);
        AppCompatTextView tvDownloadPercent = ((DownloadProgressDialogFragmentBinding) binding).tvDownloadPercent;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvDownloadPercent, "binding.tvDownloadPercent");
        ViewUtils.visible(tvDownloadPercent);
        ((DownloadProgressDialogFragmentBinding) binding).viewBlocking.setOnClickListener(new ViewClickListener(this));
    }

    /**
     * Empty.
     */
    public static final class Companion {
    }

    /** The dialog's view-model store: its activity's, so that it shares the page's ThemeListViewModel. */
    public static final class ActivityStoreProducer implements Function0<ViewModelStore> {
        /**
         * The dialog is kept only so the activity can be read when the lazy view model resolves.
         */
        private final DownloadProgressDialog dialog;

        public ActivityStoreProducer(DownloadProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Runs when the lazy resolves, and throws `IllegalStateException` if the dialog has no
         * activity then.
         */
        @Override
        public ViewModelStore invoke() {
            return dialog.requireActivity().getViewModelStore();
        }
    }

    /** The dialog's view-model factory: its activity's. */
    public static final class ActivityFactoryProducer implements Function0<ViewModelProvider.Factory> {
        private final DownloadProgressDialog dialog;

        public ActivityFactoryProducer(DownloadProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            // Uses the activity's default factory, matching the activity store above.
            return dialog.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
