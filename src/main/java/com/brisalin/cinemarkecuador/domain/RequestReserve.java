/*
 * Holds the data of a seat reservation or sale (point of sale, reserve number, card number, rate,
 * value, surcharges, concessions value, date and time, error text, total and seats) and carries it
 * between Android components as a Parcelable. Amount fields mix units. valorConcessions is stored
 * in cents and exposed both raw and divided by 100, and getIvaCharge derives a tax share from the
 * sale surcharge string. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisalin.cinemarkecuador.util.AppConstants;

public class RequestReserve implements Parcelable {

    String puntoVenta;
    String numeroReserva;
    String numeroTarjeta;
    String tarifa;
    String valor;
    int recargoReserva;
    /**
     * Expected in cents: the getters return it as is and divided by 100.
     */
    private double valorConcessions;
    String recargoVenta;
    String fechaHora;
    String errorProceso;
    /**
     * Starts at 0 so an unfilled total reads as zero, not as an unset value.
     */
    double total = 0;
    String extraData;
    String Description;
    String Seats;
    private boolean isVista;

    public RequestReserve() {
    }

    /**
     * Each read mirrors the write at the same position in writeToParcel; adding or reordering a
     * field means changing both.
     */
    protected RequestReserve(Parcel in) {
        puntoVenta = in.readString();
        numeroReserva = in.readString();
        numeroTarjeta = in.readString();
        tarifa = in.readString();
        valor = in.readString();
        recargoReserva = in.readInt();
        valorConcessions = in.readDouble();
        recargoVenta = in.readString();
        fechaHora = in.readString();
        errorProceso = in.readString();
        total = in.readDouble();
        extraData = in.readString();
        Description = in.readString();
        Seats = in.readString();
        isVista = in.readByte() != 0;
    }


    public String getPuntoVenta() {
        return puntoVenta;
    }

    public void setPuntoVenta(String puntoVenta) {
        this.puntoVenta = puntoVenta;
    }

    public String getNumeroReserva() {
        return numeroReserva;
    }

    public void setNumeroReserva(String numeroReserva) {
        this.numeroReserva = numeroReserva;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }

    public String getTarifa() {
        return tarifa;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public int getRecargoReserva() {
        return recargoReserva;
    }

    public void setRecargoReserva(int recargoReserva) {
        this.recargoReserva = recargoReserva;
    }

    public String getRecargoVenta() {
        return recargoVenta;
    }

    public int getIvaCharge() {
        // parseInt throws NumberFormatException when recargoVenta is null or not a whole number.
        // The integer division by 100 drops the remainder, so "250" becomes 2 before the IVA
        // constants are applied.
        Integer by100 = Integer.valueOf(Integer.parseInt(getRecargoVenta()) / 100);
        // Divides by IVA_NUMBER, multiplies by IVA, then casts to int, which drops any fraction of
        // the result.
        return (int) (by100.intValue() / AppConstants.IVA_NUMBER * AppConstants.IVA);
    }

    public void setRecargoVenta(String recargoVenta) {
        this.recargoVenta = recargoVenta;
    }

    public String getFechaHora() {
        return fechaHora;
    }

    public void setFechaHora(String fechaHora) {
        this.fechaHora = fechaHora;
    }

    public String getErrorProceso() {
        return errorProceso;
    }

    public void setErrorProceso(String errorProceso) {
        this.errorProceso = errorProceso;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSeats() {
        return Seats;
    }

    public void setSeats(String seats) {
        Seats = seats;
    }

    public boolean isVista() {
        return isVista;
    }

    public void setVista(boolean vista) {
        isVista = vista;
    }

    /**
     * The cast truncates, so a stored 1250.9 yields 1250.
     */
    public int getValorConcessionsInCents() {
        return (int) valorConcessions;
    }

    public double getValorConcessions() {
        // Converts cents to whole units, for example 1250 becomes 12.5.
        return valorConcessions / 100;
    }

    public void setValorConcessions(double valorConcessions) {
        this.valorConcessions = valorConcessions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(puntoVenta);
        dest.writeString(numeroReserva);
        dest.writeString(numeroTarjeta);
        dest.writeString(tarifa);
        dest.writeString(valor);
        dest.writeInt(recargoReserva);
        dest.writeDouble(valorConcessions);
        dest.writeString(recargoVenta);
        dest.writeString(fechaHora);
        dest.writeString(errorProceso);
        dest.writeDouble(total);
        dest.writeString(extraData);
        dest.writeString(Description);
        dest.writeString(Seats);
        // Stored as a byte, 1 or 0, and read back with a nonzero check.
        dest.writeByte((byte) (isVista ? 1 : 0));
    }

    /**
     * Android looks up this static field by name to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<RequestReserve> CREATOR = new Creator<RequestReserve>() {
        @Override
        public RequestReserve createFromParcel(Parcel in) {
            return new RequestReserve(in);
        }

        @Override
        public RequestReserve[] newArray(int size) {
            return new RequestReserve[size];
        }
    };
}
