/*
 * Applies Bean Validation around service operations: each argument is validated before the call
 * and the returned value after it. Any constraint violation becomes a FunctionalException carrying
 * one message per violation. Only objects whose package name contains entity or bean are checked,
 * and their messages come from an i18n bundle beside that package.
 */
package velvitro.core.aspects;

import gipse.core.exceptions.FunctionalException;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.PlatformResourceBundleLocator;

@Aspect
public class ValidatorAspect {
	
	@Around("velvitro.core.aspects.SystemArchitectureAspect.serviceOperation()")
	public Object handle(ProceedingJoinPoint pjp) throws Throwable {		
		
		// An invalid argument throws here, so the service method never runs.
		for (Object arg : pjp.getArgs()) {
		    validateObject(arg);
		}
		
		Object retVal = pjp.proceed();

		// The service has already run, but an invalid result still reaches the caller as a
		// FunctionalException instead of a value.
		validateObject(retVal);
		
		return retVal;

	}

    /**
     * Skips null objects, classes without a package and packages naming neither entity nor bean.
     */
    private <T> void validateObject(T object) throws FunctionalException {
        if (object != null && object.getClass().getPackage() != null && (object.getClass().getPackage().getName().contains("entity")
                || object.getClass().getPackage().getName().contains("bean"))) {
            String bundleLocation;
            // entity is tested first, and the prefix stops at its first occurrence. Example:
            // velvitro.core.entity.line yields velvitro.core., so the bundle is
            // velvitro.core.i18n.ValidationMessages_en_US.
            if (object.getClass().getPackage().getName().contains("entity")) {
                bundleLocation = object.getClass().getPackage().getName().substring(0, object.getClass().getPackage().getName().indexOf("entity"));
            } else {
                bundleLocation = object.getClass().getPackage().getName().substring(0, object.getClass().getPackage().getName().indexOf("bean"));
            }
            bundleLocation = bundleLocation.concat("i18n.ValidationMessages_en_US");
            // A new validator factory is built for every object that qualifies for validation.
            HibernateValidatorConfiguration hibernateValidatorConfiguration = Validation.byProvider(HibernateValidator.class).configure()
            		.messageInterpolator(new ResourceBundleMessageInterpolator(new PlatformResourceBundleLocator(bundleLocation)));
            Validator validator = hibernateValidatorConfiguration.buildValidatorFactory().getValidator();
            Set<? extends ConstraintViolation<?>> violations = validator.validate(object);
            if (!violations.isEmpty()) {
                FunctionalException fe = new FunctionalException();
                for (ConstraintViolation<? extends Object> constraintViolation : violations) {
                    // Each violation message gets an HTML line break appended.
                    String message = constraintViolation.getMessage() + "<br/>";
                    fe.addMessage(message);
                }
                throw fe;
            }
        }
    }
	
}
