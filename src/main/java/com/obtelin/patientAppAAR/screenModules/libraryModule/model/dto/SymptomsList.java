/*
 * Wraps a single string stored in atv and read and written through getSymptomsType and
 * setSymptomsType.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto;

public class SymptomsList {

    String atv;

    public String getSymptomsType() {
        return atv;
    }

    public void setSymptomsType(String atv) {
        this.atv = atv;
    }
}
