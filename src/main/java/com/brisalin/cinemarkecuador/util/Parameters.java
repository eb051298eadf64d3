/*
 * String keys kept in one place so each literal is spelled once. Several constant names differ
 * from their values, such as MOVIE_ID = "product_identifier" and PAYU_CODE = "code", so search by
 * value when matching keys in data.
 */
package com.brisalin.cinemarkecuador.util;

public class Parameters {

    public static final String MESSAGE = "message";
    public static final String STATUS = "status";
    public static final String MOVIE_NAME = "name";
    public static final String MOVIE_PREMIERE_DATE = "start_date";
    public static final String MOVIE_ID = "product_identifier";
    public static final String APP_ID = "appIdentifier";
    public static final String API_KEY = "apiKey";
    public static final String API_LOGIN = "apiLogin";
    public static final String SUCCESS = "success";
    public static final String PLATFORM = "platform";
    public static final String TOKEN = "token";
    public static final String INSTALLATION_ID = "installation_id";
    public static final String ORDER_ID = "orderId";

    public static final String IS_AMEX = "is_amex";
    public static final String TRANSACTION_ID = "transactionId";
    /**
     * Separate from STATUS: this key is "state" while STATUS is "status", so the two never refer
     * to the same field.
     */
    public static final String TRANSACTION_STATE = "state";

    public static final String DESCRIPTION = "description";
    public static final String PAYU_CODE = "code";

    public static final String CATEGORY = "category";
}
