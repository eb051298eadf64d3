/*
 * Holds the state of the home concessions screen by passing every call to one repository, which
 * setRepository builds from the given API. setRepository must run before any other method: both
 * lateinit fields stay unset until then, and touching the repository earlier throws
 * UninitializedPropertyAccessException. loadConcessionsTheater starts the repository's work. The
 * getters hand back the repository's own LiveData and values rather than copies held here.
 */
package com.brisalin.cinemarkecuador.ui.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.Product
import com.brisalin.cinemarkecuador.domain.Theater
import com.brisalin.cinemarkecuador.model.concessions.ConcessionsInHomeRepositoryImpl
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.util.GPSTracker

class ConcessionsInHomeViewModel: ViewModel() {

    private lateinit var conccesionsInHomeRepository: ConcessionsInHomeRepositoryImpl
    private lateinit var cinemarkApi: CinemarkApi

    fun setRepository(cinemarkApi: CinemarkApi){
        this.cinemarkApi = cinemarkApi
        conccesionsInHomeRepository = ConcessionsInHomeRepositoryImpl(cinemarkApi)
    }

    /**
     * Only starts the repository's work and returns nothing; the view model keeps no copy of the
     * list or the location, which may be null.
     */
    fun loadConcessionsTheater(mTheatersList: ArrayList<Theater>, mLocation: GPSTracker?){
        conccesionsInHomeRepository.loadConcessionsTheater(mTheatersList, mLocation)
    }

    /**
     * Returns the three repository LiveData in a fixed order: concession tabs, products, then the
     * request result code. Callers destructure them by position, so reordering breaks them.
     */
    fun getConcessionsAndProducts(): Triple<MutableLiveData<List<ConcessionTab>>, MutableLiveData<List<Product>>, MutableLiveData<Int>> {
        val concessions = conccesionsInHomeRepository.getConcessionTab()
        val products = conccesionsInHomeRepository.getProducts()
        val request = conccesionsInHomeRepository.getResultRequest()
        return Triple(concessions, products, request)
    }

    fun getFavoriteTheaterData(): MutableLiveData<String> {
        return conccesionsInHomeRepository.getTheaterFavName()
    }

    fun getTheaters(): ArrayList<String> {
      return conccesionsInHomeRepository.getTheaters()
    }

    fun clearCompositeDisposable(){
        conccesionsInHomeRepository.clearCompositeDiposable()
    }

    /**
     * The selected id goes straight to the repository; this class keeps no theater state of its
     * own.
     */
    fun changeTheater(theaterIdSelected: String) {
        conccesionsInHomeRepository.changeTheater(theaterIdSelected)
    }

    fun getTheaterFav(): Theater {
        return conccesionsInHomeRepository.getTheaterFavToPay()
    }

    fun getTheaterIfNear(): Boolean {
        return conccesionsInHomeRepository.getTheaterIfNear()
    }
}
