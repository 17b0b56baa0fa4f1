/*
 * Renders a table cell holding a set of Genotyping objects as centered HTML. The cell text is a
 * short colored list of mutation designations with their genotypes, and the tooltip is a fuller
 * table that adds the person and notebook reference. Both strings are built the first time a given
 * content is seen and stored in two maps keyed by a list copy of the set. Repaints reuse them
 * until reset clears the maps after the underlying data changes. Transgenesis mutations are drawn
 * in green and all other mutations in blue.
 */
package velvitro.plant.gui.editor.tables.plants;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.comparator.GenotypingByMutationLineAndMutationNumberComparator;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.line.Transgenesis;

public class GenotypingRenderer extends DefaultTableCellRenderer {

	/**
	 * Cache of cell HTML, keyed by an ArrayList copy of the cell's set. List equality depends on
	 * order, so a key matches only when the set yields the same elements in the same order.
	 */
	private Map<List<Genotyping>, String> valueTexts = new HashMap<List<Genotyping>, String>();
	private Map<List<Genotyping>, String> valueToolTipTexts = new HashMap<List<Genotyping>, String>();
	
	public GenotypingRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
	
	@Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        
        @SuppressWarnings("unchecked")
		List<Genotyping> genotypings = new ArrayList<Genotyping>((Set<Genotyping>)value);
        
        if (!valueTexts.containsKey(genotypings)) {
        
	        StringBuilder valueTextSb = new StringBuilder();
	        valueTextSb.append("<html>");
	        
	        // More than three genotypings are summarized as the first, a count line and the last;
	        // for example, five entries give the first, "(3 other mutations...)" and the fifth.
	        // First and last follow the set's iteration order, not the sorted order, and a null
	        // genotype prints as an empty string instead of being skipped.
	        if (genotypings.size() > 3) {
	        	String color = "rgb(0,102,204)";
	        	Genotyping genotyping = genotypings.get(0);
	    		if (genotyping.getMutation() instanceof Transgenesis)
	    			color = "rgb(0,204,102)";
	
	    		valueTextSb.append("<p><font color=\"").append(color).append("\">").append(genotyping.getMutation().getDesignation()).append("&nbsp;:&nbsp;");
	    		valueTextSb.append(genotyping.getGenotype() != null ? genotyping.getGenotype() : "");
	    		valueTextSb.append("</font></p>");
	    		
	    		valueTextSb.append("<p>(").append(genotypings.size()-2).append(" other mutations...)</p>");
	    		
	    		color = "rgb(0,102,204)";
	        	genotyping = genotypings.get(genotypings.size()-1);
	    		if (genotyping.getMutation() instanceof Transgenesis)
	    			color = "rgb(0,204,102)";
	
	    		valueTextSb.append("<p><font color=\"").append(color).append("\">").append(genotyping.getMutation().getDesignation()).append("&nbsp;:&nbsp;");
	    		valueTextSb.append(genotyping.getGenotype() != null ? genotyping.getGenotype() : "");
	    		valueTextSb.append("</font></p>");
	        }
	        else {
	            // Three or fewer entries are listed in full, in the order of
	            // GenotypingByMutationLineAndMutationNumberComparator. The TreeSet keeps only one
	            // of any entries the comparator ranks equal, and entries without a genotype are
	            // left out, so a cell whose genotypings all lack one shows nothing.
	            Set<Genotyping> sortedGenotypings = new TreeSet<Genotyping>(new GenotypingByMutationLineAndMutationNumberComparator());
	            sortedGenotypings.addAll(genotypings);
	            
	        	for (Genotyping genotyping : sortedGenotypings) {
	        		if (genotyping.getGenotype() != null) {
	        			String color = "rgb(0,102,204)";
	        			if (genotyping.getMutation() instanceof Transgenesis)
	        				color = "rgb(0,204,102)";

	        			valueTextSb.append("<p><font color=\"").append(color).append("\">").append(genotyping.getMutation().getDesignation()).append("&nbsp;:&nbsp;");
	        			valueTextSb.append(genotyping.getGenotype());
	        			valueTextSb.append("</font></p>");
	        		}
	        	}
	        }
	        
	        valueTextSb.append("</html>");
	        
	        valueTexts.put(genotypings, valueTextSb.toString());
	        
	        // The tooltip lists every genotyping that has a genotype, sorted the same way and
	        // whatever the count. Each gets a lighter-shaded header row with its designation, then
	        // a row with genotype, person and notebook reference.
	        StringBuilder valueToolTipTextSb = new StringBuilder();
	        valueToolTipTextSb.append("<html><table border=\"0\" cellspacing=\"0\">");
	        
	        Set<Genotyping> sortedGenotypings = new TreeSet<Genotyping>(new GenotypingByMutationLineAndMutationNumberComparator());
	        sortedGenotypings.addAll(genotypings);
	        
	        for (Genotyping genotyping : sortedGenotypings) {
	        	if (genotyping.getGenotype() != null) {
	        		String color = "rgb(102,204,255)";
	        		if (genotyping.getMutation() instanceof Transgenesis)
	        			color = "rgb(153,255,153)";

	        		valueToolTipTextSb.append("<tr><td style=\"background-color:").append(color).append(";\"><b>").append(genotyping.getMutation().getDesignation()).append("</b></td></tr>");
	        		valueToolTipTextSb.append("<tr><td>");
	        		valueToolTipTextSb.append("&nbsp;&nbsp;&nbsp;<b>Genotype :</b> ").append(genotyping.getGenotype() != null ? genotyping.getGenotype() : "");
	        		valueToolTipTextSb.append("<br/>&nbsp;&nbsp;&nbsp;<b>Realized by :</b> ");
	        		valueToolTipTextSb.append(genotyping.getPerson() != null ? genotyping.getPerson() : "");
	        		valueToolTipTextSb.append("<br/>&nbsp;&nbsp;&nbsp;<b>Notebook :</b> ");
	        		valueToolTipTextSb.append(genotyping.getLaboratoryNotebookReference() != null ? genotyping.getLaboratoryNotebookReference() : "");
	        		valueToolTipTextSb.append("</td></tr>");
	        	}
	        }
	        
	        valueToolTipTextSb.append("</table></html>");
	
	        valueToolTipTexts.put(genotypings, valueToolTipTextSb.toString());
        }
        
        // The cached strings are applied on every call, cache hits included, because one renderer
        // component is reused for every cell of the column.
        setText(valueTexts.get(genotypings));
        setToolTipText(valueToolTipTexts.get(genotypings));
		
		// Replaces the background chosen by the superclass: light cyan when selected, white
		// otherwise.
		if (isSelected)
            setBackground(new Color(204, 255, 255));
        else
            setBackground(Color.WHITE);
        
        return this;
    }
	
	/**
	 * Empties both caches, since entries are never invalidated any other way; PlantsJTable.refresh
	 * calls this after reloading its rows.
	 */
	public void reset() {
		valueTexts.clear();
		valueToolTipTexts.clear();
	}
}
