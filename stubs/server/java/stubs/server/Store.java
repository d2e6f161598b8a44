// Stand-in for the app's backend server (see BackendServer): the in-memory store, seeded from seed.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;

/** All data of the stand-in backend; callers hold the store's lock. */
final class Store {

    static final int PAGE_SIZE = 10;
    static final int EXPERT_REPUTATION = 20;
    static final int CREDITS_PER_REVIEW = 10;
    static final long ACCESS_TTL_MS = 60L * 60 * 1000;
    static final long REFRESH_TTL_MS = 30L * 24 * 60 * 60 * 1000;
    static final long EDIT_WINDOW_MS = 24L * 60 * 60 * 1000;
    private static final Gson GSON = new Gson();

    static final class User {
        String id, firstName, lastName, email, mobile, password, imageUrl = "", deviceId, referralCode, fcmId;
        boolean social;
        int reputation = 1, credits;
        final Set<String> following = new LinkedHashSet<>();
    }

    static final class Category {
        String id, name, parentId;
    }

    static final class Product {
        String id, name, categoryId, description = "", imageUrl = "", price = "";
    }

    static final class Review {
        String id, productId, userId, title, body;
        int rating;
        final Set<String> voters = new HashSet<>(), reporters = new HashSet<>();
    }

    static final class Question {
        String id, userId, userName, categoryId, productId, productName, body;
        boolean anonymous;
    }

    static final class Answer {
        String id, questionId, userId, userName, body;
        boolean anonymous;
        final Set<String> voters = new HashSet<>();
    }

    static final class Token {
        final String userId;
        final long expires;

        Token(String userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Review> reviews = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<String, Answer> answers = new LinkedHashMap<>();
    /** Review requests (CommentInfo), redeem requests (CreditResponse) and notifications, by their id. */
    final Map<String, JsonObject> reviewRequests = new LinkedHashMap<>(), creditRequests = new LinkedHashMap<>(),
            notifications = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>(), suggestions = new ArrayList<>(), contacts = new ArrayList<>();
    final Map<String, byte[]> images = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new LinkedHashMap<>(), refreshTokens = new LinkedHashMap<>();
    final JsonObject appVersion;
    private final SecureRandom random = new SecureRandom();

    Store() {
        JsonObject seed;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubs/server/seed.json", e);
        }
        appVersion = seed.getAsJsonObject("appVersion");
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            String rootId = addCategory(c.getAsJsonObject(), null);
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subCategories")) {
                String subId = addCategory(s.getAsJsonObject(), rootId);
                for (JsonElement e : s.getAsJsonObject().getAsJsonArray("products")) {
                    JsonObject o = e.getAsJsonObject();
                    Product p = new Product();
                    p.id = o.get("id").getAsString();
                    p.name = o.get("name").getAsString();
                    p.categoryId = subId;
                    p.description = o.has("description") ? o.get("description").getAsString() : "";
                    p.imageUrl = o.has("imageUrl") ? o.get("imageUrl").getAsString() : "";
                    p.price = o.has("price") ? o.get("price").getAsString() : "";
                    products.put(p.id, p);
                }
            }
        }
    }

    private String addCategory(JsonObject o, String parentId) {
        Category c = new Category();
        c.id = o.get("id").getAsString();
        c.name = o.get("name").getAsString();
        c.parentId = parentId;
        categories.put(c.id, c);
        return c.id;
    }

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- lookups

    /** The user with this e-mail (any case) or mobile number. */
    User findLogin(String loginField) {
        String f = nz(loginField).trim();
        for (User u : users.values()) {
            if (!f.isEmpty() && (f.equalsIgnoreCase(u.email) || f.equals(u.mobile))) return u;
        }
        return null;
    }

    /** A social account signs in with its user id as the password (API.md E01). */
    static boolean passwordMatches(User u, String password) {
        return u != null && password != null
                && ((u.password != null && u.password.equals(password)) || (u.social && u.id.equals(password)));
    }

    static boolean isExpert(User u) {
        return u != null && u.reputation >= EXPERT_REPUTATION;
    }

    static String fullName(User u) {
        return u == null ? "" : (nz(u.firstName) + " " + nz(u.lastName)).trim();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** "/Root/Sub", or null for a product outside the catalogue. */
    String categoryPath(String categoryId) {
        Category c = categoryId == null ? null : categories.get(categoryId);
        return c == null ? null : (c.parentId == null ? "" : categoryPath(c.parentId)) + "/" + c.name;
    }

    String rootCategoryId(String categoryId) {
        Category c = categoryId == null ? null : categories.get(categoryId);
        while (c != null && c.parentId != null) {
            c = categories.get(c.parentId);
        }
        return c == null ? null : c.id;
    }

    /** True when one segment of the product's category path is the given name. */
    boolean inCategory(Product p, String name) {
        String path = p == null ? null : categoryPath(p.categoryId);
        for (String segment : nz(path).split("/")) {
            if (!segment.isEmpty() && segment.equalsIgnoreCase(name.trim())) return true;
        }
        return false;
    }

    /** The product's average score (one decimal) and review count. */
    float[] rating(String productId) {
        List<Review> list = newest(reviews.values(), r -> r.productId.equals(productId));
        float sum = 0;
        for (Review r : list) {
            sum += r.rating;
        }
        return new float[]{list.isEmpty() ? 0 : Math.round(sum * 10 / list.size()) / 10f, list.size()};
    }

    // ---- lists

    /** The items that pass, in the order of creation (the maps keep it). */
    static <T> List<T> where(Collection<T> items, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : items) {
            if (keep.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The items that pass, newest first. */
    static <T> List<T> newest(Collection<T> items, Predicate<T> keep) {
        List<T> list = where(items, keep);
        Collections.reverse(list);
        return list;
    }

    /** The page after the item whose id is the cursor (from the start when the cursor is empty). */
    static <T> List<T> page(List<T> items, Function<T, String> idOf, String cursor) {
        int start = 0;
        while (!cursor.isEmpty() && start < items.size() && !cursor.equals(idOf.apply(items.get(start)))) {
            start++;
        }
        start = cursor.isEmpty() ? 0 : start + 1;
        return start >= items.size() ? new ArrayList<T>() : items.subList(start, Math.min(start + PAGE_SIZE, items.size()));
    }

    static <T> JsonArray array(Collection<T> items, Function<T, ? extends JsonElement> toJson) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            a.add(toJson.apply(t));
        }
        return a;
    }

    /** A JSON object from key, value, key, value... */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v)); // toJsonTree drops nested nulls
        }
        return o;
    }

    void notify(String userId, String content, String intent, String itemId) {
        String id = TimeUuid.next().toString();
        notifications.put(id, obj("notificationId", id, "notificationContent", content, "notificationIntent", intent,
                "notificationIntentItemId", itemId, "userId", userId));
    }

    /** Tells everyone who follows the user (code 105 opens the following list). */
    void notifyFollowers(User author, String content) {
        for (User u : users.values()) {
            if (u.following.contains(author.id)) {
                notify(u.id, content, "105", author.id);
            }
        }
    }

    void dropExpiredTokens(long now) {
        accessTokens.values().removeIf(t -> t.expires < now);
        refreshTokens.values().removeIf(t -> t.expires < now);
    }

    // ---- JSON views

    JsonObject productJson(Product p) {
        return obj("productId", p.id, "productName", p.name, "productCategory", nz(categoryPath(p.categoryId)),
                "productDescription", p.description, "productImageUrl", p.imageUrl, "productPrice", p.price,
                "parentCategoryId", nz(p.categoryId));
    }

    JsonObject categoryJson(Category c) {
        Category parent = c.parentId == null ? null : categories.get(c.parentId);
        int count = 0;
        for (Product p : products.values()) {
            count += c.id.equals(p.categoryId) || c.id.equals(rootCategoryId(p.categoryId)) ? 1 : 0;
        }
        return obj("categoryId", c.id, "categoryName", c.name, "parentCategoryName", parent == null ? "" : parent.name,
                "baseCategory", parent == null, "itemCount", count);
    }

    /** A review with the keys of both UserReview and Review; hitFlag for the viewer. */
    JsonObject reviewJson(Review r, String viewerId) {
        Product p = products.get(r.productId);
        User author = users.get(r.userId);
        float[] rating = rating(r.productId);
        long created = TimeUuid.millis(r.id);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(created);
        JsonObject date = obj("day", "" + cal.get(Calendar.DAY_OF_MONTH), "millisSinceEpoch", "" + created,
                "daysSinceEpoch", "" + created / 86400000L, "month", "" + (cal.get(Calendar.MONTH) + 1),
                "year", "" + cal.get(Calendar.YEAR));
        return obj("reviewId", r.id, "userId", r.userId, "productId", r.productId, "productName", p.name,
                "productCategory", categoryPath(p.categoryId), "productImageUrl", p.imageUrl, "productRating", rating[0],
                "reviewCount", (int) rating[1], "userProductRating", r.rating, "reviewTitle", r.title, "reviewBody", r.body,
                "helpfulCount", r.voters.size(), "hitFlag", r.voters.contains(viewerId), "reviewerName", fullName(author),
                "reviewerImage", author.imageUrl, "reviewerReputation", author.reputation,
                "isExpert", "" + isExpert(author), "Viewtype", 1, "dateCreated", date);
    }

    JsonObject questionJson(Question q) {
        return obj("questionId", q.id, "questionBody", q.body, "answerCount", newest(answers.values(), a -> a.questionId.equals(q.id)).size(),
                "productId", q.productId, "productName", q.productName, "categoryId", q.categoryId, "userId", q.userId,
                "userName", q.userName, "anonymous", q.anonymous);
    }

    JsonObject answerJson(Answer a, String viewerId) {
        return obj("answerId", a.id, "questionId", a.questionId, "questionBody", questions.get(a.questionId).body,
                "answerBody", a.body, "userId", a.userId, "userName", a.userName, "anonymous", a.anonymous,
                "helpful", a.voters.size(), "hitFlag", a.voters.contains(viewerId));
    }

    JsonObject followerJson(User u) {
        return obj("followUserId", u.id, "followUserName", fullName(u), "followUserProfileImageUrl", u.imageUrl);
    }

    /** UserProfile of the profile screen, "following" as seen by the viewer (its lists are not shown: left out). */
    JsonObject profileJson(User u, String viewerId) {
        User viewer = viewerId == null ? null : users.get(viewerId);
        return obj("userId", u.id, "firstName", u.firstName, "lastName", u.lastName, "fullName", fullName(u),
                "profileImageUrl", u.imageUrl, "expert", isExpert(u), "following", viewer != null && viewer.following.contains(u.id),
                "reputationCount", u.reputation, "credits", u.credits, "userDescription", "", "userWebsite", "");
    }

    /** ProfileResponse of login and social sign-up. */
    static JsonObject profileResponse(String status, String message, User u) {
        return obj("status", status, "message", message, "userProfileDao", u == null ? null : obj("userId", u.id,
                "firstName", u.firstName, "lastName", u.lastName, "emailId", u.email, "mobileNo", u.mobile,
                "profileImageUrl", u.imageUrl, "expert", isExpert(u), "reputationCount", u.reputation));
    }
}
