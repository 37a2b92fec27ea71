/*
 * Stand-in for the game's mod loader: reads each fabric.mod.json on the class path and weaves the
 * mixin configs it names into the game's classes before they load, with the real Mixin library.
 * Not the loader itself.
 */
package loader;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/**
 * Boots Mixin and installs the class transformer for {@code net.minecraft} classes.
 */
public final class MixinLoader {

    private static boolean booted;

    private MixinLoader() {}

    /**
     * Boots once; must run before any game class loads.
     */
    public static synchronized void boot() throws Exception {
        if (booted)
            return;
        booted = true;

        MixinBootstrap.init();
        final var loader = MixinLoader.class.getClassLoader();
        for (final var url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (final var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                final var mixins = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("mixins");
                mixins.forEach(config -> Mixins.addConfiguration(config.getAsString()));
            }
        }

        final var transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/"))
                    return null;
                try {
                    final var dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM drops an exception thrown here and loads the class unwoven.
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

}
