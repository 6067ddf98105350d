/*
 * Unchecked exception that carries only its message, so callers need not declare it.
 */
package co.calnovik.game.core.exception;

public class AlreadyInitializingException extends RuntimeException {
    public AlreadyInitializingException(String message) {
        super(message);
    }
}
