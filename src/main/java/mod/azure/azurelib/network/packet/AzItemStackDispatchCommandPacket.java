/*
 * Carries a server-run command for one item stack to the client, together with the holder entity
 * id and item id. On the client, handle first checks whether any view has an animator under the
 * server's UUID. If none does, it finds the matching stack on the holder, adopts the UUID and
 * re-keys the cache. It then runs the command's actions on the target animators and their linked
 * animators, or queues them until those animators are added.
 */
package mod.azure.azurelib.network.packet;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.cache.AzIdentifiableItemStackAnimatorCache;
import mod.azure.azurelib.animation.cache.AzItemIdentity;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.network.AbstractPacket;
import mod.azure.azurelib.network.AzByteBuf;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.platform.services.AzureLibNetwork;
import mod.azure.azurelib.util.ResourceLocation;
import mod.azure.azurelib.util.client.ClientUtils;

import net.minecraft.class_127;
import net.minecraft.class_31;

/**
 * A packet to synchronize a {@link AzIdentifiableItemStackAnimatorCache} when the server
 * executes a {@link AzCommand} on an item stack animator.
 * <p>
 * Besides replaying the command on the client animators, this packet carries the holder entity
 * id and item id. When the client holds no animator under {@link #itemStackId}, the client looks
 * up the stack on the holder, adopts the server's UUID and re-keys the animator cache.
 */
public class AzItemStackDispatchCommandPacket extends AbstractPacket {

	private final UUID itemStackId;
	private final AzCommand dispatchCommand;
	/**
	 * An empty Optional means every view, because it becomes a null view on dispatch.
	 */
	private final Optional<AzItemAnimatorView> view;
	private final int holderEntityId;
	private final int itemId;

	public AzItemStackDispatchCommandPacket(UUID itemStackId, AzCommand dispatchCommand,
			Optional<AzItemAnimatorView> view, int holderEntityId, int itemId) {
		this.itemStackId = itemStackId;
		this.dispatchCommand = dispatchCommand;
		this.view = view;
		this.holderEntityId = holderEntityId;
		this.itemId = itemId;
	}

	@Override
	public void encode(AzByteBuf buf) {
		// The field order here must match the read order in receive.
		buf.writeUniqueId(this.itemStackId);
		AzCommand.ENCODER.accept(buf, this.dispatchCommand);
		AzItemAnimatorView.encode(buf, view);
		buf.writeInt(this.holderEntityId);
		buf.writeInt(this.itemId);
	}

	@Override
	public ResourceLocation getPacketID() {
		return AzureLibNetwork.AZ_ITEM_STACK_DISPATCH_COMMAND_SYNC_PACKET_ID;
	}

	public static AzItemStackDispatchCommandPacket receive(AzByteBuf buf) {
		final UUID itemStackId = buf.readUniqueId();
		final AzCommand dispatchCommand = AzCommand.DECODER.apply(buf);
		final Optional<AzItemAnimatorView> view = AzItemAnimatorView.decode(buf);
		final int holderEntityId = buf.readInt();
		final int itemId = buf.readInt();

		return new AzItemStackDispatchCommandPacket(itemStackId, dispatchCommand, view, holderEntityId, itemId);
	}

	@Override
	public void handle() {
		final var animatorCache = AzIdentifiableItemStackAnimatorCache.getInstance();

		// Adoption runs only when no view knows the server's UUID. If no matching stack is found,
		// the command is still queued and is dropped after ten seconds if no animator arrives.
		if (!animatorCache.contains(this.itemStackId)) {
			this.adoptServerId();
		}

		animatorCache.dispatchOrQueue(this.itemStackId, this.view.orElse(null), animator -> {
			this.dispatchCommand.actions()
					.forEach(command -> command.handle(AzDispatchSide.SERVER, animator));

			// Linked animators receive the same actions right after the main animator.
			animator.forEachLinkedAnimator(
					sibling -> this.dispatchCommand.actions()
							.forEach(command -> command.handle(AzDispatchSide.SERVER, sibling))
			);
		});
	}

	/**
	 * Locates the stack the server reported on the holder entity and adopts the server's UUID:
	 * the stack is rewritten in place and the animator cache re-keyed to the new identity.
	 */
	private void adoptServerId() {
		final var level = ClientUtils.getLevel();
		final var entity = level == null ? null : Mc.entityById(level, this.holderEntityId);
		// A missing level, an unknown entity or an entity of another type leaves the cache
		// untouched.
		if (!(entity instanceof class_127 holder))
			return;

		final var stack = this.findStack(holder);
		if (stack == null)
			return;

		final var previous = AzItemIdentity.adopt(stack, this.itemStackId);
		// Moves every view's animator from the old key, such as a session id, to the server UUID,
		// so the dispatch just below finds it.
		AzIdentifiableItemStackAnimatorCache.getInstance().rekey(previous, this.itemStackId);
	}

	@Nullable
	private class_31 findStack(class_127 holder) {
		final var held = Mc.heldItem(holder);
		// The held stack is checked before the armor, and matching is by item id only. If the same
		// item is both held and worn, the held one is adopted.
		if (held != null && Mc.itemId(Mc.item(held)) == this.itemId)
			return held;

		// Check the four armor slots.
		for (int i = 0; i < 4; i++) {
			// Indices 0 to 3 are checked in order, and the first match is returned.
			final var armor = Mc.armor(holder, i);
			if (armor != null && Mc.itemId(Mc.item(armor)) == this.itemId)
				return armor;
		}

		return null;
	}

}
