/*
 * Carries a concession purchase between Android components as a Parcelable: the chosen items, the
 * totals, the selected theater, the booking identifiers and two flags. writeToParcel and the
 * parcel constructor must handle the fields in the same order, and CREATOR is how the platform
 * rebuilds an instance. getTotal works out the item total from the list, not from totalToPay.
 */
package com.brisalin.cinemarkecuador.domain

import android.os.Parcel
import android.os.Parcelable

class ConcessionPurchase() : Parcelable {
    var totalToPay: Int = 0
    var totalBookingFee: Int = 0
    var concessionsToPay: ArrayList<Concession> = ArrayList()
    var order: Order? = null
    /**
     * Must be set before writeToParcel runs, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTheaterSelected: Theater
    var vistaBookingNumber = ""
    var vistaBookingId = ""
    var isGuestUser = false
    var isOrderAdded = false
    var feeConcession: Concession? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so moving one field misreads
     * every field after it.
     */
    constructor(parcel: Parcel) : this() {
        isGuestUser = parcel.readByte() != 0.toByte()
        isOrderAdded = parcel.readByte() != 0.toByte()
        totalToPay = parcel.readInt()
        totalBookingFee = parcel.readInt()
        vistaBookingNumber = parcel.readString()!!
        vistaBookingId = parcel.readString()!!
        // The theater must be present here, while order and feeConcession may come back null.
        mTheaterSelected = parcel.readParcelable(Theater::class.java.classLoader)!!
        order = parcel.readParcelable(Order::class.java.classLoader)
        feeConcession = parcel.readParcelable(Concession::class.java.classLoader)
        concessionsToPay = parcel.createTypedArrayList(Concession.CREATOR)!!
    }

    fun getTotal(): Double {
        var total = 0.0
        // Sums in cents first and divides once: 2 × 350 plus 1 × 500 gives 1200 cents, returned as
        // 12.0.
        concessionsToPay.forEach { total += (it.priceInCents * it.qtySelected) }
        return total / 100.0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isGuestUser) 1 else 0)
        parcel.writeByte(if (isOrderAdded) 1 else 0)
        parcel.writeInt(totalToPay)
        parcel.writeInt(totalBookingFee)
        parcel.writeString(vistaBookingNumber)
        parcel.writeString(vistaBookingId)
        parcel.writeParcelable(mTheaterSelected, flags)
        parcel.writeParcelable(order, flags)
        parcel.writeParcelable(feeConcession, flags)
        parcel.writeTypedList(concessionsToPay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConcessionPurchase> {
        override fun createFromParcel(parcel: Parcel): ConcessionPurchase {
            return ConcessionPurchase(parcel)
        }

        override fun newArray(size: Int): Array<ConcessionPurchase?> {
            return arrayOfNulls(size)
        }
    }

}
