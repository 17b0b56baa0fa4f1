/*
 * Person version of the actions cell editor: it gives the base class a new person ActionsJPanel
 * each time one is requested for a top component.
 */
package velvitro.admin.gui.panels.person;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.PersonBean;

public class ActionsEditor
   extends AbstractActionsEditor<PersonBean> {

   public ActionsEditor() {
   }

   @Override
   protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<PersonBean> elementTopComponent) {
      return new ActionsJPanel(elementTopComponent);
   }
}
