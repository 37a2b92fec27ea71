/*
 * Stand-in for the game's client (beta 1.7.3, intermediary names). Not the game: only the instance
 * and its current level.
 */
package net.minecraft.client;

import net.minecraft.class_18;

public class Minecraft {

    /** The running client, or null. */
    public static Minecraft field_2791;
    /** The client's current level, or null. */
    public class_18 field_2804;

}
