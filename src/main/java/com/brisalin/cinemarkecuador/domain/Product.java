/*
 * Holds one public url string; @Expose marks it for Gson when exposure filtering is enabled.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;

public class Product {

    @Expose
    public String url;
}
