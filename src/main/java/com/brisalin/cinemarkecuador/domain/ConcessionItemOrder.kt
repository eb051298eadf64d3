/*
 * One ordered concession line: which item and how many.
 */
package com.brisalin.cinemarkecuador.domain

class ConcessionItemOrder(var Quantity: Int, var ItemId: String)
