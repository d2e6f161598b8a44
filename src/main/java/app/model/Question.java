/*
 * Represents a question asked about a product, read from and written to JSON through Gson. It
 * holds the body and id, the asker's id and name, the product id and name, a category id, an
 * answer count and an anonymous flag. Every field has both a getter and a setter, so a caller can
 * build a new question field by field before sending it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Question implements Serializable {

	@SerializedName("questionBody")
	public String questionBody;

	/**
	 * Primitive, so a missing key gives 0; setAnswerCount replaces the value rather than adding to
	 * it.
	 */
	@SerializedName("answerCount")
	public int answerCount;

	@SerializedName("productName")
	public String productName;

	@SerializedName("userName")
	public String userName;

	@SerializedName("productId")
	public String productId;

	@SerializedName("questionId")
	public String questionId;

	/**
	 * False unless the JSON or setAnonymous sets it.
	 */
	@SerializedName("anonymous")
	public boolean anonymous;

	@SerializedName("userId")
	public String userId;

	@SerializedName("categoryId")
	public String categoryId;

	public boolean isAnonymous(){
		return anonymous;
	}

	public int getAnswerCount(){
		return answerCount;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setQuestionBody(String questionBody){
		this.questionBody = questionBody;
	}

	public void setQuestionId(String questionId){
		this.questionId = questionId;
	}

	public String getQuestionBody(){
		return questionBody;
	}

	public String getQuestionId(){
		return questionId;
	}

	public String getUserId(){
		return userId;
	}

	public String getUserName(){
		return userName;
	}

	public String getProductId(){
		return productId;
	}

	public String getProductName(){
		return productName;
	}

	public void setAnonymous(boolean anonymous){
		this.anonymous = anonymous;
	}

	public void setProductId(String productId){
		this.productId = productId;
	}

	public void setProductName(String productName){
		this.productName = productName;
	}
	public void setUserId(String userId){
		this.userId = userId;
	}
	public void setUserName(String userName){
		this.userName = userName;
	}
	public void setAnswerCount(int count){
		this.answerCount = count;
	}

	public void setCategoryId(String categoryId){
		this.categoryId = categoryId;
	}

	@Override
 	public String toString(){
		// Debug string built from seven fields, without the product id and name.
		return "ClassPojo [anonymous = "+anonymous+", answerCount = "+answerCount+", questionBody = "+questionBody+", questionId = "+questionId+", userId = "+userId+", categoryId = "+categoryId+", userName = "+userName+"]";
	}
}
