/*
 * Checks that the validation aspect, woven around a plain service object by a Spring AspectJ
 * proxy, lets a valid bean through unchanged and turns a bean constraint violation into a
 * FunctionalException that carries one resolved message.
 */
package velvitro.core.aspects;

import static org.junit.Assert.*;

import gipse.core.exceptions.FunctionalException;

import org.junit.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;

import velvitro.core.gui.bean.PersonBeanLight;
import velvitro.core.service.BeanEchoService;

public class ValidatorAspectTest {

    @Test
    public void aBeanViolationBecomesAFunctionalExceptionWithTheBundleMessage() throws Exception {
        AspectJProxyFactory factory = new AspectJProxyFactory(new BeanEchoService());
        // The class itself is proxied because BeanEchoService implements no interface, and
        // getProxy is cast to that class.
        factory.setProxyTargetClass(true);
        factory.addAspect(ValidatorAspect.class);
        BeanEchoService service = factory.getProxy();

        assertEquals("Ada", service.echo(new PersonBeanLight(null, "Ada", "Lovelace")).getFirstName());
        try {
            service.echo(new PersonBeanLight(null, "Ada", ""));
            fail("an empty last name passes");
        } catch (Exception e) {
            assertTrue(e instanceof FunctionalException);
            assertEquals(1, ((FunctionalException) e).getMessages().size());
            // A leftover brace would mean the message template was never replaced by its bundle
            // text.
            assertFalse(e.getMessage().contains("{"));
        }
    }
}
