/*
 * Implements AzAnimatorAccessor on the stack by routing reads and writes to the shared animator
 * cache under the stack's resolved identity and AzItemAnimatorView.current(). A stack can
 * therefore have a different animator for each view.
 */
package mod.azure.azurelib.mixins;

import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.cache.AzIdentifiableItemStackAnimatorCache;
import mod.azure.azurelib.animation.impl.AzItemAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.util.AzureLibUtil;

import net.minecraft.class_31;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_31.class)
public abstract class ItemStackMixin_AzItemAnimatorCache
		implements AzAnimatorAccessor<UUID, class_31> {
	@Override
	public void setAnimator(@Nullable AzAnimator<UUID, class_31> animator) {
		class_31 itemStack = AzureLibUtil.self(this);

		AzIdentifiableItemStackAnimatorCache.getInstance()
				.add(itemStack, AzItemAnimatorView.current(), (AzItemAnimator) animator);
	}

	@Override
	@Nullable
	public AzAnimator<UUID, class_31> getAnimatorOrNull() {
		class_31 itemStack = AzureLibUtil.self(this);

		// Resolving can give an unseen stack a session id, which then yields null until an
		// animator is set.
		return AzIdentifiableItemStackAnimatorCache.getInstance().getOrNull(itemStack, AzItemAnimatorView.current());
	}
}
