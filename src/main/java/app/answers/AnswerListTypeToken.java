/*
 * Carries the generic type List<Answer> so Gson can deserialize answer arrays.
 */
package app.answers;

import app.model.Answer;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AnswerListTypeToken extends TypeToken<List<Answer>> {
}
