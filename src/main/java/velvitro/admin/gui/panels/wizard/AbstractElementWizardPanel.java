/*
 * Holds the base state that element wizard panels share: the element under edit, its action type
 * and edit flag, a Bean Validation validator, and the core, admin and exception services looked up
 * by bean name. Subclasses fill these fields and the field-to-component map. Nothing in this class
 * reads them.
 */
package velvitro.admin.gui.panels.wizard;

import gipse.core.i18n.IMessage;
import gipse.netbeans.exceptions.IExceptionManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.validation.Validation;
import javax.validation.Validator;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.PlatformResourceBundleLocator;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.service.IAdminService;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public abstract class AbstractElementWizardPanel {
    protected final IMessage coreMessage = MessagesFactory.getSingleton().getMessage();
    protected Object element;
    protected ActionType actionType;
    /**
     * A Boolean object rather than a boolean, so it stays null until a subclass sets it.
     */
    protected Boolean isEditMode;
    //Validation
    protected final Map<String, JComponent> componentFieldsMap = new HashMap<String, JComponent>();
    /**
     * Each panel instance builds its own Hibernate Validator, whose constraint messages are
     * interpolated from the ValidationMessages_en_US bundle.
     */
    protected Validator validator = Validation.byProvider(HibernateValidator.class).configure().messageInterpolator(new ResourceBundleMessageInterpolator(new PlatformResourceBundleLocator("ValidationMessages_en_US"))).buildValidatorFactory().getValidator();
    /**
     * Beans are fetched and cast when the panel is created, so a bean of another type fails there
     * with ClassCastException.
     */
    protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    protected final IAdminService adminService = (IAdminService) BeanFactory.getSingleton().getBean("adminService");
    protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
}
