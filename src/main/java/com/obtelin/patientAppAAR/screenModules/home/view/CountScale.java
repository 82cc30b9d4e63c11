/*
 * Mutable holder for three strings, each with a plain getter and setter.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

public class CountScale {

    private String scaleValue,durationType;


    public String getDurationType() {
        return durationType;
    }

    /**
     * Marked transient, so serializers that honor the modifier drop symptom while keeping
     * scaleValue and durationType.
     */
    private transient String symptom;

    public String getScaleValue() {
        return scaleValue;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public void setScaleValue(String scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }
}
