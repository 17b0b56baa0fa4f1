/*
 * Replays the login steps against the test database: connect, check the schema version, find a
 * user by login and hex SHA-1 password, then put that user's profile into the session bean. A
 * WRITER must then be refused the ADMIN perspective. Last, the test reconnects with a URL that
 * carries query parameters and checks that the database size can still be read.
 */
package velvitro.core.gui;

import static org.junit.Assert.*;

import gipse.core.exceptions.FunctionalException;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import velvitro.TestDatabase;
import velvitro.core.entity.User;
import velvitro.core.entity.UserProfile;
import velvitro.core.gui.utils.ISession;
import velvitro.core.service.ICoreService;

/**
 * The login path of the Installer's OK button: version check, user check, session profile; then the
 * ADMIN mode refused to a user who is not an administrator.
 */
public class LoginTest {

    @Test
    public void aWriterLogsInAndIsRefusedTheAdminMode() throws Exception {
        ICoreService coreService = TestDatabase.coreService();
        TestDatabase.execute("INSERT INTO User (login, password, profile) VALUES ('writer', SHA1('pw'), 'WRITER')");
        // The session is fetched again from the context below, to check that the profile is held
        // by the bean the context hands out.
        ISession session = (ISession) TestDatabase.bean("session");

        coreService.initDatabase(TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD);
        coreService.checkDatabaseVersion();
        // The password column holds the SQL SHA1 of the clear text, so the lookup is given the
        // same digest as hex, computed on the client.
        User user = coreService.getUserByLoginAndPassword("writer", DigestUtils.sha1Hex("pw"));
        session.setUserProfile(user.getProfile());

        assertEquals(UserProfile.WRITER, ((ISession) TestDatabase.bean("session")).getUserProfile());
        try {
            PerspectivesManager.activateAdminPerpective();
            fail("a writer opens the ADMIN mode");
        } catch (FunctionalException expected) {
            // The refusal text is wrapped in HTML, so the message must be longer than an empty
            // html pair to hold any words.
            assertTrue(expected.getMessage().length() > "<html></html>".length());
        }

        // a saved connection whose URL holds parameters; Options > Labo shows the database size
        coreService.initDatabase(TestDatabase.URL + "?useUnicode=true", TestDatabase.USER, TestDatabase.PASSWORD);
        assertTrue(coreService.getDatabaseSize() >= 0);
    }
}
