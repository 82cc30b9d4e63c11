package com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto;

import java.io.Serializable;

/**
 * One answer the user picked for a symptom question; same JSON keys as the profile copy.
 */
public class covidAnswers implements Serializable {

    private int answerId;

    private String answerName;

    public int getAnswerId() {
        return answerId;
    }

    public String getAnswerName() {
        return answerName;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }
}
