/*
 * Holds one question with its answer, question type, choice flag and link, mostly as getter and
 * setter pairs.
 */
package com.dallarel.app.bean.im;

public class QuestionData {

    private long QuestionId;
    
    private String Question;
    
    private String Answer; 
   
    private String QuestionType;
    
    private boolean IsChoice;
    
    private String QuestionUrl;

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
    }

    public String getQuestion() {
        // Replaces each newline with a space on every read, while the stored field keeps the
        // original text. A null Question makes this throw NullPointerException.
        return Question.replace("\n", " ");
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public boolean isChoice() {
        return IsChoice;
    }

    public void setIsChoice(boolean isChoice) {
        IsChoice = isChoice;
    }

    public String getQuestionUrl() {
        return QuestionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        QuestionUrl = questionUrl;
    }

    @Override
    public String toString() {
        // Prints the raw Question field with its newlines, not the space-joined form that
        // getQuestion returns.
        final StringBuilder builder = new StringBuilder();
        builder.append("QuestionData{");
        builder.append("QuestionId=").append(QuestionId);
        builder.append(", Qustion='").append(Question).append('\'');
        builder.append(", Answer='").append(Answer).append('\'');
        builder.append(", QuestionType='").append(QuestionType).append('\'');
        builder.append(", IsChoice=").append(IsChoice);
        builder.append(", QuestionUrl='").append(QuestionUrl).append('\'');
        builder.append('}');
        return builder.toString();
    }

}
