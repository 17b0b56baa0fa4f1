/*
 * Deletes one or more pathogenicities. Both constructors hand the beans to the base class, and
 * callService maps each one to a Pathogenicity entity and passes the whole array to
 * coreService.delete in a single call.
 */
package velvitro.admin.gui.panels.pathogenicity.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.gui.bean.PathogenicityBean;
import velvitro.core.gui.utils.mapper.PathogenicityMapper;

public class DeleteAction
        extends AbstractDeleteAction<PathogenicityBean> {

   private PathogenicityMapper pathogenicityMapper = new PathogenicityMapper();

   public DeleteAction(IElementTopComponent elementTopComponent, PathogenicityBean element) {
      super(elementTopComponent, element);
   }

   public DeleteAction(IElementTopComponent elementTopComponent, List<PathogenicityBean> elements) {
      super(elementTopComponent, elements);
   }

   @Override
   public void callService()
           throws FunctionalException {

      // The copied array is used only to size the entity array.
      PathogenicityBean[] pathogenicities = this.elements.toArray(new PathogenicityBean[0]);

      Pathogenicity[] genotypes = new Pathogenicity[pathogenicities.length];
      // The index follows the iteration order of elements, so the entities keep the list's order.
      // An empty list gives an empty array.
      int i = 0;
      for (PathogenicityBean element : this.elements) {
         Pathogenicity pathogenicity = pathogenicityMapper.getPathogenicity(element);
         genotypes[i] = pathogenicity;
         i++;
      }

      this.coreService.delete(genotypes);
   }
}
