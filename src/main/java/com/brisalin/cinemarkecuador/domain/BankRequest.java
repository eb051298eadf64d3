/*
 * A payment request that adds a bank list section to the command and merchant held by its parent.
 * Gson writes that section under the key bankListInformation.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankRequest extends BaseRequestPay {

    @SerializedName("bankListInformation")
    @Expose
    private BankListInformation bankListInformation;

    public BankRequest(String command, Merchant merchant) {
        super(command, merchant);
    }

    public BankListInformation getBankListInformation() {
        return bankListInformation;
    }

    public void setBankListInformation(BankListInformation bankListInformation) {
        this.bankListInformation = bankListInformation;
    }
}
