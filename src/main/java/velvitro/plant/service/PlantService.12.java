package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;
import gipse.core.utils.file.IFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Specie;
import velvitro.core.service.ICoreService;
import velvitro.plant.dao.IPlantModuleDao;
import velvitro.plant.i18n.MessagesFactory;

/**
 * Spring service for the plant module: fills the MTA Word model with line, organization, address
 * and application values, checks the model's keywords, reads seed batch ids from barcodes and
 * evaluates seed batch alarms.
 */
@Service
public class PlantService implements IPlantService {


	/*******************************************************************************/
	/********** Attributes : Autowired singletons providing core functionalities ***/
	/*******************************************************************************/
	@Autowired
	private ICoreService coreService;

	@Autowired
	private IPlantModuleDao plantModuleDao; 

	/*******************************************************************************/
	/**************** Attributes : common attributes  ******************************/
	/*******************************************************************************/
	private String fileSeparator = File.separator;

	/*******************************************************************************/
	/**************** Attributes : singletons providing core functionalities  ******/
	/*******************************************************************************/
	private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();
	private IMessage coreMessage = velvitro.core.i18n.MessagesFactory.getSingleton().getMessage();

	@Autowired
	private IFileManager fileManager;

	@Override
	public String generateMTAFile(List<Line> lines,String organization,String address,String application,String mtaFilePath) throws FunctionalException{

		String keywordDelimiter = coreService.getMTAFileModelKeywordDelimiter();
		StringBuilder report = new StringBuilder(); 
		final String reportHeader = new String("<html>"+plantMessage.get("PlantService.generateMTAFile.headerForWarning"));
		report.append(reportHeader);

		String linesNames = new String();

		String lineNamesSeparator="____";
		if(lines!=null && !lines.isEmpty()) {
			// get the line names separated by lineNamesSeparator
			for(Line line : lines) {
				// Joins the line names, e.g. ["A","B"] gives "A____B". A null or empty list leaves
				// "".
				linesNames = linesNames + line.getName() + lineNamesSeparator;
			}
			linesNames = linesNames.substring(0, linesNames.length() - lineNamesSeparator.length()); //remove the last lineNamesSeparator
		}
		// verify that the keyword char is not in the replacing texts
		if(linesNames.contains(keywordDelimiter) || 
				(organization!=null && organization.contains(keywordDelimiter)) || 
				(address!=null && address.contains(keywordDelimiter)) ||
				(application!=null && application.contains(keywordDelimiter))
				) {
			String[] messageArguments={keywordDelimiter};
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInReplacingTextArguments",messageArguments));
		}
		// The output is always written as .docx, so the suffix is appended when it is missing.
		if(!mtaFilePath.endsWith(".docx")) {
			mtaFilePath = mtaFilePath + ".docx";
		}

		File exportFile = new File(mtaFilePath); 

		if(exportFile.isDirectory()) {
			throw new FunctionalException(coreMessage.get("filenameRequired"));
		}

		if(coreService.getMTAFileModel()!= null) {
			// copy the MTAModel bytes to a local physical file

			// create a temporary folder
			File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
			tempDir.mkdirs();
			// create the file in the temp dir
			String filePathOnLocalhost = tempDir + fileSeparator + coreService.getMTAFileModel().getFileName();
			File mtaFileModelOnLocalHost = null;
			try {
				mtaFileModelOnLocalHost = fileManager.bytesArrayToFile(coreService.getMTAFileModel().getFile(),
						 new File(filePathOnLocalhost) ); 
			} catch (IOException ex) {
			throw new FunctionalException(ex);
			}

			// All eight keys start at 0 because replaceAll only updates keys already in the map.
			Map<String,Integer> nbOfKeywords = new HashMap<>();
			nbOfKeywords.put("organizationFound", 0);
			nbOfKeywords.put("organizationReplaced", 0);
			nbOfKeywords.put("addressFound", 0);
			nbOfKeywords.put("addressReplaced", 0);
			nbOfKeywords.put("applicationFound", 0);
			nbOfKeywords.put("applicationReplaced", 0);
			nbOfKeywords.put("linesFound", 0);
			nbOfKeywords.put("linesReplaced", 0);

			try{

				// Body paragraphs are handled here and table cell paragraphs in the loop below,
				// because getParagraphs returns only body-level paragraphs.
				XWPFDocument doc = new XWPFDocument(OPCPackage.open(mtaFileModelOnLocalHost));
				for (XWPFParagraph p : doc.getParagraphs()) {
					// create a map table with the number of keywords for every type
					// init the map table with the number of keywords found for the paragraph
					Map<String,Integer> nbOfKeywordsForParagraph = replaceMTAKeywordsInMTADocumentParagraph(p,linesNames,organization,address,application,keywordDelimiter);

					// update the nbOfKeywords found
					nbOfKeywords.replaceAll((k,v) -> v + nbOfKeywordsForParagraph.get(k));
				}
				for (XWPFTable tbl : doc.getTables()) {
					for (XWPFTableRow row : tbl.getRows()) {
						for (XWPFTableCell cell : row.getTableCells()) {
							for (XWPFParagraph p : cell.getParagraphs()) {

								// create a map table with the number of keywords for every type
								Map<String,Integer> nbOfKeywordsForParagraph = replaceMTAKeywordsInMTADocumentParagraph(p,linesNames,organization,address,application,keywordDelimiter);
								// update the nbOfKeywords found
								nbOfKeywords.replaceAll((k,v) -> v + nbOfKeywordsForParagraph.get(k));

							}
						}
					}
				}
				// The filled document is written before the warnings are built, so the file exists
				// even when the report lists problems.
				FileOutputStream out = null;
				out = new FileOutputStream(mtaFilePath);
				doc.write(out);
				out.close();

				// FIN REMPLACEMENT MENTIONS MTA

				// add the potential warnings to the report
				if(nbOfKeywords.get("organizationFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningOrganisationKeywordMissing")).append("<br/>");
				}
				if(!nbOfKeywords.get("organizationFound").equals(nbOfKeywords.get("organizationReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningOrganisationKeywordCanNotBeReplaced")).append("<br/>");
				}
				if(nbOfKeywords.get("addressFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningAddressKeywordMissing")).append("<br/>");
				}
				if(!nbOfKeywords.get("addressFound").equals(nbOfKeywords.get("addressReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningAddressKeywordCanNotBeReplaced")).append("<br/>");
				}
				// The missing application keyword is only a warning when an application text was
				// given.
				if(application != null && !application.equals("") && nbOfKeywords.get("applicationFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningApplicationKeywordMissing")).append("<br/>");
				}
				if(!nbOfKeywords.get("applicationFound").equals(nbOfKeywords.get("applicationReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningApplicationKeywordCanNotBeReplaced")).append("<br/>");
				}
				if(nbOfKeywords.get("linesFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningLinesKeywordMissing")).append("<br/>");
				}
				if(!nbOfKeywords.get("linesFound").equals(nbOfKeywords.get("linesReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningLinesKeywordCanNotBeReplaced")).append("<br/>");
				}

				// if the report is empty
				if(report.toString().equals(reportHeader)) {
					return null;
				} else { // if not, display all the warnings
					report.append("<br/>").append(plantMessage.get("PlantService.generateMTAFile.footerForWarning")).append("<html/>");
				}


			} catch(InvalidFormatException | IOException ex) {
				// Only the cause's message is kept in the FunctionalException.
				throw new FunctionalException(ex.getMessage());
			}
			return report.toString();

		} else {
			// Reached when no MTA model is stored. No output file is written.
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.noMTAFileModelInDatabase"));
		}
	}

	/**
	 * Replaces the four keywords in one paragraph and returns its eight counts. The map always
	 * holds all eight keys, because the caller adds every key's value and a missing key would
	 * unbox null. Throws if the paragraph holds a delimiter outside a known keyword, or one still
	 * left after merging runs.
	 */
	private Map<String,Integer> replaceMTAKeywordsInMTADocumentParagraph(XWPFParagraph p,String linesNames, String organization, String address, String application,String keywordDelimiter) throws FunctionalException{
		int nbOfOrganizationKeywordsFound=0;
		int nbOfAddressKeywordsFound=0;
		int nbOfLinesKeywordsFound=0;
		int nbOfApplicationKeywordsFound=0;
		int nbOfOrganizationKeywordsReplaced=0;
		int nbOfAddressKeywordsReplaced=0;
		int nbOfLinesKeywordsReplaced=0;
		int nbOfApplicationKeywordsReplaced=0;

		String organizationKeyword=keywordDelimiter+"organization"+keywordDelimiter;
		String addressKeyword=keywordDelimiter+"address"+keywordDelimiter;
		String applicationKeyword=keywordDelimiter+"application"+keywordDelimiter;
		String linesKeyword=keywordDelimiter+"lines"+keywordDelimiter;

		// first check that no keywordDelimiter is present outside the known keywords

		String paragraphText = p.getText();

		// Removes every known keyword, then counts the delimiters left. With a delimiter of #,
		// "#organization# and #x#" leaves " and #x#", count 2, so the model is rejected.
		paragraphText = paragraphText.replace(organizationKeyword, "");
		paragraphText = paragraphText.replace(addressKeyword, "");
		paragraphText = paragraphText.replace(applicationKeyword, "");
		paragraphText = paragraphText.replace(linesKeyword, "");

		int countHashtag = StringUtils.countMatches(paragraphText, keywordDelimiter);

		if(countHashtag==0) {
			// no stray keywordDelimiter, nothing to do
		} 
		else {
			// the text is invalid
			String[] messageArguments={keywordDelimiter};
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInMTAFileModel",messageArguments));
		}

		// rebuild the global paragraphText
		paragraphText = p.getText();
		// count keywords found
		nbOfOrganizationKeywordsFound += StringUtils.countMatches(paragraphText, organizationKeyword);
		nbOfAddressKeywordsFound     += StringUtils.countMatches(paragraphText, addressKeyword);
		nbOfLinesKeywordsFound    	+= StringUtils.countMatches(paragraphText, linesKeyword);
		nbOfApplicationKeywordsFound+=StringUtils.countMatches(paragraphText, applicationKeyword);


		// Keywords can be split on several runs.
		// For every run, while a keywordDelimiter remains in the "currentRun" text or is split
		// between the "currentRun" and the next run:
		// --> replace the keywords in the "currentRun" text and set it to the "currentRun"
		// --> if there is no usable next run --> stop
		// --> else merge the next run text into the "currentRun" and empty the next run

		List<XWPFRun> runs = p.getRuns();
		int nextRunToAddIndex;
		// for every run of the paragraph
		if (runs != null) {
			for (XWPFRun r : runs) {

				// test the "currentRun" text 
				String currentRunText = r.getText(0);
				// Index of the run just after this one. The while loop below moves it forward as
				// runs are merged in.
				nextRunToAddIndex = runs.indexOf(r)+1;

				// if the "currentRun" is null go next 
				if(currentRunText != null) {
					// if the "currentRun" contains keywordDelimiter or a keywordDelimiter is split between the currentRun and the next run
					while( currentRunText.contains(keywordDelimiter) ||
							( 
									(nextRunToAddIndex < runs.size() &&
									runs.get(nextRunToAddIndex).getText(0) != null) &&
									isKeywordDelimiterSplitedBetweenCurrentAndNextRun(currentRunText,runs.get(nextRunToAddIndex).getText(0))
							)
							) {


						// Replaced counts are taken from the run text before replacement. If a
						// keyword stays split across runs it is found at paragraph level but never
						// counted here, so the caller reports it as not replaced.
						nbOfOrganizationKeywordsReplaced+= StringUtils.countMatches(currentRunText, organizationKeyword);
						nbOfAddressKeywordsReplaced+= StringUtils.countMatches(currentRunText, addressKeyword);
						nbOfLinesKeywordsReplaced+= StringUtils.countMatches(currentRunText, linesKeyword);

						nbOfApplicationKeywordsReplaced+= StringUtils.countMatches(currentRunText, applicationKeyword);

						// replace the text keywords
						currentRunText = currentRunText.replace(organizationKeyword, organization);
						currentRunText = currentRunText.replace(addressKeyword, address);
						currentRunText = currentRunText.replace(applicationKeyword, application);
						currentRunText = currentRunText.replace(linesKeyword, linesNames);

						r.setText(currentRunText, 0);

						// if this is the end of run --> go to next run
						if(nextRunToAddIndex >= runs.size() || runs.get(nextRunToAddIndex).getText(0) == null) { 
							break;  
						} else {
							// if no keywordDelimiter remains, even split with the next run --> we're done
							if(!currentRunText.contains(keywordDelimiter) &&
									!isKeywordDelimiterSplitedBetweenCurrentAndNextRun(currentRunText,runs.get(nextRunToAddIndex).getText(0))) {
								continue;
							}

							// merge the currentRun  with the next one
							currentRunText+=runs.get(nextRunToAddIndex);

							// set the currentRunText to the currentRun
							r.setText(currentRunText,0);
							// empty the nextRun, its text is now in the currentRun
							runs.get(nextRunToAddIndex).setText("",0);
							// Moves past the merged run, so a keyword spread over three or more
							// runs is joined one run at a time.
							nextRunToAddIndex=nextRunToAddIndex+1;

						}

					} 

					// a keywordDelimiter is remaining --> unable to replace all keywords
					if(currentRunText.contains(keywordDelimiter)) {
						// Reached when a delimiter is still in the text after merging up to the
						// last run with text.
						throw new TechnicalException(plantMessage.get("PlantService.generateMTAFile.cannotReplaceAllKeywords"));
					} 
				}
			}

		}

		Map<String,Integer> nbOfKeywords = new HashMap<>();
		nbOfKeywords.put("organizationFound", nbOfOrganizationKeywordsFound);
		nbOfKeywords.put("organizationReplaced", nbOfOrganizationKeywordsReplaced);
		nbOfKeywords.put("addressFound", nbOfAddressKeywordsFound);
		nbOfKeywords.put("addressReplaced", nbOfAddressKeywordsReplaced);
		nbOfKeywords.put("applicationFound", nbOfApplicationKeywordsFound);
		nbOfKeywords.put("applicationReplaced", nbOfApplicationKeywordsReplaced);
		nbOfKeywords.put("linesFound", nbOfLinesKeywordsFound);
		nbOfKeywords.put("linesReplaced", nbOfLinesKeywordsReplaced);
		return nbOfKeywords;
	}

	/**
	 * Validates an MTA model file. A stray delimiter throws at once. Missing organization, address
	 * or lines keywords throw one HTML error report. A missing application keyword only gives a
	 * warning report. With no errors and no warnings it returns null.
	 */
	@Override
	public String checkKeywordsInMTAFileModel(File MTAFileModel) throws FunctionalException{


		StringBuilder reportError = new StringBuilder(); 
		StringBuilder reportWarning = new StringBuilder(); 

		final String reportErrorHeader = new String("<html>"+plantMessage.get("PlantService.checkKeywordsInMTAFileModel.headerForError"));
		final String reportWarningHeader = new String("<html>"+plantMessage.get("PlantService.checkKeywordsInMTAFileModel.headerForWarning"));
		reportError.append(reportErrorHeader);
		reportWarning.append(reportWarningHeader);

		// get the modelKeywordDelimiter char
		String keywordDelimiter = coreService.getMTAFileModelKeywordDelimiter();

		String organizationKeyword=keywordDelimiter+"organization"+keywordDelimiter;
		String addressKeyword=keywordDelimiter+"address"+keywordDelimiter;
		String applicationKeyword=keywordDelimiter+"application"+keywordDelimiter;
		String linesKeyword=keywordDelimiter+"lines"+keywordDelimiter;

		boolean organizationKeyWordIsFound = false;
		boolean addressKeyWordIsFound = false;
		boolean applicationKeyWordIsFound = false;
		boolean linesKeyWordIsFound = false;

		try{
			XWPFDocument doc = new XWPFDocument(OPCPackage.open(MTAFileModel));
			for (XWPFParagraph p : doc.getParagraphs()) {
				String paragraphText = p.getText();

				// Only presence is tracked here, not how many times each keyword appears.
				if(paragraphText.contains(organizationKeyword)) {
					organizationKeyWordIsFound=true;
				}
				if(paragraphText.contains(addressKeyword)) {
					addressKeyWordIsFound=true;
				}	
				if(paragraphText.contains(applicationKeyword)) {
					applicationKeyWordIsFound=true;
				}	
				if(paragraphText.contains(linesKeyword)) {
					linesKeyWordIsFound=true;
				}	

				// check that no keywordDelimiter is present outside the known keywords
				paragraphText = paragraphText.replace(organizationKeyword, "");
				paragraphText = paragraphText.replace(addressKeyword, "");
				paragraphText = paragraphText.replace(applicationKeyword, "");
				paragraphText = paragraphText.replace(linesKeyword, "");

				int countHashtag = StringUtils.countMatches(paragraphText, keywordDelimiter);

				if(countHashtag==0) {
					// no stray keywordDelimiter, nothing to do
				}   
				else {
					// the text is invalid because of other keywordDelimiter than in the four keywords patterns
					String[] messageArguments={keywordDelimiter};
					throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInMTAFileModel",messageArguments));
				}

			}
			for (XWPFTable tbl : doc.getTables()) {
				for (XWPFTableRow row : tbl.getRows()) {
					for (XWPFTableCell cell : row.getTableCells()) {
						for (XWPFParagraph p : cell.getParagraphs()) {

							String paragraphText = p.getText();

							if(paragraphText.contains(organizationKeyword)) {
								organizationKeyWordIsFound=true;
							}
							if(paragraphText.contains(addressKeyword)) {
								addressKeyWordIsFound=true;
							}	
							if(paragraphText.contains(applicationKeyword)) {
								applicationKeyWordIsFound=true;
							}	
							if(paragraphText.contains(linesKeyword)) {
								linesKeyWordIsFound=true;
							}	

							// Verify that non listed keywords defined by the keyword delimiter are not present 
							paragraphText = paragraphText.replace(organizationKeyword, "");
							paragraphText = paragraphText.replace(addressKeyword, "");
							paragraphText = paragraphText.replace(applicationKeyword, "");
							paragraphText = paragraphText.replace(linesKeyword, "");

							int countHashtag = StringUtils.countMatches(paragraphText, keywordDelimiter);
							if(countHashtag==0) {
								// no stray keywordDelimiter, nothing to do
							}
							else {
								// the text is invalid
								String[] messageArguments={keywordDelimiter};
								throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInMTAFileModel",messageArguments));
							}

						}
					}
				}
			}

			// verify if the keywords are present
			String[] messageArguments={keywordDelimiter};

			if(!organizationKeyWordIsFound){
				reportError.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningOrganisationKeywordMissing",messageArguments)+"<br/>");
			}
			if(!addressKeyWordIsFound){
				reportError.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningAddressKeywordMissing",messageArguments)+"<br/>");
			}	
			// application keyword is optional
			if(!applicationKeyWordIsFound){
				reportWarning.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningApplicationKeywordMissing",messageArguments)+"<br/>");
			}	
			if(!linesKeyWordIsFound){
				reportError.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningLinesKeywordMissing",messageArguments)+"<br/>");
			}	

			// Errors take precedence: any error throws, even when warnings were also collected.
			if(!reportError.toString().equals(reportErrorHeader)) {
				reportError.append("<html/>");
				throw new FunctionalException(reportError.toString());
			} else { // no error
				if(reportWarning.toString().equals(reportWarningHeader)) {
					return null; // no error, no warning
				} else {
					reportWarning.append("<br/>"+plantMessage.get("PlantService.checkKeywordsInMTAFileModel.footerForWarning")+"<html/>");
					return reportWarning.toString(); // no error, some warning
				}
			}

		} catch(InvalidFormatException | IOException ex2) {
			throw new FunctionalException(ex2.getMessage());
		} 

	}

	/**
	 * Throws the same message that generateMTAFile uses when no model is stored.
	 */
	@Override
	public void checkIfMTAFileModelExist() throws FunctionalException {

		if(coreService.getMTAFileModel() == null) {
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.noMTAFileModelInDatabase"));
		}

	}

	/**
	 * Returns the leading digits of text shaped as "digits----anything", otherwise null. Example:
	 * "123----lot A" gives "123". "12----a----b" gives "12". "12----" gives "12".
	 */
	@Override
	public String getSeedBatchIdFromBarcode(String barcodeEncodedText) {

		// check if the scanned text is structured as: 
		// seedBatchId----text
		if(barcodeEncodedText.matches("(\\d+)(----)(.*)")) {	
			// the seed batch id is the first element
			String[] tab = barcodeEncodedText.split("----");			
			return tab[0];
		}
		return null;

	}

	/**
	 * A batch with no harvest date is always in alarm. Otherwise it is in alarm once more than
	 * harvestAlarmInDays have passed since harvest.
	 */
	@Override
	public boolean isSeedBatchInHarvestAlarm(SeedBatch seedBatch,
			Integer harvestAlarmInDays) {

		Date harvestDate = seedBatch.getHarvest().getDate();

		if(harvestDate == null) {
			return true;
		}

		Date currentDate = new Date();

		long diffTimeInMs = currentDate.getTime() - harvestDate.getTime();

		// Computed in long to avoid int overflow, e.g. 30 days gives 30*86,400,000 = 2,592,000,000
		// ms.
		long harvestAlarmInMs = harvestAlarmInDays.longValue()*24*60*60*1000;

		// Strictly greater: a batch exactly at the limit is not yet in alarm.
		if(diffTimeInMs > harvestAlarmInMs) {
			return true;
		}

		return false;

	}

	/**
	 * Same rule as the harvest alarm, applied to the germination percent date.
	 */
	@Override
	public boolean isSeedBatchInGerminationAlarm(SeedBatch seedBatch,
			Integer germinationAlarmInDays) {

		Date germinationDate = seedBatch.getGermination().getPercentDate();

		if(germinationDate == null) {
			return true;
		}

		Date currentDate = new Date();

		long diffTimeInMs = currentDate.getTime() - germinationDate.getTime();

		long germinationAlarmInMs = germinationAlarmInDays.longValue()*24*60*60*1000;

		if(diffTimeInMs > germinationAlarmInMs) {
			return true;
		}

		return false;

	}

	/**
	 * A batch is in storage alarm only when it has no storage date.
	 */
	@Override
	public boolean isSeedBatchInStorageAlarm(SeedBatch seedBatch) {

		// if the storage date is null
		if(seedBatch.getStorageDate() == null) {
			return true;
		}

		return false;

	}
	
	/**
	 * True when the line has no seed batches, or when its species' harvest alarm is activated and
	 * every batch is in harvest alarm. A deactivated alarm gives false as soon as there is one
	 * batch.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class,readOnly = true)
	public boolean areAllLineSeedBatchesHarvestAlarmTriggered(Line line) {
		
		List<SeedBatch> seedBatches=plantModuleDao.getSeedBatchesByPlantLineId(line.getId());
		Specie specie=coreService.getSpecie(line);
		
		boolean isHarvestAlarmActivated = coreService.getSeedBatchAlarmsBySpecie(specie).getHarvestAlarmActivated();
		Integer harvestAlarmInDays = coreService.getSeedBatchAlarmsBySpecie(specie).getHarvestAlarmInDays();
		
		if(seedBatches != null && seedBatches.isEmpty()) {
			return true;
		}
		for(SeedBatch seedBatch : seedBatches) {
			if(isHarvestAlarmActivated && isSeedBatchInHarvestAlarm(seedBatch, harvestAlarmInDays)) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

}
