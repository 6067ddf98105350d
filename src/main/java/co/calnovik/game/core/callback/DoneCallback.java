/*
 * Signals that an operation finished, with no result or error.
 */
package co.calnovik.game.core.callback;

public interface DoneCallback {
    void done();
}
