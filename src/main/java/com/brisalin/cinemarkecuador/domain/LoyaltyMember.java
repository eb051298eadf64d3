/*
 * Plain data holder for a loyalty member's identity, contact, club and card details and balances,
 * with a getter and setter over each field. Field names are capitalised as written. A serializer
 * that works field by field, as Gson does by default, uses those names as keys, so renaming a
 * field changes its wire name. The only constructor sets the name fields and the external ID;
 * every other field starts null, 0 or false until a setter assigns it.
 */
package com.brisalin.cinemarkecuador.domain;

import java.util.List;

public class LoyaltyMember {

   private String ExternalID;
   private String FirstName ;
   private String FullName ;
   private String LastName ;
   private String MemberId ;
   private String MobilePhone ;
   private String HomePhone ;
   /**
    * NationalID, City and ExpiryDate are public, so code can write them without going through
    * their setters. Their accessors read and write these same fields.
    */
   public String NationalID ;
   private String DateOfBirth ;
   private String Email ;
   private String UserName ;
   private String Password ;
   private String CardNumber ;
   private String Gender ;
   /**
    * Int fields default to 0, so for ClubID, PreferredComplex and MemberLevelId a value of 0
    * cannot be told apart from a value that was never set.
    */
   private int ClubID ;
   private int  PreferredComplex;
   private String Suburb;
    private String ClubName;
    /**
     * Starts false until set, and is read through isMembershipActivated rather than a get-prefixed
     * getter.
     */
    private boolean MembershipActivated;
   public String City ;
   public String ExpiryDate ;
   private int   MemberLevelId;

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    /**
     * Declared after its accessors; where it is declared has no effect. Starts null.
     */
    private String Address1;

    /**
     * There is no no-argument constructor. FullName is stored exactly as passed and is not built
     * from firstName and lastName, so keeping the three consistent is up to the caller.
     */
    public LoyaltyMember(String firstName, String fullName, String lastName, String externalId) {
        FirstName = firstName;
        FullName = fullName;
        LastName = lastName;
        ExternalID = externalId;
    }

    /**
     * Starts null, not empty, so callers must check for null before iterating.
     */
    private List<Balance> BalanceList ;

    public String getSuburb() {
        return Suburb;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    public int getPreferredComplex() {
        return PreferredComplex;
    }

    public void setPreferredComplex(int preferredComplex) {
        PreferredComplex = preferredComplex;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public boolean isMembershipActivated() {
        return MembershipActivated;
    }

    public void setMembershipActivated(boolean membershipActivated) {
        MembershipActivated = membershipActivated;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public int getClubID() {
        return ClubID;
    }

    public void setClubID(int clubID) {
        ClubID = clubID;
    }

    public String getClubName() {
        return ClubName;
    }

    public void setClubName(String clubName) {
        ClubName = clubName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getNationalID() {
        return NationalID;
    }

    public void setNationalID(String nationalID) {
        NationalID = nationalID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getMemberLevelId() {
        return MemberLevelId;
    }

    public void setMemberLevelId(int memberLevelId) {
        MemberLevelId = memberLevelId;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public String getExternalID() {
        return ExternalID;
    }

    public void setExternalID(String externalID) {
        ExternalID = externalID;
    }

    public List<Balance> getBalanceList() {
        return BalanceList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getBalanceList.
     */
    public void setBalanceList(List<Balance> balanceList) {
        BalanceList = balanceList;
    }
}
