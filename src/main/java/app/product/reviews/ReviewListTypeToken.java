/*
 * Subclasses Gson's TypeToken so getType() yields List<Review>; the task argument is unused.
 */
package app.product.reviews;

import app.model.Review;

import java.util.List;

public class ReviewListTypeToken extends com.google.gson.reflect.TypeToken<List<Review>> {

    public ReviewListTypeToken(AverageReviewFragment.LoadReviewsTask task) {
    }
}
