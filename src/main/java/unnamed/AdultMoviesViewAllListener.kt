package unnamed

/**
 * View-all of the adult movies section on the VOD home: the same job as the domestic section's.
 */
typealias AdultMoviesViewAllListener = DomesticMoviesViewAllListener
