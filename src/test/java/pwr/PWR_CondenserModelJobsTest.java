package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class PWR_CondenserModelJobsTest extends CycleJobs {
	PWR_CondenserModelJobsTest() {
		super(PWR_CondenserModel.class, "Flamanville_EPR_WCR", WCR_ResultFrame.class, 4);
	}

	/** Only p_C is solved: chained runs keep the field's turbine pressures (scaled by the fraction). */
	@Test @Order(2)
	void calculate() throws Exception {
		// Only p_C is unknown, so the residual reaches 1e-8.
		assertTrue(d.calculate("1", true) < 1e-8, CycleDriver.area());
		assertEquals(76.0, d.params().p_B, 1e-9);
		double full = d.eff();
		assertTrue(d.calculate("0,7", true) < 1e-8, CycleDriver.area());
		// 76 × 0.7 = 53.2: the pressure is scaled, not solved by Stodola, which gives 51.22 in the
		// other models.
		assertEquals(53.2, d.params().p_B, 1e-9);
		assertTrue(d.eff() < full);
		assertTrue(d.calculate("1", false) < 1e-8, CycleDriver.area());
		assertTrue(d.calculate("0,7", false) < 1e-8, CycleDriver.area());
	}

	/** The drain K2 after its throttle is wet steam (its quality comes from its pressure). */
	@Test @Order(3)
	void diagram() throws Exception {
		// Order 3 follows the last Calculate, unchained at 0.7.
		assertTrue(d.clickDiagram(677, 290).contains("x_K2: 0.17"), CycleDriver.area());
		assertTrue(d.clickDiagram(330, 172).startsWith("m_dot_HPturbine: "), CycleDriver.area());
	}
}
