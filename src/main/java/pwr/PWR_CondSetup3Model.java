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

/**
 * Simplified water cooled reactor secondary circuit model. fcn supplies the
 * residuals of the turbine, condenser and reheater balances to the Lmdif solver.
 */
public class PWR_CondSetup3Model implements Lmdif_fcn
{
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

	private static Map<String, Rectangle> hotspots = new HashMap<>();
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	static JTextField tColdSource_value = new JTextField();

	static JTextField additionalParamField = new JTextField();

	static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));

	static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	static JLabel additionalLabel = new JLabel("Input field:");

	static WCR_ResultFrame nppeg;
	static WCR_ResultFile nppe;

	static CondenserHx condHx;
	static ReheaterHx reheatHx;
	// dropbox
	private static JComboBox<String> cycleComboBox = new JComboBox<>();
	private static String currentCycle = "";

	// Create a Params instance
	static Params params = new Params();

	static boolean debug = false;

	static boolean displaySetup = false;

	static PWR_CondSetup3Model pws;

	// Export data structures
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
    
    static HeatTransferCalc htc;
    static HeatTransferCalc htc2;
    
    // default values
	static double mainFlow = 2115.0; // kg/s
	static double etaPolytrLPturb = 0.91, etaPolytrHP2turb = 0.91, etaPolytrIPturb = 0.91, etaPolytrHPturb = 0.85; // Methodical
																											// coefficient
																											// polytropic
																											// efficiency
	static double Kh_StodoHP, Kh_StodoHP2 = 2730.0, Kh_StodoIP, Kh_StodoLP; // Stodola coefficients
	static double effSeparator = 1.0;
	static double tColdSource;
	static double reheatFlowFactor;
	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	static double A_Condenser;// m2 de surface
	static double Pnom_HP;
	static double A_Reheater;// m2 de surface

	static double eLambda_Condenser = 0, eLambda_Reheater = 0;// mm

	static double Reheat_Ac_h, Reheat_dh_h, Reheat_L_h, Reheat_sFact_h;
	static double Reheat_dh_c, Reheat_Ac_c, Reheat_dh_, Reheat_L_c, Reheat_sFact_c;
	static double Cond_refrig_flow, Cond_Ac_h, Cond_dh_h, Cond_L_h, Cond_sFact_h;
	static double Cond_Ac_c, Cond_dh_c, Cond_L_c, Cond_sFact_c;

	static String Cond_correlName_h, Cond_correlName_c, Reheat_correlName_h, Reheat_correlName_c;

	static String Comment;
	
	static int nfev = 2;    // Number of function evaluations.
    int njev = 0;    
    int nfev2 = 0;    // Number of function evaluations.
    int njev2 = 0;


	static void setupFrame()
	{
		throw new Error("Unresolved compilation problems: \n\tThe constructor WCR_ResultFrame(Hashtable<String,Double[]>, LinkedHashMap<String,String>) is undefined\n\tThe method updateNPP(String) in the type WCR_ResultFrame is not applicable for the arguments ()\n");
	}

	private static void setupPWR()
	{
		double P_B = 76.0;
		double P_G = 36.0;
		double P_H = 8.0;
	    double P_S = 1.2;
		
		// Add parsing for the additional parameters
		String additionalParams = additionalParamField.getText().trim();
		// Overrides for the four default pressures are read only when the field holds exactly four
		// ';'-separated numbers; a decimal comma is accepted. Any other count leaves the defaults,
		// and a bad number leaves only the values parsed before it changed.
		if (!additionalParams.isEmpty() && additionalParams.contains(";"))
		{
			String separator = ";";

			String[] values = additionalParams.split(separator);
			if (values.length == 4)
			{ // Expecting P_B, P_G, P_H, P_S
				try
				{
					P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
					P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
					P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
					P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
					System.out.println("Set pressures: P_B=" + P_B + ", P_G=" + P_G + ", P_H=" + P_H + ", P_S=" + P_S);
				}
				catch (NumberFormatException e)
				{
					System.out.println("Invalid number format in pressure values");
				}
			}
		}
		
		try
		{

			params.fraction = parseDoubleWithLocale(fraction_value.getText()); 
			
			// Fractions at or below 0.05, zero and negatives included, are raised to 0.05 and the
			// corrected value is written back to the field.
			if (params.fraction <= 0.05) {
				params.fraction = 0.05;
				updateTextField(fraction_value, params.fraction);
			}
			
			tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
			
			
			double pColdSource = iF97.saturationPressureT(tColdSource);
			// POUR LA CONTRAINTE !!!
			params.p_C = pColdSource + 0.0116 + 0.018 * params.fraction + 0.0324 * params.fraction * params.fraction;
			
			params.p_B = P_B;
			params.p_G = P_G;
			params.p_H = P_H;
			params.p_S = P_S;

	        // Ten fixed passes let the dependent parameters settle; no convergence test ends the
	        // loop early.
	        for(int i=0;i<10;i++)
	        {
				// Calculate parameters
				PWR_CondSetup3Model.precalculate_params();
				PWR_CondSetup3Model.calculate_dependent_params(params, params.p_B, params.p_G, params.p_H, params.p_S, params.T_I);
				PWR_CondSetup3Model.post_convergence_calculations(params);
			}
	        
	        // Each y is the gap between a computed Stodola coefficient and the stage objective at
	        // the chosen pressure, shown so the setup can be checked.
	        double y2 = params.Stodo_HP2turbine - PWR_CondSetup3Model.objective_function_HP2_1(params.p_G, params);
	        double y3 = params.Stodo_IPturbine -  PWR_CondSetup3Model.objective_function_IP_1(params.p_H, params);
	        double y4 = params.Stodo_LPturbine -  PWR_CondSetup3Model.objective_function_LP_1(params.p_S, params);
	        double y5 = params.Stodo_HPturbine -  PWR_CondSetup3Model.objective_function_HP(params.p_B, params);
	        
	        System.out.println("Kh_StodoHP,"+params.Stodo_HPturbine);
	        System.out.println("Kh_StodoHP2,"+params.Stodo_HP2turbine);
	        System.out.println("Kh_StodoIP,"+params.Stodo_IPturbine);
	        System.out.println("Kh_StodoLP,"+params.Stodo_LPturbine);
	        
            WCR_ModelBackgroundPanel.textArea.setText("Kh_StodoHP,"+y5+"\n"+"Kh_StodoHP2,"+y2+"\n"+"Kh_StodoIP,"+y3+"\n"+"Kh_StodoLP,"+y4);
			
		}
		catch (NumberFormatException | ParseException ex)
		{
			JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Parsing follows the default locale, so "1,5" is 1.5 where the comma is the decimal mark.
	 * NumberFormat.parse stops at the first character it cannot use, so trailing text is ignored,
	 * and an empty string throws ParseException.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException
	{
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		Number number = numberFormat.parse(text);
		return number.doubleValue();
    }
    
    /**
     * Always shows two decimals in the default locale, e.g. 0.05 becomes "0.05" or "0,05".
     */
    private static void updateTextField(JTextField textFields2, double value) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		textFields2.setText(numberFormat.format(value));
	}
    
    // Method to update all screen values from Params
    static void updateScreen() {
    	updateTextField(usefulPowerField,-params.useful_Energy,0," kW");
    	updateTextField(paidPowerField,params.Q_dot_economizer + params.Q_dot_generator,0," kW");
    	updateTextField(efficiencyField,params.eta_global,5,"");
    	updateTextField(reheaterEffectivenessField,params.epsilon_Reheater,5,"");
    }
    
    /**
     * The unit text is appended after formatting, so it never takes part in number parsing.
     */
    private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(fractionDigits);
		numberFormat.setMaximumFractionDigits(fractionDigits);
		textField.setText(numberFormat.format(value)+unit);
    }
    
    /**
     * Residual callback for Lmdif. x holds the unknowns: x[4] HP inlet pressure, x[1] to x[3] the
     * lower turbine stage pressures, x[5] condenser pressure, x[6] reheater temperature. x is
     * clamped in place, so the clamped values reach the solver.
     */
    public void fcn(int m,int n,double[] x,double[] fvec,int[] iflag)
    {
    	// calcul de l'objective function
    		
    	double Psat_river = iF97.saturationPressureT(tColdSource);
        // params.p_B takes x[4] before the clamp below, while calculate_dependent_params receives
        // the clamped x[4], so the two can differ on a call where x[4] starts under 1.5.
        params.p_B = x[4]; 
        
        if(x[4]<1.5) x[4]=1.5;   
        
        if(x[1]<1.0) x[1]=1.0;   
        
        if(x[1]>x[4]) x[1]=0.98*x[4];    
        
        System.out.println("x[4] fcn "+x[4]);
        
        if(x[2]<0.1) x[2]=0.1;
        
		if(x[3]<0.04) x[3]=0.04;
		
        // These clamps keep the pressures in falling order along the expansion, p_B > p_G > p_H >
        // p_S > x[5], each pulled to a fixed share of the stage above; x[1] is capped before x[2]
        // and x[2] before x[3], so each bound uses the already clamped upstream value.
        if(x[2]>x[1]) x[2]=0.95*x[1];
        
        if(x[3]>x[2]) x[3]=0.95*x[2];
        
		if(x[5]>x[3]) x[5]=0.99*x[3];
		
		// The condenser pressure may not drop below saturation at the cold source temperature; it
		// is lifted to 20% above it, e.g. Psat 0.05 gives 0.06. This runs after the 0.99*x[3] cap,
		// so this floor wins when the two conflict.
		if(x[5]<Psat_river) x[5]=Psat_river*1.2;
        
        params.p_G = x[1];
        params.p_H = x[2];
        params.p_S = x[3];   
        // params.T_I is stored before x[6] is clamped to lie between 1.05*T_I0 and 0.95*T_F; the
        // solver sees the clamped value in x[6] on its next call.
        params.T_I = x[6];          
        
        if(x[6]<params.T_I0) x[6]=params.T_I0*1.05;
        if(x[6]>params.T_F) x[6]=params.T_F*0.95;// Set to a physically meaningful value.
        // initialisation
        PWR_CondSetup3Model.precalculate_params();
        
        // Repeated three times so that values filled in by one pass (stage flows, enthalpies) feed
        // the next pass; only the last pass's residuals are left in fvec.
        for(int i = 0; i < 3; i++)
        {
	        PWR_CondSetup3Model.calculate_dependent_params(params, x[4], x[1], x[2], x[3], x[6]);
	        
	        PWR_CondSetup3Model.calcHPturbine();
	        double y4 = PWR_CondSetup3Model.objective_function_HP(x[4], params);
	    	
	        PWR_CondSetup3Model.calcHP2turbine();
	    	double y1 = PWR_CondSetup3Model.objective_function_HP2_1(x[1], params);
	
	    	PWR_CondSetup3Model.calcIPturbine();
	    	double y2 = PWR_CondSetup3Model.objective_function_IP_1(x[2], params);
	    	
	    	PWR_CondSetup3Model.calcLPturbine();
	    	double y3 = PWR_CondSetup3Model.objective_function_LP_1(x[3], params);
	    	
			double y5 = PWR_CondSetup3Model.objective_function_Cond(x[5], params);
			
			double y6 = 0;
			// Without a reheater the area is 0, so its residual stays 0 and x[6] has no effect on
			// fvec[6].
			if(A_Reheater > 50)// A_Reheater size of the Reheater and if no Reheater the Area is always 0           
				y6 = PWR_CondSetup3Model.objective_function_Reheater(x[6], params);
		 
		    // fvec uses indices 1 to 6, matching the 1-based arrays Lmdif passes in. Residuals are
		    // absolute values, and some slots sum two turbine residuals, e.g. y1 = 0.2 and y2 =
		    // -0.3 give fvec[2] = 0.5.
		    fvec[1] = Math.abs(y1);
		    fvec[2] = fvec[1] + Math.abs(y2);
		    fvec[3] = Math.abs(y2) + Math.abs(y3);
		    fvec[4] = Math.abs(y4);
		    fvec[5] = Math.abs(y3) + Math.abs(y5);
		    fvec[6] = Math.abs(y6);

      }
        
		System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
	    System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
	    System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
	    System.out.println("fcn output: fvec[4] = " + fvec[4] + ", x[4] = " + x[4]);
	    System.out.println("fcn output: fvec[5] = " + fvec[5] + ", x[5] = " + x[5]);
	    
	    System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
    }    // fcn()
    
	// Load parameters from file
	private static void loadParameters(String cycleFile)
	{
		try
		{
			File settingsFile = new File(cycleFile);
			try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile)))
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					String[] parts = line.split(",");
					if (parts.length >= 2)
					{
						switch (parts[0])
						{
							case "MainFlow":
								// Double.parseDouble does not trim, so a space around the value
								// throws NumberFormatException, which ends the load with the lines
								// before it already applied.
								mainFlow = Double.parseDouble(parts[1]);
								break;
							case "etaPolytrLPturb":
								etaPolytrLPturb = Double.parseDouble(parts[1]);
								break;
							case "etaPolytrHP2turb":
								etaPolytrHP2turb = Double.parseDouble(parts[1]);
								break;
							case "etaPolytrIPturb":
								etaPolytrIPturb = Double.parseDouble(parts[1]);
								break;
							case "etaPolytrHPturb":
								etaPolytrHPturb = Double.parseDouble(parts[1]);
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
							case "eLambda_Condenser":
								eLambda_Condenser = Double.parseDouble(parts[1]);
								break;
							case "eLambda_Reheater":
								eLambda_Reheater = Double.parseDouble(parts[1]);
								break;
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
							case "Cond_refrig_flow":
								Cond_refrig_flow = Double.parseDouble(parts[1]);
								break;
							case "Cond_sFact_h":
								Cond_sFact_h = Double.parseDouble(parts[1]);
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
								Cond_correlName_h = parts[1];
								break;
							case "Cond_correlName_c":
								Cond_correlName_c = parts[1];
								break;
							case "Reheat_correlName_h":
								Reheat_correlName_h = parts[1];
								break;
							case "Reheat_correlName_c":
								Reheat_correlName_c = parts[1];
								break;
							case "Comment":
								Comment = parts[1];
								break;
							// The flag also shows or hides the Setup button and the extra pressure
							// field, so the visibility follows the last file loaded.
							case "displaySetup":
								displaySetup = Boolean.parseBoolean(parts[1]);
								bSetup.setVisible(displaySetup);
								additionalLabel.setVisible(displaySetup);
								additionalParamField.setVisible(displaySetup);
								break;
						}
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}
}
