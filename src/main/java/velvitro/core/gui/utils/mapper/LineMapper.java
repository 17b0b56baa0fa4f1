/*
 * Builds a new PlantLine entity from a LineBeanLight and a list of MutationBeanLight beans. Each
 * mutation object comes from plantService for its mutation type, is filled from its bean and is
 * linked to the line in both directions; transgenesis mutations also get a strain and an optional
 * resistance.
 */
package velvitro.core.gui.utils.mapper;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.gui.bean.LineBeanLight;
import velvitro.core.gui.bean.MutationBeanLight;
import velvitro.plant.service.IPlantService;

@Component
public class LineMapper {
	
	@Autowired
	private IPlantService plantService;

	public PlantLine getLine(LineBeanLight lineBeanLight, List<MutationBeanLight> mutationBeanLights) {
		PlantLine line = new PlantLine(lineBeanLight.getName(), lineBeanLight.getPerson());
		// The record date is the time of this call, not a value taken from the bean.
		Date date = new Date();
		line.setRecordDate(date);
		// Ecotypes are added first then second, and a null slot is skipped, so a line ends with
		// zero, one or two ecotypes.
		Ecotype ecotype1 = lineBeanLight.getEcotype1();
		if (ecotype1 != null) {
			line.addEcotype(ecotype1);
		}
		Ecotype ecotype2 = lineBeanLight.getEcotype2();
		if (ecotype2 != null) {
			line.addEcotype(ecotype2);
		}
		line.setSpecie(lineBeanLight.getSpecie());
		line.setSource(lineBeanLight.getSource());
		line.setMta(lineBeanLight.getMta());
		line.setArticleReference(lineBeanLight.getArticleReference());

		// An empty mutation list gives a line with no mutations.
		for (MutationBeanLight mutationBeanLight : mutationBeanLights) {
			Mutation mutation = this.plantService.getMutation(mutationBeanLight.getMutationType());
			mutation.setDesignation(mutationBeanLight.getDesignation());
			mutation.setDescription(mutationBeanLight.getDescription());
			mutation.setGeneName(mutationBeanLight.getGeneName());
			mutation.setMutationMethod(mutationBeanLight.getMutationMethod());

			// The cast needs plantService to return a Transgenesis for TRANSGENESIS, or a
			// ClassCastException is thrown; a null mutation type that reaches this equals call
			// throws NullPointerException.
			if (mutationBeanLight.getMutationType().equals(MutationType.TRANSGENESIS)) {
				Transgenesis transgenesis = (Transgenesis) mutation;
				transgenesis.setStrain(mutationBeanLight.getStrain());
				// A null resistance is skipped, so the transgenesis may end with no resistance.
				if (mutationBeanLight.getResistance() != null) {
					transgenesis.addResistance(mutationBeanLight.getResistance());
				}
			}

			// Both sides are set so the line's mutations and each mutation's line point at each
			// other.
			line.addMutation(mutation);
			mutation.setLine(line);
		}
		return line;
	}

}
