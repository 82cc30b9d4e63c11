/*
 * Serializable holder for one COVID symptom entry: its numeric id and name, the chosen scale, and
 * a duration with a duration code, plus a list of covidAnswers. Each field is set separately
 * through a setter with no validation.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto;

import com.obtelin.patientAppAAR.screenModules.profile.model.remote.covidAnswers;

import java.io.Serializable;
import java.util.List;

public class CovidSymptomDto implements Serializable {

    /**
     * Stored and returned by reference, so a caller who changes the list after setAnswerList also
     * changes this object's list. Java serialization of this object also needs every element to be
     * serializable.
     */
    private List<covidAnswers> answerList;

    private int covidId;

    private String covidName;

    private String scale;

    private String duration;

    private String durationCode;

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
