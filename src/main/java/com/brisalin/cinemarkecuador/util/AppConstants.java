package com.brisalin.cinemarkecuador.util;

/**
 * Ecuador's IVA. A gross amount divided by IVA_NUMBER and multiplied by IVA gives its tax part.
 */
public class AppConstants {
    public static final double IVA = 0.12;
    public static final double IVA_NUMBER = 1 + IVA;
}
