package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class PWR_CondSetup4ModelJobsTest extends CycleJobs {
	PWR_CondSetup4ModelJobsTest() {
		super(PWR_CondSetup4Model.class, "Flamanville_EPR_WCR4", WCR_ResultFrame.class, 4);
	}

	/** Setup reads four pressures; any other count falls back to 76;36;8;1.2. */
	@Test @Order(1)
	void setup() throws Exception {
		super.setup();
		d.setText("additionalParamField", "70;30;7;1;0.05");
		d.press("bSetup");
		Params p = d.params();
		assertArrayEquals(new double[] {76, 36, 8, 1.2}, new double[] {p.p_B, p.p_G, p.p_H, p.p_S});
	}

	/** Starts from the Stodola pressures; the condenser residual is relative to A_Condenser. */
	@Test @Order(2)
	void calculate() throws Exception {
		assertTrue(d.calculate("1", null) < 2e-2, CycleDriver.area());
		assertEquals(76.0, d.params().p_B, 0.01);
		double full = d.eff();
		assertTrue(d.calculate("0,7", null) < 2e-2, CycleDriver.area());
		assertEquals(51.22, d.params().p_B, 0.01);
		assertTrue(d.eff() < full);
	}

	@Test @Order(3)
	void diagram() throws Exception {
		assertTrue(d.clickDiagram(270, 190).startsWith("p_B: 51.2"), CycleDriver.area());
		assertTrue(d.clickDiagram(330, 172).startsWith("m_dot_HPturbine: "), CycleDriver.area());
	}

	/** Calculate raises a fraction under the floor to 0.06, where the economizer and generator flows stay positive. */
	@Test @Order(5)
	void lowFraction() throws Exception {
		d.calculate("0,05");
		assertEquals("0,06", d.text("fraction_value"));
		assertTrue(d.params().m_dot_economizer > 0 && d.params().m_dot_generator > 0, "" + d.params().m_dot_economizer);
	}
}
