/*
 * Lets the user choose where a wallpaper is applied and runs the apply off the main thread.
 * setupViews and bindClickListeners prepare the option views and the native ad, onClick maps the
 * tapped option to a flag value, and applyWallpaper hides the options, shows progress and gets a
 * bitmap from an image URL through Glide, from a coroutine, or from an app resource. The bitmap
 * and flag go to ApplyBitmapTask on a one-shot executor, and a Glide failure restores the options.
 * optionViews is the shared list these steps show and hide, and the host becomes the listener if
 * it implements OnSetAsListener.
 */
package ui.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.data.model.wallpaper.Wallpaper;

import ad.AdManager;

import fragments.BindingFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import runnables.PostedRunnable;

import com.bumptech.glide.request.target.CustomTarget;

import tasks.ApplyBitmapTask;

import com.bumptech.glide.request.transition.Transition;

import wallpaper.DefaultWallpapers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import databinding.WallpaperSetAsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperSetAsFragment extends BindingFragment implements View.OnClickListener {
    public static final Companion companion = new Companion();
    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays
     * null.
     */
    public OnSetAsListener listener;
    /**
     * Filled by setupViews with the options for the running SDK; applyWallpaper and the
     * load-failure callback toggle every entry together.
     */
    public final ArrayList<View> optionViews = new ArrayList<>();

    public interface OnSetAsListener {
        /**
         * flags carries the value chosen in onClick, which may be null.
         */
        void onApply(Integer flags);
    }

    public static final class Companion {
    }

    /**
     * flags is 1 from the wallpaper option, 2 from the lockscreen option, or null from the both
     * option and from any option below SDK 24.
     */
    public final void applyWallpaper(final Integer flags) {
        // Invisible views take no clicks, so hiding the options first keeps the user from starting
        // a second apply while this one loads.
        for (View view : this.optionViews) {
            view.setVisibility(View.INVISIBLE);
        }
        ViewBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        ((WallpaperSetAsBinding) viewBinding).progressBar.setVisibility(View.VISIBLE);
        Bundle arguments = getArguments();
        // A missing arguments bundle and a missing wallpaper entry both fall to the
        // default-resource branch below.
        Wallpaper wallpaper = arguments != null ? (Wallpaper) arguments.getParcelable("wallpaper") : null;
        if (wallpaper != null) {
            // A non-empty image URL is fetched with Glide; an empty one is left to the coroutine
            // launched in the fragment's lifecycle scope, which is cancelled when that lifecycle
            // is destroyed.
            if (wallpaper.getContent().getImageUrl().length() > 0) {
                loadPreview(wallpaper.getContent().getImageUrl(), flags);
            } else {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreviewLoadCoroutine(wallpaper, this, flags, null));
            }
        } else {
            Resources resources = getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            // The default bitmap is decoded synchronously on the calling thread, before any work
            // is handed to the executor.
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, DefaultWallpapers.getDefaultResId(resources));
            Intrinsics.checkNotNullExpressionValue(decodeResource, "bitmap");
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new ApplyBitmapTask(this, decodeResource, flags));
            // shutdown does not cancel the submitted task; it only stops the executor from
            // accepting more.
            executor.shutdown();
        }
    }

    public final void loadPreview(String url, final Integer flags) {
        // Glide.with(this) binds the request to the fragment's lifecycle, so Glide pauses and
        // clears it together with the fragment.
        RequestBuilder<Bitmap> request = Glide.with(this).asBitmap().load(url);
        request.into(new CustomTarget<Bitmap>() {
            // No reference to the bitmap is kept outside onResourceReady, so there is nothing to
            // release here.
            @Override
            public final void onLoadCleared(Drawable drawable) {
            }

            @Override
            public final void onLoadFailed(Drawable errorDrawable) {
                // A failed load shows the options again and hides the progress, so the user can retry.
                for (View view : WallpaperSetAsFragment.this.optionViews) {
                    view.setVisibility(View.VISIBLE);
                }
                ViewBinding viewBinding = WallpaperSetAsFragment.this.binding;
                Intrinsics.checkNotNull(viewBinding);
                ((WallpaperSetAsBinding) viewBinding).progressBar.setVisibility(View.GONE);
            }

            @Override
            public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // A bitmap that arrives after the fragment is detached is dropped, leaving the
                // progress view and hidden options as they were.
                if (WallpaperSetAsFragment.this.isAdded()) {
                    // A new single-thread executor is created for each apply, so the bitmap work
                    // runs off the main thread; it is shut down so its thread ends after the task.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(new ApplyBitmapTask(WallpaperSetAsFragment.this, bitmap, flags));
                    executor.shutdown();
                }
            }
        });
    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.wallpaper_set_as_fragment, viewGroup, false);
        // missingId is updated before each lookup, so the exception names the first required view
        // that is absent; all ten looked-up views must exist for a binding to be built.
        int missingId = R.id.adFrame;
        CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, R.id.adFrame);
        if (cardView != null) {
            missingId = R.id.bottomSpace;
            if (((Space) ViewBindings.findChildViewById(inflate, R.id.bottomSpace)) != null) {
                missingId = R.id.progressBar;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.progressBar);
                if (frameLayout != null) {
                    missingId = R.id.setAsBothDivider;
                    View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.setAsBothDivider);
                    if (findChildViewById != null) {
                        missingId = R.id.setAsBothTV;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.setAsBothTV);
                        if (textView != null) {
                            missingId = R.id.setAsLockscreenDivider;
                            View findChildViewById2 = ViewBindings.findChildViewById(inflate, R.id.setAsLockscreenDivider);
                            if (findChildViewById2 != null) {
                                missingId = R.id.setAsLockscreenTV;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.setAsLockscreenTV);
                                if (textView2 != null) {
                                    missingId = R.id.setAsWallpaperTV;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.setAsWallpaperTV);
                                    if (textView3 != null) {
                                        missingId = R.id.topSpace;
                                        if (((Space) ViewBindings.findChildViewById(inflate, R.id.topSpace)) != null) {
                                            missingId = R.id.touchView;
                                            View findChildViewById3 = ViewBindings.findChildViewById(inflate, R.id.touchView);
                                            if (findChildViewById3 != null) {
                                                // The root must be a RelativeLayout; the two Space
                                                // views are checked for presence but not kept in the
                                                // binding.
                                                return new WallpaperSetAsBinding((RelativeLayout) inflate, cardView, frameLayout, findChildViewById, textView, findChildViewById2, textView2, textView3, findChildViewById3);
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
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // super runs first, then the host is checked; a host that does not implement
        // OnSetAsListener leaves listener unchanged.
        super.onAttach(context);
        if (context instanceof OnSetAsListener) {
            this.listener = (OnSetAsListener) context;
        }
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        ViewBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        // On SDK 24 or newer the wallpaper option passes 1 and the lockscreen option passes 2;
        // below 24 both fall through to the null call at the end.
        if (Intrinsics.areEqual(view, ((WallpaperSetAsBinding) viewBinding).setAsWallpaperTV)) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 24) {
                applyWallpaper(1);
                return;
            }
        } else {
            ViewBinding viewBinding2 = this.binding;
            Intrinsics.checkNotNull(viewBinding2);
            if (!Intrinsics.areEqual(view, ((WallpaperSetAsBinding) viewBinding2).setAsLockscreenTV)) {
                ViewBinding viewBinding3 = this.binding;
                Intrinsics.checkNotNull(viewBinding3);
                // Clicks from any view other than the three options return without applying
                // anything.
                if (!Intrinsics.areEqual(view, ((WallpaperSetAsBinding) viewBinding3).setAsBothTV)) {
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                applyWallpaper(2);
                return;
            }
        }
        // Reached by the both option on every SDK and by the other two options below SDK 24, which
        // all apply with null flags.
        applyWallpaper(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The runnable is queued on the view's handler, so it runs on the main thread after
        // onViewCreated returns rather than inside it.
        view.post(new PostedRunnable(this, view));
    }

    @Override
    public final void setupViews() {
        ArrayList<View> arrayList;
        TextView textView;
        ViewBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        CardView cardView = ((WallpaperSetAsBinding) viewBinding).adFrame;
        Intrinsics.checkNotNullExpressionValue(cardView, "binding.adFrame");
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        AdManager adManager = AdManager.INSTANCE;
        // The native ad is shown into the ad card first, then loadAd requests another under the
        // same key.
        adManager.showNativeAd(cardView, "native2", null, activity);
        adManager.loadAd(activity, "native2", null);
        // SDK 24 and newer get all three options with their two dividers; older versions get only
        // the wallpaper option, which onClick maps to null flags there.
        if (Build.VERSION.SDK_INT >= 24) {
            ArrayList<View> arrayList2 = this.optionViews;
            ViewBinding viewBinding2 = this.binding;
            Intrinsics.checkNotNull(viewBinding2);
            arrayList2.add(((WallpaperSetAsBinding) viewBinding2).setAsWallpaperTV);
            ViewBinding viewBinding3 = this.binding;
            Intrinsics.checkNotNull(viewBinding3);
            this.optionViews.add(((WallpaperSetAsBinding) viewBinding3).setAsLockscreenDivider);
            ViewBinding viewBinding4 = this.binding;
            Intrinsics.checkNotNull(viewBinding4);
            this.optionViews.add(((WallpaperSetAsBinding) viewBinding4).setAsLockscreenTV);
            ViewBinding viewBinding5 = this.binding;
            Intrinsics.checkNotNull(viewBinding5);
            this.optionViews.add(((WallpaperSetAsBinding) viewBinding5).setAsBothDivider);
            arrayList = this.optionViews;
            ViewBinding viewBinding6 = this.binding;
            Intrinsics.checkNotNull(viewBinding6);
            textView = ((WallpaperSetAsBinding) viewBinding6).setAsBothTV;
        } else {
            arrayList = this.optionViews;
            ViewBinding viewBinding7 = this.binding;
            Intrinsics.checkNotNull(viewBinding7);
            textView = ((WallpaperSetAsBinding) viewBinding7).setAsWallpaperTV;
        }
        // The last option of either branch is added here, so the list ends with five views on SDK
        // 24 and newer and one view below.
        arrayList.add(textView);
        // Every listed option is made visible; views left out of the list keep their layout
        // visibility.
        Iterator<View> it = this.optionViews.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void bindClickListeners() {
        // All three options share this fragment as their listener, so onClick tells them apart by
        // comparing view identity.
        ViewBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        ((WallpaperSetAsBinding) viewBinding).setAsWallpaperTV.setOnClickListener(this);
        ViewBinding viewBinding2 = this.binding;
        Intrinsics.checkNotNull(viewBinding2);
        ((WallpaperSetAsBinding) viewBinding2).setAsLockscreenTV.setOnClickListener(this);
        ViewBinding viewBinding3 = this.binding;
        Intrinsics.checkNotNull(viewBinding3);
        ((WallpaperSetAsBinding) viewBinding3).setAsBothTV.setOnClickListener(this);
    }
}
