/*
 * Lists the item types whose stacks get a stored UUID. Mods register their animatable items here.
 */
package mod.azure.azurelib.animation.cache;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.class_124;

/**
 * The items that have an identity, so that their stacks are given a persisted UUID.
 */
public final class AzIdentityRegistry {

    private static final Set<class_124> IDENTITIES = ConcurrentHashMap.newKeySet();

    private AzIdentityRegistry() {
        throw new UnsupportedOperationException();
    }

    public static void register(class_124 item) {
        IDENTITIES.add(item);
    }

    public static boolean hasIdentity(@Nullable class_124 item) {
        return item != null && IDENTITIES.contains(item);
    }

}
