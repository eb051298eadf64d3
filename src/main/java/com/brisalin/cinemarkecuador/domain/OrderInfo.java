/*
 * Pairs a CustomerInfor with PrintSettings and an alternate-language flag. The constructor stores
 * the two object references as given, and UseAlternateLanguage starts false until set.
 */
package com.brisalin.cinemarkecuador.domain;

public class OrderInfo {

    /**
     * The parameters share the field names, so the this. prefix is required. Without it, each
     * assignment would copy a parameter onto itself and leave the field null.
     */
    public OrderInfo (CustomerInfor CustomerInfo, PrintSettings PrintSettings) {
        this.CustomerInfo = CustomerInfo;
        this.PrintSettings = PrintSettings;
    }

    private CustomerInfor CustomerInfo;

    public CustomerInfor getCustomerInfo() {
        return CustomerInfo;
    }

    public void setCustomerInfo( CustomerInfor customerInfo) {
        CustomerInfo = customerInfo;
    }

    public PrintSettings getPrintSettings() {
        return PrintSettings;
    }

    public void setPrintSettings(PrintSettings printSettings) {
        PrintSettings = printSettings;
    }

    public boolean isUseAlternateLanguage() {
        return UseAlternateLanguage;
    }

    public void setUseAlternateLanguage(boolean useAlternateLanguage) {
        UseAlternateLanguage = useAlternateLanguage;
    }

    private PrintSettings PrintSettings;
    private boolean UseAlternateLanguage;
}
