/*
 * Runs PWR_Two_Extraction once and checks its solves at full and part load, the static settings it
 * read, the results file and the non-numeric-fraction dialog. A solve counts as converged when the
 * Stodola residuals of the HP2, IP and LP turbines, evaluated at the pressures in the shared
 * static params, all vanish. Every test shares the one running program, so a test that overrides a
 * static flow factor restores it in finally.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PWR_Two_ExtractionTest {
	static SwingFinder d;

	@BeforeAll
	static void start() throws Exception {
		d = new SwingFinder(PWR_Two_Extraction.class);
	}

	/**
	 * True only when all three residuals are under 1e-3 in absolute value.
	 */
	private static boolean converged(Params p) {
		return Math.abs(PWR_Two_Extraction.objective_function_HP2(p.p_G, p)) < 1e-3
				&& Math.abs(PWR_Two_Extraction.objective_function_IP(p.p_H, p)) < 1e-3
				&& Math.abs(PWR_Two_Extraction.objective_function_LP(p.p_S, p)) < 1e-3;
	}

	@Test
	void calculateAtFullAndPartLoad() throws Exception {
		Params p = PWR_Two_Extraction.params;
		d.calculate("1");
		assertTrue(converged(p));
		// the Stodola constants of settings.txt were taken at p_H = 8.248 and p_S = 1 bar
		assertEquals(8.248, p.p_H, 1e-3);
		assertEquals(1.0, p.p_S, 1e-3);
		assertEquals(0.3470, p.eta_global, 1e-3);
		assertEquals("0,34696", PWR_Two_Extraction.efficiencyField.getText());
		// An empty event-thread task flushes queued events, so the result window is shown before
		// the windows are counted.
		SwingFinder.run(() -> { });
		assertTrue(SwingFinder.shown(WCR_ResultFrame.class) > 0);
		assertTrue(Files.readAllLines(Path.of("PWR_Results.txt")).contains("eta_global\t0,34696"));

		d.calculate("0,8");
		assertTrue(converged(p));
		assertEquals(0.3434, p.eta_global, 1e-3);
	}

	@Test
	void settingsAreReadAndResultsFileReportsTheFlowFactorsUsed() throws Exception {
		assertEquals(50, PWR_Two_Extraction.Pnom_HP);
		assertEquals(3630.4, PWR_Two_Extraction.Kh_StodoIP);
		assertEquals(25490.8, PWR_Two_Extraction.Kh_StodoLP);
		assertEquals(2730, PWR_Two_Extraction.Kh_StodoHP2);
		double read = PWR_Two_Extraction.extraction2FlowFactor;
		assertEquals(0.07, read);
		// Set before calculating so the model reads it; the extraction 2 flow must then be 0.08
		// times the IP turbine flow.
		PWR_Two_Extraction.extraction2FlowFactor = 0.08;
		try {
			d.calculate("1");
			Params p = PWR_Two_Extraction.params;
			assertEquals(0.08 * p.m_dot_IPturbine, p.m_dot_extraction2, 1e-6);
			assertTrue(Files.readAllLines(Path.of("PWR_Results.txt")).contains("extraction2FlowFactor\t0,08000"));
		} finally {
			// Restored even if an assertion fails, so later tests see the value read from the
			// settings.
			PWR_Two_Extraction.extraction2FlowFactor = read;
		}
	}

	@Test
	void nonNumberInFractionShowsErrorMessage() throws Exception {
		d.badFraction("Veuillez entrer une valeur numérique valide.");
	}
}
