/*
 * Builds person actions from the current table selection each time one is requested. View and
 * modify act on the single selected element cast to PersonBean, while delete takes every selected
 * element.
 */
package velvitro.admin.gui.panels.person;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.person.wizard.actions.DeleteAction;
import velvitro.admin.gui.panels.person.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.person.wizard.actions.ViewAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.PersonBean;

public class ActionsJPanel
   extends AbstractActionsJPanel<PersonBean> {

   public ActionsJPanel(IElementTopComponent<PersonBean> elementTopComponent) {
      super(elementTopComponent);
   }

   @Override
   protected AbstractAction getViewAction() {
      // The cast assumes the selected element is a PersonBean.
      return new ViewAction(this.elementTopComponent, (PersonBean) this.elementTopComponent.getElementJTable().getElementSelected());
   }

   @Override
   protected AbstractAction getModifyAction() {
      return new ModifyAction(this.elementTopComponent, (PersonBean) this.elementTopComponent.getElementJTable().getElementSelected());
   }

   @Override
   protected AbstractDeleteAction getDeleteAction() {
      // Taking the whole selection here means one delete can remove several persons.
      return new DeleteAction(this.elementTopComponent, this.elementTopComponent.getElementJTable().getElementsSelected());
   }
}
