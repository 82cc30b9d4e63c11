/*
 * Serializable mutable holder for one symptom entry: a numeric id, a name, and scale, duration and
 * duration code as strings, plus a list of covidAnswers. Setters store values as given and getters
 * return them unchanged.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import com.obtelin.patientAppAAR.screenModules.profile.model.remote.covidAnswers;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * serializing succeeds only if the stored answer list and its elements are serializable too.
 */
public class CovidSymptomDto implements Serializable {
    private String covidName,durationCode;
    /**
     * Defaults to 0 when never set.
     */
    private int covidId;
    private String scale,duration;
    private List<covidAnswers> answerList;

    public List<covidAnswers> getAnswerList() {
        return answerList;
    }

    public int getCovidId() {
        return covidId;
    }

    public String getCovidName() {
        return covidName;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationCode() {
        return durationCode;
    }

    public String getScale() {
        return scale;
    }

    public void setAnswerList(List<covidAnswers> answerList) {
        this.answerList = answerList;
    }

    public void setCovidId(int covidId) {
        this.covidId = covidId;
    }

    public void setCovidName(String covidName) {
        this.covidName = covidName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationCode(String durationCode) {
        this.durationCode = durationCode;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
