/*
 * Provides JPA data access for plant lines, plants, seed batches, transgenesis loci and phenotype
 * files, all through one container-managed EntityManager, so every method shares the caller's
 * persistence context and transaction. The three get...WithDefaultValuesAndConstraints methods
 * first ask coreDao to load constraints, then fill a new transient entity with configured default
 * strings, turning configuration errors into FunctionalException. The read methods use JPQL with
 * fetch joins to load whole object graphs in one query, or select only ids in identifier order.
 * The pattern searches return distinct plant lines ordered by name. Deleting a plant line removes
 * its plants and seed batches before the line itself, and updating a plant line first matches new
 * secondary names to stored ones so they keep their ids.
 */
package velvitro.plant.dao;

import gipse.core.exceptions.FunctionalException;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileManager;
import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.StringConstraint;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import velvitro.core.dao.ICoreDao;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;

@Repository
public class PlantModuleDao implements IPlantModuleDao {

    /**
     * Container-managed and shared by every method here; entities it returns stay managed only
     * while the surrounding persistence context is open.
     */
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private IConfigFileManager configFileManager;
    @Autowired
    private ICoreDao coreDao;
    
    
    /**
     * Bound as the ESCAPE character of every LIKE search except the harvest-date one. A caller
     * wanting a literal % or _ must prefix it with $: the pattern "A$_1%" matches identifiers that
     * start with "A_1" rather than treating _ as any single character.
     */
    private String escapeCharacter = "$";
    
    @Override
    public EntityManager getEntityManager() {
        // Gives callers the same persistence context this class uses, so their own queries see its
        // pending changes.
        return entityManager;
    }
    
    @Override
    public void flush() {
        // Writes pending persist, merge and remove operations to the database without committing,
        // so constraint errors surface here rather than at commit.
        entityManager.flush();
    }
    
    @Override
    public void clear() {
        // Detaches every managed entity: later changes to them are no longer tracked, and
        // collections not yet initialised cannot be loaded through them.
        entityManager.clear();
    }
    
    @Override
    public PlantLine getPlantLineWithDefaultValuesAndConstraints() throws FunctionalException {
        try {
            PlantLine plantLine = new PlantLine();
            coreDao.loadPlantLineConstraints();
            String key = "PlantLine.articleReference";
            StringConstraint stringConstraint = configFileManager.getStringConstraint(key);
            plantLine.setArticleReference(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "PlantLine.mtaDetails";
            stringConstraint = configFileManager.getStringConstraint(key);
            plantLine.setMtaDetails(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "PlantLine.name";
            stringConstraint = configFileManager.getStringConstraint(key);
            plantLine.setName(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "PlantLine.source";
            stringConstraint = configFileManager.getStringConstraint(key);
            plantLine.setSource(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "PlantLine.articleReferenceFile";
            FileConstraint fileConstraint = PlantLine.articleReferenceFileConstraint;
            // Both file fields and their names always start null here; no file default is read
            // from configuration.
            plantLine.setArticleReferenceFile(null);
            plantLine.setArticleReferenceFileName(null);
            key = "PlantLine.sourceFile";
            fileConstraint = PlantLine.sourceFileConstraint;
            plantLine.setSourceFile(null);
            plantLine.setSourceFileName(null);
           
            return plantLine;
        } catch (ConfigFileException e) {
            // Keeps the original message and cause, so callers handle only the functional
            // exception type.
            throw new FunctionalException(e.getMessage(), e);
        }
    }
    
    @Override
    public Plant getPlantWithDefaultValuesAndConstraints() throws FunctionalException {
        try {
            Plant plant = new Plant();
            coreDao.loadPlantConstraints();
            String key = "Plant.comment";
            StringConstraint stringConstraint = Plant.commentConstraint;
            plant.setComment(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "Plant.generation";
            stringConstraint = Plant.generationConstraint;
            plant.setGeneration(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "Plant.identifier";
            stringConstraint = Plant.identifierConstraint;
            plant.setIdentifier(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
                    
            return plant;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }
    
    @Override
    public SeedBatch getSeedBatchWithDefaultValuesAndConstraints() throws FunctionalException {
        try {
            SeedBatch seedBatch = new SeedBatch();
            coreDao.loadSeedBatchConstraints();
            String key = "SeedBatch.comment";
            StringConstraint stringConstraint = SeedBatch.commentConstraint;
            seedBatch.setComment(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "SeedBatch.generation";
            stringConstraint = SeedBatch.generationConstraint;
            seedBatch.setGeneration(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "SeedBatch.identifier";
            stringConstraint = SeedBatch.generationConstraint;
            seedBatch.setIdentifier(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "SeedBatch.quantity";
            stringConstraint = SeedBatch.quantityConstraint;
            seedBatch.setQuantity(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            key = "SeedBatch.storagePlace";
            stringConstraint = SeedBatch.storagePlaceConstraint;
            seedBatch.setStoragePlace(configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
                    
            return seedBatch;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }
     /**
     * Creates a plant.
     */
    @Override
    public void createPlant(Plant plant) {
        // The plant becomes managed at once; its row is written when the context flushes or the
        // transaction commits.
        entityManager.persist(plant);
    }
    
    /**
     * Gets a plant from its Id.
     */
    @Override
    public Plant getPlantById(Integer id) {
        // Fetch-joins genotypings, transgenesis loci, phenotyping and seed batches so the returned
        // plant's graph is loaded by this single query. Phenotyping uses an inner join, so a plant
        // with no phenotyping is not found and getSingleResult throws NoResultException.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select p from Plant p ");
        queryString.append("left join fetch p.genotypings g ");
        queryString.append("left join fetch g.person gp ");
        queryString.append("left join fetch g.mutation m ");
        queryString.append("left join fetch m.line l ");
        queryString.append("left join fetch p.transgenesisLoci tl ");
        queryString.append("left join fetch tl.transgenesisLocusSequencing tls ");
        queryString.append("left join fetch tls.person tlsp ");
        queryString.append("left join fetch tl.transgenesis t ");
        queryString.append("inner join fetch p.phenotyping ph ");
        queryString.append("left join fetch ph.phenotypeFiles phf ");
        queryString.append("left join fetch ph.person php ");
        queryString.append("left join fetch p.seedBatches sb ");
        queryString.append("where p.id =:id");
                
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);
        
        return (Plant) query.getSingleResult();
    }
    
    /**
     * Gets a plant from its Id, without its seed batches.
     */
    @Override
    public Plant getPlantByIdWithoutSeedBatches(Integer id) {
        // Same graph as getPlantById minus the seedBatches fetch join, so that collection is
        // loaded according to its mapping instead; the inner join on phenotyping still applies.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select p from Plant p ");
        queryString.append("left join fetch p.genotypings g ");
        queryString.append("left join fetch g.person gp ");
        queryString.append("left join fetch g.mutation m ");
        queryString.append("left join fetch m.line l ");
        queryString.append("left join fetch p.transgenesisLoci tl ");
        queryString.append("left join fetch tl.transgenesisLocusSequencing tls ");
        queryString.append("left join fetch tls.person tlsp ");
        queryString.append("left join fetch tl.transgenesis t ");
        queryString.append("inner join fetch p.phenotyping ph ");
        queryString.append("left join fetch ph.phenotypeFiles phf ");
        queryString.append("left join fetch ph.person php ");
        queryString.append("where p.id =:id");
                
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);
        
        return (Plant) query.getSingleResult();
    }
    
   
    /**
     * Gets the plant ids of a plant line.
     */
    @Override
    public List<Integer> getPlantIdsByPlantLineId(Integer id) {
        // Returns only ids, sorted by plant identifier; an unknown line id or a line without
        // plants gives an empty list.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select p.id from Plant p ");
        queryString.append("inner join p.plantLine pl ");
        queryString.append("where pl.id =:id ");
        queryString.append("order by p.identifier");
        
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);
        
        return query.getResultList();
    }

    /**
     * Creates a seed batch
     */
    @Override
    public void createSeedBatch(SeedBatch seedBatch) {
        entityManager.persist(seedBatch);
    }
    
    /**
     * Gets a seed batch from its Id.
     */
    @Override
    public SeedBatch getSeedBatchById(Integer id, boolean loadLightVersion) {
        // The light path uses find, which returns null for an unknown id and fetches nothing
        // extra. The full path throws NoResultException instead, and its inner joins to harvest,
        // phenotyping and germination mean a batch lacking any of them is also not found. For
        // example, a stored batch without a germination is returned by the light path but makes
        // the full path throw.
        if (loadLightVersion == true) {
            return entityManager.find(SeedBatch.class, id);
        } else {
            StringBuilder queryString = new StringBuilder();
            queryString.append("select sb from SeedBatch sb ");
            queryString.append("left join fetch sb.segregationProfilings sp ");
            queryString.append("left join fetch sp.person spp ");
            queryString.append("left join fetch sp.mutation m ");
            queryString.append("left join fetch m.line l ");
            queryString.append("inner join fetch sb.harvest h ");
            queryString.append("left join fetch h.person hp ");
            queryString.append("left join fetch sb.plant p ");
            queryString.append("inner join fetch sb.phenotyping ph ");
            queryString.append("left join fetch ph.phenotypeFiles phf ");
            queryString.append("left join fetch ph.person php ");
            queryString.append("inner join fetch sb.germination g ");
            queryString.append("left join fetch g.person gp ");
            queryString.append("left join fetch sb.descentType dt ");
            queryString.append("where sb.id =:id");
        
            Query query = entityManager.createQuery(queryString.toString());
            query.setParameter("id", id);
        
            return (SeedBatch) query.getSingleResult();
        }
    }
    
    /**
     * Gets the seed batch ids of a plant line.
     */
    @Override
    public List<Integer> getSeedBatchIdsByPlantLineId(Integer id) {
        // Ids only, sorted by seed batch identifier; empty when the line has no batches.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select sb.id from SeedBatch sb ");
        queryString.append("inner join sb.plantLine pl ");
        queryString.append("where pl.id =:id ");
        queryString.append("order by sb.identifier");
        
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);
        
        return query.getResultList();
    }
    
    @Override
    public TransgenesisLocus getTransgenesisLocusById(Integer id) {
        // Returns null when no locus has this id.
        return entityManager.find(TransgenesisLocus.class, id);
    }
    
    @Override
    public List<Line> getPlantLinesBySeedBatchId(String seedBatchIdPattern ) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct pl from PlantLine pl ");
        queryString.append("left join fetch pl.lineSecondaryNames lsn ");
        queryString.append("left join fetch pl.specie s ");
        queryString.append("left join fetch pl.mutations m ");
        queryString.append("left join pl.seedBatches sb ");
        queryString.append("where str(sb.id) like :seedBatchIdPattern escape :escapeCharacter ");
        queryString.append("order by pl.name");
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("seedBatchIdPattern", seedBatchIdPattern);
        query.setParameter("escapeCharacter", escapeCharacter);
        return (List<Line>) query.getResultList();
    }
    
    @Override
    public List<Line> getPlantLinesBySeedBatchIdentifier(String seedBatchIdentifierPattern ) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct pl from PlantLine pl ");
        queryString.append("left join fetch pl.lineSecondaryNames lsn ");
        queryString.append("left join fetch pl.specie s ");
        queryString.append("left join fetch pl.mutations m ");
        queryString.append("left join pl.seedBatches sb ");
        queryString.append("where sb.identifier like :seedBatchIdentifierPattern escape :escapeCharacter ");
        queryString.append("order by pl.name");
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("seedBatchIdentifierPattern", seedBatchIdentifierPattern);
        query.setParameter("escapeCharacter", escapeCharacter);
        return (List<Line>) query.getResultList();
    }
    
    @Override
    public List<Line> getPlantLinesByPlantPhenotype(String plantPhenotypePattern ) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct pl from PlantLine pl ");
        queryString.append("left join fetch pl.lineSecondaryNames lsn ");
        queryString.append("left join fetch pl.specie s ");
        queryString.append("left join fetch pl.mutations m ");
        queryString.append("left join pl.plants p ");
        queryString.append("where p.phenotyping.phenotype like :plantPhenotypePattern escape :escapeCharacter ");
        queryString.append("order by pl.name");
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("plantPhenotypePattern", plantPhenotypePattern);
        query.setParameter("escapeCharacter", escapeCharacter);
        return (List<Line>) query.getResultList();
    }
    
    @Override
    public List<Line> getPlantLinesBySeedBatchPhenotype(String seedBatchPhenotypePattern ) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct pl from PlantLine pl ");
        queryString.append("left join fetch pl.lineSecondaryNames lsn ");
        queryString.append("left join fetch pl.specie s ");
        queryString.append("left join fetch pl.mutations m ");
        queryString.append("left join pl.seedBatches sb ");
        queryString.append("where sb.phenotyping.phenotype like :seedBatchPhenotypePattern escape :escapeCharacter ");
        queryString.append("order by pl.name");
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("seedBatchPhenotypePattern", seedBatchPhenotypePattern);
        query.setParameter("escapeCharacter", escapeCharacter);
        return (List<Line>) query.getResultList();
    }
    
    @Override
    public List<Line> getPlantLinesBySeedBatchHarvestDate(Date seedBatchHarvestDate ) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct pl from PlantLine pl ");
        queryString.append("left join fetch pl.lineSecondaryNames lsn ");
        queryString.append("left join fetch pl.specie s ");
        queryString.append("left join fetch pl.mutations m ");
        queryString.append("left join pl.seedBatches sb ");
        queryString.append("where sb.harvest.date like :seedBatchHarvestDate ");
        queryString.append("order by pl.name");
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("seedBatchHarvestDate", seedBatchHarvestDate);

        return (List<Line>) query.getResultList();
    }
    
    @Override
    public List<SeedBatch> getSeedBatchesByPlantLineId(Integer id) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select sb from SeedBatch sb ");
        queryString.append("inner join sb.plantLine pl ");
        queryString.append("where pl.id =:id ");
        queryString.append("order by sb.identifier");
        
        Query query = entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);
        
        return query.getResultList();
    }
    
    @Override
    public List<Line> getAllPlantLines() {
        StringBuilder queryString = new StringBuilder();
        queryString.append("select pl from PlantLine pl ");
        queryString.append("order by pl.name");
        
        Query query = entityManager.createQuery(queryString.toString());
        
        return (List<Line>) query.getResultList(); 
    }
    
    /**
     * Deletes a seed batch.
     */
    @Override
    public void delete(SeedBatch seedBatch) {
        // remove needs a managed entity; a detached one makes JPA throw IllegalArgumentException,
        // so callers should pass an instance loaded in the current context or returned by merge.
        entityManager.remove(seedBatch);
    }
    
    @Override
    public void delete(TransgenesisLocus transgenesisLocus) {
        entityManager.remove(transgenesisLocus);
    }
    
    /**
     * Deletes a plant.
     */
    @Override
    public void delete(Plant plant) {
        entityManager.remove(plant);
    }
    
    /**
     * Deletes a plant line.
     */
    @Override
    public void delete(PlantLine plantLine) {
        // The plants and seed batches are removed one at a time before the line, so their removals
        // are queued ahead of the line's. Only the entities are removed, not the collections being
        // iterated, so the iteration is not disturbed. Both getPlants and getSeedBatches must
        // return non-null collections.
        Iterator<Plant> plantIterator = plantLine.getPlants().iterator();
        while (plantIterator.hasNext()) {
            Plant plant = plantIterator.next();
            delete(plant);
        }
        Iterator<SeedBatch> seedBatchIterator = plantLine.getSeedBatches().iterator();
        while (seedBatchIterator.hasNext()) {
            SeedBatch seedBatch = seedBatchIterator.next();
            delete(seedBatch);
        }
        // The line itself is removed through coreDao, after all of its children.
        coreDao.delete(plantLine);
    }
    
    /**
     * Updates a seed batch.
     */
    @Override
    public SeedBatch update(SeedBatch seedBatch) {
        // merge copies the state onto a managed instance and returns it; the argument stays
        // detached, so callers must keep using the returned value.
        return entityManager.merge(seedBatch);
    }
    
    /**
     * Updates a plant.
     */
    @Override
    public Plant update(Plant plant) {
        // As with seed batches, only the returned plant is managed after this call.
        return entityManager.merge(plant);
    }
    
    /**
     * Updates a plant line.
     */
    @Override
    public PlantLine update(PlantLine plantLine) {
        // The stored line is loaded to compare secondary names; an id with no row makes find
        // return null and the next line fails, so the line must already exist.
        PlantLine plantLineInDB = entityManager.find(PlantLine.class, plantLine.getId());
        Iterator<LineSecondaryName> lsnInDBIterator = plantLineInDB.getLineSecondaryNames().iterator();
        
        // New secondary names matching a stored one by name reuse its id
        while (lsnInDBIterator.hasNext()) {
            LineSecondaryName lineSecondaryNameInDB = lsnInDBIterator.next();
            // For each stored name, only incoming entries without an id are checked, and the first
            // whose name equals it takes its id; break stops the scan, so each stored id goes to
            // at most one entry. Example: stored {5, "Col-0"} with incoming {null, "Col-0"} twice
            // gives the first entry id 5, while the second keeps a null id. Every new entry must
            // have a non-null name.
            Iterator<LineSecondaryName> lsnIterator = plantLine.getLineSecondaryNames().iterator();
            while (lsnIterator.hasNext()) {
                LineSecondaryName lineSecondaryName = lsnIterator.next();
                if (lineSecondaryName.getId() == null) {
                    if (lineSecondaryName.getName().equals(lineSecondaryNameInDB.getName())) {
                        lineSecondaryName.setId(lineSecondaryNameInDB.getId());
                        break;
                    }
                }
            }
        }
        // Because matched entries now carry stored ids, merge updates those rows rather than
        // inserting second copies of the same names; the stored line was loaded into this context
        // by find, so merge copies the incoming state onto it.
        PlantLine plantLineMerged = entityManager.merge(plantLine);
        return plantLineMerged;
    }
    
    /**
     * Gets a phenotype file from its Id.
     */
    @Override
    public PhenotypeFile getPhenotypeFileById(Integer id) {
       // Returns null when no phenotype file has this id.
       return entityManager.find(PhenotypeFile.class, id);
    }

    /**
     * Deletes a phenotype file.
     */
    @Override
    public void delete(PhenotypeFile phenotypeFile) {
        // Like the other deletes, this needs a managed phenotype file.
        entityManager.remove(phenotypeFile);
    }
    /**
     * Creates a phenotype file.
     */
    @Override
    public void createPhenotypeFile(PhenotypeFile phenotypeFile) {
        // The file becomes managed and is written at the next flush or commit.
        entityManager.persist(phenotypeFile);
    }
}
