/*
 * Stand-in for the game's level (beta 1.7.3, intermediary names). Not the game: only its side and
 * its list of loaded entities.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_18 {

    /** True on the client. */
    public final boolean field_180;
    /** The loaded entities. */
    public final List<class_57> field_198 = new ArrayList<>();

    public class_18(boolean client) {
        this.field_180 = client;
    }

}
