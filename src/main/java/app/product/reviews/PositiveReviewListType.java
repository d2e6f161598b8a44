package app.product.reviews;

import java.util.List;

import app.model.Review;

import d.g.d.c.a_2;

// Carries the generic list type for JSON parsing
class PositiveReviewListType extends a_2<List<Review>> {
}
