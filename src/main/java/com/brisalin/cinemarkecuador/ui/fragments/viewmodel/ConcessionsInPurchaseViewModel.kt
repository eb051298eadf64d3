/*
 * Serves the concessions step of a ticket purchase by passing each call to a repository that
 * setRepository creates from the API and a shopping cart processor. setRepository must be called
 * first, because the lateinit repository field is unset until then and any earlier access throws.
 * The calls cover loading the tabs for the chosen film, reading them back as LiveData, placing an
 * order, and exposing the order result code through getResult.
 */
package com.brisalin.cinemarkecuador.ui.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.model.concessions.ConcessionsInPurchaseRepositoryImpl
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.util.GPSTracker
import com.brisalin.cinemarkecuador.util.SingleLiveEvent
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponseOrder
import com.garnolix.ckc.domain.request.ConcessionRequest
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor

class ConcessionsInPurchaseViewModel: ViewModel() {

    private lateinit var conccesionsInPurchaseRepository: ConcessionsInPurchaseRepositoryImpl

    fun setRepository(cinemarkApi: CinemarkApi, shoppingCartProcessor: ShoppingCartProcessor) {
        conccesionsInPurchaseRepository = ConcessionsInPurchaseRepositoryImpl(cinemarkApi, shoppingCartProcessor)
    }

    /**
     * The location may be null; it is passed on unchecked, and the repository decides what to do
     * with it.
     */
    fun loadConcessions(mFilmSelected: FilmByCity, locationIsNear: GPSTracker?){
        conccesionsInPurchaseRepository.loadConcessions(mFilmSelected, locationIsNear)
    }

    fun getConcessionTabs(): MutableLiveData<List<ConcessionTab>> {
        return conccesionsInPurchaseRepository.getConcessionTab()
    }

    fun getResult(): SingleLiveEvent<CodeResponseOrder> {
        return conccesionsInPurchaseRepository.getResultRequest()
    }

    /**
     * Hands the request list to the repository unchanged; the order's outcome is read through
     * getResult, not returned here.
     */
    fun orderConcessions(concessions: ArrayList<ConcessionRequest>) {
        conccesionsInPurchaseRepository.orderConcession(concessions)
    }

    fun getTheaterIfNear(): Boolean {
       return conccesionsInPurchaseRepository.getTheaterIfNear()
    }
}
