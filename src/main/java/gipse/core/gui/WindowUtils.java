/*
 * Sizes and positions a window relative to its owner's bounds, or to the usable screen area when
 * the owner is absent or not showing.
 */
package gipse.core.gui;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Helpers for windows.
 */
public class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Places a window over its owner (or over the screen when it has no visible owner), before
     * it is shown. The window keeps its size, reduced to the owner's if bigger.
     *
     * @param window the window to place
     * @param absolute true to centre it exactly; false to place it halfway between the top-left
     * corner and the centre, so it does not hide the middle of the owner
     */
    public static void centerOnParent(Window window, boolean absolute) {
        Window owner = window.getOwner();
        Rectangle parentBounds;
        if (owner != null && owner.isShowing()) {
            parentBounds = owner.getBounds();
        } else {
            parentBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        }
        int width = Math.min(window.getWidth(), parentBounds.width);
        int height = Math.min(window.getHeight(), parentBounds.height);
        // The size is reduced first, so the offsets below are never negative.
        window.setSize(width, height);

        // Owner 800x600 at (100,50) and window 400x200: offsets of 200 and 200 give (300,250) when
        // absolute, and are halved to 100 and 100, giving (200,150), otherwise.
        int x = (parentBounds.width - width) / 2;
        int y = (parentBounds.height - height) / 2;
        if (!absolute) {
            x /= 2;
            y /= 2;
        }
        window.setLocation(parentBounds.x + x, parentBounds.y + y);
    }
}
