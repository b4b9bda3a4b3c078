/*
 * Callback that receives the URL of an image to be opened.
 */
package com.pelsarix.sdk

interface OpenImageListener {
    fun onImageOpen(imageURL: String)
}
