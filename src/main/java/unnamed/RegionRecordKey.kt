/*
 * A LinkResult carrying a required record id and an optional region id.
 */
package unnamed

class RegionRecordKey(val regionId: String?, val recordId: String) : LinkResult()
