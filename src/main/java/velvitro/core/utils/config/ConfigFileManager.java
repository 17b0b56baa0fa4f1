/*
 * Exposes the inherited configuration file manager as a Spring component and adds no behaviour of
 * its own.
 */
package velvitro.core.utils.config;

import gipse.core.utils.config.AbstractConfigFileManager;

import org.springframework.stereotype.Component;

@Component
public class ConfigFileManager extends AbstractConfigFileManager {

}
