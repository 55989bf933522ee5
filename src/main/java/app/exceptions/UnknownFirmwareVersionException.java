/*
 * Checked exception with no message or fields; its type alone marks the case.
 */
package app.exceptions;

public class UnknownFirmwareVersionException extends Exception {
}
