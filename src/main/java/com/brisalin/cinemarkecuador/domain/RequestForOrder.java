/*
 * Options for an order request that say whether to include an Apple PassBook and an iCal entry.
 * Both are given at construction and can be changed later through setters.
 */
package com.brisalin.cinemarkecuador.domain;

public class RequestForOrder {

    private boolean IncludeApplePassBook;
    private boolean IncludeICal;

    public RequestForOrder(boolean includeApplePassBook, boolean includeICal) {
        IncludeApplePassBook = includeApplePassBook;
        IncludeICal = includeICal;
    }

    public boolean isIncludeApplePassBook() {
        return IncludeApplePassBook;
    }

    public void setIncludeApplePassBook(boolean includeApplePassBook) {
        IncludeApplePassBook = includeApplePassBook;
    }

    public boolean isIncludeICal() {
        return IncludeICal;
    }

    public void setIncludeICal(boolean includeICal) {
        IncludeICal = includeICal;
    }


}
