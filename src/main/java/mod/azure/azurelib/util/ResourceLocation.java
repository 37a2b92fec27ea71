/*
 * A namespaced id, written namespace:path.
 */
package mod.azure.azurelib.util;

/**
 * A {@code namespace:path} id.
 */
public record ResourceLocation(String namespace, String path) {

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

}
