/*
 * Bundles a removal request: an optional client id, a return-order flag, the per-session
 * TicketRemovals and a user session id. writeToParcel nests each TicketRemovals layout inside its
 * own stream, and CREATOR reads them back with TicketRemovals.CREATOR in the same order.
 */
package com.brisalin.cinemarkecuador.domain

import android.os.Parcel
import android.os.Parcelable

data class TicketsContainerToDelete(
        var OptionalClientId: String,
        var ReturnOrder: Boolean,
        var TicketRemovals: ArrayList<TicketRemovals>,
        var UserSessionId: String) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(OptionalClientId)
        parcel.writeInt( if(ReturnOrder) 1 else 0)
        // The count goes before the entries so the reader knows how many nested removals to
        // decode; each removal then writes its own flags and sizes.
        parcel.writeInt(TicketRemovals.size)
        for(removal in TicketRemovals)
            removal.writeToParcel(parcel, flags)
        parcel.writeString(UserSessionId)
    }

    companion object CREATOR : Parcelable.Creator<TicketsContainerToDelete> {
        override fun createFromParcel(parcel: Parcel): TicketsContainerToDelete {

            // The string is declared non-null, so the non-null assertion throws if the parcel
            // yields null here.
            val optionalClientId = parcel.readString()!!
            val returnOrder = parcel.readInt() != 0

            val removalsSize = parcel.readInt()
            val removals = ArrayList<TicketRemovals>(removalsSize)
            for(index in 0 until removalsSize)
                removals.add(TicketRemovals.CREATOR.createFromParcel(parcel))
            // UserSessionId is read last because it follows every nested removal in the stream.
            val userSessionId = parcel.readString()!!
            return TicketsContainerToDelete(optionalClientId,returnOrder,removals,userSessionId)
        }

        override fun newArray(size: Int): Array<TicketsContainerToDelete?> {
            return arrayOfNulls(size)
        }
    }


}
