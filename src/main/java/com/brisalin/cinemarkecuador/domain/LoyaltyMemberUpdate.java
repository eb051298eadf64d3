/*
 * Carries member profile fields for an update: names, birth date, gender, club, member level,
 * preferred complex, suburb, address, national ID, member ID, login and password, with a getter
 * and setter for each. Unlike LoyaltyMember, it has MemberLogin and has no email, phone, card,
 * balance or activation fields. The class declares no constructor, so the implicit default one
 * leaves every String null and every int 0 until set.
 */
package com.brisalin.cinemarkecuador.domain;

public class LoyaltyMemberUpdate {

    private String DateOfBirth ;
    /**
     * ClubID, MemberLevelId and PreferredComplex are ints that read 0 when never set, the same as
     * an explicit 0.
     */
    private int ClubID ;
    private  int  MemberLevelId;
    private String FirstName ;
    private String FullName ;
    private String LastName ;
    private String Gender;
    private String MemberLogin ;
    private String MemberId ;
    private int  PreferredComplex;
    private String Suburb;
    private String                 NationalID ;
    private String Address1;

    public int getPreferredComplex() {
        return PreferredComplex;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setPreferredComplex(int preferredComplex) {
        PreferredComplex = preferredComplex;
    }

    public String getSuburb() {
        return Suburb;
    }

    /**
     * Despite its parameter name, this writes Suburb. Address1 changes only through setAddress1.
     */
    public void setSuburb(String adress1) {
        Suburb = adress1;
    }

    public String getNationalID() {
        return NationalID;
    }

    public void setNationalID(String nationalID) {
        NationalID = nationalID;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public int getClubID() {
        return ClubID;
    }

    public void setClubID(int clubID) {
        ClubID = clubID;
    }

    public int getMemberLevelId() {
        return MemberLevelId;
    }

    public void setMemberLevelId(int memberLevelId) {
        MemberLevelId = memberLevelId;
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

    public String getMemberLogin() {
        return MemberLogin;
    }

    public void setMemberLogin(String memberLogin) {
        MemberLogin = memberLogin;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * Declared last, but the accessors above use it. Starts null.
     */
    private String                 Password ;
}
