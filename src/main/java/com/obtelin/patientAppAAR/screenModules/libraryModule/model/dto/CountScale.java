/*
 * Holds a symptom's scale value and duration type as strings, with plain getters and setters.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto;

public class CountScale {


    /**
     * Marked transient, so serializers that honor the modifier leave it out while scaleValue and
     * durationType are written.
     */
    private transient String symptom;
    private String scaleValue;
    private String durationType;

    public String getDurationType() {
        return durationType;
    }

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
