/*
 * Unchecked exception that carries only its message, so callers need not declare it.
 */
package co.calnovik.game.core.exception;

public class EmptyCredentialsException extends RuntimeException {
    public EmptyCredentialsException(String message) {
        super(message);
    }
}
