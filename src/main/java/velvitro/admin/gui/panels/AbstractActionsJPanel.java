/*
 * Base panel of View, Edit and Delete buttons shown in each row of an element table. Each button
 * reads the current selection from the bound element top component's table and hands it to an
 * action that the subclass supplies: View and Edit get the single selected row, Delete gets every
 * selected row. The core, admin and exception-manager services are looked up from the BeanFactory
 * singleton when each panel is created. Subclasses fill in the three action getters; callers can
 * reach the buttons through the public getters.
 */
package velvitro.admin.gui.panels;

import gipse.netbeans.exceptions.IExceptionManager;

import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.admin.service.IAdminService;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public abstract class AbstractActionsJPanel<T> extends javax.swing.JPanel {

    /**
     * Each panel instance resolves its own references at construction, so every row's panel does a
     * BeanFactory lookup.
     */
    protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    protected final IAdminService adminService = (IAdminService) BeanFactory.getSingleton().getBean("adminService");
    protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    /**
     * Stays null when the no-argument constructor is used; every button handler dereferences it,
     * so a panel built that way must not have its buttons clicked.
     */
    protected IElementTopComponent<T> elementTopComponent;

    public AbstractActionsJPanel() {
        initComponents();
    }
    
    public AbstractActionsJPanel(IElementTopComponent<T> elementTopComponent) {
        initComponents();
        // Assigned after initComponents, which is safe because the handlers only read it when a
        // button is clicked.
        this.elementTopComponent = elementTopComponent;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        viewJButton = new javax.swing.JButton();
        editJButton = new javax.swing.JButton();
        deleteJButton = new javax.swing.JButton();

        // Mnemonics.setLocalizedText takes the button text from the bundle and turns an ampersand
        // in it into the button's mnemonic.
        org.openide.awt.Mnemonics.setLocalizedText(viewJButton, org.openide.util.NbBundle.getMessage(AbstractActionsJPanel.class, "AbstractActionsJPanel.viewJButton.text")); // NOI18N
        viewJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(editJButton, org.openide.util.NbBundle.getMessage(AbstractActionsJPanel.class, "AbstractActionsJPanel.editJButton.text")); // NOI18N
        editJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(deleteJButton, org.openide.util.NbBundle.getMessage(AbstractActionsJPanel.class, "AbstractActionsJPanel.deleteJButton.text")); // NOI18N
        deleteJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });

        // The three buttons sit in one row with related spacing between them and are aligned on
        // their text baseline vertically.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(viewJButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editJButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteJButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(viewJButton)
                .addComponent(editJButton)
                .addComponent(deleteJButton))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void editJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editJButtonActionPerformed
        // getSelectedRow gives a view index, or -1 when nothing is selected, and it is passed on
        // without conversion to a model index.
        int selectedRowIndex = elementTopComponent.getElementJTable().getSelectedRow();
        getModifyAction().actionPerformed(evt, selectedRowIndex); 
    }//GEN-LAST:event_editJButtonActionPerformed

    /**
     * The view action is fetched on each click, so a subclass may return either a cached or a new
     * action.
     */
    private void viewJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewJButtonActionPerformed
        int selectedRowIndex = elementTopComponent.getElementJTable().getSelectedRow();
        getViewAction().actionPerformed(evt, selectedRowIndex); 
    }//GEN-LAST:event_viewJButtonActionPerformed

    private void deleteJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteJButtonActionPerformed
        // getSelectedRows returns every selected view row, or an empty array when nothing is
        // selected.
        int[] selectedRowsIndexes = elementTopComponent.getElementJTable().getSelectedRows();
        getDeleteAction().actionPerformed(evt, selectedRowsIndexes);
    }//GEN-LAST:event_deleteJButtonActionPerformed

    /**
     * Supplies the action run by the View button with the selected view row.
     */
    protected abstract AbstractAction getViewAction();
    
    /**
     * Supplies the action run by the Edit button with the selected view row.
     */
    protected abstract AbstractAction getModifyAction();

    /**
     * Supplies the action run by the Delete button with all selected view rows.
     */
    protected abstract AbstractDeleteAction getDeleteAction();

    private javax.swing.JButton deleteJButton;
    private javax.swing.JButton editJButton;
    private javax.swing.JButton viewJButton;

    /**
     * @return the deleteJButton
     */
    public javax.swing.JButton getDeleteJButton() {
        return deleteJButton;
    }

    /**
     * @return the editJButton
     */
    public javax.swing.JButton getEditJButton() {
        return editJButton;
    }

    /**
     * @return the viewJButton
     */
    public javax.swing.JButton getViewJButton() {
        return viewJButton;
    }
}
