/*
 * Tests how AzItemIdentity picks a stack's UUID. A stack with no stored id gets a session id tied
 * to that stack object. The adopt method replaces that id with a given one and returns the one it
 * replaced. The getOrCreate method writes an id only for items in AzIdentityRegistry, so the
 * static block registers one item before any test runs.
 */
package mod.azure.azurelib.animation.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import mod.azure.azurelib.util.AzItemIds;

import net.minecraft.class_124;
import net.minecraft.class_31;

import org.junit.jupiter.api.Test;

class AzItemIdentityTest {

    private static final class_124 REGISTERED = new class_124(300);
    private static final class_124 UNREGISTERED = new class_124(301);

    static {
        AzIdentityRegistry.register(REGISTERED);
    }

    @Test
    void sessionIdsAreTiedToTheStackObjectAndAdoptReturnsThePreviousKey() {
        final var stack = new class_31(UNREGISTERED);
        // Resolving one stack twice gives the same id, but a new stack of the same item gets a
        // different one. Peek gives null because nothing has been stored or adopted yet.
        final var sessionId = AzItemIdentity.resolve(stack);
        assertEquals(sessionId, AzItemIdentity.resolve(stack));
        assertNotEquals(sessionId, AzItemIdentity.resolve(new class_31(UNREGISTERED)));
        assertNull(AzItemIdentity.peek(stack));

        final var serverId = UUID.randomUUID();
        // Adopt returns the session id it replaced. Afterwards peek and resolve both give the
        // server's id.
        assertEquals(sessionId, AzItemIdentity.adopt(stack, serverId));
        assertEquals(serverId, AzItemIdentity.peek(stack));
        assertEquals(serverId, AzItemIdentity.resolve(stack));
    }

    @Test
    void getOrCreateStoresOnlyForRegisteredItemsAndAStoredIdWins() {
        final var unregistered = new class_31(UNREGISTERED);
        // An unregistered item gets no id from getOrCreate, and none is stored.
        assertNull(AzItemIdentity.getOrCreate(unregistered));
        assertFalse(AzItemIdentity.hasPersistentId(unregistered));

        final var stack = new class_31(REGISTERED);
        final var stored = AzItemIdentity.getOrCreate(stack);
        assertEquals(stored, AzItemIdentity.peek(stack));
        // A second call reads back the stored id instead of making a new one.
        assertEquals(stored, AzItemIdentity.getOrCreate(stack));

        // A UUID stored after a session id was cached replaces it.
        final var other = new class_31(UNREGISTERED);
        final var sessionId = AzItemIdentity.resolve(other);
        final var synced = UUID.randomUUID();
        AzItemIds.set(other, synced);
        assertNotEquals(sessionId, synced);
        assertEquals(synced, AzItemIdentity.resolve(other));
    }

}
