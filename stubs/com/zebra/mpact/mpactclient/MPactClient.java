/*
 * Stand-in for Zebra's MPact client library (com.zebra.mpact.mpactclient, a vendor SDK not served
 * by any Maven repository here). On a Zebra device the MPact service assigns the client id; here
 * it is whatever setClientID was given, and null (no Zebra client) until then.
 */
package com.zebra.mpact.mpactclient;

import android.content.Context;

public class MPactClient {

    private static MPactClient instance;

    private String clientId;

    public static synchronized MPactClient getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new MPactClient();
        }
        return instance;
    }

    public String getClientID() {
        return clientId;
    }

    public void setClientID(String clientId) {
        this.clientId = clientId;
    }
}
