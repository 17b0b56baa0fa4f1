package velvitro.plant.gui.editor.familytree;

import edu.uci.ics.jung.graph.Forest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.Factory;

import velvitro.core.entity.line.Line;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Builds a forest rooted at the selected line, with edges pointing from each line to its parents.
 * A line that occurs several times gets numbered labels, so each occurrence is its own vertex.
 */
public class TreeLayoutLine {

	private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
	private Map<String, Integer> lineIncrementsByLineNameMap;
	private Map<String, Line> linesByLineLabelMap;

	/**
	 * Gives sequential edge ids from 0, unique within one instance.
	 */
	Factory<Integer> edgeFactory = new Factory<Integer>() {

		int i = 0;

		public Integer create() {
			return i++;
		}
	};

	/**
	 * Creates a new instance of TreeLayoutLine
	 */
	public TreeLayoutLine() {
		lineIncrementsByLineNameMap = new HashMap<String, Integer>();
		linesByLineLabelMap = new HashMap<String, Line>();
	}

	public Forest<String, Integer> createTree(Forest<String, Integer> graph, Line line) {
		// We retrieve the whole line and with all the parents for that line
		line = coreService.getLineByIdWithParents(line.getId());

		//Add the value of the node
		graph.addVertex(line.getName());
		linesByLineLabelMap.put(line.getName(), line);
		System.out.println("Vertex : " + line.getName());
		//Add all parents
		addParents(graph, line);

		return graph;
	}

	private void addParents(Forest<String, Integer> graph, Line line) {
		Set<Line> parentLines = coreService.getParentLinesFirstGeneration(line);
		for (Line parentLine : parentLines) {
			StringBuilder lineLabel = new StringBuilder(line.getName());
			StringBuilder parentLineLabel = new StringBuilder(parentLine.getName());
			Integer parentLineIncrement = 0;

			// A repeated parent name gets the next number, so the second occurrence of "P" is "P
			// (1)" and the third is "P (2)".
			if (lineIncrementsByLineNameMap.containsKey(parentLine.getName())) {
				parentLineIncrement = lineIncrementsByLineNameMap.get(parentLine.getName()) + 1;
				lineIncrementsByLineNameMap.put(parentLine.getName(), parentLineIncrement);
				parentLineLabel.append(" (").append(parentLineIncrement).append(")");
			}
			// The map always holds the last number used for each name; 0 means the plain label.
			lineIncrementsByLineNameMap.put(parentLine.getName(), parentLineIncrement);

			linesByLineLabelMap.put(parentLineLabel.toString(), parentLine);

			// We check if the line is in lineIncrementsByLineNameMap with an increment != 0
			// This is the case when a line has several cross breedings
			// In such a case, we take a look in the map to find out if there
			// is an increment

			if (lineIncrementsByLineNameMap.containsKey(line.getName())
					&& lineIncrementsByLineNameMap.get(line.getName()) != 0) {
				// Uses the child's current number so the edge attaches to the numbered vertex just
				// created for it.
				lineLabel.append(" (").append(lineIncrementsByLineNameMap.get(line.getName())).append(")");
			}

			graph.addEdge(edgeFactory.create(), lineLabel.toString(), parentLineLabel.toString());

			System.out.println(lineLabel.toString() + " -> " + parentLineLabel.toString());

			// Depth-first: the whole ancestry of one parent is added before the next parent, which
			// decides the numbering order.
			addParents(graph, parentLine);
		}
	}

	public Map<String, Line> getLinesByLabelMap() {
		return linesByLineLabelMap;
	}
}
