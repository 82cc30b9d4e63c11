package co.ralbevio.mobile.push.sdk;

import android.net.Uri;

import co.ralbevio.mobile.push.sdk.api.Endpoint;

/**
 * Base of the SDK's server URL builders: the configured endpoint plus path segments.
 */
public class MceServerUrl {

    public String getBaseUrl() {
        return Endpoint.getInstance().getEndpoint();
    }

    /**
     * baseUrl/segment/segment..., each segment URL-encoded.
     */
    public String buildUrl(String baseUrl, String... segments) {
        StringBuilder url = new StringBuilder(trimSlash(baseUrl));
        for (String segment : segments) {
            url.append('/').append(Uri.encode(segment));
        }
        return url.toString();
    }

    /**
     * Like buildUrl, with segments taken as given: empty ones are left out and one that starts
     * with '?' is appended as the query.
     */
    public String buildPath(String baseUrl, String... segments) {
        StringBuilder url = new StringBuilder(trimSlash(baseUrl));
        for (String segment : segments) {
            if (segment == null || segment.isEmpty()) {
                continue;
            }
            if (!segment.startsWith("?")) {
                url.append('/');
            }
            url.append(segment);
        }
        return url.toString();
    }

    private static String trimSlash(String baseUrl) {
        String base = baseUrl == null ? "" : baseUrl;
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
