/*
 * The animator of an item stack, keyed by the stack's identity UUID.
 */
package mod.azure.azurelib.animation.impl;

import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimator;

import net.minecraft.class_31;

/**
 * Animator for item stacks.
 */
public class AzItemAnimator extends AzAnimator<UUID, class_31> {}
