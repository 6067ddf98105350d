package co.calnovik.game.core;

/**
 * Empty marker interface; implementing it adds only a type tag and no members.
 */
public interface NoProguard {
}
