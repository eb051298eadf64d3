/*
 * Holds a credit card's registration details as nullable strings so they can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * seven fields in the same order, because a Parcel is read back sequentially.
 */
package com.brisalin.cinemarkecuador.domain

import android.os.Parcel
import android.os.Parcelable

class AddCreditCard : Parcelable {
    var name: String? = null
    var payerId: String? = null
    var identificationNumber: String? = null
    var paymentMethod: String? = null
    var number: String? = null
    var expirationDate: String? = null
    var message: String? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.payerId)
        dest.writeString(this.identificationNumber)
        dest.writeString(this.paymentMethod)
        dest.writeString(this.number)
        dest.writeString(this.expirationDate)
        dest.writeString(this.message)
    }

    override fun describeContents(): Int = 0

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or values shift into the wrong properties.
     */
    protected constructor(`in`: Parcel) {
        this.name = `in`.readString()
        this.payerId = `in`.readString()
        this.identificationNumber = `in`.readString()
        this.paymentMethod = `in`.readString()
        this.number = `in`.readString()
        this.expirationDate = `in`.readString()
        this.message = `in`.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddCreditCard> = object : Parcelable.Creator<AddCreditCard> {
            override fun createFromParcel(source: Parcel): AddCreditCard = AddCreditCard(source)
            override fun newArray(size: Int): Array<AddCreditCard?> = arrayOfNulls(size)
        }
    }
}
