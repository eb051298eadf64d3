/*
 * Holds a fixed JSON catalogue of identity document types and converts between JSON text and this
 * class with Gson. The static string sjonData is a JSON object whose "typesDocuments" array lists
 * nine entries, each with documentDescription, documentType and iso keys. create parses text of
 * that shape into an instance whose typesDocuments list holds DocumentType objects, and
 * serializeToJson turns an instance back into JSON. Nothing parses sjonData automatically; a
 * caller has to pass it, or other text of the same shape, to create.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonArrayDocumentType {

    public static String sjonData = "{ \n" +
            "  \"typesDocuments\":[\n" +
            "  {\n" +
            "  \"documentDescription\": \"Cédula de Ciudadanía\",\n" +
            "  \"documentType\": \"C.C.\",\n" +
            "  \"iso\": \"CC\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Cédula de Extranjería\",\n" +
            "  \"documentType\": \"C.E.\",\n" +
            "  \"iso\": \"CE\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Número móvil\",\n" +
            "  \"documentType\": \"CEL\",\n" +
            "  \"iso\": \"CEL\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Documento de identificación Extranjero\",\n" +
            "  \"documentType\": \"D.E\",\n" +
            "  \"iso\": \"DE\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Identificador único del cliente\",\n" +
            "  \"documentType\": \"IDC\",\n" +
            "  \"iso\": \"IDC\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Número de Indentificación Tributaria\",\n" +
            "  \"documentType\": \"NIT\",\n" +
            "  \"iso\": \"NIT\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Pasaporte\",\n" +
            "  \"documentType\": \"P.P\",\n" +
            "  \"iso\": \"PP\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Registro Civil\",\n" +
            "  \"documentType\": \"R.C.\",\n" +
            "  \"iso\": \"RC\"\n" +
            "  },\n" +
            "  {\n" +
            "  \"documentDescription\": \"Tarjeta de Identidad\",\n" +
            "  \"documentType\": \"T.I.\",\n" +
            "  \"iso\": \"TI\"\n" +
            "  }\n" +
            "  ]\n" +
            "\n" +
            "}";
    @SerializedName("typesDocuments")
    @Expose
    private List<DocumentType> typesDocuments = null;

    public List<DocumentType> getTypesDocuments() {
        return typesDocuments;
    }

    public void setTypesDocuments(List<DocumentType> typesDocuments) {
        this.typesDocuments = typesDocuments;
    }

    /**
     * Builds a new default Gson on each call. A null argument makes Gson return null, and
     * malformed JSON makes it throw JsonSyntaxException.
     */
    public static JsonArrayDocumentType create (String serializedData) {
        return new Gson().fromJson(serializedData, JsonArrayDocumentType.class);
    }

    /**
     * Default Gson skips static fields and null values, so the output carries only typesDocuments,
     * and only when that list is non-null.
     */
    public  String serializeToJson () {
        return new Gson().toJson(this);
    }
}
