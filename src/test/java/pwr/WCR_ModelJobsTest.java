package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.*;

class WCR_ModelJobsTest extends CycleJobs {
	WCR_ModelJobsTest() {
		super(WCR_Model.class, "Flamanville_EPR_WCR", WCR_ResultFrame.class, 4);
	}

	/** Full and part load, chained or not: the chained and Stodola starts reach the same solution. */
	@Test @Order(2)
	void calculate() throws Exception {
		// The second argument picks the chained start (true) or the Stodola start (false); the
		// returned residual must stay below 1e-3.
		assertTrue(d.calculate("1", true) < 1e-3, CycleDriver.area());
		assertEquals(76.0, d.params().p_B, 0.01);
		double full = d.eff();
		assertTrue(d.calculate("0,7", true) < 1e-3, CycleDriver.area());
		// At 0.7 load p_B falls from 76 to 51.22.
		assertEquals(51.22, d.params().p_B, 0.01);
		// The pressures field holds five semicolon-separated values.
		assertEquals(5, d.text("additionalParamField").split(";").length);
		double part = d.eff();
		assertTrue(part < full, part + " " + full);
		assertTrue(d.calculate("1", false) < 1e-3, CycleDriver.area());
		// The Stodola start must reproduce the chained full-load efficiency to 1e-5.
		assertEquals(full, d.eff(), 1e-5);
		assertTrue(d.calculate("0,7", false) < 1e-3, CycleDriver.area());
		assertEquals(part, d.eff(), 1e-5);
	}

	@Test @Order(3)
	void diagram() throws Exception {
		// Runs after calculate, so the diagram shows the last state, 0.7 load, with p_B about
		// 51.2.
		assertTrue(d.clickDiagram(270, 190).startsWith("p_B: 51.2"), CycleDriver.area());
		assertTrue(d.clickDiagram(330, 172).startsWith("m_dot_HPturbine: "), CycleDriver.area());
	}

	/** A fraction that does not parse stops Calculate with a message. */
	@Test @Order(5)
	void badFraction() throws Exception {
		d.badFraction("Please enter a valid numeric value.");
	}

	/** A key the file lacks keeps its value; a Pressures count other than 5 gives the defaults. */
	@Test @Order(6)
	void loaderRules() throws Exception {
		Path f = Path.of("target/partial-cycle.txt");
		// One known key, a Pressures list of only three values, and a line without a comma the
		// loader must tolerate.
		Files.writeString(f, "Kh_StodoLP,5\nPressures,1;2;3\nno comma\n");
		Method load = WCR_Model.class.getDeclaredMethod("loadParameters", String.class);
		load.setAccessible(true);
		load.invoke(null, f.toString());
		assertEquals(5.0, WCR_Model.Kh_StodoLP);
		// Kh_StodoHP, absent from the file, keeps the value loaded earlier.
		assertEquals(Double.parseDouble(d.file().get("Kh_StodoHP")), WCR_Model.Kh_StodoHP);
		d.setText("additionalParamField", WCR_Model.Pressures);
		Method init = WCR_Model.class.getDeclaredMethod("getInitialPressures");
		init.setAccessible(true);
		// Three pressures are not five, so the defaults come back.
		assertArrayEquals(new double[] {76, 36, 8, 1.2, 0.04}, (double[]) init.invoke(null));
	}
}
