/*
 * Reports two failure flags from a password recovery reply.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class RecoverPasswordResponse {
    /**
     * Both flags default to false when their keys are absent, so a missing key reads the same as
     * an explicit false.
     */
    private boolean MemberNotFound;
    private boolean UniqueMemberCannotBeIdentified;

    public RecoverPasswordResponse() {
    }

    public boolean isMemberNotFound() {
        return MemberNotFound;
    }

    public void setMemberNotFound(boolean memberNotFound) {
        MemberNotFound = memberNotFound;
    }

    public boolean isUniqueMemberCannotBeIdentified() {
        return UniqueMemberCannotBeIdentified;
    }

    public void setUniqueMemberCannotBeIdentified(
            boolean uniqueMemberCannotBeIdentified) {
        UniqueMemberCannotBeIdentified = uniqueMemberCannotBeIdentified;
    }
}
