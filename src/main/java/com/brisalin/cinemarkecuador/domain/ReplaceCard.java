package com.brisalin.cinemarkecuador.domain;

/**
 * Pairs a member id with a new card number; both are fixed at construction, with no setters.
 */
public class ReplaceCard {

    private String MemberId;
    private String NewCardNumber;

    public ReplaceCard(String memberId, String newCardNumber) {
        MemberId = memberId;
        NewCardNumber = newCardNumber;
    }
}
