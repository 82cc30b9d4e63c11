/*
 * Plain mutable holder for five string values tied to an appointment and a clinic; each getter
 * returns exactly what its matching setter last stored, with no checks or conversion.
 */
package com.obtelin.patientAppAAR.screenModules.home.model.remote;

public class ConnectionStatus {
    /**
     * All five fields start as null, and each stays null until its setter is called.
     */
    private String apptId,clinicId,connectionStatus,consultStatus,response;

    public String getApptId() {
        return apptId;
    }

    public String getClinicId() {
        return clinicId;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public String getConsultStatus() {
        return consultStatus;
    }

    public String getResponse() {
        return response;
    }

    public void setApptId(String apptId) {
        this.apptId = apptId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
