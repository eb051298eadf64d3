/*
 * Holds the list of strings under the JSON key sales. The setter's parameter is called products
 * but fills the same field.
 */
package com.brisalin.cinemarkecuador.net.responses;

import java.util.List;

public class GetSalesResponse extends BaseResponse{
    List<String> sales;

    public List<String> getSales() {
        return sales;
    }

    public void setSales(List<String> products) {
        this.sales = products;
    }

}
