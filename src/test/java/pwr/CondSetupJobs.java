/*
 * Shared JUnit 5 tests for the condenser-setup cycle programs. A subclass names the program class,
 * its cycle file and the expected figures. One CycleDriver, started once per test class, drives
 * that program's real window; the PER_CLASS lifecycle is what allows the @BeforeAll method to be
 * non-static. The tests select the cycle, type inputs with decimal commas, press Calculate or
 * Setup, and check Params, the result fields, the text area, the number of result windows and the
 * files written under res/ and PWR_Results.txt. Because the window and driver persist between
 * tests, each test reselects its cycle and resets the inputs it relies on.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The user's jobs of PWR_CondSetup2Model / PWR_CondSetup3Model through the program's own main
 * and window: cycle combo, Calculate (full and part load), Setup, hotspots, input errors.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class CondSetupJobs {
	/**
	 * One driver shared by every test of the class.
	 */
	CycleDriver d;

	abstract Class<?> model();

	abstract String cycle();

	/** useful power (kW) and efficiency seen at fraction 1 and 0.5, and p_B at 0.5 */
	abstract double[] expected();

	/**
	 * Removes ordinary spaces, no-break spaces (U+00A0), narrow no-break spaces (U+202F) and the
	 * "kW" suffix before parsing, so a field showing "1 234,5 kW" is parsed from "1234,5".
	 */
	static double number(String text) {
		return SwingFinder.number(text.replaceAll("[\\s\u00a0\u202f]|kW", ""));
	}

	@BeforeAll
	void startProgram() throws Exception {
		d = new CycleDriver(model(), cycle(), WCR_ResultFrame.class);
	}

	/**
	 * The cycle is selected first because selecting it reloads the file's values into the fields;
	 * the cold-source temperature is then set so that it is not overwritten.
	 */
	void calculate(String fraction) throws Exception {
		d.selectCycle(cycle());
		d.setText("tColdSource_value", "14,7");
		d.calculate(fraction); // waits for the result window, opened with invokeLater
	}

	@Test
	void comboLoadsTheChosenCycleAndShowsItsComment() throws Exception {
		// The combo box must list exactly one entry per non-blank line of pwr/cycles.txt, read
		// relative to the working directory.
		assertEquals(Files.readAllLines(Path.of("pwr/cycles.txt")).stream().filter(l -> !l.isBlank()).count(),
				((JComboBox<?>) d.stat("cycleComboBox")).getItemCount());
		d.selectCycle(cycle());
		assertEquals(d.file().get("Comment"), CycleDriver.area());
		assertEquals(Double.parseDouble(d.file().get("Kh_StodoLP")), d.num("Kh_StodoLP"));
		assertEquals("./pwr/" + cycle() + ".txt", d.stat("currentCycle"));
	}

	@Test
	void calculateAtFullLoadReachesTheDesignPressuresAndShowsEveryResult() throws Exception {
		long windows = SwingFinder.shown(WCR_ResultFrame.class);
		calculate("1");
		Params p = d.params();
		// At fraction 1 the solved pressures must match the design values 76, 36, 8 and 1.2 bar
		// within 0.01 bar.
		assertEquals(76, p.p_B, 0.01);
		assertEquals(36, p.p_G, 0.01);
		assertEquals(8, p.p_H, 0.01);
		assertEquals(1.2, p.p_S, 0.01);
		// expected() holds: [0] useful power at full load, [1] efficiency at full load, [2] useful
		// power at half load, [3] efficiency at half load, [4] p_B at half load.
		double[] e = expected();
		assertEquals(e[0], number(d.text("usefulPowerField")), e[0] * 0.01);
		assertEquals(e[1], number(d.text("efficiencyField")), 0.005);
		assertTrue(number(d.text("paidPowerField")) > e[0]);
		String shown = CycleDriver.area();
		// The text area must start with the solver's residual lines and show p_C with a decimal
		// comma.
		assertTrue(shown.startsWith("fvec[4] = ") && shown.contains(", p_C = 0,07"), shown);
		// Each Calculate must open exactly one more result window.
		assertEquals(windows + 1, SwingFinder.shown(WCR_ResultFrame.class));
		File newest = Arrays.stream(new File("res").listFiles((dir, n) -> n.startsWith("simulResults")))
				.max(Comparator.comparingLong(File::lastModified)).orElseThrow();
		// substring(11) skips "eta_global" (10 characters) and its tab, leaving only the number.
		String eta = Files.readAllLines(newest.toPath()).stream().filter(l -> l.startsWith("eta_global\t")).findFirst().orElseThrow();
		assertEquals(e[1], number(eta.substring(11)), 0.005, newest.getName());
		assertEquals("./pwr/" + cycle() + ".txt", SwingFinder.map(newest.getPath(), "\t").get("Model name"));
		assertTrue(Files.readString(Path.of("PWR_Results.txt")).contains("eta_global\t0,3"));
	}

	@Test
	void calculateAtPartLoadLowersPressuresAndPower() throws Exception {
		calculate("0,5");
		double[] e = expected();
		// p_B at half load is compared with a looser 0.05 bar tolerance than the design pressures.
		assertEquals(e[4], d.params().p_B, 0.05);
		assertEquals(e[2], number(d.text("usefulPowerField")), e[2] * 0.01);
		assertEquals(e[3], number(d.text("efficiencyField")), 0.005);
	}

	@Test
	void setupAtTheDesignPressuresGivesTheStodolaConstantsOfTheCycle() throws Exception {
		d.selectCycle(cycle());
		// Setup prints the constants to System.out, so output is captured here; the finally block
		// restores the stream even if a press fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			d.setText("fraction_value", "1");
			d.setText("tColdSource_value", "14,7");
			// Design pressures separated by ";", in the same order as the full-load checks: p_B,
			// p_G, p_H, p_S.
			d.setText("additionalParamField", "76;36;8;1.2");
			d.press("bSetup");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Kh_StodoLP,"));
		String[] lines = CycleDriver.area().split("\n");
		String[] keys = { "Kh_StodoHP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP" };
		// Setup must show exactly four lines, one per key and in the order of keys.
		assertEquals(4, lines.length);
		for (int i = 0; i < 4; i++) {
			assertTrue(lines[i].startsWith(keys[i] + ","), lines[i]);
			double fromFile = Double.parseDouble(d.file().get(keys[i]));
			// The value starts after the key and its comma; for example, "Kh_StodoLP," is 11
			// characters long. The value must match the cycle file within a relative tolerance of
			// 1e-4.
			assertEquals(fromFile, Double.parseDouble(lines[i].substring(keys[i].length() + 1)), fromFile * 1e-4);
		}
	}

	@Test
	void hotspotShowsTheStateOfItsPoint() throws Exception {
		calculate("1");
		// Panel point (270, 190) is where a click shows the state of point B, so the text must
		// start with its design pressure.
		assertTrue(d.clickDiagram(270, 190).startsWith("p_B: 76 bar"), CycleDriver.area());
	}

	@Test
	void aFractionThatIsNotANumberIsRefusedWithAMessage() throws Exception {
		d.selectCycle(cycle());
		d.badFraction("Please enter a valid numeric value.");
	}
}
