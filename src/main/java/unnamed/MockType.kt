package unnamed

/**
 * Where a digest comes from: the server ([LIVE]) or the sample data ([MOCK]).
 */
enum class MockType { LIVE, MOCK }
