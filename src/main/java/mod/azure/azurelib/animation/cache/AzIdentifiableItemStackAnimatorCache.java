/*
 * Keeps one animator per item-stack identity and client view, and holds back commands aimed at
 * animators that are not registered yet. Keys are UUIDs from AzItemIdentity.resolve, so a stack's
 * key is either the UUID stored in its NBT or a session id tied to that stack object. Animators go
 * into ANIMATORS_BY_VIEW, and commands go into PENDING under the uuid and view. When add stores
 * the first animator for a uuid and view, it drains that view's queue. rekey moves entries when
 * the client takes on a server-assigned UUID.
 */
package mod.azure.azurelib.animation.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.impl.AzItemAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;

import net.minecraft.class_31;

/**
 * Cache for the {@link AzItemAnimator} instances belonging to item stacks, keyed by the stack's identity UUID.
 * <p>
 * Animator instances are stored in one cache per {@link AzItemAnimatorView client view}, so a
 * given stack can hold an independent animator per view.
 * </p>
 * <p>
 * Dispatch commands for an animator that does not exist yet are queued per view and run as soon
 * as the animator is added.
 * </p>
 */
public class AzIdentifiableItemStackAnimatorCache {

    private static final AzIdentifiableItemStackAnimatorCache INSTANCE = new AzIdentifiableItemStackAnimatorCache();

    /**
     * One animator cache per client view.
     */
    private static final Map<AzItemAnimatorView, Cache<UUID, AzItemAnimator>> ANIMATORS_BY_VIEW = new EnumMap<>(
            AzItemAnimatorView.class
    );

    /**
     * Dispatch commands that arrived before their target animator existed, per view.
     * Entries expire ten seconds after being written.
     */
    private static final Cache<UUID, Map<AzItemAnimatorView, List<Consumer<AzItemAnimator>>>> PENDING = CacheBuilder
            .newBuilder()
            .expireAfterWrite(10, TimeUnit.SECONDS)
            .build();

    static {
        // Every view gets its cache here, so ANIMATORS_BY_VIEW.get(view) is non-null for any
        // non-null view. An entry is dropped after 300 seconds with no read or write, and
        // getIfPresent counts as a read.
        for (final AzItemAnimatorView view : AzItemAnimatorView.values()) {
            ANIMATORS_BY_VIEW.put(
                    view,
                    CacheBuilder.newBuilder()
                            .expireAfterAccess(300, TimeUnit.SECONDS)
                            .build()
            );
        }
    }

    public static AzIdentifiableItemStackAnimatorCache getInstance() {
        return INSTANCE;
    }

    private AzIdentifiableItemStackAnimatorCache() {}

    public void add(class_31 itemStack, AzItemAnimator animator) {
        // Always uses the DEFAULT view.
        add(itemStack, AzItemAnimatorView.DEFAULT, animator);
    }

    public void add(
            @Nullable class_31 itemStack,
            AzItemAnimatorView view,
            @Nullable AzItemAnimator animator
    ) {
        // A null stack or animator is ignored before any identity is resolved, so no session id is
        // created for it.
        if (itemStack == null || animator == null)
            return;

        // For a stack with no persisted UUID this key is a session id bound to the stack object.
        // After adopt it changes and the entry must be moved with rekey.
        add(AzItemIdentity.resolve(itemStack), view, animator);
    }

    public void add(@Nullable UUID uuid, AzItemAnimatorView view, @Nullable AzItemAnimator animator) {
        if (uuid == null || animator == null)
            return;

        // Only the first animator for a (uuid, view) pair flushes queued commands.
        if (ANIMATORS_BY_VIEW.get(view).asMap().putIfAbsent(uuid, animator) == null) {
            // A repeated add for the same uuid and view keeps the animator already stored and
            // discards the new one without flushing.
            flushPending(uuid, view, animator);
        }
    }

    @Nullable
    public AzItemAnimator getOrNull(@Nullable UUID uuid) {
        return getOrNull(uuid, AzItemAnimatorView.DEFAULT);
    }

    @Nullable
    public AzItemAnimator getOrNull(@Nullable UUID uuid, AzItemAnimatorView view) {
        // The view must not be null here. A successful lookup restarts that entry's 300-second
        // access timer.
        return uuid == null ? null : ANIMATORS_BY_VIEW.get(view).getIfPresent(uuid);
    }

    @Nullable
    public AzItemAnimator getOrNull(@Nullable class_31 itemStack, AzItemAnimatorView view) {
        // Resolving can create and cache a session id for a stack seen for the first time.
        return itemStack == null ? null : getOrNull(AzItemIdentity.resolve(itemStack), view);
    }

    /**
     * Visits every animator registered for the given stack. With a {@code null} view, every client
     * animator is visited.
     */
    public void forEach(
            @Nullable UUID uuid,
            @Nullable AzItemAnimatorView view,
            Consumer<AzItemAnimator> action
    ) {
        if (uuid == null)
            return;

        if (view != null) {
            final var animator = getOrNull(uuid, view);
            if (animator != null) {
                action.accept(animator);
            }
            return;
        }

        // With a null view, each view's cache is checked in enum order, and the action runs once
        // for each view that holds an animator.
        for (final var cache : ANIMATORS_BY_VIEW.values()) {
            final var animator = cache.getIfPresent(uuid);
            if (animator != null) {
                action.accept(animator);
            }
        }
    }

    /**
     * Whether any client view holds an animator for the given stack.
     */
    public boolean contains(@Nullable UUID uuid) {
        if (uuid == null)
            return false;

        // The packet handler calls this to decide whether the server's UUID is already known under
        // any view.
        for (final var cache : ANIMATORS_BY_VIEW.values()) {
            if (cache.getIfPresent(uuid) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the animators and queued commands held under {@code from} to {@code to} in every view,
     * without replacing an animator already held under {@code to}.
     */
    public void rekey(@Nullable UUID from, @Nullable UUID to) {
        // Both keys must be non-null and different, otherwise nothing moves.
        if (from == null || to == null || from.equals(to))
            return;

        // Commands queued under from move to to, behind those already queued there.
        synchronized (PENDING) {
            final var queued = PENDING.asMap().remove(from);
            if (queued != null) {
                queued.forEach((view, actions) -> queueFor(to, view).addAll(actions));
            }
        }

        for (final var view : AzItemAnimatorView.values()) {
            final var cache = ANIMATORS_BY_VIEW.get(view);
            final var animator = cache.asMap().remove(from);
            if (animator != null) {
                // If a view holds X under from and Y under to, X is removed and dropped and Y
                // stays, so an existing animator at the target always wins.
                cache.asMap().putIfAbsent(to, animator);
            }
            // The view's animator under to runs the commands queued for it there.
            final var target = cache.getIfPresent(to);
            if (target != null) {
                flushPending(to, view, target);
            }
        }
    }

    /**
     * Executes the command on the stack's animator once it exists — immediately, or queued until
     * the view animator is added. A null view targets every view.
     */
    public void dispatchOrQueue(
            @Nullable UUID uuid,
            @Nullable AzItemAnimatorView view,
            Consumer<AzItemAnimator> action
    ) {
        if (uuid == null)
            return;

        // With a null view, suppose DEFAULT has an animator and another view does not. The action
        // then runs at once on DEFAULT and the same Consumer is queued for the other view, so it
        // can run once per view.
        final var targets = view != null ? new AzItemAnimatorView[]{view} : AzItemAnimatorView.values();
        for (final var target : targets) {
            final var animator = getOrNull(uuid, target);
            if (animator != null) {
                action.accept(animator);
            } else {
                // The inner EnumMap and ArrayList are not thread-safe, so all access to PENDING
                // goes through this lock.
                synchronized (PENDING) {
                    queueFor(uuid, target).add(action);
                }
            }
        }
    }

    public void remove(@Nullable UUID uuid) {
        if (uuid == null)
            return;

        // Removal clears both the animators and any queued commands, so a later add for this uuid
        // finds nothing to flush.
        for (final var cache : ANIMATORS_BY_VIEW.values()) {
            cache.invalidate(uuid);
        }
        synchronized (PENDING) {
            PENDING.invalidate(uuid);
        }
    }

    public void clear() {
        for (final var cache : ANIMATORS_BY_VIEW.values()) {
            cache.invalidateAll();
        }
        synchronized (PENDING) {
            PENDING.invalidateAll();
        }
    }

    /**
     * The queue for the uuid and view, created when missing. Callers hold the PENDING lock.
     */
    private static List<Consumer<AzItemAnimator>> queueFor(UUID uuid, AzItemAnimatorView view) {
        // The outer computeIfAbsent writes only when the uuid is new, so the ten-second expiry
        // counts from the first queued command.
        return PENDING.asMap()
                .computeIfAbsent(uuid, k -> new EnumMap<>(AzItemAnimatorView.class))
                .computeIfAbsent(view, k -> new ArrayList<>());
    }

    /**
     * Only the list for the given view is taken out. Other views' queues wait for their own
     * animator or for expiry.
     */
    private static void flushPending(
            UUID uuid,
            AzItemAnimatorView view,
            AzItemAnimator animator
    ) {
        final List<Consumer<AzItemAnimator>> queued;
        synchronized (PENDING) {
            final var byView = PENDING.getIfPresent(uuid);
            if (byView == null)
                return;

            queued = byView.remove(view);
            if (byView.isEmpty()) {
                // Once the last view's list is drained, the uuid's entry is dropped entirely
                // instead of leaving an empty map.
                PENDING.invalidate(uuid);
            }
        }

        if (queued != null) {
            // Queued actions run in arrival order and outside the lock.
            queued.forEach(action -> action.accept(animator));
        }
    }

}
