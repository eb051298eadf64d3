/*
 * Builds a concession image address by appending the id and .jpg to a fixed base path.
 */
package com.brisalin.cinemarkecuador.util

class ImageConcessionUtils {
    companion object {
        /**
         * for concessions/co/
         */

    fun getImage(id: String) ="https://images-dev.example/concessions/co/"+"$id.jpg"
}
}
