/*
 * The HTTP verbs a Request can carry; only GET makes Request.url() add the query parameters.
 */
package com.pelsarix.sdk;

enum RequestMethod {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH
}
