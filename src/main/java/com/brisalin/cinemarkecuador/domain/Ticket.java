/*
 * Holds one ticket type's data together with the count the user has chosen for it, and moves it
 * between Android components as a Parcelable. Most members are plain accessors. getTicketPrice
 * turns the cents price into a currency amount, and clearSelection resets the chosen count. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and only those
 * fields cross. maxQuantityTemp, maxQuantity, PackageTickets, IsTicketPackage, PackageId,
 * binesForCards, Quantity, Id, Barcode, SeatAreaCatCode and PriceCents come back at their Java
 * defaults.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Ticket implements Parcelable {
    /**
     * Starts true for tickets built with the no-argument constructor. It is also parcelled, so a
     * receiver keeps the sender's value.
     */
    private boolean showList = true;
    /**
     * The user's chosen count for this ticket type. It is public, so code may change it directly
     * as well as through setQuantitySelected or clearSelection.
     */
    public int QuantitySelected = 0;
    private int Qty;
    private String AreaCategoryCode;
    private String CinemaId;
    private boolean IsAvailableForLoyaltyMembersOnly;
    /**
     * Public like QuantitySelected, PriceInCents and SurchargeAmount, so it can be read or written
     * without going through its accessor.
     */
    public String Description;
    private String DescriptionAlt;
    private int DisplaySequence;
    private String HOPK;
    private String LongDescription;
    private String HeadOfficeGroupingCode;
    private boolean IsAvailableAsLoyaltyRecognitionOnly;
    private boolean IsPackageTicket;
    private String LongDescriptionAlt;
    private int LoyaltyQuantityAvailable;
    private String LoyaltyRecognitionId;
    private String PriceGroupCode;
    /**
     * Price as a whole number of cents. getTicketPrice divides it by 100, and it crosses a parcel
     * as an int.
     */
    public int PriceInCents;
    private String ProductCodeForVoucher;
    private int QuantityAvailablePerOrder;
    private PackageContent PackageContent;
    private ArrayList<String> SalesChannels;
    public int SurchargeAmount;
    private String ThirdPartyMembershipName;
    private String TicketTypeCode;
    private int TotalTicketFeeAmountInCents;
    private int maxQuantityTemp;
    private int maxQuantity;
    private boolean isChild;
    /**
     * Nested tickets of this same class. They are not parcelled, so a received Ticket has null
     * here.
     */
    private ArrayList<Ticket> PackageTickets;
    private boolean IsTicketPackage;
    private int PackageId;
    private String mChair;
    private ArrayList<String> binesForCards;
    private int Quantity;
    private String Id;
    private String Barcode;
    private String SeatAreaCatCode;
    private int PriceCents;

    public ArrayList<String> getBinesForCards() {
        return binesForCards;
    }

    public void setBinesForCards(ArrayList<String> binesForCards) {
        this.binesForCards = binesForCards;
    }

    public ArrayList<Ticket> getPackageTickets() {
        return PackageTickets;
    }

    public void setPackageTickets(ArrayList<Ticket> packageTickets) {
        PackageTickets = packageTickets;
    }


    public boolean isTicketPackage() {
        return IsTicketPackage;
    }

    public void setTicketPackage(boolean ticketPackage) {
        IsTicketPackage = ticketPackage;
    }

    public int getPackageId() {
        return PackageId;
    }

    public void setPackageId(int packageId) {
        PackageId = packageId;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    /**
     * Resets only QuantitySelected to zero. The maximums, Quantity and Qty are left untouched.
     */
    public void clearSelection() {
        QuantitySelected = 0;
    }

    public int getMaxQuantityTemp() {
        return maxQuantityTemp;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /**
     * Despite the "is" prefix, it returns the same int as getMaxQuantityTemp.
     */
    public int isMaxQuantityTemp() {
        return maxQuantityTemp;
    }

    public void setMaxQuantityTemp(int maxQuantityTemp) {
        this.maxQuantityTemp = maxQuantityTemp;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public String getAreaCategoryCode() {
        return AreaCategoryCode;
    }

    public void setAreaCategoryCode(String areaCategoryCode) {
        AreaCategoryCode = areaCategoryCode;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public boolean isAvailableForLoyaltyMembersOnly() {
        return IsAvailableForLoyaltyMembersOnly;
    }

    public void setAvailableForLoyaltyMembersOnly(boolean availableForLoyaltyMembersOnly) {
        IsAvailableForLoyaltyMembersOnly = availableForLoyaltyMembersOnly;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescriptionAlt() {
        return DescriptionAlt;
    }

    public void setDescriptionAlt(String descriptionAlt) {
        DescriptionAlt = descriptionAlt;
    }

    public int getDisplaySequence() {
        return DisplaySequence;
    }

    public void setDisplaySequence(int displaySequence) {
        DisplaySequence = displaySequence;
    }

    public String getHOPK() {
        return HOPK;
    }

    public void setHOPK(String HOPK) {
        this.HOPK = HOPK;
    }

    public String getLongDescription() {
        return LongDescription;
    }

    public void setLongDescription(String longDescription) {
        LongDescription = longDescription;
    }

    public String getHeadOfficeGroupingCode() {
        return HeadOfficeGroupingCode;
    }

    public void setHeadOfficeGroupingCode(String headOfficeGroupingCode) {
        HeadOfficeGroupingCode = headOfficeGroupingCode;
    }

    public boolean isAvailableAsLoyaltyRecognitionOnly() {
        return IsAvailableAsLoyaltyRecognitionOnly;
    }

    public void setAvailableAsLoyaltyRecognitionOnly(boolean availableAsLoyaltyRecognitionOnly) {
        IsAvailableAsLoyaltyRecognitionOnly = availableAsLoyaltyRecognitionOnly;
    }

    public boolean isPackageTicket() {
        return IsPackageTicket;
    }

    public void setPackageTicket(boolean packageTicket) {
        IsPackageTicket = packageTicket;
    }

    public String getLongDescriptionAlt() {
        return LongDescriptionAlt;
    }

    public void setLongDescriptionAlt(String longDescriptionAlt) {
        LongDescriptionAlt = longDescriptionAlt;
    }

    public int getLoyaltyQuantityAvailable() {
        return LoyaltyQuantityAvailable;
    }

    public void setLoyaltyQuantityAvailable(int loyaltyQuantityAvailable) {
        LoyaltyQuantityAvailable = loyaltyQuantityAvailable;
    }

    public String getLoyaltyRecognitionId() {
        return LoyaltyRecognitionId;
    }

    public void setLoyaltyRecognitionId(String loyaltyRecognitionId) {
        LoyaltyRecognitionId = loyaltyRecognitionId;
    }

    public String getPriceGroupCode() {
        return PriceGroupCode;
    }

    public void setPriceGroupCode(String priceGroupCode) {
        PriceGroupCode = priceGroupCode;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public String getProductCodeForVoucher() {
        return ProductCodeForVoucher;
    }

    public void setProductCodeForVoucher(String productCodeForVoucher) {
        ProductCodeForVoucher = productCodeForVoucher;
    }

    public int getQuantityAvailablePerOrder() {
        return QuantityAvailablePerOrder;
    }

    public void setQuantityAvailablePerOrder(int quantityAvailablePerOrder) {
        QuantityAvailablePerOrder = quantityAvailablePerOrder;
    }

    public com.brisalin.cinemarkecuador.domain.PackageContent getPackageContent() {
        return PackageContent;
    }

    public void setPackageContent(com.brisalin.cinemarkecuador.domain.PackageContent packageContent) {
        PackageContent = packageContent;
    }

    public ArrayList<String> getSalesChannels() {
        return SalesChannels;
    }

    public void setSalesChannels(ArrayList<String> salesChannels) {
        SalesChannels = salesChannels;
    }

    public int getSurchargeAmount() {
        return SurchargeAmount;
    }

    public void setSurchargeAmount(int surchargeAmount) {
        SurchargeAmount = surchargeAmount;
    }

    public String getThirdPartyMembershipName() {
        return ThirdPartyMembershipName;
    }

    public void setThirdPartyMembershipName(String thirdPartyMembershipName) {
        ThirdPartyMembershipName = thirdPartyMembershipName;
    }

    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }

    public int getTotalTicketFeeAmountInCents() {
        return TotalTicketFeeAmountInCents;
    }

    public void setTotalTicketFeeAmountInCents(int totalTicketFeeAmountInCents) {
        TotalTicketFeeAmountInCents = totalTicketFeeAmountInCents;
    }

    public int getQuantitySelected() {
        return QuantitySelected;
    }

    public void setQuantitySelected(int quantitySelected) {
        QuantitySelected = quantitySelected;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public String getmChair() {
        return mChair;
    }

    public void setmChair(String mChair) {
        this.mChair = mChair;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getSeatAreaCatCode() {
        return SeatAreaCatCode;
    }

    public void setSeatAreaCatCode(String seatAreaCatCode) {
        SeatAreaCatCode = seatAreaCatCode;
    }

    public int getPriceCents() {
        return PriceCents;
    }

    public void setPriceCents(int priceCents) {
        PriceCents = priceCents;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, because a Parcel stores values
     * without field names. Changing the order on one side only shifts every later field: reading
     * Qty before PriceInCents would swap the two ints. Booleans come back from a byte by testing
     * it for nonzero.
     */
    protected Ticket(Parcel in) {
        showList = in.readByte() != 0;
        AreaCategoryCode = in.readString();
        CinemaId = in.readString();
        IsAvailableForLoyaltyMembersOnly = in.readByte() != 0;
        Description = in.readString();
        DescriptionAlt = in.readString();
        DisplaySequence = in.readInt();
        HOPK = in.readString();
        LongDescription = in.readString();
        HeadOfficeGroupingCode = in.readString();
        IsAvailableAsLoyaltyRecognitionOnly = in.readByte() != 0;
        IsPackageTicket = in.readByte() != 0;
        LongDescriptionAlt = in.readString();
        LoyaltyQuantityAvailable = in.readInt();
        LoyaltyRecognitionId = in.readString();
        PriceGroupCode = in.readString();
        PriceInCents = in.readInt();
        Qty = in.readInt();
        ProductCodeForVoucher = in.readString();
        QuantityAvailablePerOrder = in.readInt();
        // PackageContent's class loader is passed so the platform can rebuild that nested
        // Parcelable. A null written by writeParcelable reads back as null.
        PackageContent = in.readParcelable(com.brisalin.cinemarkecuador.domain.PackageContent.class.getClassLoader());
        // Pairs with writeStringList and returns a new ArrayList, or null when a null list was
        // written.
        SalesChannels = in.createStringArrayList();
        SurchargeAmount = in.readInt();
        ThirdPartyMembershipName = in.readString();
        TicketTypeCode = in.readString();
        TotalTicketFeeAmountInCents = in.readInt();
        // QuantitySelected, isChild and mChair are part of the parcel, so the receiving component
        // sees the sender's selection.
        QuantitySelected = in.readInt();
        isChild = in.readByte() != 0;
        mChair = in.readString();
    }

    /**
     * Builds a ticket in code. Fields start at Java defaults (0, false, null), except showList,
     * which starts true.
     */
    public Ticket() {}

    /**
     * Android finds this static field by name to rebuild Ticket objects, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false, to match the nonzero test
        // on read.
        dest.writeByte((byte) (showList ? 1 : 0));
        dest.writeString(AreaCategoryCode);
        dest.writeString(CinemaId);
        dest.writeByte((byte) (IsAvailableForLoyaltyMembersOnly ? 1 : 0));
        dest.writeString(Description);
        dest.writeString(DescriptionAlt);
        dest.writeInt(DisplaySequence);
        dest.writeString(HOPK);
        dest.writeString(LongDescription);
        dest.writeString(HeadOfficeGroupingCode);
        dest.writeByte((byte) (IsAvailableAsLoyaltyRecognitionOnly ? 1 : 0));
        dest.writeByte((byte) (IsPackageTicket ? 1 : 0));
        dest.writeString(LongDescriptionAlt);
        dest.writeInt(LoyaltyQuantityAvailable);
        dest.writeString(LoyaltyRecognitionId);
        dest.writeString(PriceGroupCode);
        dest.writeInt(PriceInCents);
        dest.writeInt(Qty);
        dest.writeString(ProductCodeForVoucher);
        dest.writeInt(QuantityAvailablePerOrder);
        // The caller's flags are passed on so PackageContent writes itself under the same parcel
        // flags.
        dest.writeParcelable(PackageContent, flags);
        // A null SalesChannels list is written as a null marker and comes back as null, not as an
        // empty list.
        dest.writeStringList(SalesChannels);
        dest.writeInt(SurchargeAmount);
        dest.writeString(ThirdPartyMembershipName);
        dest.writeString(TicketTypeCode);
        dest.writeInt(TotalTicketFeeAmountInCents);
        dest.writeInt(QuantitySelected);
        dest.writeByte((byte) (isChild ? 1 : 0));
        dest.writeString(mChair);
    }

    /**
     * Converts cents to a currency amount with floating division: PriceInCents 450 gives 4.5, and
     * 0 gives 0.0. SurchargeAmount and TotalTicketFeeAmountInCents are not added.
     */
    public double getTicketPrice(){
        return PriceInCents / 100.0d;
    }
}
