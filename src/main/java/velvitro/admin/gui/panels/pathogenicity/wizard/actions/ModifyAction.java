/*
 * Changes an existing pathogenicity through the same one-step wizard that creation uses.
 * callService maps the edited bean back to a Pathogenicity entity and saves it through
 * coreService.savePathogenicity. refreshGUI then asks the top component to refresh so the table
 * shows the new name. The action type Modify is what sets it apart from CreateAction.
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
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.gui.bean.PathogenicityBean;
import velvitro.core.gui.utils.mapper.PathogenicityMapper;

public class ModifyAction extends AbstractAction<PathogenicityBean> {

   private PathogenicityMapper pathogenicityMapper = new PathogenicityMapper();

   public ModifyAction(IElementTopComponent elementTopComponent, PathogenicityBean element) {
      super(elementTopComponent, element);
   }

   @Override
   protected boolean isEditMode() {
      // Edit mode keeps the name field editable in the wizard step.
      return true;
   }

   @Override
   protected ActionType getActionType() {
      return ActionType.Modify;
   }

   @Override
   protected void callService()
           throws FunctionalException {

      PathogenicityBean pathogenicityBean = this.element;

      // The bean is mapped as it stands, so it must already hold the name that storeSettings
      // copied in when Finish was pressed.
      Pathogenicity pathogenicity = this.pathogenicityMapper.getPathogenicity(pathogenicityBean);
      this.coreService.savePathogenicity(pathogenicity);
   }

   @Override
   public String getTitle() {
      return "Modify this pathogenicity";
   }

   @Override
   public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
      // The list holds one step, and a new panel is built on every call.
      List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
      list.add(new PathogenicityWizardPanel1());
      return list;
   }

   @Override
   protected void refreshGUI() {
      this.elementTopComponent.refresh();
   }
}
