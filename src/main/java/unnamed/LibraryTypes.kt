/*
 * Maps short names in this package onto types of RxJava, OkHttp, Gson, Glide, Coil, Cicerone and
 * Realm; being typealiases they add no types, so a value typed by alias and one typed by the
 * library class are interchangeable.
 */
package unnamed

// Library types that the code imports from here under lost names.

typealias Single<T> = io.reactivex.Single<T>
typealias Observable<T> = io.reactivex.Observable<T>
typealias Maybe<T> = io.reactivex.Maybe<T>
typealias MaybeSource<T> = io.reactivex.MaybeSource<T>
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
typealias BiFunction<T, U, R> = io.reactivex.functions.BiFunction<T, U, R>
typealias Disposable = io.reactivex.disposables.Disposable
typealias Schedulers = io.reactivex.schedulers.Schedulers
typealias AndroidSchedulers = io.reactivex.android.schedulers.AndroidSchedulers

typealias Call = okhttp3.Call
typealias Callback = okhttp3.Callback
typealias Response = okhttp3.Response

typealias SerializedName = com.google.gson.annotations.SerializedName
typealias JsonAdapter = com.google.gson.annotations.JsonAdapter
typealias JsonDeserializer<T> = com.google.gson.JsonDeserializer<T>
typealias JsonDeserializationContext = com.google.gson.JsonDeserializationContext
typealias JsonElement = com.google.gson.JsonElement

typealias RequestOptions = com.bumptech.glide.request.RequestOptions
typealias RequestListener<R> = com.bumptech.glide.request.RequestListener<R>
/**
 * Same type as the Glide Target that ImageUtils imports directly.
 */
typealias Target<R> = com.bumptech.glide.request.target.Target<R>
typealias DataSource = com.bumptech.glide.load.DataSource
typealias DiskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy
typealias RoundedCorners = com.bumptech.glide.load.resource.bitmap.RoundedCorners
typealias Scale = coil.size.Scale

/**
 * Router and BillingManager name app types, NavigationRouter and Billing, not library ones.
 */
typealias Router = NavigationRouter
typealias Screen = com.github.terrakok.cicerone.Screen
typealias Command = com.github.terrakok.cicerone.Command
typealias Navigator = com.github.terrakok.cicerone.Navigator
typealias FragmentScreen = com.github.terrakok.cicerone.androidx.FragmentScreen

typealias RealmModel = io.realm.RealmModel
typealias Scheduler = io.reactivex.Scheduler
typealias BillingManager = Billing
/**
 * Pair is kotlin.Pair itself, so destructuring, as in LogActivityInteractor, works unchanged.
 */
typealias Pair<A, B> = kotlin.Pair<A, B>
