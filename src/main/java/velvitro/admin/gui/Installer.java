/*
 * NetBeans module lifecycle hook that logs an info message when the module is restored, but only
 * if info logging is enabled.
 */
package velvitro.admin.gui;

import org.openide.modules.ModuleInstall;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Installer extends ModuleInstall {

	private final Logger logger = LoggerFactory.getLogger(Installer.class);
	
	@Override
	public void restored() {
		if (logger.isInfoEnabled()) {
			logger.info("Loading Admin module......");
		}
	}

}
