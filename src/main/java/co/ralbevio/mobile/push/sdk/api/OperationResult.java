package co.ralbevio.mobile.push.sdk.api;

import co.ralbevio.mobile.push.sdk.util.HttpHelper;

/**
 * Outcome of a server call: success, the HTTP response (null when none came) and any result data.
 */
public class OperationResult {

    private final boolean success;
    private final HttpHelper.Response response;
    private final Object data;

    public OperationResult(boolean success, HttpHelper.Response response, Object data) {
        this.success = success;
        this.response = response;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public HttpHelper.Response getResponse() {
        return response;
    }

    public Object getData() {
        return data;
    }
}
