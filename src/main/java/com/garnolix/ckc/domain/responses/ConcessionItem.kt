/*
 * Holds one concession item as read from a JSON response, with Gson matching each capitalized JSON
 * key to the Kotlin property named in its SerializedName annotation. The class has no logic of its
 * own: every field is a mutable var, so callers can change a parsed item in place, and
 * PackageChildItems is the only nested typed structure.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any or List<Any> carry no element type, so Gson fills them with its generic forms:
 * JSON objects become maps, arrays become lists and numbers become Double. Only packageChildItems
 * has a default, and that null default applies when Kotlin code calls the constructor, not when
 * Gson builds the object. Because this is a data class, equals, hashCode, copy and toString cover
 * every property listed here.
 */
data class ConcessionItem(
    @SerializedName("AlternateItems")
    var alternateItems: List<Any>,
    @SerializedName("CanGetBarcode")
    var canGetBarcode: Boolean,
    @SerializedName("Description")
    var description: String,
    @SerializedName("DescriptionAlt")
    var descriptionAlt: String,
    @SerializedName("DescriptionTranslations")
    var descriptionTranslations: List<Any>,
    @SerializedName("ExtendedDescription")
    var extendedDescription: String,
    @SerializedName("ExtendedDescriptionAlt")
    var extendedDescriptionAlt: String,
    @SerializedName("HeadOfficeItemCode")
    var headOfficeItemCode: String,
    @SerializedName("Id")
    var id: String,
    @SerializedName("IsAvailableForInSeatDelivery")
    var isAvailableForInSeatDelivery: Boolean,
    @SerializedName("IsAvailableForPickupAtCounter")
    var isAvailableForPickupAtCounter: Boolean,
    @SerializedName("IsRecognitionOnly")
    var isRecognitionOnly: Boolean,
    @SerializedName("ItemClassCode")
    var itemClassCode: String,
    @SerializedName("LoyaltyDiscountCode")
    var loyaltyDiscountCode: String,
    @SerializedName("ModifierGroups")
    var modifierGroups: List<Any>,
    @SerializedName("PackageChildItems")
    var packageChildItems: List<PackageChildItems>? = null,
    @SerializedName("PriceInCents")
    var priceInCents: Int,
    @SerializedName("RecognitionExpiryDate")
    var recognitionExpiryDate: Any,
    @SerializedName("RecognitionId")
    var recognitionId: Int,
    @SerializedName("RecognitionMaxQuantity")
    var recognitionMaxQuantity: Int,
    @SerializedName("RecognitionPointsCost")
    var recognitionPointsCost: Int,
    @SerializedName("RecognitionSequenceNumber")
    var recognitionSequenceNumber: Int,
    @SerializedName("RedeemableType")
    var redeemableType: Int,
    @SerializedName("RequiresPickup")
    var requiresPickup: Boolean,
    @SerializedName("RestrictToLoyalty")
    var restrictToLoyalty: Boolean,
    @SerializedName("ShippingMethod")
    var shippingMethod: String,
    @SerializedName("SmartModifiers")
    var smartModifiers: List<Any>,
    @SerializedName("VoucherSaleType")
    var voucherSaleType: String,
    @SerializedName("CoverImageUrl")
    var coverImageUrl: String,
    @SerializedName("MaximumVariablePriceInCents")
    var maximumVariablePriceInCents: Int,
    @SerializedName("MinimumVariablePriceInCents")
    var minimumVariablePriceInCents: Int
)
