/*
 * Renders a cell holding a map from each Transgenesis to its insertion loci as centered HTML that
 * shows how many insertions each transgenesis has. The tooltip details the sequencing behind every
 * locus. Both strings are computed the first time a given map is seen, cached by that map and
 * reused until reset clears them. In the full listing and in the tooltip, an entry with no loci
 * produces no line.
 */
package velvitro.plant.gui.editor.tables.plants;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.entity.line.Transgenesis;

public class NbOfInsertionsRenderer extends DefaultTableCellRenderer {

	/**
	 * Caches keyed by the cell's map itself; map equality compares mappings, so another map with
	 * the same contents reuses the stored strings.
	 */
	private Map<Map<Transgenesis,List<TransgenesisLocus>>, String> valueTexts = new HashMap<Map<Transgenesis,List<TransgenesisLocus>>, String>();
	private Map<Map<Transgenesis,List<TransgenesisLocus>>, String> valueToolTipTexts = new HashMap<Map<Transgenesis,List<TransgenesisLocus>>, String>();
	
	public NbOfInsertionsRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
	
	@Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        
        @SuppressWarnings("unchecked")
		Map<Transgenesis,List<TransgenesisLocus>> transgenesisLocusMap = (Map<Transgenesis,List<TransgenesisLocus>>)value;
        
        if (!valueTexts.containsKey(transgenesisLocusMap)) {
        
	        StringBuilder valueTextSb = new StringBuilder();
	        valueTextSb.append("<html>");
	        
	    	Set<Entry<Transgenesis,List<TransgenesisLocus>>> entrySet = transgenesisLocusMap.entrySet();
	    	
	    	// Every key is a Transgenesis, so all lines share this one green.
	    	String color = "rgb(0,204,102)";
			// With more than three entries, only the first and last in map iteration order are
			// shown, around a count of size minus two; for example, six entries give the first,
			// "(4 other mutations...)" and the last. The whole summary depends on the first entry:
			// if its locus list is empty the cell text stays empty. The last entry is printed even
			// when its own list is empty, as "= 0".
			if (transgenesisLocusMap.size() > 3) {
				Entry<Transgenesis, List<TransgenesisLocus>> entry = entrySet.iterator().next();
				Transgenesis mutation = entry.getKey();
				List<TransgenesisLocus> transgenesisLocuses = entry.getValue();
	        	
	        	if (!transgenesisLocuses.isEmpty()) {
					valueTextSb.append("<p><font color=\"").append(color).append("\">").append(mutation.getDesignation());
					valueTextSb.append("&nbsp;=&nbsp;").append(transgenesisLocuses.size()).append("</font></p>");
				
					valueTextSb.append("<p>(").append(transgenesisLocusMap.size()-2).append(" other mutations...)</p>");
	        	
					// keep the last entry of the map
					for (Entry<Transgenesis, List<TransgenesisLocus>> lastEntry : entrySet) {
						mutation = lastEntry.getKey();
			        	transgenesisLocuses = lastEntry.getValue();
					}
	        	
					valueTextSb.append("<p><font color=\"").append(color).append("\">").append(mutation.getDesignation());
					valueTextSb.append("&nbsp;=&nbsp;").append(transgenesisLocuses.size()).append("</font></p>");
	        	}
			}
	        else {
	        	// Three or fewer entries are listed in map iteration order as one line per
	        	// transgenesis with its locus count, such as "designation = 2".
	        	for (Entry<Transgenesis, List<TransgenesisLocus>> entry : transgenesisLocusMap.entrySet()) {
					Transgenesis mutation = entry.getKey();
					List<TransgenesisLocus> transgenesisLocuses = entry.getValue();
		        	
		        	if (!transgenesisLocuses.isEmpty()) {
		        		valueTextSb.append("<p><font color=\"").append(color).append("\">").append(mutation.getDesignation());
		        		valueTextSb.append("&nbsp;=&nbsp;").append(transgenesisLocuses.size()).append("</font></p>");
		        	}
				}
	        }
	        
	        valueTextSb.append("</html>");
	
	        valueTexts.put(transgenesisLocusMap, valueTextSb.toString());
	        
	        StringBuilder valueToolTipTextSb = new StringBuilder();
	        valueToolTipTextSb.append("<html><table border=\"0\" cellspacing=\"0\">");

        	// The tooltip covers every entry whatever the count: a green header row spanning four
        	// columns for each transgenesis, then one cell per locus.
        	for (Entry<Transgenesis, List<TransgenesisLocus>> entry : transgenesisLocusMap.entrySet()) {
				Transgenesis mutation = entry.getKey();
				List<TransgenesisLocus> transgenesisLocuses = entry.getValue();
				
				if (!transgenesisLocuses.isEmpty()) {
					
					valueToolTipTextSb.append("<tr style=\"background-color:rgb(153,255,153);\"><td colspan=\"4\"><b>Insertions for ").append(mutation.getDesignation()).append("</b></td></tr>");
					valueToolTipTextSb.append("<tr>");
					
					int nbOfCol = 0;
					for (TransgenesisLocus transgenesisLocus : transgenesisLocuses) {
						// Each locus must return a non-null sequencing object here, because its
						// fields are read directly.
						TransgenesisLocusSequencing insertionLocusSequencing = transgenesisLocus.getTransgenesisLocusSequencing();
						
						valueToolTipTextSb.append("<td>");
						// Sequences longer than five characters are cut to their first four plus
						// "..."; a seven-letter sequence shows four letters then "...". Lengths
						// one to five appear whole, and a null or empty sequence leaves the label
						// blank.
						if (insertionLocusSequencing.getSequence() != null && insertionLocusSequencing.getSequence().length() > 5)
							valueToolTipTextSb.append("<b>Sequence :</b> ").append(insertionLocusSequencing.getSequence().substring(0, 4)).append("...");
						else if (insertionLocusSequencing.getSequence() != null && !insertionLocusSequencing.getSequence().isEmpty())
							valueToolTipTextSb.append("<b>Sequence :</b> ").append(insertionLocusSequencing.getSequence());
						else
							valueToolTipTextSb.append("<b>Sequence :</b> ").append("");
						
						valueToolTipTextSb.append("<br/><b>Realized by :</b> ");
						valueToolTipTextSb.append(insertionLocusSequencing.getPerson() != null ? insertionLocusSequencing.getPerson() : "");
						
						valueToolTipTextSb.append("<br/><b>File :</b> ");
						// The file name is shown only when a sequence file is attached.
						valueToolTipTextSb.append(insertionLocusSequencing.getSequenceFile() != null ? insertionLocusSequencing.getSequenceFileName() : "");
						
						valueToolTipTextSb.append("<br/><b>Notebook :</b> ");
						valueToolTipTextSb.append(insertionLocusSequencing.getLaboratoryNotebookReference() != null ? insertionLocusSequencing.getLaboratoryNotebookReference() : "");
						valueToolTipTextSb.append("<br/>");
						valueToolTipTextSb.append("</td>");
						
						// on ne met que 4 colonnes par ligne
						if (nbOfCol++ == 3) {
							valueToolTipTextSb.append("</tr><tr>");
							nbOfCol = 0;
						}
						
					}
					valueToolTipTextSb.append("</tr>");
				}
			}
	        
	        valueToolTipTextSb.append("</table></html>");
	
	        valueToolTipTexts.put(transgenesisLocusMap, valueToolTipTextSb.toString());
        }
        
        // Cached strings are applied on every call because the single component is reused for
        // every cell.
        setText(valueTexts.get(transgenesisLocusMap));
        setToolTipText(valueToolTipTexts.get(transgenesisLocusMap));
		
		if (isSelected)
            setBackground(new Color(204, 255, 255));
        else
            setBackground(Color.WHITE);
        
        return this;
    }
	
	/**
	 * Clears both caches so the next paint rebuilds the strings from current data;
	 * PlantsJTable.refresh calls this.
	 */
	public void reset() {
		valueTexts.clear();
		valueToolTipTexts.clear();
	}
}
