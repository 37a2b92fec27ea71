/*
 * The client views an item stack is drawn in. Each view can hold its own animator for a stack.
 * The renderer sets the view it draws now, and the stack reads it when its animator is set or
 * fetched. On the wire an empty view is written as -1 and means every view.
 */
package mod.azure.azurelib.animation.impl;

import java.util.Optional;

import mod.azure.azurelib.network.AzByteBuf;

/**
 * A client view of an item stack.
 */
public enum AzItemAnimatorView {
    DEFAULT,
    FIRST_PERSON,
    THIRD_PERSON,
    GUI;

    private static volatile AzItemAnimatorView current = DEFAULT;

    /**
     * The view being drawn now, DEFAULT when nothing set it.
     */
    public static AzItemAnimatorView current() {
        return current;
    }

    public static void setCurrent(AzItemAnimatorView view) {
        current = view;
    }

    public static void encode(AzByteBuf buf, Optional<AzItemAnimatorView> view) {
        buf.writeInt(view.map(Enum::ordinal).orElse(-1));
    }

    public static Optional<AzItemAnimatorView> decode(AzByteBuf buf) {
        final var ordinal = buf.readInt();
        return ordinal < 0 ? Optional.empty() : Optional.of(values()[ordinal]);
    }
}
