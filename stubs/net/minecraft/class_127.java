/*
 * Stand-in for the game's living entity (beta 1.7.3, intermediary names). Not the game: only the
 * held stack and the four armor slots.
 */
package net.minecraft;

public class class_127 extends class_57 {

    public class_31 held;
    public final class_31[] armor = new class_31[4];

    public class_127(int id) {
        super(id);
    }

    /** The held stack, or null. */
    public class_31 method_909() {
        return held;
    }

}
