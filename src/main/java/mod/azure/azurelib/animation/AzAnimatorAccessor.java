/*
 * Lets an animatable object carry its animator. The item stack gets it through a mixin, so callers
 * cast a stack to this type.
 */
package mod.azure.azurelib.animation;

import javax.annotation.Nullable;

/**
 * An object that holds an {@link AzAnimator}.
 */
public interface AzAnimatorAccessor<K, T> {

    void setAnimator(@Nullable AzAnimator<K, T> animator);

    @Nullable
    AzAnimator<K, T> getAnimatorOrNull();

}
