package com.obtelin.patientAppAAR.commons.data.local;

import com.obtelin.patientAppAAR.constants.Constants;

import java.io.Serializable;

/**
 * Body and reply of sendPatientVideoUrls, and the payload of consult-status pushes and of the
 * "Obtelin" broadcast. The JSON keys are the field names.
 */
public class ConsultStatus implements Serializable {

    private String consultStatus;
    private String appt_Id;
    private int apiKey;
    private String sessionId;
    private String tokenId;
    private String doctorId;
    private String obtelinId;
    private String patientPartyId;
    private String patientName;
    private String instituteId;
    private Constants.SvrResp sRsp;

    public String getConsultStatus() {
        return consultStatus;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }

    public String getAppt_Id() {
        return appt_Id;
    }

    public void setAppt_Id(String appt_Id) {
        this.appt_Id = appt_Id;
    }

    public int getApiKey() {
        return apiKey;
    }

    public void setApiKey(int apiKey) {
        this.apiKey = apiKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getObtelinId() {
        return obtelinId;
    }

    public void setObtelinId(String obtelinId) {
        this.obtelinId = obtelinId;
    }

    public String getPatientPartyId() {
        return patientPartyId;
    }

    public void setPatientPartyId(String patientPartyId) {
        this.patientPartyId = patientPartyId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public Constants.SvrResp getsRsp() {
        return sRsp;
    }

    public void setsRsp(Constants.SvrResp sRsp) {
        this.sRsp = sRsp;
    }
}
