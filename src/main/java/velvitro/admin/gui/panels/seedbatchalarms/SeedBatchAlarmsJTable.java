/*
 * Fills a sortable Swing table with one row per seed batch alarms bean. addElement asks the core
 * service for the species that owns the bean's alarms. It then appends an eight-cell row to the
 * DefaultTableModel that SeedBatchAlarmsTopComponent installs. getElementId identifies each row's
 * bean by the bean's own id.
 */
package velvitro.admin.gui.panels.seedbatchalarms;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Table of seed batch alarms beans, one row per species. The row sorter makes view row indices
 * differ from model indices once a column is sorted.
 */
public class SeedBatchAlarmsJTable extends AbstractElementJTable<SeedBatchAlarmsBean> {

    /**
     * Looked up by the name coreService from the BeanFactory singleton each time a table is
     * constructed. The cast fails if that bean is not an ICoreService.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    public SeedBatchAlarmsJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        this.setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(SeedBatchAlarmsBean seedBatchAlarmsBean) {
        // The id comes straight from the bean, so it is only as unique as the ids of the loaded
        // beans.
        return seedBatchAlarmsBean.getId();
    }

    /**
     * The cell order must match the model columns declared in SeedBatchAlarmsTopComponent. The
     * bean holds no species, so the species owning these alarms is read from the service, as the
     * wizard does. The last cell holds the bean itself for the action panel.
     */
    @Override
    protected void addElement(SeedBatchAlarmsBean seedBatchAlarmsBean) {
        // There is one service call per added row, so loading N alarm beans makes N species
        // lookups.
        Specie specie = coreService.getSpecieBySeedBatchAlarmsId(seedBatchAlarmsBean.getId());
        // Indexes 0 to 7 line up with the eight model columns: type, species, three alarm values
        // with two day counts, and the bean.
        Object[] rowData = new Object[8];
        rowData[0] = specie.getOrganismType();
        rowData[1] = specie.getName();
        rowData[2] = seedBatchAlarmsBean.getGerminationAlarmActivated();
        rowData[3] = seedBatchAlarmsBean.getGerminationAlarmInDays();
        rowData[4] = seedBatchAlarmsBean.getHarvestAlarmActivated();
        rowData[5] = seedBatchAlarmsBean.getHarvestAlarmInDays();
        rowData[6] = seedBatchAlarmsBean.getStorageAlarmActivated();
        rowData[7] = seedBatchAlarmsBean;
        ((DefaultTableModel) this.getModel()).addRow(rowData);
    }

}
