/*
 * Declares a purchase-flow concessions contract: observable concession tabs and an order result
 * code, loading concessions for a chosen FilmByCity and optional location, submitting
 * ConcessionRequest items as an order, and a near-theater flag.
 */
package com.brisalin.cinemarkecuador.model.concessions

import androidx.lifecycle.MutableLiveData
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.util.GPSTracker
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponseOrder
import com.garnolix.ckc.domain.request.ConcessionRequest

interface ConcessionsInPurchaseRepository{

	fun getConcessionTab(): MutableLiveData<List<ConcessionTab>>
	fun getResultRequest(): MutableLiveData<CodeResponseOrder>
	fun loadConcessions(mFilmSelected: FilmByCity, mLocation: GPSTracker?)
	fun orderConcession(concessions: ArrayList<ConcessionRequest>)
	fun getTheaterIfNear() : Boolean

	}
