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
 * The theme pages of one request key, loaded one page at a time. bannerItemAdEvent holds the list
 * shown (the themes, then a loading row while more pages remain), dataLoadedEvent is true while a
 * page loads, and recycledViewPool is loadFailed.
 */
public final class ThemeHomeViewModel extends ViewModel {
    public String requestKey = "";
    public final MutableLiveData<List<Item>> bannerItemAdEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dataLoadedEvent = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> loadFailed = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> recycledViewPool = loadFailed;
    private final ArrayList<Item> themes = new ArrayList<>();
    private int page;
    private boolean hasMore = true;

    /** Loads the page after the last one loaded, unless one is loading or the last was loaded. */
    public void loadData() {
        if (dataLoadedEvent.getValue() || !hasMore) {
            return;
        }
        dataLoadedEvent.setValue(true);
        RequestManager.getInstance().getApi().fetchThemes(requestKey, page + 1).enqueue(new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(ApiResponse response, Object result) {
                ThemePage data = (ThemePage) ((ResultData) result).data;
                page = data.page;
                hasMore = data.hasMore;
                for (PageItem item : data.items) {
                    themes.add(new ThemePageItem(item));
                }
                ArrayList<Item> list = new ArrayList<>(themes);
                if (hasMore) {
                    list.add(new LoadingItem());
                }
                bannerItemAdEvent.setValue(list);
                dataLoadedEvent.setValue(false);
            }

            @Override
            public void onError() {
                dataLoadedEvent.setValue(false);
                loadFailed.setValue(true);
            }
        });
    }
}
