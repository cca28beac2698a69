/*
 * Builds one theme-list page per category, passing the category's key and name to a new
 * ThemeHomeFragment as arguments.
 */
package app.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bralerix.data.model.dataset.Category;

/** Makes the home's tab pages: one theme list per category. */
public final class ListPageFactory {
    /**
     * The factory holds no state, so one shared instance serves every caller.
     */
    public static final ListPageFactory INSTANCE = new ListPageFactory();

    public final Fragment create(Category category) {
        Bundle arguments = new Bundle();
        // Each call returns a new fragment whose arguments carry this category's values.
        arguments.putString("request_api_key", category.key);
        arguments.putString("tab_name", category.name);
        ThemeHomeFragment fragment = new ThemeHomeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
