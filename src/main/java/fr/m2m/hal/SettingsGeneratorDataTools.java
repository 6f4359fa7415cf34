/*
 * Static helpers over settings data: they total the timeslots across all salvoes, find the largest
 * emission delay within one timeslot and the largest reception delay across a salvo, and clone
 * full or partial settings objects. The cloneWithChrono variants time the clone with the shared
 * LogSettings.chrono and print the elapsed time. The class holds no state, so the helpers can be
 * called in any order.
 */
package fr.m2m.hal;

import fr.cea.impact.core.LogSettings;
import fr.cea.impact.core.utils.maths.MathUtil;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ISalvoTFM;
import fr.m2m.hal.settings.data.interfaces.ITimeslot;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

public class SettingsGeneratorDataTools {

	// ====================================================================================================================================================================
	// TOTAL TIMESLOT COUNT
	// ====================================================================================================================================================================
		
	public static int totalTimeslotCount(IFullSettingsDataGeneric settingsGeneratorData){
		int totalTimeslotCount = 0;
		// A null salvo list counts as no timeslots, so the method returns 0 instead of failing.
		if(settingsGeneratorData.getSalvoes() != null){
			for(ISalvoBase aSalvo : settingsGeneratorData.getSalvoes()){
				// Only ISalvo and ISalvoTFM entries carry a timeslot count here; any other
				// ISalvoBase adds nothing. Example: an ISalvo with 4 timeslots and an ISalvoTFM
				// with 2 give 6.
				if(aSalvo instanceof ISalvo){
					totalTimeslotCount += ((ISalvo)aSalvo).getTimeslotCount();
				}
				else if (aSalvo instanceof ISalvoTFM){
					totalTimeslotCount += ((ISalvoTFM)aSalvo).getTimeslotCount();
				}			
			}
		}

		return totalTimeslotCount;
	}
	
	public static double getDelayEmissionMax(ITimeslot timeslot){
		// Double.MIN_VALUE is the smallest positive double, not the most negative one. With no
		// active emission channels the method returns that value, and only delays above it replace
		// it.
		double max = Double.MIN_VALUE;
		for (Integer channelIdx : timeslot.getEmissionActiveChannels()){						
			double emissionDelay = timeslot.getEmissionDelay(channelIdx);
			if (max < emissionDelay){
				max = emissionDelay;
			}
		}
		return max;
	}
	
	public static double getDelayReceptionMax(ISalvo salvo){		
		// Starting from 0 means a salvo with no timeslots or no active reception channels returns
		// 0, and negative delays never become the result. Example: delays 1.5 and 3.0 across two
		// timeslots give 3.0.
		double max = 0;
		// Walks each timeslot index produced by MathUtil.count for the salvo's timeslot count,
		// then each active reception channel of that timeslot.
		for (Integer timeslotIndex : MathUtil.count(salvo.getTimeslotCount())){
			ITimeslot timeslot = salvo.getTimeslot(timeslotIndex);			
			for (Integer channelIdx : timeslot.getReceptionActiveChannels()){							
				double delay = timeslot.getReceptionDelay(channelIdx);
				max = Math.max(delay, max);
			}
		}
		
		return max;
	}
	
	// ====================================================================================================================================================================
	// CLONE
	// ====================================================================================================================================================================
	
	public static IFullSettingsData clone(IFullSettingsData data) throws CloneNotSupportedException {		
		return data.cloneSettings();
	}

	public static IPartialSettingsGeneratorData clone(IPartialSettingsGeneratorData data) throws CloneNotSupportedException {		
		return data.cloneSettings();
	}
	
	/**
	 * The chrono is a single static instance, so overlapping timed clones would share it. If
	 * cloneSettings throws, stop and print are skipped and the exception propagates.
	 */
	public static IFullSettingsData cloneWithChrono(IFullSettingsData data) throws CloneNotSupportedException {
		
		// Start CHRONO
		LogSettings.chrono.start();
		
		// Clone
		IFullSettingsData clone = data.cloneSettings();
		
		// Stop CHRONO and display result
		LogSettings.chrono.stop();
		// The printed label names the full settings type, which tells this timing apart from the
		// partial clone's.
		LogSettings.printLn(LogSettings.chrono.getDeltaMsStr("Clone instance of IFullSettingGeneratorData"));
		
		return clone;
	}
	
	public static IPartialSettingsGeneratorData cloneWithChrono(IPartialSettingsGeneratorData data) throws CloneNotSupportedException {
		
		// Start CHRONO
		LogSettings.chrono.start();
		
		// Clone
		IPartialSettingsGeneratorData clone = data.cloneSettings();
		
		// Stop CHRONO and display result
		LogSettings.chrono.stop();
		// Printed after stop, so the delta covers only the cloneSettings call.
		LogSettings.printLn(LogSettings.chrono.getDeltaMsStr("Clone instance of IPartialSettingsGeneratorData"));
		
		return clone;
	}
}
