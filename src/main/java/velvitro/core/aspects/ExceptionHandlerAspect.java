/*
 * Around advice on every operation matched by the anyOperation pointcut that logs a failing call
 * and then rethrows the same exception, so callers see no change. Functional exceptions are only
 * logged as warnings. Any other throwable is logged and printed, and, when the mail.activated
 * setting reads true, mailed to the administrator with the failing method's signature and
 * arguments. The mailedExceptions map is shared by all advised calls. The injected mail service
 * and config-file manager must be set before an unexpected error reaches handle.
 */
package velvitro.core.aspects;

import gipse.core.exceptions.FunctionalException;
import gipse.core.i18n.IMessage;
import gipse.core.i18n.MessagesFactory;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileManager;
import gipse.core.utils.mail.IMailService;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p->Gère les exceptions.</p>
 * <ul>
 *   <li>FunctionalException = Exception fonctionnelle, attendue.</li>
 *   <li>Throwable = Toutes les exceptions non fonctionnelles (techniques), d'où la règle de n'attraper que des FunctionalException dans un catch.</li>
 * </ul>
 */
@Aspect
public class ExceptionHandlerAspect {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Supplies the localized mail subject, formatted with the application name and version.
	 */
	private IMessage coreMessage = MessagesFactory.getSingleton().getMessage(MessagesFactory.Module.CORE);
	
	@Resource
	private IMailService mailService;
	
	@Resource
	private IConfigFileManager configFileManager;

	/**
	 * Errors already mailed: an error crossing several advised beans (a DAO, then its service) is mailed once.
	 */
	private final Map<Throwable, Boolean> mailedExceptions = Collections.synchronizedMap(new WeakHashMap<Throwable, Boolean>());

	/**
	 * Returns the target's result unchanged when no exception occurs. FunctionalException must be
	 * caught before Throwable, since the reverse order would not compile.
	 */
	@Around("velvitro.core.aspects.SystemArchitectureAspect.anyOperation()")
	public Object handle(ProceedingJoinPoint pjp) throws Throwable {
		Object retVal = null;
		try {
			retVal = pjp.proceed();
		} catch (FunctionalException functionalException) { // Exception fonctionnelle => attendue
			if (logger.isWarnEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("Functional exception : ");
				sb.append(functionalException.getMessage());
				logger.warn(sb.toString());
			}
			throw functionalException; // Faut relancer l'exception sinon elle disparait mais pas ça devrait !
		} catch (Throwable unexpectedException) { // Autre erreur technique => non attendue
		    StringBuilder sb = null;
			if (logger.isErrorEnabled()) {
			    sb = new StringBuilder();
				sb.append("Unexpected exception : ");
				sb.append(unexpectedException.getMessage());
				logger.error(sb.toString());
			}
			unexpectedException.printStackTrace();
			// Starts false, so a ConfigFileException while reading the setting means no mail is
			// sent.
			Boolean acceptSendMail = false;
			try {
	            acceptSendMail = this.configFileManager.getApplicationConfigFile().getValueAsBoolean("mail.activated", 1);
	        } catch (ConfigFileException configFileManagerException) {
	            configFileManagerException.printStackTrace();
	        }
	        // put returns the previous value, so only the first handler to see a given exception
	        // object gets null and mails it. Example: a DAO throws E inside a service call; the
	        // inner advice records E and mails it, and the outer advice gets TRUE back and skips
	        // mailing. When mail is off, short-circuiting leaves the map untouched.
	        if (acceptSendMail && mailedExceptions.put(unexpectedException, Boolean.TRUE) == null) {
	            try {
	                String applicationName = this.configFileManager.getApplicationConfigFile().get("application.name");
	                String applicationVersion = this.configFileManager.getApplicationConfigFile().get("application.version");
	                Object messageArguments[] = {applicationName, applicationVersion};
	                mailService.sendMailToAdmin(coreMessage.get("ExceptionHandlerAspect.handle.subjectMessage", messageArguments), unexpectedException, null, pjp.getSignature().toLongString(), pjp.getArgs());
	            } catch (Throwable unexpectedMailException) {
	                unexpectedMailException.printStackTrace();
	            }
	        }
			throw unexpectedException; // Faut relancer l'exception sinon elle disparait mais pas ça devrait !
		}
		return retVal;
	}

    public IMailService getMailService()
    {
        return mailService;
    }

    /**
     * Replaces the mail service that handle uses for unexpected errors.
     */
    public void setMailService(IMailService mailService)
    {
        this.mailService = mailService;
    }

    public IConfigFileManager getConfigFileManager()
    {
        return configFileManager;
    }

    /**
     * Replaces the config source that handle reads for mail.activated and the application name and
     * version.
     */
    public void setConfigFileManager(IConfigFileManager configFileManager)
    {
        this.configFileManager = configFileManager;
    }
	
}
