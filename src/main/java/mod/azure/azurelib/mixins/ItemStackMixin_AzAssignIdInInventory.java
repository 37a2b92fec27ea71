/*
 * Runs at the start of method_699 on every stack ticked with a level and entity, and gives
 * registered animatable items a stored UUID on the server. This way the id exists before any
 * command is dispatched for the stack.
 */
package mod.azure.azurelib.mixins;

import mod.azure.azurelib.animation.cache.AzIdentityRegistry;
import mod.azure.azurelib.animation.cache.AzItemIdentity;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.util.AzureLibUtil;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_57;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Assigns a persistent UUID to animatable item stacks on the server while they are ticked in an
 * inventory, not just when they are held.
 * <p>
 * {@link AzIdentityRegistry#hasIdentity} keeps this cheap: only registered animatable items
 * pass the early-out.
 */
@Mixin(class_31.class)
public abstract class ItemStackMixin_AzAssignIdInInventory {

    @Inject(method = "method_699", at = @At("HEAD"))
    private void azurelib$assignIdWhileInInventory(class_18 level, class_57 entity, int slotId, boolean isCurrentItem, CallbackInfo ci) {
        // Client-side ticks are skipped so that only the server writes persistent ids, and clients
        // take them on later through adopt.
        if (level == null || Mc.isClientSide(level))
            return;

        class_31 self = AzureLibUtil.self(this);
        if (
                AzIdentityRegistry.hasIdentity(Mc.item(self))
                        && !AzItemIdentity.hasPersistentId(self)
        ) {
            // The check above skips the call for stacks that already have an id. getOrCreate
            // itself also returns the existing id in that case.
            AzItemIdentity.getOrCreate(self);
        }
    }

}
