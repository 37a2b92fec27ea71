/*
 * Tests the shared cache of item animators, keyed by a UUID and a view. Every test uses the one
 * instance from getInstance, so the AfterEach clear keeps entries and queued commands from
 * reaching the next test. The tests check these rules: one animator per key and view; a command
 * runs at once on an animator already held, or waits until that view's first animator is added; a
 * null view reaches each view; remove drops waiting commands; and rekey merges one key's views
 * into another.
 */
package mod.azure.azurelib.animation.cache;

import static mod.azure.azurelib.animation.impl.AzItemAnimatorView.DEFAULT;
import static mod.azure.azurelib.animation.impl.AzItemAnimatorView.FIRST_PERSON;
import static mod.azure.azurelib.animation.impl.AzItemAnimatorView.GUI;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mod.azure.azurelib.animation.impl.AzItemAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;

import net.minecraft.class_124;
import net.minecraft.class_31;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AzIdentifiableItemStackAnimatorCacheTest {

    private final AzIdentifiableItemStackAnimatorCache cache = AzIdentifiableItemStackAnimatorCache.getInstance();
    private final UUID id = UUID.randomUUID();
    /**
     * Collects the animators that a dispatched or iterated action reached, in the order it reached
     * them.
     */
    private final List<AzItemAnimator> ran = new ArrayList<>();

    @AfterEach
    void clear() {
        cache.clear();
    }

    @Test
    void keepsOneAnimatorPerStackAndView() {
        final var stack = new class_31(new class_124(310));
        final var animator = new AzItemAnimator();
        final var firstPerson = new AzItemAnimator();
        // The add that takes no view and the add for FIRST_PERSON fill two separate entries for
        // one stack. The stack-based calls and the calls with the resolved key reach the same
        // entries.
        cache.add(stack, animator);
        cache.add(stack, FIRST_PERSON, firstPerson);

        final var key = AzItemIdentity.resolve(stack);
        assertSame(animator, cache.getOrNull(key));
        assertSame(firstPerson, cache.getOrNull(stack, FIRST_PERSON));
        assertNull(cache.getOrNull(key, GUI));
        // A null view makes forEach visit each view that holds an animator for the key. The
        // expected order puts the animator added without a view first.
        cache.forEach(key, null, ran::add);
        assertEquals(List.of(animator, firstPerson), ran);

        // After remove the key is gone, and a later add brings it back. Clear then empties the
        // whole cache.
        cache.remove(key);
        assertFalse(cache.contains(key));
        cache.add(key, GUI, animator);
        assertTrue(cache.contains(key));
        cache.clear();
        assertFalse(cache.contains(key));
    }

    @Test
    void runsCommandsAtOnceOrWhenTheViewsFirstAnimatorIsAdded() {
        final var animator = new AzItemAnimator();
        cache.add(id, DEFAULT, animator);
        // DEFAULT already holds an animator, so the action runs on it at once.
        cache.dispatchOrQueue(id, DEFAULT, ran::add);
        assertEquals(List.of(animator), ran);

        final var order = new ArrayList<String>();
        // No FIRST_PERSON animator exists yet, so both actions wait, and they run in order when
        // the first one is added.
        cache.dispatchOrQueue(id, FIRST_PERSON, a -> order.add("first"));
        cache.dispatchOrQueue(id, FIRST_PERSON, a -> order.add("second"));
        assertTrue(order.isEmpty());
        cache.add(id, FIRST_PERSON, new AzItemAnimator());
        assertEquals(List.of("first", "second"), order);

        // A second add for the same uuid and view keeps the first animator and runs no queue.
        final var firstPerson = cache.getOrNull(id, FIRST_PERSON);
        cache.add(id, FIRST_PERSON, new AzItemAnimator());
        assertSame(firstPerson, cache.getOrNull(id, FIRST_PERSON));
        // The count stays at 2, so the first add emptied the queue and this add ran nothing.
        assertEquals(2, order.size());
    }

    @Test
    void aNullViewRunsOnHeldViewsAndQueuesForEachOther() {
        final var animator = new AzItemAnimator();
        cache.add(id, DEFAULT, animator);
        // The null view runs at once on DEFAULT, the only view holding an animator, and leaves a
        // waiting copy for each other view.
        cache.dispatchOrQueue(id, null, ran::add);
        assertEquals(List.of(animator), ran);

        final var others = new ArrayList<AzItemAnimator>(List.of(animator));
        // Each other view's first add runs its waiting copy, so ran grows in values() order after
        // DEFAULT.
        for (final var view : AzItemAnimatorView.values()) {
            if (view != DEFAULT) {
                final var other = new AzItemAnimator();
                others.add(other);
                cache.add(id, view, other);
            }
        }
        assertEquals(others, ran);
    }

    @Test
    void removeDropsQueuedCommands() {
        // The action waits for GUI. Remove has to drop it along with the entries, or the add below
        // would run it.
        cache.dispatchOrQueue(id, GUI, ran::add);
        cache.remove(id);
        cache.add(id, GUI, new AzItemAnimator());
        assertTrue(ran.isEmpty());
    }

    @Test
    void rekeyMovesEveryViewAndItsQueueAndAnAnimatorUnderTheNewKeyWins() {
        final var to = UUID.randomUUID();
        final var moved = new AzItemAnimator();
        final var kept = new AzItemAnimator();
        final var dropped = new AzItemAnimator();
        // Before the rekey, id holds FIRST_PERSON and GUI and has a DEFAULT command waiting. The
        // key to holds GUI and has a FIRST_PERSON command waiting.
        cache.add(id, FIRST_PERSON, moved);
        cache.add(id, GUI, dropped);
        cache.add(to, GUI, kept);
        cache.dispatchOrQueue(to, FIRST_PERSON, ran::add);
        cache.dispatchOrQueue(id, DEFAULT, ran::add);

        // The FIRST_PERSON animator from id moves under to and runs the command waiting there. The
        // GUI animator from id loses to the one that to already holds.
        cache.rekey(id, to);
        assertFalse(cache.contains(id));
        assertSame(moved, cache.getOrNull(to, FIRST_PERSON));
        assertSame(kept, cache.getOrNull(to, GUI));
        assertEquals(List.of(moved), ran);
        // The DEFAULT command that waited under id moved with the rekey, so the first DEFAULT
        // animator added under to runs it.
        cache.add(to, DEFAULT, dropped);
        assertEquals(List.of(moved, dropped), ran);
    }

}
