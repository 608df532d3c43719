/*
 * Maps the exchange lists to Realm stored objects and back, opening a realm for each call and
 * closing it through use. Each item's list position is saved as order, and every read sorts by it,
 * so lists come back in saved order. On read, a list's date is the smallest stored date, or 0 when
 * nothing is stored. Missing rates are stored as NaN and phones as one newline-joined string, and
 * both are turned back on read.
 */
package unnamed

import io.realm.Sort
import ru.fenroria.news.lib.exchange.data.storage.entities.CurrencyStoredObject
import ru.fenroria.news.lib.exchange.data.storage.entities.ExchangeCityStoredObject
import ru.fenroria.news.lib.exchange.data.storage.entities.OfferStoredObject
import ru.fenroria.news.lib.exchange.domain.entity.Branch
import ru.fenroria.news.lib.exchange.domain.entity.Offer

/**
 * Each save replaces what was kept before (all currencies, a city's offers, a region's cities).
 */
class ExchangeStorageImpl(private val realmWrapper: RealmProvider) : ExchangeStorage {

    override val currencies: CurrencyList
        get() = realmWrapper.getRealm().use { realm ->
            val stored = realm.where(CurrencyStoredObject::class.java).sort("order", Sort.ASCENDING).findAll()
            // All rows from one saveCurrencies call share a date, so the minimum is that list's
            // date.
            CurrencyList(stored.minOfOrNull { it.actualDate } ?: 0,
                stored.map { Currency(it.code, it.buy.takeUnless(Double::isNaN), it.sell.takeUnless(Double::isNaN)) })
        }

    override fun saveCurrencies(currencies: CurrencyList) = realmWrapper.getRealm().use { realm ->
        realm.executeTransaction { r ->
            r.delete(CurrencyStoredObject::class.java)
            currencies.currencies.forEachIndexed { index, currency ->
                r.insertOrUpdate(CurrencyStoredObject().apply {
                    code = currency.code
                    // NaN marks a missing rate, and currencies maps any NaN back to null.
                    buy = currency.buy ?: Double.NaN
                    sell = currency.sell ?: Double.NaN
                    order = index
                    actualDate = currencies.actualDate
                })
            }
        }
    }

    override fun getOffers(code: String): OfferList = realmWrapper.getRealm().use { realm ->
        val stored = realm.where(OfferStoredObject::class.java).equalTo("cityCode", code)
            .sort("order", Sort.ASCENDING).findAll()
        OfferList(stored.minOfOrNull { it.actualDate } ?: 0, stored.map {
            // An empty phones string splits into one empty part, which the filter drops, so a
            // branch without phones reads back an empty list.
            Offer(Branch(it.name, it.street, it.house, it.workingHours, it.phones.split('\n').filter(String::isNotEmpty),
                it.location), it.currency, it.buyPrice, it.sellPrice)
        })
    }

    override fun saveOffers(offers: OfferList, code: String) = realmWrapper.getRealm().use { realm ->
        realm.executeTransaction { r ->
            r.where(OfferStoredObject::class.java).equalTo("cityCode", code).findAll().deleteAllFromRealm()
            offers.offers.forEachIndexed { index, offer ->
                r.insertOrUpdate(OfferStoredObject().apply {
                    // Ids take the form code/index, for example "abc/2" for a city's third offer,
                    // so offers of different cities never collide in insertOrUpdate.
                    id = "$code/$index"
                    cityCode = code
                    order = index
                    name = offer.branch.name
                    street = offer.branch.street
                    house = offer.branch.house
                    workingHours = offer.branch.workingHours
                    phones = offer.branch.phones.joinToString("\n")
                    location = offer.branch.location
                    currency = offer.currency
                    buyPrice = offer.buyPrice
                    sellPrice = offer.sellPrice
                    actualDate = offers.actualDate
                })
            }
        }
    }

    override fun getCities(region: Int): CityList = realmWrapper.getRealm().use { realm ->
        val stored = realm.where(ExchangeCityStoredObject::class.java).equalTo("region", region)
            .sort("order", Sort.ASCENDING).findAll()
        // Each city keeps its own timeLog, so rows of one region may differ, and the oldest one
        // dates the list.
        CityList(stored.minOfOrNull { it.timeLog } ?: 0,
            stored.map { City(region = it.region, title = it.title, alias = it.code, order = it.order, timeLog = it.timeLog) })
    }

    override fun saveCities(cities: List<City>) = realmWrapper.getRealm().use { realm ->
        realm.executeTransaction { r ->
            cities.map { it.region }.distinct().forEach {
                r.where(ExchangeCityStoredObject::class.java).equalTo("region", it).findAll().deleteAllFromRealm()
            }
            cities.forEach { city ->
                r.insertOrUpdate(ExchangeCityStoredObject().apply {
                    code = city.alias
                    title = city.title
                    region = city.region
                    order = city.order
                    timeLog = city.timeLog
                })
            }
        }
    }
}
