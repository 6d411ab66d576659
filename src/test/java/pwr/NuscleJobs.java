package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

/** The jobs of the Flamanville_EPR cycle programs (NuscleModel, NuscleModel0, WCR_Model2LP0) through main and window. */
abstract class NuscleJobs extends CycleJobs {
	/**
	 * Every subclass runs the same jobs on the Flamanville_EPR cycle with the two-LP result frame.
	 */
	NuscleJobs(Class<?> model) {
		super(model, "Flamanville_EPR", WCR_ResultFrame2LP.class, 5);
	}

	/** Calculate at fraction, chained or not: {efficiency, p_B shown}, after the residuals and the six pressures. */
	double[] calculate(String fraction, boolean chained) throws Exception {
		// The returned residual must be below 1e-3. The area text is shown when it is not.
		assertTrue(d.calculate(fraction, chained) < 1e-3, CycleDriver.area());
		assertEquals(6, d.text("additionalParamField").split(";").length);
		// Slot 1 of residuals() carries the p_B shown, not a residual.
		return new double[] {d.eff(), CycleDriver.residuals()[1]};
	}

	/** Full and part load, chained or not: the chained and fresh starts reach the same solution. */
	@Test @Order(2)
	void calculate() throws Exception {
		// The fraction is typed with a comma decimal, as a user would enter it.
		double[] full = calculate("1", true), part = calculate("0,7", true);
		assertEquals(76.0, full[1], 0.01);
		assertEquals(51.22, part[1], 0.01);
		assertTrue(full[0] > 0.3 && full[0] < 0.4 && part[0] > 0.3 && part[0] < full[0], full[0] + " " + part[0]);
		// Chained and fresh starts must agree to 1e-5 in efficiency.
		assertEquals(full[0], calculate("1", false)[0], 1e-5);
		assertEquals(part[0], calculate("0,7", false)[0], 1e-5);
	}

	/** After a Calculate (last state: fraction 0.7), the diagram hotspots show that state. */
	@Test @Order(3)
	void diagram() throws Exception {
		// The coordinates are hotspots on the diagram image. Order 3 relies on order 2 ending at
		// fraction 0.7.
		assertTrue(d.clickDiagram(275, 190).startsWith("p_B: 51.2"), CycleDriver.area());
		assertTrue(d.clickDiagram(335, 172).startsWith("m_dot_HPturbine: "), CycleDriver.area());
	}
}
