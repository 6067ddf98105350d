package co.calnovik.game.core;

/**
 * The SDK's compiled-in version code.
 */
public class SdkInfo {
    /**
     * A compile-time constant: code using it inlines the value, so dependents must recompile.
     */
    public static final int SDK_VERSION_CODE = 103;
}
