/*
 * Stand-in for the game's item stack (beta 1.7.3, intermediary names). Not the game: the stand-in
 * loader weaves the project's mixins into this class as the mod loader does into the real one. It
 * also carries the NBT compound that the platform layer gives each stack.
 */
package net.minecraft;

public class class_31 {

    private final class_124 item;
    /** The stack's NBT compound, given by the platform layer. */
    public final class_8 nbt = new class_8();

    public class_31(class_124 item) {
        this.item = item;
    }

    /** The item of this stack. */
    public class_124 method_694() {
        return item;
    }

    /** The inventory tick, called by the game for each stack in an inventory each tick. */
    public void method_699(class_18 level, class_57 entity, int slotId, boolean isCurrentItem) {}

}
