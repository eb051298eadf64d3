/*
 * Exposes voucher operations to the UI by forwarding each call to a VouchersRepositoryImpl built
 * in setRepository. setRepository must run before any other method, because the repository field
 * is lateinit and reading it earlier throws UninitializedPropertyAccessException. The repository's
 * LiveData are handed out unchanged, so observers see whatever the repository posts.
 */
package com.brisalin.cinemarkecuador.ui.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.domain.Ticket
import com.brisalin.cinemarkecuador.model.VouchersRepositoryImpl
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor

class VouchersViewModel: ViewModel() {

    /**
     * Created only by setRepository; calling setRepository again replaces it, and observers of the
     * old pair's LiveData no longer see the new repository's updates.
     */
    private lateinit var voucherRepository: VouchersRepositoryImpl
    /**
     * Kept for reference but only passed on to the repository here.
     */
    private lateinit var cinemarkApi: CinemarkApi

    fun setRepository(cinemarkApi: CinemarkApi, currentShoppingCartProcessor: ShoppingCartProcessor) {
        this.cinemarkApi = cinemarkApi
        voucherRepository = VouchersRepositoryImpl(cinemarkApi, currentShoppingCartProcessor)
    }

    fun setFilmSelected(mFilmSelected: FilmByCity) {
        voucherRepository.setFilmSelected(mFilmSelected)
    }

    fun addVoucher(optionalBarCode: String?, optionalBarcodePin: String?) {
        voucherRepository.createReserveToCart(optionalBarCode, optionalBarcodePin)
    }

    /**
     * Returns the repository's own LiveData objects, the ticket list first and the integer request
     * result second, so observers see every value the repository posts.
     */
    fun getVouchers(): Pair<MutableLiveData<List<Ticket>>, MutableLiveData<Int>> {
        return Pair(voucherRepository.vouchers, voucherRepository.resultRequest)
    }

    fun deleteVoucher(itemTicket: Ticket?) {
        voucherRepository.deleteVoucher(itemTicket)
    }

    /**
     * The callback is passed straight through; when and with which Boolean it runs depends on the
     * repository.
     */
    fun deleteAllVouchers(deleteAllVouchers: (Boolean) -> Unit) {
        voucherRepository.deleteAllVouchers(deleteAllVouchers)
    }


}
