/*
 * Gson type token for List<Answer>; its constructor ignores the task argument.
 */
package app.listeners;

import com.org.xperto.activities.UserAnswerActivity;

import java.util.List;

import app.model.Answer;

public class UserAnswerTypeToken extends com.google.gson.reflect.TypeToken<List<Answer>>
{
    public UserAnswerTypeToken(UserAnswerActivity.LoadAnswersTask loadanswerstask)
    {
    }
}
