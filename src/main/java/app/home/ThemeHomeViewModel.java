package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralerix.data.model.Item;
import com.bralerix.data.model.LoadingItem;
import com.bralerix.data.model.ThemePageItem;
import com.bralerix.data.model.dataset.PageItem;
import com.bralerix.data.model.dataset.ThemePage;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.ApiResponse;
import com.bralerix.request.RequestManager;

import java.util.ArrayList;
import java.util.List;


/**
 * The theme pages of one request key, loaded one page at a time. items holds the list shown (the
 * themes, then a loading row while more pages remain), loading is true while a page loads.
 */
public final class ThemeHomeViewModel extends ViewModel {
    public String requestKey = "";
    public final MutableLiveData<List<Item>> items = new MutableLiveData<>();
    /**
     * Starts as false, because loadData unboxes it and would throw on null.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> loadFailed = new MutableLiveData<>(false);
    private final ArrayList<Item> themes = new ArrayList<>();
    /**
     * The last page loaded, or 0 before any, so the first request asks for page 1.
     */
    private int page;
    private boolean hasMore = true;

    /** Loads the page after the last one loaded, unless one is loading or the last was loaded. */
    public void loadData() {
        // Repeated scroll events call this often; the guard keeps only one request in flight and
        // stops after the last page.
        if (loading.getValue() || !hasMore) {
            return;
        }
        loading.setValue(true);
        RequestManager.getInstance().getApi().fetchThemes(requestKey, page + 1).enqueue(new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(ApiResponse response, Object result) {
                ThemePage data = (ThemePage) ((ResultData) result).data;
                // The page number is taken from the reply rather than from page + 1.
                page = data.page;
                hasMore = data.hasMore;
                for (PageItem item : data.items) {
                    // themes only grows, collecting every page loaded so far.
                    themes.add(new ThemePageItem(item));
                }
                // A new list each time, so observers get a fresh object. The loading row is added
                // only to this copy, never to themes.
                ArrayList<Item> list = new ArrayList<>(themes);
                if (hasMore) {
                    list.add(new LoadingItem());
                }
                items.setValue(list);
                loading.setValue(false);
            }

            @Override
            public void onError() {
                // page and hasMore stay unchanged, so the next loadData asks for the same page
                // again.
                loading.setValue(false);
                loadFailed.setValue(true);
            }
        });
    }
}
