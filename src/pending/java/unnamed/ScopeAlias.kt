/*
 * ScopeAlias is a ScopeMarker subtype that adds no members.
 */
package unnamed

interface ScopeAlias : ScopeMarker
