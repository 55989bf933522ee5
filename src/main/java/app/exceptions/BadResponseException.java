/*
 * Checked exception holding only a message, so callers must catch or declare it.
 */
package app.exceptions;

public class BadResponseException extends Exception {

    public BadResponseException(String message) {
        super(message);
    }
}
