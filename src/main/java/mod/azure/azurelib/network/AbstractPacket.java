/*
 * The base of the library's packets: each writes itself, names its id and handles itself on the
 * receiving side.
 */
package mod.azure.azurelib.network;

import mod.azure.azurelib.util.ResourceLocation;

/**
 * A packet of the library.
 */
public abstract class AbstractPacket {

	public abstract void encode(AzByteBuf buf);

	public abstract ResourceLocation getPacketID();

	public abstract void handle();

}
