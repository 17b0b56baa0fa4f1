/*
 * Person version of the actions cell renderer: it builds a new person ActionsJPanel for the base
 * class to draw.
 */
package velvitro.admin.gui.panels.person;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.PersonBean;

public class ActionsRenderer
   extends AbstractActionsRenderer<PersonBean> {

   @Override
   protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<PersonBean> elementTopComponent) {
      return new ActionsJPanel(elementTopComponent);
   }
}
