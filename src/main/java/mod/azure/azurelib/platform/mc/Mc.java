/*
 * The one place that touches the game's intermediary names for stacks, items, levels and
 * entities, so the rest of the library reads them through plain names.
 */
package mod.azure.azurelib.platform.mc;

import javax.annotation.Nullable;

import net.minecraft.class_124;
import net.minecraft.class_127;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_57;
import net.minecraft.class_8;

/**
 * Plain-named access to the game's classes.
 */
public final class Mc {

    private Mc() {
        throw new UnsupportedOperationException();
    }

    public static class_124 item(class_31 stack) {
        return stack.method_694();
    }

    public static class_8 stackNbt(class_31 stack) {
        return stack.nbt;
    }

    public static boolean isClientSide(class_18 level) {
        return level.field_180;
    }

    /**
     * The loaded entity with the given id, or null.
     */
    @Nullable
    public static class_57 entityById(class_18 level, int id) {
        for (final var entity : level.field_198) {
            if (entity.field_1591 == id)
                return entity;
        }
        return null;
    }

    @Nullable
    public static class_31 heldItem(class_127 living) {
        return living.method_909();
    }

    public static int itemId(class_124 item) {
        return item.field_461;
    }

    /**
     * The stack in armor slot 0 to 3, or null.
     */
    @Nullable
    public static class_31 armor(class_127 living, int slot) {
        return living.armor[slot];
    }

}
