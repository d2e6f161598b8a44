/*
 * Checks three NetworkUtils helpers under Robolectric: the Unix-millisecond time carried by a
 * version-1 UUID, the relative "time ago" text of formatDate at the edge of each bracket, and
 * isNetworkAvailable as the shadowed ConnectivityManager's active network changes.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Test
    public void timeOfAVersionOneUuid() {
        // 2017-07-14T02:40:00.123Z, plus 4567 ticks of 100 ns that fall below the millisecond
        assertEquals(1500000000123L, NetworkUtils.toTimestamp(UUID.fromString("bb359687-683d-11e7-9234-010203040506")));
    }

    @Test
    public void timeAgoTextAtItsBoundaries() {
        Context context = RuntimeEnvironment.getApplication();
        // initialize runs before the first formatDate call, and with the same context whose medium
        // date format the last assertion builds its expected text from.
        NetworkUtils.initialize(context);
        // the wall clock only moves on between here and the call: each bracket is tried at its
        // lower edge and 30 s inside its upper edge
        long now = System.currentTimeMillis();
        assertEquals("just now", NetworkUtils.formatDate(now - MINUTE + 30000));
        assertEquals("1 minute ago", NetworkUtils.formatDate(now - MINUTE));
        // 59.5 minutes old still reads "59 minutes ago", so whole units are counted down and never
        // rounded up.
        assertEquals("59 minutes ago", NetworkUtils.formatDate(now - HOUR + 30000));
        assertEquals("2 hours ago", NetworkUtils.formatDate(now - 2 * HOUR));
        assertEquals("23 hours ago", NetworkUtils.formatDate(now - DAY + 30000));
        assertEquals("1 day ago", NetworkUtils.formatDate(now - DAY));
        // Six days and 23.5 hours still reads "6 days ago"; from seven days on the text is no
        // longer relative.
        assertEquals("6 days ago", NetworkUtils.formatDate(now - 7 * DAY + 30000));
        assertEquals(android.text.format.DateFormat.getMediumDateFormat(context).format(new Date(now - 7 * DAY)),
                NetworkUtils.formatDate(now - 7 * DAY));
    }

    @Test
    public void networkCheckWithoutAConnection() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default shadow reports a connected active network, so the check starts out
        // true.
        assertTrue(NetworkUtils.isNetworkAvailable(context));

        // A network that is active but disconnected must count as unavailable, so a non-null
        // active network alone is not enough.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isNetworkAvailable(context));

        // No active network at all also yields false rather than an exception.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }
}
