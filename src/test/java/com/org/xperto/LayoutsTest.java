/*
 * Checks that every layout resource inflates under a real AppCompat activity and holds each view
 * id its table row lists, of each listed type. table() parses the text resource into a map from
 * layout name to "id:Type" entries, and type() turns those type names into classes. The single
 * test walks the layout directory and compares it with the table in both directions. It then
 * inflates each layout and checks each entry. Every mismatch goes into one list, so a single run
 * reports all failures at once instead of stopping at the first.
 */
package com.org.xperto;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout in src/main/res/layout inflates in an AppCompat activity (theme AppTheme) and has
 * the views its code looks up, of the types the code casts them to. The table is
 * layout_views.txt, read off src/main/java.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Plain AppCompat host, so the AppCompat/Material view inflater is installed as in the app. */
    public static class HostActivity extends AppCompatActivity {
    }

    /** Packages a simple type name in the table is looked up in, in this order. */
    private static final String[] PACKAGES = {
            "androidx.appcompat.widget.", "android.widget.", "android.view.", "com.org.xperto.customViews."};

    /**
     * Reads layout_views.txt from the test classpath beside this class. Each line that is not
     * empty and does not start with # is split on whitespace: the first word is the layout name
     * and the rest are its view entries. The TreeMap keeps names sorted, so rows with no layout
     * file are reported alphabetically. If a layout name appears twice, the later line replaces
     * the earlier one.
     */
    private static Map<String, String[]> table() throws Exception {
        Map<String, String[]> table = new TreeMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LayoutsTest.class.getResourceAsStream("layout_views.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    // Trimming before the split keeps leading indentation from producing an empty
                    // first word.
                    String[] words = line.trim().split("\\s+");
                    table.put(words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
        return table;
    }

    /**
     * Resolves a type name from the table. A name containing a dot is loaded as fully qualified. A
     * simple name is tried in each of PACKAGES in order, and the first hit wins, so "Toolbar"
     * resolves to the AppCompat Toolbar before android.widget.Toolbar. A name found nowhere
     * throws, which aborts the test instead of adding to the failure list.
     */
    private static Class<?> type(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException notHere) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeLooksUp() throws Exception {
        // setup() drives the activity through create, start and resume, so its inflater is the one
        // AppCompat installs for the theme.
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        Map<String, String[]> table = table();
        List<String> failures = new ArrayList<>();

        // The path is resolved against the working directory, which must be the module root or no
        // layouts are found.
        String[] files = new File("src/main/res/layout").list();
        assertTrue("no layouts found", files != null && files.length > 0);
        List<String> layouts = new ArrayList<>();
        for (String file : files) {
            // Strips only a trailing .xml, so activity_main.xml becomes activity_main, the name of
            // the matching R.layout field.
            layouts.add(file.replaceFirst("\\.xml$", ""));
        }
        // Reverse check: a table row with no layout file is also a failure, so stale rows cannot
        // linger.
        for (String name : table.keySet()) {
            if (!layouts.contains(name)) {
                failures.add(name + ": in layout_views.txt but not in src/main/res/layout");
            }
        }
        int checked = 0;
        for (String name : layouts) {
            String[] views = table.get(name);
            if (views == null) {
                failures.add(name + ": not in layout_views.txt");
                continue;
            }
            View root;
            try {
                // The layout id is read by reflection from the R.layout field of the same name.
                // Inflating against a throwaway FrameLayout with attachToRoot false lets the
                // root's layout params resolve without attaching it. Any Throwable is caught,
                // including a missing field or an inflation error, so one bad layout does not hide
                // the rest.
                root = inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
            } catch (Throwable e) {
                // Walks to the innermost cause, so the message shows both the outer error and the
                // deepest exception it wraps.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": does not inflate: " + e + (cause != e ? " <- " + cause : ""));
                continue;
            }
            for (String view : views) {
                // Each entry is id:Type or id:TypeA|TypeB; for "title:TextView" the id is "title"
                // and the cast list is "TextView".
                String id = view.substring(0, view.indexOf(':'));
                View found;
                try {
                    // An id with no R.id field is reported the same way as an id missing from the
                    // layout.
                    found = root.findViewById(R.id.class.getField(id).getInt(null));
                } catch (NoSuchFieldException e) {
                    found = null;
                }
                if (found == null) {
                    failures.add(name + ": no view @id/" + id);
                    continue;
                }
                // Every listed type must match, so a view cast both to TextView and to a subclass
                // must be that subclass.
                for (String cast : view.substring(id.length() + 1).split("\\|")) {
                    if (!type(cast).isInstance(found)) {
                        failures.add(name + ": @id/" + id + " is " + found.getClass().getName() + ", code casts to " + cast);
                    }
                }
                // Counts only views that were found, so checked stays 0 when nothing could be
                // verified.
                checked++;
            }
        }
        // checked > 0 keeps an empty or unusable table from passing vacuously; the message gives
        // the failure count, the layout count and every failure.
        assertTrue(failures.size() + " failure(s) in " + layouts.size() + " layouts:\n" + String.join("\n", failures),
                failures.isEmpty() && checked > 0);
    }
}
