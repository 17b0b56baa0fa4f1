/*
 * Hosts a NetBeans editor window that lists the seed batch alarms of every species in a table
 * where only the Actions column is editable. The constructor calls refresh, and refreshElements
 * loads SeedBatchAlarms entities from coreService, maps them to beans and adds them to elements.
 * initSpecificComponents must run initComponents before anything else touches elementJTable. Once
 * initComponents has stored the table, getElementJTable returns that single instance. The column
 * order here and in SeedBatchAlarmsJTable.addElement must stay in step.
 */
package velvitro.admin.gui.panels.seedbatchalarms;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;
import velvitro.core.gui.utils.mapper.SeedBatchAlarmsMapper;

/**
 * Seed batch alarms of every species. They can only be modified: the alarms of a species are
 * created and deleted together with the species, so this panel has no Create or Delete button.
 * PERSISTENCE_NEVER keeps the platform from saving and restoring this window between sessions.
 */
@TopComponent.Description(
        preferredID = "SeedBatchAlarmsTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class SeedBatchAlarmsTopComponent extends AbstractElementTopComponent<SeedBatchAlarmsBean> {

    /**
     * There is one mapper per window, and only refreshElements uses it.
     */
    private SeedBatchAlarmsMapper seedBatchAlarmsMapper = new SeedBatchAlarmsMapper();
    /**
     * Declared as a JTable, but it only ever receives the SeedBatchAlarmsJTable built by
     * getElementJTable, which casts it back.
     */
    private JTable elementJTable;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;

    public SeedBatchAlarmsTopComponent() {
        // The alarms are loaded when the window object is created, not when it is opened, because
        // componentOpened does nothing.
        this.refresh();
    }

    /**
     * Builds the table model, the scroll pane and both GroupLayouts, and is called from
     * initSpecificComponents.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        // The field is still null here, so this stores a new SeedBatchAlarmsJTable. Later calls to
        // getElementJTable then return this same instance.
        this.elementJTable = getElementJTable();

        // Column order must match SeedBatchAlarmsJTable.addElement. The four empty rows are only
        // the designer's initial content.
        elementJTable.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Organism type", "Species", "Germination alarm", "Germination alarm in days", "Harvest alarm", "Harvest alarm in days", "Storage alarm", "Actions"
            }
        ) {
            // Column classes select JTable's default renderers. Boolean columns show check boxes,
            // and the String and Integer columns use the left-aligned renderer set in
            // initSpecificComponents.
            Class[] types = new Class [] {
                Object.class, String.class, Boolean.class, Integer.class, Boolean.class, Integer.class, Boolean.class, Object.class
            };
            // Only the Actions column is editable, so that clicks reach ActionsEditor and its
            // button.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, true
            };

            // The array is indexed directly, so the column index must stay between 0 and 7.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Columns cannot be dragged, so the Actions column always stays last on screen.
        elementJTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(elementJTable);
        // The model above creates eight columns, so this guard holds. The English header names
        // from the model are then replaced by strings from the NbBundle.
        if (elementJTable.getColumnModel().getColumnCount() > 0) {
            elementJTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title0")); // NOI18N
            elementJTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title1")); // NOI18N
            elementJTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title2")); // NOI18N
            elementJTable.getColumnModel().getColumn(3).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title3")); // NOI18N
            elementJTable.getColumnModel().getColumn(4).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title4")); // NOI18N
            elementJTable.getColumnModel().getColumn(5).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title5")); // NOI18N
            elementJTable.getColumnModel().getColumn(6).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title6")); // NOI18N
            elementJTable.getColumnModel().getColumn(7).setHeaderValue(NbBundle.getMessage(SeedBatchAlarmsTopComponent.class, "SeedBatchAlarmsTopComponent.elementJTable.columnModel.title7")); // NOI18N
            // The Actions column shows and edits through the same ActionsJPanel type.
            elementJTable.getColumnModel().getColumn(7).setCellEditor(new ActionsEditor());
            elementJTable.getColumnModel().getColumn(7).setCellRenderer(new ActionsRenderer());
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // 713 and 316 are the scroll pane's preferred width and height. Short.MAX_VALUE lets the
        // pane grow with the window.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 713, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))
        );

        // The outer layout stretches jPanel1 over the whole window in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

    }

    /**
     * Open and close need no work, since the data is loaded by refresh in the constructor.
     */
    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Only a format version is written. No table content or selection is kept.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    protected void initSpecificComponents() {
        // Must run first, because the calls below use elementJTable, which is assigned inside
        // initComponents.
        this.initComponents();
        // The name, title and tooltip are set in code, unlike the column headers, which come from
        // the bundle.
        this.setName("Seed batch alarms");
        this.setHtmlDisplayName("<html><b><font color=#008000>Seed batch alarms</font></b></html>");
        this.setToolTipText("Modify seed batch alarms");
        this.elementJTable.setRowHeight(31);
        // JTable right-aligns Integer cells by default. This renderer left-aligns the text and
        // day count columns. Boolean columns keep their check box renderer.
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        this.elementJTable.setDefaultRenderer(String.class, leftRenderer);
        this.elementJTable.setDefaultRenderer(Integer.class, leftRenderer);
    }

    /**
     * Seed batch alarms are created together with their species, never on their own.
     */
    @Override
    public void createElement() {
    }

    /**
     * coreService and elements are inherited, not declared here. If the service throws a
     * FunctionalException, it propagates before elements is touched, so nothing is added.
     */
    @Override
    protected void refreshElements() throws FunctionalException {
        List<SeedBatchAlarms> seedBatchAlarmsList = coreService.getSeedBatchAlarms();
        List<SeedBatchAlarmsBean> seedBatchAlarmsBeans = seedBatchAlarmsMapper.getSeedBatchAlarmsBeans(seedBatchAlarmsList);
        // Appends to elements, which refresh has just cleared.
        this.elements.addAll(seedBatchAlarmsBeans);
    }

    @Override
    public AbstractElementJTable<SeedBatchAlarmsBean> getElementJTable() {
        // Each call made before initComponents gets a distinct table that is never shown.
        if (elementJTable == null) {
            return new SeedBatchAlarmsJTable(this);
        }
        else {
            // The cast holds because the field is only ever assigned the SeedBatchAlarmsJTable
            // created in the branch above.
            return (AbstractElementJTable<SeedBatchAlarmsBean>) elementJTable;
        }
    }

}
