/*
 * Mutable holder for one question string and its list of option strings; getQuestion and
 * setQuestion work on the field qusetion.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import java.util.List;

public class LocationHistory {
   private String qusetion;
    private List<String> options;

    public List<String> getOptions() {
        return options;
    }

    public String getQuestion() {
        return qusetion;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setQuestion(String qusetion) {
        this.qusetion = qusetion;
    }
}
