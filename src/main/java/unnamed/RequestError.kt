package unnamed

/**
 * Error of a request made through [launch] or [RequestHelper.request]: a readable message and a
 * code (the HTTP status for an HTTP error; 1000 no answer, 1001 an answer that is not a success,
 * 1002 is used by the feedback upload when zipping fails).
 */
class RequestError(val message: String, val code: Int)
