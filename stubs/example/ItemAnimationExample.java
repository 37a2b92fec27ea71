/*
 * Stand-in for the game: the start of the example. It plays the game's part around the library and
 * no more: the mod loader's boot, a server and a client each holding a copy of one stack, the
 * inventory tick, the renderer's view and the network between them. Not the game.
 */
package example;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import loader.MixinLoader;

import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.cache.AzIdentityRegistry;
import mod.azure.azurelib.animation.cache.AzItemIdentity;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.dispatch.command.AzPlayAnimationAction;
import mod.azure.azurelib.animation.impl.AzItemAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.network.AzByteBuf;
import mod.azure.azurelib.network.packet.AzItemStackDispatchCommandPacket;

import net.minecraft.class_124;
import net.minecraft.class_127;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.client.Minecraft;

/**
 * Runs each part of the library once; the first argument names the animation to play.
 */
public final class ItemAnimationExample {

    public static void main(String[] args) throws Exception {
        MixinLoader.boot();
        final var item = new class_124(400);
        AzIdentityRegistry.register(item);

        // The server and the client each hold their own copy of the stack on entity 1.
        final var server = new class_18(false);
        final var serverHolder = holder(server, item);
        Minecraft.field_2791 = new Minecraft();
        Minecraft.field_2791.field_2804 = new class_18(true);
        final var clientHolder = holder(Minecraft.field_2791.field_2804, item);

        serverHolder.held.method_699(server, serverHolder, 0, true);
        final var serverId = AzItemIdentity.peek(serverHolder.held);

        AzItemAnimatorView.setCurrent(AzItemAnimatorView.FIRST_PERSON);
        @SuppressWarnings("unchecked")
        final var clientStack = (AzAnimatorAccessor<UUID, class_31>) (Object) clientHolder.held;
        final var animator = new AzItemAnimator();
        final var linked = new AzItemAnimator();
        animator.link(linked);
        clientStack.setAnimator(animator);
        final var before = AzItemIdentity.resolve(clientHolder.held);

        final var command = new AzCommand(List.of(new AzPlayAnimationAction(args[0])));
        final var buf = new AzByteBuf();
        new AzItemStackDispatchCommandPacket(serverId, command, Optional.empty(), 1, 400).encode(buf);
        AzItemStackDispatchCommandPacket.receive(new AzByteBuf(buf.toByteArray())).handle();

        System.out.println("server stack UUID:         " + serverId);
        System.out.println("client stack UUID before:  " + before);
        System.out.println("client stack UUID after:   " + AzItemIdentity.resolve(clientHolder.held));
        System.out.println("animator plays:            " + clientStack.getAnimatorOrNull().currentAnimation());
        System.out.println("linked animator plays:     " + linked.currentAnimation());
    }

    private static class_127 holder(class_18 level, class_124 item) {
        final var holder = new class_127(1);
        holder.held = new class_31(item);
        level.field_198.add(holder);
        return holder;
    }

}
