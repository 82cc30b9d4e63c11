package com.obtelin.patientAppAAR.commons;

/**
 * A news push ("newstrack" data key): the message shown and an optional link opened on tap.
 */
public class NewsDto {

    private String message;
    private String link;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
