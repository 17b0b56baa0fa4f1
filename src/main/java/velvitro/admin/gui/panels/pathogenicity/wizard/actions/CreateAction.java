/*
 * Creates a pathogenicity through a one-step wizard built on PathogenicityWizardPanel1.
 * callService maps the bean held by the base class to a Pathogenicity entity and saves it through
 * coreService. refreshGUI then asks the top component to refresh. The action type Create is the
 * only thing that sets this class apart from ModifyAction.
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

public class CreateAction
        extends AbstractAction<PathogenicityBean> {

   private PathogenicityMapper pathogenicityMapper = new PathogenicityMapper();

   public CreateAction(IElementTopComponent elementTopComponent, PathogenicityBean element) {
      super(elementTopComponent, element);
   }

   @Override
   public boolean isEditMode() {
      // Like ModifyAction, this reports edit mode so the name can be typed in; only ViewAction
      // returns false.
      return true;
   }

   @Override
   public ActionType getActionType() {
      return ActionType.Create;
   }

   @Override
   protected void callService()
           throws FunctionalException {

      PathogenicityBean pathogenicityBean = this.element;

      Pathogenicity pathogenicity = pathogenicityMapper.getPathogenicity(pathogenicityBean);
      // The same save call serves both creation and modification. A FunctionalException from the
      // service is passed on to the caller.
      this.coreService.savePathogenicity(pathogenicity);
   }

   @Override
   public String getTitle() {
      return "Create a pathogenicity";
   }

   @Override
   public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
      // Each call builds a new panel, so no field values carry over from an earlier run of the
      // wizard.
      List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
      list.add(new PathogenicityWizardPanel1());
      return list;
   }

   @Override
   protected void refreshGUI() {
      this.elementTopComponent.refresh();
   }
}
