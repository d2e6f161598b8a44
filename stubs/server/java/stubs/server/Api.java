// Stand-in for the app's backend server (see BackendServer): the endpoints of docs/API.md (E01-E55).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Store.*;

/** Routes each request by method and path (any Host) and answers from the store. */
final class Api implements HttpHandler {

    /** No auth at all. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "POST /signup", "POST /signup/social", "POST /signup/forgotpassword"));
    /** Client (Basic) auth, or a valid Bearer token. */
    private static final Set<String> CLIENT = new HashSet<>(Arrays.asList(
            "POST /oauth/token", "GET /signup/userexist", "GET /categories", "GET /categories/catalogue",
            "GET /categories/categorypath/all"));
    /** Called through ApiClient.get: no auth, Basic, or a valid Bearer token. */
    private static final Set<String> OPTIONAL = new HashSet<>(Arrays.asList(
            "GET /products/search", "GET /products", "GET /users/profile", "GET /users/otherProfile",
            "GET /users/notification"));
    private static final String REFERRAL_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    static final class Req {
        String key, host, contentType, auth;
        final Map<String, String> query = new HashMap<>();
        byte[] raw;
        JsonObject json = new JsonObject();
        User me;
    }

    static final class Res {
        final int code;
        final String type;
        final byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            String path = ex.getRequestURI().getRawPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            r.key = ex.getRequestMethod().toUpperCase() + " " + path;
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.contentType = nz(ex.getRequestHeaders().getFirst("Content-Type"));
            r.auth = nz(ex.getRequestHeaders().getFirst("Authorization")).trim();
            pairs(nz(ex.getRequestURI().getRawQuery()), false, r.query);
            r.raw = readAll(ex.getRequestBody());
            String text = new String(r.raw, StandardCharsets.UTF_8).trim();
            try {
                r.json = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : r.json;
            } catch (RuntimeException e) {
                // malformed: the endpoint finds its keys missing
            }
            synchronized (store) {
                res = authorize(r);
                res = res != null ? res : route(r);
            }
        } catch (RuntimeException e) {
            res = text(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if (res.code == 401) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
        }
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** Sets the caller from a Bearer token; null when the request may go on, else the refusal. */
    private Res authorize(Req r) {
        if (OPEN.contains(r.key) || r.key.startsWith("GET /images/")) return null;
        boolean bearerOnly = !CLIENT.contains(r.key) && !OPTIONAL.contains(r.key) && !r.key.startsWith("GET /products/");
        if (r.auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            store.dropExpiredTokens(System.currentTimeMillis());
            Token t = store.accessTokens.get(r.auth.substring(7).trim());
            r.me = t == null ? null : store.users.get(t.userId);
            if (r.me == null) return json(401, error("invalid_token", "Invalid or expired access token"));
            String actor = nz(str(r.json, "userId")).trim();
            return actor.isEmpty() || actor.equals(r.me.id) ? null : text(403, "You can act only for your own account");
        }
        if ((r.auth.regionMatches(true, 0, "Basic ", 0, 6) && !bearerOnly) || (r.auth.isEmpty() && OPTIONAL.contains(r.key))) {
            return null;
        }
        return json(401, error(bearerOnly ? "invalid_token" : "unauthorized", "Full authentication is required"));
    }

    private Res route(Req r) {
        switch (r.key) {
            case "POST /oauth/token": return token(r);
            case "POST /users/login": return login(r);
            case "GET /signup/userexist": return userExists(r);
            case "POST /signup/social": return socialSignUp(r);
            case "POST /signup": return signUp(r);
            case "POST /signup/forgotpassword": return setPassword(store.users.get(nz(str(r.json, "userId"))), r, true);
            case "POST /users/password": return setPassword(r.me, r, r.me.password != null && r.me.password.equals(str(r.json, "currentPassword")));
            case "GET /app/version": return json(200, obj("versionDetails", store.appVersion));
            case "POST /app/fcm": return fcm(r);
            case "GET /users/referral": return referral(r);
            case "GET /categories": return json(200, array(where(store.categories.values(), c -> c.parentId == null), store::categoryJson));
            case "GET /categories/catalogue": return catalogue();
            case "GET /categories/categorypath/all": return categoryPaths();
            case "GET /products/search": return products(r, "productNamelike", q(r, "categoryName"), false);
            case "GET /products": return products(r, "namelike", q(r, "categoryName"), r.query.containsKey("categoryName"));
            case "GET /reviews/rating": return rating(r);
            case "GET /reviews/recent": return reviewFeed(r, "RecentReview", newest(store.reviews.values(), rv -> true));
            case "GET /reviews/recent/popular": return reviewFeed(r, "TopRecentReview", popular(newest(store.reviews.values(), rv -> true)));
            case "GET /reviews/category": return reviewsByCategory(r);
            case "GET /reviews": return productReviews(r, "");
            case "GET /reviews/popular": return productReviews(r, "popular");
            case "GET /reviews/expert": return productReviews(r, "expert");
            case "GET /reviews/filter": return productReviews(r, q(r, "experience"));
            case "POST /reviews": return createReview(r);
            case "PUT /reviews": return editReview(r);
            case "POST /reviews/new": return newProductReview(r);
            case "POST /reviews/helpful": return helpful(r);
            case "POST /reviews/report": return report(r);
            case "POST /reviews/request": return reviewRequest(r);
            case "GET /reviews/request/list":
                return json(200, array(page(newest(store.reviewRequests.values(), o -> true), o -> o.get("requestId").getAsString(), q(r, "requestId")), o -> o));
            case "GET /qa/recent": return questionList(r, newest(store.questions.values(), qn -> true));
            case "GET /qa/product/list": return productQuestions(r);
            case "GET /qa/list/answer": return answers(r);
            case "POST /qa": return ask(r);
            case "PUT /qa": return editQuestion(r);
            case "POST /qa/answer": return answer(r);
            case "PUT /qa/answer": return editAnswer(r);
            case "POST /qa/hit/answer": return upvoteAnswer(r);
            case "GET /users/profile": return profile(r, userOrMe(r, "userId"), userOrMe(r, "userId"));
            case "GET /users/otherProfile": return profile(r, q(r, "otherUserId"), userOrMe(r, "userId"));
            case "POST /users/uploadProfileImage": return uploadImage(r);
            case "POST /users/follow": return follow(r, true);
            case "POST /users/unfollow": return follow(r, false);
            case "GET /users/followingList": return followingList(r);
            case "GET /users/reviewList": return userReviews(r);
            case "GET /users/questionList": return userQuestions(r);
            case "GET /users/answerList": return userAnswers(r);
            case "GET /users/credits": return credits(r);
            case "POST /users/requestCredit": return requestCredit(r);
            case "GET /users/credits/history": return creditHistory(r);
            case "GET /users/notification": return notifications(r);
            case "POST /app/suggestion": return keep(r, store.suggestions, "productName", 100000, "Please enter the product name", "Thank you for the suggestion");
            case "POST /app/contact": return keep(r, store.contacts, "message", 500, "Please enter a message of at most 500 characters", "Query submitted");
            default:
                if (r.key.startsWith("GET /products/")) {
                    Product p = store.products.get(decode(r.key.substring("GET /products/".length()), false));
                    return p == null ? text(404, "Product not found") : json(200, store.productJson(p));
                }
                if (r.key.startsWith("GET /images/")) {
                    byte[] image = store.images.get(r.key.substring("GET /images/".length()).replace(".jpg", ""));
                    return image == null ? text(404, "Image not found") : new Res(200, "image/jpeg", image);
                }
                return text(404, "No such endpoint: " + r.key);
        }
    }

    // ---- accounts (E01-E08, E15, E52)

    /** OAuth2 token endpoint: password and refresh_token grants, form-encoded (JSON also read). */
    private Res token(Req r) {
        if (!r.auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return json(401, error("unauthorized", "Client authentication (Basic) is required"));
        }
        Map<String, String> form = new HashMap<>(r.query);
        pairs(new String(r.raw, StandardCharsets.ISO_8859_1).trim(), true, form);
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            form.put(e.getKey(), str(r.json, e.getKey()));
        }
        String grant = form.get("grant_type");
        String refresh = form.get("refresh_token");
        long now = System.currentTimeMillis();
        String userId;
        if ("password".equals(grant)) {
            User u = store.findLogin(form.get("username"));
            if (!passwordMatches(u, form.get("password"))) return json(400, error("invalid_grant", "Bad credentials"));
            userId = u.id;
            refresh = store.randomToken(32);
            store.refreshTokens.put(refresh, new Token(userId, now + REFRESH_TTL_MS));
        } else if ("refresh_token".equals(grant)) {
            store.dropExpiredTokens(now);
            Token t = refresh == null ? null : store.refreshTokens.get(refresh);
            if (t == null) return json(400, error("invalid_grant", "Invalid refresh token"));
            userId = t.userId;
        } else {
            return json(400, error("unsupported_grant_type", "Unsupported grant type: " + grant));
        }
        String access = store.randomToken(32);
        store.accessTokens.put(access, new Token(userId, now + ACCESS_TTL_MS));
        return json(200, obj("access_token", access, "token_type", "bearer", "refresh_token", refresh,
                "expires_in", ACCESS_TTL_MS / 1000, "scope", "read write"));
    }

    private Res login(Req r) {
        User u = store.findLogin(str(r.json, "loginField"));
        boolean ok = passwordMatches(u, str(r.json, "password")) && u == r.me;
        return json(200, profileResponse(ok ? "Success" : "Failure", ok ? "Login successful" : "Invalid login details", ok ? u : null));
    }

    private Res userExists(Req r) {
        String field = q(r, "loginField");
        User u = store.findLogin(field);
        return json(200, u == null ? obj("status", false, "message", "No account is registered with " + field)
                : obj("status", true, "userId", u.id, "isMobile", field.equals(u.mobile), "message", "User found"));
    }

    private User newUser(Req r, String email, String mobile) {
        User u = new User();
        u.id = TimeUuid.next().toString();
        u.firstName = str(r.json, "firstName").trim();
        u.lastName = nz(str(r.json, "lastName")).trim();
        u.email = email;
        u.mobile = mobile;
        u.imageUrl = nz(str(r.json, "profileImageUrl"));
        u.deviceId = str(r.json, "deviceId");
        StringBuilder code = new StringBuilder();
        for (byte b : store.randomToken(6).getBytes(StandardCharsets.US_ASCII)) {
            code.append(REFERRAL_CHARS.charAt((b & 0xFF) % REFERRAL_CHARS.length()));
        }
        u.referralCode = code.toString();
        store.users.put(u.id, u);
        return u;
    }

    /** Sign-up or sign-in of a Google/Facebook user; the e-mail's account becomes a social one. */
    private Res socialSignUp(Req r) {
        String email = blankToNull(str(r.json, "emailId"));
        User u = email == null ? null : store.findLogin(email);
        if (u == null && blankToNull(str(r.json, "firstName")) == null) {
            return json(200, profileResponse("Failure", "First name is required", null));
        }
        String message = u == null ? "Signed up" : "Welcome back";
        u = u == null ? newUser(r, email, null) : u;
        u.social = true;
        u.imageUrl = u.imageUrl.isEmpty() ? nz(str(r.json, "profileImageUrl")) : u.imageUrl;
        return json(200, profileResponse("Success", message, u));
    }

    private Res signUp(Req r) {
        String email = blankToNull(str(r.json, "emailId"));
        String mobile = blankToNull(str(r.json, "mobileNo"));
        String password = blankToNull(str(r.json, "password"));
        String problem = null;
        if (blankToNull(str(r.json, "firstName")) == null || password == null || (email == null && mobile == null)) {
            problem = "First name, password and an e-mail or mobile number are required";
        } else if (email != null && !email.contains("@")) {
            problem = "Enter a valid e-mail address";
        } else if (mobile != null && !mobile.matches("[1-9][0-9]{9}")) {
            problem = "Enter a valid 10 digit mobile number";
        } else if (store.findLogin(email) != null || store.findLogin(mobile) != null) {
            problem = "This e-mail or mobile number is already registered";
        }
        if (problem != null) return json(201, obj("status", "Failure", "message", problem));
        User u = newUser(r, email, mobile);
        u.password = password;
        return json(201, obj("status", "Success", "message", "User created", "user_id", u.id));
    }

    /** Forgot password (user from E03, no proof possible) and change password (current one checked). */
    private Res setPassword(User u, Req r, boolean allowed) {
        String password = str(r.json, "newPassword");
        if (u == null) return text(404, "Unknown user");
        if (!allowed) return text(400, "Current password is wrong");
        if (blankToNull(password) == null || !password.equals(str(r.json, "confirmPassword"))) {
            return text(400, "The new passwords do not match");
        }
        u.password = password;
        return text(200, "Password changed");
    }

    /** The query string is the literal "userId=%s&fcmId=%s"; the data is in the body. */
    private Res fcm(Req r) {
        String fcmId = blankToNull(str(r.json, "fcmId"));
        if (fcmId == null) return text(400, "fcmId is required");
        r.me.fcmId = fcmId;
        return text(200, "Registered");
    }

    private Res referral(Req r) {
        User u = store.users.get(userOrMe(r, "userId"));
        return u == null ? text(404, "User not found") : text(200, u.referralCode);
    }

    // ---- categories and products (E09, E16-E19, E24, E25, E30)

    private Res catalogue() {
        return json(200, array(where(store.categories.values(), c -> c.parentId == null), root -> obj("category", root.name,
                "subCategories", array(where(store.categories.values(), c -> root.id.equals(c.parentId)), c -> new JsonPrimitive(c.name)))));
    }

    /** The paths of the categories without sub-categories. */
    private Res categoryPaths() {
        List<Category> leaves = where(store.categories.values(), c -> where(store.categories.values(), o -> c.id.equals(o.parentId)).isEmpty());
        return json(200, array(leaves, c -> obj("path", store.categoryPath(c.id))));
    }

    /** E16 (name within a category, by any segment), E17 (?namelike=) and E25 (?categoryName=Category/Sub). */
    private Res products(Req r, String nameKey, String category, boolean byPath) {
        String name = q(r, nameKey).toLowerCase();
        String path = category.startsWith("/") ? category : "/" + category;
        return json(200, array(where(store.products.values(), p -> byPath ? path.equalsIgnoreCase(store.categoryPath(p.categoryId))
                : p.name.toLowerCase().contains(name) && (category.isEmpty() || store.inCategory(p, category))), store::productJson));
    }

    private Res rating(Req r) {
        String id = q(r, "productId");
        if (!store.products.containsKey(id)) return text(404, "Product not found");
        float[] rating = store.rating(id);
        return json(200, rating[1] > 0 ? obj("productRating", rating[0], "reviewCount", (int) rating[1]) : obj("reviewCount", 0));
    }

    // ---- reviews (E10-E14, E20-E23, E26-E29, E31)

    /** A page of a newest-first list, wrapped under key; hitFlag for the viewer in "userId". */
    private Res reviewFeed(Req r, String key, List<Review> list) {
        return wrap(key, page(list, rv -> rv.id, q(r, "reviewId")), viewer(r, "userId"));
    }

    private Res wrap(String key, List<Review> list, String viewerId) {
        return json(200, obj(key, array(list, rv -> store.reviewJson(rv, viewerId))));
    }

    /** Most helpful first; equals keep their order (newest first). */
    private static List<Review> popular(List<Review> newestFirst) {
        List<Review> list = new ArrayList<>(newestFirst);
        list.sort((x, y) -> y.voters.size() - x.voters.size());
        return list;
    }

    /** "All" means every category; no paging. */
    private Res reviewsByCategory(Req r) {
        String name = q(r, "categoryName");
        return wrap("ListOfReviewByCategory", newest(store.reviews.values(), rv -> name.isEmpty() || name.equalsIgnoreCase("All")
                || store.inCategory(store.products.get(rv.productId), name)), viewer(r, "userId"));
    }

    /** A product's reviews: all, "popular" (one list), "expert", or experience good (7-10), average (4-6), bad (1-3). */
    private Res productReviews(Req r, String filter) {
        String productId = q(r, "productId");
        if (!store.products.containsKey(productId)) return text(400, "Unknown product");
        if (!Arrays.asList("", "popular", "expert", "good", "average", "bad").contains(filter)) {
            return text(400, "Unknown experience: " + filter);
        }
        List<Review> list = newest(store.reviews.values(), rv -> rv.productId.equals(productId)
                && (!filter.equals("expert") || isExpert(store.users.get(rv.userId)))
                && (!filter.equals("good") || rv.rating >= 7)
                && (!filter.equals("average") || (rv.rating >= 4 && rv.rating <= 6))
                && (!filter.equals("bad") || rv.rating <= 3));
        return filter.equals("popular") ? wrap("ListOfReviewByProduct", popular(list), viewer(r, "userId"))
                : reviewFeed(r, "ListOfReviewByProduct", list);
    }

    private Res helpful(Req r) {
        Review rv = store.reviews.get(nz(str(r.json, "reviewId")).trim());
        if (rv == null) return text(404, "Review not found");
        if (rv.userId.equals(r.me.id) || !rv.voters.add(r.me.id)) {
            return text(400, rv.userId.equals(r.me.id) ? "You cannot mark your own review as helpful" : "You have already marked this review as helpful");
        }
        store.users.get(rv.userId).reputation++;
        store.notify(rv.userId, fullName(r.me) + " found your review of " + store.products.get(rv.productId).name + " helpful", "101", rv.id);
        return text(200, "Marked as helpful");
    }

    private Res report(Req r) {
        Review rv = store.reviews.get(nz(str(r.json, "reviewId")).trim());
        String reason = blankToNull(str(r.json, "reportReason"));
        if (rv == null || reason == null) return text(400, "A known review and a reason are required");
        if (!rv.reporters.add(r.me.id)) return text(409, "You have already reported this review");
        store.reports.add(obj("reviewId", rv.id, "productId", rv.productId, "userId", r.me.id, "reportReason", reason.trim()));
        return text(201, "Report submitted");
    }

    private Res addReview(Req r, Product p, int rating) {
        if (!newest(store.reviews.values(), rv -> rv.userId.equals(r.me.id) && rv.productId.equals(p.id)).isEmpty()) {
            return text(409, "You have already reviewed this product");
        }
        Review rv = new Review();
        rv.id = TimeUuid.next().toString();
        rv.productId = p.id;
        rv.userId = r.me.id;
        rv.rating = rating;
        rv.title = nz(str(r.json, "reviewTitle")).trim();
        rv.body = str(r.json, "reviewBody").trim();
        store.reviews.put(rv.id, rv);
        r.me.credits += CREDITS_PER_REVIEW;
        store.notifyFollowers(r.me, fullName(r.me) + " reviewed " + p.name);
        return json(201, obj("status", "Success", "reviewId", rv.id));
    }

    private Res createReview(Req r) {
        Product p = store.products.get(nz(str(r.json, "productId")));
        int rating = integer(r.json, "userProductRating");
        if (p == null || rating < 1 || rating > 10 || blankToNull(str(r.json, "reviewBody")) == null) {
            return text(400, "A known product, a rating from 1 to 10 and a review are required");
        }
        return addReview(r, p, rating);
    }

    /** Only the author, only within 24 hours of the review's (version-1 id) time. */
    private Res editReview(Req r) {
        Review rv = store.reviews.get(nz(str(r.json, "reviewId")));
        String body = blankToNull(str(r.json, "reviewBody"));
        if (rv == null || body == null) return text(400, "A known review and a text are required");
        if (!rv.userId.equals(r.me.id) || System.currentTimeMillis() - TimeUuid.millis(rv.id) > EDIT_WINDOW_MS) {
            return text(403, "Only the author can edit a review, within 24 hours");
        }
        rv.title = nz(str(r.json, "reviewTitle")).trim();
        rv.body = body.trim();
        return text(200, "Review updated");
    }

    /**
     * A product not listed yet, with a review (rating 0: without one). Kept as a suggestion, out of
     * search and the catalogue, until the service adds the product.
     */
    private Res newProductReview(Req r) {
        String name = nz(blankToNull(str(r.json, "productName"))).trim();
        int rating = integer(r.json, "userProductRating");
        if (name.isEmpty() || rating < 0 || rating > 10 || (rating > 0 && blankToNull(str(r.json, "reviewBody")) == null)) {
            return text(400, "A product name, a rating from 1 to 10 and a review are required");
        }
        store.suggestions.add(obj("userId", r.me.id, "productName", name, "productDescription", str(r.json, "productDescription"),
                "reviewTitle", str(r.json, "reviewTitle"), "reviewBody", str(r.json, "reviewBody"), "userProductRating", rating));
        return text(201, rating == 0 ? "Product suggestion received" : "Product and review suggestion received");
    }

    private Res reviewRequest(Req r) {
        Product p = store.products.get(nz(str(r.json, "productId")));
        if (p == null) return text(400, "Unknown product");
        String id = TimeUuid.next().toString();
        store.reviewRequests.put(id, obj("requestId", id, "productId", p.id, "productName", p.name,
                "productCategory", store.categoryPath(p.categoryId), "productImageUrl", p.imageUrl,
                "comment", nz(str(r.json, "comment")), "userId", r.me.id, "userName", fullName(r.me), "userImage", r.me.imageUrl));
        store.notifyFollowers(r.me, fullName(r.me) + " asked for reviews of " + p.name);
        return json(201, obj("status", "Success", "requestId", id));
    }

    // ---- questions and answers (E32-E38, E55)

    private Res questionList(Req r, List<Question> list) {
        return json(200, array(page(list, qn -> qn.id, q(r, "questionId")), store::questionJson));
    }

    /** The product's questions and the general questions of its category. */
    private Res productQuestions(Req r) {
        Product p = store.products.get(q(r, "productId"));
        if (p == null) return text(400, "Unknown product");
        return questionList(r, newest(store.questions.values(), qn -> p.id.equals(qn.productId) || (qn.productId == null
                && (qn.categoryId.equals(p.categoryId) || qn.categoryId.equals(store.rootCategoryId(p.categoryId))))));
    }

    /** Anonymous questions are listed on a profile only to their author. */
    private Res userQuestions(Req r) {
        String ownerId = userOrMe(r, "userId");
        return questionList(r, newest(store.questions.values(), qn -> qn.userId.equals(ownerId) && (!qn.anonymous || ownerId.equals(r.me.id))));
    }

    private Res answerList(Req r, List<Answer> list, String viewerId) {
        return json(200, array(page(list, an -> an.id, q(r, "answerId")), an -> store.answerJson(an, viewerId)));
    }

    private Res answers(Req r) {
        String questionId = q(r, "questionId");
        if (!store.questions.containsKey(questionId)) return text(400, "Unknown question");
        return answerList(r, newest(store.answers.values(), an -> an.questionId.equals(questionId)), viewer(r, "userId"));
    }

    private Res userAnswers(Req r) {
        String ownerId = userOrMe(r, "userId");
        return answerList(r, newest(store.answers.values(), an -> an.userId.equals(ownerId) && (!an.anonymous || ownerId.equals(r.me.id))),
                viewer(r, "visitorId"));
    }

    private Res ask(Req r) {
        String body = blankToNull(str(r.json, "questionBody"));
        String categoryId = nz(str(r.json, "categoryId"));
        if (body == null || !store.categories.containsKey(categoryId)) {
            return text(400, "A question and a known category are required");
        }
        Question qn = new Question();
        qn.id = TimeUuid.next().toString();
        qn.userId = r.me.id;
        qn.userName = authorName(r);
        qn.categoryId = categoryId;
        qn.body = body.trim();
        qn.anonymous = "true".equals(str(r.json, "anonymous"));
        Product p = store.products.get(nz(str(r.json, "productId")));
        qn.productId = p == null ? null : p.id;
        qn.productName = p == null ? null : p.name;
        store.questions.put(qn.id, qn);
        if (!qn.anonymous) {
            store.notifyFollowers(r.me, qn.userName + " asked: " + qn.body);
        }
        return json(201, obj("status", "Success", "questionId", qn.id));
    }

    private Res editQuestion(Req r) {
        Question qn = store.questions.get(nz(str(r.json, "questionId")));
        String body = blankToNull(str(r.json, "questionBody"));
        if (qn == null || body == null || !qn.userId.equals(r.me.id)) {
            return text(qn == null || body == null ? 400 : 403, "Only the author can edit a question, and not to empty text");
        }
        qn.body = body.trim();
        qn.categoryId = store.categories.containsKey(nz(str(r.json, "categoryId"))) ? str(r.json, "categoryId") : qn.categoryId;
        return text(200, "Updated successfully");
    }

    private Res answer(Req r) {
        Question qn = store.questions.get(nz(str(r.json, "questionId")));
        String body = blankToNull(str(r.json, "answerBody"));
        if (qn == null || body == null) return text(400, "A known question and an answer are required");
        Answer an = new Answer();
        an.id = TimeUuid.next().toString();
        an.questionId = qn.id;
        an.userId = r.me.id;
        an.userName = authorName(r);
        an.body = body.trim();
        an.anonymous = "true".equals(str(r.json, "anonymous"));
        store.answers.put(an.id, an);
        if (!qn.userId.equals(r.me.id)) {
            store.notify(qn.userId, (an.anonymous ? "Someone" : an.userName) + " answered your question: " + qn.body, "104", qn.id);
        }
        return json(201, obj("status", "Success", "answerId", an.id));
    }

    private Res editAnswer(Req r) {
        Answer an = store.answers.get(nz(str(r.json, "answerId")));
        String body = blankToNull(str(r.json, "answerBody"));
        if (an == null || body == null || !an.userId.equals(r.me.id)) {
            return text(an == null || body == null ? 400 : 403, "Only the author can edit an answer, and not to empty text");
        }
        an.body = body.trim();
        return text(200, "Updated successfully");
    }

    private Res upvoteAnswer(Req r) {
        Answer an = store.answers.get(nz(str(r.json, "answerId")));
        if (an == null) return text(404, "Answer not found");
        if (an.userId.equals(r.me.id) || !an.voters.add(r.me.id)) {
            return text(400, an.userId.equals(r.me.id) ? "You cannot upvote your own answer" : "You have already upvoted this answer");
        }
        store.users.get(an.userId).reputation++;
        store.notify(an.userId, fullName(r.me) + " upvoted your answer", "102", an.id);
        return text(200, "Upvoted");
    }

    // ---- profiles and following (E39-E47)

    private Res profile(Req r, String userId, String viewerId) {
        User u = store.users.get(userId);
        return u == null ? text(404, "User not found") : json(200, obj("profile", store.profileJson(u, viewerId)));
    }

    /** JPEG bytes, raw or as the (file) part of a multipart body; answers the image's URL as plain text. */
    private Res uploadImage(Req r) {
        byte[] image = r.raw;
        int b = r.contentType.indexOf("boundary=");
        if (r.contentType.toLowerCase().startsWith("multipart/") && b >= 0) {
            String boundary = "\r\n--" + r.contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
            String s = "\r\n" + new String(r.raw, StandardCharsets.ISO_8859_1);
            int at = s.indexOf(boundary);
            int file = s.indexOf("filename=");
            at = file > at ? s.lastIndexOf(boundary, file) : at; // the file part, else the first part
            int start = at < 0 ? -1 : s.indexOf("\r\n\r\n", at);
            int end = start < 0 ? -1 : s.indexOf(boundary, start);
            image = end < 0 ? new byte[0] : s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        }
        if (image.length == 0) return text(400, "No image received");
        String id = store.randomToken(12);
        store.images.put(id, image);
        r.me.imageUrl = "http://" + (r.host != null ? r.host : "127.0.0.1") + "/images/" + id + ".jpg";
        return text(200, r.me.imageUrl);
    }

    private Res follow(Req r, boolean follow) {
        User other = store.users.get(nz(str(r.json, "followingId")));
        if (other == null || other == r.me) return text(400, other == null ? "User not found" : "You cannot follow yourself");
        if (!follow) {
            return r.me.following.remove(other.id) ? text(200, "Unfollowed") : text(400, "You are not following this user");
        }
        if (r.me.following.add(other.id)) {
            store.notify(other.id, fullName(r.me) + " started following you", "100", r.me.id);
        }
        return text(200, "Following");
    }

    private Res followingList(Req r) {
        User u = store.users.get(userOrMe(r, "userId"));
        return u == null ? text(404, "User not found") : json(200, array(u.following, id -> store.followerJson(store.users.get(id))));
    }

    private Res userReviews(Req r) {
        String ownerId = userOrMe(r, "userId");
        List<Review> list = page(newest(store.reviews.values(), rv -> rv.userId.equals(ownerId)), rv -> rv.id, q(r, "reviewId"));
        return json(200, array(list, rv -> store.reviewJson(rv, viewer(r, "visitorId"))));
    }

    // ---- credits and notifications (E48, E49, E51, E53)

    private Res credits(Req r) {
        User u = store.users.get(userOrMe(r, "userId"));
        return u == null ? text(404, "User not found") : json(200, obj("credits", u.credits));
    }

    /** Credits are taken at once; the request stays pending (isCredited absent): nothing is paid out here. */
    private Res requestCredit(Req r) {
        String amount = nz(str(r.json, "amountRequest")).trim();
        String mobile = nz(str(r.json, "mobileNumber")).trim();
        int value = amount.matches("[0-9]{1,2}") ? Integer.parseInt(amount) : -1;
        String problem = value < 1 || value > 50 ? "Enter an amount from 1 to 50" : value > r.me.credits ? "You do not have enough credits"
                : !mobile.matches("[1-9][0-9]{9}") ? "Enter a valid 10 digit mobile number" : null;
        if (problem != null) return json(200, obj("status", "ERROR", "message", problem));
        r.me.credits -= value;
        String id = TimeUuid.next().toString();
        store.creditRequests.put(id, obj("requestId", id, "userId", r.me.id, "mobileNumber", mobile, "creditRequestAmount", amount,
                "creditedAmount", "0", "isProcessed", false, "responseMessage", "Pending"));
        store.notify(r.me.id, "Your request to redeem " + value + " credits is pending", "103", id);
        return json(200, obj("status", "Success", "message", "Redeem request submitted"));
    }

    private Res creditHistory(Req r) {
        String userId = userOrMe(r, "userId");
        return json(200, array(newest(store.creditRequests.values(), c -> c.get("userId").getAsString().equals(userId)), c -> c));
    }

    private Res notifications(Req r) {
        String userId = userOrMe(r, "userId");
        List<JsonObject> list = newest(store.notifications.values(), n -> n.get("userId").getAsString().equals(userId));
        return json(200, array(page(list, n -> n.get("notificationId").getAsString(), q(r, "notificationId")), n -> n));
    }

    /** Suggestions and contact messages: kept, answered in plain text. */
    private Res keep(Req r, List<JsonObject> into, String key, int maxLength, String problem, String thanks) {
        String value = blankToNull(str(r.json, key));
        if (value == null || value.length() > maxLength) return text(400, problem);
        JsonObject o = r.json.deepCopy();
        o.addProperty("userId", r.me.id);
        into.add(o);
        return text(200, thanks);
    }

    // ---- helpers

    /** A query value, "" when absent. */
    private static String q(Req r, String key) {
        return nz(r.query.get(key));
    }

    /** The user named by the query, else the caller. */
    private static String userOrMe(Req r, String key) {
        String v = q(r, key);
        return v.isEmpty() && r.me != null ? r.me.id : v;
    }

    /** The viewer for hitFlag: the query value, else the caller, else nobody. */
    private static String viewer(Req r, String key) {
        return blankToNull(userOrMe(r, key));
    }

    private String authorName(Req r) {
        String name = blankToNull(str(r.json, "userName"));
        return name == null ? fullName(r.me) : name.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        try {
            return Integer.parseInt(nz(str(o, key)).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    private static JsonObject error(String code, String description) {
        return obj("error", code, "error_description", description);
    }

    private static Res json(int code, JsonElement body) {
        return new Res(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Res text(int code, String body) {
        return new Res(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** key=value pairs; query values are trimmed (API.md E47) and keep '+' (they come unencoded, API.md 0.5). */
    private static void pairs(String s, boolean form, Map<String, String> into) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq), form), decode(pair.substring(eq + 1), form));
            }
        }
    }

    /** Percent-decoding of raw octets (the server hands them over as ISO-8859-1) to UTF-8 text. */
    static String decode(String s, boolean form) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            int hi = i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1;
            int lo = i + 2 < in.length ? Character.digit(in[i + 2], 16) : -1;
            if (in[i] == '%' && hi >= 0 && lo >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else {
                out.write(form && in[i] == '+' ? ' ' : in[i]);
            }
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return form ? text : text.trim();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
