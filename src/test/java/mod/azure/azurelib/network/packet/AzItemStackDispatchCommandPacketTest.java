/*
 * Tests the packet that carries a command for one item stack from server to client. Before each
 * test, the client's level holds the entity built with id 7. After each test, the client is
 * dropped, the view is reset and the cache is cleared. Each packet is encoded and read back from
 * its bytes, as the network would carry it. On the client, handling it finds a stack of the named
 * item on that entity, adopts the server's UUID for it and runs the command on its animators. When
 * the entity is not loaded, the command waits in the cache instead.
 */
package mod.azure.azurelib.network.packet;

import static mod.azure.azurelib.animation.impl.AzItemAnimatorView.DEFAULT;
import static mod.azure.azurelib.animation.impl.AzItemAnimatorView.FIRST_PERSON;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.cache.AzIdentifiableItemStackAnimatorCache;
import mod.azure.azurelib.animation.cache.AzItemIdentity;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.dispatch.command.AzPlayAnimationAction;
import mod.azure.azurelib.animation.impl.AzItemAnimator;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.network.AzByteBuf;
import mod.azure.azurelib.platform.services.AzureLibNetwork;

import net.minecraft.class_124;
import net.minecraft.class_127;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AzItemStackDispatchCommandPacketTest {

    /**
     * The 330 that every packet carries matches this item's constructor argument.
     */
    private static final class_124 ITEM = new class_124(330);
    private static final AzCommand PLAY = new AzCommand(List.of(new AzPlayAnimationAction("attack")));

    private final AzIdentifiableItemStackAnimatorCache cache = AzIdentifiableItemStackAnimatorCache.getInstance();
    private final UUID serverId = UUID.randomUUID();
    private final class_127 holder = new class_127(7);

    @BeforeEach
    void startClient() {
        // The handler reaches the client's level through ClientUtils, which reads these two static
        // fields.
        Minecraft.field_2791 = new Minecraft();
        Minecraft.field_2791.field_2804 = new class_18(true);
        Minecraft.field_2791.field_2804.field_198.add(holder);
    }

    @AfterEach
    void stopClient() {
        // Resetting the client and the view keeps static state from reaching other test classes.
        Minecraft.field_2791 = null;
        AzItemAnimatorView.setCurrent(DEFAULT);
        cache.clear();
    }

    @Test
    void encodeThenReceiveGivesTheSamePacket() {
        // The received packet encodes to the same bytes as the one sent, so every field survives
        // the round trip: the id, the command, the FIRST_PERSON view, entity 7 and item 330.
        final var packet = new AzItemStackDispatchCommandPacket(serverId, PLAY, Optional.of(FIRST_PERSON), 7, 330);
        final var bytes = encode(packet);
        final var received = AzItemStackDispatchCommandPacket.receive(new AzByteBuf(bytes));
        assertArrayEquals(bytes, encode(received));
        assertEquals(AzureLibNetwork.AZ_ITEM_STACK_DISPATCH_COMMAND_SYNC_PACKET_ID, received.getPacketID());
    }

    @Test
    void theClientAdoptsTheServerIdForTheHeldStackAndRunsTheCommand() {
        holder.held = new class_31(ITEM);
        // The held stack gets animators under DEFAULT and FIRST_PERSON. The linked animator hangs
        // off DEFAULT through link and has no cache entry of its own.
        final var animator = animate(holder.held, DEFAULT);
        final var linked = new AzItemAnimator();
        animator.link(linked);
        final var firstPerson = animate(holder.held, FIRST_PERSON);

        // An empty view means every view, so the command reaches both views' animators, and
        // through the link it reaches linked as well.
        deliver(Optional.empty());
        assertEquals(serverId, AzItemIdentity.peek(holder.held));
        // The entries added under the stack's session id now sit under the server's id.
        assertSame(animator, cache.getOrNull(serverId, DEFAULT));
        assertSame(firstPerson, cache.getOrNull(serverId, FIRST_PERSON));
        assertEquals("attack", animator.currentAnimation());
        assertEquals("attack", linked.currentAnimation());
        assertEquals("attack", firstPerson.currentAnimation());
    }

    @Test
    void theFirstArmorSlotWithTheItemIsAdoptedWhenTheHeldStackIsAnother() {
        // The held stack and armor slot 0 hold other items, while slots 2 and 3 both hold ITEM.
        holder.held = new class_31(new class_124(331));
        holder.armor[0] = new class_31(new class_124(332));
        holder.armor[2] = new class_31(ITEM);
        holder.armor[3] = new class_31(ITEM);

        // Only slot 2, the first slot with a match, adopts the id. The held stack and slot 3 get
        // none.
        deliver(Optional.of(DEFAULT));
        assertNull(AzItemIdentity.peek(holder.held));
        assertEquals(serverId, AzItemIdentity.peek(holder.armor[2]));
        assertNull(AzItemIdentity.peek(holder.armor[3]));
    }

    @Test
    void withoutTheHolderTheCommandWaitsForItsViewOrEachView() {
        // With the entity list empty, the holder is not found, so no stack adopts the id.
        Minecraft.field_2791.field_2804.field_198.clear();
        holder.held = new class_31(ITEM);
        // The first packet waits for FIRST_PERSON, and the empty-view packet waits for each view.
        deliver(Optional.of(FIRST_PERSON));
        deliver(Optional.empty());
        assertNull(AzItemIdentity.peek(holder.held));

        final var firstPerson = new AzItemAnimator();
        // Each view's first animator under serverId runs what waited for that view. GUI has only
        // the command that was sent for every view.
        cache.add(serverId, FIRST_PERSON, firstPerson);
        assertEquals("attack", firstPerson.currentAnimation());
        final var gui = new AzItemAnimator();
        cache.add(serverId, AzItemAnimatorView.GUI, gui);
        assertEquals("attack", gui.currentAnimation());
    }

    @SuppressWarnings("unchecked")
    private static AzItemAnimator animate(class_31 stack, AzItemAnimatorView view) {
        final var animator = new AzItemAnimator();
        AzItemAnimatorView.setCurrent(view);
        ((AzAnimatorAccessor<UUID, class_31>) (Object) stack).setAnimator(animator);
        return animator;
    }

    private static byte[] encode(AzItemStackDispatchCommandPacket packet) {
        final var buf = new AzByteBuf();
        packet.encode(buf);
        return buf.toByteArray();
    }

    /**
     * Sends the server's packet as the network does: its bytes are received and handled.
     */
    private void deliver(Optional<AzItemAnimatorView> view) {
        final var packet = new AzItemStackDispatchCommandPacket(serverId, PLAY, view, 7, 330);
        // Only the copy read back from the bytes is handled, so the outcome rests on what the
        // bytes carry.
        AzItemStackDispatchCommandPacket.receive(new AzByteBuf(encode(packet))).handle();
    }

}
