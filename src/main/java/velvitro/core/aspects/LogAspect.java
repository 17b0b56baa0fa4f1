/*
 * Around advice on every DAO and service operation that logs an entry line before the call and an
 * exit line after it. Both lines go at info level to a logger named after the target class. The
 * call's result is returned untouched.
 */
package velvitro.core.aspects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p->Journalise l'entrée/sortie dans/de méthodes.</p>
 */
@Aspect
public class LogAspect {

	@Around("(velvitro.core.aspects.SystemArchitectureAspect.daoOperation() || velvitro.core.aspects.SystemArchitectureAspect.serviceOperation())")
	public Object logEnterExitMethod(ProceedingJoinPoint pjp) throws Throwable {
		Logger logger = LoggerFactory.getLogger(pjp.getTarget().getClass());
		StringBuilder sb = new StringBuilder();
		if (logger.isInfoEnabled()) {
		    sb.append("Enter in ");
			sb.append(pjp.getTarget().getClass());
			sb.append(".");
			sb.append(pjp.getSignature().getName());
			logger.info(sb.toString());
		}
		// If the call throws, the exception propagates and no exit line is logged.
		Object retVal = pjp.proceed();
		if (logger.isInfoEnabled()) {
		    // Clears the entry text still held by the reused builder before the exit message is
		    // built.
		    sb.delete(0, sb.length());
			sb.append("Exit from ");
			sb.append(pjp.getTarget().getClass());
			sb.append(".");
			sb.append(pjp.getSignature().getName());
			logger.info(sb.toString());
		}
		return retVal;
	}

}
