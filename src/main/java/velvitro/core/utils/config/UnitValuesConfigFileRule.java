/*
 * Validates configuration entries that must carry exactly one value, which must not be null. A
 * null value raises ConfigFileException with a "mandatory value" message built from (filePath,
 * valueNumber, key). A wrong count raises an "incorrect number" message, and a count below 1
 * raises IllegalArgumentException.
 */
package velvitro.core.utils.config;

import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileRule;

public class UnitValuesConfigFileRule implements IConfigFileRule {

    private IMessage coreMessage;

    /**
     * Constructor.
     */
    public UnitValuesConfigFileRule() {
        this.coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);
    }

    @Override
    public void validate(String filePath, String key, int valueNumber, String value) throws ConfigFileException {
        // Only null is rejected, so an empty string passes this check.
        if (value == null) {
            Object[] messageArguments = new Object[] { filePath, valueNumber, key };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.mandatoryValue", messageArguments));
        }
    }

    @Override
    public void validate(String filePath, String key, int numberOfValues) throws ConfigFileException {
        if (numberOfValues < 1) {
            throw new IllegalArgumentException("The number of values must be superior or equal to 1.");
        }
        // Arguments must have one value.
        int numberOfExpectedValues = 1;
        // For example, 4 values give a message built from (filePath, key, 1).
        if (numberOfValues != numberOfExpectedValues) {
            Object[] messageArguments = new Object[] { filePath, key, numberOfExpectedValues };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.incorrectNumberOfValues",
                    messageArguments));
        }
    }
}
