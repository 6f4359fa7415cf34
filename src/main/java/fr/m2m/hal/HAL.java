/*
 * Gives callers one front end over a single hardware platform chosen at initialize, in front of
 * its firmware, settings generator, acquisition engine, monitoring and HCM services; most calls
 * pass straight to that platform, and any Throwable comes back as a HALException through
 * wrapException. Full settings go through configure. It clones them, keeps an origin aggregator
 * with the settings as given, wraps them in optional coder-simulator and full-performance
 * overwriters, keeps the result in a current aggregator and sends it to the settings generator.
 * Partial settings are dropped until a full configure has succeeded. The expected order is
 * initialize, then openFirmware, then configure, then configurePartial, with terminate releasing
 * the platform. Review-only frame services are cached per platform, and the XML exporter and
 * importer are built in the background as soon as the object exists.
 */
package fr.m2m.hal;

import static java.awt.event.KeyEvent.VK_0;
import static java.awt.event.KeyEvent.VK_1;
import static java.awt.event.KeyEvent.VK_2;
import static java.awt.event.KeyEvent.VK_3;

import fr.cea.impact.core.KeyboardShortcuts;
import fr.cea.impact.core.LogSettings;
import fr.cea.impact.util.VersionTools;
import fr.hcm.client.IHCMSystem;
import fr.hcm.client.services.powerManagement.EnumPowerSaveMode;
import fr.m2m.capture.collection.generator.Generator;
import fr.m2m.capture.collection.lazy.Lazy;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.hal.exceptions.HALInvalidValueException;
import fr.m2m.hal.exceptions.HALPlatformApiImplNotFoundException;
import fr.m2m.hal.exceptions.HALUnsupportedOperationException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.IHALFirmwareTools;
import fr.m2m.hal.platform.CaptureAcquisitionEngineWrapper;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.IPlatformUiHelper;
import fr.m2m.hal.platform.pc.PlatformPCNoEmulation;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.implementations.overwritter.advanced.FullSettingsDataATFMCoderSimuOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.advanced.FullSettingsDataATFMFullPerformanceOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.advanced.FullSettingsDataGenericCoderSimuOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.advanced.FullSettingsDataGenericFullPerformanceOverwritter;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsPRF;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsUT;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataAutotest;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsPRF;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsUT;
import fr.m2m.hal.xml.SettingsDataExporter;
import fr.m2m.hal.xml.SettingsDataImporter;
import fr.m2m.hal.xml.XmlReader;
import fr.m2m.hal.xml.XmlWriter;
import fr.m2m.resources.IImpactDataEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.jdom2.JDOMException;

public class HAL implements IHAL {

	/**
	 * Null until initialize and again after terminate; initialize refuses to run while it is set,
	 * so one HAL drives at most one live platform at a time.
	 */
	private IPlatform currentSystem = null;
	/**
	 * Wraps the engine of currentSystem and is set and cleared together with it, so it is null
	 * before initialize and after terminate.
	 */
	private IAcquisitionEngine acquisitionEngine = null;

	/**
	 * Applied as the innermost overwriter by configureInternal; closeFirmware resets it, so a
	 * reopened firmware starts without a simulator until setCoderSimu is called again.
	 */
	private ICoderSimu currentCoderSimu = null;

	/**
	 * After configureInternal at most one family is set: the generic pair, the ATFM pair or the
	 * autotest settings. Each origin aggregator holds the cloned settings before any overwriter
	 * and receives the raw partial settings; its current twin holds the overwritten settings and
	 * the cloned partials.
	 */
	private FullSettingsDataGenericAgregator currentSettingsAgregator = null;
	private FullSettingsDataGenericAgregator originSettingsAgregator = null;
	private FullSettingsDataATFMAgregator currentSettingsDataATFMAgregator = null;
	private FullSettingsDataATFMAgregator originSettingsDataATFMAgregator = null;
	/**
	 * Autotest settings get no aggregator, so configurePartial rejects partial settings while they
	 * are active.
	 */
	private IFullSettingsDataAutotest currentSettingsDataAutotest = null;

	private IPlatformUiHelper platformUiHelper;
	/**
	 * True at start, after closeFirmware and after invalidateFullSettings; cleared only when
	 * configure succeeds, and configurePartial silently drops its input while it is true.
	 */
	private boolean needFullSettings = true;


	/**
	 * Both flags are set only through enableFP; configureInternal reads both to pick the
	 * full-performance overwriter, while clonePartialSettings reads only the PRF flag.
	 */
	private boolean enableFullPerformanceTrigger = false;
	private boolean enableFullPerformancePRF = false;

	/**
	 * Registers four keyboard shortcuts with the same modifier flags: key 1 sets only the trigger
	 * flag, key 2 only the PRF flag, key 3 both, and key 0 clears both.
	 */
	public HAL()
	{
		KeyboardShortcuts.addKeyboardShorcut("HALPP - Enable Full perf FW (PRF=Normal; Trigger=0)", true, false, true, VK_1, new Runnable(){

			@Override
			public void run() {
				enableFP(true, false);
			}
		});
		KeyboardShortcuts.addKeyboardShorcut("HALPP - Enable Full perf FW (PRF=0; Trigger=Normal)", true, false, true, VK_2, new Runnable(){

			@Override
			public void run() {
				enableFP(false, true);
			}
		});
		KeyboardShortcuts.addKeyboardShorcut("HALPP - Enable Full perf FW (PRF=0; Trigger=0)", true, false, true, VK_3, new Runnable(){

			@Override
			public void run() {
				enableFP(true, true);
			}
		});

		KeyboardShortcuts.addKeyboardShorcut("HALPP - Disable Full perf FW (PRF=Normal; Trigger=Normal)", true, false, true, VK_0, new Runnable(){

			@Override
			public void run() {
				enableFP(false, false);
			}
		});
	}

	/**
	 * Stores the flags and, when firmware is open, reapplies the origin settings so the
	 * overwriters are rebuilt from the unmodified settings rather than stacked on the current
	 * ones. A running acquisition is stopped first and restarted in the mode it had. When firmware
	 * is closed, or autotest settings are active, the flags only take effect at the next
	 * configure.
	 */
	private void enableFP(boolean triggerFP, boolean prfFP)
	{
		enableFullPerformanceTrigger = triggerFP;
		enableFullPerformancePRF = prfFP;

		if(isFirmwareOpened())
		{
			boolean isStarted = getAcquisitionEngine().isStarted();
			EAcquisitionMode mode = getAcquisitionEngine().getCurrentMode();

			if(isStarted) {
				getAcquisitionEngine().stop();
			}

			// The current and origin aggregators of a family are always set together in
			// configureInternal, so testing the current one tells which origin is available.
			if(currentSettingsAgregator != null) {
				configure(this.originSettingsAgregator);
			}
			else if(currentSettingsDataATFMAgregator != null) {
				configure(this.originSettingsDataATFMAgregator);
			}

			if(isStarted) {
				getAcquisitionEngine().start(mode);
			}
		}
	}
	
    /**
     * A HALException is returned unchanged, so it is not wrapped twice; anything else becomes the
     * cause of a new one. Because the methods below throw its result without declaring it,
     * HALException must be unchecked.
     */
    private HALException wrapException(Throwable e) {
        if (e instanceof HALException) {
            return (HALException)e;
        }
        return new HALException(e);
    }

	@Override
	public final String getCaptureHalApiVersion() {
		return CaptureHalApiInformation.get().getCaptureHalApiVersion();
	}


	/**
	 * Holders for the single exporter and importer shared by saveSettings, loadSettings and
	 * exportCurrentSettings.
	 */
	final Lazy<SettingsDataExporter> lazyExporter= new Lazy<>();
	final Lazy<SettingsDataImporter> lazyImporter= new Lazy<>();
	
	/**
	 * Starts building an exporter on the common fork-join pool when the generator is created and,
	 * once it is ready, fills lazyExporter in the background. generate joins the future, so a save
	 * that arrives before construction ends waits for it rather than building a second exporter.
	 */
	private class SettingsDataExporterGenerator implements Generator<SettingsDataExporter> {
		final CompletableFuture<SettingsDataExporter> future= CompletableFuture.supplyAsync(SettingsDataExporter::new);
		
		public SettingsDataExporterGenerator()
		{
			future.thenRunAsync(() -> lazyExporter.computeIfAbsent( this));
		}
		
		@Override
		public SettingsDataExporter generate() {
			return future.join();
		}		
	}

	/**
	 * Same scheme as the exporter generator, for the importer used by loadSettings.
	 */
	private class SettingsDataImporterGenerator implements Generator<SettingsDataImporter> {
		final CompletableFuture<SettingsDataImporter> future= CompletableFuture.supplyAsync(SettingsDataImporter::new);
		
		public SettingsDataImporterGenerator()
		{
			future.thenRunAsync(() -> lazyImporter.computeIfAbsent( this));
		}
		
		@Override
		public SettingsDataImporter generate() {
			return future.join();
		}		
	}

	/**
	 * Field initializers run before the constructor body, so both background builds start as soon
	 * as a HAL is created.
	 */
	final SettingsDataExporterGenerator genExporter= new SettingsDataExporterGenerator();
	final SettingsDataImporterGenerator genImporter= new SettingsDataImporterGenerator();
	
	
	
	/**
	 * A second call without terminate fails, because the RuntimeException is wrapped by the
	 * Throwable handler. When no platform implementation is found, the code falls back to a PC
	 * platform without emulation, called viewer mode in the log, so a HAL can still exist without
	 * the hardware API. setPlatformUiHelper must be called before this to reach the platform.
	 */
	@Override
	public void initialize(final File halRoot, final File tmpRootRealSystem, final File tmpRootPCEmu, final EnumPlatform enumPlatform, final EnumMuxUS enumMuxUs) {
		try {
			if(currentSystem != null) 
				throw new RuntimeException();
			// The UI helper is optional here because setPlatformUiHelper may never have been
			// called.
			currentSystem = CaptureHalPlatformApiProvider.buildPlatform(HAL.class.getClassLoader(), halRoot, tmpRootRealSystem,tmpRootPCEmu, enumPlatform, enumMuxUs, Optional.ofNullable(platformUiHelper));
			acquisitionEngine = new CaptureAcquisitionEngineWrapper(currentSystem.getAcquisitionEngine());
		}catch (HALPlatformApiImplNotFoundException e){
			LogSettings.printLn(e.getMessage() + "==> Start Viewer mode !");
			currentSystem =  new PlatformPCNoEmulation(halRoot);
			acquisitionEngine = new CaptureAcquisitionEngineWrapper(currentSystem.getAcquisitionEngine());
		}catch (Throwable e){
		    throw wrapException(e);
		}

		// Reached only when buildPlatform itself returned null; the platform type is then reported
		// as an invalid value.
		if (currentSystem == null){
			throw new HALInvalidValueException("Platform type", enumPlatform.toString());
		}		

		LogSettings.printLn("HAL Initilization: " + currentSystem.getPlatform() + " - " + currentSystem.getMuxUS() + " - " + currentSystem.getSN());
	}
	@Override
	public boolean isSwVersionIdCompatible(VersionTools.VersionId id) {
	    try {
	        if (currentSystem == null) {
	            throw new RuntimeException();
	        }
	        return currentSystem.isSwVersionIdCompatible(id);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IPlatformProperties getPlatformProperties() {
	    try {
	        return currentSystem.getProperties();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IHALFirmwareTools getFirmwareTools() {
	    try {
	        return currentSystem.getFirmwareTools();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IHALFirmwareTools getFirmwareTools(EnumFirmwareCategory category) {
	    try {
	        return currentSystem.getFirmwareTools(category);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}	
	@Override
	public void selectFirmware(EnumFirmwareCategory category) {
	    try {
	        currentSystem.selectFirmware(category);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}	
	@Override
	public IHALFirmwareProperties getFirmwareProperties() {
	    try {
	        return currentSystem.getFirmwareProperties();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory category) {
	    try {
	        return currentSystem.getFirmwareProperties(category);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}	
	@Override
	public String getPlatformSN() {
	    try {
	        return currentSystem.getSN();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public boolean isFirmwareAvailable(EnumFirmwareCategory category){
	    try {
	        return currentSystem.isFirmwareAvailable(category);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public boolean isFirmwareSelected(){
	    try {
	        return currentSystem.isFirmwareSelected();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}

	/**
	 * Maps the HAL power-save levels onto the HCM ones one to one; any other constant throws
	 * HALUnsupportedOperationException.
	 */
	private EnumPowerSaveMode convert(EPowerSaveMode psm){
		switch(psm){
		case None:
			return EnumPowerSaveMode.PSM_None;
		case Level_1:
			return EnumPowerSaveMode.PSM_Level_1;
		case Level_2:
			return EnumPowerSaveMode.PSM_Level_2;
		default:
			throw new HALUnsupportedOperationException();
		}
	}

	/**
	 * Reverse mapping used when reading the mode back from the HCM system.
	 */
	private EPowerSaveMode convert(EnumPowerSaveMode psm){
		switch(psm){
		case PSM_None:
			return EPowerSaveMode.None;
		case PSM_Level_1:
			return EPowerSaveMode.Level_1;
		case PSM_Level_2:
			return EPowerSaveMode.Level_2;
		default:
			throw new HALUnsupportedOperationException();
		}
	}

	/**
	 * Times the HCM call with the shared LogSettings chronometer and logs the elapsed milliseconds
	 * together with the requested mode.
	 */
	public void setPowerSaveMode(EPowerSaveMode psm) {
	    try {
	        LogSettings.chrono.start();
	        getHCMSystem().setPowerSaveMode(convert(psm));
	        LogSettings.chrono.stop();

	        LogSettings.printLn(LogSettings.chrono.getDeltaMsStr("[POWER SAVE MODE][" + psm + "]"));
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	/**
	 * Same timing and logging as setPowerSaveMode, around a read that is converted back to the HAL
	 * enum.
	 */
	public EPowerSaveMode getPowerSaveMode() {
	    try {
	        LogSettings.chrono.start();
	        EPowerSaveMode psm = convert(getHCMSystem().getPowerSaveMode());
	        LogSettings.chrono.stop();

	        LogSettings.printLn(LogSettings.chrono.getDeltaMsStr("[POWER SAVE MODE]Get"));

	        return psm;
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}

	@Override
	public void openFirmware(){
	    try {
	        currentSystem.openFirmware();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public boolean isFirmwareOpened(){
	    try {
	        return currentSystem.isFirmwareOpened();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public EnumFirmwareCategory getFirmwareCategory() {
	    try {
	        // Null-safe, so the category can be queried before initialize and after terminate,
	        // when it is null.
	        return currentSystem == null ? null : currentSystem.getFirmwareCategory();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public void closeFirmware(){
	    try {
	        // Set before the platform call, so partial settings stay blocked until the next
	        // configure even when closing fails. The aggregators are kept, so enableFP and
	        // cloneCurrentSettings still see the last configuration.
	        needFullSettings = true;
	        if(currentSystem != null) {
	            currentSystem.closeFirmware();
	        }
	        currentCoderSimu = null;
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public void unselectFirmware() {
	    try {
	        if (currentSystem != null) {
	            currentSystem.unselectFirmware();
	        }
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    } 
	}
	/**
	 * Monitoring is stopped before the platform is disposed. The platform's entry is removed from
	 * the review cache so later review calls build a fresh service instead of reusing the disposed
	 * one.
	 */
	@Override
	public void terminate() {
	    try {
	        if (isHardwareMonitoringRunning()) {
	            stopHardwareMonitoring();
	        }
	        if(currentSystem != null) {
	            platformFrameServicesMap.values().remove(currentSystem);
	            currentSystem.dispose();
	        }
	        currentSystem = null;
	        acquisitionEngine = null;
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IAcquisitionInformation getAcquisitionInformation(IFullSettingsData fullSettingsGeneratorData)
	{
	    try {
	        // These overloads ask the settings generator of the current platform; the category
	        // overload below asks the platform itself for the given firmware category.
	        return getSettingsGenerator().getAcquisitionInformation(fullSettingsGeneratorData);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IAcquisitionInformation getAcquisitionInformation(IPartialSettingsGeneratorData partialSettingsGeneratorData)
	{
	    try {
	        return getSettingsGenerator().getAcquisitionInformation(partialSettingsGeneratorData);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IAcquisitionInformation getAcquisitionInformation( List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList)
	{
	    try {
	        return getSettingsGenerator().getAcquisitionInformation(partialSettingsGeneratorDataList);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IAcquisitionInformation getAcquisitionInformation(EnumFirmwareCategory category, IFullSettingsData fullSettingsGeneratorData){
	    try {
	        return currentSystem.getAcquisitionInformation(category, fullSettingsGeneratorData);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}

	@Override
	public void saveSettings(IFullSettingsData data, File halSettingsFilename) throws IOException{
		try ( FileOutputStream fos= new FileOutputStream(halSettingsFilename)) {
			XmlWriter writer= new XmlWriter( "full");
			
			lazyExporter.computeIfAbsent( genExporter).exportData( data, writer);
			
			writer.write(fos);
		}
	}
	
	@Override
	public IFullSettingsData loadSettings(File halSettingsFilename) throws IOException {
		try ( FileInputStream fis= new FileInputStream(halSettingsFilename)) {
			XmlReader reader= XmlReader.read(fis);
			
			return lazyImporter.computeIfAbsent( genImporter)
							   .importData( reader);
		}
		catch( JDOMException ex) {
			throw new RuntimeException( ex);
		}
	}

	@Override
	public void configure(IFullSettingsData fullSettingsGeneratorData) {
		// Checked outside the try, so a closed firmware gives HALUnsupportedOperationException
		// directly. needFullSettings is cleared only after configureInternal has succeeded.
		if(!isFirmwareOpened()) {
	        throw new HALUnsupportedOperationException();
	    }
	    try {
	        configureInternal(fullSettingsGeneratorData);
	        needFullSettings = false;
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }

	}
	/**
	 * Validation runs on the clone before any field changes, so settings rejected by a throwing
	 * check leave the previous aggregators in place. The full-performance overwriter wraps the
	 * coder-simulator one, which wraps the clone, and both are skipped for autotest settings. A
	 * type outside the three families leaves all aggregator fields untouched and is sent to the
	 * generator unchanged.
	 */
	private void configureInternal(IFullSettingsData fullSettingsGeneratorData) throws CloneNotSupportedException
	{
		// Work on a copy; the origin aggregator keeps the settings before any overwriting
		IFullSettingsData settings = SettingsGeneratorDataTools.clone(fullSettingsGeneratorData);

		currentSystem.getSettingsGenerator().checkFullSettingConfiguration(settings);

		if(settings instanceof IFullSettingsDataGeneric)
		{
			// Built before any overwriter, so enableFP and setCoderSimu can later reapply the
			// settings as the caller gave them.
			originSettingsAgregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric)settings);
			
			if(currentCoderSimu != null) {
				settings = new FullSettingsDataGenericCoderSimuOverwritter((IFullSettingsDataGeneric)settings, currentCoderSimu);
			}
			if(enableFullPerformanceTrigger || enableFullPerformancePRF) {
				settings = new FullSettingsDataGenericFullPerformanceOverwritter((IFullSettingsDataGeneric)settings, enableFullPerformanceTrigger, enableFullPerformancePRF);
			}

			currentSettingsAgregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric)settings);
			currentSettingsDataATFMAgregator = null;
			originSettingsDataATFMAgregator = null;
			currentSettingsDataAutotest = null;
		}
		else if(settings instanceof IFullSettingsDataATFM)
		{
			originSettingsDataATFMAgregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM)settings);

			if(currentCoderSimu != null) {
				settings = new FullSettingsDataATFMCoderSimuOverwritter((IFullSettingsDataATFM)settings, currentCoderSimu);
			}
			if(enableFullPerformanceTrigger || enableFullPerformancePRF) {
				settings = new FullSettingsDataATFMFullPerformanceOverwritter((IFullSettingsDataATFM)settings, enableFullPerformanceTrigger, enableFullPerformancePRF);
			}
			
			currentSettingsAgregator = null;
			originSettingsAgregator = null;
			currentSettingsDataAutotest = null;

			currentSettingsDataATFMAgregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM)settings);
		}
		else if(settings instanceof IFullSettingsDataAutotest)
		{
			currentSettingsAgregator = null;
			originSettingsAgregator = null;
			currentSettingsDataATFMAgregator = null;
			originSettingsDataATFMAgregator = null;
			currentSettingsDataAutotest = (IFullSettingsDataAutotest)settings;
		}

		// Receives the overwritten settings, while the origin aggregator keeps the clone from
		// before overwriting.
		getSettingsGenerator().configure(settings);
	}

	@Override
	public void configurePartial(IPartialSettingsGeneratorData data) {
		if(!isFirmwareOpened()) {
			throw new HALUnsupportedOperationException();
		}

		if(needFullSettings) {
			LogSettings.printLn("Partial settings dropped (need fullsettings before) [" + data.toString() + "]");
			return;
		}
	    try {
	        IPartialSettingsGeneratorData clonedData = clonePartialSettings(data);

	        currentSystem.getSettingsGenerator().checkPartialSettingConfiguration(getSettingsGenerator().getCurrentSettings(), clonedData);
	        if(currentSettingsAgregator != null)
	        {
	            originSettingsAgregator.setPartialSettings(data);
	            currentSettingsAgregator.setPartialSettings(clonedData);
	        }
	        else if(currentSettingsDataATFMAgregator != null)
	        {
	            originSettingsDataATFMAgregator.setPartialSettings(data);
	            currentSettingsDataATFMAgregator.setPartialSettings(clonedData);
	        }
	        else
	        {
	            // Raised when the active settings are autotest or nothing has been configured,
	            // since neither has an aggregator to merge partial settings into.
	            throw new HALException("Partial settings not supported!");
	        }

	        getSettingsGenerator().configurePartial(clonedData);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}

	/**
	 * With the PRF full-performance flag set, UT and PRF partial settings are copied with prf set
	 * to positive infinity, for example a prf of 1000 becomes infinity. UT is tested first, so
	 * data implementing both interfaces becomes a PartialSettingsUT. Every other case is a plain
	 * clone; the trigger flag is not used here.
	 */
	private IPartialSettingsGeneratorData clonePartialSettings(IPartialSettingsGeneratorData data) throws CloneNotSupportedException{
		IPartialSettingsGeneratorData result = null;
		if(enableFullPerformancePRF)
		{
			if(data instanceof IPartialSettingsUT)
			{
				PartialSettingsUT settings = new PartialSettingsUT((IPartialSettingsUT)data);
				settings.prf = Double.POSITIVE_INFINITY;
				result = settings;
			}
			else if(data instanceof IPartialSettingsPRF)
			{
				PartialSettingsPRF settings = new PartialSettingsPRF((IPartialSettingsPRF)data);
				settings.prf = Double.POSITIVE_INFINITY;
				result = settings;
			}
		}
		if(result == null)
			result = SettingsGeneratorDataTools.clone(data);

		return result;
	}

	@Override
	public void configurePartial(List<? extends IPartialSettingsGeneratorData> partialSettingsGeneratorDataList) {
		if(!isFirmwareOpened()) {
			throw new HALUnsupportedOperationException();
		}

		if(needFullSettings)
		{
			LogSettings.printLn("List of partial settings dropped (need fullsettings before) [" + partialSettingsGeneratorDataList.toString() + "]");
			return;
		}
	    try {
	        ArrayList<IPartialSettingsGeneratorData> clone= new ArrayList<>();
	        for(IPartialSettingsGeneratorData data: partialSettingsGeneratorDataList)
	            clone.add( clonePartialSettings( data));
	        
	        currentSystem.getSettingsGenerator().checkPartialSettingConfiguration(
	                getSettingsGenerator().getCurrentSettings(), clone);
	        
	        for(int idx = 0; idx < clone.size(); ++idx)
	        {
	            final IPartialSettingsGeneratorData data  = partialSettingsGeneratorDataList.get(idx);
	            final IPartialSettingsGeneratorData clonedData = clone.get(idx);
	            if(currentSettingsAgregator != null)
	            {
	                originSettingsAgregator.setPartialSettings(data);
	                currentSettingsAgregator.setPartialSettings(clonedData);
	            }
	            else if(currentSettingsDataATFMAgregator != null)
	            {
	                originSettingsDataATFMAgregator.setPartialSettings(data);
	                currentSettingsDataATFMAgregator.setPartialSettings(clonedData);
	            }
	            else
	            {
	                throw new HALException("Partial settings not supported!");
	            }
	        }

	        getSettingsGenerator().configurePartial(clone);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}


	@Override
	public IFullSettingsData cloneCurrentSettings()
	{
		if(currentSettingsAgregator != null)
			return currentSettingsAgregator.cloneSettings();

		if(currentSettingsDataATFMAgregator != null)
			return currentSettingsDataATFMAgregator.cloneSettings();

		return null;
	}
	
	@Override
	public void exportCurrentSettings(String rootDir)
	{
	    try {
	        File root = new File(rootDir);
	        if (!root.exists())
	            root.mkdirs();

	        File halSettingsFile = new File(root, "HAL_fullSettingsData.xml"); 
	        halSettingsFile.delete();

	        if (currentSettingsAgregator != null)
	            saveSettings(currentSettingsAgregator.cloneSettings(), halSettingsFile);
	        else if (currentSettingsDataATFMAgregator != null)
	            saveSettings(currentSettingsDataATFMAgregator.cloneSettings(), halSettingsFile);
	        else if (currentSettingsDataAutotest != null)
	            saveSettings(currentSettingsDataAutotest.cloneSettings(), halSettingsFile);

	        if (getSettingsGenerator() != null)
	            getSettingsGenerator().exportSettings(root);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}


	@Override
	public IPlatformTools getPlatformTools(){
	    try {
	        return currentSystem.getFirmwareTools().getPlatformTools();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	/**
	 * Not wrapped, so callers that catch Throwable handle failures here themselves.
	 */
	private ISettingsGenerator getSettingsGenerator() {
		return currentSystem.getSettingsGenerator(); 
	}

	@Override
	public EnumPlatform getPlatform()
	{
	    try {
	        return currentSystem.getPlatform();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public EnumMuxUS getMuxUS()
	{
	    try {
	        return currentSystem.getMuxUS();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public long getStorageTotalSpace()
	{
	    try {
	        return currentSystem.getStorageTotalSpace();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public long getStorageFreeSpace()
	{
	    try {
	        return currentSystem.getStorageFreeSpace();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public IHCMSystem getHCMSystem()
	{
	    try {
	        return currentSystem.getHCMSystem();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}

	@Override
	public void startHardwareMonitoring(File logDirectory, int refreshPeriod) {
		try {
	        currentSystem.startHardwareMonitoring(logDirectory,refreshPeriod);
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public boolean isHardwareMonitoringRunning() {
		try {
	        return currentSystem.isHardwareMonitoringRunning();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
	@Override
	public void stopHardwareMonitoring() {
		try {
	        currentSystem.stopHardwareMonitoring();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}

	/**
	 * Null before initialize and after terminate.
	 */
	@Override
	public IAcquisitionEngine getAcquisitionEngine() {
		return acquisitionEngine;
	}


	@Override
	public IFrameAccess openDataEntry(IImpactDataEntry impactDataEntry, IGeneralPlatformProperties itfmPlatformProperties) throws IOException {
		return currentSystem.openDataEntry(impactDataEntry,itfmPlatformProperties);
	}


	/**
	 * Caches one frame service per platform for the review methods below; an entry is either the
	 * live platform or a review-only build, and terminate removes only the live one.
	 */
	private final Map<EnumPlatform, IPlatformFrameServices> platformFrameServicesMap = new HashMap<>();
	
	@Override
	public IMergeResult mergeDataEntries(EnumPlatform platform, IImpactDataEntry dstImpactDataEntry, Iterable<IMergeInput> mergeInput, IGeneralPlatformProperties itfmPlatformProperties) throws IOException {
		IPlatformFrameServices frameServices = platformFrameServicesMap.get(platform);
		if (frameServices == null) {
			if (currentSystem != null && currentSystem.getPlatform() == platform) {
				frameServices = currentSystem;
				platformFrameServicesMap.put(platform, frameServices);
			} else {
				frameServices = CaptureHalPlatformApiProvider.buildPlatformForReviewOnly(HAL.class.getClassLoader(), platform);
				if (frameServices != null) {
					platformFrameServicesMap.put(platform, frameServices);
				}
			}
		}
		if (frameServices == null) {
			throw new HALInvalidValueException("Platform type for review not supported", platform.toString());
		}
		return frameServices.mergeDataEntries(dstImpactDataEntry, mergeInput, itfmPlatformProperties);
	}
	
	@Override
	public boolean generateNewDataEntries(EnumPlatform platform, IImpactDataEntry impactDataEntry, Set<Integer> frameIds, IGeneralPlatformProperties itfmPlatformProperties) throws IOException {
		IPlatformFrameServices frameServices = platformFrameServicesMap.get(platform);
		if (frameServices == null) {
			if (currentSystem != null && currentSystem.getPlatform() == platform) {
				frameServices = currentSystem;
				platformFrameServicesMap.put(platform, frameServices);
			} else {
				frameServices = CaptureHalPlatformApiProvider.buildPlatformForReviewOnly(HAL.class.getClassLoader(), platform);
				if (frameServices != null) {
					platformFrameServicesMap.put(platform, frameServices);
				}
			}
		}
		if (frameServices == null) {
			throw new HALInvalidValueException("Platform type for review not supported", platform.toString());
		}
		return frameServices.generateNewDataEntries(impactDataEntry, frameIds, itfmPlatformProperties);
	}
	
	@Override
	public IFrameAccess openDataEntry(EnumPlatform platform, IImpactDataEntry impactDataEntry, IGeneralPlatformProperties itfmPlatformProperties) throws IOException {
		IPlatformFrameServices frameServices = platformFrameServicesMap.get(platform);
		if (frameServices == null) {
			if (currentSystem != null && currentSystem.getPlatform() == platform) {
				frameServices = currentSystem;
				platformFrameServicesMap.put(platform, frameServices);
			} else {
				frameServices = CaptureHalPlatformApiProvider.buildPlatformForReviewOnly(HAL.class.getClassLoader(), platform);
				if (frameServices != null) {
					platformFrameServicesMap.put(platform, frameServices);
				}
			}
		}
		if (frameServices == null) {
			throw new HALInvalidValueException("Platform type for review not supported", platform.toString());
		}
		return frameServices.openDataEntry(impactDataEntry, itfmPlatformProperties);
	}
	
	/**
	 * Built on first request from the HCM system and acquisition engine of that moment, then
	 * reused without being rebuilt after terminate or a new initialize.
	 */
	private IPerformanceMonitoring pm;

	@Override
	public IPerformanceMonitoring getPerformanceMonitoring() {
		if(pm == null)
			pm = new PerformanceMonitoring(getHCMSystem(),getAcquisitionEngine());
		return pm;
	}

	@Override
	public void setCoderSimu(ICoderSimu codeurSimu) {
		currentCoderSimu = codeurSimu;

		IFullSettingsData data = null;
		if(currentSettingsAgregator != null)
			data =  originSettingsAgregator;
		else if(currentSettingsDataATFMAgregator != null)
			data =  originSettingsDataATFMAgregator;

		if(data != null)
		{ 
		    try {
		        configureInternal(data);
		    }
		    catch (Throwable e) {
		        throw wrapException(e);
		    }
		}
	}

	@Override
	public boolean needFullSettings() {
		return needFullSettings;
	}
	@Override
	public void invalidateFullSettings() {
		needFullSettings = true;
	}
	@Override
	public IPlatformConnection getPlatformConnection() {
		return currentSystem.getPlatformConnnection();
	}
	@Override
	public void setPlatformUiHelper(IPlatformUiHelper platformUiHelper) {
		this.platformUiHelper = platformUiHelper;
	}
	@Override
	public ICalibrationManager getCalibrationManager() {
	    try {
	        return currentSystem.getCalibrationManager();
	    }
	    catch (Throwable e) {
	        throw wrapException(e);
	    }
	}
}
