/*
 * Exposes the user validation reply as public fields named after their JSON keys; Result reads 0
 * when absent.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.LoyaltyMember;

public class ValidateUserResponse {
        public int Result;
    public LoyaltyMember LoyaltyMember;
    public boolean IsWebAccountActivated;
    public String ErrorDescription;
}
