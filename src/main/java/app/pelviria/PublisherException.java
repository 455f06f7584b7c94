/*
 * Unchecked exception for publisher failures. Its four constructors mirror those of
 * RuntimeException, so callers do not have to declare it.
 */
package app.pelviria;

public class PublisherException extends RuntimeException {

    public PublisherException() {
        super();
    }

    public PublisherException(String message, Throwable cause) {
        super(message, cause);
    }

    public PublisherException(String message) {
        super(message);
    }

    public PublisherException(Throwable cause) {
        super(cause);
    }

}
