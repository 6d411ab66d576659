/*
 * Dumps the current state of a simulation's shared Params object into a numbered plain-text file
 * under ./res. The constructor stores the Params in a static field, resets the file counter and
 * writes the first file at once. Each later direct call to writeResultsToFile bumps the counter,
 * so the run goes into a new file. Every value is fetched by name through the getParamValue switch
 * and written as a tab-separated name/value line. Three summary lines follow: the pressures, the
 * convergence criteria and the model name. Because the state is static, a constructor call must
 * set params before any direct write, or the first field access throws a NullPointerException.
 */
package pwr;

import java.io.FileWriter;
import java.io.IOException;

public class WCR_ResultFile {
	/**
	 * Shared by every instance and by the static methods; each new WCR_ResultFile replaces it, so
	 * later writes always read the most recently supplied Params.
	 */
	static Params params;
	/**
	 * Suffix for the output file name; it is incremented before use, so the first file written is
	 * simulResults1.txt.
	 */
	static int simulNumber=0;
	public WCR_ResultFile(Params param) {
		params=param;
		// Resetting here makes each new instance restart numbering at 1, so its first write
		// replaces any existing simulResults1.txt, since FileWriter opened without append
		// truncates the file.
		simulNumber=0;
		writeResultsToFile();
	}

	
	static void writeResultsToFile() {
		simulNumber++;
		// Relative to the working directory; if ./res does not exist, FileWriter throws an
		// IOException that is caught below and no file is produced.
		String path="./res/simulResults"+simulNumber+".txt";
		// Try-with-resources closes and flushes the writer even when a write fails partway.
		try(FileWriter fstream = new FileWriter(path)){
			// The order of this list fixes the line order in the file; a name that appears more
			// than once is written once per appearance, and a name with no matching case in
			// getParamValue is written as 0.
			String[] paramNames = ("fraction,p_A,h_A,x_A,T_A,p_B,h_B,x_B,T_B,s_B,p_C,h_C,x_C,T_C,s_C,p_D,h_D,T_D,p_E,h_E,x_E,T_E,hs_E,v_E,p_F,h_F,x_F,T_F,p_G,h_G,x_G,T_G,s_G,p_H,h_H,x_H,T_H,p_I0,h_I0,x_I0,T_I0,p_I,h_I,T_I,s_I,p_J,h_J,x_J,T_J,p_K,h_K,x_K,T_K,p_K2,h_K2,x_K2,T_K2,p_L,h_L,T_L,p_N,h_N,x_N,T_N,p_P,h_P,T_P,T_Q,T_R,p_Refr_in,h_Refr_in,T_Refr_in,p_S,h_S,x_S,T_S,p_Q,h_Q,T_Q,p_U,h_U,T_U,p_V,h_V,x_V,T_V,h_Refr_out,T_Refr_out,m_dot_HPturbine,eta_HPturbine,W_dot_HPturbine,m_dot_HP2turbine,eta_HP2turbine,W_dot_HP2turbine,m_dot_IPturbine,eta_IPturbine,W_dot_IPturbine,m_dot_LPturbine,eta_LPturbine,W_dot_LPturbine,m_dot_LP1turbine,eta_LP1turbine,W_dot_LP1turbine,m_dot_feedwaterpump,eta_feedwaterpump,W_dot_feedwaterpump,m_dot_extractionpump,eta_extractionpump,W_dot_extractionpump,effSep_separator,m_dot_economizer,Q_dot_economizer,m_dot_generator,Q_dot_generator,m_dot_condenser,Q_dot_condenser,m_dot_economizer,Q_dot_economizer,m_dot_reheat,Q_dot_reheat,m_dot_refrig,m_dot_steamreheat,Q_dot_steamreheat,m_dot_HPvalve,m_dot_liq_HP_turb,m_dot_reheatvalve,m_dot_reheatVane,mCp_reheat,mCp_steamreheat,R_Reheater,NTU_Reheater,epsilon_Reheater,UA_Reheater,U_Reheater,A_Reheater,purchased_Energy,useful_Energy,eta_global,Stodo_HPturbine,Stodo_HP2turbine,Stodo_IPturbine,Stodo_LPturbine,mCp_refrig,mCp_steam,R_condenser,NTU_Condenser,epsi_Condenser,UA_Condenser,U_Condenser,A_Condenser,p_B,T_B,p_I,T_I,T_Q,p_L2,m_dot_economizer,m_dot_reheatvalve,m_dot_extraction,m_dot_liq_HP_turb,m_dot_extraction2,eta_HPturbine,eta_HP2turbine,eta_IPturbine,eta_LP1turbine,eta_LPturbine,purchased_Energy,useful_Energy,eta_global").split(",");
			// Uses the default locale, so the decimal separator may be a comma, and at most eight
			// fraction digits are kept with trailing zeros dropped: 3.14159265358 becomes
			// "3.14159265" and 2.0 becomes "2".
			java.text.DecimalFormat df2 = new java.text.DecimalFormat("0.########");	
			for(String param:paramNames) {
				double value = getParamValue(param);
				fstream.write(param+"	"+df2.format(value)+"\n");
			}
			// Forcing US symbols makes the pressures line always use a dot as decimal separator,
			// independent of the machine's locale.
			java.text.DecimalFormatSymbols symbol = new java.text.DecimalFormatSymbols(java.util.Locale.US);
			// Up to five fraction digits and no forced integer digit, so 0.5 is written as ".5"
			// and 12.3456789 as "12.34568".
			df2 = new java.text.DecimalFormat("#.#####",symbol);
			// Six pressures joined with semicolons, in the fixed order B, G, H, S, V, C.
			String presStr= df2.format(params.p_B)+";"+df2.format(params.p_G)+";"+df2.format(params.p_H)+";"+
					df2.format(params.p_S)+";"+df2.format(params.p_V)+";"+df2.format(params.p_C);
			
			fstream.write("Pressures"+"	"+presStr+"\n");
			// Concatenated directly rather than through either formatter, so it appears in Java's
			// default string form.
			fstream.write("Convergence critetia"+"	"+params.convCriteria+"\n");
			fstream.write("Model name"+"	"+params.currentCycle+"\n");
			
		}catch (IOException r) {
			// The error is only printed; the method then returns normally, leaving whatever lines
			// were already written in the file.
			r.printStackTrace();
		}
	}


	/**
	 * Maps an exact, case-sensitive name to the matching field of the static params; the names
	 * must match the spelling in the list inside writeResultsToFile.
	 */
	private static  double getParamValue(String string) {
		switch (string) {
		case "p_A" : return params.p_A;
		case "h_A" : return params.h_A;
		case "x_A" : return params.x_A;
		case "T_A" : return params.T_A;
		case "p_B" : return params.p_B;
		case "h_B" : return params.h_B;
		case "x_B" : return params.x_B;
		case "T_B" : return params.T_B;
		case "s_B" : return params.s_B;
		case "p_C" : return params.p_C;
		case "h_C" : return params.h_C;
		case "x_C" : return params.x_C;
		case "T_C" : return params.T_C;
		case "s_C" : return params.s_C;
		case "p_D" : return params.p_D;
		case "h_D" : return params.h_D;
		case "T_D" : return params.T_D;
		case "p_E" : return params.p_E;
		case "h_E" : return params.h_E;
		case "T_E" : return params.T_E;
		case "hs_E" : return params.hs_E;
		case "v_E" : return params.v_E;
		case "p_F" : return params.p_F;
		case "h_F" : return params.h_F;
		case "x_F" : return params.x_F;
		case "T_F" : return params.T_F;
		case "p_G" : return params.p_G;
		case "h_G" : return params.h_G;
		case "x_G" : return params.x_G;
		case "T_G" : return params.T_G;
		case "s_G" : return params.s_G;
		case "p_H" : return params.p_H;
		case "h_H" : return params.h_H;
		case "x_H" : return params.x_H;
		case "T_H" : return params.T_H;
		case "p_I0" : return params.p_I0;
		case "h_I0" : return params.h_I0;
		case "x_I0" : return params.x_I0;
		case "T_I0" : return params.T_I0;
		case "p_I" : return params.p_I;
		case "h_I" : return params.h_I;
		case "T_I" : return params.T_I;
		case "s_I" : return params.s_I;
		case "p_J" : return params.p_J;
		case "h_J" : return params.h_J;
		case "x_J" : return params.x_J;
		case "T_J" : return params.T_J;
		case "p_K" : return params.p_K;
		case "h_K" : return params.h_K;
		case "x_K" : return params.x_K;
		case "T_K" : return params.T_K;
		case "p_K2" : return params.p_K2;
		case "h_K2" : return params.h_K2;
		case "x_K2" : return params.x_K2;
		case "T_K2" : return params.T_K2;
		case "p_L" : return params.p_L;
		case "h_L" : return params.h_L;
		case "T_L" : return params.T_L;
		case "p_N" : return params.p_N;
		case "h_N" : return params.h_N;
		case "x_N" : return params.x_N;
		case "T_N" : return params.T_N;
		case "p_P" : return params.p_P;
		case "h_P" : return params.h_P;
		case "T_P" : return params.T_P;
		case "T_Q" : return params.T_Q;
		case "T_R" : return params.T_R;
		case "p_Refr_in" : return params.p_Refr_in;
		case "h_Refr_in" : return params.h_Refr_in;
		case "T_Refr_in" : return params.T_Refr_in;
		case "p_S" : return params.p_S;
		case "h_S" : return params.h_S;
		case "x_S" : return params.x_S;
		case "T_S" : return params.T_S;
		case "p_Q" : return params.p_Q;
		case "h_Q" : return params.h_Q;
		case "p_U" : return params.p_U;
		case "h_U" : return params.h_U;
		case "T_U" : return params.T_U;
		case "p_V" : return params.p_V;
		case "h_V" : return params.h_V;
		case "x_V" : return params.x_V;
		case "T_V" : return params.T_V;
		case "h_Refr_out" : return params.h_Refr_out;
		case "T_Refr_out" : return params.T_Refr_out;
		case "m_dot_HPturbine" : return params.m_dot_HPturbine;
		case "eta_HPturbine" : return params.eta_HPturbine;
		case "W_dot_HPturbine" : return params.W_dot_HPturbine;
		case "m_dot_HP2turbine" : return params.m_dot_HP2turbine;
		case "eta_HP2turbine" : return params.eta_HP2turbine;
		case "W_dot_HP2turbine" : return params.W_dot_HP2turbine;
		case "m_dot_IPturbine" : return params.m_dot_IPturbine;
		case "eta_IPturbine" : return params.eta_IPturbine;
		case "W_dot_IPturbine" : return params.W_dot_IPturbine;
		case "m_dot_LPturbine" : return params.m_dot_LPturbine;
		case "eta_LPturbine" : return params.eta_LPturbine;
		case "W_dot_LPturbine" : return params.W_dot_LPturbine;
		case "m_dot_LP1turbine" : return params.m_dot_LPturbine;
		case "eta_LP1turbine" : return params.eta_LP1turbine;
		case "W_dot_LP1turbine" : return params.W_dot_LP1turbine;
		case "m_dot_feedwaterpump" : return params.m_dot_feedwaterpump;
		case "eta_feedwaterpump" : return params.eta_feedwaterpump;
		case "W_dot_feedwaterpump" : return params.W_dot_feedwaterpump;
		case "m_dot_extractionpump" : return params.m_dot_extractionpump;
		case "eta_extractionpump" : return params.eta_extractionpump;
		case "W_dot_extractionpump" : return params.W_dot_extractionpump;
		case "effSep_separator" : return params.effSep_separator;
		case "m_dot_economizer" : return params.m_dot_economizer;
		case "Q_dot_economizer" : return params.Q_dot_economizer;
		case "m_dot_generator" : return params.m_dot_generator;
		case "Q_dot_generator" : return params.Q_dot_generator;
		case "m_dot_condenser" : return params.m_dot_condenser;
		case "Q_dot_condenser" : return params.Q_dot_condenser;
		case "m_dot_reheat" : return params.m_dot_reheat;
		case "Q_dot_reheat" : return params.Q_dot_reheat;
		case "m_dot_refrig" : return params.m_dot_refrig;
		case "m_dot_steamreheat" : return params.m_dot_steamreheat;
		case "Q_dot_steamreheat" : return params.Q_dot_steamreheat;
		case "m_dot_HPvalve" : return params.m_dot_HPvalve;
		case "m_dot_liq_HP_turb" : return params.m_dot_liq_HP_turb;
		case "m_dot_reheatvalve" : return params.m_dot_reheatvalve;
		case "m_dot_reheatVane" : return params.m_dot_reheatVane;
		case "m_dot_extraction" : return params.m_dot_extraction;
		case "m_dot_extraction2" : return params.m_dot_extraction2;
		case "mCp_reheat" : return params.mCp_reheat;
		case "mCp_steamreheat" : return params.mCp_steamreheat;
		case "R_Reheater" : return params.R_Reheater;
		case "NTU_Reheater" : return params.NTU_Reheater;
		case "epsilon_Reheater" : return params.epsilon_Reheater;
		case "UA_Reheater" : return params.UA_Reheater;
		case "U_Reheater" : return params.U_Reheater;
		case "A_Reheater" : return params.A_Reheater;
		case "purchased_Energy" : return params.purchased_Energy;
		case "useful_Energy" : return params.useful_Energy;
		case "eta_global" : return params.eta_global;
		case "Stodo_HPturbine" : return params.Stodo_HPturbine;
		case "Stodo_HP2turbine" : return params.Stodo_HP2turbine;
		case "Stodo_IPturbine" : return params.Stodo_IPturbine;
		case "Stodo_LPturbine" : return params.Stodo_LPturbine;
		case "mCp_refrig" : return params.mCp_refrig;
		case "mCp_steam" : return params.mCp_steam;
		case "R_condenser" : return params.R_condenser;
		case "NTU_Condenser" : return params.NTU_Condenser;
		case "epsi_Condenser" : return params.epsi_Condenser;
		case "UA_Condenser" : return params.UA_Condenser;
		case "U_Condenser" : return params.U_Condenser;
		case "A_Condenser" : return params.A_Condenser;
		case "p_L2" : return params.p_L2;
		case "M_B" : return params.M_B;
		case "fraction" : return params.fraction;
	}
	// Any unrecognised name falls through to 0, so a misspelt or unmapped name shows up in the
	// file as a value of 0 rather than raising an error.
	return 0;
	}

	/**
	 * Creates a Params and discards it; WCR_ResultFile is never constructed here, so running this
	 * writes no file.
	 */
	public static void main(String[] args) {
		Params params = new Params();
	}
}
