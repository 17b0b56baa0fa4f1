/*
 * Validates configuration entries by count only: exactly one value is allowed, and a count below 1
 * raises IllegalArgumentException. Individual values are never inspected, so null and any content
 * pass.
 */
package velvitro.core.utils.config;

import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileRule;

public class MultipleValuesConfigFileRule implements IConfigFileRule {

    /**
     * Core-module messages, used only by the count check.
     */
    private IMessage coreMessage;

    /**
     * Constructor.
     */
    public MultipleValuesConfigFileRule() {
        this.coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);
    }

    /**
     * No per-value constraint is applied here.
     */
    @Override
    public void validate(String filePath, String key, int valueNumber, String value) throws ConfigFileException {
    }

    @Override
    public void validate(String filePath, String key, int numberOfValues) throws ConfigFileException {
        if (numberOfValues < 1) {
            throw new IllegalArgumentException("The number of values must be superior or equal to 1.");
        }
        // A parameter must have exactly one value.
        int numberOfExpectedValues = 1;
        // For example, 2 values give a message built from (filePath, key, 1).
        if (numberOfValues != numberOfExpectedValues) {
            Object[] messageArguments = new Object[] { filePath, key, numberOfExpectedValues };
            throw new ConfigFileException(coreMessage.get("ConfigFileException.incorrectNumberOfValues",
                    messageArguments));
        }
    }
}
