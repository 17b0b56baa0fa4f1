/*
 * Validates configuration entries that must carry exactly two values, of which the second may not
 * be null. A wrong count raises ConfigFileException naming 2 as the expected count, while a count
 * below 1 raises IllegalArgumentException. The first value is not checked by this rule.
 */
package velvitro.core.utils.config;

import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileRule;

public class MaxValuesConfigFileRule implements IConfigFileRule {

    private IMessage coreMessage;

    /**
     * Constructor.
     */
    public MaxValuesConfigFileRule() {
        this.coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);
    }

    @Override
    public void validate(String filePath, String key, int valueNumber, String value) throws ConfigFileException {
        // The second value must be specified.
        if (valueNumber == 2) {
            if (value == null) {
                Object[] messageArguments = new Object[] { filePath, valueNumber, key };
                throw new ConfigFileException(coreMessage.get("ConfigFileException.mandatoryValue", messageArguments));
            }
        }
    }

    @Override
    public void validate(String filePath, String key, int numberOfValues) throws ConfigFileException {
        if (numberOfValues < 1) {
            throw new IllegalArgumentException("The number of values must be superior or equal to 1.");
        }
        // Argument must have two values.
        int numberOfExpectedValues = 2;
        // For example, 1 or 3 values fail here and the message is built from (filePath, key, 2).
        if (numberOfValues != numberOfExpectedValues) {
            Object[] messageArguments = new Object[] { filePath, key, numberOfExpectedValues };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.incorrectNumberOfValues",
                    messageArguments));
        }
    }
}
