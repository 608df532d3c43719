/*
 * Stores weather cities, current weather and day forecasts in Realm. The selected city is kept
 * only in memory, and the name and alias live in a preferences storage. Each Realm-backed method
 * gets a Realm from the provider and closes it when done. Writes happen inside one transaction,
 * which is cancelled on any exception so the batch leaves no partial changes. Current weather and
 * forecasts are replaced per city by cascade-deleting the stored objects and inserting new ones
 * with their water or hour children attached.
 */
package unnamed

import io.realm.Realm
import io.realm.Sort
import ru.fenroria.news.lib.weather.data.storage.entities.CurrentWeatherStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.ForecastStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.WaterStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.WeatherCityStoredObject

class WeatherStorageRealm(
    private val sharedPrefsStorage: PrefsStorage,
    private val realmWrapper: RealmProvider
) : WeatherStorage {

    /**
     * Volatile makes a city set by saveCity on one thread visible to getCurrentCity on another.
     * The value is never persisted.
     */
    @Volatile
    private var selectedCity: City? = null
    /**
     * Удаляет сохранённую текущую погоду города и записывает новую вместе с данными о воде.
     */
    private fun writeCurrentWeather(i: CurrentWeather, e: Realm) {
        // The caller must already have begun a transaction. Only the first stored record whose
        // city matches is deleted before the new one is inserted.
        val query = e.where(CurrentWeatherStoredObject::class.java)
        query.equalTo("city", i.city).findFirst()?.cascadeDelete()
        val storedObject = i.toCurrentWeatherStoredObject()
        // Water items are added to the unmanaged parent so the single insert writes them along
        // with it.
        for (water in i.water) {
            val waterObject = water.toWaterStoredObject()
            storedObject.water.add(waterObject)
        }
        e.insert(storedObject)
    }

    /**
     * This only inserts and never deletes, so callers must remove old forecasts for the city
     * first, inside an open transaction.
     */
    private fun writeForecast(l: AstroDayInfo, e: Realm) {
        val forecast = l.toForecastStoredObject()
        for (hour in l.hours) {
            val hourObject = hour.toHourStoredObject()
            forecast.hours.add(hourObject)
        }
        e.insert(forecast)
    }

    /**
     * Найдите в реалмовской БД погоду в алиасе. Есстественно не ходим в сеть
     */
    override fun findCitiesByAliases(aliases: Collection<String>): List<CurrentWeather> {
        // Each alias is queried separately. Aliases with no stored current weather are skipped, so
        // the result can be shorter than the input while keeping its order.
        val e = realmWrapper.getRealm()
        val result = ArrayList<CurrentWeather>()
        for (alias in aliases) {

            val query = e.where(CurrentWeatherStoredObject::class.java)
            val storedObject = query.equalTo("city", alias).findFirst()
            if (storedObject != null) {
                ArrayList<WaterStoredObject>().addAll(storedObject.water)
                // The conversion must happen before e.close(), because managed Realm objects
                // cannot be read after their Realm is closed.
                result.add(storedObject.toCurrentWeatherData())
            }
        }
        e.close()
        return result
    }

    /**
     * Взять лист всех городов где регион региона.
     */
    override fun getCitiesByRegion(regionId: Int): List<City> {
        // Returns only the user-added cities of the region, sorted by their order field ascending.
        // The use block closes the Realm even if the query throws.
        realmWrapper.getRealm().use {
            val cities = it.where(WeatherCityStoredObject::class.java)
                .equalTo("region", regionId)
                .and()
                .equalTo("isAddedByUser", true)
                .sort("order", Sort.ASCENDING)
                .findAll()
            val result = ArrayList<City>()
            for (city in cities) {
                result.add(toWeatherCityData(city))
            }
            return result
        }
    }

    override fun getName(): String {
        return sharedPrefsStorage.getName()
    }

    override fun getCurrentCity(): City? {
        return selectedCity
    }

    /**
     * Удаляет город, его текущую погоду и прогнозы
     */
    override fun containsCity(city: City): Boolean {
        // Deletes the city, its current weather and its forecasts in one transaction, returning
        // true once that commits. Any exception cancels all three deletions and returns false.
        val e = realmWrapper.getRealm()
        return try {
            e.beginTransaction()

            val cityQuery = e.where(WeatherCityStoredObject::class.java)
            // Every city row with this alias is removed, while only the first current-weather
            // match is deleted below.
            cityQuery.equalTo("alias", city.alias).findAll().deleteAllFromRealm()

            val weatherQuery = e.where(CurrentWeatherStoredObject::class.java)
            val storedObject = weatherQuery.equalTo("city", city.alias).findFirst()
            storedObject?.cascadeDelete()

            val forecastQuery = e.where(ForecastStoredObject::class.java)
            val forecasts = forecastQuery.equalTo("city", city.alias).findAll()
            for (dayForecastStoredObject in forecasts) {
                dayForecastStoredObject.cascadeDelete()
            }
            e.commitTransaction()
            true
        } catch (exc: Exception) {
            // beginTransaction itself may have thrown, and cancelling when no transaction is open
            // would throw again.
            if (e.isInTransaction) e.cancelTransaction()
            false
        } finally {
            e.close()
        }
    }

    override fun saveCity(c: City) {
        // Only the in-memory selection changes; nothing is written to Realm or preferences.
        selectedCity = c
    }

    /**
     * Из Реалма достает данные по алиасам
     */
    override fun findWeatherByAliases(aliases: Collection<String>): List<AstroDayInfo> {
        // With the current time at T milliseconds, the cutoff is T minus 86,400,000. Only
        // forecasts dated strictly later than one day ago are returned. The product 24 * 3600 *
        // 1000 fits in an Int before it is subtracted from the Long clock value.
        realmWrapper.getRealm().use { e ->
            val result = ArrayList<AstroDayInfo>()
            for (alias in aliases) {

                val query = e.where(ForecastStoredObject::class.java)
                val forecasts = query.equalTo("city", alias)
                    .and().greaterThan("date", System.currentTimeMillis() - 24 * 3600 * 1000).findAll()

                // Forecasts are converted inside the use block, before the Realm closes.
                val data = forecasts.map { it.toForecastData() }

                result.addAll(data)
            }
            return result
        }
    }

    /**
     * Null when no city has this alias.
     */
    override fun findCityByAlias(alias: String): City? {
        realmWrapper.getRealm().use { e ->
            val query = e.where(WeatherCityStoredObject::class.java)
            // findFirst returns a single match, and the mapping runs while the Realm is still
            // open.
            return query.equalTo("alias", alias).findFirst()?.let { toWeatherCityData(it) }
        }
    }

    override fun hasCityAlias(alias:String): Boolean {
      // The alias is stored in preferences and true is returned unconditionally, with no Realm
      // lookup.
      sharedPrefsStorage.saveAlias(alias)
        return true
    }

    override fun findCitiesByAliasList(aliasesList: List<String>): List<City> {
        // Aliases without a stored city are skipped. Duplicated aliases in the input produce
        // duplicated cities, in input order.
        realmWrapper.getRealm().use { e ->
            val found = ArrayList<WeatherCityStoredObject>()
            for (alias in aliasesList) {
                val query = e.where(WeatherCityStoredObject::class.java)

                val storedObject =
                    query.equalTo("alias", alias).findFirst()
                if (storedObject != null) {
                    found.add(storedObject)
                }
            }
            // The mapping to City happens before use closes the Realm.
            return found.map {
                toWeatherCityData(it)
            }

        }

    }


    /**
     * Upserts every given city in one transaction. If anything throws, none of them are kept and
     * false is returned.
     */
    override fun addAllCities(data: Collection<City>): Boolean {
        val e = realmWrapper.getRealm()
        return try {
            e.beginTransaction()
            val query = e.where(WeatherCityStoredObject::class.java)
            val cities = query.findAll()
            // This is the count of cities stored when the transaction starts. It serves as the
            // next free order and grows for each new city that needs one.
            var size = cities.size
            for (oldCity in data) {
                var city = oldCity
                // Only cities with order -1 are rebuilt, so the region remap from 47 to 178
                // applies only in this branch.
                if (city.order == -1) {
                    val presentCity = e.where(WeatherCityStoredObject::class.java)
                        .equalTo("alias", oldCity.alias).findFirst()
                    // A city already stored under the same alias keeps its order. Otherwise the
                    // post-increment hands out the current size. With five stored cities, two new
                    // unordered ones get orders 5 and 6. Cities written earlier in this loop are
                    // visible to this query within the same transaction.
                    val actualOrder = if (presentCity != null) {
                        presentCity.order
                    } else size++
                    city = City(
                        oldCity.id,
                        // регион 47 сохраняется как 178
                        if (oldCity.region == 47) 178 else oldCity.region,
                        oldCity.title,
                        oldCity.alias,
                        actualOrder,
                        oldCity.isAddedByUser,
                        oldCity.timeLog
                    )
                }
                // insertOrUpdate overwrites any stored city that has the same primary key.
                e.insertOrUpdate(toWeatherCityStoredObject(city))
            }
            e.commitTransaction()
            true
        } catch (fatal: Exception) {
            if (e.isInTransaction) e.cancelTransaction()
            false
        } finally {
            e.close()
        }
    }


    /**
     * Удаляет прогнозы по алиасам и записывает новые.
     */
    override fun saveWeatherByAliases(
        aliases: List<String>,
        list: List<AstroDayInfo>
    ) {
        // Deletes every forecast for each alias, then inserts every day in list, all within one
        // transaction. An exception cancels the transaction and is swallowed, so the old forecasts
        // remain.
        val e = realmWrapper.getRealm()
        try {
            e.beginTransaction()
            for (alias in aliases) {
                val query = e.where(ForecastStoredObject::class.java)
                for (day in query.equalTo("city", alias).findAll())
                    day.cascadeDelete()
            }
            for (l in list) {
                writeForecast(l, e)
            }
            e.commitTransaction()
        } catch (e1: Exception) {
            if (e.isInTransaction) e.cancelTransaction()
        } finally {
            e.close()
        }
    }

    /**
     * Записываем текущую погоду в реалм
     */
    override fun saveAliases(list: List<CurrentWeather>) {
        // Writes current weather for each entry, each one replacing the stored record for its
        // city. The whole batch is cancelled on any exception, and the exception is swallowed.
        val e = realmWrapper.getRealm()
        try {
            e.beginTransaction()
            for (i in list) {
                writeCurrentWeather(i, e)
            }
            e.commitTransaction()
        } catch (exc: Exception) {
            if (e.isInTransaction) e.cancelTransaction()
        }
        // The close sits after the catch, which swallows the exception, so it still runs after a
        // failed write.
        e.close()
    }

    companion object
}
