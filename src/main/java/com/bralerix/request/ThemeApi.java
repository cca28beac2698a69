/*
 * Builds the ApiCall for each store request from a relative path and the Gson type of its data;
 * nothing is sent until enqueue.
 */
package com.bralerix.request;

import android.net.Uri;

import com.bralerix.data.model.dataset.Category;
import com.bralerix.data.model.dataset.ThemePage;
import com.bralerix.zallerio.model.ZalleRioEntity;
import com.google.gson.reflect.TypeToken;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import java.util.List;

/** The theme store's requests; each answer is {"data": model}. */
public class ThemeApi {
    public ApiCall fetchCategories() {
        // A raw List.class would lose the element type, so TypeToken builds List<Category> for
        // Gson.
        return new ApiCall("categories", TypeToken.getParameterized(List.class, Category.class).getType());
    }

    /** A category's themes, page from 1. */
    public ApiCall fetchThemes(String key, int page) {
        // Uri.encode escapes the key, so a key such as "a&b" cannot add a query parameter.
        return new ApiCall("themes?key=" + Uri.encode(key) + "&page=" + page, ThemePage.class);
    }

    public ApiCall fetchThemeDetail(String key) {
        return new ApiCall("theme?key=" + Uri.encode(key), Theme.class);
    }

    public ApiCall fetchCoolFonts(String type) {
        return new ApiCall("coolfonts?type=" + Uri.encode(type), ZalleRioEntity.class);
    }
}
