/*
 * Holds one ticket record read by Gson and exposes it twice. Each constructor property is a public
 * JVM field, and a hand-written method with the matching getter name returns that same field
 * unchanged. Because @JvmField stops Kotlin from generating accessors, these methods don't clash
 * with the properties on the JVM. The is-prefixed flags keep one name for both field and method,
 * so Kotlin reads ticket.isPackageTicket as the field and ticket.isPackageTicket() as the method.
 * The class is not a data class, so equality is by identity and toString shows no fields.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

/**
 * A Vista ticket type, or a ticket of an order (which adds id, barcode and the package and
 * redemption flags). Callers read it both ways, as properties and through getters, so each
 * property is a field (@JvmField) beside its getter; hOPK keeps its name, which a getter alone
 * would give Kotlin callers as "hopk". Gson skips the Kotlin constructor, so a missing key leaves a
 * property null.
 */
class Ticket(
    @SerializedName("AreaCategoryCode")
    @JvmField val areaCategoryCode: String,
    @SerializedName("CinemaId")
    @JvmField val cinemaId: String,
    @SerializedName("Description")
    @JvmField val description: String,
    @SerializedName("DescriptionAlt")
    @JvmField val descriptionAlt: String,
    @SerializedName("DisplaySequence")
    @JvmField val displaySequence: Int,
    @SerializedName("HOPK")
    @JvmField val hOPK: String,
    @SerializedName("HeadOfficeGroupingCode")
    @JvmField val headOfficeGroupingCode: String,
    @SerializedName("IsAvailableAsLoyaltyRecognitionOnly")
    @JvmField val isAvailableAsLoyaltyRecognitionOnly: Boolean,
    @SerializedName("IsAvailableForLoyaltyMembersOnly")
    @JvmField val isAvailableForLoyaltyMembersOnly: Boolean,
    @SerializedName("IsPackageTicket")
    @JvmField val isPackageTicket: Boolean,
    @SerializedName("IsTicketPackage")
    @JvmField val isTicketPackage: Boolean,
    @SerializedName("IsRedemptionTicket")
    @JvmField val isRedemptionTicket: Boolean,
    @SerializedName("LongDescription")
    @JvmField val longDescription: String,
    @SerializedName("LongDescriptionAlt")
    @JvmField val longDescriptionAlt: String,
    @SerializedName("LoyaltyQuantityAvailable")
    @JvmField val loyaltyQuantityAvailable: Int,
    @SerializedName("LoyaltyRecognitionId")
    @JvmField val loyaltyRecognitionId: String,
    @SerializedName("PackageContent")
    @JvmField val packageContent: PackageContent,
    @SerializedName("PriceGroupCode")
    @JvmField val priceGroupCode: String,
    @SerializedName("PriceInCents")
    @JvmField val priceInCents: Int,
    @SerializedName("ProductCodeForVoucher")
    @JvmField val productCodeForVoucher: String,
    @SerializedName("QuantityAvailablePerOrder")
    @JvmField val quantityAvailablePerOrder: Int,
    @SerializedName("Quantity")
    @JvmField val quantity: Int,
    @SerializedName("SalesChannels")
    @JvmField val salesChannels: List<String>,
    @SerializedName("SurchargeAmount")
    @JvmField val surchargeAmount: Int,
    @SerializedName("ThirdPartyMembershipName")
    @JvmField val thirdPartyMembershipName: String,
    @SerializedName("TicketTypeCode")
    @JvmField val ticketTypeCode: String,
    @SerializedName("TotalTicketFeeAmountInCents")
    @JvmField val totalTicketFeeAmountInCents: Int,
    @SerializedName("Barcode")
    @JvmField val barcode: String,
    @SerializedName("Id")
    @JvmField val id: String
) {
    // Each getter's return type is inferred from its property and it returns the field as stored,
    // so a value Gson left null comes back under a non-null type with no check at this point.
    fun getAreaCategoryCode() = areaCategoryCode
    fun getCinemaId() = cinemaId
    fun getDescription() = description
    fun getDescriptionAlt() = descriptionAlt
    fun getDisplaySequence() = displaySequence
    // Gives callers the upper-case name getHOPK for the hOPK field.
    fun getHOPK() = hOPK
    fun getHeadOfficeGroupingCode() = headOfficeGroupingCode
    // The is-prefixed flags get methods with the same name as their fields instead of get-prefixed
    // ones; the JVM lets a field and a method share a name.
    fun isAvailableAsLoyaltyRecognitionOnly() = isAvailableAsLoyaltyRecognitionOnly
    fun isAvailableForLoyaltyMembersOnly() = isAvailableForLoyaltyMembersOnly
    // isPackageTicket and isTicketPackage are separate flags read from different keys, and the
    // compiler can't tell them apart if they are swapped.
    fun isPackageTicket() = isPackageTicket
    fun isTicketPackage() = isTicketPackage
    fun isRedemptionTicket() = isRedemptionTicket
    fun getLongDescription() = longDescription
    fun getLongDescriptionAlt() = longDescriptionAlt
    fun getLoyaltyQuantityAvailable() = loyaltyQuantityAvailable
    fun getLoyaltyRecognitionId() = loyaltyRecognitionId
    // Returns the same PackageContent reference that Gson stored.
    fun getPackageContent() = packageContent
    fun getPriceGroupCode() = priceGroupCode
    fun getPriceInCents() = priceInCents
    fun getProductCodeForVoucher() = productCodeForVoucher
    fun getQuantityAvailablePerOrder() = quantityAvailablePerOrder
    fun getQuantity() = quantity
    // Returns the list Gson built, as the same reference.
    fun getSalesChannels() = salesChannels
    fun getSurchargeAmount() = surchargeAmount
    fun getThirdPartyMembershipName() = thirdPartyMembershipName
    fun getTicketTypeCode() = ticketTypeCode
    fun getTotalTicketFeeAmountInCents() = totalTicketFeeAmountInCents
    fun getBarcode() = barcode
    fun getId() = id
}
