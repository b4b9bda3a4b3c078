/*
 * Messages that can produce a disabled copy of themselves.
 */
package com.pelsarix.sdk;

interface DisabledMessage {
    ChatMessage disabled();
}
