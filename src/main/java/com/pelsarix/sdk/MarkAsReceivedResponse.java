/*
 * Response type with no fields, so a parsed body carries no data.
 */
package com.pelsarix.sdk;

final class MarkAsReceivedResponse {
}
