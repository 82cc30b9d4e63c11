/*
 * Pairs one question with its list of answer options; the field named qusetion backs getQuestion
 * and setQuestion.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto;

import java.util.List;

public class LocationHistory {

    private String qusetion;

    private List<String> options;

    public List<String> getOptions() {
        return options;
    }

    public String getQuestion(){return qusetion;}

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setQuestion(String qusetion){this.qusetion=qusetion;}


}
