/*
 * Shows a pathogenicity read-only, using the same wizard step as create and modify. Edit mode is
 * off, callService calls no service, and refreshGUI does nothing.
 */
package velvitro.admin.gui.panels.pathogenicity.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.pathogenicity.wizard.PathogenicityWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.PathogenicityBean;

public class ViewAction
        extends AbstractAction<PathogenicityBean> {

    public ViewAction(IElementTopComponent elementTopComponent, PathogenicityBean element) {
        super(elementTopComponent, element);
   }

   @Override
   protected boolean isEditMode() {
      // False is the only difference that makes the shared panel read-only for viewing.
      return false;
   }

   @Override
   protected ActionType getActionType() {
      return ActionType.View;
   }

   /**
    * Nothing is saved when viewing, so there is no service to call.
    */
   @Override
   protected void callService()
           throws FunctionalException {
   }

   @Override
   public String getTitle() {
      return "View pathogenicity";
   }

   @Override
   public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
      List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
      list.add(new PathogenicityWizardPanel1());
      return list;
   }

   /**
    * Nothing was changed, so there is nothing to refresh.
    */
   @Override
   protected void refreshGUI() {
      // Nothing
   }
}
