/*
 * Validates configuration entries that must have exactly one non-null value. A null value raises
 * ConfigFileException with a "mandatory value" message. A count other than one raises an
 * "incorrect number" message, and a count below 1 is rejected as a caller error with
 * IllegalArgumentException.
 */
package velvitro.core.utils.config;

import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileRule;

public class IsRequiredValuesConfigFileRule implements IConfigFileRule {

    private IMessage coreMessage;

    /**
     * Constructor.
     */
    public IsRequiredValuesConfigFileRule() {
        this.coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);
    }

    @Override
    public void validate(String filePath, String key, int valueNumber, String value) throws ConfigFileException {
        if (value == null) {
            // The arguments here are ordered (filePath, valueNumber, key), while the count message
            // below uses (filePath, key, expected count), so the two message templates expect
            // different orders.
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
        // For example, 2 values gives a message built from (filePath, key, 1).
        if (numberOfValues != numberOfExpectedValues) {
            Object[] messageArguments = new Object[] { filePath, key, numberOfExpectedValues };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.incorrectNumberOfValues",
                    messageArguments));
        }
    }
}
