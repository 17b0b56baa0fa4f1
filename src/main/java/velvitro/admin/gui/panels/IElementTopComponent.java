/*
 * Contract the admin actions and tables use to reach a listing window.
 */
package velvitro.admin.gui.panels;

public interface IElementTopComponent<T> {
    
    AbstractElementJTable<T> getElementJTable();
    
    void openTopComponent(boolean requestActive);
    void createElement();
    void refresh();
}
