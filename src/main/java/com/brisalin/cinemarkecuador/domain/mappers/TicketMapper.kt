/*
 * Converts a vendor Ticket DTO into the app's Ticket model, field by field. getTicketMaped and
 * getPackage call each other. A ticket's packageContent is mapped by getPackage, which sends each
 * contained ticket back through getTicketMaped and each contained concession through
 * ConcessionMapper.getConcessionsMapped. Nested packages are therefore converted to whatever depth
 * the data has.
 */
package com.brisalin.cinemarkecuador.domain.mappers

import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.PackageContent
import com.brisalin.cinemarkecuador.domain.Ticket

class TicketMapper {
    companion object {
        fun getTicketMaped(ticket: com.garnolix.ckc.domain.responses.Ticket): Ticket {
            val ticketMaped = Ticket()
            ticketMaped.areaCategoryCode = ticket.getAreaCategoryCode()
            ticketMaped.cinemaId = ticket.getCinemaId()
            ticketMaped.description = ticket.getDescription()
            ticketMaped.descriptionAlt = ticket.getDescriptionAlt()
            ticketMaped.displaySequence = ticket.getDisplaySequence()
            ticketMaped.setHOPK(ticket.getHOPK())
            ticketMaped.headOfficeGroupingCode = ticket.getHeadOfficeGroupingCode()
            ticketMaped.setAvailableAsLoyaltyRecognitionOnly(ticket.isAvailableAsLoyaltyRecognitionOnly())
            ticketMaped.setAvailableForLoyaltyMembersOnly(ticket.isAvailableForLoyaltyMembersOnly())
            ticketMaped.setPackageTicket(ticket.isPackageTicket())
            ticketMaped.setTicketPackage(ticket.isTicketPackage())
            ticketMaped.longDescription = ticket.getLongDescription()
            ticketMaped.longDescriptionAlt = ticket.getLongDescriptionAlt()
            ticketMaped.loyaltyQuantityAvailable = ticket.getLoyaltyQuantityAvailable()
            ticketMaped.loyaltyRecognitionId = ticket.getLoyaltyRecognitionId()
            // getPackage never returns null, so packageContent is always set; it holds empty lists
            // when the source has no package.
            ticketMaped.packageContent = getPackage(ticket.getPackageContent())
            ticketMaped.priceInCents = ticket.getPriceInCents()
            ticketMaped.productCodeForVoucher = ticket.getProductCodeForVoucher()
            ticketMaped.quantityAvailablePerOrder = ticket.getQuantityAvailablePerOrder()
            // Goes through getSalesChannel, which keeps null as null.
            ticketMaped.salesChannels = getSalesChannel(ticket.getSalesChannels())
            ticketMaped.surchargeAmount = ticket.getSurchargeAmount()
            ticketMaped.thirdPartyMembershipName = ticket.getThirdPartyMembershipName()
            ticketMaped.ticketTypeCode = ticket.getTicketTypeCode()
            ticketMaped.totalTicketFeeAmountInCents = ticket.getTotalTicketFeeAmountInCents()
            ticketMaped.quantity = ticket.getQuantity()
            return ticketMaped
        }

        /*
         * Maps the tickets and concessions of a package
         */
        fun getPackage(packageCmk: com.garnolix.ckc.domain.responses.PackageContent?): PackageContent {
            // Both lists start empty and are filled only from non-null sources. A null package, a
            // null tickets list or a null concessions list each yields empty lists rather than
            // null.
            val tickets: MutableList<Ticket> =
                ArrayList()
            val concessions: MutableList<Concession> = ArrayList()
            if (packageCmk != null) {
                if (packageCmk.tickets != null) {
                    // Each contained ticket may itself carry a package, which is mapped again
                    // through getTicketMaped.
                    for (ticket in packageCmk.tickets) {
                        tickets.add(getTicketMaped(ticket))
                    }
                }
            }
            if (packageCmk?.concessions != null && packageCmk != null) {
                for (co in packageCmk.concessions!!) {
                    concessions.add(ConcessionMapper.getConcessionsMapped(co))
                }
            }
            // Fresh ArrayList copies are handed to PackageContent, so the local lists are not
            // shared with it.
            return PackageContent(ArrayList(tickets), ArrayList(concessions))
        }

        /*
         * Casts the sales channel list to an ArrayList
         */
        fun getSalesChannel(channel: List<String>?): ArrayList<String>? {
            // This is a cast, not a copy. Null stays null and an ArrayList comes back as the same
            // object. Any other List implementation throws ClassCastException.
            return channel as ArrayList<String>?
        }
    }
}
