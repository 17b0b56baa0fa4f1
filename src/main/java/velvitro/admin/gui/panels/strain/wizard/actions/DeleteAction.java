/*
 * Deletes one or more strains. The two constructors accept a single bean or a list of beans.
 * callService maps each bean to a Strain and passes them all to coreService.delete in one call.
 */
package velvitro.admin.gui.panels.strain.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.Strain;
import velvitro.core.gui.bean.StrainBean;
import velvitro.core.gui.utils.mapper.StrainMapper;

public final class DeleteAction extends AbstractDeleteAction<StrainBean> {

    private StrainMapper strainMapper = new StrainMapper();

    public DeleteAction(IElementTopComponent elementTopComponent, StrainBean element) {
        super(elementTopComponent, element);
    }

    public DeleteAction(IElementTopComponent elementTopComponent, List<StrainBean> elements) {
        super(elementTopComponent, elements);
    }

    @Override
    public void callService() throws FunctionalException {
        // The bean array only sizes the entity array. The loop walks elements in the same order,
        // so index i fills every slot exactly once.
        StrainBean[] strainBeans = elements.toArray(new StrainBean[0]);
        
        Strain[] strains = new Strain[strainBeans.length];
        
        int i = 0;
        for(StrainBean element : elements) {
            Strain strain = strainMapper.getStrain(element);
            strains[i] = strain;
            i++;
        }
        
        // All entities go to the service in a single call; for example, three selected strains
        // become one array of three.
        coreService.delete(strains);
    }
}
