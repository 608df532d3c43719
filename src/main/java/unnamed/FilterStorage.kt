package unnamed

/**
 * Every property is mutable. No range is enforced here for position or volume.
 */
interface FilterStorage {
    var id: String
    var url: String
    var position: Double
    var volume: Double
    var title: String
    var tags: Set<String>
    var state: TradeType
}
