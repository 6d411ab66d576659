/*
 * Drives the PWR_Layout window through SwingFinder, which runs its main once for the whole class;
 * each test then types a load fraction and presses Calculate, or clicks the diagram. The solved
 * state is read from the shared static PWR_Layout.params object, the efficiency field, the result
 * window and PWR_Results.txt, so every check reflects the last calculate call made before it.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PWR_LayoutTest {
	static SwingFinder d;

	@BeforeAll
	static void start() throws Exception {
		// The constructor invokes main and then waits for the event thread to empty its queue, so
		// the frame exists before any test runs.
		d = new SwingFinder(PWR_Layout.class);
	}

	@Test
	void calculateAtFullAndHalfLoad() throws Exception {
		// This is the same object the model updates, so after each calculate it holds the new
		// solution.
		Params p = PWR_Layout.params;
		d.calculate("1");
		// A residual near zero at the solved p_G shows that the solve converged.
		assertEquals(0, PWR_Layout.objective_function(p.p_G, p), 1e-3);
		assertEquals(0.3219, p.eta_global, 1e-3);
		// The field shows five decimals with a comma separator.
		assertEquals("0,32189", PWR_Layout.efficiencyField.getText());
		// pump work is v·Δp·100/η (kJ/kg): megawatts, not the kilowatts of v·Δp/100
		assertEquals(15495, p.W_dot_feedwaterpump, 50);
		assertEquals(2875, p.W_dot_extractionpump, 10);
		// result window shows the values of the last solve
		assertTrue(PWR_Layout.nppg.isVisible());
		// The expected text is built with the same default-locale %.5f format as the result
		// window.
		assertEquals(String.format("%.5f", p.p_G), SwingFinder.field(PWR_Layout.nppg, "p_G (bar)").getText());
		assertEquals(String.format("%.5f", p.useful_Energy), SwingFinder.field(PWR_Layout.nppg, "useful_Energy (kW)").getText());
		assertEquals("fraction\t1.0", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));
		// The negated useful energy is the output figure; at half load it must end up below half
		// of this value.
		double fullPower = -p.useful_Energy;

		d.calculate("0,5");
		assertEquals(0, PWR_Layout.objective_function(p.p_G, p), 1e-3);
		assertEquals(0.3008, p.eta_global, 1e-3);
		assertTrue(-p.useful_Energy < 0.5 * fullPower);
		assertEquals("fraction\t0.5", Files.readAllLines(Path.of("PWR_Results.txt")).get(0));
	}

	@Test
	void diagramHotspotsShowPointAndFlowValues() throws Exception {
		BackgroundPanel panel = SwingFinder.all(PWR_Layout.frame, BackgroundPanel.class).get(0);
		// Panel pixel coordinates of a hotspot; the MOUSE_CLICKED event is dispatched on the event
		// thread and awaited.
		SwingFinder.mouse(panel, 490, 230);
		assertTrue(BackgroundPanel.textArea.getText().startsWith("p_G: "));
		SwingFinder.mouse(panel, 1005, 205);
		assertTrue(BackgroundPanel.textArea.getText().contains("W_dot_LPturbine: "));
	}

	@Test
	void nonNumberInFractionShowsErrorMessage() throws Exception {
		// Types "abc", presses Calculate and expects exactly this one modal message, which is then
		// closed.
		d.badFraction("Veuillez entrer une valeur numérique valide.");
	}
}
