/*
 * Checked exception whose sole content is the message given to its constructor.
 */
package app.exceptions;

public class MD5Exception extends Exception {
    public MD5Exception(String message) {
        super(message);
    }
}
