/*
 * Holds the theater list and favourite-theater state, fetches concession tabs for the chosen
 * theater through CmkCore's theater services, and publishes the results into LiveData.
 * loadConcessionsTheater must run first, because it stores the theater list and location that
 * changeTheater, getTheaters and the id and name lookups read. Both it and changeTheater publish
 * the chosen theater's id and name, then call callConcessions. The callConcessions callback builds
 * the Concession and Promotions tabs and an optional fee tab, and it sets the near-theater flag.
 * resultRequest is set to 0 on each path that completes.
 */
package com.brisalin.cinemarkecuador.model.concessions

import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.brisalin.cinemarkecuador.application.CinemarkApplication
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.Product
import com.brisalin.cinemarkecuador.domain.Theater
import com.brisalin.cinemarkecuador.domain.mappers.ConcessionMapper
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.util.GPSTracker
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings
import com.brisalin.cinemarkecuador.util.Util
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.domain.responses.ConcessionItem
import com.garnolix.ckc.theater.param.ConcessionsParams
import io.reactivex.disposables.CompositeDisposable

class ConcessionsInHomeRepositoryImpl(
	val mCinemarkApi : CinemarkApi

) : ConcessionsInHomeRepository {

	/**
	 * Read by getTheaterIfNear. The concessions callback resets it to false and may set it to
	 * true, but only when the response list is non-empty; otherwise it keeps its last value.
	 */
	private var mIsIdAddedLocationTheaters : Boolean = false
	/**
	 * Saved by loadConcessionsTheater so that changeTheater can pass the same location to
	 * callConcessions.
	 */
	private var mLocationIsNear : GPSTracker? = null
	private val mCompositeDisposable = CompositeDisposable()
	private val mProductList = MutableLiveData<List<Product>>()
	private val mConcessionList = MutableLiveData<List<Concession>>()
	private val concessionTabs = MutableLiveData<List<ConcessionTab>>()
	private val resultRequest = MutableLiveData<Int>()
	/**
	 * Replaced by loadConcessionsTheater. Every lookup below scans it linearly.
	 */
	var mTheatersList : ArrayList<Theater> = arrayListOf()
	private val theaterFavName = MutableLiveData<String>()
	private val theaterFavId = MutableLiveData<Int>()
	private val theaterFav = MutableLiveData<Theater>()
	private val APP_GOLD = "APP GOLD "
	private val FULL = " FULL"

	override fun getProducts(): MutableLiveData<List<Product>> {
		return mProductList
	}
	override fun getConcessionTab(): MutableLiveData<List<ConcessionTab>> {
		return concessionTabs
	}
	override fun getResultRequest(): MutableLiveData<Int> = resultRequest
	override fun getTheaterFavName(): MutableLiveData<String> = theaterFavName
	override fun getTheaterFavId(): MutableLiveData<Int> = theaterFavId
	override fun getTheaterFav(): MutableLiveData<Theater> = theaterFav

	override fun clearCompositeDiposable(){
		mCompositeDisposable.clear()
	}

	/**
	 * If theaterFavId holds no value, toString() gives "null", no id matches, and the empty
	 * Theater() fallback is returned.
	 */
	override fun getTheaterFavToPay(): Theater {
		return getTheaterById(getTheaterFavId().value.toString())
	}

	override fun getTheaterIfNear(): Boolean {
		return mIsIdAddedLocationTheaters
	}

	/**
	 * Publishes theaterFav, the id and the name before requesting concessions, so observers see
	 * the new theater before its tabs arrive. The name must belong to a loaded theater; an unknown
	 * name gives an empty id, which toInt() rejects with NumberFormatException.
	 */
	override fun changeTheater(theaterNameSelected: String){
		val id = getIdTheater(theaterNameSelected)
		getTheaterFav().value = getTheaterById(id)
		getTheaterFavId().value = id.toInt()
		getTheaterFavName().value = getTheaterAndCityById(id)
		// This loop keeps the last theater with the id, while getTheaterById keeps the first. If
		// no theater matches, null is passed on and callConcessions' callback fails on it when the
		// response is non-empty.
		var theaterSelected : Theater? = null
		mTheatersList.forEach {
			if(it.id == id){
				theaterSelected = it
			}
		}
		callConcessions(id, theaterSelected,mLocationIsNear)
	}

	/**
	 * Returns the names of theaters whose city matches the saved favourite city, in list order, or
	 * an empty list when none match.
	 */
	override fun getTheaters(): ArrayList<String> {
		var theaters : ArrayList<String> = arrayListOf()
		// Both city names are unaccented before comparing.
		val cityFav = SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav")
		mTheatersList.forEach {
			if(Util.unaccent(cityFav) == Util.unaccent(it.cityname)){
				theaters.add(it.name)
			}
		}
		return theaters
	}

	/**
	 * Selection order: the first stored favourite if its id is in the list. Otherwise, the theater
	 * nearest the app's user location. Without a location, the first list entry. With an empty
	 * list, the first favourite. With no favourites stored, the first theater, where first()
	 * throws on an empty list.
	 */
	override fun loadConcessionsTheater(mTheatersList: ArrayList<Theater>, mLocation: GPSTracker?) {
		this@ConcessionsInHomeRepositoryImpl.mTheatersList = mTheatersList
		mLocationIsNear = mLocation
		val theatersFav = SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav")
		val theatersFavList = mutableListOf<String>()
		if (theatersFav != null) {
			// For example, a stored "12,7," splits into ["12","7",""], and dropping trailing
			// empties leaves ["12","7"], so "12" is tried first.
			theatersFavList.addAll(theatersFav.split(",").dropLastWhile { it.isEmpty() })
		}

		val theaterSelected = if(theatersFav != null){
				var theater: String? = null
				//usa el primer cine favorito si esta en la lista de cines
				if(isTheaterInCitySelected(theatersFavList.toTypedArray()[0])){
					theater = theatersFavList.toTypedArray()[0]
				}else{
					//se obtiene el cine general del arraylist de cines mas cercano
					val location : Location? = CinemarkApplication.getInstance().getmUserLocation()
					var nearestTheaters : List<Theater> = mTheatersList
					if (location != null) {
						// Writes kms into the shared Theater objects. Each theater needs latitude
						// and longitude parsable as doubles. sortedWith returns a new list in
						// ascending kms and leaves mTheatersList in its original order.
						for(theater in mTheatersList){
							val distance = Util.distanceinKms(location.latitude, location.longitude, theater!!.latitude!!.toDouble(), theater.longitude!!.toDouble())
							theater.kms = distance
						}
						nearestTheaters = mTheatersList.sortedWith(compareBy{it.kms})
					}
					//Si la lista de cines esta vacia le pone el primer cine favorito
					theater = if(nearestTheaters.isNotEmpty()) nearestTheaters.first().id else theatersFavList.toTypedArray()[0]
				}
				theater

		}else{
			mTheatersList.first().id //se obtiene el cine general del arraylist de todos los cines
		}
		val citytheatername = getTheaterAndCityById(theaterSelected!!)
		// The chosen id must be numeric for toInt().
		getTheaterFavId().value = theaterSelected.toInt()
		getTheaterFavName().value = citytheatername
		var theaterSelectedData : Theater? = null
		mTheatersList.forEach {
			if(it.id == theaterSelected){
				theaterSelectedData = it
			}
		}
		callConcessions(theaterSelected,theaterSelectedData,mLocation)
	}

	/**
	 * Returns "name-city", for example "Mall" in "Quito" gives "Mall-Quito", or an empty string
	 * when no id matches.
	 */
	fun getTheaterAndCityById(id : String): String{
		mTheatersList.forEach {
			if(it.id == id){
				return it.name + "-" + it.cityname
			}
		}
		return ""
	}

	fun isTheaterInCitySelected(id : String): Boolean{
		mTheatersList.forEach {
			if(it.id == id){
				return true
			}
		}
		return false
	}

	/**
	 * Exact, case-sensitive match on the name, and the first match wins.
	 */
	private fun getIdTheater(theater : String): String{
		mTheatersList.forEach {
			if(it.name == theater){
				return it.id!!
			}
		}
		return ""
	}

	/**
	 * Returns a fresh Theater() instead of null when no id matches.
	 */
	fun getTheaterById(id : String): Theater{
		mTheatersList.forEach {
			if(it.id == id){
				return it
			}
		}
		return Theater()
	}

	/**
	 * Loads the concession, promotion and fee concession tabs and checks
	 * whether the location is near the theater.
	 */
	override fun callConcessions(theaterFavId: String, theaterNearLocation: Theater?, mLocation: GPSTracker?) {
		// Concessions are requested when this setting is missing or exactly "true". Any other
		// value publishes an empty tab list and result 0 without a request.
		val isActiveShowConcessionValue = Util.getKeyFromDatabase("shouldShowSaleConcessions")
		if (isActiveShowConcessionValue == null || isActiveShowConcessionValue == "true") {
			val feeConcession = Util.checkIsActivateFeeConcession()
			// The fee setting decides the second request parameter: "-" when enabled, "Hidden"
			// otherwise.
			val paramRequest =
				if (feeConcession.isFeeConcessionEnabled)
					ConcessionsParams(theaterFavId,"-")
				else
					ConcessionsParams(theaterFavId,"Hidden")

			CmkCore.getInstance().theaterServices
				.getConcessionsGroupByTab(paramRequest) { listConcessions ->
					if (listConcessions.isNotEmpty()) {
						// A missing tab gives an empty item list but is still built, so Concession
						// and Promotions are always both published.
						val concessionTab = listConcessions.find { it.name == "Concession" }
						val concessionItems: ArrayList<ConcessionItem> = arrayListOf()
						concessionTab?.let { it ->
							it.concessionItems?.let { items -> concessionItems.addAll(items) }
						}
						val concession = buildConcessionTab("Concession", concessionItems)
						//Promotion
						val promotionsTab = listConcessions.find { it.name == "Promotions" }
						val promotionItems: ArrayList<ConcessionItem> = arrayListOf()
						promotionsTab?.let { it ->
							it.concessionItems?.let { items -> promotionItems.addAll(items) }
						}
						val promotions = buildConcessionTab("Promotions", promotionItems)

						// Whenever the response is non-empty, the location and the selected
						// theater with its coordinates must be non-null, or these !! calls throw.
						val myLatitude = mLocation!!.latitude
						val myLongitude = mLocation.longitude
						val theaterLatitude = theaterNearLocation!!.latitude!!.toDouble()
						val theaterLongitude = theaterNearLocation.longitude!!.toDouble()
						val distanceTheaterTmp = Util.distanceinMts(myLatitude,myLongitude,theaterLatitude,theaterLongitude)
						// Throws NumberFormatException if the key is not numeric. For example,
						// with minDistance 500 and a distance of 320 m, the theater counts as near
						// when the location is set and the show flag is "true".
						val minDistance = Integer.valueOf(Util.getKeyFromDatabase("mts_discount_min_distance_theater"))
						val showConcessionLocation = Util.getKeyFromDatabase("show_promo_location_discount_fee_concession")
				        val isNearLocationTheater =  showConcessionLocation == "true"
						// This flag is cleared on each load and set to true here only when the
						// location is near the selected theater.
						mIsIdAddedLocationTheaters = false
						if(mLocation.location != null && distanceTheaterTmp <= minDistance && isNearLocationTheater){
							isNearTheaterLocation()
						}
						var concessionTabFee: ConcessionTab? = null
						if (feeConcession.isFeeConcessionEnabled) {
							//concessionTabFee
							val feeConcessionTab = feeConcession.feeConcessionTab ?: "-"
							val fee = listConcessions.find { it.name == feeConcessionTab }
							val feeConcessionItems: ArrayList<ConcessionItem> = arrayListOf()
							fee?.let { it ->
								it.concessionItems?.filter { feeConcession.feeConcessionId == it.id}?.let { concessionFiltered -> feeConcessionItems.addAll(concessionFiltered)}

							}
							concessionTabFee = buildConcessionTab(feeConcessionTab, feeConcessionItems)

						}

						// Tab order is Concession, Promotions, then fee. The tabs are published
						// before resultRequest.
						val concessions = arrayListOf<ConcessionTab>()
						concessions.add(concession)//add concession tab
						concessions.add(promotions)//add promotion tab
						concessionTabFee?.let { concessions.add(it) }//add fee concession tab
						concessionTabs.value = concessions
						resultRequest.value = 0

					}
					else{
						// On an empty response the previous tabs and the near flag are left
						// unchanged.
						resultRequest.value = 0
					}
				}
		}
		else{
			concessionTabs.value = ArrayList()
			resultRequest.value = 0
		}
	}

	private fun buildConcessionTab(title: String,concession: List<ConcessionItem>):ConcessionTab{
		return ConcessionTab(title,ConcessionMapper.concessionsMapperFilter(concession))
	}

	/**
	 * The only place that sets the near flag to true.
	 */
	private fun isNearTheaterLocation(){
		mIsIdAddedLocationTheaters = true
	}
}
