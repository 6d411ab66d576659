/*
 * Drives the PWR_Extraction window through a SwingFinder built once. It calculates at fractions 1
 * and 0,8 and again with a warmer cold source. It then checks the solved pressures against the IP
 * and LP objective functions, along with the shown fields, the results file and the diagram
 * hotspots.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PWR_ExtractionTest {
	static SwingFinder d;

	@BeforeAll
	static void start() throws Exception {
		d = new SwingFinder(PWR_Extraction.class);
	}

	@Test
	void calculateAtFullAndPartLoad() throws Exception {
		// The model's static params object is refilled in place by each calculation, so p always
		// shows the latest state.
		Params p = PWR_Extraction.params;
		d.calculate("1");
		assertEquals(0, PWR_Extraction.objective_function_IP(p.p_G, p), 1e-3);
		assertEquals(0, PWR_Extraction.objective_function_LP(p.p_H, p), 1e-3);
		assertEquals(0.3333, p.eta_global, 1e-3);
		double full = p.eta_global;
		assertEquals("0,33327", PWR_Extraction.efficiencyField.getText());
		assertEquals(15948, p.W_dot_feedwaterpump, 50);
		assertEquals(2381, p.W_dot_extractionpump, 10);
		assertTrue(PWR_Extraction.nppg.isVisible());
		assertEquals(String.format("%.5f", p.p_H), SwingFinder.field(PWR_Extraction.nppg, "p_H (bar)").getText());
		assertEquals(String.format("%.5f", p.Q_dot_HP_heater), SwingFinder.field(PWR_Extraction.nppg, "Q_dot_HP_heater (kW)").getText());
		// The first line of PWR_Results.txt records the fraction just calculated.
		assertEquals("fraction\t1.0", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));

		d.calculate("0,8");
		assertEquals(0, PWR_Extraction.objective_function_IP(p.p_G, p), 1e-3);
		assertEquals(0, PWR_Extraction.objective_function_LP(p.p_H, p), 1e-3);
		assertEquals(0.3287, p.eta_global, 1e-3);
		assertEquals("fraction\t0.8", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));

		// the condenser pressure follows the cold source: psat + 0.062 bar at full load
		d.setText("tColdSource_value", "20");
		d.calculate("1");
		// At 20 °C the condenser pressure is the saturation pressure plus 0.062 bar, and the
		// warmer source lowers the efficiency.
		assertEquals(PWR_Extraction.iF97.saturationPressureT(20) + 0.062, p.p_C, 1e-9);
		assertTrue(p.eta_global < full);
	}

	@Test
	void diagramHotspotsShowPointAndFlowValues() throws Exception {
		BackgroundPanel panel = SwingFinder.all(PWR_Extraction.frame, BackgroundPanel.class).get(0);
		// Mouse events at two hotspot positions fill the static text area with point and flow
		// values.
		SwingFinder.mouse(panel, 1020, 235);
		assertTrue(BackgroundPanel.textArea.getText().startsWith("p_C: "));
		SwingFinder.mouse(panel, 88, 470);
		assertTrue(BackgroundPanel.textArea.getText().contains("W_dot_feedwaterpump: "));
	}

	@Test
	void nonNumberInFractionShowsErrorMessage() throws Exception {
		d.badFraction("Veuillez entrer une valeur numérique valide.");
	}
}
