package app.product.reviews;

import app.model.Question;

import java.util.List;

/**
 * Fixes List<Question> as the superclass type argument, which stays readable at runtime in a
 * subclass.
 */
public class QuestionListTypeToken extends d.g.d.c.a_2<List<Question>> {

    public QuestionListTypeToken(QuestionAnswerFragment.LoadQuestionsTask task) {
    }
}
