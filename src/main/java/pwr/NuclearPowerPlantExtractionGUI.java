/*
 * Sets up the result window for the extraction variant of the cycle by handing the parent window a
 * fixed list of Params field names. The parent builds one labelled, read-only text field per name
 * and reads each value by reflection whenever fillTextFields() runs, so all display and refresh
 * behaviour comes from the parent.
 */
package pwr;

/**
 * Result window of PWR_Extraction: the values its printVariables() prints, in the same order, in
 * read-only text fields refreshed by fillTextFields().
 */
public class NuclearPowerPlantExtractionGUI extends NuclearPowerPlantGUI {

	/**
	 * Each entry must name a double-compatible field declared on Params itself, or the parent
	 * throws IllegalStateException while building the window. The array order is the display
	 * order, one grid row per name. Label units come from the name's prefix, so "mCp_reheat" is
	 * shown in kW/K, "sl_G" in kJ/kg/K, and "x_B" or "calcH_TP" get no unit. A repeated name would
	 * keep one map entry, leaving its earlier text field on screen but never filled.
	 */
	private static final String[] EXTRACTION_FIELDS = {
			"m_dot_HP_heater", "m_dot_feedwaterpump", "p_Q", "p_E", "m_dot_economizer", "Q_dot_economizer",
			"h_N", "h_Q", "p_R", "p_G", "m_dot_liq_HP_turb", "m_dot_condenser", "m_dot_LPturbine",
			"Q_dot_condenser", "h_D", "h_C", "m_dot_reheat", "m_dot_reheatvalve", "p_K", "p_F", "p_I",
			"p_I0", "Q_dot_generator", "m_dot_generator", "h_A", "p_B", "xl_B", "Tl_B", "T_B", "xv_B",
			"Tv_B", "hl_B", "calcH_TPx", "hv_B", "x_B", "h_B", "m_dot_HPturbine", "m_dot_HPvalve", "s_B",
			"calcS_PH", "ds_G", "eta_HPturbine", "M_B", "s_G", "xl_G", "Tl_G", "T_G", "xv_G", "Tv_G",
			"sl_G", "calcS_TP", "sv_G", "x_G", "h_G", "W_dot_HPturbine", "xl_F", "Tl_F", "T_F", "xv_F",
			"Tv_F", "hl_F", "hv_F", "x_F", "h_F", "m_dot_steamreheat", "s_I", "h_I", "ds_C",
			"eta_LPturbine", "M_I", "p_C", "s_C", "xl_C", "Tl_C", "T_C", "xv_C", "Tv_C", "sl_C", "sv_C",
			"x_C", "W_dot_LPturbine", "m_dot_extractionpump", "s_D", "p_D", "hs_L", "calcH_PS", "p_L",
			"eta_extractionpump", "v_L", "calcV_PH", "h_L", "T_L", "calcT_PH", "W_dot_extractionpump",
			"m_dot_LPtankvane", "p_L2", "xl_L2", "Tl_L2", "T_L2", "xv_L2", "Tv_L2", "hl_L2", "hv_L2",
			"x_L2", "h_L2", "s_L2", "s_P", "p_P", "h_P", "hs_E", "eta_feedwaterpump", "v_E", "h_E", "T_E",
			"W_dot_feedwaterpump", "m_dot_reheatVane", "p_K2", "xl_K2", "Tl_K2", "T_K2", "xv_K2", "Tv_K2",
			"hl_K2", "hv_K2", "x_K2", "h_K", "h_K2", "ds_H", "eta_HP2turbine", "M_G", "p_H", "s_H", "xl_H",
			"Tl_H", "T_H", "xv_H", "Tv_H", "sl_H", "sv_H", "x_H", "h_H", "W_dot_HP2turbine",
			"m_dot_HP2turbine", "effSep_separator", "p_J", "m_dot_extraction", "h_J", "h_R",
			"mCp_steamreheat", "h_I0", "T_I", "T_I0", "mCp_reheat", "T_K", "UA_Reheater", "NTU_Reheater",
			"R_Reheater", "epsilon_Reheater", "calcH_TP", "argLn_Reheater", "Q_dot_reheat",
			"Q_dot_steamreheat", "mCp_HP_heater", "T_Q", "mCp_extraction", "T_R", "UA_HP_heater",
			"NTU_HP_heater", "R_HP_heater", "epsilon_HP_heater", "argLn_HP_heater", "Q_dot_extraction",
			"Q_dot_HP_heater", "p_N", "x_N", "dTsat_N", "T_N", "p_A", "x_A", "dTsat_A", "T_A", "x_K",
			"dTsat_K", "x_J", "dTsat_J", "T_J", "x_D", "dTsat_D", "T_D", "x_I0", "dTsat_I0", "x_R",
			"dTsat_R", "useful_Energy", "purchased_Energy", "eta_global" };

	/**
	 * Params must be non-null here, because the parent constructor reads every listed field
	 * straight away.
	 */
	public NuclearPowerPlantExtractionGUI(Params params) {
		super(params, "PWR Extraction - Results", EXTRACTION_FIELDS);
	}
}
