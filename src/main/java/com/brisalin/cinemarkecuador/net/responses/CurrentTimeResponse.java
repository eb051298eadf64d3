/*
 * Holds the time string from the JSON key time_now, unparsed.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.google.gson.annotations.Expose;

public class CurrentTimeResponse extends BaseResponse {
        @Expose
        public String time_now;
}
