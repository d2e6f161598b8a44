// Stand-in for the app's backend server (see BackendServer): version-1 (time-based) UUIDs, RFC 4122.
package stubs.server;

import java.security.SecureRandom;
import java.util.UUID;

/** Version-1 UUIDs: 100 ns ticks since 1582-10-15, a random clock sequence and a random multicast node. */
final class TimeUuid {

    /** 100 ns ticks between 1582-10-15 and 1970-01-01. */
    private static final long GREGORIAN_OFFSET = 0x01B21DD213814000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CLOCK_AND_NODE;
    private static long lastTicks;

    static {
        long clockSeq = RANDOM.nextInt(0x4000);
        long node = (RANDOM.nextLong() & 0xFFFFFFFFFFFFL) | 0x010000000000L; // multicast bit: not a real MAC
        CLOCK_AND_NODE = ((0x8000L | clockSeq) << 48) | node;
    }

    private TimeUuid() {
    }

    static synchronized UUID next() {
        long ticks = System.currentTimeMillis() * 10000L + GREGORIAN_OFFSET;
        if (ticks <= lastTicks) {
            ticks = lastTicks + 1; // same or earlier clock reading: keep ids unique and ordered
        }
        lastTicks = ticks;
        long msb = ((ticks & 0xFFFFFFFFL) << 32) | (((ticks >>> 32) & 0xFFFFL) << 16) | 0x1000L | ((ticks >>> 48) & 0x0FFFL);
        return new UUID(msb, CLOCK_AND_NODE);
    }

    /** Creation time in epoch millis of a version-1 id, or -1 when the text is not one. */
    static long millis(String id) {
        try {
            UUID u = UUID.fromString(id);
            return u.version() == 1 ? (u.timestamp() - GREGORIAN_OFFSET) / 10000L : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
