/*
 * Gives each item stack a UUID to key its animators. A UUID stored in NBT through AzItemIds always
 * takes priority. getOrCreate writes such a UUID only for items registered in AzIdentityRegistry.
 * Other stacks get a random session id that is kept in RESOLVED against the stack object and never
 * written to NBT. adopt overwrites the stored UUID and returns the key that was in use before, so
 * the animator cache can be re-keyed.
 */
package mod.azure.azurelib.animation.cache;

import com.google.common.collect.MapMaker;

import java.util.UUID;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.util.AzItemIds;

import net.minecraft.class_31;

/**
 * Small identity layer for animatable item stacks.
 * <p>
 * Only item types that have an identity in {@link AzIdentityRegistry} get a UUID created and
 * persisted in the stack NBT ({@link AzItemIds}).
 * <p>
 * Stacks without a persisted UUID receive a per-session ID that is never written to NBT and is
 * dropped when the stack object is garbage collected.
 */
public final class AzItemIdentity {

    /**
     * Weak keys compare stacks by identity, so two equal stacks get separate entries, and an entry
     * goes away once its stack is collected.
     */
    private static final ConcurrentMap<class_31, Resolved> RESOLVED = new MapMaker()
            .weakKeys()
            .makeMap();

    private AzItemIdentity() {
        throw new UnsupportedOperationException();
    }

    /**
     * Whether the stack carries a persisted identity.
     */
    public static boolean hasPersistentId(@Nullable class_31 stack) {
        return AzItemIds.has(stack);
    }

    /**
     * Returns the UUID persisted in the stack NBT without creating one.
     */
    @Nullable
    public static UUID peek(@Nullable class_31 stack) {
        return AzItemIds.getOrNull(stack);
    }

    /**
     * Returns the persisted UUID, creating it only when the stack's item has a registered identity.
     */
    @Nullable
    public static UUID getOrCreate(@Nullable class_31 stack) {
        if (stack == null)
            return null;

        final var existing = AzItemIds.getOrNull(stack);
        if (existing != null)
            return existing;

        // An unregistered item gets null here and keeps being keyed by a session id in resolve.
        if (!AzIdentityRegistry.hasIdentity(Mc.item(stack)))
            return null;

        final var uuid = UUID.randomUUID();
        AzItemIds.set(stack, uuid);
        // Dropping any cached session id makes the next resolve reread the new NBT value.
        RESOLVED.remove(stack);
        return uuid;
    }

    /**
     * Returns the persisted UUID if the stack has one, otherwise a per-session UUID cached for this
     * stack object.
     */
    public static UUID resolve(class_31 stack) {
        final var cached = RESOLVED.get(stack);

        if (AzItemIds.has(stack)) {
            final var persisted = AzItemIds.get(Mc.stackNbt(stack));
            // The cache is trusted only if it holds a persistent id equal to the NBT value.
            // Otherwise the NBT value replaces it, for example a session id cached before the
            // stack gained a UUID.
            if (cached != null && cached.persistent && cached.id.equals(persisted))
                return cached.id;

            RESOLVED.put(stack, new Resolved(persisted, true));
            return persisted;
        }

        if (cached != null && !cached.persistent)
            return cached.id;

        final var random = ThreadLocalRandom.current();
        // Session ids are built from two random longs and carry no UUID version bits.
        final var fresh = new Resolved(new UUID(random.nextLong(), random.nextLong()), false);
        if (cached == null) {
            // If another thread stored a session id first, that id is returned so both callers
            // share one key.
            final var raced = RESOLVED.putIfAbsent(stack, fresh);
            return (raced == null || raced.persistent) ? fresh.id : raced.id;
        }
        // The cached id was persistent but the NBT no longer holds a UUID, so a new session id
        // replaces it.
        RESOLVED.put(stack, fresh);
        return fresh.id;
    }

    /**
     * Adopts a server-assigned identity for the stack. Returns the previously resolved identity so
     * callers can {@linkplain AzIdentifiableItemStackAnimatorCache#rekey(UUID, UUID) re-key} the cache.
     */
    public static UUID adopt(class_31 stack, UUID serverId) {
        // Resolving before writing captures the key the cache currently uses, either a session id
        // or an older persisted UUID.
        final var previous = resolve(stack);
        AzItemIds.set(stack, serverId);
        RESOLVED.put(stack, new Resolved(serverId, true));
        return previous;
    }

    private static final class Resolved {

        private final UUID id;
        private final boolean persistent;

        private Resolved(UUID id, boolean persistent) {
            this.id = id;
            this.persistent = persistent;
        }

    }

}
