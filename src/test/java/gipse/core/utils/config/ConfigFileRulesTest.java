/*
 * Drives an anonymous AbstractConfigFileManager that has all six velvitro rules, feeding each
 * config file from an in-memory stream instead of disk. The first tests check that malformed
 * entries in the max, is-required and default files raise ConfigFileException when the constraint
 * or default value is requested. The last test builds a StringConstraint from a required flag and
 * a maximum length of 5. It then checks both FieldUtils and the default value against that
 * constraint.
 */
package gipse.core.utils.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.entity.StringConstraint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import velvitro.core.utils.config.DefaultValuesConfigFileRule;
import velvitro.core.utils.config.IsRequiredValuesConfigFileRule;
import velvitro.core.utils.config.MaxValuesConfigFileRule;
import velvitro.core.utils.config.MinValuesConfigFileRule;
import velvitro.core.utils.config.MultipleValuesConfigFileRule;
import velvitro.core.utils.config.UnitValuesConfigFileRule;

/**
 * The velvitro rules applied by the config file manager, and the constraints it builds checked
 * by FieldUtils.
 */
public class ConfigFileRulesTest {

    /**
     * Every file in these tests uses this one key, so all the rules apply to the same field.
     */
    private static final String KEY = "PlantLine.name";

    private AbstractConfigFileManager manager;

    @Before
    public void setUp() {
        // A new manager with all six rules is built before each test.
        manager = new AbstractConfigFileManager() {
        };
        manager.setDefaultValuesConfigFileRule(new DefaultValuesConfigFileRule());
        manager.setIsRequiredValuesConfigFileRule(new IsRequiredValuesConfigFileRule());
        manager.setMaxValuesConfigFileRule(new MaxValuesConfigFileRule());
        manager.setMinValuesConfigFileRule(new MinValuesConfigFileRule());
        manager.setMultipleValuesConfigFileRule(new MultipleValuesConfigFileRule());
        manager.setUnitValuesConfigFileRule(new UnitValuesConfigFileRule());
    }

    private static InputStream stream(String content) {
        // Each character of these ASCII texts becomes one byte.
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void maxWithOneValueIsRejected() throws Exception {
        manager.getMaxValuesConfigFile().setInputStream(stream(KEY + "=50\n"));
        try {
            manager.getStringConstraint(KEY);
            fail("A max key needs two values");
        } catch (ConfigFileException ex) {
            // The expected text is built from the same bundle key and arguments (file path, key, 2
            // expected values), so the test does not depend on the wording.
            String expected = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE).get(
                    "ConfigFileException.incorrectNumberOfValues",
                    new Object[] { manager.getMaxValuesConfigFile().getFilePath(), KEY, 2 });
            assertEquals(expected, ex.getMessage());
        }
    }

    @Test(expected = ConfigFileException.class)
    public void maxWithoutLimitIsRejected() throws Exception {
        // The slot after the semicolon, where the limit belongs, is empty, and the max rule
        // refuses it.
        manager.getMaxValuesConfigFile().setInputStream(stream(KEY + "=Too long;\n"));
        manager.getStringConstraint(KEY);
    }

    @Test(expected = ConfigFileException.class)
    public void isRequiredWithoutValueIsRejected() throws Exception {
        // An empty value is refused even though the key is present.
        manager.getIsRequiredValuesConfigFile().setInputStream(stream(KEY + "=\n"));
        manager.getStringConstraint(KEY);
    }

    @Test(expected = ConfigFileException.class)
    public void defaultWithTwoValuesIsRejected() throws Exception {
        // A default entry takes one value, and a;b gives two.
        manager.getDefaultValuesConfigFile().setInputStream(stream(KEY + "=a;b\n"));
        manager.getDefaultValueAsStringNotMandatory(KEY, manager.getStringConstraint(KEY));
    }

    @Test
    public void textIsCheckedAgainstTheConstraintOfTheFiles() throws Exception {
        manager.getIsRequiredValuesConfigFile().setInputStream(stream(KEY + "=true\n"));
        // The limit is the second value, 5; the empty first value is accepted.
        manager.getMaxValuesConfigFile().setInputStream(stream(KEY + "=;5\n"));
        StringConstraint constraint = manager.getStringConstraint(KEY);

        // Surrounding spaces are trimmed: " abc " gives "abc", 3 characters, within the limit of
        // 5.
        assertEquals("abc", FieldUtils.getValueAsString("Name :", " abc ", constraint));
        // Two blanks trim to empty text, which the required flag refuses, and abcdef has 6
        // characters, one over the limit. Each message must name the field through its label.
        for (String text : new String[] { "  ", "abcdef" }) {
            try {
                FieldUtils.getValueAsString("Name :", text, constraint);
                fail("'" + text + "' must be refused");
            } catch (FunctionalException ex) {
                assertTrue(ex.getMessage(), ex.getMessage().contains("Name"));
            }
        }
        // No default value: none is returned; a too long one is a configuration error.
        assertNull(manager.getDefaultValueAsStringNotMandatory(KEY, constraint));
        // abcdef breaks the same 5-character maximum, so the default value is checked against the
        // constraint too.
        manager.getDefaultValuesConfigFile().setInputStream(stream(KEY + "=abcdef\n"));
        try {
            manager.getDefaultValueAsStringNotMandatory(KEY, constraint);
            fail("The default value is too long");
        } catch (ConfigFileException ex) {
            // expected
        }
    }
}
