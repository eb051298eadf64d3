/*
 * Declares a repository contract that publishes products, concession tabs, a request result code
 * and the favourite theater's id, name and data as LiveData. It also declares operations to load
 * concessions for a theater list and location, switch theater by name, list theater names and
 * clear pending subscriptions.
 */
package com.brisalin.cinemarkecuador.model.concessions

import androidx.lifecycle.MutableLiveData
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.Product
import com.brisalin.cinemarkecuador.domain.Theater
import com.brisalin.cinemarkecuador.util.GPSTracker

interface ConcessionsInHomeRepository{
	fun getProducts(): MutableLiveData<List<Product>>
	fun getConcessionTab(): MutableLiveData<List<ConcessionTab>>
	fun getResultRequest(): MutableLiveData<Int>


	fun loadConcessionsTheater(mTheatersList: ArrayList<Theater>, mLocation: GPSTracker?)
	fun changeTheater(theaterNameSelected: String)
	fun getTheaterFavToPay(): Theater

	fun getTheaterFavName(): MutableLiveData<String>
	fun getTheaterFavId(): MutableLiveData<Int>
	fun getTheaterFav(): MutableLiveData<Theater>

	fun getTheaters(): ArrayList<String>
	fun getTheaterIfNear(): Boolean
	fun clearCompositeDiposable()
	fun callConcessions(theatherFavId: String, theaterIsNear: Theater?, location: GPSTracker?,)

}
