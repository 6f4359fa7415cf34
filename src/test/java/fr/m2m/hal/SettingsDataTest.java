/*
 * Checks the settings data types without a running acquisition. Generic settings survive an XML
 * save and load through a HAL that was never initialized, and a file of unknown type fails to
 * load. The aggregator lays the last partial over live full settings, and its clone is deep.
 * Overwriters stack and change only their own values. SettingsGeneratorDataTools counts timeslots,
 * finds the largest delays and clones both full and partial settings.
 */
package fr.m2m.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.overwritter.advanced.FullSettingsDataATFMFullPerformanceOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.advanced.FullSettingsDataGenericCoderSimuOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.advanced.FullSettingsDataGenericFullPerformanceOverwritter;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.ISalvoTFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsPRF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void settingsSavedRightAfterStartLoadBackEqual() throws Exception {
		FullSettingsDataGeneric settings = Settings.generic(1500, 2.5);
		// A coder simulation is added so the round trip covers that nested type too.
		settings.setCoderSimu(Settings.coderSimu(12));
		File file = folder.newFile("settings.xml");

		HAL hal = new HAL();
		hal.saveSettings(settings, file);
		IFullSettingsDataGeneric loaded = (IFullSettingsDataGeneric) hal.loadSettings(file);

		assertEquals(1500, loaded.getPrf(), 0);
		assertEquals(2.5, loaded.getTrigger(), 0);
		assertEquals(12, loaded.getCoderSimu().getSpeed(), 0);
		assertEquals(2, loaded.getSalvoes().size());
		ISalvo salvo = (ISalvo) loaded.getSalvoes().get(0);
		assertEquals(2, salvo.getTimeslotCount());
		for (int i = 0; i < 2; i++) {
			ISalvo expected = (ISalvo) settings.getSalvoes().get(0);
			// The delay maps are compared whole, so both keys and values must survive.
			assertEquals(expected.getTimeslot(i).getEmissionDelays(), salvo.getTimeslot(i).getEmissionDelays());
			assertEquals(expected.getTimeslot(i).getReceptionDelays(), salvo.getTimeslot(i).getReceptionDelays());
		}
		assertEquals(3, ((ISalvoTFM) loaded.getSalvoes().get(1)).getTimeslotCount());
	}

	@Test
	public void fileOfUnknownTypeFailsToLoad() throws Exception {
		File file = folder.newFile("unknown.xml");
		// The root element names a type that no builder knows.
		Files.write(file.toPath(), "<full type=\"unknown\"/>".getBytes(StandardCharsets.UTF_8));

		UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class, () -> new HAL().loadSettings(file));
		assertTrue(e.getMessage().contains("undefined builder"));
	}

	@Test
	public void aggregatorPutsPartialsOnTopAndClonesIndependently() {
		FullSettingsDataGeneric settings = Settings.generic(1000, 1);
		FullSettingsDataGenericAgregator agregator = new FullSettingsDataGenericAgregator(settings);
		// With no partial set yet, the PRF reads through to the full settings.
		assertEquals(1000, agregator.getPrf(), 0);

		agregator.setPartialSettings(Settings.prf(2000));
		settings.setPrf(1200);
		// The partial's 2000 wins even though the base PRF was changed to 1200 afterwards.
		assertEquals(2000, agregator.getPrf(), 0);
		agregator.setPartialSettings(Settings.ut(3000));
		// A UT partial replaces the PRF partial, so 3000 is read.
		assertEquals(3000, agregator.getPrf(), 0);

		// Cloned at PRF 3000; afterwards the partial changes, a base delay is set to 99.0 and the
		// salvoes are cleared, yet the clone keeps 3000, both salvoes and delay 1.0.
		FullSettingsDataGeneric clone = agregator.cloneSettings();
		agregator.setPartialSettings(Settings.prf(4000));
		((ISalvo) settings.getSalvoes().get(0)).getTimeslot(0).getEmissionDelays().put(0, 99.0);
		settings.getSalvoes().clear();
		assertEquals(3000, clone.getPrf(), 0);
		assertEquals(2, clone.getSalvoes().size());
		assertEquals(1.0, ((ISalvo) clone.getSalvoes().get(0)).getTimeslot(0).getEmissionDelay(0), 0);
	}

	@Test
	public void overwritersChangeOnlyTheirValues() {
		FullSettingsDataGeneric settings = Settings.generic(1000, 5);
		ICoderSimu coder = Settings.coderSimu(7);

		IFullSettingsDataGeneric simulated = new FullSettingsDataGenericCoderSimuOverwritter(settings, coder);
		// Returns the given coder object itself and passes the PRF and the very same salvo list
		// through.
		assertSame(coder, simulated.getCoderSimu());
		assertEquals(1000, simulated.getPrf(), 0);
		assertSame(settings.getSalvoes(), simulated.getSalvoes());

		// Stacked on the coder overwriter with only the trigger flag set: the trigger is 0, while
		// the PRF and the coder reach through both layers.
		IFullSettingsDataGeneric trigger = new FullSettingsDataGenericFullPerformanceOverwritter(simulated, true, false);
		assertEquals(0, trigger.getTrigger(), 0);
		assertEquals(1000, trigger.getPrf(), 0);
		assertSame(coder, trigger.getCoderSimu());

		// Only the PRF flag is set: trigger 5 passes through, and ATFM settings without a coder
		// give null.
		IFullSettingsDataATFM prf = new FullSettingsDataATFMFullPerformanceOverwritter(Settings.atfm(1000, 5), false, true);
		assertEquals(5, prf.getTrigger(), 0);
		assertEquals(Double.POSITIVE_INFINITY, prf.getPrf(), 0);
		assertNull(prf.getCoderSimu());
	}

	@Test
	public void settingsGeneratorDataTools() throws Exception {
		FullSettingsDataGeneric settings = Settings.generic(1000, 5);
		ISalvo salvo = (ISalvo) settings.getSalvoes().get(0);

		assertEquals(5, SettingsGeneratorDataTools.totalTimeslotCount(settings));
		// max(1, 3) = 3 over the first timeslot's emission delays.
		assertEquals(3, SettingsGeneratorDataTools.getDelayEmissionMax(salvo.getTimeslot(0)), 0);
		// largest reception delay over the timeslots
		assertEquals(6, SettingsGeneratorDataTools.getDelayReceptionMax(salvo), 0);

		// Clearing the source's salvoes afterwards leaves the clone's count at 5.
		IFullSettingsDataGeneric clone = (IFullSettingsDataGeneric) SettingsGeneratorDataTools.clone(settings);
		settings.getSalvoes().clear();
		assertEquals(5, SettingsGeneratorDataTools.totalTimeslotCount(clone));
		IPartialSettingsPRF partial = Settings.prf(2000);
		// A partial settings clone is a new object with the same PRF.
		IPartialSettingsPRF partialClone = (IPartialSettingsPRF) SettingsGeneratorDataTools.clone(partial);
		assertTrue(partialClone != partial && partialClone.getPrf() == 2000);
	}
}
