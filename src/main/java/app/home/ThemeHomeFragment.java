/*
 * Shows one tab of themes as a two-column grid that pages through a view model. setupContent reads
 * the request key and tab name from the fragment arguments, gives the key to the view model,
 * starts loading, and sets up the grid's span lookup and scroll listener. setupViews observes the
 * items, loading and failure LiveData for the view's lifetime, sends card clicks to the theme
 * detail screen with an analytics event, and retries by clearing the failure flag and loading
 * again. onResume logs a tab_show event for the tab name.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.data.model.ThemePageItem;
import com.bralerix.data.model.dataset.PageItem;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import com.bralerix.ui.weiget.StatusPageView;

import base.BaseFragment;
import kotlin.Lazy;
import kotlin.Unit;
import databinding.ThemeHomeBinding;
import util.KeyboardUtils;
import ui.ThemeAdapter;
import event.Event;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import analytics.Analytics;
import callbacks.ListObserver;
import callbacks.ListStateObserver;
import callbacks.ListEventObserver;

public final class ThemeHomeFragment extends BaseFragment {

  public static final Companion Companion = new Companion();

  /**
   * The view model is stored in this fragment's own ViewModelStore through the producer pair at
   * the bottom, so it survives view recreation.
   */
  public final Lazy viewModelDelegate;

  public final ThemeHomeViewModel getViewModel() {
    return (ThemeHomeViewModel) viewModelDelegate.getValue();
  }

  /**
   * Stays empty until setupContent reads the tab_name argument; it is used in analytics and in
   * detail intents.
   */
  public String tabName = "";

  /**
   * Created once per fragment, so it outlives view recreation; setupContent attaches it to each
   * new RecyclerView.
   */
  public final ThemeAdapter themeAdapter;

  public ThemeHomeFragment() {
    OwnerProducer ownerProducer = new OwnerProducer(this);
    this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(
            this, Reflection.getOrCreateKotlinClass(ThemeHomeViewModel.class), new StoreProducer(ownerProducer), null
    );
    themeAdapter = new ThemeAdapter();
  }

  @Override
  public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View view = inflater.inflate(R.layout.fragment_theme_home, container, false);
    int id = R.id.recyclerList;
    RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerList);
    if (recyclerList != null) {
      id = R.id.statusPage;
      StatusPageView statusPage = (StatusPageView) ViewBindings.findChildViewById(view, R.id.statusPage);
      if (statusPage != null) {
        return new ThemeHomeBinding((FrameLayout) view, recyclerList, statusPage);
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void setupContent() {
    BaseBundle arguments = this.getArguments();
    String emptyTab = "";
    String requestKey;
    // Missing arguments and a missing request_api_key are both treated as an empty key.
    if (arguments == null || (requestKey = arguments.getString("request_api_key")) == null) {
      requestKey = "";
    }

    BaseBundle tabArguments = this.getArguments();
    GridLayoutManager gridManager = null;
    String param;
    if (tabArguments != null) {
      param = tabArguments.getString("tab_name");
    } else {
      param = null;
    }
    this.tabName = param != null ? param : emptyTab;
    ThemeHomeViewModel viewModel = this.getViewModel();
    // The key must be set before loadData so that the request uses it.
    viewModel.requestKey = requestKey;
    viewModel.loadData();

    Intrinsics.checkNotNull(this.binding);
    RecyclerView recyclerList = ((ThemeHomeBinding) this.binding).recyclerList;
    // The grid is two columns and vertical. The layout manager is read back below, and span count
    // and lookup are set only if it is a GridLayoutManager.
    recyclerList.setLayoutManager(new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false));
    recyclerList.setAdapter(themeAdapter);

    Intrinsics.checkNotNull(this.binding);
    RecyclerView.LayoutManager layoutManager = ((ThemeHomeBinding) this.binding).recyclerList.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      gridManager = (GridLayoutManager) layoutManager;
    }

    if (gridManager != null) {
      gridManager.setSpanCount(2);
      // The lookup decides per position how many of the 2 columns an item fills.
      gridManager.setSpanSizeLookup(new ThemeSpanSizeLookup(this));
    }
    Intrinsics.checkNotNull(this.binding);
    ((ThemeHomeBinding) this.binding).recyclerList.addOnScrollListener(new ThemeScrollListener(this));
  }

  @Override
  public final void setupViews() {
    // These observers are bound to the view lifecycle, so a recreated view replaces them instead
    // of adding more.
    getViewModel().items.observe(this.getViewLifecycleOwner(), new ListObserver(this));
    getViewModel().loading.observe(this.getViewLifecycleOwner(), new ListStateObserver(this));
    getViewModel().loadFailed.observe(getViewLifecycleOwner(), new ListEventObserver(this));
    // Card clicks go to ItemClickAction through the shared adapter.
    themeAdapter.itemClickListener = new ItemClickAction();
    Intrinsics.checkNotNull(this.binding);
    StatusPageView retryListener = ((ThemeHomeBinding) this.binding).statusPage;
    retryListener.setRetryListener(new RetryAction());
  }

  public static final class Companion {}

  @Override
  public final void onResume() {
    super.onResume();
    Context requireContext = this.requireContext();
    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
    Event.EventParams params = KeyboardUtils.createEventParams(requireContext);
    params.put("tab", this.tabName);
    Analytics.trackEvent(this.requireActivity(), "keyboard_page", "tab_show", params);
  }

  private final class ItemClickAction extends Lambda<Unit> implements Function1<ThemePageItem, Unit> {
    ItemClickAction() {
      super(1);
    }

    @Override
    public Unit invoke(ThemePageItem themeItem) {
      Intrinsics.checkNotNullParameter(themeItem, "themeItem");
      ThemeHomeFragment fragment = ThemeHomeFragment.this;
      PageItem pageItem = themeItem.getPageItem();
      ThemeDetailActivity.IntentFactory intentFactory = ThemeDetailActivity.INTENT_FACTORY;
      FragmentActivity activity = fragment.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      Intent intent = intentFactory.create(
              activity,
              pageItem.toItem(),
              fragment.tabName,
              "more_apps",
              0,
              ""
      );
      // setFlags replaces any flags the factory set. FLAG_ACTIVITY_CLEAR_TOP reuses a detail
      // activity already in the task and clears the activities above it.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      fragment.requireActivity().startActivity(intent);
      Context context = fragment.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      Event.EventParams params = KeyboardUtils.createEventParams(context);
      String title = pageItem.getTitle();
      params.put("name", title == null ? "" : title);
      params.put("key", "");
      params.put("tab", fragment.tabName);
      Analytics.trackEvent(fragment.requireActivity(), "keyboard_page", "card_click", params);
      return Unit.INSTANCE;
    }
  }

  private final class RetryAction extends Lambda<Unit> implements Function0<Unit> {
    RetryAction() {
      super(0);
    }

    @Override
    public Unit invoke() {
      ThemeHomeViewModel viewModel = ThemeHomeFragment.this.getViewModel();
      viewModel.loadFailed.setValue(false);
      viewModel.loadData();
      return Unit.INSTANCE;
    }
  }

  /** The owner of ThemeHomeFragment's view model: the fragment itself. */
  public static final class OwnerProducer implements Function0<ViewModelStoreOwner> {
    private final ThemeHomeFragment fragment;

    public OwnerProducer(ThemeHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public ViewModelStoreOwner invoke() {
      return fragment;
    }
  }

  /** The view model store of the owner that ownerProducer gives. */
  public static final class StoreProducer implements Function0<ViewModelStore> {
    /**
     * Asked again on every invoke, so the store always belongs to the producer's current owner.
     */
    private final Function0<ViewModelStoreOwner> ownerProducer;

    public StoreProducer(Function0<ViewModelStoreOwner> ownerProducer) {
      this.ownerProducer = ownerProducer;
    }

    @Override
    public ViewModelStore invoke() {
      return ownerProducer.invoke().getViewModelStore();
    }
  }
}
