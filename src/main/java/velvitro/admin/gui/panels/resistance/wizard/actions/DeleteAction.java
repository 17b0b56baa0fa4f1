/*
 * Deletes the resistances in the inherited elements list with one service call, after mapping each
 * bean to a Resistance entity. One constructor takes a single bean and the other takes a list.
 */
package velvitro.admin.gui.panels.resistance.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.Resistance;
import velvitro.core.gui.bean.ResistanceBean;
import velvitro.core.gui.utils.mapper.ResistanceMapper;

public class DeleteAction extends AbstractDeleteAction<ResistanceBean>
{
    private ResistanceMapper resistanceMapper;

    public DeleteAction(IElementTopComponent elementTopComponent, ResistanceBean element)
    {
        super(elementTopComponent, element);
        this.resistanceMapper = new ResistanceMapper();
    }

    public DeleteAction(IElementTopComponent elementTopComponent, List<ResistanceBean> elements)
    {
        super(elementTopComponent, elements);
        this.resistanceMapper = new ResistanceMapper();
    }

    @Override
    public void callService() throws FunctionalException
    {
        // The array is sized from the list, and the loop walks the same list in the same order, so
        // entity i matches bean i: two beans give an array of length 2 filled at indexes 0 and 1.
        final ResistanceBean[] resistanceBeans = this.elements.toArray(new ResistanceBean[0]);
        Resistance[] resistances = new Resistance[resistanceBeans.length];
        int i = 0;
        for (ResistanceBean element : elements)
        {
            Resistance resistance = this.resistanceMapper.getResistance((ResistanceBean) element);
            resistances[i] = resistance;
            i++ ;
        }
        this.coreService.delete(resistances);
    }

}
