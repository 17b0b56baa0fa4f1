/*
 * Validates configuration entries that must carry exactly one value, reporting errors through
 * localised messages from the core module. A count below 1, or a value number below 1, is treated
 * as a caller error and raises IllegalArgumentException. Any other wrong count raises
 * ConfigFileException. The check on a single value accepts any content, including null.
 */
package velvitro.core.utils.config;

import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileRule;

public class DefaultValuesConfigFileRule implements IConfigFileRule {

    /**
     * Core-module messages, fetched once in the constructor and used only for the count error.
     */
    private IMessage coreMessage;

    /**
     * Constructor.
     */
    public DefaultValuesConfigFileRule() {
        this.coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);
    }

    @Override
    public void validate(String filePath, String key, int valueNumber, String value) throws ConfigFileException {
        if (valueNumber < 1) {
            throw new IllegalArgumentException("The value number must be superior or equal to 1.");
        }
    }

    @Override
    public void validate(String filePath, String key, int numberOfValues) throws ConfigFileException {
        if (numberOfValues < 1) {
            throw new IllegalArgumentException("The number of values must be superior or equal to 1.");
        }
        // A default value is given as a single value.
        int numberOfExpectedValues = 1;
        // With 3 values, the message is built from (filePath, key, 1), so it names the one value
        // that was expected.
        if (numberOfValues != numberOfExpectedValues) {
            Object[] messageArguments = new Object[] { filePath, key, numberOfExpectedValues };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.incorrectNumberOfValues",
                    messageArguments));
        }
    }
}
