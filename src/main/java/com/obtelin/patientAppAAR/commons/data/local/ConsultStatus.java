package com.obtelin.patientAppAAR.commons.data.local;

import com.obtelin.patientAppAAR.constants.Constants;

/**
 * Status of one video consultation, as the server sends it in a push message and in the reply of
 * the video url poll; the poll request carries instituteId and appt_Id.
 */
public class ConsultStatus {
    private String appt_Id;
    private String instituteId;
    private String consultStatus;
    private String sessionId;
    private String tokenId;
    private int apiKey;
    private String doctorId;
    private String obtelinId;
    private String patientPartyId;
    private String patientName;
    private Constants.SvrResp sRsp;

    public String getAppt_Id() { return appt_Id; }
    public void setAppt_Id(String appt_Id) { this.appt_Id = appt_Id; }
    public String getInstituteId() { return instituteId; }
    public void setInstituteId(String instituteId) { this.instituteId = instituteId; }
    public String getConsultStatus() { return consultStatus; }
    public void setConsultStatus(String consultStatus) { this.consultStatus = consultStatus; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public int getApiKey() { return apiKey; }
    public void setApiKey(int apiKey) { this.apiKey = apiKey; }
    public String getDoctorId() { return doctorId; }
    public void setDoctorId(String doctorId) { this.doctorId = doctorId; }
    public String getObtelinId() { return obtelinId; }
    public void setObtelinId(String obtelinId) { this.obtelinId = obtelinId; }
    public String getPatientPartyId() { return patientPartyId; }
    public void setPatientPartyId(String patientPartyId) { this.patientPartyId = patientPartyId; }
    public String getPatientName() { return patientName; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public Constants.SvrResp getsRsp() { return sRsp; }
    public void setsRsp(Constants.SvrResp sRsp) { this.sRsp = sRsp; }
}
