/*
 * Starts an SMTP server on a free loopback port before each test and points the application config
 * at it. Each test then provokes a technical error through the core service and counts the mails
 * received. The tests switch mail.activated on or off, and tearDown always switches it back off
 * before stopping the server.
 */
package velvitro.core.aspects;

import static org.junit.Assert.*;

import gipse.core.utils.config.IConfigFile;
import gipse.core.utils.config.IConfigFileManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.subethamail.wiser.Wiser;

import velvitro.TestDatabase;
import velvitro.core.service.ICoreService;

/**
 * An unexpected error in a service sends one mail to the administrator when mail.activated is true,
 * through a local SMTP server; none when it is false.
 */
public class ExceptionHandlerAspectTest {

    private Wiser smtpServer;
    private IConfigFile config;
    private ICoreService coreService;

    @Before
    public void setUp() throws Exception {
        coreService = TestDatabase.coreService();
        int port;
        // Binding to port 0 lets the system pick a free port. The socket is closed right away so
        // the server can take that same port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        smtpServer = new Wiser(port);
        // The server listens on loopback only, matching the host written into the config.
        smtpServer.getServer().setBindAddress(InetAddress.getLoopbackAddress());
        smtpServer.start();
        // The shared application config is changed in place, which is why tearDown resets
        // mail.activated.
        config = ((IConfigFileManager) TestDatabase.bean("configFileManager")).getApplicationConfigFile();
        config.setValueAsString("mail.smtp.host", "127.0.0.1");
        config.setValueAsString("mail.smtp.port", String.valueOf(port));
    }

    @After
    public void tearDown() throws Exception {
        config.setValueAsString("mail.activated", "false");
        smtpServer.stop();
    }

    private void failUnexpectedly() {
        try {
            // an unknown saved connection: a technical error, not a functional one
            coreService.delete("no such connection " + System.nanoTime());
            // fail throws an AssertionError, which is not an Exception and so escapes the catch
            // below; the test fails if delete returns normally.
            fail("no error");
        } catch (Exception expected) {
        }
    }

    @Test
    public void anUnexpectedErrorSendsOneMailWhenActivated() throws Exception {
        config.setValueAsString("mail.activated", "true");
        failUnexpectedly();
        // Counted right after the failing call, so the mail must have been sent before delete
        // threw.
        assertEquals(1, smtpServer.getMessages().size());
        assertTrue(smtpServer.getMessages().get(0).getMimeMessage().getSubject().contains("VelviTro"));
        assertEquals("admin@localhost", smtpServer.getMessages().get(0).getEnvelopeReceiver());
    }

    @Test
    public void noMailWhenNotActivated() throws Exception {
        config.setValueAsString("mail.activated", "false");
        failUnexpectedly();
        assertEquals(0, smtpServer.getMessages().size());
    }
}
