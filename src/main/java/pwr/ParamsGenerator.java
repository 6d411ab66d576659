/*
 * Builds the Java source text of a Params class from a list of field names and prints it.
 * generateParamsClass walks the list in a fixed order: one double field declaration per name, a
 * no-argument constructor that assigns each field 0, an updatePart1 method for the first half of
 * the names and an updatePart2 method for the second half. updatePart1 assigns its own arguments
 * and then calls updatePart2 with the current values of the second-half fields. main supplies a
 * fixed name list and writes the result to standard output; nothing is compiled or saved.
 */
package pwr;

import java.util.Arrays;
import java.util.List;

public class ParamsGenerator {

    /**
     * Returns the whole class as one string. Names are inserted as given, with no checks, so a
     * duplicate name yields duplicate field declarations and parameters, and a name that is not a
     * legal Java identifier yields source that will not compile.
     */
    public static String generateParamsClass(List<String> variableNames) {
        StringBuilder classBuilder = new StringBuilder();
        classBuilder.append("package pwr;\n\n");
        classBuilder.append("public class Params {\n");

        // Variables
        classBuilder.append("    // Variables\n");
        for (String variableName : variableNames) {
            classBuilder.append("    double ").append(variableName).append(";\n");
        }

        // Constructor
        classBuilder.append("\n    // Constructor to initialize all variables to 0\n");
        classBuilder.append("public Params() {\n");
        for (String variableName : variableNames) {
            classBuilder.append("        this.").append(variableName).append(" = 0;\n");
        }
        classBuilder.append("    }\n");

        // Update Part 1 Method
        classBuilder.append("\n    // Method to update first half of variables\n");
        classBuilder.append("    public void updatePart1(");
        // The split point is size/2 with integer division. With 5 names, updatePart1 takes indices
        // 0 and 1 and updatePart2 takes 2, 3 and 4, so an odd extra name always falls in the
        // second half; with fewer than two names, updatePart1 has no parameters.
        for (int i = 0; i < variableNames.size() / 2; i++) {
            classBuilder.append("double ").append(variableNames.get(i));
            // A comma goes after each parameter except the last one of this half (index size/2 -
            // 1), so the list has no trailing comma.
            if (i < variableNames.size() / 2 - 1) {
                classBuilder.append(", ");
            }
        }
        classBuilder.append(") {\n");
        for (int i = 0; i < variableNames.size() / 2; i++) {
            classBuilder.append("        this.").append(variableNames.get(i)).append(" = ").append(variableNames.get(i)).append(";\n");
        }
        // Passes this.name for each second-half field, that is, the values the fields already
        // hold, not new arguments. The index range matches the updatePart2 parameter list exactly,
        // so the argument count always lines up.
        classBuilder.append("        updatePart2(");
        for (int i = variableNames.size() / 2; i < variableNames.size(); i++) {
            classBuilder.append("this.").append(variableNames.get(i));
            if (i < variableNames.size() - 1) {
                classBuilder.append(", ");
            }
        }
        classBuilder.append(");\n");
        classBuilder.append("    }\n");

        // Update Part 2 Method
        classBuilder.append("\n    // Method to update second half of variables\n");
        classBuilder.append("    public void updatePart2(");
        // Uses the same range and comma rule as the call above, ending at index size - 1; with an
        // empty list, both methods get empty parameter lists.
        for (int i = variableNames.size() / 2; i < variableNames.size(); i++) {
            classBuilder.append("double ").append(variableNames.get(i));
            if (i < variableNames.size() - 1) {
                classBuilder.append(", ");
            }
        }
        classBuilder.append(") {\n");
        for (int i = variableNames.size() / 2; i < variableNames.size(); i++) {
            classBuilder.append("        this.").append(variableNames.get(i)).append(" = ").append(variableNames.get(i)).append(";\n");
        }
        classBuilder.append("    }\n");

        classBuilder.append("}\n");
        return classBuilder.toString();
    }


    public static void main(String[] args) {
        // The order of this list fixes the order of fields, constructor assignments and parameters
        // in the output, and decides where the two halves split.
        List<String> variableNames = Arrays.asList("m_dot_LPheater","m_dot_LPtankvane","p_L3","p_L2","p_T","p_S","m_dot_HP_heater","m_dot_feedwaterpump","p_Q","p_E","m_dot_economizer","Q_dot_economizer","h_N","h_Q","p_R","p_G","m_dot_liq_HP_turb","m_dot_condenser","m_dot_LPturbine","Q_dot_condenser","h_D","h_C","m_dot_reheat","m_dot_reheatvalve","p_K","p_F","p_I","p_I0","Q_dot_generator","m_dot_generator","h_A","p_B","xl_B","Tl_B","T_B","xv_B","Tv_B","hl_B","calcH_TPx","hv_B","x_B","h_B","m_dot_HPturbine","m_dot_HPvalve","s_B","calcS_PH","ds_G","etaT_HPturbine","M_B","s_G","xl_G","Tl_G","T_G","xv_G","Tv_G","sl_G","calcS_TP","sv_G","x_G","h_G","W_dot_HPturbine","xl_F","Tl_F","T_F","xv_F","Tv_F","hl_F","hv_F","x_F","h_F","s_S","h_S","ds_C","etaT_LPturbine","M_S","p_C","s_C","xl_C","Tl_C","T_C","xv_C","Tv_C","sl_C","sv_C","x_C","W_dot_LPturbine","m_dot_extractionpump","s_D","p_D","hs_L","calcH_PS","p_L","etaT_extractionpump","v_L","calcV_PH","h_L","T_L","calcT_PH","W_dot_extractionpump","xl_L2","Tl_L2","T_L2","xv_L2","Tv_L2","hl_L2","hv_L2","x_L2","h_L2","s_L2","s_P","p_P","h_P","hs_E","etaT_feedwaterpump","v_E","h_E","T_E","W_dot_feedwaterpump","m_dot_reheattankvane","p_K2","xl_K2","Tl_K2","T_K2","xv_K2","Tv_K2","hl_K2","hv_K2","x_K2","h_K","h_K2","ds_H","etaT_HP2turbine","M_G","p_H","s_H","xl_H","Tl_H","T_H","xv_H","Tv_H","sl_H","sv_H","x_H","h_H","W_dot_HP2turbine","m_dot_HP2turbine","m_dot_IPturbine","m_dot_steamreheat","s_I","h_I","ds_S","etaT_IPturbine","M_I","xl_S","Tl_S","T_S","xv_S","Tv_S","sl_S","sv_S","x_S","W_dot_IPturbine","m_dot_LP2pump","m_dot_extraction2","s_T","h_T","hs_U","p_U","etaT_LP2pump","v_U","h_U","T_U","W_dot_LP2pump","effSep_separator","m_dot_extraction","h_J","h_R","mCp_steamreheat","h_I0","T_I","T_I0","mCp_reheat","T_K","UA_Reheater","NTU_Reheater","R_Reheater","epsilon_Reheater","calcH_TP","argLn_Reheater","Q_dot_reheat","Q_dot_steamreheat","mCp_HP_heater","T_Q","mCp_extraction","T_R","UA_HP_heater","NTU_HP_heater","R_HP_heater","epsilon_HP_heater","argLn_HP_heater","Q_dot_extraction","Q_dot_HP_heater","mCp_LPheater","h_L3","T_L3","mCp_extraction2","T_T","UA_LP_heater","NTU_LP_heater","R_LP_heater","epsilon_LP_heater","argLn_LP_heater","Q_dot_extraction2","Q_dot_LPheater","p_N","x_N","dTsat_N","T_N","p_A","x_A","dTsat_A","T_A","x_K","dTsat_K","p_J","x_J","dTsat_J","T_J","x_D","dTsat_D","T_D","x_I0","dTsat_I0","x_R","dTsat_R","x_T","dTsat_T","useful_Energy","purchased_Energy","eta_global","fraction","Stodo_LPturbine","Stodo_IPturbine","Stodo_HP2turbine");
        String generatedClass = generateParamsClass(variableNames);
        System.out.println(generatedClass);
    }
}
