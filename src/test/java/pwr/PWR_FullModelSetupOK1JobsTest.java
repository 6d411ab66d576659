/*
 * Runs the shared SettingsJobs tests on PWR_FullModelSetupOK1 and checks a part-load solve at 0,7
 * against its four Stodola objective functions.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class PWR_FullModelSetupOK1JobsTest extends SettingsJobs {
	PWR_FullModelSetupOK1JobsTest() {
		super(PWR_FullModelSetupOK1.class, false);
	}

	@Test @Order(1)
	void loader() throws Exception {
		d.loaded("MainFlow", "Pnom_HP", "Kh_StodoHP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP", "A_Reheater",
				"reheatFlowFactor", "extraction1FlowFactor", "extraction2FlowFactor", "etaPolytrHPturb");
	}

	/** Four unknowns, the HP law with Kh_StodoHP: every Stodola law holds at 0.7 (each solve takes ~20 s). */
	@Test @Order(2)
	void calculate() throws Exception {
		Params p = d.solve("0,7");
		// Each residual is allowed one thousandth of its own Stodola constant.
		assertEquals(0, PWR_FullModelSetupOK1.objective_function_HP2_1(p.p_G, p), 1e-3 * p.Stodo_HP2turbine);
		assertEquals(0, PWR_FullModelSetupOK1.objective_function_IP_1(p.p_H, p), 1e-3 * p.Stodo_IPturbine);
		assertEquals(0, PWR_FullModelSetupOK1.objective_function_LP_1(p.p_S, p), 1e-3 * p.Stodo_LPturbine);
		assertEquals(0, PWR_FullModelSetupOK1.objective_function_HP(p.p_B, p), 1e-3 * p.Stodo_HPturbine);
		// The solved pressures must strictly decrease from p_B through p_G, p_H and p_S to p_C.
		assertTrue(p.p_B > p.p_G && p.p_G > p.p_H && p.p_H > p.p_S && p.p_S > p.p_C);
		SettingsDriver.flowFactorsWritten();
	}
}
