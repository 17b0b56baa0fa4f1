/*
 * Renders a Phenotyping cell as centered HTML showing the phenotype. Its tooltip lists the
 * phenotype, attached file names, the person and the notebook reference. Both strings are built
 * the first time a given Phenotyping is seen, cached by that object and reused until reset. The
 * selected-cell background comes from the constructor.
 */
package velvitro.plant.gui.editor.tables.plants;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;

public class PhenotypingRenderer extends DefaultTableCellRenderer {

	/**
	 * Keyed by the Phenotyping itself, so a stored entry stays in use while an equal key is
	 * passed, even if that object's fields have since changed.
	 */
	private Map<Phenotyping, String> valueTexts = new HashMap<Phenotyping, String>();
	private Map<Phenotyping, String> valueToolTipTexts = new HashMap<Phenotyping, String>();
	/**
	 * Background used for selected cells, given by whoever creates the renderer instead of being
	 * fixed here.
	 */
	private Color backgroundWhenCellSelected;
	
	public PhenotypingRenderer(Color backgroundWhenCellSelected) {
		this.backgroundWhenCellSelected = backgroundWhenCellSelected;
        setHorizontalAlignment(SwingConstants.CENTER);
    }
	
	@Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        
        // The value must be a non-null Phenotyping; null passes the cast but makes getPhenotype
        // throw NullPointerException.
        Phenotyping phenotyping = (Phenotyping)value;
        
        if (!valueTexts.containsKey(phenotyping)) {
        
	        StringBuilder valueTextSb = new StringBuilder();
	        valueTextSb.append("<html>");
	        valueTextSb.append("<p>").append(phenotyping.getPhenotype() != null ? phenotyping.getPhenotype() : "").append("</p>");
	        valueTextSb.append("</html>");
	
	        valueTexts.put(phenotyping, valueTextSb.toString());
	        
	        StringBuilder valueToolTipTextSb = new StringBuilder();
	        valueToolTipTextSb.append("<html>");
	        valueToolTipTextSb.append("<p><b>Phenotype : </b>").append(phenotyping.getPhenotype() != null ? phenotyping.getPhenotype() : "");
	        
	        valueToolTipTextSb.append("<br/><b>Files : </b>");
	        
	        // The bullet list is written only when at least one file exists; otherwise the Files
	        // label is followed directly by the Realized by line.
	        if (phenotyping.getPhenotypeFiles() != null && !phenotyping.getPhenotypeFiles().isEmpty()) {
	        	valueToolTipTextSb.append("<ul>");
		        for (PhenotypeFile phenotypeFile : phenotyping.getPhenotypeFiles()) {
		        	valueToolTipTextSb.append("<li>");
		        	valueToolTipTextSb.append(phenotypeFile.getFileName());
		        	valueToolTipTextSb.append("</li>");
		        }
		        valueToolTipTextSb.append("</ul>");
	        }
	        
	        // The person is printed through its toString, and a missing person or notebook
	        // reference leaves its label blank.
	        valueToolTipTextSb.append("<br/><b>Realized by : </b>").append(phenotyping.getPerson() != null ? phenotyping.getPerson().toString() : "");
	        valueToolTipTextSb.append("<br/><b>Notebook : </b>").append(phenotyping.getLaboratoryNotebookReference() != null ? phenotyping.getLaboratoryNotebookReference() : "");
	        valueToolTipTextSb.append("</p>");
	        valueToolTipTextSb.append("</html>");
	
	        valueToolTipTexts.put(phenotyping, valueToolTipTextSb.toString());
        }
        
        setText(valueTexts.get(phenotyping));
        setToolTipText(valueToolTipTexts.get(phenotyping));
		
		// Selected cells take the caller's color and all others white, overriding the superclass's
		// choice.
		if (isSelected)
            setBackground(backgroundWhenCellSelected);
        else
            setBackground(Color.WHITE);
        
        return this;
    }
	
	/**
	 * Drops both caches so changed phenotypings are re-rendered; PlantsJTable.refresh calls this.
	 */
	public void reset() {
		valueTexts.clear();
		valueToolTipTexts.clear();
	}
}
