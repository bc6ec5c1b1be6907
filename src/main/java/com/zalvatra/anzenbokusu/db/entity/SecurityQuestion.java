package com.zalvatra.anzenbokusu.db.entity;

/**
 * Security question and its answer. Not a table: stored as Gson JSON in the preference
 * "security_question" (SetSecurityQuestionActivity), read back to verify a forgotten password
 * (BasePasswordActivityN).
 */
public class SecurityQuestion {

    private String question;
    private String answer;

    public SecurityQuestion(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public SecurityQuestion() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
