// Stand-in for the app's backend server: every endpoint of docs/API.md, on one address, with an
// in-memory store seeded from seed.json. Not the real service; for local runs and tests only.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts and stops the stand-in backend (JDK HTTP server). */
public final class BackendServer {

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    private BackendServer(HttpServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server on host and port (0 = a free port). */
    public static BackendServer start(String host, int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4);
            server.setExecutor(pool);
            Store store = new Store();
            server.createContext("/", new Api(store));
            server.start();
            return new BackendServer(server, pool, store);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Publishes a new app version, as the backend's operators would; GET /app/version reports it. */
    public void publishAppVersion(int versionCode, boolean forceUpdate) {
        synchronized (store) {
            store.appVersion.addProperty("versionCode", versionCode);
            store.appVersion.addProperty("forceUpdate", forceUpdate);
        }
    }

    /** The product suggestions (POST /app/suggestion) users sent, as the operators read them. */
    public List<JsonObject> suggestions() {
        synchronized (store) {
            return new ArrayList<>(store.suggestions);
        }
    }

    /** The support queries (POST /app/contact) users sent, as the operators read them. */
    public List<JsonObject> contacts() {
        synchronized (store) {
            return new ArrayList<>(store.contacts);
        }
    }

    /** The push token the backend holds for a user (POST /app/fcm): where its pushes would go; null if none. */
    public String pushTokenOf(String userId) {
        synchronized (store) {
            Store.User user = store.users.get(userId);
            return user == null ? null : user.fcmId;
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs on 127.0.0.1 and the port in args[0] (default 8080) until the process is killed. */
    public static void main(String[] args) {
        BackendServer server = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getBaseUrl());
    }
}
