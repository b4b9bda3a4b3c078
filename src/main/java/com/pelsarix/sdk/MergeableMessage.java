/*
 * Contract for a chat message that combines itself with another, given as right.
 */
package com.pelsarix.sdk;

interface MergeableMessage {

    ChatMessage merge(ChatMessage right);
}
