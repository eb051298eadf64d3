/*
 * Collects the details of a completed purchase to be reported by mail: order code and number,
 * theater and address, room, movie, date and time, prices, service charge and its IVA, card data,
 * chairs, candy products, packages and payment detail. Amounts are ints, while names, dates and
 * codes are strings. Every field is filled through setters. Some fields have only a setter, and
 * the theater address and the amex flag are each reachable through two differently named accessor
 * pairs that share one field.
 */
package com.brisalin.cinemarkecuador.domain;

import java.util.ArrayList;
import java.util.List;

public class ReportPurchaseToMail {

    private String code;
    private String number_of_order;
    private String date_order;
    private String theater;
    private String room;
    private String movie_name;
    /**
     * movie_price, total and service_charge are whole ints, so any fractional amount must be
     * rounded or scaled by the caller before it is set.
     */
    private int movie_price;
    private int total;
    private int service_charge;
    private String date_movie;
    private String time;
    private boolean is_amex;
    private String card_number;
    private String user_identifier;
    /**
     * Written by both setTheater_address and setTheather_address, so whichever of them runs last
     * decides the stored address.
     */
    private String theater_address;
    private int iva_service_charge;
    private String confirmation_code_pay_u;
    private ArrayList<PackageValue> packages_value;
    /**
     * candy_products, payment_detail and room can be set but have no getter in this class.
     */
    private ArrayList<Candy> candy_products;
    private PaymentDetailConcessions payment_detail;
    private String image_url_movie;

    private List<Chair> chairs;


    public void setPayment_detail(PaymentDetailConcessions payment_detail) {
        this.payment_detail = payment_detail;
    }

    public String getImage_url_movie() {
        return image_url_movie;
    }

    public void setImage_url_movie(String image_url_movie) {
        this.image_url_movie = image_url_movie;
    }

    /**
     * Returns the same field as getIs_amex.
     */
    public boolean isIs_amex() {
        return is_amex;
    }

    public String getTheater_address() {
        return theater_address;
    }

    public void setTheater_address(String theater_address) {
        this.theater_address = theater_address;
    }

    public String getUser_identifier() {
        return user_identifier;
    }

    public void setUser_identifier(String user_identifier) {
        this.user_identifier = user_identifier;
    }

    public void setCandy_products(ArrayList<Candy> candy_products) {
        this.candy_products = candy_products;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumber_of_order() {
        return number_of_order;
    }

    public void setNumber_of_order(String number_of_order) {
        this.number_of_order = number_of_order;
    }

    public String getDate_order() {
        return date_order;
    }

    public void setDate_order(String date_order) {
        this.date_order = date_order;
    }

    public String getTheater() {
        return theater;
    }

    public void setTheater(String theater) {
        this.theater = theater;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public int getMovie_price() {
        return movie_price;
    }

    public void setMovie_price(int movie_price) {
        this.movie_price = movie_price;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getService_charge() {
        return service_charge;
    }

    public void setService_charge(int service_charge) {
        this.service_charge = service_charge;
    }

    public String getDate_movie() {
        return date_movie;
    }

    public void setDate_movie(String date_movie) {
        this.date_movie = date_movie;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getIs_amex() {
        return is_amex;
    }

    public void setIs_amex(boolean is_amex) {
        this.is_amex = is_amex;
    }

    public List<Chair> getChairs() {
        return chairs;
    }

    public void setChairs(List<Chair> chairs) {
        this.chairs = chairs;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    /**
     * Same value as getTheater_address; both read theater_address.
     */
    public String getTheather_address() {
        return theater_address;
    }

    /**
     * Overwrites the same field that setTheater_address writes.
     */
    public void setTheather_address(String theather_address) {
        this.theater_address = theather_address;
    }


    public int getIva_service_charge() {
        return iva_service_charge;
    }

    public void setIva_service_charge(int iva_service_charge) {
        this.iva_service_charge = iva_service_charge;
    }

    public String getConfirmation_code_pay_u() {
        return confirmation_code_pay_u;
    }

    public void setConfirmation_code_pay_u(String confirmation_code_pay_u) {
        this.confirmation_code_pay_u = confirmation_code_pay_u;
    }

    public ArrayList<PackageValue> getPackages_value() {
        return packages_value;
    }

    public void setPackages_value(ArrayList<PackageValue> packages_value) {
        this.packages_value = packages_value;
    }
}
