/*
 * Extends Line with the moss material that belongs to a line: gametophytes, capsule batches and
 * spore batches. Each set starts empty, its getter returns the live set to be changed in place,
 * and its setter replaces the whole set.
 */
package velvitro.core.entity.biologicalentity.moss;

import java.util.HashSet;
import java.util.Set;

import velvitro.core.entity.line.Line;

public class MossLine extends Line {

	private Set<Gametophyte> gametophytes = new HashSet<Gametophyte>();
	private Set<CapsuleBatch> capsuleBatches = new HashSet<CapsuleBatch>();
	private Set<SporeBatch> sporeBatches = new HashSet<SporeBatch>();
	
	public Set<CapsuleBatch> getCapsuleBatches() {
		return capsuleBatches;
	}

	public void setCapsuleBatches(Set<CapsuleBatch> capsuleBatches) {
		this.capsuleBatches = capsuleBatches;
	}

	public Set<Gametophyte> getGametophytes() {
		return gametophytes;
	}

	public void setGametophytes(Set<Gametophyte> gametophytes) {
		this.gametophytes = gametophytes;
	}

	public Set<SporeBatch> getSporeBatches() {
		return sporeBatches;
	}

	public void setSporeBatches(Set<SporeBatch> sporeBatches) {
		this.sporeBatches = sporeBatches;
	}
	
}
