package unnamed

import io.realm.RealmList
import io.realm.RealmModel

/**
 * Каскадно очищает список: пока он не пуст, вызывает [CascadeDeletable.cascadeDelete] у первого
 * элемента. Элементы списка должны реализовывать интерфейс [CascadeDeletable].
 *
 * @throws IllegalStateException Если список не управляемый (managed)
 */
fun <T : RealmModel> RealmList<T>.deleteAllCascade() {
    if (!isManaged()) throw IllegalStateException("the list must be managed")
    // Each pass reads index 0 and relies on cascadeDelete removing that element from the list.
    while (isNotEmpty()) {
        val item = get(0)
        val deletable = item as? CascadeDeletable
        deletable?.cascadeDelete()
    }
}
