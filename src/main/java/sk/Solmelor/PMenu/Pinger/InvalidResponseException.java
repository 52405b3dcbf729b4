package sk.Solmelor.PMenu.Pinger;

/**
 * The server answered, but not with a status response. Not an IOException, so that callers can
 * catch both in one multi-catch.
 */
public class InvalidResponseException extends Exception {

    public InvalidResponseException(String message) {
        super(message);
    }

    public InvalidResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
