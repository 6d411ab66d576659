package pwr;

import com.hummeling.if97.IF97;

import optimization.Lmdif_fcn;

/**
 * Lmdif_fcn callback model of a steam cycle with a separator and a reheater. State lives in the
 * static params object, which every calc method reads and overwrites, so the order of calls in
 * calculate_dependent_params matters.
 */
public class PWR_CondSetup2Model implements Lmdif_fcn {
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	static ReheaterHx reheatHx;
	static Params params = new Params();
	static boolean debug = false;
	static HeatTransferCalc htc;
	/**
	 * A separator efficiency of 1 removes all liquid at H, so the reheater steam inlet is
	 * saturated vapour.
	 */
	static double effSeparator = 1;	

	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	static double A_Reheater;

	public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S) {
		/*
		 * calculate quantities that depend on independent variables
		 */
		params.p_B = p_B;
		params.p_G = p_G;
		params.p_H = p_H;
		params.p_S = p_S;

		// Throttling from A to B keeps enthalpy constant, so only pressure changes at B.
		params.h_B = params.h_A;
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);
		System.out.println("params.p_B	" + params.p_B);

		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;

		calcHPturbine();
		
		double factor = getFlowFactor1(extraction1FlowFactor);
		params.m_dot_extraction = params.m_dot_HPturbine * factor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - factor);
		
		// This second split replaces the one above. The flow kept in the turbine is
		// m_dot_HPturbine times getFlowFactor1(1 - extraction1FlowFactor), and the extraction is
		// the rest, so the two always sum to m_dot_HPturbine.
		factor = getFlowFactor1(1 - extraction1FlowFactor);
		params.m_dot_extraction = params.m_dot_HPturbine * (1 - factor);
		params.m_dot_HP2turbine = params.m_dot_HPturbine * factor;
		
		calcHP2turbine();
		
		if(debug) System.out.println("s_B	" + params.s_B);
		if(debug) System.out.println("s_G	" + params.s_G);
		if(debug) System.out.println("ds_G	" + params.ds_G);
		if(debug) System.out.println("params.T_G	" + params.T_G);
		if(debug) System.out.println("params.h_G	" + params.h_G);
		if(debug) System.out.println("params.p_B	" + params.p_B);
		if(debug) System.out.println("params.p_G	" + params.p_G);
		if(debug) System.out.println("params.x_G	" + params.x_G);
		
		/*
		 * participation of HPTurbine
		 */
		// flows after separator
		params.effSep_separator = effSeparator;
		// Mass balance: liquid removed plus steam sent to the reheater always equals
		// m_dot_HP2turbine. For example, with x_H = 0.9 and efficiency 1, 10 % goes to liquid and
		// 90 % to steam.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
		params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));		

		System.out.println("params.x_H	" + params.x_H);
		System.out.println("params.effSep_separator	" + params.effSep_separator);
		System.out.println("params.m_dot_liq_HP_turb	" + params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat	" + params.m_dot_steamreheat);

		// Steam reheater
		params.p_I0 = params.p_H;
		// This is the quality left after removing liquid. For example, 0.9 / (1 - 1 * 0.1) = 1.0.
		// Rounding can land slightly above 1 or below 0, so values within 1E-4 are snapped to the
		// bounds before the P-x enthalpy call.
		params.x_I0 = params.x_H / (1 - params.effSep_separator * (1 - params.x_H));
		if (Math.abs(params.x_I0 - 1) < 1E-4)
			params.x_I0 = 1.0;
		if (Math.abs(params.x_I0) < 1E-4)
			params.x_I0 = 0.0;
		params.T_I0 = t_sat(params.p_I0);
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
		System.out.println("params.x_I0	" + params.x_I0);

		params.p_I = params.p_I0;
		if (debug) System.out.println("params.p_I	" + params.p_I);
		System.out.println("params.h_I0	" + params.h_I0);
		if (debug) System.out.println("params.T_I0	" + params.T_I0);

		// This guess must differ from T_I0. Otherwise the mCp_steamreheat quotient in the first
		// pass divides by zero.
		params.T_I = 255; // initial guess, re-calculated below

		params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
		if (debug) System.out.println("params.h_I	" + params.h_I);
		if (debug) System.out.println("params.T_I	" + params.T_I);

		// iterate for reheater
		// ========================================================

		for (int i = 0; i < 10; i++) {
			params.h_F = params.h_A; // reheat and additional heat in HP1 turbine before reheater

			params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
			// The 0.1 offset keeps the denominator nonzero when T_K equals T_F, for example on a
			// pass where the reheater was bypassed.
			params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1);

			if (debug) System.out.println("params.h_K	" + params.h_K);
			if (debug) System.out.println("params.T_K	" + params.T_K);

			htc = new HeatTransferCalc(reheatHx);
			double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
			System.out.println("hth.calculateUh	" + h_h);
			double h_c = HeatTransferCalc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);
			System.out.println("htc.calculateUc	" + h_c);
			// The two film coefficients act as series resistances, so U is always below the
			// smaller of h_h and h_c.
			double U = 1 / (1 / h_h + 1 / h_c);

			params.U_Reheater = U;
			params.A_Reheater = A_Reheater;
			// U times A is in W/K. Dividing by 1000 gives kW/K, which matches the mass flow times
			// kJ/kg terms in mCp.
			params.UA_Reheater = A_Reheater * U / 1000; // Convert to kW!
			double mCpMin = params.mCp_steamreheat;
			params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
			// NTU and R are taken on the stream with the smaller heat capacity rate, so R stays in
			// [0, 1].
			if (params.mCp_steamreheat > params.mCp_reheat) {
				mCpMin = params.mCp_reheat;
				params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
			}
			params.NTU_Reheater = params.UA_Reheater / mCpMin;
			double a_epsi = Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater));
			// This is the counterflow effectiveness formula. When R equals 1, both the numerator
			// and the denominator are zero.
			params.epsilon_Reheater = (1 - a_epsi) / (1 - params.R_Reheater * a_epsi);
			if (debug) System.out.println("NTU_Reheater	" + params.NTU_Reheater);
			System.out.println("R_Reheater	" + params.R_Reheater);

			System.out.println("params.epsilon_Reheater	" + params.epsilon_Reheater);

			if (debug) System.out.println("NTU_Reheater	" + params.NTU_Reheater);
			if (debug) System.out.println("R_Reheater	" + params.R_Reheater);
			if (debug) System.out.println("UA_Reheater	" + params.UA_Reheater);
			
			// When the steam side has the smaller capacity rate, duty is epsilon times the maximum
			// temperature difference times mCpMin. Both outlet states then follow from the same
			// duty.
			if(params.mCp_steamreheat < params.mCp_reheat) {

			double DeltaTmax = (params.T_F - params.T_I0);
			double phi = params.epsilon_Reheater * DeltaTmax * mCpMin;
			System.out.println("phi	" + phi);
	
			params.h_I = phi / params.m_dot_steamreheat
					+ params.h_I0;
	
			System.out.println("h_I_testMSR	" + params.h_I);
	
			params.T_I = temperature(params.p_I, params.h_I);
			params.x_I = iF97.vapourFractionPH(params.p_I, params.h_I);
	
			double T_K_1 = params.T_F - phi / params.mCp_reheat;
			System.out.println("T_K_1	" + T_K_1);
	
			params.h_K = params.h_F - phi / params.m_dot_reheat;
			double T_K_2 = temperature(params.p_K, params.h_K);
			System.out.println("T_K_2	" + T_K_2);	
	
			// Outlet K is estimated two ways, from the capacity rate and from the enthalpy
			// balance. The average of the two is the next pass's T_K.
			params.T_K = (T_K_1 + T_K_2) / 2;
	
			System.out.println("T_F	" + params.T_F);
			System.out.println("T_K	" + params.T_K);
			System.out.println("T_I0	" + params.T_I0);
			System.out.println("T_I	" + params.T_I);
		}
			else 
			{
				System.out.println("h_I MSR2	" + params.h_I); //to compare
				
				// When the reheat side has the smaller capacity rate, its state is first reset to
				// the inlet values before being recomputed below.
				params.T_K = params.T_F;
				params.h_K = params.h_F;
				double phi = 10;
				params.h_I = phi / params.m_dot_steamreheat
						+ params.h_I0;
				System.out.println("h_I_testMSR	" + params.h_I);
	
				params.T_I = temperature(params.p_I, params.h_I);
				params.x_I = iF97.vapourFractionPH(params.p_I, params.h_I);
				
				params.NTU_Reheater = params.UA_Reheater / params.m_dot_steamreheat; 
				a_epsi = Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater));
				params.epsilon_Reheater = (1 - a_epsi) / (1 - params.R_Reheater * a_epsi);
				
				System.out.println("params.epsilon_Reheater MSR2	" + params.epsilon_Reheater);

				// The reheat outlet is fixed 5 degrees above the steam inlet saturation
				// temperature, and the duty is derived from that.
				params.T_K = params.T_I0 + 5;
				params.h_K = enthalpy(params.p_K, params.T_K);				
				phi = params.m_dot_reheat * (params.h_F - params.h_K);
				params.h_I = phi / params.m_dot_steamreheat
						+ params.h_I0;
				System.out.println("h_I_testMSR2	" + params.h_I);
				params.T_I = temperature(params.p_I, params.h_I);
				params.x_I = iF97.vapourFractionPH(params.p_I, params.h_I);
				
				System.out.println("phi MSR2	" + phi);
			
				
				// For areas above 500, T_I is set from the effectiveness instead. h_K is then
				// back-computed so that both sides carry the same duty.
				if(A_Reheater > 500) {
					params.T_I = params.T_I0 + (params.T_F - params.T_I0) * params.epsilon_Reheater;
					params.h_I = enthalpy(params.p_I, params.T_I);
					System.out.println("h_I MSR2	" + params.h_I);
					
					phi = params.m_dot_steamreheat * (params.h_I - params.h_I0);
					System.out.println("phi MSR2	" + phi);
					
					params.h_K = params.h_F - phi / params.m_dot_reheat;
					System.out.println("h_K MSR2	" + params.h_K);
					
					params.x_K = iF97.vapourFractionPH(params.p_K, params.h_K);	
				}

				
				if (debug) System.out.println("epsilon_Reheater	" + params.epsilon_Reheater);				
				System.out.println("T_I	" + params.T_I);
				System.out.println("T_I0	" + params.T_I0);
				System.out.println("T_F	" + params.T_F);
			}
			// Reheat duty is negative because that stream loses enthalpy, while the steam-reheat
			// duty is positive.
			params.Q_dot_reheat = (params.m_dot_reheat) * (params.h_K - params.h_F);
			params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
						
		} // iteration ends here
			// ========================================================

		calcIPturbine();
		
		// second extraction point with LPT input flow
		factor = getFlowFactor(extraction2FlowFactor);
		params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
		params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor);
		
		// As with the first extraction, only this second split takes effect. LP turbine flow plus
		// extraction2 always equals m_dot_IPturbine.
		factor = getFlowFactor(1 - extraction2FlowFactor);
		params.m_dot_extraction2 = params.m_dot_IPturbine * (1 - factor);
		params.m_dot_LPturbine = params.m_dot_IPturbine * factor;
		calcLPturbine(); 
		
		calcCondenser();

		// reheat vane cooling
		params.x_K = 0.0;
		params.dTsat_K = -0.1;
		params.m_dot_reheatVane = params.m_dot_reheat;

		params.p_K2 = params.p_G;
		// K2 keeps the enthalpy of K at the lower pressure p_G, so it is an isenthalpic expansion.
		params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		params.p_J = params.p_G;
		params.x_J = 0.0;
		params.dTsat_J = 0.0;
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

		if (debug) System.out.println("params.T_K	" + params.T_K);
		if (debug) System.out.println("params.h_C	" + params.h_C);
		if (debug) System.out.println("params.T_K2	" + params.T_K2);
		if (debug) System.out.println("params.h_K2	" + params.h_K2);
		if (debug) System.out.println("params.h_J	" + params.h_J);
		if (debug) System.out.println("params.T_J	" + params.T_J);
		if (debug) System.out.println("params.h_N	" + params.h_N);
		
	}

	static void calcHPturbine() {
		params.s_B = entropy(params.p_B, params.h_B);

		// The entropy rise is (1 - eta) times R/M times ln(p_in/p_out), with R = 8.314 kJ/(kmol K)
		// and M in kg/kmol. For example, eta 0.9 and halving the pressure gives 0.1 * 0.4615 *
		// 0.693 ≈ 0.032 kJ/(kg K). An efficiency of 1 gives isentropic expansion.
		params.M_B = 18.01528;
		params.ds_G = -(1 - params.eta_HPturbine) * 8.314
				/ params.M_B * Math.log(params.p_G / params.p_B);
		params.s_G = params.s_B + params.ds_G;
		params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
		params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
		//turbine exit is injected in MSR, the quality and temperature of this injected flow has to be calculated
		params.x_G = quality(params.p_G, params.h_G);
		

	}

	static void calcHP2turbine() {
		// s_G is recomputed from h_G here, so this stage starts from the state left by
		// calcHPturbine.
		params.s_G = entropy(params.p_G, params.h_G); 

		params.M_G = 18.01528;
		params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G
				* Math.log(params.p_H/params.p_G);
		params.s_H = params.s_G + params.ds_H;

		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);

		params.x_H = quality(params.p_H, params.h_H);

		// Expansion makes h_H less than h_G, so turbine work has a negative sign.
		params.W_dot_HP2turbine =  params.m_dot_HP2turbine * (params.h_H - params.h_G);
	}
	
	static void calcHP2turbine1() {	
		params.s_G = calcS_PH("water", params.p_G, params.h_G);

		//out side saturation curve steam might be too wet
		//  calculate saturated vapour and fluid lines and correct exit quality
		//but we want vapour quality at the end!
		params.s_G = entropy(params.p_G, params.h_G);
		
		
		// M_G is read here before it is assigned below, so the result depends on its earlier
		// value.
		params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G
				* Math.log(params.p_H/params.p_G);
		params.s_H = params.s_G + params.ds_H;
		params.M_G = 18.01528;

		params.xl_H = 0.0;
		params.Tl_H = params.T_H - .01;
		params.Tl_H = t_sat(params.p_H) - .01;
		params.xv_H = 1.0;
		params.Tv_H = params.T_H + .01;
		params.Tv_H = params.Tl_H + 0.02;

		params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K;
		System.out.println("params.Tl_H	" + params.Tl_H);
		System.out.println("params.p_H	" + params.p_H);
		params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);
		params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);

		// assume s_H is proportional to x_H
		params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
		System.out.println("params.Tl_H	" + params.Tl_H);
		System.out.println("params.x_H	" + params.x_H);
		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
		System.out.println("params.x_H	" + params.x_H);
		params.x_H = quality(params.p_H, params.h_H);
		params.T_H = calcTsat("water", params.p_H, params.x_H);
		params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);
		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
		params.x_H = quality(params.p_H, params.h_H);

		params.W_dot_HP2turbine =  params.m_dot_HP2turbine * (params.h_H - params.h_G);
	}

	static void calcIPturbine() {
		// The IP turbine takes all the steam that leaves the reheater.
		params.m_dot_IPturbine = params.m_dot_steamreheat;
		
		params.s_I = entropy(params.p_I, params.h_I); 
		params.M_I = 18.01528;
		params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I
				* Math.log(params.p_S / params.p_I);
		params.s_S = params.s_I + params.ds_S;
		params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
		params.x_S = quality(params.p_S, params.h_S);
		params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
	}

	static void calcIPturbine1() {
		params.m_dot_IPturbine = params.m_dot_steamreheat;
		params.s_I = calcS_PH("water", params.p_I, params.h_I);
		params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I
				* Math.log(params.p_S / params.p_I);
		params.s_S = params.s_I + params.ds_S;

		params.M_I = 18.01528;
		params.xl_S = 0.0;
		params.Tl_S = t_sat(params.p_S) - .01;
		params.xv_S = 1.0;
		params.Tv_S = params.Tl_S + 0.02;

		params.sl_S = calcS_TP("water", params.Tl_S, params.p_S);
		params.sv_S = calcS_TP("water", params.Tv_S, params.p_S);

		// This linear interpolation between entropies just below and just above saturation (plus
		// or minus 0.01 degrees) approximates quality at p_S.
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);

		params.T_S = params.Tl_S;

		params.sl_S = iF97.specificEntropyPT(params.p_S, params.Tl_S);
		params.sv_S = iF97.specificEntropyPT(params.p_S, params.Tv_S);
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
		// Below a quality of 1 the state is two-phase at saturation temperature. Otherwise the
		// quality is clamped to 1 and the state is treated as superheated from entropy.
		if (params.x_S < 1) {
			params.T_S = t_sat(params.p_S);
			params.h_S = iF97.specificEnthalpyPX(params.p_S, params.x_S);
		} else {
			params.x_S = 1.0;
			params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
			params.T_S = temperature(params.p_S, params.h_S);
		}
		params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
		}

	static void calcLPturbine() {
		params.s_S = entropy(params.p_S, params.h_S); 
		params.M_S = 18.01528;
		params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S
				* Math.log(params.p_C / params.p_S);
		params.s_C = params.s_S + params.ds_C;
		params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
		params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
		params.x_C = quality(params.p_C, params.h_C);
	}

	static void calcLPturbine1() {
		params.s_S = entropy(params.p_S, params.h_S);
		params.M_S = 18.01528;
		params.T_C = t_sat(params.p_C);
		params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S
				* Math.log(params.p_C / params.p_S);
		params.s_C = params.s_S + params.ds_C;
		params.xl_C = 0.0;
		params.Tl_C = params.T_C - .01;
		params.xv_C = 1.0;
		// Entropies are evaluated 0.01 degrees either side of saturation, giving liquid-side and
		// vapour-side approximations at p_C.
		params.Tv_C = params.T_C + .01;

		params.sl_C = iF97.specificEntropyPT(params.p_C, params.Tl_C);
		params.sv_C = iF97.specificEntropyPT(params.p_C, params.Tv_C);
		params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);

		System.out.println("params.sl_C	" + params.sl_C);
		System.out.println("params.sv_C	" + params.sv_C);
		System.out.println("params.s_C	" + params.s_C);
		// Outlets below a quality of 1 stay on the saturation line. Otherwise the quality is
		// clamped to 1 and the temperature comes from the enthalpy.
		if (params.x_C < 1) {
			params.T_C = t_sat(params.p_C);
			params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);
		} else { // superheated steam
			params.x_C = 1.0;
			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			params.T_C = temperature(params.p_C, params.h_C);
		}
	}
}
