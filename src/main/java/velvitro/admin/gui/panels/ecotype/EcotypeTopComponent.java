/*
 * Admin window that lists ecotypes in a five-column table, with toolbar buttons to create and
 * delete them and a checkbox that decides whether line counts are loaded. The superclass
 * constructor builds the widgets through initSpecificComponents, then this constructor loads the
 * data. Each refresh asks coreService for all ecotypes and maps them to beans. Create and delete
 * first clear the checkbox, so later reloads take the branch without line counts. The action
 * column hands each row's bean to ActionsRenderer and ActionsEditor.
 */
package velvitro.admin.gui.panels.ecotype;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.admin.gui.panels.ecotype.wizard.actions.CreateAction;
import velvitro.admin.gui.panels.ecotype.wizard.actions.DeleteAction;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.gui.bean.EcotypeBean;
import velvitro.core.gui.utils.mapper.EcotypeMapper;

/**
 * Opens in the editor area, is not opened at startup and is never stored between sessions.
 */
@TopComponent.Description(preferredID = "EcotypeTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class EcotypeTopComponent extends AbstractElementTopComponent<EcotypeBean> {
    // MAPPER
    private EcotypeMapper ecotypeMapper = new EcotypeMapper();;
    
    // GRAPHICS COMPONENTS
    private javax.swing.JButton createJButton;
    /**
     * These fields have no initializers, so the values initComponents gives them during the
     * superclass constructor survive. An initializer such as = null would run afterwards and wipe
     * them.
     */
    private javax.swing.JButton deleteJButton;
    private javax.swing.JTable elementJTable;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Its state picks the mapper branch in refreshElements.
     */
    private javax.swing.JCheckBox showNumberOfLinesCheckBox;
    
    // CONSTRUCTORS
    public EcotypeTopComponent() {
        // By now initComponents has run from the superclass constructor and ecotypeMapper has been
        // created by its initializer, so the first load can use both.
        this.refresh();
    }
    
    // INIT COMPONENTS 
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        createJButton = new javax.swing.JButton();
        deleteJButton = new javax.swing.JButton();
        showNumberOfLinesCheckBox = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        // The field is still null here, so getElementJTable creates a new EcotypeJTable; it is
        // stored here and returned by every later call.
        elementJTable = this.getElementJTable();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Icons load from the classpath; getResource returns null for a missing file, and the
        // ImageIcon constructor then throws.
        createJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_new_16.png"))); // NOI18N
        // Button, checkbox and column titles come from the package's Bundle keys, and Mnemonics
        // treats an & marker as the mnemonic letter.
        org.openide.awt.Mnemonics.setLocalizedText(createJButton, org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.createJButton.text")); // NOI18N
        createJButton.setFocusable(false);
        createJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        createJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        createJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(createJButton);

        deleteJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_delete_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(deleteJButton, org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.deleteJButton.text")); // NOI18N
        deleteJButton.setFocusable(false);
        deleteJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        deleteJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteJButton);

        org.openide.awt.Mnemonics.setLocalizedText(showNumberOfLinesCheckBox, org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.showNumberOfLinesCheckBox.text")); // NOI18N
        showNumberOfLinesCheckBox.setFocusable(false);
        showNumberOfLinesCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        showNumberOfLinesCheckBox.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        showNumberOfLinesCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showNumberOfLinesCheckBoxActionPerformed(evt);
            }
        });
        jToolBar1.add(showNumberOfLinesCheckBox);

        // Five columns whose order must match the rowData array built in EcotypeJTable.addElement;
        // the model starts with four rows of nulls.
        elementJTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "Organism type", "Species", "Ecotype", "Number of lines", "Actions"
            }
        ) {
            // Column classes pick renderers: String and Integer columns get the left-aligned
            // renderer set in initSpecificComponents, while Object columns keep the defaults or
            // their own.
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Object.class
            };
            // Only the Actions column is editable, which lets ActionsEditor receive clicks on a
            // row's buttons.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(elementJTable);
        // Guards the per-column setup; with the model above there are five columns, indices 0 to
        // 4.
        if (elementJTable.getColumnModel().getColumnCount() > 0) {
            elementJTable.getColumnModel().getColumn(0).setResizable(false);
            elementJTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.elementJTable.columnModel.title0")); // NOI18N
            elementJTable.getColumnModel().getColumn(1).setResizable(false);
            elementJTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.elementJTable.columnModel.title1")); // NOI18N
            elementJTable.getColumnModel().getColumn(2).setResizable(false);
            elementJTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.elementJTable.columnModel.title2")); // NOI18N
            elementJTable.getColumnModel().getColumn(3).setResizable(false);
            elementJTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.elementJTable.columnModel.title3")); // NOI18N
            elementJTable.getColumnModel().getColumn(4).setResizable(false);
            elementJTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(EcotypeTopComponent.class, "EcotypeTopComponent.elementJTable.columnModel.title4")); // NOI18N
            // The Actions column, which holds the EcotypeBean itself, is drawn by ActionsRenderer
            // and edited by ActionsEditor.
            elementJTable.getColumnModel().getColumn(4).setCellEditor(new ActionsEditor());
            elementJTable.getColumnModel().getColumn(4).setCellRenderer(new ActionsRenderer());
        }

        // The scroll pane prefers 868 pixels of width and takes all the height left under a
        // toolbar fixed at 25 pixels.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 868, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1))
        );

        // The panel fills this window in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }
    
    // GRAPHICS ACTION METHODS
    private void createJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // UNCHECK NUMBER OF LINES
        showNumberOfLinesCheckBox.setSelected(false);
        
        // OPEN EDIT TABLE DIALOG
        EcotypeBean ecotypeBean = this.ecotypeMapper.getEcotypeBean(this.coreService.getEcotypeWithDefaultValues());
        // A bean built from coreService's default ecotype is handed to CreateAction, with -1 as
        // the row index.
        CreateAction action = new CreateAction(this, ecotypeBean);
        int selectedRowIndex = -1;
        action.actionPerformed(evt, selectedRowIndex);
    }
    
    private void deleteJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // UNCHECK NUMBER OF LINES
        showNumberOfLinesCheckBox.setSelected(false);
        
        // DELETE ECOTYPES
        int[] viewRows = elementJTable.getSelectedRows();
        // Calling getSelectedRows again gives an array of the right length, which the loop then
        // overwrites.
        int[] modelRows = elementJTable.getSelectedRows();
        for (int i = 0; i < viewRows.length; i++) {
            int viewRow = viewRows[i];
            // convertRowIndexToModel maps a sorted view row to its model row; if the table is
            // sorted so that view row 0 shows model row 3, modelRows[0] becomes 3.
            int modelRow = elementJTable.convertRowIndexToModel(viewRow);
            modelRows[i] = modelRow;
        }
        // The beans come from the table's current selection, while viewRows are passed along as
        // view indices.
        DeleteAction action = new DeleteAction(this, this.getElementJTable().getElementsSelected());
        action.actionPerformed(evt, viewRows);
    }
    
    private void showNumberOfLinesCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // Toggling the box reloads the list, so refreshElements takes the branch that matches the
        // new state; the reload is queued through invokeWhenUIReady from inside the progress
        // dialog.
        ProgressUtils.showProgressDialogAndRun(new Runnable() {
                @Override
                public void run() {
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        public void run() {
                            refresh();
                        }
                    });
                }
            },
            "Processing... Please, wait..."
        );
    }
    
    // ABSTRACT METHODS
    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Writes only a version key; nothing else about the window is saved.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }
    
    /**
     * Called from the superclass constructor, before this class's own constructor body and before
     * ecotypeMapper is set, so nothing here may use the mapper.
     */
    @Override
    protected void initSpecificComponents() {
        this.initComponents();
        // The name set here is the key the superclass then uses to register the window with the
        // admin perspective.
        this.setName("Ecotypes");
        this.setHtmlDisplayName("<html><b><font color=#008000>Ecotypes</font></b></html>");
        this.setToolTipText("Modify ecotypes");

        // SIZE COLUMN ROWS
        this.elementJTable.setRowHeight(31);

        // ALIGN LEFT COLUMNS
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        // Overrides JTable's default right alignment for Integer columns, so the line count lines
        // up on the left like the text columns.
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        this.elementJTable.setDefaultRenderer(String.class, leftRenderer);
        this.elementJTable.setDefaultRenderer(Integer.class, leftRenderer);
    }

    @Override
    public void createElement() {
        // Runs the same steps as the create button, passing a null event on to CreateAction.
        this.createJButtonActionPerformed(null);
    }

    @Override
    protected void refreshElements() throws FunctionalException {
        // Loads all ecotypes on every refresh; a FunctionalException from the service goes back to
        // refresh, which shows it in a dialog.
        List<Ecotype> ecotypes = coreService.getEcotypes();
        List<EcotypeBean> ecotypeBeans;
        // Checked uses getEcotypeBeans; unchecked uses getEcotypeBeansWithNumberOfLinesNull, the
        // variant the create and delete handlers fall back to by clearing the box.
        if (showNumberOfLinesCheckBox.isSelected()) 
            ecotypeBeans = ecotypeMapper.getEcotypeBeans(ecotypes);
        else             
            ecotypeBeans = ecotypeMapper.getEcotypeBeansWithNumberOfLinesNull(ecotypes);
        // Appends to the list that refresh has just cleared, so the table receives only this load.
        elements.addAll(ecotypeBeans);
    }
    
    @Override
    public AbstractElementJTable<EcotypeBean> getElementJTable() {
        // Until initComponents stores a table, each call builds a new EcotypeJTable; after that
        // the stored one is returned, cast from the JTable field.
        if (elementJTable == null)
            return new EcotypeJTable(this);
        else
            return (AbstractElementJTable<EcotypeBean>) elementJTable; 
    }
    
    // COMPONENT METHODS
    public JCheckBox getShowNumberOfLinesCheckBox() {
        // Exposes the checkbox so outside code can read or change whether line counts are loaded.
        return this.showNumberOfLinesCheckBox;
    }
}
