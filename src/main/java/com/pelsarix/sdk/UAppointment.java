/*
 * Empty marker interface: it declares no methods and only groups the types that implement it.
 */
package com.pelsarix.sdk;

interface UAppointment {

}
