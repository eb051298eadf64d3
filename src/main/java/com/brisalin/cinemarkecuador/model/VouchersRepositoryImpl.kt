/*
 * Turns scanned voucher barcodes into cart tickets for the selected film session and keeps the
 * cart's voucher list in LiveData. A barcode goes through getTicketForBarcode, which looks it up
 * through CmkCore and checks its area category. callVouchers then adds it through the
 * shopping-cart processor, and setupListVoucher normalizes and publishes the returned tickets.
 * deleteVoucher removes one ticket through the REST API, and deleteAllVouchers clears the cart
 * through the processor. Outcomes go to resultRequest as integers: 0 for success, 1 for not found
 * or failure, 2 for an area category mismatch, 3 for a failed remove-all.
 */
package com.brisalin.cinemarkecuador.model

import androidx.lifecycle.MutableLiveData
import com.brisalin.cinemarkecuador.domain.AddReserveToCart
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.domain.PackageContent
import com.brisalin.cinemarkecuador.domain.SelectedSeat
import com.brisalin.cinemarkecuador.domain.Ticket
import com.brisalin.cinemarkecuador.domain.TicketRemovals
import com.brisalin.cinemarkecuador.domain.TicketType
import com.brisalin.cinemarkecuador.domain.TicketsContainerToDelete
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.domain.request.OrderTicketsVoucher
import com.garnolix.ckc.domain.responses.Session
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor
import com.garnolix.ckc.theater.param.VoucherParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VouchersRepositoryImpl(val cinemarkApi: CinemarkApi, val shoppingCartProcessor: ShoppingCartProcessor) : VoucherRepository {

    /**
     * Status posted to resultRequest on success; the other status codes are written as literal
     * numbers in the methods.
     */
    val RESULT_OK: Int = 0
    /**
     * Reading this before setFilmSelected has run throws UninitializedPropertyAccessException, so
     * setFilmSelected must be called before any barcode lookup.
     */
    private lateinit var mFilmSelected: FilmByCity
    var sessionId: Int = 0

    override val vouchers = MutableLiveData<List<Ticket>>()
    override val resultRequest = MutableLiveData<Int>()
    /**
     * Backing list that is itself assigned to vouchers.value, so after a publish the LiveData
     * value and this list are the same instance.
     */
    val vouchersList = ArrayList<Ticket>()

    /**
     * currentAreaCategoryCode holds the category of the voucher just looked up; areaCategoryCode
     * is fixed by the first voucher added to an empty cart and is stamped onto every ticket in
     * setupListVoucher.
     */
    var currentAreaCategoryCode: String = ""
    var areaCategoryCode: String = ""


    override fun setFilmSelected(mFilmSelected: FilmByCity) {
        this.mFilmSelected = mFilmSelected
    }

    /**
     * Adds nothing of its own; the whole flow runs in getTicketForBarcode.
     */
    override fun createReserveToCart(optionalBarCode: String?, optionalBarcodePin: String?) {
        getTicketForBarcode(optionalBarCode, optionalBarcodePin)
    }

    /**
     * Looks up the barcode for the selected session and cinema, then either forwards a reserve
     * request to callVouchers or posts an error code.
     */
    override fun getTicketForBarcode(optionalBarCode: String?, optionalBarcodePin: String?) {
        // A null barcode is sent as an empty string.
        val voucherParams = VoucherParams.Builder()
            .addVoucherBarcode(optionalBarCode ?: "")
            .addUserSessionId(getUserSession())
            .addSessionId(mFilmSelected.sessionSeleceted.sessionId)
            .addCinemaId(mFilmSelected.theater.id)
            .build()

        CmkCore.getInstance()
            .theaterServices
            .getVoucher(voucherParams) {

                // An empty lookup result means the barcode matched nothing and gives status 1.
                if (!it.isEmpty()) {
                    val voucherToCreateReserve = AddReserveToCart()
                    voucherToCreateReserve.optionalClientId = "203.0.113.10"
                    // The cart category is taken only while the cart is empty, so the first
                    // voucher fixes it for all later ones.
                    if (vouchers.value.isNullOrEmpty()) {
                        this.areaCategoryCode = it.get(0).getAreaCategoryCode()
                    }
                    // Both branches read the first element, and an empty list cannot reach this
                    // point, so the result is always the first voucher's category.
                    this.currentAreaCategoryCode = if(it.size != 0){
                        if(it.size == 1){
                            it.get(0).getAreaCategoryCode()
                        }else{
                            it.get(0).getAreaCategoryCode()
                        }
                    }else{
                        ""
                    }
                    // Integer.parseInt throws NumberFormatException if the theater or session id
                    // is not numeric.
                    voucherToCreateReserve.cinemaId = Integer.parseInt(mFilmSelected.theater.id)
                    voucherToCreateReserve.sessionId =
                        Integer.parseInt(mFilmSelected.sessionSeleceted.sessionId)
                    voucherToCreateReserve.isReturnSeatData = true
                    voucherToCreateReserve.isReturnOrder = true
                    voucherToCreateReserve.isSkipAutoAllocation = true
                    voucherToCreateReserve.bookingMode = 0
                    voucherToCreateReserve.isProcessOrderValue = true
                    voucherToCreateReserve.isUserSelectedSeatingSupported = true
                    voucherToCreateReserve.userSessionId = getUserSession()


                    // No seats are chosen here; the list goes out empty.
                    val selected = ArrayList<SelectedSeat>()
                    val mTicketTypes = ArrayList<TicketType>()

                    val ticketType: TicketType
                    // A null pin is not equal to "", so it takes the three-argument path with a
                    // null pin; only an exact empty string drops the pin.
                    ticketType = if (optionalBarcodePin != "") {
                        TicketType(
                            1,
                            optionalBarCode,
                            optionalBarcodePin
                        )
                    } else {
                        TicketType(
                            1,
                            optionalBarCode
                        )
                    }
                    mTicketTypes.add(ticketType)

                    voucherToCreateReserve.ticketTypes = mTicketTypes
                    voucherToCreateReserve.selectedSeats = selected
                    // Example: the cart is empty and voucher A has category "X", so both codes
                    // become "X" and it is added. A later voucher with "Y" gives status 2. A blank
                    // current code skips the check entirely.
                    if(currentAreaCategoryCode == ""){
                        callVouchers(voucherToCreateReserve)
                    }else{
                        if(this.areaCategoryCode== currentAreaCategoryCode){
                            callVouchers(voucherToCreateReserve)
                        }else{
                            resultRequest.value = 2
                        }
                    }

                } else {
                    resultRequest.value = 1 // Ticket not found error
                }
            }

    }

    /**
     * Converts the app request into the library's OrderTicketsVoucher and adds it to the shopping
     * cart, then publishes the tickets from the returned order.
     */
    override fun callVouchers(voucherToCart: AddReserveToCart) {
        var mTicketTypesVoucher = java.util.ArrayList<com.garnolix.ckc.domain.request.TicketType>()
        // Each app TicketType becomes a library TicketType that carries only the quantity, barcode
        // and pin.
        for (ticketType in voucherToCart.ticketTypes) {
            val prueba = com.garnolix.ckc.domain.request.TicketType(
                qty = ticketType.qty,
                optionalBarcode = ticketType.optionalBarcode,
                optionalBarcodePin = ticketType.optionalBarcodePin
            )
            mTicketTypesVoucher.add(prueba)
        }

        // Only the session id, ticket types and three seating flags reach the builder; the other
        // fields set on AddReserveToCart are not passed on.
        val mOrderTickets =
            OrderTicketsVoucher.Builder()
                .sessionId(voucherToCart.sessionId)
                .ticketTypes(mTicketTypesVoucher)
                .skipAutoAllocation(voucherToCart.isSkipAutoAllocation)
                .returnSeatData(voucherToCart.isReturnSeatData)
                .userSelectedSeatingSupported(voucherToCart.isUserSelectedSeatingSupported)
                .build()


        // A null order means the add failed and gives status 1.
        shoppingCartProcessor.addVouchers(mOrderTickets) { order ->
            order?.let {
                // Only the first session of the order is read; the !! throws if that session has
                // no ticket list.
                val session = it.sessions[0] as Session
                val listTicketsResponse =
                    session.tickets!!.map { ticketRequest ->
                        buildTicket(ticketRequest).apply {
                            // For package tickets, each contained ticket is built too and appended
                            // to the parent's packageContent tickets.
                            if (ticketRequest.isTicketPackage) {
                                ticketRequest.packageContent.tickets.forEach {
                                    this.packageContent.tickets.add(buildTicket(it))
                                }
                            }
                        }
                    }


                // Copied into an ArrayList because setupListVoucher takes java.util.ArrayList.
                setupListVoucher(ArrayList(listTicketsResponse))
                resultRequest.value = RESULT_OK
            } ?: run {
                resultRequest.value = 1 // General error
            }
        }

    }

    /**
     * Copies a library response ticket field by field into the app's Ticket model.
     */
    private fun buildTicket(voucherRequest: com.garnolix.ckc.domain.responses.Ticket) =
        Ticket().apply {
            Description = voucherRequest.description
            // priceInCents fills both PriceInCents and priceCents.
            PriceInCents = voucherRequest.priceInCents
            areaCategoryCode = voucherRequest.areaCategoryCode
            cinemaId = voucherRequest.cinemaId
            descriptionAlt = voucherRequest.descriptionAlt
            displaySequence = voucherRequest.displaySequence
            hopk = voucherRequest.hOPK
            headOfficeGroupingCode = voucherRequest.headOfficeGroupingCode
            isAvailableAsLoyaltyRecognitionOnly = voucherRequest.isAvailableAsLoyaltyRecognitionOnly
            isAvailableForLoyaltyMembersOnly = voucherRequest.isAvailableForLoyaltyMembersOnly
            isPackageTicket = voucherRequest.isPackageTicket
            longDescription = voucherRequest.longDescription
            longDescriptionAlt = voucherRequest.longDescriptionAlt
            loyaltyQuantityAvailable = voucherRequest.loyaltyQuantityAvailable
            loyaltyRecognitionId = voucherRequest.loyaltyRecognitionId
            priceGroupCode = voucherRequest.priceGroupCode
            priceCents = voucherRequest.priceInCents
            productCodeForVoucher = voucherRequest.productCodeForVoucher
            quantityAvailablePerOrder = voucherRequest.quantityAvailablePerOrder
            // Unchecked cast: it throws ClassCastException if the library list is not an
            // ArrayList.
            salesChannels = voucherRequest.salesChannels as ArrayList<String>?
            surchargeAmount = voucherRequest.surchargeAmount
            thirdPartyMembershipName = voucherRequest.thirdPartyMembershipName
            ticketTypeCode = voucherRequest.ticketTypeCode
            totalTicketFeeAmountInCents = voucherRequest.totalTicketFeeAmountInCents
            barcode = voucherRequest.barcode
            id = voucherRequest.id

        }

    /**
     * Normalizes the tickets for display, then replaces the cart contents with them and publishes
     * the list.
     */
    private fun setupListVoucher(listTicketsResponse: java.util.ArrayList<Ticket>) {

        listTicketsResponse.forEach {
            it.quantitySelected = 1
            // Every ticket gets the stored cart category, not the category from the response.
            it.areaCategoryCode = areaCategoryCode
            it.PriceInCents = it.priceCents
            it.isPackageTicket = it.isTicketPackage

            if (it.isTicketPackage) {
                it.packageTickets.forEach { ticketItem: Ticket ->
                    ticketItem.quantitySelected = 1
                    ticketItem.quantity = 1
                    ticketItem.areaCategoryCode = areaCategoryCode
                    ticketItem.PriceInCents = ticketItem.priceCents
                    // The parent takes its child's category, which was just set to the same cart
                    // category.
                    it.areaCategoryCode = ticketItem.areaCategoryCode
                }


                // packageContent is rebuilt from packageTickets while keeping the existing
                // concessions.
                it.packageContent = PackageContent(
                        it.packageTickets,
                        it.packageContent.concessions
                    )

            }
        }

        // The cart is replaced, not appended to, because the order response already holds the full
        // ticket set.
        vouchersList.clear()
        vouchersList.addAll(listTicketsResponse)
        vouchers.value = vouchersList

    }

    /**
     * Sends a removal request for one ticket and republishes whatever tickets the server order
     * still holds.
     */
    override fun deleteVoucher(itemTicket: Ticket?) {
        var mTicketsContainerToDelete: TicketRemovals? = null

        val mTicketsToRemove = ArrayList<Int>()
        val mPackageTicketsToRemove = ArrayList<Int>()

        // With a null ticket, no removal entry is built, and the request still goes out with an
        // empty list.
        itemTicket?.run {
            if(isTicketPackage){
                // Package tickets are removed by packageId and plain tickets by their numeric id.
                mPackageTicketsToRemove.add(packageId)
                mTicketsContainerToDelete = TicketRemovals(sessionId, null, ArrayList(mPackageTicketsToRemove))
            }else{
                // Integer.parseInt throws NumberFormatException if the ticket id is not numeric.
                mTicketsToRemove.add(Integer.parseInt(id))
                mTicketsContainerToDelete = TicketRemovals(sessionId, ArrayList(mTicketsToRemove), null)
            }
        }

        val mTicketsContainerToDeleteList = ArrayList<TicketRemovals>()
        mTicketsContainerToDelete?.run {
            mTicketsContainerToDeleteList.add(this)
        }

        val userSession = getUserSession()
        val mContainerTickets = TicketsContainerToDelete(
            "203.0.113.20",
            true,
            mTicketsContainerToDeleteList,
            userSession)

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // which LiveData.setValue requires.
        cinemarkApi.deleteOrderTickets("YOUR_API_KEY", "application/json", mContainerTickets, "https://api.ticketing.example/vista/country/ec/RESTTicketing.svc/order/tickets").subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // Only the first session of the returned order is read.
                val listTicketsResponse = it.order.sessions[0].tickets

                if (listTicketsResponse != null && !listTicketsResponse.isEmpty()) {

                    listTicketsResponse.forEach {
                        it.quantitySelected = 1
                        // Unlike setupListVoucher, each ticket keeps its own seatAreaCatCode here.
                        it.areaCategoryCode = it.seatAreaCatCode
                        it.PriceInCents = it.priceCents

                        if (it.isTicketPackage) {
                            it.packageTickets.forEach { ticketItem: Ticket ->
                                ticketItem.quantitySelected = 1
                                ticketItem.quantity = 1
                                ticketItem.areaCategoryCode = ticketItem.seatAreaCatCode
                                ticketItem.PriceInCents = ticketItem.priceCents
                                it.areaCategoryCode = ticketItem.seatAreaCatCode
                            }


                            it.packageContent = PackageContent(
                                it.packageTickets,
                                it.packageContent.concessions
                            )

                        }
                    }

                    vouchersList.clear()
                    vouchersList.addAll(listTicketsResponse)

                } else {

                    // A null or empty ticket list empties the cart.
                    vouchersList.clear()

                }
                vouchers.value = vouchersList
                // The server's own result value is posted as the status.
                resultRequest.value = it.result

            },
            {
                // Any request error gives status 1.
                resultRequest.value = 1

            })
    }

    /**
     * Asks the shopping-cart processor to remove all vouchers; the caller's callback runs only on
     * success, always with true.
     */
    override fun deleteAllVouchers(deleteAllVouchers: (Boolean) -> Unit) {
        val mTicketsContainerToDelete = java.util.ArrayList<TicketRemovals>()

        val userSession = getUserSession()

        val mTicketsContainerToRemoveVouchers = TicketsContainerToDelete(
            "203.0.113.20",
            true,
            mTicketsContainerToDelete,
            userSession)

        // A non-null callback result counts as success.
        shoppingCartProcessor?.removeAllVouchers {
            it?.let {
                deleteAllVouchers(true)
                // The cart is published as a fresh empty list.
                vouchers.value = emptyList()
                resultRequest.value = RESULT_OK
            } ?: run {

                resultRequest.value = 3 // Remove all vouchers error

            }
        }


    }

    /**
     * Picks the session id from shared preferences: the guest session when no mail is stored,
     * otherwise the signed-in user's session.
     */
    private fun getUserSession(): String {
        val userSessionId: String
        val userMailFromShared = SharedPreferencesHelper.loadString("com.android.android.mail")

        // Without a stored mail the guest session is used
        userSessionId = if (userMailFromShared == null) {
            SharedPreferencesHelper.loadString("com.android.android.guest_user_session")
        } else {
            SharedPreferencesHelper.loadString("com.android.android.user_session")
        }

        return userSessionId
    }
}
