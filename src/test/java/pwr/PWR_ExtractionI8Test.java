package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PWR_ExtractionI8Test {

	@BeforeAll
	static void start() {
		PWR_Extraction.main(new String[0]);
	}

	@Test
	void calculateAtFullAndPartLoad() throws Exception {
		Params p = PWR_Extraction.params;
		I8Gui.calculate(PWR_Extraction.frame, "1");
		assertEquals(0, PWR_Extraction.objective_function_IP(p.p_G, p), 1e-3);
		assertEquals(0, PWR_Extraction.objective_function_LP(p.p_H, p), 1e-3);
		assertEquals(0.3365, p.eta_global, 1e-3);
		assertEquals("0,33650", PWR_Extraction.efficiencyField.getText());
		assertEquals(15948, p.W_dot_feedwaterpump, 50);
		assertEquals(2381, p.W_dot_extractionpump, 10);
		assertTrue(PWR_Extraction.nppg.isVisible());
		assertEquals(String.format("%.5f", p.p_H), I8Gui.field(PWR_Extraction.nppg.getContentPane(), "p_H (bar)").getText());
		assertEquals(String.format("%.5f", p.Q_dot_HP_heater),
				I8Gui.field(PWR_Extraction.nppg.getContentPane(), "Q_dot_HP_heater (kW)").getText());
		assertEquals("fraction\t1.0", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));

		I8Gui.calculate(PWR_Extraction.frame, "0,8");
		assertEquals(0, PWR_Extraction.objective_function_IP(p.p_G, p), 1e-3);
		assertEquals(0, PWR_Extraction.objective_function_LP(p.p_H, p), 1e-3);
		assertEquals(0.3270, p.eta_global, 1e-3);
		assertEquals("fraction\t0.8", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));
	}

	@Test
	void diagramHotspotsShowPointAndFlowValues() throws Exception {
		BackgroundPanel panel = I8Gui.find(PWR_Extraction.frame.getContentPane(), BackgroundPanel.class);
		I8Gui.click(panel, 1020, 235);
		assertTrue(BackgroundPanel.textArea.getText().startsWith("p_C: "));
		I8Gui.click(panel, 88, 470);
		assertTrue(BackgroundPanel.textArea.getText().contains("W_dot_feedwaterpump: "));
	}

	@Test
	void nonNumberInFractionShowsErrorMessage() throws Exception {
		assertEquals("Veuillez entrer une valeur numérique valide.", I8Gui.errorMessage(PWR_Extraction.frame));
	}
}
