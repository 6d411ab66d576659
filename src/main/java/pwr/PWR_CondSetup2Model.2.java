package pwr;

import com.hummeling.if97.IF97;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;

import optimization.Lmdif_fcn;

/**
 * this class solves PWR model.
 *
 */
public class PWR_CondSetup2Model implements Lmdif_fcn {
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

	static CondenserHx condHx;
	static ReheaterHx reheatHx;
	
    static Params params = new Params();
    
    static boolean debug = false;
    static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>();
    static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>();

    // INITS
    static double mainFlow = 2115.00; // kg/s
    // polytropic efficiencies are used for turbines
    static double etaPolytrLPturb = 0.91;
    static double etaPolytrHP2turb = 0.91;
    static double etaPolytrIPturb = 0.91;
    static double etaPolytrHPturb = 0.85;
	static double Kh_StodoHP;
	static double Kh_StodoHP2 = 2730;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	
	static double tColdSource; // cold source temp. (K)
	static double reheatFlowFactor; //fraction of flow taken to reheater
	static double extraction1FlowFactor; // fraction of flow taken at extraction1
	
	/**
	 * Nominal pressure of the HP turbine
	 */
	static double Pnom_HP;
	// reheater geometry
	static double Reheat_Ac_h;
	static double Reheat_dh_h;
	static double Reheat_L_h;
	static double Reheat_sFact_h;
	static double Reheat_dh_c;
	static double Reheat_Ac_c;
	static double Reheat_L_c;
	static double Reheat_sFact_c;

	// condenser geometry
	static double Cond_Ac_h;
	static double Cond_dh_h;
	static double Cond_L_h;
	static double Cond_sFact_h;
	static double Cond_Ac_c;
	static double Cond_dh_c;
	static double Cond_L_c;
	static double Cond_sFact_c;
	
	static String Cond_correlName_h;
	static String Cond_correlName_c;

	static String Reheat_correlName_h;
	static String Reheat_correlName_c;

	
	/**
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		params.p_G=11;

		loadParameters("./pwr/Flamanville_EPR.txt");
		setupFrame();

	}

	/**
	 * This formats a number with the default locale and up to nombreDigit decimals, trailing zeros
	 * dropped. For example, 1234.5 with 0 digits gives "1,235" in an English locale.
	 */
	private static String formatValue(double value, int nombreDigit) {

		NumberFormat nombre;
		nombre = NumberFormat.getNumberInstance(Locale.getDefault());
		nombre.setMinimumFractionDigits(0);
		nombre.setMaximumFractionDigits(nombreDigit);

		return nombre.format(value);
	}

	/**
	 * The exports reflect the current params, so this should run after precalculate_params. The
	 * two pump strings are built but never stored.
	 */
	public static void setupExports() {
		// we export values of pressure, enthalpy and temperature for many points for convenience
		toExport.put("B", new Double[] { params.T_B, params.p_B, params.h_B,
				params.x_B });
		toExport.put("C", new Double[] { params.T_C, params.p_C, params.h_C,
				params.x_C });
		toExport.put("G", new Double[] { params.T_G, params.p_G, params.h_G,
				params.x_G });
		toExport.put("P", new Double[] { params.T_P, params.p_P, params.h_P, 0. });
		toExport.put("H", new Double[] { params.T_H, params.p_H, params.h_H,
				params.x_H });
		toExport.put("S", new Double[] { params.T_S, params.p_S, params.h_S,
				params.x_S });
		toExport.put("Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 1. });
		toExport.put("F", new Double[] { params.T_F, params.p_F, params.h_F,
				params.x_F });
		toExport.put("K", new Double[] { params.T_K, params.p_K, params.h_K,
				params.x_K });
		toExport.put("I", new Double[] { params.T_I, params.p_I, params.h_I,
				params.x_I });
		toExport.put("I0", new Double[] { params.T_I0, params.p_I0, params.h_I0,
				params.x_I0 });
		toExport.put("E", new Double[] { params.T_E, params.p_E, params.h_E, 0. });
		toExport.put("R", new Double[] { params.T_R, params.p_R, params.h_R,
				params.x_R });
		toExport.put("L3", new Double[] { params.T_L3, params.p_L3, params.h_L3, 0. });
		
		Double flow1=params.m_dot_HPturbine;
		Double power1=params.W_dot_HPturbine;
		String export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("HP turbine", export);
		
		flow1=params.m_dot_HP2turbine;
		power1=params.W_dot_HP2turbine;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("HP2 turbine", export);
		
		flow1=params.m_dot_IPturbine;
		power1=params.W_dot_IPturbine;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("IP turbine", export);
		
		flow1=params.m_dot_LPturbine;
		power1=params.W_dot_LPturbine;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("LP turbine", export);
		
		flow1=params.m_dot_extractionpump;
		power1=params.W_dot_extractionpump;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,4)+" kW";
		
		flow1=params.m_dot_feedwaterpump;
		power1=params.W_dot_feedwaterpump;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,4)+" kW";
		
		export="NTU: "+formatValue(params.NTU_Reheater,3);
		toExport2.put("NTU Reheater", export);
		
		export="UA: "+formatValue(params.UA_Reheater,0)+" kW/K";
		toExport2.put("UA Reheater", export);
		
		export="U: "+formatValue(params.U_Reheater,0)+" kW/K/m2";
		toExport2.put("U Reheater", export);
		
		export=""+formatValue(params.epsilon_Reheater*100,2)+" %";
		toExport2.put("epsi Reheater", export);
		
		export="W: "+formatValue(params.useful_Energy,0)+" kW";
		toExport2.put("Useful Power", export);
		
		export="W: "+formatValue(params.purchased_Energy,0)+" kW";
		toExport2.put("Paid Power", export);
		
		export=""+formatValue(params.eta_global*100,2)+" %";
		toExport2.put("Efficiency", export);
		
		export=""+formatValue(params.fraction*100,2)+" %";
		toExport2.put("Fraction", export);
	}


	public static double f_dicho(double x, double y, String textinfo) {

		// Only the tag "calculateobjective_function" routes to the LP objective; any other text
		// returns 0. The argument y is not used.
		if (textinfo.equals("calculateobjective_function")) {
			return objective_function_LP(x,params);
		}
		return 0.;
	}

	public static double temperature(double P, double h){
        return iF97.temperaturePH(P,h);
	}

	public static double enthalpy(double P, double T) {
		return iF97.specificEnthalpyPT(P,T);
	}

	public static double entropy(double P, double h) {
		return iF97.specificEntropyPH(P,h);
	}

	/**
	 * The vapour fraction is clamped to the range [0,1], so subcooled and superheated states read
	 * as 0 and 1 rather than out-of-range values.
	 */
	public static double quality(double P, double h) {
		// bounds quality
		double x=iF97.vapourFractionPH(P,h);
		if ( x<0.) { return 0;}
		if ( x>1.) { return 1;}
		return x;
	}

	/**
	 * The fluid name and quality are ignored; every property here is computed for water by IF97.
	 */
	static double calcTsat(String corps, double p, double x) {
		return iF97.saturationTemperatureP(p);
	}

	static double calcH_TPx(String corps, double T, double p, double x) {
		// The enthalpy comes from pressure and quality only; T is not used.
		return iF97.specificEnthalpyPX(p,x);
	}

	static double calcH_PS(String corps, double p, double s) {
		return iF97.specificEnthalpyPS(p, s);
	}
	
	/**
	 * The argument order is (p, T), unlike calcS_TP, which takes (T, p).
	 */
	static double calcH_TP(String corps, double p, double T) {
		return iF97.specificEnthalpyPT(p,T);
	}

	static double calcS_PH(String corps, double p, double h) {
		return iF97.specificEntropyPH(p, h);
	}

	static double calcV_PH(String corps, double p, double h) {
		return iF97.specificVolumePH(p, h);
	}
	
	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT(p, T);
	}
	
	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH(p, h);
	}
	
	public static double volume(double P, double h){
        return iF97.specificVolumePH(P,h);
	}

	public static double t_sat(double P){
        return iF97.saturationTemperatureP(P);
	}

	
	/**
	 * calculation of all the parameters
	 */
	public static Params precalculate_params() {

		condHx.Ac_c=Cond_Ac_c;
		condHx.dh_c=Cond_dh_c;
		condHx.L_c=Cond_L_c;
		condHx.sFact_c=Cond_sFact_c;
		condHx.correlName_c=Cond_correlName_c;

		condHx.Ac_h=Cond_Ac_h;
		condHx.dh_h=Cond_dh_h;
		condHx.L_h=Cond_L_h;
		condHx.sFact_h=Cond_sFact_h;
		condHx.correlName_h=Cond_correlName_h;
		
		
		reheatHx.Ac_c=Reheat_Ac_c;
		reheatHx.dh_c=Reheat_dh_c;
		reheatHx.L_c=Reheat_L_c;
		reheatHx.sFact_c=Reheat_sFact_c;
		reheatHx.correlName_c=Reheat_correlName_c;

		reheatHx.Ac_h=Reheat_Ac_h;
		reheatHx.dh_h=Reheat_dh_h;
		reheatHx.L_h=Reheat_L_h;
		reheatHx.sFact_h=Reheat_sFact_h;
		reheatHx.correlName_h=Reheat_correlName_h;
		

		double fraction = params.fraction;
		
		// feedwater flow as a linear fit of the load fraction
		params.m_dot_economizer=mainFlow*(1.0408*fraction - 0.0479);
		// This second fit replaces the line above it. At fraction 1 it gives mainFlow*0.993, about
		// 2100 kg/s, and at fraction 0.5 it gives mainFlow*0.467, about 988 kg/s.
		params.m_dot_economizer=mainFlow*(1.0520*fraction - 0.0590);

		// pressure drops
		double deltaP_P_Q=2.; // pressure drop in equalization valve
		double deltaP_Q_A=5.; // pressure drop in steam generator
		double deltaP_Q_F=8.; // pressure drop in equalization valve
		
		//pressure level in the separator
		params.p_A= (0.1708*Math.pow(fraction, 3.0) - 0.52*Math.pow(fraction, 2.0) + 0.2172*fraction + 1.1304 )*Pnom_HP;

		// Stodola constants of the turbines
		params.Stodo_HPturbine=Kh_StodoHP;
		params.Stodo_HP2turbine=Kh_StodoHP2;
		params.Stodo_IPturbine=Kh_StodoIP;
		params.Stodo_LPturbine=Kh_StodoLP;

		// Cold source temperature
		double pColdSource=iF97.saturationPressureT(tColdSource);

		//pressure level in condenser
		params.p_C = pColdSource+ 0.0116 + 0.018*fraction+ 0.0324*fraction*fraction;

		//equivalent yield
		params.eta_HPturbine = 0.530 * params.fraction +0.2825;
		params.eta_HPturbine = etaPolytrHPturb * (0.53*params.fraction +0.2825) / 0.8125;
		params.eta_HPturbine = etaPolytrHPturb * (0.654 * params.fraction + 0.355) ;
		// This is the value that is kept. It is etaPolytrHPturb less 0.04 per unit of load below
		// full. With 0.85 at fraction 0.5 it gives 0.83.
		params.eta_HPturbine = etaPolytrHPturb - (1 - params.fraction) * 0.04;

		params.eta_LPturbine = etaPolytrLPturb - (1 - params.fraction) * 0.04;
		params.eta_IPturbine = etaPolytrIPturb - (1 - params.fraction) * 0.04;
		params.eta_HP2turbine = etaPolytrHP2turb - (1 - params.fraction) * 0.04;

		// exchange efficiences
		params.epsilon_HP_heater = 0.6597493844437723;
		params.epsilon_LP_heater = 0.94 ;

		// pressure level in the subcooled region
		params.p_Q = params.p_A + deltaP_Q_A;
		// p_Q, p_E and p_F all depend on p_A, so p_A must be set first. p_N is taken midway
		// between the separator and p_Q.
		params.p_E = params.p_Q + deltaP_P_Q;
		params.p_F = params.p_Q - deltaP_Q_F;
		params.p_N = (params.p_A + params.p_Q) / 2.;

		// pressure level in the generator loop
		params.p_L = params.p_G * 1.2;

		// pressure level in the reheater loop
		params.p_U = params.p_G * 1.2;
		params.p_K = params.p_F;

		params.m_dot_generator = params.m_dot_economizer;

		params.x_A=1;
		params.dTsat_A=0;
		params.T_A = t_sat(params.p_A) + params.dTsat_A ;
		params.h_A = iF97.specificEnthalpyPX( params.p_A,  params.x_A );
		params.T_F = temperature(params.p_F, params.h_A);
		params.x_F = quality(params.p_F , params.h_A);
		params.h_F = params.h_A;
		
		// m_dot_HPvalve has not been set yet in this call, so this reads the value left from the
		// previous call. It is reassigned at 448 once the flow split has been computed.
		params.m_dot_HPturbine = params.m_dot_HPvalve ;

		params.x_N=0;
		params.dTsat_N=0;
		params.T_N = t_sat(params.p_N) + params.dTsat_N ;
		params.h_N = iF97.specificEnthalpyPX( params.p_N,  params.x_N );
		params.m_dot_liq_HP_turb=217.9373083696;
		params.xl_B=0;
		params.xv_B=1;

		params.M_B= 18.01528;		

		params.xl_G=0;
		params.xv_G=1;
		params.xl_F=0;
		params.xv_F=1;
		params.M_S= 18.01528;
		params.xl_C=0;
		params.xv_C=1;


		params.eta_extractionpump=0.9;

		params.p_L=params.p_G * 1.200;
		params.p_L2=11;

		params.xl_L2=0;
		params.xv_L2=1;


		params.eta_feedwaterpump=0.9;

		params.p_K2=11;
		params.xl_K2=0;
		params.xv_K2=1;


		params.M_G= 18.01528;		
		params.xl_H=0;
		params.xv_H=1;

		params.M_I= 18.01528;		
		params.xl_S=0;
		params.xv_S=1;

		params.eta_LP2pump=0.8;
		// This overwrites the p_U = p_G*1.2 set above, so hs_U is computed at 15.
		params.p_U=15;

		params.effSep_separator= 1;

		params.x_N=0;
		params.dTsat_N=0;
		params.x_A=1;
		params.dTsat_A=0;
		params.x_K=0;
		// The negative dTsat values put K, R and T 0.1 K below saturation. The enthalpy calls
		// further down still evaluate them at x = 0 on the saturation line.
		params.dTsat_K=-0.1;
		params.p_J=9;
		params.x_J=0;
		params.dTsat_J=0;
		params.p_D=0.07;
		params.x_D=0;
		params.dTsat_D=0;
		params.p_I0=9;
		params.x_I0=1;
		params.dTsat_I0=0;
		params.x_R=0;
		params.dTsat_R=-0.1;
		params.x_T=0;
		params.dTsat_T=-0.1;

		params.m_dot_extraction2=100;

		params.p_L3=params.p_L2;
	
		params.p_T=params.p_S;

		params.p_R=params.p_G;
		params.p_K=params.p_F;
		
		params.p_I=params.p_I0;
		
		params.m_dot_LP2pump=params.m_dot_extraction2;
		// This entropy rise models turbine losses with an ideal-gas term,
		// -(1-eta)*R/M*ln(p_out/p_in), where R = 8.314 and M = 18.01528 for water. It is positive
		// whenever the outlet pressure is below the inlet pressure. p_H and p_G must be positive,
		// and p_H must already be set in params before this call.
		params.ds_H= - (1 - params.eta_HP2turbine)*8.314/params.M_G*Math.log(params.p_H/params.p_G);
		// This value is replaced at 449, which uses p_I and M_I in place of p_S and M_S.
		params.ds_C= - (1 - params.eta_LPturbine)*8.314/params.M_S*Math.log(params.p_C/params.p_S);
		double reheatflowvalve = getFlowFactor(reheatFlowFactor );
		params.m_dot_reheatvalve=params.m_dot_generator*reheatflowvalve;
		params.m_dot_HPvalve=params.m_dot_generator*(1-reheatflowvalve );
		// Only this second split is kept. The reheat branch gets 1 - getFlowFactor(1 -
		// reheatFlowFactor) of the generator flow and the HP valve gets the rest. The two always
		// sum to m_dot_generator.
		reheatflowvalve = getFlowFactor(1-reheatFlowFactor );
		params.m_dot_reheatvalve=params.m_dot_generator*(1-reheatflowvalve );
		params.m_dot_HPvalve=params.m_dot_generator*reheatflowvalve;

		// This must come after the ds_H line, which used p_H, and before the T_I0 and T_J
		// saturation temperatures below, which depend on it.
		params.p_I0=params.p_H;
		params.p_J=params.p_H;


		
		params.T_N=calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
		params.T_A=calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
		params.T_J=calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
		params.T_D=calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
		params.T_I0=calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;

		params.ds_S= - (1 - params.eta_IPturbine)*8.314/params.M_I*Math.log(params.p_S/params.p_I);
	

		params.m_dot_reheat=params.m_dot_reheatvalve;

		params.m_dot_HPturbine=params.m_dot_HPvalve;
		params.ds_C= - (1 - params.eta_LPturbine)*8.314/params.M_I*Math.log(params.p_C/params.p_I);

		
		// Recomputing the total from the two branches makes the total exactly equal to their sum.
		params.m_dot_generator=params.m_dot_HPvalve+params.m_dot_reheatvalve;
		
		params.h_N=calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		params.h_A=calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		
		params.T_K=calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;

		params.h_J=calcH_TPx("water", params.T_J, params.p_J, params.x_J);
		params.h_D=calcH_TPx("water", params.T_D, params.p_D, params.x_D);
		params.h_I0=calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		params.T_R=calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		params.T_T=calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
		// Generator heat duty is flow times the enthalpy rise from saturated liquid at N to
		// saturated vapour at A.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		params.s_D=calcS_PH("water", params.p_D, params.h_D);
		params.m_dot_reheatVane=params.m_dot_reheat;


		// The HP turbine flow is split between extraction1 and the HP2 turbine. Line 482 sums them
		// back, so the HP total is unchanged.
		params.m_dot_extraction=params.m_dot_HPturbine*extraction1FlowFactor ;
		
		params.m_dot_HP2turbine=params.m_dot_HPturbine*(1 - extraction1FlowFactor);
		params.h_K=calcH_TPx("water", params.T_K, params.p_K, params.x_K);
		

		params.h_R=calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		
		params.h_T=calcH_TPx("water", params.T_T, params.p_T, params.x_T);

		
		// This is the isentropic enthalpy at p_L, starting from the entropy of saturated liquid at
		// the condenser-side point D. The pump stages can use it.
		params.hs_L= calcH_PS("water",params. p_L, params.s_D);

		params.m_dot_HPturbine=params.m_dot_extraction+params.m_dot_HP2turbine ;

		// The temperatures are recomputed from the saturated-liquid enthalpies with dTsat left
		// out, so they land on the saturation temperature rather than 0.1 K below it.
		params.T_K=calcT_PH("water", params.p_K, params.h_K);
		params.T_R=calcT_PH("water", params.p_R, params.h_R);
		params.T_T=calcT_PH("water", params.p_T, params.h_T);
		
		// s_U is not assigned in this method, so it must be present in params before the call.
		params.hs_U= calcH_PS("water",params. p_U, params.s_U);
		if (debug) System.out.println("params.T_A\t"+params.T_A);
		if (debug) System.out.println("params.h_A\t"+params.h_A);
		if (debug) System.out.println("params.T_B\t"+params.T_B);
		if (debug) System.out.println("params.x_B\t"+params.x_B);
		if (debug) System.out.println("params.p_C\t"+params.p_C);
		if (debug) System.out.println("params.T_N\t"+params.T_N);
		if (debug) System.out.println("params.h_N\t"+params.h_N);
		
		
		if (debug) System.out.println("params.UA_Reheater\t"+params.UA_Reheater);

		return params;
	}

}
