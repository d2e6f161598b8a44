/*
 * Wraps one SharedPreferences file, "rapp-preferences", behind a lazily created singleton, with
 * typed getters that have fixed defaults and setters that mostly write through a fresh editor.
 * getInstance() must run before any instance method, since it sets the static preferences and
 * editor that every method reads. A short list of recent searches is kept as one delimited string,
 * which addRecentSearch() rewrites and getRecentSearches() parses back into ListItem objects.
 */
package app.animation;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.ListItem;

import java.util.ArrayList;

public class RecentSearchPrefs {

    /**
     * Static state shared by all callers; preferences and editor stay null until initPreferences()
     * runs.
     */
    public static RecentSearchPrefs instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public synchronized static RecentSearchPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new RecentSearchPrefs();
        }
        // Runs on every call, but only the first, while preferences is still null, opens the file.
        initPreferences(context);
        return instance;
    }

    public synchronized static void initPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("rapp-preferences", Context.MODE_PRIVATE);
            // This one editor is reused by saveProductText and addRecentSearch, which each save it,
            // while the other setters open a fresh editor each call.
            editor = preferences.edit();
        }
    }

    /**
     * Missing keys read as 0, 0L, null or false in these getters.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void saveProductText(String productName) {
        // commit() writes synchronously through the shared editor, unlike the apply() used by the
        // setters below.
        editor.putString("product_text", productName).commit();
    }
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public ArrayList<ListItem> getRecentSearches() {
        ArrayList<ListItem> listItems = new ArrayList<ListItem>();
        String searches = preferences.getString("recent_searches", null);
        if (searches != null) {
            // Storage format: entries joined by "::", fields by "#" as
            // name#category#productId#parentCategoryId. Each entry needs all four fields, an empty
            // last one included, or indexing throws.
            String strArr[] = searches.split("::");
            for (String search : strArr) {
                String dataArr[] = search.split("#", -1);
                listItems.add(new ListItem(dataArr[0], dataArr[1], dataArr[2], dataArr[3], 1));
            }
        }
        return listItems;
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public void putBooleanCommit(String key, boolean value) {
        // commit() blocks until the value is written, unlike the apply() in putBoolean; its
        // boolean result is ignored.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void addRecentSearch(ListItem searchItem) {
        String newSearch;
        // A null item leaves storage unchanged.
        if (searchItem != null) {
            newSearch = (searchItem.getProductName() + "#" + searchItem.getProductCategory() + "#" + searchItem.getProductId() + "#" + searchItem.getParentCategoryId());
        } else {
            return;
        }
        String searches = preferences.getString("recent_searches", null);
        if (searches != null) {
            String strArr[] = searches.split("::");
            // When the product id occurs anywhere in the stored string, the matching entry moves
            // to the front and the others shift down one. Example: A::B::C with a match in C
            // becomes C::A::B, with no entry added or dropped.
            if (searches.contains(searchItem.getProductId())) {
                for (int i = 0; i < strArr.length; i++) {
                    if (strArr[i].contains(searchItem.getProductId())) {
                        String temp = strArr[i];
                        for (int j = i; j > 0; j--) {
                            strArr[j] = strArr[j - 1];
                        }
                        strArr[0] = temp;
                    }
                }
                String searchStr = "";
                for (String value : strArr) {
                    searchStr = searchStr + value + "::";
                }
                // Trims the trailing "::" left by the join loop.
                searchStr = searchStr.substring(0, searchStr.length() - 2);
                editor.putString("recent_searches", searchStr).apply();
                return;
            } else {
                // The new entry is prepended; with six or more stored entries only the first five
                // are kept, so the list holds at most six. Example: six stored plus one new gives
                // the new entry followed by the previous first five.
                if (strArr.length < 6) {
                    String searchStr = "";
                    for (String value : strArr) {
                        searchStr = searchStr + value + "::";
                    }
                    searchStr = searchStr.substring(0, searchStr.length() - 2);
                    editor.putString("recent_searches", newSearch + "::" + searchStr).apply();
                } else {
                    String searchStr = strArr[0] + "::" + strArr[1] + "::" + strArr[2] + "::" + strArr[3] + "::" + strArr[4];
                    editor.putString("recent_searches", newSearch + "::" + searchStr).apply();
                }
            }
        } else {
            // The first search becomes the whole stored string, with no separator.
            editor.putString("recent_searches", newSearch).apply();
        }
    }

    public void clearAll() {
        // Removes every key in the file, recent searches and product text included.
        preferences.edit().clear().apply();
    }

}
