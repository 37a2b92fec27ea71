/*
 * Stand-in for the game's item (beta 1.7.3, intermediary names). Not the game: an item is only its
 * numeric id here.
 */
package net.minecraft;

public class class_124 {

    /** The numeric item id. */
    public final int field_461;

    public class_124(int id) {
        this.field_461 = id;
    }

}
