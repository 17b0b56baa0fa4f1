package velvitro.core.gui.output;

/**
 * Callback from SearchLinesJTable, invoked on a double click in the table.
 */
public interface IOpenedLines {
    
    /**
     * this method is called when we want to open plant lines selected in the table
     */
    public void openLinesSelected();
    
}
