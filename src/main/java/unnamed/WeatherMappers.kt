/*
 * Turns weather server responses into the app's models and copies those models to and from the
 * stored entities. The response mappers round readings to whole numbers with roundToInt, put an
 * empty string or zero where a nested block is missing, and stamp timeLog with the device clock at
 * the moment of mapping. The stored-object functions copy fields one to one, so a model read back
 * from storage keeps the timeLog it was saved with. Water entries, hours and cities each have
 * their own small converter, which the larger converters call.
 */
package unnamed

import ru.fenroria.news.lib.weather.data.response.CityResponseObject
import ru.fenroria.news.lib.weather.data.response.CurrentWeatherResponseObject
import ru.fenroria.news.lib.weather.data.response.ForecastResponseObject
import ru.fenroria.news.lib.weather.data.storage.entities.CurrentWeatherStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.ForecastStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.HourStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.WaterStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.WeatherCityStoredObject
import kotlin.math.roundToInt

/**
 * The server's weather and cities as the app keeps them. Weather is keyed by the city alias the entry links to
 * and stamped with the time it was loaded; cities come as the user's (shown) cities.
 */
object WeatherMappers {

    /**
     * Numeric readings are rounded with roundToInt, where ties go up: 21.5 becomes 22 and -2.5
     * becomes -2. A missing wind block gives windSpeed 0 and an empty windDir, and missing
     * astronomy gives empty sun and moon strings and moonIlluminated 0. solarRadiation and
     * radiation pass through unrounded. roundToInt throws on NaN, so a NaN reading fails the whole
     * mapping.
     */
    fun toCurrentWeather(response: CurrentWeatherResponseObject): CurrentWeather = CurrentWeather(
        city = response.links?.city.orEmpty(),
        temperature = response.temperature.roundToInt(),
        feelTemperature = response.feelLikeTemperature.roundToInt(),
        cloud = response.cloud?.title.orEmpty(),
        windSpeed = response.wind?.speed?.roundToInt() ?: 0,
        humidity = response.humidity.roundToInt(),
        windDir = response.wind?.direction?.titleLetter.orEmpty(),
        pressure = response.pressure.roundToInt(),
        precipitation = response.precipitation?.value ?: 0f,
        precipValue = response.precipitation?.title.orEmpty(),
        uvIndex = response.uvIndex.roundToInt(),
        lengthDayHuman = response.astronomy?.lengthDayHuman.orEmpty(),
        sunrise = response.astronomy?.sunrise.orEmpty(),
        sunset = response.astronomy?.sunset.orEmpty(),
        solarRadiation = response.solarRadiation,
        radiation = response.radiation,
        magneticStatus = response.magneticStatus.orEmpty(),
        moonPhase = response.astronomy?.moonPhase.orEmpty(),
        moonIlluminated = response.astronomy?.moonIlluminated ?: 0,
        temperatureTrend = response.temperatureTrend.roundToInt(),
        iconKey = response.icon.orEmpty(),
        timeLog = System.currentTimeMillis(),
        water = response.water.orEmpty().map {
            // A null water list becomes an empty list. Only the water temperature is rounded;
            // level and wave heights are copied unchanged.
            WaterData(it.title, it.temperature.roundToInt(), it.level, it.waveHeightMax, it.waveHeightMin)
        }
    )

    /**
     * The date string is parsed by DateUtils.parseIsoDate, and timeLog records when the forecast
     * was mapped, not the forecast date.
     */
    fun toAstroDayInfo(response: ForecastResponseObject): AstroDayInfo = AstroDayInfo(
        date = DateUtils.parseIsoDate(response.date),
        sunrise = response.astronomy?.sunrise.orEmpty(),
        sunset = response.astronomy?.sunset.orEmpty(),
        moonPhase = response.astronomy?.moonPhase.orEmpty(),
        moonIlluminated = response.astronomy?.moonIlluminated ?: 0,
        timeLog = System.currentTimeMillis(),
        hours = response.hours.orEmpty().map {
            // Each hour takes the avg of its temperature, pressure, humidity and wind-speed
            // blocks, rounded: an avg of 3.6 becomes 4. A missing block gives 0, which reads the
            // same as a real zero reading.
            HourForecast(
                hour = it.hour,
                temperature = it.temperature?.avg?.roundToInt() ?: 0,
                pressure = it.pressure?.avg?.roundToInt() ?: 0,
                humidity = it.humidity?.avg?.roundToInt() ?: 0,
                windSpeed = it.wind?.speed?.avg?.roundToInt() ?: 0,
                windDir = it.wind?.direction?.titleLetter.orEmpty(),
                precipitation = it.precipitation?.value ?: 0f,
                icon = it.icon
            )
        },
        city = response.links?.city.orEmpty()
    )

    /**
     * Every city built from a response is marked isAddedByUser, and order is left to City's
     * default value.
     */
    fun toCity(response: CityResponseObject): City = City(
        id = response.id,
        region = response.region,
        title = response.title,
        alias = response.alias,
        isAddedByUser = true,
        timeLog = System.currentTimeMillis()
    )
}

/**
 * Plain field copy, the inverse of toWaterStoredObject.
 */
internal fun toWaterData(waterStoredObject: WaterStoredObject): WaterData {
    return WaterData(
        title = waterStoredObject.title,
        temperature = waterStoredObject.temperature,
        level = waterStoredObject.level,
        waveHeightMax = waterStoredObject.waveHeightMax,
        waveHeightMin = waterStoredObject.waveHeightMin
    )
}

/**
 * Copies order and the stored timeLog, so a city read back keeps the time it was saved rather than
 * the time it was read.
 */
internal fun toWeatherCityData(weatherCityStoredObject: WeatherCityStoredObject): City {
    return City(
        id = weatherCityStoredObject.id,
        region = weatherCityStoredObject.region,
        title = weatherCityStoredObject.title,
        alias = weatherCityStoredObject.alias,
        order = weatherCityStoredObject.order,
        isAddedByUser = weatherCityStoredObject.isAddedByUser,
        timeLog = weatherCityStoredObject.timeLog
    )
}

/**
 * Mirrors toWeatherCityData, so a city written and read back keeps all seven fields.
 */
internal fun toWeatherCityStoredObject(weatherCityData: City): WeatherCityStoredObject {
    val cityStoredObject = WeatherCityStoredObject()
    cityStoredObject.id = weatherCityData.id
    cityStoredObject.region = weatherCityData.region
    cityStoredObject.title = weatherCityData.title
    cityStoredObject.alias = weatherCityData.alias
    cityStoredObject.order = weatherCityData.order
    cityStoredObject.isAddedByUser = weatherCityData.isAddedByUser
    cityStoredObject.timeLog = weatherCityData.timeLog
    return cityStoredObject
}

/**
 * The stored timeLog is kept, which lets callers compare it with the current time to judge how old
 * the cached weather is.
 */
internal fun CurrentWeatherStoredObject.toCurrentWeatherData(): CurrentWeather {
    return CurrentWeather(
        city = this.city,
        temperature = this.temperature,
        feelTemperature = this.feelTemperature,
        cloud = this.cloud,
        windSpeed = this.windSpeed,
        humidity = this.humidity,
        windDir = this.windDir,
        pressure = this.pressure,
        precipitation = this.precipitation,
        precipValue = this.precipValue,
        uvIndex = this.uvIndex,
        lengthDayHuman = this.lengthDayHuman,
        sunrise = this.sunrise,
        sunset = this.sunset,
        solarRadiation = this.solarRadiation,
        radiation = this.radiation,
        magneticStatus = this.magneticStatus,
        moonPhase = this.moonPhase,
        moonIlluminated = this.moonIlluminated,
        temperatureTrend = this.temperatureTrend,
        iconKey = this.iconKey,
        timeLog = this.timeLog,
        water = this.water.map {
            toWaterData(it)
        }
    )
}

/**
 * Each stored hour is converted through toHourData, keeping the stored order of hours.
 */
internal fun ForecastStoredObject.toForecastData(): AstroDayInfo {
    return AstroDayInfo(
        date = this.date,
        sunrise = this.sunrise,
        sunset = this.sunset,
        moonPhase = this.moonPhase,
        moonIlluminated = this.moonIlluminated,
        timeLog = this.timeLog,
        hours = this.hours.map {
            it.toHourData()
        },
        city = this.city
    )
}

internal fun HourStoredObject.toHourData(): HourForecast {
    return HourForecast(
        hour = this.hour,
        temperature = this.temperature,
        pressure = this.pressure,
        humidity = this.humidity,
        windSpeed = this.windSpeed,
        windDir = this.windDir,
        precipitation = this.precipitation,
        icon = this.icon
    )
}

internal fun CurrentWeather.toCurrentWeatherStoredObject(): CurrentWeatherStoredObject {
    val data = CurrentWeatherStoredObject()
    // Inside apply the receiver is the new entity, so each source value needs the labelled this;
    // an unqualified name would assign the entity's own property to itself.
    data.apply {
        city = this@toCurrentWeatherStoredObject.city
        temperature = this@toCurrentWeatherStoredObject.temperature
        feelTemperature = this@toCurrentWeatherStoredObject.feelTemperature
        cloud = this@toCurrentWeatherStoredObject.cloud
        windSpeed = this@toCurrentWeatherStoredObject.windSpeed
        humidity = this@toCurrentWeatherStoredObject.humidity
        windDir = this@toCurrentWeatherStoredObject.windDir
        pressure = this@toCurrentWeatherStoredObject.pressure
        precipitation = this@toCurrentWeatherStoredObject.precipitation
        precipValue = this@toCurrentWeatherStoredObject.precipValue
        uvIndex = this@toCurrentWeatherStoredObject.uvIndex
        lengthDayHuman = this@toCurrentWeatherStoredObject.lengthDayHuman
        sunrise = this@toCurrentWeatherStoredObject.sunrise
        sunset = this@toCurrentWeatherStoredObject.sunset
        solarRadiation = this@toCurrentWeatherStoredObject.solarRadiation
        radiation = this@toCurrentWeatherStoredObject.radiation
        magneticStatus = this@toCurrentWeatherStoredObject.magneticStatus
        moonPhase = this@toCurrentWeatherStoredObject.moonPhase
        moonIlluminated = this@toCurrentWeatherStoredObject.moonIlluminated
        temperatureTrend = this@toCurrentWeatherStoredObject.temperatureTrend
        iconKey = this@toCurrentWeatherStoredObject.iconKey
        timeLog = this@toCurrentWeatherStoredObject.timeLog
    }
    return data
}

internal fun AstroDayInfo.toForecastStoredObject(): ForecastStoredObject {
    val data = ForecastStoredObject()
    // Copies the day-level fields only, using the same labelled-this rule as the current weather
    // copy.
    data.apply {
        city = this@toForecastStoredObject.city
        date = this@toForecastStoredObject.date
        moonIlluminated = this@toForecastStoredObject.moonIlluminated
        moonPhase = this@toForecastStoredObject.moonPhase
        sunrise = this@toForecastStoredObject.sunrise
        sunset = this@toForecastStoredObject.sunset
        timeLog = this@toForecastStoredObject.timeLog
    }
    return data
}

internal fun HourForecast.toHourStoredObject(): HourStoredObject {
    val data = HourStoredObject()
    // Field copy, the inverse of toHourData.
    data.apply {
        hour = this@toHourStoredObject.hour
        temperature = this@toHourStoredObject.temperature
        pressure = this@toHourStoredObject.pressure
        humidity = this@toHourStoredObject.humidity
        windSpeed = this@toHourStoredObject.windSpeed
        windDir = this@toHourStoredObject.windDir
        precipitation = this@toHourStoredObject.precipitation
        icon = this@toHourStoredObject.icon
    }
    return data
}

internal fun WaterData.toWaterStoredObject(): WaterStoredObject {
    val data = WaterStoredObject()
    // Field copy, the inverse of toWaterData.
    data.apply {
        temperature = this@toWaterStoredObject.temperature
        title = this@toWaterStoredObject.title
        level = this@toWaterStoredObject.level
        waveHeightMax = this@toWaterStoredObject.waveHeightMax
        waveHeightMin = this@toWaterStoredObject.waveHeightMin
    }
    return data
}
