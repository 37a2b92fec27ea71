/*
 * Client-side lookups.
 */
package mod.azure.azurelib.util.client;

import javax.annotation.Nullable;

import net.minecraft.class_18;
import net.minecraft.client.Minecraft;

/**
 * Access to the running client.
 */
public final class ClientUtils {

    private ClientUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * The client's current level, or null when no client or level is there.
     */
    @Nullable
    public static class_18 getLevel() {
        final var client = Minecraft.field_2791;
        return client == null ? null : client.field_2804;
    }

}
