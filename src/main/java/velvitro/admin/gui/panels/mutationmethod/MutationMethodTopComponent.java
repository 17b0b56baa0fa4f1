/*
 * NetBeans editor window that lists mutation methods and lets the user create or delete them. The
 * constructor calls the inherited refresh; initSpecificComponents builds the widgets through
 * initComponents, refreshElements loads entities from coreService and maps them into the inherited
 * elements list, and getElementJTable supplies the MutationMethodJTable that turns beans into
 * rows. The toolbar buttons hand off to the wizard CreateAction and DeleteAction, passing this
 * component with either a freshly defaulted bean or the selected beans plus their view row
 * indices.
 */
package velvitro.admin.gui.panels.mutationmethod;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.windows.TopComponent;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.admin.gui.panels.mutationmethod.wizard.actions.CreateAction;
import velvitro.admin.gui.panels.mutationmethod.wizard.actions.DeleteAction;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.gui.bean.MutationMethodBean;
import velvitro.core.gui.utils.mapper.MutationMethodMapper;

/**
 * PERSISTENCE_NEVER keeps the window out of the saved window-system state, so it is not restored
 * with the next session.
 */
@TopComponent.Description(
    persistenceType = TopComponent.PERSISTENCE_NEVER,
   preferredID = "MutationMethodTopComponent")
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class MutationMethodTopComponent extends AbstractElementTopComponent<MutationMethodBean> {

    /**
     * Converts between core entities and the beans shown in the table.
     */
    private MutationMethodMapper mutationMethodMapper= new MutationMethodMapper();

    public MutationMethodTopComponent() {
        // Field initializers such as mutationMethodMapper have already run at this point, so code
        // reached from refresh can use the mapper.
        refresh();
    }

    /** Builds the toolbar, the element table and the layout of the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All widgets are created first, because the listeners, the model setup and the layout
        // below refer to them.
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        createJButton = new javax.swing.JButton();
        deleteJButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        // The field is still null here, so this returns a new MutationMethodJTable.
        // Assigning it makes later getElementJTable calls return this same instance.
        elementJTable = getElementJTable();

        // A non-floatable toolbar cannot be dragged out of the window; with rollover on, button
        // borders appear only under the mouse.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // getResource returns null if the icon is missing from the classpath, and ImageIcon then
        // throws NullPointerException, so this path and the one for the delete icon must stay
        // valid.
        createJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_new_16.png"))); // NOI18N
        // Mnemonics.setLocalizedText removes any mnemonic marker from the bundle text and sets it
        // as the button's mnemonic.
        org.openide.awt.Mnemonics.setLocalizedText(createJButton, org.openide.util.NbBundle.getMessage(MutationMethodTopComponent.class, "MutationMethodTopComponent.createJButton.text")); // NOI18N
        // A non-focusable button leaves keyboard focus where it was, such as on the table, when
        // clicked.
        createJButton.setFocusable(false);
        createJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        createJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The anonymous listener only forwards to createJButtonActionPerformed, where the create
        // logic lives.
        createJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(createJButton);

        // Same setup as the create button, with the delete icon and its own bundle text.
        deleteJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_delete_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(deleteJButton, org.openide.util.NbBundle.getMessage(MutationMethodTopComponent.class, "MutationMethodTopComponent.deleteJButton.text")); // NOI18N
        deleteJButton.setFocusable(false);
        deleteJButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        deleteJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Forwards to deleteJButtonActionPerformed, which reads the table selection at click time.
        deleteJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });
        // Buttons appear in the toolbar in the order they are added: create, then delete.
        jToolBar1.add(deleteJButton);

        // Column order is 0 organism type, 1 mutation type label, 2 name, 3 number of
        // mutations, 4 the bean itself. It must match the array built in
        // MutationMethodJTable.addElement.
        elementJTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "Organism type", "Genetic feature type", "Name", "Number of genetic features", "Actions"
            }
        ) {
            // Column 1 is declared String and column 3 Integer, so the left-aligned default
            // renderers set in initSpecificComponents apply to them. The other columns are Object.
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.String.class, java.lang.Object.class, java.lang.Integer.class, java.lang.Object.class
            };
            // Only the Actions column is editable, which lets ActionsEditor receive clicks. The
            // data columns stay read-only.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, true
            };

            // Reads straight from types, so a column index outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // The row index is ignored; editability depends on the column alone.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Placing the table in the scroll pane also puts its header in the pane's column header
        // area.
        jScrollPane1.setViewportView(elementJTable);
        // Headers from the bundle replace the literal names above. Column 4 also gets the action
        // editor and renderer.
        if (elementJTable.getColumnModel().getColumnCount() > 0) {
            // Columns 0 to 3 are fixed in width, while column 4 keeps the default and can still be
            // resized.
            elementJTable.getColumnModel().getColumn(0).setResizable(false);
            elementJTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(MutationMethodTopComponent.class, "MutationMethodTopComponent.elementJTable.columnModel.title0")); // NOI18N
            elementJTable.getColumnModel().getColumn(1).setResizable(false);
            elementJTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(MutationMethodTopComponent.class, "MutationMethodTopComponent.elementJTable.columnModel.title1")); // NOI18N
            elementJTable.getColumnModel().getColumn(2).setResizable(false);
            elementJTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(MutationMethodTopComponent.class, "MutationMethodTopComponent.elementJTable.columnModel.title2")); // NOI18N
            elementJTable.getColumnModel().getColumn(3).setResizable(false);
            elementJTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(MutationMethodTopComponent.class, "MutationMethodTopComponent.elementJTable.columnModel.title3")); // NOI18N
            elementJTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(MutationMethodTopComponent.class, "MutationMethodTopComponent.elementJTable.columnModel.title4")); // NOI18N
            // Editor and renderer are separate instances; each builds its own ActionsJPanel when
            // the table asks for one.
            elementJTable.getColumnModel().getColumn(4).setCellEditor(new ActionsEditor());
            elementJTable.getColumnModel().getColumn(4).setCellRenderer(new ActionsRenderer());
        }

        // jPanel1 holds the toolbar above the scroll pane.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane fills the full width, preferring 562 px and growing without limit; the
        // toolbar spans the width between the container gaps.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The toolbar height is fixed at 25, and the scroll pane takes the remaining height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE))
        );

        // The outer layout stretches jPanel1 over the whole window in both directions.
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
    }// </editor-fold>//GEN-END:initComponents

    private void createJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createJButtonActionPerformed
        // A new element starts from the defaults supplied by the core service, mapped to a bean.
        MutationMethodBean mutationMethodBean= mutationMethodMapper.getMutationMethodBean(coreService.getMutationMethodWithDefaultValues());
        // Each click builds a new CreateAction around this component and the new bean, so no
        // action state carries over between creations.
        CreateAction action= new CreateAction(this,
                                                   mutationMethodBean);
        // The new element has no table row yet, hence -1.
        int selectedRowIndex= -1;
        // When reached through createElement, evt is null and is forwarded unchanged.
        action.actionPerformed(evt,selectedRowIndex);
    }//GEN-LAST:event_createJButtonActionPerformed

    /**
     * Builds a new DeleteAction per click from the selection at that moment.
     */
    private void deleteJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteJButtonActionPerformed

        // getSelectedRows gives view indices in ascending order, or an empty array when nothing is
        // selected.
        int[] viewRows= elementJTable.getSelectedRows();
        int[] modelRows= elementJTable.getSelectedRows();
        for (int i = 0; i < viewRows.length; i++) {
            int viewRow = viewRows[i];
            // convertRowIndexToModel maps a view row back to its DefaultTableModel row; before any
            // sort, both indices are equal.
            int modelRow= elementJTable.convertRowIndexToModel(viewRow);
            modelRows[i]= modelRow;
        }
        // Deletes all selected elements in one action, not just the first.
        DeleteAction action= new DeleteAction(this, ((AbstractElementJTable) elementJTable).getElementsSelected());
        // The action receives the view indices exactly as getSelectedRows returned them.
        action.actionPerformed(evt,viewRows);
    }//GEN-LAST:event_deleteJButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton createJButton;
    private javax.swing.JButton deleteJButton;
    /**
     * Declared as JTable, but it only ever holds the MutationMethodJTable returned by
     * getElementJTable, which is why the casts to AbstractElementJTable succeed.
     */
    private javax.swing.JTable elementJTable;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables

    @Override
    public void componentOpened() {

    }

    @Override
    public void componentClosed() {
    }

    /**
     * Only a version marker is stored.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    @Override
    protected void initSpecificComponents() {

        // Must run first, because elementJTable is created there and used below.
        initComponents();
        setName("Mutation methods"); //NOI18N
        // The HTML form sets the tab title in bold, colored text; setName above gives the plain
        // title.
        setHtmlDisplayName("<html><b><font color=#800000>" //NOI18N
                + "Mutation methods"
                + "</font></b></html>"); //NOI18N
        setToolTipText("Modify mutation methods"); //NOI18N
        // Every row, including the Actions cell that draws ActionsJPanel, is 31 px high.
        elementJTable.setRowHeight(31);

        // Left-align the String and Integer cells
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment( SwingConstants.LEFT );
        // JTable right-aligns Integer cells by default. These renderers left-align the count
        // column (Integer) and the label column (String).
        elementJTable.setDefaultRenderer(String.class, leftRenderer);
        elementJTable.setDefaultRenderer(Integer.class, leftRenderer);

    }

    /**
     * Lets code outside the toolbar start a creation, reusing the button handler so both paths
     * build the default bean the same way.
     */
    @Override
    public void createElement() {
        // Takes the same path as the toolbar button. The null event is passed on to CreateAction
        // as is.
        createJButtonActionPerformed(null);
    }

    /**
     * Relies on elements and coreService from the superclass; any FunctionalException passes to
     * the caller, as the throws clause allows.
     */
    @Override
    protected void refreshElements() throws FunctionalException {
        List<MutationMethod> mutationMethods= coreService.getMutationMethods();
        List<MutationMethodBean> mutationMethodBeans=
                mutationMethodMapper.getMutationMethodBeans(mutationMethods);
        // Appends the fetched beans to elements. This method does not clear the list first.
        elements.addAll(mutationMethodBeans);
    }

    /**
     * The cast is sound because the field is only assigned, in initComponents, from the value this
     * method returns.
     */
    @Override
    public AbstractElementJTable<MutationMethodBean> getElementJTable() {
        // While the field is null, every call builds a new table. Only after initComponents
        // assigns the field is the same instance returned.
        if (elementJTable == null)
            return new MutationMethodJTable(this);
        else
            return (AbstractElementJTable) elementJTable;
    }
}
