package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.comparator.LineByNameComparator;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutagenesis;
import velvitro.core.service.ICoreService;
import velvitro.plant.dao.IPlantModuleDao;

/**
 * Every transactional method rolls back on any Exception. A checked FunctionalException therefore
 * also undoes the writes made earlier in the same call, where Spring's default would commit them.
 */
@Service
public class PlantService implements IPlantService
{

    /**
     * Service
     */
    @Autowired private ICoreService  coreService;

    /**
     * DAO
     */
    @Autowired private IPlantModuleDao plantModuleDao;

    /**
     * Combines the plant and seed batch criteria that are given; a null criterion is skipped. With
     * every criterion null, no query runs and an empty list comes back. Once the combined result
     * is empty, it is returned without querying the remaining criteria.
     */
    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Line> getPlantLinesByPlantLineCriteria( final String plantPhenotypePattern, final String seedBatchIdPattern, final String seedBatchIdentifierPattern,
                    final String seedBatchPhenotypePattern, final Date seedBatchHarvestDate )
    {
        final List<Line> linesThatMatchCriteria = new ArrayList<Line>();
        List<Line> retrievedLines = null;

        if( plantPhenotypePattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesByPlantPhenotype( plantPhenotypePattern );
            if( retrievedLines.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
        }

        if( seedBatchIdPattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchId( seedBatchIdPattern );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        if( seedBatchIdentifierPattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchIdentifier( seedBatchIdentifierPattern );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );

            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        if( seedBatchPhenotypePattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchPhenotype( seedBatchPhenotypePattern );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );

            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        if( seedBatchHarvestDate != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchHarvestDate( seedBatchHarvestDate );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );

            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        Collections.sort( linesThatMatchCriteria, new LineByNameComparator() );

        return linesThatMatchCriteria;
    }

    /**
     * Applies the line criteria, then the plant and seed batch criteria, then the experiment
     * criteria, merging each result with intersectTwoLinesList. A group whose fields are all null
     * is skipped. With none given, the result is an empty list, not every line.
     */
    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Line> getPlantLinesByCriteria( final String lineOrMutationPattern, final String lineNamePattern, final String lineSecondaryNamePattern, final String lineSourcePattern,
                    final String lineArticleReferencePattern, final Integer lineSpecieId, final Integer lineEcotypeId, final Integer linePersonId,
                    final Integer mutationMethodId, final String mutationDesignationPattern, final String mutationGeneNamePattern, final String mutationDescriptionPattern,
                    final Integer mutationOrganismClassId, final Integer mutationResistanceId, final String plantPhenotypePattern, final String seedBatchIdPattern,
                    final String seedBatchIdentifierPattern, final String seedBatchPhenotypePattern, final Date seedBatchHarvestDate, final Person experimentPerson,
                    final List<String> experimentTypes, String parentLineNamePattern )
    {
        final List<Line> linesThatMatchCriteria = new ArrayList<Line>();
        List<Line> retrievedLines = null;

        // 1o check the lines criteria
        if( lineOrMutationPattern != null || lineNamePattern != null || lineSecondaryNamePattern != null || lineSourcePattern != null || lineArticleReferencePattern != null
                        || lineSpecieId != null || lineEcotypeId != null || linePersonId != null || mutationDesignationPattern != null || mutationMethodId != null
                        || mutationGeneNamePattern != null || mutationDescriptionPattern != null || mutationOrganismClassId != null || mutationResistanceId != null || parentLineNamePattern != null )
        {
            retrievedLines = coreService.getLinesByCriteria( lineOrMutationPattern, lineNamePattern, lineSecondaryNamePattern, lineSourcePattern, lineArticleReferencePattern,
                            lineSpecieId, lineEcotypeId, linePersonId, mutationMethodId, mutationDesignationPattern, mutationGeneNamePattern, mutationDescriptionPattern,
                            mutationOrganismClassId, mutationResistanceId, parentLineNamePattern );
            if( retrievedLines.isEmpty() )
            {
                // The empty list from coreService is returned as it is, and the later groups are
                // never queried.
                return retrievedLines;
            }
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
        }

        // 2o check the plantlines criteria
        if( plantPhenotypePattern != null || seedBatchIdPattern != null || seedBatchIdentifierPattern != null || seedBatchPhenotypePattern != null || seedBatchHarvestDate != null )
        {
            // Called through this, so the Spring proxy is bypassed and the call runs inside this
            // method's transaction.
            retrievedLines = this.getPlantLinesByPlantLineCriteria( plantPhenotypePattern, seedBatchIdPattern, seedBatchIdentifierPattern, seedBatchPhenotypePattern, seedBatchHarvestDate );
            if( retrievedLines.isEmpty() )
            {
                return retrievedLines;
            }
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
        }

        // 3o check the experimentation criteria
        if( experimentPerson != null && experimentTypes != null && !experimentTypes.isEmpty() )
        {
            // Copied into a new list, so the merge gets a List whatever collection type the core
            // service returns.
            retrievedLines = new ArrayList<Line>();
            retrievedLines.addAll( coreService.getLinesByExperimentTypesAndExperimentPerson( experimentPerson, experimentTypes ) );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
        }

        Collections.sort( linesThatMatchCriteria, new LineByNameComparator() );

        return linesThatMatchCriteria;
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Integer> getPlantIdsByPlantLineId( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getPlantIdsByPlantLineId( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public Plant getPlantById( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getPlantById( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public SeedBatch getSeedBatchById( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getSeedBatchById( id, false );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Integer> getSeedBatchIdsByPlantLineId( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getSeedBatchIdsByPlantLineId( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public TransgenesisLocus getTransgenesisLocusById( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getTransgenesisLocusById( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Line> getAllPlantLines()
    {
        return plantModuleDao.getAllPlantLines();
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<SeedBatch> getSeedBatchesByPlantLineId( final Integer id )
    {
        return plantModuleDao.getSeedBatchesByPlantLineId( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class )
    public void createSeedBatch( final SeedBatch seedBatch ) throws FunctionalException
    {
        plantModuleDao.createSeedBatch( seedBatch );
    }

    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( SeedBatch seedBatch, final boolean validateBeforeDeletion ) throws FunctionalException
    {
        // Reloaded by id: only the caller's id is used, and validation and deletion see the stored
        // state.
        seedBatch = plantModuleDao.getSeedBatchById( seedBatch.getId(), false );

        // Callers that have already validated pass false, as delete(Plant, true) does after
        // checking all its seed batches.
        if( validateBeforeDeletion )
        {
            this.validateSeedBatchesToAllowTheirDeletion( seedBatch );
        }
        plantModuleDao.delete( seedBatch );
    }

    /**
     * Returns quietly when no crossing (male or female) and no mutagenesis uses the seed batch.
     * Otherwise it throws FunctionalException with an HTML list of the generated line names,
     * female crossings first, then male, then mutagenesis.
     */
    private void validateSeedBatchesToAllowTheirDeletion( final SeedBatch seedBatch ) throws FunctionalException
    {
        // 1o- check if the seedbatch is used to create a line (crossing or mutagenesis)
        List<Crossing> maleCrossings = coreService.getCrossingsByMaleBiologicalEntity( seedBatch );
        List<Crossing> femaleCrossings = coreService.getCrossingsByFemaleBiologicalEntity( seedBatch );
        List<Mutagenesis> mutagenesises = coreService.getMutagenisesByBiologicalEntity( seedBatch );

        StringBuilder sb = new StringBuilder();
        if( maleCrossings.isEmpty() && femaleCrossings.isEmpty() && mutagenesises.isEmpty() )
        {
            return;
        }
        sb.append( "<p>--> The seedbatch <b>" );
        sb.append( seedBatch.getIdentifier() );
        sb.append( "</b> cannot be deleted because it is used to generate lines by crossing and/or by mutagenesis :</p>" );
        sb.append( "<ul>" );
        if( !femaleCrossings.isEmpty() )
        {
            sb.append( "<li>Line(s) generated by crossing (female seed batch) : <ul>" );
            for( Crossing crossing : femaleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul></li>" );
        }
        if( !maleCrossings.isEmpty() )
        {
            sb.append( "<li>Line(s) generated by crossing (male seed batch) : <ul>" );
            for( Crossing crossing : maleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul></li>" );
        }
        if( !mutagenesises.isEmpty() )
        {
            sb.append( "<li>Line(s) generated by mutagenesis : <ul>" );
            for( Mutagenesis mutagenesis : mutagenesises )
            {
                Line generatedLine = mutagenesis.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul></li>" );
        }
        sb.append( "</ul>" );

        throw new FunctionalException( sb.toString() );
    }

    /**
     * Applies the seed batch changes first, then the file deletions, then the additions. The
     * returned attached seed batch and the caller's object end up with the same files.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public SeedBatch update( SeedBatch seedBatch, final Set<PhenotypeFile> phenotypeFilesToAdd, final Set<PhenotypeFile> phenotypeFilesToDelete ) throws FunctionalException
    {
        PhenotypeFile attachedPhenotypeFile;
        // 1o- update (modify / delete /insert) the seedbatch
        final SeedBatch attachedSeedBatch = plantModuleDao.update( seedBatch );

        // 2o delete the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToDelete )
        {
            for( PhenotypeFile pf: attachedSeedBatch.getPhenotyping().getPhenotypeFiles() )
            {
                // Matching is by id because the caller's file and the one in the attached
                // collection may be separate instances. A file with no match is deleted nowhere,
                // but it is still removed from the caller's copy below.
                if( pf.getId().equals( phenotypeFile.getId() ) )
                {
                    attachedPhenotypeFile = pf;
                    // The file leaves the attached collection before it is deleted, so the seed
                    // batch no longer refers to the removed row.
                    attachedSeedBatch.getPhenotyping().getPhenotypeFiles().remove( attachedPhenotypeFile );
                    plantModuleDao.delete( attachedPhenotypeFile );
                    // Leaving the loop right after the removal is required. Going on iterating the
                    // changed collection would throw ConcurrentModificationException on the usual
                    // fail-fast collections.
                    break;
                }
            }
            // Flushes after each file, so its delete reaches the database before the next one and
            // before the inserts of step 3.
            coreService.flush();  // Very important !!
            // Mirrors the change on the caller's object, so it matches what was persisted.
            seedBatch.getPhenotyping().getPhenotypeFiles().remove( phenotypeFile );
        }

        // 3o insert the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToAdd )
        {
            plantModuleDao.createPhenotypeFile( phenotypeFile );
            attachedSeedBatch.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
            // Added to both the attached and the caller's collections, keeping them in step.
            seedBatch.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
        }

        return attachedSeedBatch;
    }

    /**
     * Same order and id matching as the seed batch update: plant first, then file deletions, then
     * additions.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public Plant update( Plant plant, final Set<PhenotypeFile> phenotypeFilesToAdd, final Set<PhenotypeFile> phenotypeFilesToDelete ) throws FunctionalException
    {
        PhenotypeFile attachedPhenotypeFile;
        // 1o- update (modify / delete /insert) the plant
        final Plant attachedPlant = plantModuleDao.update( plant );

        // 2o delete the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToDelete )
        {
            for( PhenotypeFile pf: attachedPlant.getPhenotyping().getPhenotypeFiles() )
            {
                // Id match, because the caller's instance may differ from the attached one.
                if( pf.getId().equals( phenotypeFile.getId() ) )
                {
                    attachedPhenotypeFile = pf;
                    attachedPlant.getPhenotyping().getPhenotypeFiles().remove( attachedPhenotypeFile );
                    plantModuleDao.delete( attachedPhenotypeFile );
                    break;
                }
            }
            // Flushes each delete before the next one and before the inserts below.
            coreService.flush();  // Very important !!
            // Keeps the caller's plant in line with what was persisted.
            plant.getPhenotyping().getPhenotypeFiles().remove( phenotypeFile );
        }

        // 3o insert the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToAdd )
        {
            plantModuleDao.createPhenotypeFile( phenotypeFile );
            attachedPlant.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
            plant.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
        }

        return attachedPlant;
    }

    @Override
    @Transactional( rollbackFor = Exception.class )
    public PlantLine update( final PlantLine plantLine, final Set<LineSecondaryName> lineSecondaryNamesToAdd, final Set<LineSecondaryName> lineSecondaryNamesToDelete, final Set<MTAFile> mtaFilesToAdd,
                    final Set<MTAFile> mtaFilesToDelete ) throws FunctionalException
    {
        LineSecondaryName attachedLineSecondaryName; MTAFile attachedMTAFile;

        // 1o- check the unicity of the linesecondaryname for the line
        final Set<LineSecondaryName> lineSecondaryNamesToCheck = new HashSet<LineSecondaryName>();

        // A. get the former synonyms
        lineSecondaryNamesToCheck.addAll( plantLine.getLineSecondaryNames() );

        // B. add new synonyms
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToAdd )
        {
            lineSecondaryNamesToCheck.add( lineSecondaryName );
        }

        // C. remove former synonyms
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToDelete )
        {
            lineSecondaryNamesToCheck.remove( lineSecondaryName );
        }

        // The check runs on the set the line will end up with (current names, plus additions,
        // minus deletions), and it runs before any write. Removal from this set relies on
        // LineSecondaryName equality, whereas step 3 matches names by id.
        coreService.checkUnicityLineSecondaryNames( lineSecondaryNamesToCheck );

        // 2o- update the plantline itself
        final PlantLine attachedPlantLine = plantModuleDao.update( plantLine );

        // 3o delete the linesecondarynames as needed
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToDelete )
        {
            for( final LineSecondaryName name: attachedPlantLine.getLineSecondaryNames() )
            {
                // Id match, because the caller's name may be a separate instance from the attached
                // one.
                if( name.getId().equals( lineSecondaryName.getId() ) )
                {
                    attachedLineSecondaryName = name;
                    attachedPlantLine.getLineSecondaryNames().remove( attachedLineSecondaryName );
                    coreService.delete( attachedLineSecondaryName );
                    break;
                }
            }
            // Flushes each delete before the next one and before the name inserts of step 4.
            coreService.flush();  // Very important !!
            // Mirrors the removal on the caller's plant line.
            plantLine.getLineSecondaryNames().remove( lineSecondaryName );
        }

        // 4o insert the linesecondarynames as needed
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToAdd )
        {
            coreService.createLineSecondaryName( lineSecondaryName );
            attachedPlantLine.addLineSecondaryName( lineSecondaryName );
            plantLine.addLineSecondaryName( lineSecondaryName );
        }

        // 5o delete the mtafiles as needed
        for( final MTAFile mtaFile: mtaFilesToDelete )
        {
            for( final MTAFile mf: attachedPlantLine.getMtaFiles() )
            {
                // Id match, as for the secondary names.
                if( mf.getId().equals( mtaFile.getId() ) )
                {
                    attachedMTAFile = mf;
                    attachedPlantLine.getMtaFiles().remove( attachedMTAFile );
                    coreService.delete( attachedMTAFile );
                    break;
                }
            }
            // Flushes each delete before the next one and before the MTA file inserts of step 6.
            coreService.flush();  // Very important !!
            plantLine.getMtaFiles().remove( mtaFile );
        }

        // 6o insert the mtafiles as needed
        for( final MTAFile mtaFile: mtaFilesToAdd )
        {
            coreService.createMTAFile( mtaFile );
            attachedPlantLine.addMTAFile( mtaFile );
            // Added to both the attached and the caller's plant line, keeping them in step.
            plantLine.addMTAFile( mtaFile );
        }

        return attachedPlantLine;
    }

    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( Plant plant, final boolean deleteSeedBatches ) throws FunctionalException
    {
        // Reloaded by id, so the seed batch and plant line collections walked below are the stored
        // ones.
        plant = plantModuleDao.getPlantById( plant.getId() );

        // 1o- If deleteSeedBatches = true, try to delete the seedbatches, else affect plant to null in each seedbatches
        if( deleteSeedBatches )
        {
            FunctionalException fe = new FunctionalException( "<p>The plant <b>" + plant.getIdentifier() + "</b> cannot be deleted for the reason(s) above :</p>" );
            // A0- first thing, validate the seedbatches or get as much as possible reasons not to delete the seedbatches.
            for( final SeedBatch seedBatch: plant.getSeedBatches() )
            {
                try
                {
                    validateSeedBatchesToAllowTheirDeletion( seedBatch );
                } catch( FunctionalException e )
                {
                    fe.addMessage( e.getMessage().replaceAll( "<html>", "" ).replaceAll( "</html>", "" ) );
                }
            }

            // The header given to the constructor counts as one message, so more than one means at
            // least one seed batch is still used to generate a line. Every batch is checked before
            // this throw, so the user sees all the reasons at once.
            if( fe.getMessages().size() > 1 )
            {
                throw fe;
            }

            // B0- do delete the related seedbatchs
            for( final Iterator<SeedBatch> it = plant.getSeedBatches().iterator(); it.hasNext(); )
            {
                final SeedBatch seedBatch = it.next();
                // Validation is skipped here because every batch already passed the loop above.
                delete( seedBatch, false );
            }

            // C0- remove the seedbatches from the plantline list of seedbatches
            for( final Iterator<SeedBatch> it = plant.getSeedBatches().iterator(); it.hasNext(); )
            {
                // Removing the batches from the plant line and then clearing the plant's own set
                // leaves no parent referencing the deleted seed batches.
                final SeedBatch seedBatch = it.next();
                plant.getPlantLine().getSeedBatches().remove( seedBatch );
            }
            plant.getSeedBatches().clear();
        } else
        {
            // detach the seedbatches from the plant
            for( final SeedBatch seedBatch: plant.getSeedBatches() )
            {
                // Without deletion, each seed batch survives with its plant cleared.
                plantModuleDao.getSeedBatchById( seedBatch.getId(), true ).setPlant( null );
            }
        }

        // 2o- try to delete the plant itself without any other check of consistency (such as the possibility for a plant to be used to perform a crossing or a mutagenesis)
        plant.getPlantLine().getPlants().remove( plant );
        plantModuleDao.delete( plant );
    }

    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( PlantLine plantLine ) throws FunctionalException
    {
        // The id must belong to a PlantLine. Any other Line subtype makes this cast throw
        // ClassCastException.
        plantLine = (PlantLine) coreService.getLineById( plantLine.getId() );

        List<Crossing> maleCrossings = coreService.getCrossingsByMaleLine( plantLine );
        List<Crossing> femaleCrossings = coreService.getCrossingsByFemaleLine( plantLine );
        List<Mutagenesis> mutagenesises = coreService.getMutagenisesByMotherLine( plantLine );

        StringBuilder sb = new StringBuilder();
        // The line is deleted only when no crossing uses it as male or female and no mutagenesis
        // uses it as mother line. Otherwise a FunctionalException lists the generated lines:
        // female crossings first, then male, then mutagenesis.
        if( maleCrossings.isEmpty() && femaleCrossings.isEmpty() && mutagenesises.isEmpty() )
        {
            plantModuleDao.delete( plantLine );
            return;
        }
        sb.append( "<p>You cannot delete this line because it is used to generate lines by crossing and or by mutagenesis :</p><br>" );
        if( !femaleCrossings.isEmpty() )
        {
            sb.append( "<p>Line(s) generated by crossing (female line) :</p>" );
            sb.append( "<ul>" );
            for( Crossing crossing : femaleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul>" );
        }

        if( !maleCrossings.isEmpty() )
        {
            sb.append( "<p>Line(s) generated by crossing (male line) :</p>" );
            sb.append( "<ul>" );
            for( Crossing crossing : maleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul>" );
        }

        if( !mutagenesises.isEmpty() )
        {
            sb.append( "<p>Line(s) generated by mutagenesis :</p>" );
            sb.append( "<ul>" );
            for( Mutagenesis mutagenesis : mutagenesises )
            {
                Line generatedLine = mutagenesis.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul>" );
        }

        throw new FunctionalException( sb.toString() );
    }

    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( final TransgenesisLocus transgenesisLocus ) throws FunctionalException
    {
        // Loaded through this, so the lookup runs inside this write transaction rather than in a
        // read-only one of its own.
        TransgenesisLocus retrievedTransgenesisLocus = this.getTransgenesisLocusById( transgenesisLocus.getId() );

        plantModuleDao.delete( retrievedTransgenesisLocus );
    }
}
