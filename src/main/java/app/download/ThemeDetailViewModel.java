/*
 * Holds the detail page's state as LiveData and decides which DetailState drives the action
 * button. bindTheme takes the download URL from the theme, and takes its package name only if none
 * was set. It then publishes the theme and asks updateDetailState to choose a state.
 * updateDetailState weighs three things: whether the pack is installed, whether a download was
 * running, and whether a URL exists. Binding null (setup mode) publishes null and leaves the state
 * as it was.
 */
package app.download;

import android.content.Context;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import kotlin.text.StringsKt;
import themes.ThemeManager;
import tracker.TrackUtils;
import util.KeyboardUtils;

/** The detail page's theme and its download. */
public final class ThemeDetailViewModel extends ViewModel {
    public String source = "";
    public String packageName = "";
    public boolean forVip;
    public String downloadUrl;

    /** True while the theme loads. */
    public final MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Theme> themeLiveData = new MutableLiveData<>();
    public final MutableLiveData<DetailState> detailStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadErrorLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> downloadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showTipLiveData = new MutableLiveData<>();

    /** Shows the theme (null in setup mode) and, for a theme, the state of its pack. */
    public void bindTheme(Theme theme) {
        if (theme != null) {
            downloadUrl = theme.download_url;
            // A package name set by the caller wins; the theme only fills a blank one.
            if (StringsKt.isBlank(packageName) && theme.pkg_name != null) {
                packageName = theme.pkg_name;
            }
        }
        // Published even when null, so observers can tell setup mode apart from a loaded theme.
        themeLiveData.setValue(theme);
        if (theme != null) {
            updateDetailState();
        }
    }

    /** After a load or at the end of a download: installed, failed, without a pack, or downloadable. */
    public void updateDetailState() {
        // A true downloading flag means this call marks the end of a download. The flag is cleared
        // so that a later call is not taken as another end.
        boolean ended = Boolean.TRUE.equals(downloadingLiveData.getValue());
        if (ended) {
            downloadingLiveData.setValue(false);
        }
        DetailState state;
        // Installed is checked first. For example, a download that ended with the pack installed
        // gives INSTALLED, not DOWNLOAD_FAIL.
        if (ThemeManager.Companion.instance.isInstalled(packageName)) {
            state = DetailState.INSTALLED;
        } else if (ended) {
            state = DetailState.DOWNLOAD_FAIL;
        } else {
            // A null or blank URL, such as "  ", gives INIT, so "use" opens the tryout instead of
            // offering a download.
            state = downloadUrl == null || StringsKt.isBlank(downloadUrl) ? DetailState.INIT : DetailState.DOWNLOADABLE;
        }
        detailStateLiveData.setValue(state);
    }

    public void trackTryout(Context context, String source, boolean setupMode) {
        TrackUtils.INSTANCE.trackEvent("theme_detail_page", "tryout", KeyboardUtils.createEventParams(context)
                .put("pkg_name", packageName).put("source", source).put("setup", String.valueOf(setupMode)));
    }
}
