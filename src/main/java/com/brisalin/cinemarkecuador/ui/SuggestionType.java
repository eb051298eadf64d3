/*
 * Three suggestion kinds: XD, DBOX and XDDBOX.
 */
package com.brisalin.cinemarkecuador.ui;

public enum SuggestionType {
    XD,
    DBOX,
    XDDBOX
}
