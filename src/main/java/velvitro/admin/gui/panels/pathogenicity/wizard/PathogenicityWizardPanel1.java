/*
 * A single wizard step that shows a pathogenicity's name in a text field, checks it with bean
 * validation, and copies it back to the bean on Finish. getComponent builds the visual panel
 * lazily and registers its name field under the lowercased entity field name, so validate can turn
 * a constraint violation's property path back into the field to point at. readSettings takes the
 * element, edit mode and action type from the wizard properties. readSettings, storeSettings and
 * validate all read the component field directly, so getComponent must have run before any of
 * them.
 */
package velvitro.admin.gui.panels.pathogenicity.wizard;

import gipse.core.gui.FieldUtils;
import gipse.core.i18n.IMessage;

import java.util.Set;

import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.admin.i18n.MessagesFactory;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.gui.bean.PathogenicityBean;
import velvitro.core.gui.utils.mapper.PathogenicityMapper;

public class PathogenicityWizardPanel1
        extends AbstractElementWizardPanel
        implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {  // NOI18N

   private PathogenicityVisualPanel1 component;

   // Mapper
   private PathogenicityMapper pathogenicityMapper = new PathogenicityMapper();
   private IMessage adminMessageApp = MessagesFactory.getSingleton().getMessage();

   public PathogenicityWizardPanel1() {
      super();
   }

   @Override
   public PathogenicityVisualPanel1 getComponent() {
      if (component == null) {
         try {
            component = new PathogenicityVisualPanel1();

            // The key comes from the entity's declared field "name", lowercased, so it matches the
            // property path that validate looks up. If that field is renamed, NoSuchFieldException
            // is shown in a dialog and the name field is never registered.
            this.componentFieldsMap.put(Pathogenicity.class.getDeclaredField("name").getName().toLowerCase(), component.getNameJTextField());  // NOI18N
         } catch (NoSuchFieldException ex) {
            exceptionManager.displayDialog(ex);
         } catch (SecurityException ex) {
            exceptionManager.displayDialog(ex);
         }
      }
      return component;
   }

   public HelpCtx getHelp() {
      // Show no Help button for this panel:
      return HelpCtx.DEFAULT_HELP;
   }

   /**
    * The step always reports itself valid; the real check is in validate, which runs when the user
    * tries to move on.
    */
   public boolean isValid() {
      return true;
   }

   /**
    * No listeners are kept, because isValid never changes its answer.
    */
   public void addChangeListener(ChangeListener l) {
   }

   public void removeChangeListener(ChangeListener l) {
   }

   @Override
   public void readSettings(WizardDescriptor wiz) {
      PathogenicityVisualPanel1 visualPanel = component;
      // The caller must have put "element", "isEditMode" and "actionType" into the wizard
      // properties before this step is shown.
      this.element = wiz.getProperties().get("element");  // NOI18N
      this.isEditMode = (Boolean) wiz.getProperties().get("isEditMode");  // NOI18N
      this.actionType = (ActionType) wiz.getProperties().get("actionType");  // NOI18N

      try {
         // The element must be a PathogenicityBean. Any failure here, such as a wrong type or a
         // null, is caught and shown in a dialog instead of stopping the wizard.
         visualPanel.getNameJTextField().setText(((PathogenicityBean) this.element).getName());

         visualPanel.setEditMode(this.isEditMode);

      } catch (Throwable ex) {
         exceptionManager.displayDialog(ex);
      }
   }

   @Override
   public void storeSettings(WizardDescriptor wiz) {
      // The name is copied into the bean only when the wizard ends with Finish; any other button
      // leaves the bean as it was.
      PathogenicityVisualPanel1 visualPanel = component;

      // If finish pushed then updating
      if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
         ((PathogenicityBean) this.element).setName(visualPanel.getNameJTextField().getText());
      }
   }

   @Override
   public void validate()
           throws WizardValidationException {

      PathogenicityVisualPanel1 visualPanel = component;

      PathogenicityBean pathogenicityBean = null;

      String name = FieldUtils.getValueAsString(visualPanel.getNameJTextField().getText());

      // A new bean holding only the name is validated, so the element being edited is not changed
      // until storeSettings runs.
      pathogenicityBean = new PathogenicityBean(name);

      Set<ConstraintViolation<PathogenicityBean>> constraintViolations = validator.validate(pathogenicityBean);

      if (!constraintViolations.isEmpty()) {
         // Only the first violation is reported. Which one comes first depends on the set's
         // iteration order.
         ConstraintViolation<PathogenicityBean> constraintViolation = constraintViolations.iterator().next();
         // For a violation on name, the path "name" finds the registered text field. A path with
         // no registered field gives a null component.
         throw new WizardValidationException(this.componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()),
                 constraintViolation.getMessage(), null);
      }

      constraintViolations.clear();

   }
}
