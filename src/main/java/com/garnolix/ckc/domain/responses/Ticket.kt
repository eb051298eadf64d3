package com.garnolix.ckc.domain.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Vista ticket type, or a ticket of an order (which adds id, barcode and the package and
 * redemption flags). Kept in Java so callers can use both getters and property syntax; hOPK is a
 * public field because Kotlin would read getHOPK() as "hopk".
 */
public class Ticket {

    @SerializedName("AreaCategoryCode")
    private String areaCategoryCode;
    @SerializedName("CinemaId")
    private String cinemaId;
    @SerializedName("Description")
    private String description;
    @SerializedName("DescriptionAlt")
    private String descriptionAlt;
    @SerializedName("DisplaySequence")
    private int displaySequence;
    @SerializedName("HOPK")
    public String hOPK;
    @SerializedName("HeadOfficeGroupingCode")
    private String headOfficeGroupingCode;
    @SerializedName("IsAvailableAsLoyaltyRecognitionOnly")
    private boolean isAvailableAsLoyaltyRecognitionOnly;
    @SerializedName("IsAvailableForLoyaltyMembersOnly")
    private boolean isAvailableForLoyaltyMembersOnly;
    @SerializedName("IsPackageTicket")
    private boolean isPackageTicket;
    @SerializedName("IsTicketPackage")
    private boolean isTicketPackage;
    @SerializedName("IsRedemptionTicket")
    private boolean isRedemptionTicket;
    @SerializedName("LongDescription")
    private String longDescription;
    @SerializedName("LongDescriptionAlt")
    private String longDescriptionAlt;
    @SerializedName("LoyaltyQuantityAvailable")
    private int loyaltyQuantityAvailable;
    @SerializedName("LoyaltyRecognitionId")
    private String loyaltyRecognitionId;
    @SerializedName("PackageContent")
    private PackageContent packageContent;
    @SerializedName("PriceGroupCode")
    private String priceGroupCode;
    @SerializedName("PriceInCents")
    private int priceInCents;
    @SerializedName("ProductCodeForVoucher")
    private String productCodeForVoucher;
    @SerializedName("QuantityAvailablePerOrder")
    private int quantityAvailablePerOrder;
    @SerializedName("Quantity")
    private int quantity;
    @SerializedName("SalesChannels")
    private List<String> salesChannels;
    @SerializedName("SurchargeAmount")
    private int surchargeAmount;
    @SerializedName("ThirdPartyMembershipName")
    private String thirdPartyMembershipName;
    @SerializedName("TicketTypeCode")
    private String ticketTypeCode;
    @SerializedName("TotalTicketFeeAmountInCents")
    private int totalTicketFeeAmountInCents;
    @SerializedName("Barcode")
    private String barcode;
    @SerializedName("Id")
    private String id;

    public String getAreaCategoryCode() {
        return areaCategoryCode;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionAlt() {
        return descriptionAlt;
    }

    public int getDisplaySequence() {
        return displaySequence;
    }

    public String getHOPK() {
        return hOPK;
    }

    public String getHeadOfficeGroupingCode() {
        return headOfficeGroupingCode;
    }

    public boolean isAvailableAsLoyaltyRecognitionOnly() {
        return isAvailableAsLoyaltyRecognitionOnly;
    }

    public boolean isAvailableForLoyaltyMembersOnly() {
        return isAvailableForLoyaltyMembersOnly;
    }

    public boolean isPackageTicket() {
        return isPackageTicket;
    }

    public boolean isTicketPackage() {
        return isTicketPackage;
    }

    public boolean isRedemptionTicket() {
        return isRedemptionTicket;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getLongDescriptionAlt() {
        return longDescriptionAlt;
    }

    public int getLoyaltyQuantityAvailable() {
        return loyaltyQuantityAvailable;
    }

    public String getLoyaltyRecognitionId() {
        return loyaltyRecognitionId;
    }

    public PackageContent getPackageContent() {
        return packageContent;
    }

    public String getPriceGroupCode() {
        return priceGroupCode;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    public String getProductCodeForVoucher() {
        return productCodeForVoucher;
    }

    public int getQuantityAvailablePerOrder() {
        return quantityAvailablePerOrder;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<String> getSalesChannels() {
        return salesChannels;
    }

    public int getSurchargeAmount() {
        return surchargeAmount;
    }

    public String getThirdPartyMembershipName() {
        return thirdPartyMembershipName;
    }

    public String getTicketTypeCode() {
        return ticketTypeCode;
    }

    public int getTotalTicketFeeAmountInCents() {
        return totalTicketFeeAmountInCents;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getId() {
        return id;
    }
}
