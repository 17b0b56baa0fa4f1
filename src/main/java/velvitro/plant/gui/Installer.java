/*
 * Runs when the platform restores this module: logs a loading message at info level and registers
 * a callback to run once the main window is ready.
 */
package velvitro.plant.gui;

import org.openide.modules.ModuleInstall;
import org.openide.windows.WindowManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Installer extends ModuleInstall {

    private final Logger logger = LoggerFactory.getLogger(Installer.class);

    @Override
    public void restored() {
        if(logger.isInfoEnabled()) logger.info("Loading Plant module......");
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            public void run() {
            }
        });
    }
}
