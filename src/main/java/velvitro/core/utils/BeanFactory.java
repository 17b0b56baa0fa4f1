/*
 * Loads one Spring context from the classpath file spring.xml and hands out its beans by id, with
 * an optional type check.
 */
package velvitro.core.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BeanFactory {

    /**
     * Built eagerly when the class initialises, so a failure to load the XML shows up as an
     * initialisation error of this class.
     */
    private static final BeanFactory singleton = new BeanFactory();

    private final ApplicationContext ctx;

    private BeanFactory() {
        this.ctx = new ClassPathXmlApplicationContext(new String[] { "classpath:/META-INF/spring.xml" });
    }

    public static synchronized BeanFactory getSingleton() {
        return singleton;
    }

    public Object getBean(String id) {
        return this.ctx.getBean(id);
    }

    public Object getBean(String id, Class type) {
        return this.ctx.getBean(id, type);
    }
}
