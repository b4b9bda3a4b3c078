package com.pelsarix.sdk;

import java.net.URI;

/**
 * A Sentry DSN, "scheme://publicKey[:secretKey]@host[:port]/[path/]projectId", read into its keys
 * and the store endpoint events are posted to. A DSN without a public key or project id throws
 * InvalidDsnException.
 */
final class Dsn {
    private final String publicKey;
    private final String secretKey;
    private final URI sentryUri;

    Dsn(String dsn) {
        try {
            URI uri = new URI(dsn);
            String userInfo = uri.getUserInfo();
            if (userInfo == null || userInfo.isEmpty()) {
                throw new IllegalArgumentException("Invalid DSN: No public key provided.");
            }
            String[] keys = userInfo.split(":", -1);
            publicKey = keys[0];
            if (publicKey.isEmpty()) {
                throw new IllegalArgumentException("Invalid DSN: No public key provided.");
            }
            secretKey = keys.length > 1 ? keys[1] : null;
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            int projectIdStart = path.lastIndexOf('/') + 1;
            String projectId = path.substring(projectIdStart);
            if (projectId.isEmpty()) {
                throw new IllegalArgumentException("Invalid DSN: A Project Id is required.");
            }
            String pathPrefix = path.substring(0, projectIdStart);
            sentryUri = new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(),
                    pathPrefix + "api/" + projectId + "/store/", null, null);
        } catch (Exception e) {
            throw new InvalidDsnException(dsn, e);
        }
    }

    String getPublicKey() {
        return publicKey;
    }

    String getSecretKey() {
        return secretKey;
    }

    URI getSentryUri() {
        return sentryUri;
    }
}
