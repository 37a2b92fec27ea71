/*
 * Stand-in for the game's entity (beta 1.7.3, intermediary names). Not the game: only its id.
 */
package net.minecraft;

public class class_57 {

    /** The entity id. */
    public final int field_1591;

    public class_57(int id) {
        this.field_1591 = id;
    }

}
