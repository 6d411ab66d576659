package pwr;

import com.hummeling.if97.IF97;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import javax.swing.JComboBox;

import optimization.Lmdif_fcn;

public class PWR_CondSetup2Model implements Lmdif_fcn {

	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	static CondenserHx condHx;
	private static JComboBox<String> cycleComboBox = new JComboBox<>();
	private static String currentCycle = "";

	static Params params = new Params();

	static HeatTransferCalc htc2;

	// to change temperature and mass flow of seawater.
	static double tColdSource;// temp in C
	static double A_Condenser;
	static double Cond_refrig_flow;// in kg/s

	/**
	 * Sizes the condenser for the current p_C: the returned area is what the heat balance
	 * requires, and the caller compares it with the fixed A_Condenser.
	 */
	public static double calcCondenser() {

		// cooling water inlet
		params.m_dot_refrig = Cond_refrig_flow;// kg/s
		params.p_Refr_in = 3;
		params.T_Refr_in = tColdSource;
		params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);
        double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);

		params.mCp_refrig = params.m_dot_refrig * Cp_Refr_in;
		// saturation temperature in the condenser
		double Tsat = t_sat(params.p_C);
		double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
		System.out.println("hl\t" + hl + " params.h_C\t" + params.h_C + " sea_inCp\t" + Cp_Refr_in);

		// Condensation enthalpy drop per kg divided by an assumed 0.5 K temperature change gives
		// an equivalent capacity rate; with h_C - hl = 2000 kJ/kg and 100 kg/s this is 400000
		// kW/K, far above the cooling water side.
		params.mCp_steam = (params.h_C - hl) / 0.5 * params.m_dot_LPturbine;

		double mCpMin = params.mCp_refrig;
		// R is always the smaller capacity rate over the larger, so it stays at or below 1 as the
		// NTU formula needs.
		params.R_condenser = params.mCp_refrig / params.mCp_steam;
		if (params.mCp_refrig > params.mCp_steam) {
			mCpMin = params.mCp_steam;
			params.R_condenser = params.mCp_steam / params.mCp_refrig;
		}

		// calculation of heat exchange coef
		htc2 = new HeatTransferCalc(condHx);
        double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);
		double h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in,  params.h_Refr_in , params.m_dot_refrig);
        System.out.println("mCp_sea\t" + params.mCp_refrig + " mCp_steam\t" + params.mCp_steam + " p_C\t" + params.p_C);
		// U condenser kw/m^2K
		params.U_Condenser = 1. / (1. / (h_h) + 1. / (h_c));

		System.out.println("U condenser\t" + params.U_Condenser +" A condenser\t"+A_Condenser);

		// Heat released by the condensing steam; it depends on h_D, so h_D must already be set
		// from the previous post-convergence pass.
		double phi = params.m_dot_LPturbine*(params.h_C-params.h_D);
		// Cooling water outlet enthalpy from the energy balance; a zero cooling water flow gives
		// an infinite value.
		params.h_Refr_out = params.h_Refr_in + phi/params.m_dot_refrig;
		params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);
		System.out.println("phi\t" + phi + " Tsat\t" + Tsat);
		System.out.println("sea_in_T\t" + params.T_Refr_in + " sea_out_T\t" + params.T_Refr_out);

		// Effectiveness is the cooling water temperature rise over the largest possible rise, up
		// to Tsat; for example 10 to 20 C with Tsat 35 C gives 0.4. It is undefined when Tsat
		// equals T_Refr_in.
		params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in) / (Tsat - params.T_Refr_in);
		System.out.println("epsi\t"+params.epsi_Condenser+" R_condenser\t"+params.R_condenser);

		// NTU for a counterflow exchanger: NTU = ln((1 - eps*R)/(1 - eps)) / (1 - R). R must stay
		// below 1 and eps below 1, otherwise the logarithm or the division is undefined.
		params.NTU_Condenser = (1 / (1 - params.R_condenser)) * Math.log((1 - (params.epsi_Condenser * params.R_condenser)) / (1 - params.epsi_Condenser));

		params.UA_Condenser = params.NTU_Condenser * mCpMin;

		// UA is in kW/K while U is multiplied by 1000 here, so the area comes out in m^2 only if U
		// is in W/m^2K.
		double A = params.UA_Condenser / params.U_Condenser * 1000;
		System.out.println("NTU condenser\t"+params.NTU_Condenser+" A calc\t"+A);

		params.A_Condenser = A_Condenser;

		return (A);
	}

	/**
	 * Runs after the pressure iteration has converged and fills in the pump, heater and mixing
	 * states, then the power balance and efficiency.
	 */
	public static void post_convergence_calculations(Params params) {

		// The extraction pump raises the pressure to 20 % above the deaerator level p_G.
		params.p_L = params.p_G * 1.20;

		params.p_U = params.p_G;

		// pressure from condenser model
		params.p_D = params.p_C;
		double x_D = 0; // saturated liquid
		params.dTsat_D = -0.1;// subcooling of 0.1
		params.T_D = t_sat(params.p_D) + params.dTsat_D;
		params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);
		// condensate mass flow
		params.m_dot_condenser = params.m_dot_LPturbine;
		params.m_dot_extractionpump = params.m_dot_condenser;

		params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
		params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);

		// extraction pump
		params.eta_extractionpump = 0.9;
		params.v_L = volume(params.p_L, params.hs_L);
		// Pump work per kg is v*dp/eta; the factor 100 turns bar times m^3/kg into kJ/kg, so 0.001
		// m^3/kg over 10 bar at eta 0.9 adds about 1.11 kJ/kg.
		params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / (params.eta_extractionpump) * 100;

		params.T_L = temperature(params.p_L, params.h_L);

		params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);

		// tank vane extraction
		params.m_dot_LPtankvane = params.m_dot_extractionpump;

		// tank vane exit
		params.p_L2 = params.p_G;
		params.T_L2 = temperature(params.p_L2, params.h_L);
		params.x_L2 = quality(params.p_L2, params.h_L);
		params.h_L2 = params.h_L;

		// LP heater
		params.m_dot_LPheater = params.m_dot_LPtankvane;
		// Uses h_L3 and T_L3 from the previous call, since both are recomputed further below; on
		// the first call they hold whatever Params starts with.
		params.mCp_LPheater = (params.h_L3 - params.h_L2) / (params.T_L3 - params.T_L2)*params.m_dot_LPheater;
        params.mCp_extraction2 = (params.h_T - params.h_S) * params.m_dot_extraction2 / (params.T_T - params.T_S);
		params.UA_LP_heater = params.NTU_LP_heater * params.mCp_LPheater;
		params.R_LP_heater = params.mCp_LPheater / params.mCp_extraction2;
		params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);

		// The drain leaves 0.1 K below saturation so that the point lies in the liquid region for
		// the p,T enthalpy lookup.
		params.T_T = t_sat(params.p_T) - 0.1;
		params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);

		params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);

		params.Q_dot_LPheater = -params.Q_dot_extraction2;

		params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
		params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
		System.out.println("params.T_T\t"+params.T_T);
		// extraction LP pump
		params.m_dot_LP2pump = params.m_dot_extraction2;

		params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
		params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
		params.v_U = volume(params.p_U, params.hs_U);

		// Same v*dp/eta pump relation as the extraction pump, with 100 converting bar*m^3/kg to
		// kJ/kg.
		params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100;

		params.T_U = temperature(params.p_U, params.h_U);

		params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);

		// feedwater pump mass flow
		params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction
				+ params.m_dot_LP2pump + params.m_dot_LPheater;

		System.out.println("params.m_dot_LPtankvane\t" +params.m_dot_LPtankvane);
		System.out.println("params.m_dot_liq_HP_turb\t" +params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_reheatVane\t" +params.m_dot_reheatVane);
		System.out.println("params.m_dot_extraction\t" +params.m_dot_extraction);
		System.out.println("params.m_dot_LP2pump\t" +params.m_dot_LP2pump);
		System.out.println("params.m_dot_LPheater\t" +params.m_dot_LPheater);
		System.out.println("params.m_dot_feedwaterpump\t" +params.m_dot_feedwaterpump);

		params.p_P = params.p_G;

		// mixing of the incoming streams
		params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J
				+ params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U
				+ params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
		params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
		params.T_P = iF97.temperaturePS(params.p_P, params.s_P);
		params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);

		// feedwater pump
		params.eta_feedwaterpump = 0.9;
		params.v_E = volume(params.p_E, params.hs_E);
		params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / (params.eta_feedwaterpump) * 100;
		params.T_E = iF97.temperaturePH(params.p_E, params.h_E);
		System.out.println("params.p_P\t"+ params.p_P);
		System.out.println("params.p_E\t"+ params.p_E);
		System.out.println("params.eta_feedwaterpump\t"+ params.eta_feedwaterpump);
		System.out.println("params.h_P\t"+ params.h_P);
		System.out.println("params.hs_E\t"+ params.hs_E);

		params.m_dot_HP_heater = params.m_dot_feedwaterpump;

		System.out.println("params.h_E apr\u00e8s calcul pompe\t"+ params.h_E);

		// HP heater
		for (int i = 0; i < 10; i++) {
			params.T_R = t_sat(params.p_R) - 0.1;
			params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
			params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);

			params.Q_dot_HP_heater = -params.Q_dot_extraction;
			 params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;
            params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
        }

		// power balance and thermal efficiencies
		// generator power
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

		// turbine powers
		params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);
		params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);

		// condenser power
		params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);
		// feedwaterpump power
		params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);

		// economizer power
		params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);

		// energy calculation
		params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine
				+ params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
		params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
		// The absolute value is taken because pump and condenser terms follow opposite sign
		// conventions to the turbine terms.
		params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
	}

	/**
	 * Searches by dichotomy, between valMin and valMax, the argument for which
	 * f_dicho equals value.
	 *
	 * @return the argument found, or 0 when the search did not converge
	 */
	public static double dicho_T(double value, double param, String function, double valMin, double valMax, double epsilon) {

		// Maximum number of iterations
		final double NMAX = 100;
		// Convergence criterion
		double epsi = 0.00001;
		// Physical range
		double Tmin = valMin;
		double Fmin = f_dicho(Tmin, param, function);
		double Tmax = valMax;
		double Fmax = f_dicho(Tmax, param, function);
		int Nmax = 0;

		// An epsilon of zero keeps the default tolerance of 1e-5.
		if (epsilon != 0)
			epsi = epsilon;

		double DFmin = Fmin - value;

		// T_max
		double DFmax = Fmax - value;

		// Error and average test
		double epsind = (Math.abs(DFmin) + Math.abs(DFmax)) / 2.;
		double moy = (Tmin + Tmax) / 2.;

		// test loop (dichotomy)
		while ((epsind > epsi) && (Nmax <= NMAX)) {
			Nmax = 1 + Nmax;
			double moy2 = (Tmin + Tmax) / 2.;
			double Fmoy = f_dicho(moy2, param, function);
			double DFmoy = Fmoy - value;
			if (DFmin * DFmoy < 0) {
				moy = moy2;
				Tmax = moy;
				DFmax = DFmoy;
				epsind = Math.abs(DFmoy);
			} else {
				moy = moy2;
				Tmin = moy;
				DFmin = DFmoy;
				epsind = Math.abs(DFmoy);
			}
		}

		// result
		double valeur = 0;
		// At most NMAX+1 passes run, so reaching NMAX counts as failure and 0 is returned, which
		// is also a valid-looking argument.
		if (Nmax < NMAX) {
			valeur = moy;
		}
		return valeur;
	}

	public static double objective_function_HP2(double p_G, Params params) {

		double tin = params.T_G;

		double m_dot_turbine = params.m_dot_HP2turbine;
		// Stodola coefficient of the turbine from the parameters
		double Stodo_turbine = params.Stodo_HP2turbine;
		// Stodola coefficient of the turbine for the current iteration step
		double Stodo_turbine_NP = m_dot_turbine * Math.sqrt(tin + 273.15) / p_G;

		double obj = Stodo_turbine - Stodo_turbine_NP;
		return obj;
	}

	/**
	 * Solves Steam Turbine Equation
	 */
	public static double objective_function_IP(double p_H, Params params) {

		double tin = params.T_H;

		double m_dot_turbine = params.m_dot_IPturbine;
		// Stodola coefficient of the turbine from the parameters
		double Stodo_turbine = params.Stodo_IPturbine;
		// Stodola coefficient of the turbine for the current iteration step
		double Stodo_turbine_NP = m_dot_turbine * Math.sqrt(tin + 273.15) / p_H;
		double obj = (double) (Stodo_turbine - Stodo_turbine_NP);

		return obj;
	}

	/**
	 * Solves Steam Turbine Equation
	 */
	public static double objective_function_LP(double p_S, Params params) {

		double tin = params.T_S;

		double m_dot_turbine = params.m_dot_LPturbine;
		// Stodola coefficient of the turbine from the parameters
		double Stodo_turbine = params.Stodo_LPturbine;
		// Stodola coefficient of the turbine for the current iteration step
		double Stodo_turbine_NP = m_dot_turbine * Math.sqrt(tin + 273.15) / p_S;
		double obj = (double) (Stodo_turbine - Stodo_turbine_NP);

		return obj;
	}

	/**
	 * Solve Steam Turbine Equation
	 */
	public static double objective_function_HP2_1(double p_G, Params params) {
		// General data
		double p_in = p_G;
		double h_in = params.h_G;
		// specific volume at the inlet
		double v_in = volume(p_in, h_in);
		double m_dot_turbine = params.m_dot_HP2turbine;
		double Stodo_turbine = params.Stodo_HP2turbine;
		// specific volume at the outlet
		double v_out = volume(params.p_H, params.h_H);
		// pressure ratio and its exponent derived from the volume ratio
		double r = p_G / params.p_H;
		// k is derived from the logarithms of the pressure and volume ratios and gives the
		// exponent applied to r; k equal to zero makes the exponent infinite.
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1.0) / k;
		double r2 = Math.pow(r, exponent);
		double Stodolas_rule = Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_G) / Math.pow(1.0 - r2, 0.5);
		return Stodolas_rule;
	}

	/**
	 * Solve Steam Turbine Equation
	 */
	public static double objective_function_HP(double p_B, Params params) {
		// General data
		double p_in = p_B;
		double h_in = params.h_A;

		double v_in = volume(p_in, h_in);

		double m_dot_turbine = params.m_dot_HPturbine;

		double Stodo_turbine = params.Stodo_HPturbine;

		double v_out = volume(params.p_G, params.h_G);
		// pressure ratio and its exponent derived from the volume ratio
		double r = p_B / params.p_G;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1.0) / k;
		double r2 = Math.pow(r, exponent);
		double Stodolas_rule = m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1.0 - r2, 0.5);
		System.out.println("objective_function_HP sto " + Stodolas_rule);

		double obj = (double) (Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1.0 - r2, 0.5));
		return obj;
	}

	/**
	 * Solve the Steam Turbine Equation
	 */
	public static double objective_function_IP_1(double p_H, Params params) {
		// General data
		double h_in = params.h_H;

		double v_in = volume(p_H, h_in);

		double m_dot_turbine = params.m_dot_IPturbine;

		double Stodo_turbine = params.Stodo_IPturbine;

		double v_out = volume(params.p_S, params.h_S);

		// pressure ratio and its exponent derived from the volume ratio
		double r = p_H / params.p_S;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1.0) / k;
		double r2 = Math.pow(r, exponent);

		double obj = (double) (Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_H) / Math.pow(1.0 - r2, 0.5));
		return obj;
	}

	/**
	 * Stodola law
	 */
	public static double getPfromHP_Stodola(double Stodola, double mainFlow) {
		// Linear correlation between main flow and the turbine flow used in the Stodola relation.
		double flow = 0.9048 * mainFlow + 18.466;
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		// Inverts a power law between specific volume and pressure; the exponent is applied to
		// Vsp/1.5038.
		double p_C = Math.pow(Vsp / 1.5038, -0.5120327700972862);

		return p_C;
	}

	/**
	 * Stodola law
	 */
	public static double getPfromHP2_Stodola(double Stodola, double mainFlow) {
		double flow = 0.7507 * mainFlow + 78.814;
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		double p_C = Math.pow(Vsp / 1.5038, -0.5120327700972862);

		return p_C;
	}

	/**
	 * Stodola law
	 */
	public static double getPfromIP_Stodola(double Stodola, double mainFlow) {
		double flow = 0.6362 * mainFlow + 93.338;
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		double p_C = Math.pow(Vsp / 1.5038, -0.5120327700972862);

		return p_C;
	}

	/**
	 * Stodola law
	 */
	public static double getPfromLP_Stodola(double Stodola, double mainFlow) {
		double flow = 0.5875 * mainFlow + 68.523;
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		double p_C = Math.pow(Vsp / 1.5038, -0.5120327700972862);

		return p_C;
	}

	/**
	 * Solve Steam Turbine equation
	 */
	public static double objective_function_LP_1(double p_S, Params params) {
		// General data
		double p_in = p_S;

		double h_in = params.h_S;

		double v_in = volume(p_in, h_in);

		double m_dot_turbine = params.m_dot_LPturbine;

		double Stodo_turbine = params.Stodo_LPturbine;
		double v_out = volume(params.p_C, params.h_C);

		// pressure ratio and its exponent derived from the volume ratio
		double r = p_S / params.p_C;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1.0) / k;
		double r2 = Math.pow(r, exponent);

		double obj = (double) (Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_S) / Math.pow(1.0 - r2, 0.5));
		return obj;
	}

	/**
	 * Solve cond equation
	 */
	public static double objective_function_Cond(double p_C, Params params) {
		// calcCondenser reads the static params, so p_C is written there before the call.
		params.p_C = p_C;
		double A = calcCondenser();
		params.A_Condenser = A_Condenser;

		// relative deviation of the calculated area
		double obj = (double) ((A - A_Condenser) / A_Condenser);
		return obj;
	}

	/**
	 * solve flowfactor equation
	 */
	public static double getFlowFactor(double initFactor) {
		// Decreases the factor in proportion to the part not in fraction; a negative result falls
		// back to the unchanged initial factor.
		double obj = initFactor - 0.03 * (1 - params.fraction);

		if (obj < 0) {
			obj = initFactor;
		}
		return (double) obj;
	}

	/**
	 * solve flowfactor equation
	 */
	public static double getFlowFactor1(double initFactor) {

		// Unlike getFlowFactor, this may return a negative value.
		double obj = initFactor - 0.06 * (1 - params.fraction);
		return obj;
	}

	private static void loadCycleNames() {
		try {
			File cyclesFile = new File("./pwr/cycles.txt");
			if (cyclesFile.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
				String line;
				// The list is cleared only when the file exists; otherwise a default entry is
				// added to whatever is there.
				cycleComboBox.removeAllItems();
				while ((line = reader.readLine()) != null) {
					if (!line.trim().isEmpty()) {
						cycleComboBox.addItem(line.trim());

					}
				}
				// Not reached if readLine throws, so the reader stays open on that path.
				reader.close();

				// Set first item as default
				if (cycleComboBox.getItemCount() > 0) {
					cycleComboBox.setSelectedIndex(0);
					currentCycle = (String) cycleComboBox.getSelectedItem();
				}
			} else {
				System.out.println("Cycles file not found: " + "./pwr/cycles.txt");
				cycleComboBox.addItem("Default Cycle");
			}
		} catch (IOException e) {
			System.out.println("Error reading cycles file: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public static void setCycle() {
		String selectedCycle = (String) cycleComboBox.getSelectedItem();
		// currentCycle holds a full path after the first selection, so comparing it with a bare
		// name is always unequal and the cycle is reloaded each time.
		if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
			currentCycle = "./pwr/" + selectedCycle + ".txt";
			System.out.println("Selected cycle: " + currentCycle);
			loadParameters(currentCycle);

		}
	}

}
