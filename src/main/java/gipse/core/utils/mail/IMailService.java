package gipse.core.utils.mail;

import gipse.core.utils.config.ConfigFileException;

import javax.mail.MessagingException;

/**
 * Sends mails.
 */
public interface IMailService {

    /**
     * Sends a mail about an unexpected exception to the administrator of the application.
     *
     * @param subject subject of the mail
     * @param throwable the exception, whose stack trace is put in the body
     * @param message additional text for the body, null for none
     * @param methodSignature signature of the method that threw the exception
     * @param methodArguments arguments of that method, null for none
     * @throws ConfigFileException when the mail settings are missing from the application
     * configuration file
     * @throws MessagingException when the mail can not be built or sent
     */
    public void sendMailToAdmin(String subject, Throwable throwable, String message, String methodSignature,
            Object[] methodArguments) throws ConfigFileException, MessagingException;
}
