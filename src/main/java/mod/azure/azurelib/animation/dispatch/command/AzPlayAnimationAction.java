/*
 * The action that makes an animator play a named animation. On the wire it is the name.
 */
package mod.azure.azurelib.animation.dispatch.command;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.network.AzByteBuf;

/**
 * Plays the named animation on the animator it is handled on.
 */
public record AzPlayAnimationAction(String animationName) {

    public void handle(AzDispatchSide side, AzAnimator<?, ?> animator) {
        animator.playAnimation(animationName);
    }

    public void encode(AzByteBuf buf) {
        buf.writeString(animationName);
    }

    public static AzPlayAnimationAction decode(AzByteBuf buf) {
        return new AzPlayAnimationAction(buf.readString());
    }

}
