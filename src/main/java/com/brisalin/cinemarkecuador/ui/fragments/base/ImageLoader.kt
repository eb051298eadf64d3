/*
 * Declares one contract for showing an image in an ImageView from a file, a string or a resource
 * id.
 */
package com.brisalin.cinemarkecuador.ui.fragments.base

import android.widget.ImageView
import java.io.File

interface ImageLoader{

    fun load(imageView: ImageView, image: File)
    fun load(imageView: ImageView, image: String)
    fun load(imageView: ImageView, placeholderResourceId: Int)

}
