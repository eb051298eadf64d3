package com.brisalin.cinemarkecuador.net.responses;

/**
 * Common Vista reply. Result 0 means success; a missing key reads as 0.
 */
public class BaseResponseVista {
    private int Result;
    private String ErrorDescription;

    public BaseResponseVista() {
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }
}
