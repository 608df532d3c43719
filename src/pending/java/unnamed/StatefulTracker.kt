/*
 * Marker extending Tracker that declares no members of its own.
 */
package unnamed

interface StatefulTracker : Tracker
