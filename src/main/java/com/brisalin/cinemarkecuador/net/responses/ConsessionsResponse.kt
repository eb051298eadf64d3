/*
 * Holds the concession items list that a concessions response fills in.
 */
package com.brisalin.cinemarkecuador.net.responses

import com.brisalin.cinemarkecuador.domain.Concession

class ConsessionsResponse {
    lateinit var ConcessionItems: ArrayList<Concession>;
}
