/*
 * Passes film image values through with a placeholder for missing ones, and builds concession
 * image addresses whose version parameter changes only once per hour.
 */
package com.brisalin.cinemarkecuador.util

import java.util.Calendar

class ImageFilmsUtil {
    companion object {
        @JvmStatic
        fun buildURLImage(imagePicture:String?) :String?{
            // Null or blank input gives "--"; any other value is returned unchanged.
            if(imagePicture ==null || imagePicture.isBlank()) {
                return "--";
            }else {
                return imagePicture
            }
        }

        @JvmStatic
        fun buildURLImagConcessions(concessionId: String?)=
            String.format("%s%s.jpg?version=%s",
                "https://images-prod.example/concessions/co/",
                concessionId,
                generatorTimeLong())

        /**
         * Rounds current epoch milliseconds down to the hour, e.g. 7,250,000 becomes 7,200,000.
         */
        private fun generatorTimeLong() =
            (Math.floor(Calendar.getInstance().time.time.div(3600000.toDouble())) * 3600000).toLong()
    }
}
