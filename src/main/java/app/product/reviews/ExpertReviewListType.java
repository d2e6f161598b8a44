package app.product.reviews;

import java.util.List;

import app.model.Review;

import com.google.gson.reflect.TypeToken;

// Carries the generic list type for JSON parsing
class ExpertReviewListType extends TypeToken<List<Review>> {
}
