/*
 * Pairs a tab name with the concessions listed under it.
 */
package com.brisalin.cinemarkecuador.domain

data class ConcessionTab(
    val tabName: String,
    val concessions: List<Concession>
)
