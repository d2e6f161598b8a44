/*
 * Gson TypeToken subclass recording List<Question>, so fetched question JSON deserializes into a
 * typed list.
 */
package app.listeners;

import app.model.Question;

import com.org.xperto.activities.UserQuestionActivity;

import java.util.List;

public class UserQuestionListToken extends com.google.gson.reflect.TypeToken<List<Question>>{
    public UserQuestionListToken(UserQuestionActivity.QuestionFetchTask questionFetchTask) {
    }
}
