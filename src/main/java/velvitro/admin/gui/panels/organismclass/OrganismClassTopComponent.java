/*
 * Window listing organism classes in a sortable table with a toolbar to create and delete them and
 * a per-row actions column. Data comes from the core service as OrganismClass entities, and
 * refreshElements turns them into beans through the mapper and adds them to the inherited elements
 * list. The table is created through getElementJTable and stored in a field by initComponents,
 * which initSpecificComponents runs before it sets the name, row height and renderers. Create and
 * delete build wizard actions around this component: create gets a freshly defaulted bean, and
 * delete gets the table's selected beans together with the selected view rows.
 */
package velvitro.admin.gui.panels.organismclass;

import gipse.core.exceptions.FunctionalException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.admin.gui.panels.organismclass.wizard.actions.CreateAction;
import velvitro.admin.gui.panels.organismclass.wizard.actions.DeleteAction;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.gui.bean.OrganismClassBean;
import velvitro.core.gui.utils.mapper.OrganismClassMapper;

/**
 * Registered in the editor mode, not opened at startup and never persisted, so each session starts
 * without this window.
 */
@TopComponent.Description(
        preferredID = "OrganismClassTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class OrganismClassTopComponent extends AbstractElementTopComponent<OrganismClassBean> {

    /**
     * Converts core OrganismClass entities into the beans the table and actions work with; it is
     * used by both refresh and create.
     */
    private OrganismClassMapper organismClassMapper = new OrganismClassMapper();

    public OrganismClassTopComponent() {
        refresh();
    }

    /**
     * Builds the toolbar, the table and the layouts; elementJTable must be assigned here before
     * any other step touches the table.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        createJButton = new JButton();
        deleteJButton = new JButton();
        jScrollPane1 = new JScrollPane();
        elementJTable = getElementJTable();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        createJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_new_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(createJButton, NbBundle.getMessage(OrganismClassTopComponent.class, "OrganismClassTopComponent.createJButton.text")); // NOI18N
        createJButton.setFocusable(false);
        createJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        createJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        createJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(createJButton);

        deleteJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_delete_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(deleteJButton, NbBundle.getMessage(OrganismClassTopComponent.class, "OrganismClassTopComponent.deleteJButton.text")); // NOI18N
        deleteJButton.setFocusable(false);
        deleteJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        deleteJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteJButton);

        // Three columns typed Integer, Integer and Object; the model starts with four rows of
        // nulls.
        elementJTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String[]{
                    "Number", "Number of genetic features", "Actions"
                }) {
            Class[] types = new Class[]{
                Integer.class, Integer.class, Object.class
            };
            // The actions column must stay editable so that clicks reach ActionsEditor, while the
            // genetic features count is read-only.
            boolean[] canEdit = new boolean[]{
                true, false, true
            };

            // The declared Integer class makes the first two columns use the Integer renderer set
            // in initSpecificComponents.
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Column dragging is off, so the view order stays the model order that addElement fills.
        elementJTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(elementJTable);
        // Column objects exist only once the model above is set; the headers then take their text
        // from the bundle instead of the literal names.
        if(elementJTable.getColumnModel().getColumnCount() > 0) {
            elementJTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(OrganismClassTopComponent.class, "OrganismClassTopComponent.elementJTable.columnModel.title0")); // NOI18N
            elementJTable.getColumnModel().getColumn(1).setResizable(false);
            elementJTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(OrganismClassTopComponent.class, "OrganismClassTopComponent.elementJTable.columnModel.title3")); // NOI18N
            elementJTable.getColumnModel().getColumn(2).setResizable(false);
            elementJTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(OrganismClassTopComponent.class, "OrganismClassTopComponent.elementJTable.columnModel.title4")); // NOI18N
            // Editor and renderer each build an ActionsJPanel bound to this component for the bean
            // held in the cell.
            elementJTable.getColumnModel().getColumn(2).setCellEditor(new ActionsEditor());
            elementJTable.getColumnModel().getColumn(2).setCellRenderer(new ActionsRenderer());
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane fills the width, with a minimum of 529, and the toolbar sits between
        // container gaps.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The toolbar keeps a fixed height of 25 and the table takes the rest of the height, at
        // least 325.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
        );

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
     * Asks the core service for an OrganismClass with default values, maps it to a bean and lets
     * CreateAction run with a row index of -1, since the new element has no table row yet.
     */
    private void createJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createJButtonActionPerformed
        OrganismClassBean organismClassBean = organismClassMapper.getOrganismClassBean(coreService.getOrganismClassWithDefaultValues());
        CreateAction action = new CreateAction(this, organismClassBean);
        int selectedRowIndex = -1;
        action.actionPerformed(evt, selectedRowIndex);
    }//GEN-LAST:event_createJButtonActionPerformed

    private void deleteJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteJButtonActionPerformed
        // Selected rows come back as view indices, which differ from model indices whenever the
        // table is sorted.
        int[] viewRows = elementJTable.getSelectedRows();
        // Gives modelRows the same length as viewRows; each slot is then overwritten with the
        // matching model index, for example view row 0 becoming model row 3 after sorting.
        int[] modelRows = elementJTable.getSelectedRows();
        for (int i = 0; i < viewRows.length; i++) {
            int viewRow = viewRows[i];
            int modelRow = elementJTable.convertRowIndexToModel(viewRow);
            modelRows[i] = modelRow;
        }

        // The cast is needed because the field is declared as a plain JTable; the action gets the
        // selected beans and the selected view rows.
        DeleteAction action = new DeleteAction(this, ((AbstractElementJTable) elementJTable).getElementsSelected());
        action.actionPerformed(evt, viewRows);
    }//GEN-LAST:event_deleteJButtonActionPerformed

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Stores only a version entry of 1.0.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    /**
     * initComponents runs first because every following line uses the table it creates.
     */
    @Override
    protected void initSpecificComponents() {
        initComponents();
        setName("OrganismClasses");
        setHtmlDisplayName("<html><b><font color=#c78405>Organism classes</font></b></html>");
        setToolTipText("Modify organism classes");
        // A row height of 31 leaves room for the panel drawn in the actions column.
        elementJTable.setRowHeight(31);
        // JTable right-aligns numbers by default; this renderer, registered for String and
        // Integer, shows both left-aligned.
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        elementJTable.setDefaultRenderer(String.class, leftRenderer);
        elementJTable.setDefaultRenderer(Integer.class, leftRenderer);
    }

    @Override
    public void createElement() {
        // Reuses the toolbar's create path, passing a null event because no button event exists
        // here.
        createJButtonActionPerformed(null);
    }

    @Override
    protected void refreshElements() throws FunctionalException {
        // Fetches all organism classes and maps them to beans; a FunctionalException from the
        // service stops before anything is added.
        List<OrganismClass> organismClasses = coreService.getOrganismClasses();
        List<OrganismClassBean> organismClassBeans = organismClassMapper.getOrganismClassBeans(organismClasses);
        // The beans are appended to the inherited elements list; they are not written into the
        // table here.
        elements.addAll(organismClassBeans);
    }

    @Override
    public AbstractElementJTable<OrganismClassBean> getElementJTable() {
        // Until initComponents has stored a table in the field, each call returns a new
        // OrganismClassJTable that is kept nowhere.
        if (elementJTable == null) {
            return new OrganismClassJTable(this);
        } else {
            return (AbstractElementJTable<OrganismClassBean>) elementJTable;
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton createJButton;
    private JButton deleteJButton;
    /**
     * Declared as JTable but always holds the OrganismClassJTable from getElementJTable, which is
     * why the code casts it back.
     */
    private JTable elementJTable;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables
}
