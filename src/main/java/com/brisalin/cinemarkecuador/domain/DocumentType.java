/*
 * Read-only holder for a document type's description, code and iso value. Gson fills the three
 * fields from the matching keys, and @Expose keeps them when exposure filtering is turned on.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An identity document type of JsonArrayDocumentType.
 */
public class DocumentType {

    @SerializedName("documentDescription")
    @Expose
    private String documentDescription;
    @SerializedName("documentType")
    @Expose
    private String documentType;
    @SerializedName("iso")
    @Expose
    private String iso;

    public String getDocumentDescription() {
        return documentDescription;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getIso() {
        return iso;
    }
}
