/*
 * Unchecked exception that carries only its message, so callers need not declare it.
 */
package co.calnovik.game.core.exception;

public class NotInitializedException extends RuntimeException {
    public NotInitializedException(String message) {
        super(message);
    }
}
