package ru.fenroria.news.lib.exchange.data.provider

import unnamed.SerializedName

/**
 * The banks' branches of a city with their rates; Offers may be null.
 */
data class OffersResponse(
        @SerializedName("ActualDate")
        val actualDate: Long,
        @SerializedName("Offers")
        val offers: List<OfferResponseObject>?)

/**
 * A branch: Location is "latitude,longitude" (empty when unknown), WorkingHours may hold <br/>.
 */
data class OfferResponseObject(
        @SerializedName("Bank")
        val bank: String,
        @SerializedName("Street")
        val street: String?,
        @SerializedName("House")
        val house: String?,
        @SerializedName("WorkingHours")
        val workingHours: String?,
        @SerializedName("Phones")
        val phones: List<String>?,
        @SerializedName("Location")
        val location: String?,
        @SerializedName("Rates")
        val rates: List<CurrencyResponseObject>?)
