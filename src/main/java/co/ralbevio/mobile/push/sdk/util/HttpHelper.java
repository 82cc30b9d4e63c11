package co.ralbevio.mobile.push.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * JSON requests to the push server.
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int TIMEOUT = 30000;

    public static Response postJson(String url, String json) throws IOException {
        return sendJson(url, "POST", json);
    }

    public static Response putJson(String url, String json) throws IOException {
        return sendJson(url, "PUT", json);
    }

    public static Response sendJson(String url, String method, String json) throws IOException {
        Logger.v(TAG, method + " " + url + ": " + json, "Http");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            if (json != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes(UTF8));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                body = new String(bytes.toByteArray(), UTF8);
            }
            Response response = new Response(code, connection.getResponseMessage(), body);
            Logger.v(TAG, method + " " + url + " -> " + response, "Http");
            return response;
        } finally {
            connection.disconnect();
        }
    }

    public static class Response {

        private final int httpResponseCode;
        private final String httpResponseMessage;
        private final String responseMessage;

        public Response(int httpResponseCode, String httpResponseMessage, String responseMessage) {
            this.httpResponseCode = httpResponseCode;
            this.httpResponseMessage = httpResponseMessage;
            this.responseMessage = responseMessage;
        }

        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        /**
         * The HTTP status text, e.g. "Bad Request".
         */
        public String getHttpResponseMessage() {
            return httpResponseMessage;
        }

        /**
         * The response body ("" when empty).
         */
        public String getResponseMessage() {
            return responseMessage;
        }

        @Override
        public String toString() {
            return httpResponseCode + " " + httpResponseMessage + ": " + responseMessage;
        }
    }
}
