/*
 * Describes which tickets to remove from one session: a session id plus two optional lists of
 * integer ids, one for tickets and one for package tickets. It flattens itself into a Parcel by
 * hand, and CREATOR reads the same layout back, so writeToParcel and createFromParcel must stay in
 * step field by field.
 */
package com.brisalin.cinemarkecuador.domain

import android.os.Parcel
import android.os.Parcelable

data class TicketRemovals (
        var SessionId: Int,
        var Tickets: ArrayList<Int>?,
        var PackageTicketsIds: ArrayList<Int>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(SessionId)
        // Each list is written as a presence flag (0 for null, 1 otherwise), then its size, then
        // each id; for Tickets = [5, 9] the ints are 1, 2, 5, 9, and a null list costs a single 0.
        if(Tickets == null) parcel.writeInt(0)
        else
        {
            parcel.writeInt(1)

            parcel.writeInt(Tickets!!.size)

            for(item in Tickets!!)
            {
                parcel.writeInt(item)
            }
        }
        // The package ids use the same layout and come after the tickets, so the reader meets them
        // second.
        if(PackageTicketsIds == null) parcel.writeInt(0)
        else
        {
            parcel.writeInt(1)

            parcel.writeInt(PackageTicketsIds!!.size)

            for(item in PackageTicketsIds!!)
            {
                parcel.writeInt(item)

            }
        }
    }

    companion object CREATOR : Parcelable.Creator<TicketRemovals> {
        override fun createFromParcel(parcel: Parcel): TicketRemovals {

            val sessionId = parcel.readInt()
            var hasList: Int

            hasList = parcel.readInt()
            var tickets: ArrayList<Int>? = null
            // Any non-zero flag counts as present; a zero flag leaves tickets null, so null (0)
            // and an empty list (1, 0) come back as different values.
            if(hasList == 0) { }
            else
            {
                val ticketsSize = parcel.readInt()
                 tickets = ArrayList<Int>(ticketsSize)
                for(index in 0 until ticketsSize)
                    tickets.add(parcel.readInt())
            }
            var packageTicketsIds: ArrayList<Int>? = null
            // The second flag is read only after the whole first list has been read, matching the
            // write order.
            hasList = parcel.readInt()

            var packageTicketsSize: Int
            if(hasList == 0) { }
            else
            {
                packageTicketsSize = parcel.readInt()
                packageTicketsIds = ArrayList<Int>(packageTicketsSize)
                for(index in 0 until packageTicketsSize)
                    packageTicketsIds.add(parcel.readInt())
            }
            return TicketRemovals(sessionId,tickets,packageTicketsIds)
        }

        override fun newArray(size: Int): Array<TicketRemovals?> {
            return arrayOfNulls(size)
        }
    }



}
