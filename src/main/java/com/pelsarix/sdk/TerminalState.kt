/*
 * Declares an interface with no members, so types can implement it as a marker.
 */
package com.pelsarix.sdk

interface TerminalState
