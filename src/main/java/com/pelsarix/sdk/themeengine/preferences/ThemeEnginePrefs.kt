/*
 * Defines the string keys under which the theme preference classes store their values, plus a
 * preferences name.
 */
package com.pelsarix.sdk.themeengine.preferences

/**
 * Color keys hold decimal strings of Int colors. Renaming any key leaves values saved under the
 * old name unreadable.
 */
const val COLOR_ENGINE_KEY_COLOR_PRIMARY = "color-engine-primary-color"
const val COLOR_ENGINE_KEY_COLOR_ON_PRIMARY = "color-engine-on-primary-color"
const val COLOR_ENGINE_KEY_COLOR_TOOLBAR_BACKGROUND = "color-engine-toolbar-background"
const val COLOR_ENGINE_KEY_COLOR_TOOLBAR_TITLE = "color-engine-toolbar-title-color"
const val COLOR_ENGINE_KEY_COLOR_TOOLBAR_ICONS = "color-engine-toolbar-icons-color"
const val COLOR_ENGINE_KEY_COLOR_BACKGROUND = "color-engine-background-color"
const val COLOR_ENGINE_KEY_COLOR_ON_BACKGROUND = "color-engine-on-background-color"
/**
 * Status and navigation bar keys each pair a color key with a dark-icons flag key.
 */
const val COLOR_ENGINE_KEY_COLOR_STATUS_BAR = "color-engine-status-bar-color"
const val COLOR_ENGINE_KEY_COLOR_STATUS_BAR_ICONS_DARK = "color-engine-status-bar-color-icons-dark"
const val COLOR_ENGINE_KEY_COLOR_NAVIGATION_BAR = "color-engine-navigation-bar-color"
const val COLOR_ENGINE_KEY_COLOR_NAVIGATION_BAR_ICONS_DARK = "color-engine-navigation-bar-color-icons-dark"
/**
 * Font keys hold raw font-name strings.
 */
const val COLOR_ENGINE_KEY_LIGHT_FONT = "color-engine-light-font"
const val COLOR_ENGINE_KEY_REGULAR_FONT = "color-engine-regular-font"
const val COLOR_ENGINE_KEY_MEDIUM_FONT = "color-engine-medium-font"
const val COLOR_ENGINE_PREFS_NAME = "color-engine-prefs"
/**
 * Button keys hold floats, and -1f is read back as absent.
 */
const val COLOR_ENGINE_KEY_BUTTON_CORNER_RADIUS = "color-engine-button-corner-radius"
const val COLOR_ENGINE_KEY_BUTTON_HEIGHT = "color-engine-button-height"
