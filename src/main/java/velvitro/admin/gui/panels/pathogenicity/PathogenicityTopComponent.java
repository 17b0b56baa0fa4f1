/*
 * Shows the list of pathogenicities in an editor-mode NetBeans window, with a toolbar for creating
 * and deleting entries, and the window is never persisted. The table comes from getElementJTable
 * and is a PathogenicityJTable, whose addElement fills rows from the beans that refreshElements
 * loads through coreService and PathogenicityMapper. initSpecificComponents builds the widgets, so
 * the buttons and table fields stay null until it has run. Creation and deletion are handed to the
 * wizard CreateAction and DeleteAction. The third column's editor and renderer give each row its
 * own view, modify and delete actions.
 */
package velvitro.admin.gui.panels.pathogenicity;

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
import velvitro.admin.gui.panels.pathogenicity.wizard.actions.CreateAction;
import velvitro.admin.gui.panels.pathogenicity.wizard.actions.DeleteAction;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.gui.bean.PathogenicityBean;
import velvitro.core.gui.utils.mapper.PathogenicityMapper;

@TopComponent.Description(
        preferredID = "PathogenicityTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class PathogenicityTopComponent extends AbstractElementTopComponent<PathogenicityBean> {

    /**
     * Turns Pathogenicity entities into beans, for both the single default entity in create and
     * the full list in refresh.
     */
    private PathogenicityMapper pathogenicityMapper = new PathogenicityMapper();
    private JButton createJButton;
    private JButton deleteJButton;
    private JTable elementJTable;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;

    /**
     * Only the inherited refresh runs here; the widgets are built in initComponents, which
     * initSpecificComponents calls.
     */
    public PathogenicityTopComponent() {
        this.refresh();
    }
    private void initComponents() {

        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        createJButton = new JButton();
        deleteJButton = new JButton();
        jScrollPane1 = new JScrollPane();
        // The field is still null at this point, so getElementJTable returns a new
        // PathogenicityJTable, and this assignment keeps that table for every later call.
        this.elementJTable = getElementJTable();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        createJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_new_16.png"))); // NOI18N
        // The label text comes from the bundle, and Mnemonics uses an ampersand in it to set the
        // button's mnemonic key.
        Mnemonics.setLocalizedText(createJButton, NbBundle.getMessage(PathogenicityTopComponent.class, "PathogenicityTopComponent.createJButton.text")); // NOI18N
        createJButton.setFocusable(false);
        createJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        createJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The listener only forwards to the handler, which is why createElement can reuse the same
        // code with a null event.
        createJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(createJButton);

        deleteJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_delete_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(deleteJButton, NbBundle.getMessage(PathogenicityTopComponent.class, "PathogenicityTopComponent.deleteJButton.text")); // NOI18N
        deleteJButton.setFocusable(false);
        deleteJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        deleteJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteJButton);

        // The model starts with four placeholder rows of nulls and three columns, namely name,
        // count and actions; the types and canEdit arrays below are indexed by column number.
        elementJTable.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Name", "Number of genetic features", "Actions"
            }
        ) {
            Class[] types = new Class [] {
                String.class, Integer.class, Object.class
            };
            // Column 2 must stay editable so that clicks reach ActionsEditor; the count in column
            // 1 can't be edited.
            boolean[] canEdit = new boolean [] {
                true, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Columns can't be dragged into a new order, so indices 0 to 2 used by addElement and the
        // column model always match what is shown.
        elementJTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(elementJTable);
        // The model above always has three columns, so this branch runs; it sets the bundle titles
        // and fixes the width behaviour of columns 1 and 2.
        if (elementJTable.getColumnModel().getColumnCount() > 0) {
            elementJTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(PathogenicityTopComponent.class, "PathogenicityTopComponent.elementJTable.columnModel.title0")); // NOI18N
            elementJTable.getColumnModel().getColumn(1).setResizable(false);
            elementJTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(PathogenicityTopComponent.class, "PathogenicityTopComponent.elementJTable.columnModel.title3")); // NOI18N
            elementJTable.getColumnModel().getColumn(2).setResizable(false);
            elementJTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(PathogenicityTopComponent.class, "PathogenicityTopComponent.elementJTable.columnModel.title4")); // NOI18N
            // Column 2 holds the bean itself, and it is both edited and drawn by the pathogenicity
            // actions panel classes.
            elementJTable.getColumnModel().getColumn(2).setCellEditor(new ActionsEditor());
            elementJTable.getColumnModel().getColumn(2).setCellRenderer(new ActionsRenderer());
        }

        // Vertically, the toolbar keeps a fixed height of 25 pixels above the scroll pane, which
        // takes up all the remaining height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE))
        );

        // The inner panel fills the whole top component in both directions.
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
     * Builds a bean from the default-valued entity that coreService supplies and runs the create
     * wizard action for it.
     */
    private void createJButtonActionPerformed(ActionEvent evt) {
        PathogenicityBean pathogenicityBean = pathogenicityMapper.getPathogenicityBean(coreService.getPathogenicityWithDefaultValues());
        CreateAction action = new CreateAction(this, pathogenicityBean);
        // No existing row is involved, so -1 is passed as the row index rather than a table row.
        int selectedRowIndex = -1;
        action.actionPerformed(evt, selectedRowIndex);
    }

    /**
     * The selected elements come from the table itself, and the action also receives the selected
     * view row indices.
     */
    private void deleteJButtonActionPerformed(ActionEvent evt) {
        int[] viewRows = elementJTable.getSelectedRows();
        int[] modelRows = elementJTable.getSelectedRows();
        for (int i = 0; i < viewRows.length; i++) {
            int viewRow = viewRows[i];
            int modelRow = elementJTable.convertRowIndexToModel(viewRow);
            modelRows[i] = modelRow;
        }
        // The cast holds because the field was assigned from getElementJTable, which only returns
        // an AbstractElementJTable.
        DeleteAction action = new DeleteAction(this, ((AbstractElementJTable) elementJTable).getElementsSelected());
        action.actionPerformed(evt, viewRows);
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(java.util.Properties p) {
        // Records a single version key in the given properties.
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Builds the Swing widgets first, so that the table exists before the name, tooltip, row
     * height and renderers are set on it.
     */
    @Override
    protected void initSpecificComponents() {
        this.initComponents();
        this.setName("Pathogenicities");
        // The tab title uses HTML to show the name in bold and colour, while setName keeps the
        // plain name.
        this.setHtmlDisplayName("<html><b><font color=#c78405>Pathogenicities</font></b></html>");
        this.setToolTipText("Modify pathogenicities");
        // Each row is 31 pixels tall.
        this.elementJTable.setRowHeight(31);
        // By default JTable right-aligns Integer cells, so one left-aligned renderer is registered
        // for both the String and Integer column classes that getColumnClass reports, and the name
        // and count columns line up to the left.
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        this.elementJTable.setDefaultRenderer(String.class, leftRenderer);
        this.elementJTable.setDefaultRenderer(Integer.class, leftRenderer);
    }

    @Override
    public void createElement() {
        // Reuses the toolbar handler so the same flow runs for a programmatic create, with no
        // event.
        this.createJButtonActionPerformed(null);
    }

    @Override
    protected void refreshElements() throws FunctionalException {
        // Loads every pathogenicity through coreService and maps the whole list to beans in one
        // call.
        List<Pathogenicity> pathogenicities = coreService.getPathogenicities();
        List<PathogenicityBean> pathogenicityBeans = pathogenicityMapper.getPathogenicityBeans(pathogenicities);
        // The beans are appended to the inherited elements list; this method neither clears the
        // list nor touches the table rows.
        this.elements.addAll(pathogenicityBeans);
    }

    @Override
    public AbstractElementJTable<PathogenicityBean> getElementJTable() {
        // While the field is unset, each call builds a separate new PathogenicityJTable bound to
        // this component; none of them is kept here.
        if (elementJTable == null) {
            // Add a default empty JTable.
            return new PathogenicityJTable(this);
        }
        else {
            // After initComponents the field always holds the PathogenicityJTable that was
            // assigned earlier, so the cast back to the element table type holds.
            return (AbstractElementJTable<PathogenicityBean>) elementJTable;
        }
    }

}
