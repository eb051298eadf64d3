/*
 * Holds four print options together: whether to produce a print stream, the template name, a
 * numeric stream type, and whether to produce a concession voucher print stream. There is no
 * default constructor, so all four values must be given at creation. Setters can change them
 * later.
 */
package com.brisalin.cinemarkecuador.domain;

public class PrintSettings {
    private boolean GeneratePrintStream;
    private String PrintTemplateName;
    /**
     * An int whose meaning is not checked here. Any value is accepted and stored as given.
     */
    private int PrintStreamType;
    private boolean GenerateConcessionVoucherPrintStream;

    /**
     * All four values are stored as passed. A null template name is not rejected.
     */
    public PrintSettings(boolean generatePrintStream, String printTemplateName, int printStreamType, boolean generateConcessionVoucherPrintStream) {
        super();
        GeneratePrintStream = generatePrintStream;
        PrintTemplateName = printTemplateName;
        PrintStreamType = printStreamType;
        GenerateConcessionVoucherPrintStream = generateConcessionVoucherPrintStream;

    }

    public boolean isGeneratePrintStream() {
        return GeneratePrintStream;
    }

    public void setGeneratePrintStream(boolean generatePrintStream) {
        GeneratePrintStream = generatePrintStream;
    }

    public String getPrintTemplateName() {
        return PrintTemplateName;
    }

    public void setPrintTemplateName(String printTemplateName) {
        PrintTemplateName = printTemplateName;
    }

    public int getPrintStreamType() {
        return PrintStreamType;
    }

    public void setPrintStreamType(int printStreamType) {
        PrintStreamType = printStreamType;
    }

    public boolean isGenerateConcessionVoucherPrintStream() {
        return GenerateConcessionVoucherPrintStream;
    }

    public void setGenerateConcessionVoucherPrintStream(boolean generateConcessionVoucherPrintStream) {
        GenerateConcessionVoucherPrintStream = generateConcessionVoucherPrintStream;
    }
}
