/*
 * Declares five private fields, four with initial values, and defines no methods or constructors.
 */
package com.brisalin.cinemarkecuador.domain;

public class OrderPayU {


        private String referenceCode;      //Código de referencia

	private String accountId = "YOUR_PAYU_ACCOUNT_ID";

        private String language = "es";

        private String description;

        private String notifyUrl = "";

}
