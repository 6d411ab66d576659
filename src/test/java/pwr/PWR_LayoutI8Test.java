package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PWR_LayoutI8Test {

	@BeforeAll
	static void start() {
		PWR_Layout.main(new String[0]);
	}

	@Test
	void calculateAtFullAndHalfLoad() throws Exception {
		Params p = PWR_Layout.params;
		I8Gui.calculate(PWR_Layout.frame, "1");
		assertEquals(0, PWR_Layout.objective_function(p.p_G, p), 1e-3);
		assertEquals(0.3219, p.eta_global, 1e-3);
		assertEquals("0,32189", PWR_Layout.efficiencyField.getText());
		// pump work is v·Δp·100/η (kJ/kg): megawatts, not the kilowatts of v·Δp/100
		assertEquals(15495, p.W_dot_feedwaterpump, 50);
		assertEquals(2875, p.W_dot_extractionpump, 10);
		// result window shows the values of the last solve
		assertTrue(PWR_Layout.nppg.isVisible());
		assertEquals(String.format("%.5f", p.p_G), I8Gui.field(PWR_Layout.nppg.getContentPane(), "p_G (bar)").getText());
		assertEquals(String.format("%.5f", p.useful_Energy),
				I8Gui.field(PWR_Layout.nppg.getContentPane(), "useful_Energy (kW)").getText());
		assertEquals("fraction\t1.0", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));
		double fullPower = -p.useful_Energy;

		I8Gui.calculate(PWR_Layout.frame, "0,5");
		assertEquals(0, PWR_Layout.objective_function(p.p_G, p), 1e-3);
		assertEquals(0.3008, p.eta_global, 1e-3);
		assertTrue(-p.useful_Energy < 0.5 * fullPower);
		assertEquals("fraction\t0.5", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));
	}

	@Test
	void diagramHotspotsShowPointAndFlowValues() throws Exception {
		BackgroundPanel panel = I8Gui.find(PWR_Layout.frame.getContentPane(), BackgroundPanel.class);
		I8Gui.click(panel, 490, 230);
		assertTrue(BackgroundPanel.textArea.getText().startsWith("p_G: "));
		I8Gui.click(panel, 1005, 205);
		assertTrue(BackgroundPanel.textArea.getText().contains("W_dot_LPturbine: "));
	}

	@Test
	void nonNumberInFractionShowsErrorMessage() throws Exception {
		assertEquals("Veuillez entrer une valeur numérique valide.", I8Gui.errorMessage(PWR_Layout.frame));
	}
}
