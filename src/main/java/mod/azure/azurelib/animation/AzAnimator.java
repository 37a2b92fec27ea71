/*
 * The base of every animator: the animation it plays now, and the animators linked to it, which
 * receive the same dispatched commands.
 */
package mod.azure.azurelib.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Drives the animations of one animatable object of type {@code T}, keyed by {@code K}.
 */
public abstract class AzAnimator<K, T> {

    private final List<AzAnimator<K, T>> linkedAnimators = new ArrayList<>();

    @Nullable
    private String currentAnimation;

    /**
     * Links an animator that receives every command dispatched to this one.
     */
    public void link(AzAnimator<K, T> animator) {
        linkedAnimators.add(animator);
    }

    public void forEachLinkedAnimator(Consumer<AzAnimator<K, T>> action) {
        linkedAnimators.forEach(action);
    }

    public void playAnimation(String name) {
        this.currentAnimation = name;
    }

    /**
     * The name of the animation being played, or null before any was played.
     */
    @Nullable
    public String currentAnimation() {
        return currentAnimation;
    }

}
