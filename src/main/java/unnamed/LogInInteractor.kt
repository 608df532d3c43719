package unnamed

typealias LogInInteractor = AuthFacade
