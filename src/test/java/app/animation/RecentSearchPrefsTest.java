/*
 * Robolectric tests of the recent-search list in RecentSearchPrefs. They cover newest-first order,
 * a limit of six entries, moving a repeated product to the front, the stored string under
 * "recent_searches" (fields joined by '#', entries by '::'), and an entry with an empty parent
 * category kept without a later saveProductText. Each test clears the static preferences field
 * before calling getInstance on the test application.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import app.model.ListItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchPrefsTest {

    private RecentSearchPrefs prefs;

    @Before
    public void freshPreferences() {
        // The static field is cleared so this test gets its instance from getInstance again, not
        // one held over from another test.
        RecentSearchPrefs.preferences = null;
        prefs = RecentSearchPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    private void search(String id) {
        // Builds every field from the id. For example, "2" gives name2, category2, 2 and parent2,
        // and the search is followed by saveProductText.
        prefs.addRecentSearch(new ListItem("name" + id, "category" + id, id, "parent" + id, 1));
        prefs.saveProductText("name" + id);
    }

    /**
     * The ids joined in list order. With one-character ids, "876543" reads as eight, seven, six
     * and so on.
     */
    private String ids() {
        StringBuilder ids = new StringBuilder();
        for (ListItem item : prefs.getRecentSearches()) {
            ids.append(item.getProductId());
        }
        return ids.toString();
    }

    @Test
    public void keepsTheEntryFieldsNewestFirst() {
        search("1");
        search("2");
        ArrayList<ListItem> items = prefs.getRecentSearches();
        assertEquals(2, items.size());
        ListItem newest = items.get(0);
        assertEquals("name2", newest.getProductName());
        assertEquals("category2", newest.getProductCategory());
        assertEquals("2", newest.getProductId());
        assertEquals("parent2", newest.getParentCategoryId());
        assertEquals("name2#category2#2#parent2::name1#category1#1#parent1", prefs.getString("recent_searches"));
    }

    @Test
    public void keepsAtMostSix() {
        // Eight searches, of which only the newest six remain: ids 8 down to 3.
        for (int i = 1; i <= 8; i++) {
            search(String.valueOf(i));
        }
        assertEquals("876543", ids());
    }

    @Test
    public void productSearchedAgainMovesToTheFront() {
        search("1");
        search("2");
        search("3");
        // Searching 1 again removes its old entry, so the order 3, 2, 1 becomes 1, 3, 2.
        search("1");
        assertEquals("132", ids());
    }

    @Test
    public void aSearchIsKeptWithoutALaterSaveAndWithoutAParentCategory() {
        // Added without saveProductText and with an empty parent id, which comes back as an empty
        // string.
        prefs.addRecentSearch(new ListItem("Kettle", "Home/Kitchen", "prd-1", "", 1));
        ArrayList<ListItem> items = prefs.getRecentSearches();
        assertEquals(1, items.size());
        assertEquals("prd-1", items.get(0).getProductId());
        assertEquals("", items.get(0).getParentCategoryId());
    }
}
