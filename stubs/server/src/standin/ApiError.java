// Stand-in for the publisher's API server, used by the tests and the start command; not part of the app.
// An error reply: the HTTP status and the {"key","desc"} body the SDK's isHTTPError maps.
package standin;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final String key;
    final String desc;

    ApiError(int status, String key, String desc) {
        super(key, null, false, false);
        this.status = status;
        this.key = key;
        this.desc = desc;
    }
}
