package com.pelsarix.sdk

/**
 * Marks a Pager SDK helper that host apps must not call.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class InternalPagerApi
