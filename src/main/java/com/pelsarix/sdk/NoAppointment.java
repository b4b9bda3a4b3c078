/*
 * UAppointment implementation that adds no members of its own.
 */
package com.pelsarix.sdk;

final class NoAppointment implements UAppointment {
}
