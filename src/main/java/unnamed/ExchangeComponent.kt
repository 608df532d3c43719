package unnamed

/**
 * The exchange part's view of the app graph.
 */
class ExchangeComponent(val app: AppComponent) {

    /**
     * The offers interactor, which is also the exchange filter storage.
     */
    fun provideExchangeInteractor(): ExchangeInteractor = app.exchangeInteractor
}
