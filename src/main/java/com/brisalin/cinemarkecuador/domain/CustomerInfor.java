package com.brisalin.cinemarkecuador.domain;

/**
 * The Vista "CustomerInfo" part of an OrderInfo.
 */
public class CustomerInfor {
}
