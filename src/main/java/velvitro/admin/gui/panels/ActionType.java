package velvitro.admin.gui.panels;

/**
 * Modes in which an element dialog can be opened.
 */
public enum ActionType {

    // ENUM ITEMS
    Create, Modify, View;
}
