/*
 * Tests what an item stack gains from its mixin: an inventory tick that stores an id, and one
 * animator slot per view, reached through AzAnimatorAccessor. The static block registers one item
 * before the tests build stacks of it. The first test checks that only a server-side tick on a
 * registered item stores a persistent id. The second checks that setAnimator and getAnimatorOrNull
 * use the view set by setCurrent at the time of the call.
 */
package mod.azure.azurelib.mixins;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.cache.AzIdentityRegistry;
import mod.azure.azurelib.animation.cache.AzItemIdentity;
import mod.azure.azurelib.animation.impl.AzItemAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;

import net.minecraft.class_124;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_57;

import org.junit.jupiter.api.Test;

class ItemStackMixinTest {

    private static final class_124 REGISTERED = new class_124(320);

    static {
        AzIdentityRegistry.register(REGISTERED);
    }

    @Test
    void theServerTickStoresAnIdOnlyForRegisteredItems() {
        final var holder = new class_57(1);
        final var stack = new class_31(REGISTERED);
        // The example calls method_699 as the inventory tick. A level built with false is the
        // server's, and there the tick stores the id.
        stack.method_699(new class_18(false), holder, 0, true);
        assertTrue(AzItemIdentity.hasPersistentId(stack));

        final var clientStack = new class_31(REGISTERED);
        // The same tick on a client level, built with true, stores nothing.
        clientStack.method_699(new class_18(true), holder, 0, true);
        assertFalse(AzItemIdentity.hasPersistentId(clientStack));

        final var unregistered = new class_31(new class_124(321));
        unregistered.method_699(new class_18(false), holder, 0, true);
        // The server tick stores nothing for a stack whose item was never registered.
        assertFalse(AzItemIdentity.hasPersistentId(unregistered));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aStackCarriesItsAnimatorPerView() {
        // The mixin gives the stack the accessor interface, so the stack is cast to it through
        // Object.
        final var stack = (AzAnimatorAccessor<UUID, class_31>) (Object) new class_31(REGISTERED);
        final var animator = new AzItemAnimator();
        AzItemAnimatorView.setCurrent(AzItemAnimatorView.FIRST_PERSON);
        try {
            stack.setAnimator(animator);
            assertSame(animator, stack.getAnimatorOrNull());
            AzItemAnimatorView.setCurrent(AzItemAnimatorView.GUI);
            // Under GUI the lookup gives null, because the animator was set under FIRST_PERSON
            // only.
            assertNull(stack.getAnimatorOrNull());
        } finally {
            // The current view is static and shared, so it goes back to DEFAULT even when an
            // assertion fails.
            AzItemAnimatorView.setCurrent(AzItemAnimatorView.DEFAULT);
        }
    }

}
