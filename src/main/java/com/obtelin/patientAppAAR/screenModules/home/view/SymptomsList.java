/*
 * Holds a single symptom type string with a plain getter and setter.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

class SymptomsList {
    String symptomsType;

    public String getSymptomsType() {
        return symptomsType;
    }

    public void setSymptomsType(String symptomsType) {
        this.symptomsType = symptomsType;
    }
}
