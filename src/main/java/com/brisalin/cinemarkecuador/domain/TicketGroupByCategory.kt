/*
 * Groups tickets under a category name, with a flag that marks the group as a package, and
 * implements Parcelable so a group can travel in a Bundle or Intent.
 */
package com.brisalin.cinemarkecuador.domain

import android.os.Parcel
import android.os.Parcelable

class TicketGroupByCategory (
        var name : String,
        var tickets : ArrayList<Ticket>,
        var ispackage : Boolean,
        ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                TODO("tickets"),
                parcel.readByte() != 0.toByte()
        ) {
        }

        /**
         * Writes name first and then ispackage as one byte (1 or 0); the Parcel constructor reads
         * in this same order and treats any non-zero byte as true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                parcel.writeByte(if (ispackage) 1 else 0)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * CREATOR is the companion that the Android framework looks up to rebuild instances;
         * newArray returns an all-null array of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<TicketGroupByCategory> {
                override fun createFromParcel(parcel: Parcel): TicketGroupByCategory {
                        return TicketGroupByCategory(parcel)
                }

                override fun newArray(size: Int): Array<TicketGroupByCategory?> {
                        return arrayOfNulls(size)
                }
        }
}
