/*
 * Reads and writes the UUID that identifies an item stack, kept as a string in the stack's NBT.
 */
package mod.azure.azurelib.util;

import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.class_31;
import net.minecraft.class_8;

/**
 * The stored identity of an item stack.
 */
public final class AzItemIds {

    private static final String KEY = "AzureLibId";

    private AzItemIds() {
        throw new UnsupportedOperationException();
    }

    public static boolean has(@Nullable class_31 stack) {
        return stack != null && Mc.stackNbt(stack).method_1023(KEY);
    }

    @Nullable
    public static UUID getOrNull(@Nullable class_31 stack) {
        return has(stack) ? get(Mc.stackNbt(stack)) : null;
    }

    public static UUID get(class_8 nbt) {
        return UUID.fromString(nbt.method_1031(KEY));
    }

    public static void set(class_31 stack, UUID uuid) {
        Mc.stackNbt(stack).method_1019(KEY, uuid.toString());
    }

}
