/*
 * Type that adds nothing beyond extending Marker.
 */
package unnamed

interface MarkerInterface : Marker
