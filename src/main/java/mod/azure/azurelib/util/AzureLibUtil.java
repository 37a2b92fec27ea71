/*
 * Small helpers shared by the library's mixins.
 */
package mod.azure.azurelib.util;

/**
 * Helpers for mixin code.
 */
public final class AzureLibUtil {

    private AzureLibUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Gives a mixin's {@code this} as the target class it is woven into.
     */
    @SuppressWarnings("unchecked")
    public static <T> T self(Object mixin) {
        return (T) mixin;
    }

}
