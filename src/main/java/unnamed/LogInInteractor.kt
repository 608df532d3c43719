/*
 * Two alternate names for AuthFacade that differ only in capitalisation.
 */
package unnamed

typealias LogInInteractor = AuthFacade
typealias LoginInteractor = AuthFacade
