/*
 * The side a dispatched command came from.
 */
package mod.azure.azurelib.animation.dispatch;

/**
 * The side that dispatched a command.
 */
public enum AzDispatchSide {
    CLIENT,
    SERVER
}
