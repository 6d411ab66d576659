package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class PWR_FullModelJobsTest extends SettingsJobs {
	PWR_FullModelJobsTest() {
		super(PWR_FullModel.class, false);
	}

	/** Every Stodola law holds at the solution (HP with its fixed 730.5). */
	static void converged(Params p) {
		assertEquals(0, PWR_FullModel.objective_function_HP2_1(p.p_G, p), 1e-3 * p.Stodo_HP2turbine);
		assertEquals(0, PWR_FullModel.objective_function_IP_1(p.p_H, p), 1e-3 * p.Stodo_IPturbine);
		assertEquals(0, PWR_FullModel.objective_function_LP_1(p.p_S, p), 1e-3 * p.Stodo_LPturbine);
		// The HP tolerance scales with the fixed 730.5, not with p.Stodo_HPturbine.
		assertEquals(0, PWR_FullModel.objective_function_HP(p.p_B, p), 1e-3 * 730.5);
	}

	@Test @Order(1)
	void loader() throws Exception {
		d.loaded("MainFlow", "Pnom_HP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP", "A_Reheater", "reheatFlowFactor",
				"extraction1FlowFactor", "extraction2FlowFactor", "etaPolytrHPturb", "etaPolytrLPturb");
	}

	/** Full load gives back the 15/9/1 bar point the constants of settings4.txt come from; 0.7 solves too. */
	@Test @Order(2)
	void calculate() throws Exception {
		Params p = d.solve("1");
		converged(p);
		// The pressures match to 1e-3 bar.
		assertArrayEquals(new double[] {15, 9, 1}, new double[] {p.p_G, p.p_H, p.p_S}, 1e-3);
		double full = p.eta_global, pB = p.p_B;
		SettingsDriver.flowFactorsWritten();
		p = d.solve("0,7");
		converged(p);
		// Exact equality: p_T takes p_S unchanged.
		assertEquals(p.p_S, p.p_T); // the LP heater drain at the solved extraction pressure
		// Part load lowers both the HP inlet pressure and the efficiency.
		assertTrue(p.p_B < pB && p.eta_global < full);
	}
}
