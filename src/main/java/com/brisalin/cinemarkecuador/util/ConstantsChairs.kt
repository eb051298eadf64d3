/*
 * Declares one shared seat-state code, exposed through a companion object.
 */
package com.brisalin.cinemarkecuador.util

interface ConstantsChairs {
    companion object {
        const val CHAIR_NOT_AVAILABLE = 7
    }
}
