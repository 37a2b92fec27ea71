/*
 * The byte buffer packets are written to and read from. A buffer made empty is written, and
 * toByteArray gives its bytes; a buffer made over bytes is read.
 */
package mod.azure.azurelib.network;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.UUID;

/**
 * Packet bytes, written or read in order.
 */
public class AzByteBuf {

	private final ByteArrayDataOutput out;
	private final ByteArrayDataInput in;

	public AzByteBuf() {
		this.out = ByteStreams.newDataOutput();
		this.in = null;
	}

	public AzByteBuf(byte[] bytes) {
		this.out = null;
		this.in = ByteStreams.newDataInput(bytes);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public void writeInt(int value) {
		out.writeInt(value);
	}

	public int readInt() {
		return in.readInt();
	}

	public void writeUniqueId(UUID uuid) {
		out.writeLong(uuid.getMostSignificantBits());
		out.writeLong(uuid.getLeastSignificantBits());
	}

	public UUID readUniqueId() {
		return new UUID(in.readLong(), in.readLong());
	}

	public void writeString(String value) {
		out.writeUTF(value);
	}

	public String readString() {
		return in.readUTF();
	}

}
