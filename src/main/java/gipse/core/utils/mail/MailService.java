/*
 * Builds and sends an SMTP error report to the administrator. Each call reads the host, port,
 * sender and recipients from the application configuration file, opens a fresh mail session with
 * fixed timeouts, and sends a plain UTF-8 text body. createBody lays that body out in a fixed
 * order: method, numbered arguments, optional message, then stack trace. setConfigFileManager must
 * be called before the first send.
 */
package gipse.core.utils.mail;

import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFile;
import gipse.core.utils.config.IConfigFileManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mails by SMTP, without authentication. The settings are read from the application
 * configuration file at each sending:
 * <ul>
 *   <li>mail.smtp.host: SMTP server;</li>
 *   <li>mail.smtp.port: SMTP port;</li>
 *   <li>mail.from: sender address;</li>
 *   <li>mail.admin: administrator address(es), separated by ','.</li>
 * </ul>
 */
public class MailService implements IMailService {

    /** Connection and read timeout of the SMTP server, in milliseconds */
    private static final String SMTP_TIMEOUT = "10000";

    /**
     * This must be set through setConfigFileManager before sendMailToAdmin, which uses it without
     * a null check.
     */
    private IConfigFileManager configFileManager;

    @Override
    public void sendMailToAdmin(String subject, Throwable throwable, String message, String methodSignature,
            Object[] methodArguments) throws ConfigFileException, MessagingException {
        // The settings are read on every call, so in-memory changes to the configuration apply to
        // the next mail. A missing key throws ConfigFileException before anything is sent.
        IConfigFile applicationConfigFile = configFileManager.getApplicationConfigFile();
        Properties properties = new Properties();
        properties.setProperty("mail.smtp.host", applicationConfigFile.get("mail.smtp.host"));
        properties.setProperty("mail.smtp.port", applicationConfigFile.get("mail.smtp.port"));
        // JavaMail waits with no limit by default. These timeouts make an unreachable server fail
        // after 10 seconds instead of blocking the caller.
        properties.setProperty("mail.smtp.connectiontimeout", SMTP_TIMEOUT);
        properties.setProperty("mail.smtp.timeout", SMTP_TIMEOUT);
        // getInstance builds a new session from these properties on each call rather than sharing
        // the default one.
        Session session = Session.getInstance(properties);

        MimeMessage mail = new MimeMessage(session);
        mail.setFrom(new InternetAddress(applicationConfigFile.get("mail.from")));
        // InternetAddress.parse splits a comma-separated list, so a value holding two addresses
        // gives two TO recipients. A malformed list throws an AddressException, which is a
        // MessagingException.
        mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(applicationConfigFile.get("mail.admin")));
        mail.setSubject(subject, "UTF-8");
        mail.setSentDate(new Date());
        mail.setText(createBody(throwable, message, methodSignature, methodArguments), "UTF-8");
        // Transport.send opens the connection, sends the mail and closes it. Connection and
        // delivery failures surface as MessagingException.
        Transport.send(mail);
    }

    /**
     * Builds the body: method, arguments, additional text and stack trace.
     */
    private String createBody(Throwable throwable, String message, String methodSignature, Object[] methodArguments) {
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder body = new StringBuilder();
        body.append("Method : ").append(methodSignature).append(lineSeparator);
        body.append("Arguments :").append(lineSeparator);
        // With null arguments, the "Arguments :" heading stays empty.
        if (methodArguments != null) {
            for (int i = 0; i < methodArguments.length; i++) {
                Object argument = methodArguments[i];
                String argumentText;
                try {
                    // deepToString prints the contents of object arrays, including nested ones,
                    // instead of a type and hash code. Primitive arrays still go through
                    // String.valueOf.
                    argumentText = argument instanceof Object[]
                            ? Arrays.deepToString((Object[]) argument) : String.valueOf(argument);
                } catch (RuntimeException ex) {
                    // e.g. an entity whose toString reads an association out of its session
                    argumentText = argument.getClass().getName() + " (toString failed: " + ex + ")";
                }
                // Arguments are numbered from 1, so the second one appears as "  2 : value".
                body.append("  ").append(i + 1).append(" : ").append(argumentText).append(lineSeparator);
            }
        }
        if (message != null) {
            body.append(lineSeparator).append(message).append(lineSeparator);
        }
        body.append(lineSeparator).append("Stack trace :").append(lineSeparator);
        // With a null throwable, the "Stack trace :" heading ends the body with nothing below it.
        if (throwable != null) {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            body.append(stackTrace);
        }
        return body.toString();
    }

    public void setConfigFileManager(IConfigFileManager configFileManager) {
        this.configFileManager = configFileManager;
    }
}
