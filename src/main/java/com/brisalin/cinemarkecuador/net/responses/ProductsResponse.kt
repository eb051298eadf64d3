/*
 * Holds the product list that a products response fills in.
 */
package com.brisalin.cinemarkecuador.net.responses

import com.brisalin.cinemarkecuador.domain.Product

class ProductsResponse {
    lateinit var products: ArrayList<Product>;
}
