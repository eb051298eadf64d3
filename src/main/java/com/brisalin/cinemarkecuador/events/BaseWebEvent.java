/*
 * Base payload for web-call outcome events. It holds the parsed BaseResponse, an error text and a
 * request-type string, each set and read separately with no checks. The subclasses in WebEvent add
 * no fields, so their types alone tell the outcomes apart.
 */
package com.brisalin.cinemarkecuador.events;

import com.brisalin.cinemarkecuador.net.responses.BaseResponse;

public class BaseWebEvent {
    private BaseResponse baseResponse;
    /**
     * Null unless a caller sets it; nothing here keeps it consistent with baseResponse.
     */
    private String responseError;
    private String requestType;

    public String getResponseError() {
        return responseError;
    }

    public void setResponseError(String responseError) {
        this.responseError = responseError;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

    public void setBaseResponse(BaseResponse baseResponse) {
        this.baseResponse = baseResponse;
    }
}
