/*
 * Holds one answer to a question, read from and written to JSON through Gson, with each field
 * bound to the key in its annotation. Getters exist for most fields. Only the answer body, helpful
 * count and hitFlag have setters, so these are the values meant to change through methods after
 * parsing; every field is still public.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer implements Serializable {

    /**
     * Like hitFlag, this is a primitive boolean, so it reads false when the JSON leaves the key
     * out.
     */
    @SerializedName("anonymous")
    public boolean anonymous;

    @SerializedName("questionId")
    public String questionId;

    @SerializedName("questionBody")
    public String questionBody;

    @SerializedName("userId")
    public String userId;

    @SerializedName("answerBody")
    public String answerBody;

    @SerializedName("userName")
    public String userName;

    @SerializedName("answerId")
    public String answerId;

    /**
     * Primitive int, so a missing "helpful" key leaves it 0 after Gson parsing.
     */
    @SerializedName("helpful")
    public int helpful;

    @SerializedName("hitFlag")
    public boolean hitFlag;

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getAnswerBody() {
        return answerBody;
    }

    public String getAnswerId() {
        return answerId;
    }

    public int getHelpful() {
        return helpful;
    }

    public String getQuestionBody() {
        return questionBody;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHitFlag() {
        return hitFlag;
    }

    @Override
    public String toString(){
        return "ClassPojo [anonymous = "+anonymous+", questionId = "+questionId+", userId = "+userId+", answerBody = "+answerBody+", userName = "+userName+", answerId = "+answerId+", helpful = "+helpful+"]";
    }

    public void setAnswerBody(String answerBody){
        this.answerBody = answerBody;
    }

    public void setHelpful(int helpful){
        this.helpful = helpful;
    }
    public void setHitFlag(boolean hitFlag){
        this.hitFlag = hitFlag;
    }
}
