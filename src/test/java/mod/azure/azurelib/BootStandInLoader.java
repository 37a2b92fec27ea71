package mod.azure.azurelib;

import loader.MixinLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in mod loader before test discovery loads any game class.
 */
public class BootStandInLoader implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            MixinLoader.boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
