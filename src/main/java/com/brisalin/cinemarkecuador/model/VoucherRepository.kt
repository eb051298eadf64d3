/*
 * Declares the contract for a voucher cart: two LiveData fields report the cart tickets and an
 * integer status code, and the methods select a film, look up barcodes, add vouchers and remove
 * one or all vouchers.
 */
package com.brisalin.cinemarkecuador.model

import androidx.lifecycle.MutableLiveData
import com.brisalin.cinemarkecuador.domain.AddReserveToCart
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.domain.Ticket

interface VoucherRepository {

    val vouchers: MutableLiveData<List<Ticket>>
    val resultRequest: MutableLiveData<Int>
    fun createReserveToCart(optionalBarCode: String?, optionalBarcodePin: String?)
    fun getTicketForBarcode(optionalBarCode: String?, optionalBarcodePin: String?)
    fun setFilmSelected(mFilmSelected: FilmByCity)
    fun callVouchers(voucherToCart: AddReserveToCart)
    fun deleteVoucher(itemTicket: Ticket?)
    fun deleteAllVouchers(deleteAllVouchers: (Boolean) -> Unit)

}
