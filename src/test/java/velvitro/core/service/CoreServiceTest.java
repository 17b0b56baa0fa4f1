package velvitro.core.service;

import static org.junit.Assert.*;

import gipse.core.exceptions.FunctionalException;

import org.junit.BeforeClass;
import org.junit.Test;

import velvitro.TestDatabase;

/**
 * The core service through the program's own Spring context, on a database made from the shipped schema.
 */
public class CoreServiceTest {

    private static ICoreService coreService;

    @BeforeClass
    public static void setUp() throws Exception {
        coreService = TestDatabase.coreService();
    }

    @Test
    public void checkDatabaseVersionAcceptsTheShippedVersionAndRefusesAnother() throws Exception {
        coreService.checkDatabaseVersion();
        TestDatabase.execute("UPDATE DBConfig SET version = version + 1");
        try {
            coreService.checkDatabaseVersion();
            fail("another version is accepted");
        } catch (FunctionalException expected) {
        } finally {
            TestDatabase.execute("UPDATE DBConfig SET version = version - 1");
        }
    }
}
