/*
 * Holds a region id string passed in at construction.
 */
package unnamed

class RegionIdHolder(val regionId: String)
