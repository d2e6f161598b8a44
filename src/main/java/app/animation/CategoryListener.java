/*
 * Declares no methods, and CategoryFetchTask casts its instance to RecentReviewCallback.
 */
package app.animation;

public interface CategoryListener {
}
