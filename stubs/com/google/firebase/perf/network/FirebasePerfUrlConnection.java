// Stand-in for Firebase Performance Monitoring's URLConnection wrapper (the performance service is
// not usable here): instrument hands the connection back unchanged, so requests run as plain
// URLConnections without timing being recorded.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
