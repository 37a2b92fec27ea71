/*
 * A command for animators: a list of actions that run in order on each target animator. On the
 * wire it is the action count followed by each action.
 */
package mod.azure.azurelib.animation.dispatch.command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import mod.azure.azurelib.network.AzByteBuf;

/**
 * Actions dispatched together to an animator.
 */
public record AzCommand(List<AzPlayAnimationAction> actions) {

    public static final BiConsumer<AzByteBuf, AzCommand> ENCODER = (buf, command) -> {
        buf.writeInt(command.actions.size());
        command.actions.forEach(action -> action.encode(buf));
    };

    public static final Function<AzByteBuf, AzCommand> DECODER = buf -> {
        final var actions = new ArrayList<AzPlayAnimationAction>();
        for (int count = buf.readInt(); count > 0; count--) {
            actions.add(AzPlayAnimationAction.decode(buf));
        }
        return new AzCommand(List.copyOf(actions));
    };

}
