package pwr;

import com.hummeling.if97.IF97;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;

public class PWR_CondSetup2Model implements Lmdif_fcn {
	/**
	 * All property calls use the engineering unit system, so pressures here are in bar, consistent
	 * with the defaults of 76 to 1.2 in setupPWR.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	private static Map<String, Rectangle> hotspots = new HashMap<>();
	static JTextField usefulPowerField = new JTextField("");
	static JTextField paidPowerField = new JTextField("");
	static JTextField efficiencyField = new JTextField("");
	static JTextField reheaterEffectivenessField = new JTextField("");

	static JTextField tColdSource_value = new JTextField(""); 
	static JTextField additionalParamField = new JTextField("");

	static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
	static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	static JLabel additionalLabel = new JLabel("Input field:"); // Label for the additional field

	static WCR_ResultFrame nppeg ;

	static WCR_ResultFile nppe ;
	static CondenserHx condHx;
	static ReheaterHx reheatHx;

	// Combobox for the cycle configuration
	private static JComboBox<String> cycleComboBox = new JComboBox<>();
	private static String currentCycle = ""; // Tracks the current cycle
	static Params params = new Params();
	static boolean debug = false;
	static boolean displaySetup = false;

	static PWR_CondSetup2Model pws;
	static Hashtable<String, Double[]> toExport = new Hashtable<>();
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified Water Cooled Reactor Secondary Circuit Model");
	static WCR_ModelBackgroundPanel backgroundPanel;

	 private static final JLabel fraction_label = new JLabel("Fraction:");

	private static final JTextField fraction_value = new JTextField();
    private static final JButton bCalc = new JButton("Calculate");

    private static final JButton bSetup = new JButton("Setup");
	static int ncount = 0;

	static HeatTransferCalc htc, htc2;
	
	//-------------------------------------------------------------------------------
	// Parameters, assummed constant allong time --------------------------------------------
	
	static double mainFlow = 2115.0;   //  mass flow [kg/s]

	static double etaPolytrLPturb = 0.910;
	static double etaPolytrHP2turb = 0.910;
	static double etaPolytrIPturb = 0.910;
	static double etaPolytrHPturb = 0.850;
	
	/**
	 * This stays 0 unless a loaded settings file sets it, unlike Kh_StodoHP2, which has a default.
	 */
	static double Kh_StodoHP;
	static double Kh_StodoHP2 = 2730.0;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
			
	/**
	 * A value of 1.00 by default, which loadParameters can override.
	 */
	static double effSeparator = 1.00;
				
	static double tColdSource;

	static double reheatFlowFactor;
	static double extraction1FlowFactor, extraction2FlowFactor;

	static double A_Condenser;
	static double Pnom_HP, A_Reheater;
	
	static double Reheat_Ac_h, Reheat_dh_h, Reheat_L_h, Reheat_sFact_h, Reheat_dh_c, 
	Reheat_Ac_c, Reheat_dh_, Reheat_L_c, Reheat_sFact_c;

	static double Cond_refrig_flow, 
	Cond_Ac_h, Cond_dh_h, Cond_L_h, Cond_sFact_h, 
	Cond_Ac_c, Cond_dh_c, Cond_L_c, Cond_sFact_c;
	
	static String Cond_correlName_h, Cond_correlName_c, Reheat_correlName_h, Reheat_correlName_c;
	
	static String Comment;

	// -------------------------------------------------------------------------------
	static int nfev=2;
	  int njev=0;
	  int nfev2=0;
	  int njev2=0;

	static void setupFrame()
	{
		throw new Error("Unresolved compilation problems: \n\tThe constructor WCR_ResultFrame(Hashtable<String,Double[]>, LinkedHashMap<String,String>) is undefined\n\tThe method updateNPP(String) in the type WCR_ResultFrame is not applicable for the arguments ()\n");
	}
	
	/**
	 * Sets up the PWR cycle from the input fields and runs the initial calculation.
	 * 
	 */

	  private static void setupPWR() {
		    // Start with default pressures
		    double P_B = 76.0;
		    double P_G = 36.0;
		    double P_H = 8.0;
		    double P_S = 1.2;
		    // Parse additional parameters if available
		    String additionalParams = additionalParamField.getText().trim();
		    // The extra field overrides the default pressures only when it holds exactly four
		    // values separated by semicolons. Commas are accepted as decimal marks. If one value
		    // fails to parse, the values before it keep their new setting and the later ones stay
		    // at their defaults.
		    if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
		        String separator = ";";
		        String[] values = additionalParams.split(separator);
		        if (values.length == 4) { // Ensure all four pressures are provided
		            try {
		                P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
		                P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
		                P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
		                P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
		                System.out.println("Set pressures: P_B=" + P_B + ", P_G=" + P_G + ", P_H=" + P_H + ", P_S=" + P_S);
		            } catch (NumberFormatException e) {
		                System.out.println("Invalid number format in pressure values");
		            }
		        }
		    }

		    // Parse user inputs from text fields
		    try {
		    	params.fraction = parseDoubleWithLocale(fraction_value.getText());
				// The fraction is floored at 0.05, and the corrected value is written back to the
				// field so the user sees what was actually used.
				if(params.fraction <= 0.05 )
				{
					params.fraction = 0.05;
					updateTextField(fraction_value, params.fraction); // Update the text field immediately
				}

   	    	
		        tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
		        double pColdSource = iF97.saturationPressureT(tColdSource);
		        // The condenser pressure is the saturation pressure at the cold-source temperature
		        // plus a margin that grows with the fraction. For fraction 0.5 the margin is
		        // 0.0116 + 0.009 + 0.0081 = 0.0287.
		        params.p_C = pColdSource + 0.0116 + 0.018 * params.fraction + 0.0324 * params.fraction * params.fraction;

		    params.p_B = P_B;
		    params.p_G = P_G;
		    params.p_H = P_H;
		    params.p_S = P_S;

		    int nIt=10;
		    
	    	// Ten fixed passes are made with no convergence test. Each pass recomputes the derived
	    	// parameters from the results of the one before.
	    	for (int i = 0; i < nIt; i++) {
	            precalculate_params();
	            calculate_dependent_params(params,params.p_B,params.p_G,params.p_H,params.p_S);
	            post_convergence_calculations(params);
	        }
	        
	        // Calculate initial residuals for verification
	        double y1 = params.Stodo_HP2turbine - objective_function_HP2_1(params.p_G, params);
	        double y2 = params.Stodo_IPturbine - objective_function_IP_1(params.p_H, params);
	        double y3 = params.Stodo_LPturbine - objective_function_LP_1(params.p_S, params);
	        double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B, params);

	        System.out.println("Kh_StodoHP," + params.Stodo_HPturbine);
	        System.out.println("Kh_StodoHP2," + params.Stodo_HP2turbine);
	        System.out.println("Kh_StodoIP," + params.Stodo_IPturbine);
	        System.out.println("Kh_StodoLP," + params.Stodo_LPturbine);
	        
			WCR_ModelBackgroundPanel.textArea.setText("Kh_StodoHP," + y4 + "\nKh_StodoHP2," + y1 
					+ "\nKh_StodoIP," + y2 + "\nKh_StodoLP," + y3);

		    } catch (NumberFormatException | ParseException ex) {
		        JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
		    }
	  }
	/**
	 * The text is parsed with the default locale's decimal separator. Parsing stops at the first
	 * character it cannot read, so "12.5abc" gives 12.5. Empty or non-numeric text throws
	 * ParseException.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException {
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    Number number = numberFormat.parse(text);
	    return number.doubleValue();
	}
	/**
	 * The value is shown rounded to two decimals, so 0.049999 would be displayed as 0.05.
	 */
	private static void updateTextField(JTextField field, double value) {
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    numberFormat.setMinimumFractionDigits(2); // Set minimum digits to 2
	    numberFormat.setMaximumFractionDigits(2); // Set maximum digits to 2
	    field.setText(numberFormat.format(value));
	}
	static void updateScreen() {

		  // Update the text fields with localized formatting

		updateTextField(usefulPowerField, -params.useful_Energy, 0," kW");
		// The power paid is the heat added in the economizer plus the heat added in the generator.
		updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0," kW");
		updateTextField(efficiencyField, params.eta_global, 5, "");
		updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
	}

	/**
	 * This overload has a configurable number of decimals and a unit suffix. The value is rounded
	 * to the given number of digits in the default locale.
	 */
	private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    numberFormat.setMinimumFractionDigits(fractionDigits); // Set minimum digits
	    numberFormat.setMaximumFractionDigits(fractionDigits); // Set maximum digits
	    textField.setText(numberFormat.format(value) + unit); // Append the unit
	}

// Residual function for the solver; x and fvec are used from index 1
@Override
public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
	
	double Psat_river = iF97.saturationPressureT(tColdSource);
	
	// params.p_B takes x[4] here, before the lower bound of 1.5 below is applied to x[4].
	params.p_B = x[4];
	
    // Clamp the solver's guesses so the pressure chain stays ordered, with x[4] > x[1] > x[2] >
    // x[3] > x[5]. Each clamp writes back into x, so the solver sees the corrected point. For
    // example, x[4]=70 and x[1]=80 give x[1]=68.6. If x[2] is then 70, it becomes 0.95*68.6=65.17.
    if( x[4] < 1.5 ) {
    	x[4] = 1.5;
    }
    if( x[1] < 1.0 ) {
    	x[1] = 1.0;
    }
    if( x[1] > x[4] ) {
    	x[1] = x[4]*0.98;
    }
	
	
    System.out.println("x[4] fcn "+x[4]);
    
    
    if( x[2] < 0.1 ) {
    	x[2] = 0.1;
    }
    if( x[3] < 0.04 ) {
    	x[3] = 0.04;
    }
    if( x[2] > x[1] ) {
    	x[2] = 0.95*x[1];
    }
    if( x[3] > x[2] ) {
    	x[3] = 0.95*x[2];
    }
    //--
    if( x[5] > x[3] ) {
    	x[5] = 0.99*x[3];
    }
    if( x[5] < Psat_river ) {
        	x[5] =  Psat_river * 1.2; 
        }
	
	params.p_G =x[1];
	params.p_H =x[2];
	params.p_S =x[3];

	precalculate_params(); // precalculate some regularly used parameters

    int nmult = 3;
    double y2, y3, y4, y1, y5;
    // Three passes run with the same x, and fvec is overwritten on each pass, so only the last
    // pass's residuals reach the solver.
    for (int i = 0; i < nmult; i++) {
    	calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
    	// Calculate HX heat transfer for each section
    		calcHPturbine();
        	y4 = objective_function_HP(x[4],params);

    		calcHP2turbine();
	        y1  = objective_function_HP2_1(x[1],params);

	        calcIPturbine();
    	    y2  = objective_function_IP_1(x[2],params);
        
	        calcLPturbine();
    	    y3  = objective_function_LP_1(x[3],params);

        	y5 = objective_function_Cond(x[5], params);
    	    
    	// The residuals are absolute values, and some are summed: fvec[2] includes fvec[1],
    	// fvec[3] pairs IP with LP, and fvec[5] pairs LP with the condenser. Each entry is
    	// therefore zero only when all its parts are zero.
    	fvec[1] = Math.abs(y1);
        fvec[2] = fvec[1] + Math.abs(y2);          
        fvec[3] = Math.abs(y2) + Math.abs(y3);             
        fvec[4] = Math.abs(y4);             
        fvec[5] = Math.abs(y3) + Math.abs(y5);             

    }
    
	System.out.println("fcn output: fvec[" + 1 + "] = " + fvec[1]+", x["+ 1 + "] = " + x[1]);
	System.out.println("fcn output: fvec[" + 2 + "] = " + fvec[2]+", x["+ 2 + "] = " + x[2]);
	System.out.println("fcn output: fvec[" + 3 + "] = " + fvec[3]+", x["+ 3 + "] = " + x[3]);
	System.out.println("fcn output: fvec[" + 4 + "] = " + fvec[4]+", x["+ 4 + "] = " + x[4]);
	System.out.println("fcn output: fvec[" + 5 + "] = " + fvec[5]+", x["+ 5 + "] = " + x[5]);
	System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);

	}
	
	/**
	 * Each line is read as "key,value". Lines without a comma are skipped, and unknown keys are
	 * ignored. Keys not present in the file keep their previous values.
	 */
	private static void loadParameters(String cycleFile) {
	    File settingsFile = new File(cycleFile);

	    try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
	        String line;
	        while ((line = reader.readLine()) != null) {
	            // Only the text between the first and second comma is used, so a Comment
	            // containing commas is cut at its first comma.
	            String[] parts = line.split(",");
	            if (parts.length >= 2) {
	                switch (parts[0]) {
	                
	                case "MainFlow":
	                	// A non-numeric value throws NumberFormatException, which is not caught
	                	// here and stops loading at that line.
	                	mainFlow = Double.parseDouble(parts[1]);
	                	break;
	                	
	                case "etaPolytrLPturb":
	                    etaPolytrLPturb = Double.parseDouble(parts[1]);
	                    break;
	                case "etaPolytrHPturb":
	                    etaPolytrHPturb = Double.parseDouble(parts[1]);
	                    break;
	                case "etaPolytrIPturb":
	                	etaPolytrIPturb = Double.parseDouble(parts[1]);
	                    break;
	                case "etaPolytrHP2turb":
	                	etaPolytrHP2turb = Double.parseDouble(parts[1]);
	                	break;
	                	
	                case "Kh_StodoHP":
	                	Kh_StodoHP = Double.parseDouble(parts[1]);
	                	break;
	                case "Kh_StodoHP2":
	                	Kh_StodoHP2 = Double.parseDouble(parts[1]);
	                	break;
	                case "Kh_StodoIP":
	                	Kh_StodoIP = Double.parseDouble(parts[1]);
	                	break;
	                case "Kh_StodoLP":
	                	Kh_StodoLP = Double.parseDouble(parts[1]);
	                	break;
	                	
	                	
	                	
	                case "effSeparator":
	                    effSeparator = Double.parseDouble(parts[1]);
	                    break;
	                case "reheatFlowFactor":
	                	reheatFlowFactor = Double.parseDouble(parts[1]);
	                	break;
	                case "extraction1FlowFactor":
	                	extraction1FlowFactor = Double.parseDouble(parts[1]);
	                	break;
	                case "extraction2FlowFactor":
	                	extraction2FlowFactor = Double.parseDouble(parts[1]);
	                	break;
	                case "A_Condenser":
	                	A_Condenser = Double.parseDouble(parts[1]);
	                	break;
	                case "Pnom_HP":
	                	Pnom_HP = Double.parseDouble(parts[1]);
	                	break;
	                case "A_Reheater":
	                	A_Reheater = Double.parseDouble(parts[1]);
	                	break;
	                	
	                case "displaySetup":
	                	// Any text other than "true" (ignoring case) hides the setup button and
	                	// the extra pressure field.
	                	displaySetup = Boolean.parseBoolean(parts[1]);
	                	bSetup.setVisible(displaySetup);
	    				additionalLabel.setVisible(displaySetup);
	    				additionalParamField.setVisible(displaySetup);
	                	break;
	                	
	                case "Comment":
	                	Comment = parts[1];
	                	break;

	                	// ****************** Reheater parameters *******************
	                case "Reheat_Ac_h":
	                	Reheat_Ac_h = Double.parseDouble(parts[1]);
	                	break;
	                case "Reheat_dh_h":
	                	Reheat_dh_h = Double.parseDouble(parts[1]);
	                	break;
	                case "Reheat_L_h":
	                	Reheat_L_h = Double.parseDouble(parts[1]);
	                	break;
	                case "Reheat_sFact_h":
	                	Reheat_sFact_h = Double.parseDouble(parts[1]);
	                	break;
	                case "Reheat_dh_c":
	                	Reheat_dh_c = Double.parseDouble(parts[1]);
	                	break;
	                case "Reheat_Ac_c":
	                	Reheat_Ac_c = Double.parseDouble(parts[1]);
	                	break;
	                case "Reheat_L_c":
	                	Reheat_L_c = Double.parseDouble(parts[1]);
	                	break;
	                case "Reheat_sFact_c":
	                	Reheat_sFact_c = Double.parseDouble(parts[1]);
	                	break;
	                	
		                case "Reheat_correlName_h": 
		                	Reheat_correlName_h = (String)parts[1];
		                	break;
		                case "Reheat_correlName_c": 
		                	Reheat_correlName_c  = (String)parts[1];
		                	break;

	                case "Cond_refrig_flow":
	                	Cond_refrig_flow = Double.parseDouble(parts[1]);
	                	break;
	                	
		                case "Cond_Ac_h":
		                	Cond_Ac_h = Double.parseDouble(parts[1]);
		                	break;
		                case "Cond_dh_h":
		                	Cond_dh_h = Double.parseDouble(parts[1]);
		                	break;
		                case "Cond_L_h":
		                	Cond_L_h = Double.parseDouble(parts[1]);
		                	break;
		                case "Cond_sFact_h":
		                	Cond_sFact_h = Double.parseDouble(parts[1]);
		                	break;

		                case "Cond_Ac_c":
		                	Cond_Ac_c = Double.parseDouble(parts[1]);
		                	break;
		                case "Cond_dh_c":
		                	Cond_dh_c = Double.parseDouble(parts[1]);
		                	break;
		                case "Cond_L_c":
		                	Cond_L_c = Double.parseDouble(parts[1]);
		                	break;
		                case "Cond_sFact_c":
		                	Cond_sFact_c = Double.parseDouble(parts[1]);
		                	break;
		                case "Cond_correlName_h": 
		                	Cond_correlName_h = (String)parts[1];
		                	break;
		                case "Cond_correlName_c": 
		                	Cond_correlName_c  = (String)parts[1];
		                	break;

		                	
	                }
	            }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}


}
