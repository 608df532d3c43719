/*
 * companyData builds a request for the current region, fetches the company data and parses it,
 * then store replaces the copy kept in Realm with the result. On any failure, stored reads the
 * kept copy back, and the original error is passed on only when no copy exists. The work runs on
 * the io scheduler, and results are delivered on the main thread.
 */
package unnamed

import io.realm.RealmList
import ru.fenroria.news.lib.profile.data.provider.response.parse
import ru.fenroria.news.lib.profile.data.storage.entity.CompanyDataStoredObject
import ru.fenroria.news.lib.profile.data.storage.entity.DataItemStoredObject

/**
 * The company data of the about screens: loaded from the server and kept on the device; when the server can't be
 * reached, the kept copy (if any) is shown.
 */
class GetCompanyDataInteractor(
    private val api: ProfileApi,
    private val requestFacade: RequestFacade,
    private val preferences: PreferencesFacade,
    private val realmProvider: RealmProvider
) {

    /**
     * This is a getter, so each read builds a new Single that makes a new request.
     */
    val companyData: Single<Item>
        get() = requestFacade.request(CompanyDataRequest(preferences.getCurrentRegionId()))
            .flatMap { api.getCompanyData(it.toString(), it.headers()) }
            .map { it.parse() }
            .doOnSuccess { store(it) }
            .onErrorResumeNext { e: Throwable -> stored()?.let { Single.just(it) } ?: Single.error(e) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private fun store(item: Item) = realmProvider.getRealm().use { realm ->
        realm.executeTransaction {
            // Every earlier copy is deleted in the same transaction before the new one is written,
            // so stored, which takes the first copy, reads the latest one.
            it.where(CompanyDataStoredObject::class.java).findAll().toList().forEach { old -> old.cascadeDelete() }
            val links = RealmList<DataItemStoredObject>()
            item.links.forEach { (title, link) -> links.add(DataItemStoredObject(link, title)) }
            it.copyToRealm(CompanyDataStoredObject(links, item.legalText, item.timestamp))
        }
    }

    /**
     * Null fields are read back as empty strings, and when two links share a title, the map keeps
     * the last one.
     */
    private fun stored(): Item? = realmProvider.getRealm().use { realm ->
        realm.where(CompanyDataStoredObject::class.java).findAll().firstOrNull()?.let { data ->
            Item(data.data.orEmpty().associate { it.title.orEmpty() to it.link.orEmpty() }, data.legalInfo.orEmpty(),
                data.timeStamp)
        }
    }
}
