/*
 * Reads the system property at every call, so setting or clearing it takes effect on the next
 * request without a restart.
 */
package com.eltator.mobile.net.net;

/**
 * Points every request of the SDK at one server when the Java system property
 * {@code eltator.server} is set (for example {@code http://127.0.0.1:8089}): the scheme, host and
 * port of a URL are replaced by that address, its path and query are kept. When the property is
 * unset or empty, URLs stay as written.
 */
public final class ServerAddress {
    public static final String PROPERTY = "eltator.server";

    private ServerAddress() {
    }

    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        // The rest starts at the first '/' after the host, or at '?' when that comes earlier: for
        // a host followed by "?r=/x", the slash inside the query is not taken for the path.
        int pathStart = url.indexOf('/', scheme + 3);
        int queryStart = url.indexOf('?', scheme + 3);
        if (pathStart < 0 || (queryStart >= 0 && queryStart < pathStart)) {
            pathStart = queryStart;
        }
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        String base = server.trim();
        // Trailing slashes are cut, so the base plus a rest that starts with '/' never gives "//";
        // a URL with neither path nor query maps to the server value alone.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + rest;
    }
}
