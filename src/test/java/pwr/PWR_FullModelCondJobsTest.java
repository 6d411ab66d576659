package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class PWR_FullModelCondJobsTest extends SettingsJobs {
	PWR_FullModelCondJobsTest() {
		super(PWR_FullModelCond.class, false);
	}

	/** Every Stodola law holds at the solution (HP with its fixed 730.5) and p_C gives the condenser area A_Condenser. */
	static void converged(Params p) {
		assertEquals(0, PWR_FullModelCond.objective_function_HP2_1(p.p_G, p), 1e-3 * p.Stodo_HP2turbine);
		assertEquals(0, PWR_FullModelCond.objective_function_IP_1(p.p_H, p), 1e-3 * p.Stodo_IPturbine);
		assertEquals(0, PWR_FullModelCond.objective_function_LP_1(p.p_S, p), 1e-3 * p.Stodo_LPturbine);
		// The HP tolerance scales with the fixed 730.5, not with p.Stodo_HPturbine.
		assertEquals(0, PWR_FullModelCond.objective_function_HP(p.p_B, p), 1e-3 * 730.5);
		// relative area gap, with h_D as during the solve (precalculate_params' 0.07 bar liquid;
		// post_convergence_calculations has since moved it to p_C)
		p.h_D = PWR_FullModelCond.iF97.specificEnthalpyPX(0.07, 0);
		// The area gap is relative, so 1e-3 means 0.1 %.
		assertEquals(0, PWR_FullModelCond.objective_function_Cond(p.p_C, p), 1e-3);
	}

	@Test @Order(1)
	void loader() throws Exception {
		d.loaded("MainFlow", "Pnom_HP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP", "A_Reheater", "A_Condenser", "reheatFlowFactor",
				"extraction1FlowFactor", "extraction2FlowFactor", "etaPolytrHPturb", "etaPolytrLPturb");
	}

	/** Five unknowns: full load gives back the 15/9/1 bar point of settings4.txt at the condenser pressure A_Condenser comes from. */
	@Test @Order(2)
	void calculate() throws Exception {
		Params p = d.solve("1");
		converged(p);
		assertArrayEquals(new double[] {15, 9, 1}, new double[] {p.p_G, p.p_H, p.p_S}, 1e-3);
		// At full load, p_C = psat(14.7 °C) + 0.062 bar, to 1e-4.
		assertEquals(PWR_FullModelCond.iF97.saturationPressureT(14.7) + 0.062, p.p_C, 1e-4);
		double full = p.eta_global, pB = p.p_B;
		SettingsDriver.flowFactorsWritten();
		// x_K2 is the quality of the drain throttled to p_K2
		assertEquals(p.x_K2, SettingsDriver.results().get("x_K2"), 1e-5);
		// Exact equality holds because x_K2 comes from the same quality call.
		assertEquals(PWR_FullModelCond.quality(p.p_K2, p.h_K), p.x_K2);
		// Above 0.01, the throttled drain is wet steam, not saturated liquid.
		assertTrue(p.x_K2 > 0.01, "" + p.x_K2);
		p = d.solve("0,7");
		converged(p);
		assertTrue(p.p_B < pB && p.eta_global < full);
	}
}
