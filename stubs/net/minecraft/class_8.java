/*
 * Stand-in for the game's NBT compound (beta 1.7.3, intermediary names). Not the game: it keeps
 * string tags in a map, which is all the project's code reads and writes.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_8 {

    private final Map<String, String> strings = new HashMap<>();

    /** setString */
    public void method_1019(String key, String value) {
        strings.put(key, value);
    }

    /** getString; an absent key reads as an empty string. */
    public String method_1031(String key) {
        return strings.getOrDefault(key, "");
    }

    /** hasKey */
    public boolean method_1023(String key) {
        return strings.containsKey(key);
    }

}
