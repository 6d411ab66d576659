package pwr;

import com.hummeling.if97.IF97;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;

import optimization.Lmdif_fcn;

public class PWR_CondSetup3Model implements Lmdif_fcn {

     /**
      * This formats with the default locale, so the decimal separator depends on the machine. It
      * drops trailing zeros and shows at most nbrDigit fraction digits.
      */
     private static String formatValue(double valueIn, int nbrDigit) {
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(nbrDigit);
			return nf.format(valueIn);		
		}
    
    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

    static CondenserHx condHx;
    static ReheaterHx reheatHx;
    static Params params = new Params();
    static boolean debug = false;

    static Hashtable<String,Double[]> toExport=new Hashtable<String,Double[]>();
    static LinkedHashMap<String,String> toExport2=new LinkedHashMap<String,String>();

    static double mainFlow = 2115;

    static double etaPolytrLPturb=0.910;
    static double etaPolytrHP2turb=0.910;
    static double etaPolytrIPturb=0.910;
    static double etaPolytrHPturb=0.850;
    
    static double Kh_StodoHP;
    static double Kh_StodoHP2=2730;
    static double Kh_StodoIP;
    static double Kh_StodoLP;
    
    static double tColdSource;

    static double reheatFlowFactor; 
    static double extraction1FlowFactor; 

    static double Pnom_HP;
    
    static double Reheat_Ac_h;
    static double Reheat_dh_h;
    static double Reheat_L_h;
    static double Reheat_sFact_h;
    static double Reheat_dh_c;
    static double Reheat_Ac_c;
    static double Reheat_L_c;
    static double Reheat_sFact_c;
    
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
    

     public static void main(String[] args)
        {
            params.p_G = 11.;
            loadParameters("./pwr/Flamanville_EPR.txt");
            setupFrame();
        }


    /**
     * Each station is exported as {T, p, h, x}. P, E and L3 are given a quality of 0 and Q a
     * quality of 1 instead of their stored values. Repeated calls overwrite the same keys.
     */
    public static void setupExports()
    {
        toExport.put("B",new Double[]{params.T_B,params.p_B,params.h_B,params.x_B});
        toExport.put("C",new Double[]{params.T_C,params.p_C,params.h_C,params.x_C});
        toExport.put("G",new Double[]{params.T_G,params.p_G,params.h_G,params.x_G});
        toExport.put("P",new Double[]{params.T_P,params.p_P,params.h_P,0.0});
        toExport.put("H",new Double[]{params.T_H,params.p_H,params.h_H,params.x_H});
        toExport.put("S",new Double[]{params.T_S,params.p_S,params.h_S,params.x_S});
        toExport.put("Q",new Double[]{params.T_Q,params.p_Q,params.h_Q,1.});
        toExport.put("F",new Double[]{params.T_F,params.p_F,params.h_F,params.x_F});
        toExport.put("K",new Double[]{params.T_K,params.p_K,params.h_K,params.x_K});
        toExport.put("I",new Double[]{params.T_I,params.p_I,params.h_I,params.x_I});
        toExport.put("I0",new Double[]{params.T_I0,params.p_I0,params.h_I0,params.x_I0});
        toExport.put("E",new Double[]{params.T_E,params.p_E,params.h_E,0.0});
        toExport.put("R",new Double[]{params.T_R,params.p_R,params.h_R,params.x_R});
        toExport.put("L3",new Double[]{params.T_L3,params.p_L3,params.h_L3,0.0});

        Double m_HPt=params.m_dot_HPturbine;
        Double w_HPt=params.W_dot_HPturbine;
        String helpStr1="m: "+formatValue(params.m_dot_HPturbine,1)+" kg/s   W: "+formatValue(params.W_dot_HPturbine,0)+" kW";
        toExport2.put("HP turbine",helpStr1);
        helpStr1="m: "+formatValue(params.m_dot_HP2turbine,1)+" kg/s   W: "+formatValue(params.W_dot_HP2turbine,0)+" kW";
        toExport2.put("HP2 turbine",helpStr1);
        helpStr1="m: "+formatValue(params.m_dot_IPturbine,1)+" kg/s   W: "+formatValue(params.W_dot_IPturbine,0)+" kW";
        toExport2.put("IP turbine",helpStr1);
        helpStr1="m: "+formatValue(params.m_dot_LPturbine,1)+" kg/s   W: "+formatValue(params.W_dot_LPturbine,0)+" kW";
        toExport2.put("LP turbine",helpStr1);
        // The two pump strings below are built but never put into toExport2, so they do not appear
        // in the export.
        helpStr1="m: "+formatValue(params.m_dot_extractionpump,1)+" kg/s   W: "+formatValue(params.W_dot_extractionpump,4)+" kW";
        helpStr1="m: "+formatValue(params.m_dot_feedwaterpump,1)+" kg/s   W: "+formatValue(params.W_dot_feedwaterpump,4)+" kW";
        helpStr1="NTU: "+formatValue(params.NTU_Reheater,3);
        toExport2.put("NTU Reheater",helpStr1);
        helpStr1="UA: "+formatValue(params.UA_Reheater,0)+" kW/K";
        toExport2.put("UA Reheater",helpStr1);
        helpStr1="U: "+formatValue(params.U_Reheater,0)+" kW/K/m2";
        toExport2.put("U Reheater",helpStr1);
        helpStr1=formatValue(params.epsilon_Reheater*100.,2)+" %";
        toExport2.put("epsi Reheater",helpStr1);
        helpStr1="W: "+formatValue(params.useful_Energy,0)+" kW";
        toExport2.put("Useful Power",helpStr1);
        helpStr1="W: "+formatValue(params.purchased_Energy,0)+" kW";
        toExport2.put("Paid Power",helpStr1);
        helpStr1=formatValue(params.eta_global*100.,2)+" %";
        toExport2.put("Efficiency",helpStr1);
        helpStr1=formatValue(params.fraction*100.,2)+" %";
        toExport2.put("Fraction",helpStr1);        
    }
	
    /**
     * Any name other than "calculateobjective_function" yields 0.0. A bisection driven by a
     * mistyped name would therefore see a flat function.
     */
    public static double f_dicho(double X,double T,String fonc) {   /** Fonction associe a la dichotomie */
        
        if (fonc.equals("calculateobjective_function")) {
            return objective_function_LP(X,params);
        }
        else {
            return 0.0;
        }    
    }


    public static double temperature(double P, double h) {

        return iF97.temperaturePH(P,h);
    }


    public static double enthalpy(double P, double T) {

        return iF97.specificEnthalpyPT(P,T);
    }

    public static double entropy(double P, double h) {

        return iF97.specificEntropyPH(P,h);
    }


    /**
     * IF97 can return a vapour fraction outside 0..1 for subcooled or superheated states. Clamping
     * keeps the exported quality inside the physical range.
     */
    public static double quality(double P, double h) {
        double xc = iF97.vapourFractionPH(P,h);
        if (xc < 0) return 0;
        if (xc > 1) return 1;
        return xc;
    }


    /**
     * The fluid name and quality are ignored, and only pressure decides the result. Callers add
     * their own dTsat offset.
     */
    static double calcTsat(String corps_fluide, double p, double titre) {  /** Trouve la T de saturation pour une P donnee*/
        return iF97.saturationTemperatureP(p);
    }
    /**
     * Temperature is ignored here; enthalpy comes from pressure and quality only.
     */
    static double calcH_TPx (String corps_fluide, double T, double p, double titre) {
	// Cette fonction retourne l'enthalpie d'un fluide a partir de la pression et du titre
        return iF97.specificEnthalpyPX(p,titre);
    }
	static double calcH_PS (String corps_fluide, double pression, double Entropy) {
	// Cette fonction retourne l'enthalpie d'un fluide a partir de la pression et de l'entropie  
    	return  iF97.specificEnthalpyPS(pression,Entropy);
	}
	static double calcH_TP(String corps_fluide, double p, double T) {
	// Cette fonction retourne l'enthalpie d'un fluide a partir de la temperature et de la pression 
        return iF97.specificEnthalpyPT(p,T);
	}
	static double calcS_PH(String corps_fluide, double p, double h) {
	// Cette fonction retourne l'entropie d'un fluide a partir de la pression et de l'enthalpie 
        return iF97.specificEntropyPH(p,h);
	}
	static double calcV_PH(String corps_fluide, double p, double h) {
	// Cette fonction retourne le volume specifique d'un fluide a partir de la pression et de l'enthalpie 
        return iF97.specificVolumePH(p,h);
	}
	static double calcS_TP(String corps_fluide, double T, double p) {
	// Cette fonction retourne l'entropie d'un fluide a partir de la temperature et de la pression 
        return iF97.specificEntropyPT(p,T);
	}
	static double calcT_PH(String corps_fluide,double p,double h) {
        return iF97.temperaturePH(p,h);
	}

    public static double volume(double P, double h) {

        return iF97.specificVolumePH(P,h);
    }

    public static double t_sat(double P) {

        return iF97.saturationTemperatureP(P);
    }


    public static Params precalculate_params(){

        // This copies the loaded geometry and correlation names into the heat exchangers. condHx
        // and reheatHx must already be constructed before this runs, or it throws
        // NullPointerException.
        condHx.Ac_c = Cond_Ac_c;
        condHx.dh_c = Cond_dh_c;
        condHx.L_c=Cond_L_c;
        condHx.sFact_c=Cond_sFact_c;
        condHx.correlName_c=Cond_correlName_c;
        condHx.Ac_h = Cond_Ac_h;
        condHx.dh_h = Cond_dh_h;
        condHx.L_h=Cond_L_h;
        condHx.sFact_h=Cond_sFact_h;
        condHx.correlName_h=Cond_correlName_h;
        
        reheatHx.Ac_c = Reheat_Ac_c;
        reheatHx.dh_c = Reheat_dh_c;
        reheatHx.L_c=Reheat_L_c;
        reheatHx.sFact_c=Reheat_sFact_c;
        reheatHx.correlName_c=Reheat_correlName_c;
        reheatHx.Ac_h = Reheat_Ac_h;
        reheatHx.dh_h = Reheat_dh_h;
        reheatHx.L_h=Reheat_L_h;
        reheatHx.sFact_h=Reheat_sFact_h;
        reheatHx.correlName_h=Reheat_correlName_h;
        
        
        double fraction = params.fraction;

        params.m_dot_economizer = mainFlow * (1.0408*fraction - 0.0479);
        // Only this second load-to-flow fit takes effect; it overwrites the fit above. At fraction
        // 1.0 it gives 2115*(1.052-0.059) ≈ 2100 kg/s of generator flow.
        params.m_dot_economizer = mainFlow * (1.052*fraction - 0.059);

        double deltaP_P_Q = 2.;
        double deltaP_Q_A = 5.0;
        double deltaP_Q_F = 8.0;
        // The cubic in load fraction scales the nominal HP pressure. At fraction 1.0 the factor is
        // 0.1708-0.52+0.2172+1.1304 = 0.9984, so p_A stays just under Pnom_HP.
        params.p_A = (0.1708*Math.pow(fraction,3)-0.52*Math.pow(fraction,2)+0.2172*fraction +1.1304) * Pnom_HP;

        params.Stodo_HPturbine = Kh_StodoHP;
        params.Stodo_HP2turbine = Kh_StodoHP2;
        params.Stodo_IPturbine = Kh_StodoIP;
        params.Stodo_LPturbine = Kh_StodoLP;

        // condenser pressure: saturation pressure of the cold source plus a load-dependent offset
        double pcalc=iF97.saturationPressureT(tColdSource);
        // The offset in bar grows with load. At fraction 1.0 it adds 0.0116+0.018+0.0324 = 0.062
        // bar above the saturation pressure.
        params.p_C = pcalc+ 0.0116 + 0.018*fraction + 0.0324*fraction*fraction;
        params.eta_HPturbine= 0.53*params.fraction + 0.2825;
        params.eta_HPturbine= etaPolytrHPturb*(0.53*params.fraction + 0.2825)/0.8125;
        params.eta_HPturbine= etaPolytrHPturb*( 0.654*params.fraction + 0.355);
        // Only this last efficiency law is kept. It lowers each stage by 0.04 per unit of load
        // below full. At fraction 0.5 the HP stage gets 0.85-0.02 = 0.83.
        params.eta_HPturbine= etaPolytrHPturb-(1.0-params.fraction)*0.04;
        params.eta_LPturbine= etaPolytrLPturb-(1.0-params.fraction)*0.04;
        params.eta_IPturbine= etaPolytrIPturb-(1.0-params.fraction)*0.04;
        params.eta_HP2turbine= etaPolytrHP2turb-(1.0-params.fraction)*0.04;

        params.epsilon_HP_heater = 0.6597493844437723;
        params.epsilon_LP_heater = 0.940;

        // Pressures are chained downstream from p_A. Q, E and F must be set in this order because
        // each depends on the one before.
        params.p_Q = params.p_A + deltaP_Q_A;
        params.p_E = params.p_Q + deltaP_P_Q;

        //       Primary steam generator
        params.p_F = params.p_Q - deltaP_Q_F;
        // The N point sits halfway in pressure between the generator outlet A and the point Q.
        params.p_N = (params.p_A+params.p_Q)/2.0;
        params.p_L = params.p_G*1.2;
        params.p_U = params.p_G*1.2;

        params.p_K = params.p_F;
        params.m_dot_generator = params.m_dot_economizer;

        //       NPP-A Primary water properties
        params.x_A = 1.;
        params.dTsat_A = 0.;
        params.T_A = t_sat(params.p_A)+params.dTsat_A;           //C
        params.h_A = iF97.specificEnthalpyPX(params.p_A,params.x_A);                 //kJ/kg

        params.T_F = temperature(params.p_F,params.h_A);              //C
        params.x_F = quality(params.p_F,params.h_A);               //dim
        params.h_F = params.h_A;

        params.m_dot_HPturbine = params.m_dot_HPvalve;

        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.T_N = t_sat(params.p_N)+params.dTsat_N;
        params.h_N = iF97.specificEnthalpyPX(params.p_N,params.x_N);
        params.m_dot_liq_HP_turb = 217.9373083696;

        params.xl_B=0;
        params.xv_B=1.0; //kg/kg
        params.M_B=18.01528;         //kg/kmol
        params.xl_G=0; //kg/kg 
        params.xv_G=1.0; //kg/kg
        params.xl_F = 0;
        params.xv_F = 1.0;
        params.M_S=18.01528;   //kg/kmol
        //
        params.xl_C=0;
        params.xv_C=1.0;
        //
        params.eta_extractionpump=0.90;
        //
        params.p_L = params.p_G*1.20;
        params.p_L2=11.0;

        params.xl_L2=0;
        params.xv_L2=1.0;
        //
        params.eta_feedwaterpump=0.90;
        //
        params.p_K2 = 11.0;
        params.xl_K2=0;   
        params.xv_K2=1.0;
        params.M_G=18.01528;         //kg/kmol
        //
        params.xl_H=0.0;
        params.xv_H=1.0;
        params.M_I=18.01528;      //kg/kmol
        params.xl_S=0.0;
        params.xv_S=1.0;
        //
        params.eta_LP2pump=  0.80;
        //
        params.p_U = 15.0;
        params.effSep_separator=1.0;   // ideal separator
        //
        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        //
        params.x_A = 1.0;
        params.dTsat_A = 0.0;
        //
        params.x_K = 0;
        params.dTsat_K = -0.1;
        //
        params.p_J = 9.0;
        params.x_J = 0.0;
        params.dTsat_J = 0.0;
        //
        params.p_D=0.07;
        params.x_D= 0.0;
        params.dTsat_D= 0.;
        //
        params.p_I0=9.0;
        params.x_I0=1.0;
        
        params.dTsat_I0= 0.0;

        params.x_R = 0.0;
        params.dTsat_R = -0.1;
        //
        params.x_T = 0.0;
        params.dTsat_T = -0.1;
        //
        params.m_dot_extraction2=100;
        params.p_L3=params.p_L2; //same as L2
        //
        params.p_T=params.p_S;    //no pressure losses
        params.p_R=params.p_G;
        params.p_K=params.p_F;
        //
        params.p_I=params.p_I0;
        params.m_dot_LP2pump = params.m_dot_extraction2;
        //
        // Entropy generation (Δs) from the turbine efficiency:
        // s2 = s1+Δs = s1 -(1 - eps)*R/M * ln(p2/p1)
        params.ds_H = -(1-params.eta_HP2turbine)*8.314/params.M_G*Math.log( (params.p_H/params.p_G) );
        params.ds_C = -(1-params.eta_LPturbine)*8.314/params.M_S*Math.log( (params.p_C/params.p_S) );
        //
        //       Parametric study
        double factor = getFlowFactor(reheatFlowFactor);   
        factor =  0.06*params.fraction-0.01;
        factor =  -0.06*params.fraction+0.143;
        // Only this last assignment reaches the valve split, so the earlier factor values are
        // discarded. At fraction 1.0 the bracket is 1.0 and the split equals reheatFlowFactor. At
        // fraction 0.5 it is about 1.36 times reheatFlowFactor.
        factor =  (-0.722891566 * params.fraction + 1.722891566)*reheatFlowFactor;
        params.m_dot_reheatvalve = params.m_dot_generator*factor;
        // The HP valve and the reheat valve share the generator flow, so their sum equals
        // m_dot_generator. That holds only while factor stays in 0..1.
        params.m_dot_HPvalve = params.m_dot_generator*(1-factor);
        //
        params.p_I0 = params.p_H;
        params.p_J = params.p_H;    //no pressure drop assumed in reheat
        //
        params.T_N = calcTsat("water", params.p_N, params.x_N)+params.dTsat_N;
        params.T_A = calcTsat("water", params.p_A, params.x_A)+params.dTsat_A;
        params.T_J = calcTsat("water", params.p_J, params.x_J)+params.dTsat_J;
        params.T_D= calcTsat("water", params.p_D, params.x_D)+params.dTsat_D;
        params.T_I0= calcTsat("water", params.p_I0, params.x_I0)+params.dTsat_I0;
        params.ds_S = -(1-params.eta_IPturbine)*8.314/params.M_I*Math.log( (params.p_S/params.p_I) );
        params.m_dot_reheat = params.m_dot_reheatvalve;
        params.m_dot_HPturbine = params.m_dot_HPvalve;
        // This overwrites the earlier ds_C. It measures the LP expansion from the reheated state
        // at p_I rather than from p_S, using molar mass M_I.
        params.ds_C = -(1-params.eta_LPturbine)*8.314/params.M_I*Math.log( (params.p_C/params.p_I) );
        //    
        params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

        params.h_N= calcH_TPx("water", params.T_N, params.p_N, params.x_N);
        params.h_A= calcH_TPx("water", params.T_A, params.p_A, params.x_A);    
        params.T_K = calcTsat("water", params.p_K, params.x_K)+params.dTsat_K;
        params.h_J= calcH_TPx("water", params.T_J, params.p_J, params.x_J);
        params.h_D= calcH_TPx("water", params.T_D, params.p_D, params.x_D);
        params.h_I0= calcH_TPx("water", params.T_I0, params.p_I0,params.x_I0);  
        params.T_R = calcTsat("water", params.p_R, params.x_R)+params.dTsat_R;       
        params.T_T = calcTsat("water", params.p_T, params.x_T)+params.dTsat_T;       
        params.Q_dot_generator = params.m_dot_generator*(params.h_A-params.h_N);
        params.s_D= calcS_PH("water", params.p_D, params.h_D);        
        params.m_dot_reheatVane = params.m_dot_reheat;
        params.m_dot_extraction = params.m_dot_HPturbine*extraction1FlowFactor;
        params.m_dot_HP2turbine  = params.m_dot_HPturbine*(1-extraction1FlowFactor);
        params.h_K= calcH_TPx("water", params.T_K, params.p_K, params.x_K);
        params.h_R= calcH_TPx("water", params.T_R, params.p_R, params.x_R);
        params.h_T= calcH_TPx("water", params.T_T, params.p_T, params.x_T);      
        params.hs_L= calcH_PS("water", params.p_L, params.s_D);    
        // Rebuilding the HP flow from its extraction and HP2 shares keeps the sum consistent with
        // the split. The split depends on extraction1FlowFactor being in 0..1.
        params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;     
        params.T_K = calcT_PH("water", params.p_K, params.h_K);
        params.T_R = calcT_PH("water", params.p_R, params.h_R);
        params.T_T = calcT_PH("water", params.p_T, params.h_T);
    
        params.hs_U = calcH_PS("water", params.p_U, params.s_U); 
    

    if(debug) System.out.println("params.T_A\t"+params.T_A);
    if(debug) System.out.println("params.h_A\t"+params.h_A);
    if(debug) System.out.println("params.T_B\t"+params.T_B);
    if(debug) System.out.println("params.x_B\t"+params.x_B);
    if(debug) System.out.println("params.p_C\t"+params.p_C);
    if(debug) System.out.println("params.T_N\t"+params.T_N);
    if(debug) System.out.println("params.h_N\t"+params.h_N);
    if(debug) System.out.println("params.UA_Reheater\t"+params.UA_Reheater);
       
    // This fixed value overwrites any T_I set earlier. It holds until another step reassigns it.
    params.T_I = 255;

    return params;

    }

 }
