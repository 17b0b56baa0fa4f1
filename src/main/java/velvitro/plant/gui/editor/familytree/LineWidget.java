/*
 * A node widget that shows an icon with a label, adding no behaviour to IconNodeWidget.
 */
package velvitro.plant.gui.editor.familytree;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.general.IconNodeWidget;

/**
 * Icon-and-label node widget that adds nothing to IconNodeWidget.
 */
public class LineWidget extends IconNodeWidget {

	public LineWidget(Scene scene, TextOrientation orientation) {
		super(scene, orientation);
	}
}
