/*
 * Mutable description of an HTTP call, built with chained setters: method, base URL, optional
 * path, headers, query parameters, multipart files and a byte body. The header, query and file
 * maps are created lazily on first access, and the query and file maps keep insertion order. url()
 * joins the base URL and path and, for GET only, encodes the query parameters onto it; other
 * methods get the joined URL unchanged.
 */
package com.pelsarix.sdk;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Request {

    // Class members

    private Map<String, String> headers;
    private RequestMethod method;
    private Map<String, String> queryParameters;
    private Map<String, File> fileParameters;
    private String path;
    private String url;
    private byte[] body;

    // Constructors

    Request(RequestMethod httpMethod, String url) {
        // Both setters reject null, so every Request has a method and a base URL, while the path
        // stays null until it is set.
        requestMethod(httpMethod);
        url(url);
    }

    Request(RequestMethod httpMethod, String url, String path) {
        this(httpMethod, url);
        path(path);
    }

    // API

    String baseUrl() {
        return url;
    }

    byte[] body() {
        return body;
    }

    boolean containsBody() {
        // False both when no body is set and for an empty array, which body(byte[]) never stores
        // anyway.
        return body != null && body.length != 0;
    }

    Request addHeader(String name, String value) {
        headers().put(name, value);
        return this;
    }

    Request addHeaders(Map<String, String> headers) {
        headers().putAll(headers);
        return this;
    }

    Request body(byte[] body) {
        // An empty array is ignored and leaves any earlier body in place; the array is stored
        // without copying and must not be null, because its length is read.
        if (body.length == 0) return this;
        this.body = body;
        return this;
    }

    Request file(String key, File file) {
        files().put(key, file);
        return this;
    }

    Map<String, File> files() {
        if (fileParameters == null) {
            fileParameters = new LinkedHashMap<>();
        }
        return fileParameters;
    }

    boolean hasFiles() {
        return !CollectionUtils.empty(fileParameters);
    }

    Map<String, String> headers() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    RequestMethod httpMethod() {
        return method;
    }

    Request param(String name, String value) {
        params().put(name, value);
        return this;
    }

    Map<String, String> params() {
        if (queryParameters == null) {
            queryParameters = new LinkedHashMap<>();
        }
        return queryParameters;
    }

    Request params(Map<String, String> queryParameters) {
        // Replaces the lazily created map with the caller's own, so later param() calls write into
        // that map; passing null makes params() start a fresh one.
        this.queryParameters = queryParameters;
        return this;
    }

    Request path(String path) {
        this.path = path;
        return this;
    }

    String path() {
        return path;
    }

    Request requestMethod(RequestMethod httpMethod) {
        if (httpMethod == null) throw new IllegalArgumentException("Invalid HTTP Method");
        this.method = httpMethod;
        return this;
    }

    Request url(String url) {
        if (url == null) throw new IllegalArgumentException("Invalid URL");
        this.url = url;
        return this;
    }

    String url() {
        String emptyIfNullPath = StringUtils.emptyIfNull(path);
        // For example, a base of "base/" with path "images" gives "base/images", and a GET then
        // has its query parameters encoded onto that string.
        String composedUrl = url + emptyIfNullPath;
        return RequestMethod.GET.equals(method) ? HttpUtils.urlEncode(composedUrl, queryParameters, true) : composedUrl;
    }

    @Override
    public String toString() {
        // The file parameters are not included in this text.
        return "Request{" +
                "method=" + method +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", headers=" + headers +
                ", queryParameters=" + queryParameters +
                ", body=" + Arrays.toString(body) +
                '}';
    }
}
