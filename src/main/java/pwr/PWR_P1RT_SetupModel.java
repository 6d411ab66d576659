/*
 * Simulates a multi-stage steam-turbine cycle at a chosen load fraction, using IF97 water
 * properties, and shows the results in a Swing window. The cycle has HP, HP2, IP and LP
 * expansions, a separator, a steam reheater, LP and HP feed heaters and pumps. main loads
 * key,value design settings into static fields and builds the window. Calculate parses the inputs,
 * runs precalculate_params, then lets the Minpack solver adjust four stage pressures through fcn,
 * which calls calculate_dependent_params and the Stodola-type residuals.
 * post_convergence_calculations then closes pumps, heaters and energy totals for export, display
 * and file output; the steps share one static Params instance and rely on this order.
 */
package pwr;

import com.hummeling.if97.IF97;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

/**
 * Implements Lmdif_fcn so that an instance can be handed to Minpack_f77.lmdif1_f77, which calls
 * fcn back with trial pressures; the model state itself lives in static fields, so a new instance
 * per click starts from whatever the previous calculation left behind.
 */
public class PWR_P1RT_SetupModel implements Lmdif_fcn
{
		/**
		 * Single property engine for the steam-table calls in this class; temperatures are handled
		 * in °C here (the cold-source field is labelled in °C and the Stodola terms add 273.15 to
		 * reach kelvin).
		 */
		static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
		
		
        private static Map<String, Rectangle> hotspots = new HashMap<>();

    	/**
    	 * The first four fields are read-only outputs written by updateScreen; tColdSource_value
    	 * is the editable cold-source temperature that is re-read on each Calculate click.
    	 */
    	static JTextField usefulPowerField = new JTextField();
		static JTextField paidPowerField = new JTextField();
		static JTextField efficiencyField = new JTextField();
		static JTextField reheaterEffectivenessField = new JTextField();
		static JTextField tColdSource_value = new JTextField();

		/**
		 * Result window built by setupFrame from the two export maps and the settings path, then
		 * hidden until a calculation refreshes it through WCR_ResultFrame.updateNPP.
		 */
		static WCR_ResultFrame nppeg;

		/**
		 * Model state shared by the calculation, export and print methods: precalculate_params,
		 * fcn, calculate_dependent_params and post_convergence_calculations read and overwrite its
		 * fields in turn, and setupExports, updateScreen and printFile read the final values.
		 */
		static Params params = new Params();

    	/**
    	 * Gates the extra debug dumps; the other System.out traces in the calculation run
    	 * regardless of this flag.
    	 */
    	static boolean debug = false; 
    	
    	/**
    	 * Keyed by state-point letter; each value is a four-element array {T, p, h, x}, filled
    	 * again by setupExports after each calculation.
    	 */
    	static Hashtable<String, Double[]> toExport = new Hashtable<>();
    	/**
    	 * Component label to formatted text; a LinkedHashMap keeps the insertion order that
    	 * setupExports uses, so entries come out in the order they were put.
    	 */
    	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();

    	/**
    	 * Opened again on each Calculate click, which truncates PWR_Results.txt, because printFile
    	 * closes it after writing.
    	 */
    	static BufferedWriter writer = null;
    	
    	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Full Model");
    	private static final JLabel fraction_label = new JLabel("Fraction:");
    	/**
    	 * Load fraction input; setupFrame fills it with 1, and Calculate raises any value at or
    	 * below 0.06 to 0.06 and writes that back into the field.
    	 */
    	private static final JTextField fraction_value  = new JTextField();
		private static final JButton bCalc   = new JButton("Calculate");

		// Correlations
		static HeatTransferCalc htc;
		static HeatTransferCalc htc2;
    	
		// Inputs of the model
		static double mainFlow = 2115;
		
		/**
		 * Design polytropic efficiencies; precalculate_params derates each one by 0.04 × (1 −
		 * fraction), so 0.910 at fraction 0.5 becomes 0.890.
		 */
		static double etaPolytrLPturb = 0.910;    // Polytropic efficiency of the LP turbine
		static double etaPolytrHP2turb = 0.910;   // Polytropic efficiency of the HP2 turbine
		static double etaPolytrIPturb = 0.910;   // Polytropic efficiency of the IP turbine
		static double etaPolytrHPturb = 0.850;    // Polytropic efficiency of the HP  turbine
		/**
		 * Stodola constants for the four turbines; precalculate_params copies them into
		 * params.Stodo_* where the objective functions compare them with the flow term.
		 * Kh_StodoHP2 has a default of 2730; the other three stay 0 unless the settings file sets
		 * them.
		 */
		static double Kh_StodoHP; 
		static double Kh_StodoHP2 = 2.73000e3; 
		static double Kh_StodoIP;
		static double Kh_StodoLP;
		/**
		 * With effSeparator 1.0, calculate_dependent_params sends the whole liquid share (1 − x_H)
		 * of the HP2 exhaust to the liquid stream and the rest to the reheater.
		 */
		static  double effSeparator = 1.0;    // Separator efficiency
		/**
		 * Parsed from its text field on each Calculate, before precalculate_params turns it into a
		 * saturation pressure for the condenser.
		 */
		static double tColdSource; // Cooling source temperature in degC				
		/**
		 * Base split fractions read from the settings file; getFlowFactor or getFlowFactor1 lowers
		 * them with load before they divide a flow into two streams.
		 */
		static double reheatFlowFactor;
		static double extraction1FlowFactor;
		static double extraction2FlowFactor;

		// Design data for the heat exchangers
		static double A_Condenser;
		/**
		 * Scales the boiler outlet pressure p_A through the load polynomial in
		 * precalculate_params.
		 */
		static double Pnom_HP;
		/**
		 * Heat-transfer area that the reheater loop multiplies by the overall coefficient U to get
		 * UA.
		 */
		static double A_Reheater;
		/**
		 * These geometry values and the correlation names below are filled by main from
		 * settings-file keys spelled like the field names.
		 */
		static double Reheat_Ac_h;
		static double Reheat_dh_h;
		static double Reheat_L_h;
		static double Reheat_sFact_h;
		static double Reheat_dh_c;
		static double Reheat_Ac_c;
		static double Reheat_dh_;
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
		

		/**
		 * Serves as the length of the info array passed to the solver, so that info[1], the solver
		 * status, can be read after the call.
		 */
		static int nfev=2;
	    int njev=0;

		int nfev2 = 0;
	    int njev2 = 0;
		/**
		 * Builds the main window: background panel on top, inputs on the left, Calculate button
		 * and shared text area in the centre, read-only results on the right. It must run after
		 * main has loaded the settings, because the button handler works from those static values.
		 */
		static void setupFrame() {
			BackgroundPanel backgroundPanel = new BackgroundPanel("fondEcran_PWR_Extraction.png", params);
			backgroundPanel.setPreferredSize(new Dimension(1120, 520));
			frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
			BackgroundPanel.setupFrame(null);
			// Fenêtre des résultats, cachée jusqu'au premier calcul
			nppeg = new WCR_ResultFrame(toExport, toExport2, "./pwr/settings4.txt");
			nppeg.setVisible(false);
			// Panneau Sud
			JPanel southPanel = new JPanel();
			southPanel.setBackground(Color.LIGHT_GRAY);
			southPanel.setLayout(new BorderLayout());

			// Panneau "west"
			JPanel leftPanel = new JPanel();
			leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
			fraction_value.setColumns(10);
			leftPanel.add(fraction_label);
			leftPanel.add(fraction_value);
			// Default load fraction of 1, so a first Calculate runs at full load.
			fraction_value.setText("1");
			JLabel tColdSource_label = new JLabel("T cold source (°C):");
			tColdSource_value.setColumns(10);
			// Prefilled through the two-decimal formatter in the default locale, so
			// parseDoubleWithLocale reads it back with the same decimal separator.
			updateTextField(tColdSource_value, 14.7);
			leftPanel.add(tColdSource_label);
			leftPanel.add(tColdSource_value);

			// Panneau "center"
			JPanel centerPanel = new JPanel();
			centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
			centerPanel.add(bCalc);
			centerPanel.add(BackgroundPanel.textArea);

			// Panneau "east"
			JPanel rightPanel = new JPanel();
			rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
			JLabel usefulPowerLabel = new JLabel("Useful Power:");
			usefulPowerField.setColumns(10);
			// Output fields are not editable; they are only written by updateScreen.
			usefulPowerField.setEditable(false);
			JLabel paidPowerLabel = new JLabel("Paid Power:");
			paidPowerField.setColumns(10);
			paidPowerField.setEditable(false);
			JLabel efficiencyLabel = new JLabel("Efficiency:");
			efficiencyField.setColumns(10);
			efficiencyField.setEditable(false);
			JLabel reheaterEffectivenessLabel = new JLabel("Reheater Effectiveness:");
			reheaterEffectivenessField.setColumns(10);
			reheaterEffectivenessField.setEditable(false);
			rightPanel.add(usefulPowerLabel);
			rightPanel.add(usefulPowerField);
			rightPanel.add(paidPowerLabel);
			rightPanel.add(paidPowerField);
			rightPanel.add(efficiencyLabel);
			rightPanel.add(efficiencyField);
			rightPanel.add(reheaterEffectivenessLabel);
			rightPanel.add(reheaterEffectivenessField);

			southPanel.add(leftPanel, BorderLayout.WEST);
			southPanel.add(centerPanel, BorderLayout.CENTER);
			southPanel.add(rightPanel, BorderLayout.EAST);
			JPanel footerPanel = new JPanel();
			footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			footerPanel.add(new JLabel("Copyright A. Martin 2025 - Version 1.0"));
			JPanel globalSouthPanel = new JPanel();
			globalSouthPanel.setLayout(new BorderLayout());
			globalSouthPanel.add(southPanel, BorderLayout.CENTER);
			globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);
			frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);

			// Logique pour le bouton "Calculate"
			bCalc.addActionListener(new ActionListener() {
				// Runs the whole calculation chain for one click; the steps must stay in this
				// order because each one reads what the previous step left in params.
				public void actionPerformed(ActionEvent e) {
					// This instance acts as the solver callback and runs precalculate_params; the
					// model state it works on is static.
					PWR_P1RT_SetupModel pws = new PWR_P1RT_SetupModel();
					try {
						// printFile ferme le fichier, il est donc rouvert à chaque calcul
						writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
					} catch (IOException e1) {
						// On failure the stack trace is printed and the calculation still runs;
						// printFile skips writing while writer is null.
						e1.printStackTrace();
					}
					try {
						// Parsed with the default locale, so a comma decimal separator works where
						// the locale uses one.
						params.fraction = parseDoubleWithLocale(fraction_value.getText());
						// Minimum à 0,05
						if (params.fraction <= 0.06) {
							// 0.06 keeps the economizer flow positive: 1.052 × 0.06 − 0.059 =
							// 0.00412, about 8.7 kg/s at mainFlow 2115, while below about 0.0561
							// that load factor turns negative.
							params.fraction = 0.06;
							updateTextField(fraction_value, 0.06);
						}
						// Must be set before precalculate_params, which derives the condenser
						// pressure from it.
						tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

						pws.precalculate_params();

						// Inconnues 1..4 de fcn : p_G, p_H, p_S, p_B
						// p_B part sous p_A, à l'échelle de la charge (depuis p_A, le solveur reste bloqué)
						int m = 4;
						// Four residuals for four unknowns: p_G, p_H, p_S and p_B.
						int n = 4;
						// Minpack_f77 indexes arrays from 1, so fvec and x carry an extra slot 0
						// that is not used as an unknown.
						double[] fvec = new double[m + 1];
						// Slots 1 to 3 start from the values precalculate_params has just set (p_G
						// 15, p_H 9, p_S 1); slot 4 starts at 98 % of p_A scaled by load, e.g. p_A
						// 70 at fraction 0.5 gives 0.98 × 70 × 0.5 = 34.3.
						double[] x = { 0.0, params.p_G, params.p_H, params.p_S, 0.98 * params.p_A * params.fraction };
						// Length 2, taken from nfev, so that info[1] exists for the status print
						// below.
						int[] info = new int[nfev];
						// Levenberg–Marquardt with tolerance 1e-8; lmdif1 builds its Jacobian by
						// finite differences, calling fcn many times, and leaves the final
						// pressures in x.
						Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
						System.out.println("p_G : " + x[1] + " p_H : " + x[2] + " p_S : " + x[3] + " p_B : " + x[4] + " info[1] : " + info[1]);

						// Works from the state the last fcn evaluation left in params; it does not
						// read x itself.
						post_convergence_calculations(params);
						// Export maps, screen fields, result file and result window are refreshed
						// in that order; printFile also closes writer.
						setupExports();
						updateScreen();
						printFile(writer);
						WCR_ResultFrame.updateNPP("./pwr/settings4.txt");
					} catch (NumberFormatException | ParseException ex) {
						// Shown for text that cannot be parsed; the remaining steps of this click
						// are skipped.
						JOptionPane.showMessageDialog(frame, "Veuillez entrer une valeur numérique valide.", "Erreur", JOptionPane.ERROR_MESSAGE);
					} catch (IOException ex) {
						// Raised by printFile while writing or closing the result file.
						ex.printStackTrace();
					}
				}
			});

			// Window size matches the 1120-pixel width given to the background panel.
			frame.setSize(1120, 820);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		}
		

		/**
		 * NumberFormat.parse reads from the start of the text and stops at the first character it
		 * cannot use, so "12 kW" gives 12, while text with no leading number throws
		 * ParseException.
		 */
		private static double parseDoubleWithLocale(String text) throws ParseException 
		{
	        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	        Number number = numberFormat.parse(text);
	        return number.doubleValue();
	    }
		

	    /**
	     * Rounds to exactly two decimals with the locale's grouping, so 14.7 shows as "14.70" or
	     * "14,70"; used for input fields so they parse back through parseDoubleWithLocale.
	     */
	    private static void updateTextField(JTextField textField, double value) 
	    {
	        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	        numberFormat.setMinimumFractionDigits(2);
	        numberFormat.setMaximumFractionDigits(2);
	        textField.setText(numberFormat.format(value));
	    }

	    /**
	     * Turbine works are computed as m × (h_out − h_in) and come out negative for expansion, so
	     * useful power is negated for display; paid power is the same economizer-plus-generator
	     * sum as purchased_Energy. Must run after post_convergence_calculations.
	     */
	    static void updateScreen() {
	        // Update useful power
	        updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");

	        // Update paid power
	        updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");

	        // Update efficiency
	        updateTextField(efficiencyField, params.eta_global, 5, "");

	        // Update reheater effectiveness
	        updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
	    }

	    /**
	     * Same formatting with a chosen number of decimals and a unit suffix, e.g. 0.335 with 5
	     * digits and "" gives "0.33500".
	     */
	    private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
	        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	        numberFormat.setMinimumFractionDigits(fractionDigits);
	        numberFormat.setMaximumFractionDigits(fractionDigits);
	        textField.setText(numberFormat.format(value) + unit);
	    }
		
		/**
		 * Solver callback: clamps the trial pressures into a descending chain p_B ≥ p_G > p_H >
		 * p_S, stores them in params, rebuilds the dependent states and fills four squared
		 * residuals. The clamps write back into x itself.
		 */
		public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) 
		{
				// p_B is stored before the clamps; x[4] is not altered in this method.
				params.p_B = x[4];
				
				if(x[1]<1)
				{
					// Lower bound of 1 for p_G.
					x[1]=1;
				}
				
				if(x[1]>x[4])
				{
					// Keeps p_G at or below p_B so the HP pressure ratio stays at least 1; e.g.
					// x[4] = 60 with x[1] = 70 gives x[1] = 58.8.
					x[1] = x[4] * 0.98;
				}
				
				System.out.println("x[4] fcn " + x[4]);
			
				if(x[2]<0.1)
				{
					// Lower bound of 0.1 for p_H, applied before the comparison with p_G.
					x[2]=0.1;
				}
								
				if(x[3]<0.04)
				{
					// Lower bound of 0.04 for p_S, applied before the comparison with p_H.
					x[3]=0.04;
				}
				
				if(x[2]>x[1])
				{
					// A downstream pressure above its upstream one is pulled to 95 % of it; p_H is
					// checked against the already clamped p_G, e.g. p_G 58.8 with p_H 65 gives p_H
					// 55.86, and p_S is then checked against that result.
					x[2]=0.95*x[1];
				}
								
				if(x[3]>x[2])
				{
					x[3]=0.95*x[2];
				}
				
			
				params.p_G=x[1];
				params.p_H=x[2];
				params.p_S=x[3];

				// calculate_dependent_params carries state between calls (reheater temperatures
				// and enthalpies, the HP extraction split), so each of the three passes starts
				// from the previous one; fvec keeps the last pass's values.
				for (int i=0;i<3;i++)
				{
					// Each residual is preceded by a full rebuild of the dependent states, so it
					// reads states computed from the current x.
					calculate_dependent_params(params, x[4], x[1], x[2], x[3]);					
					double y4 = objective_function_HP(x[4], params);
					
					calculate_dependent_params(params, x[4], x[1], x[2], x[3]);					
					double y1 = objective_function_HP2_1(x[1], params);

					calculate_dependent_params(params, x[4], x[1], x[2], x[3]);					
					double y2 = objective_function_IP_1(x[2], params);
					
					calculate_dependent_params(params, x[4], x[1], x[2], x[3]);					
					double y3 = objective_function_LP_1(x[3], params);
	
					// fvec[1] = y1², fvec[2] = y1² + y2², fvec[3] = y2² + y3², fvec[4] = y4²; e.g.
					// y1 3, y2 4, y3 0, y4 1 gives 9, 25, 16, 1. Driving these to zero needs every
					// yi near zero.
					fvec[1] = y1 * y1;  
					fvec[2] = y1 * y1 + y2 * y2;  
					fvec[3] = y2 * y2 + y3 * y3;
					fvec[4] = y4 * y4;
				}

							
				System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
				System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
				System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
				System.out.println("fcn output: fvec[4] = " + fvec[4] + ", x[4] = " + x[4]);
				System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
		}
		
		  /**
		   * Loads design settings from ./pwr/settings4.txt, one key,value per line, then builds
		   * the window. Lines with fewer than two comma parts are skipped, unknown keys are
		   * ignored and a repeated key keeps its last value. A missing file prints the stack trace
		   * and leaves the field defaults, many of them 0 or null, in place.
		   */
		  public static void main(String[] args) 
		  { 
			// Starting p_G before the first precalculate_params, which uses it once (p_L = 1.2 ×
			// p_G) before resetting p_G to 15.
			params.p_G = 11;
		    File iniFile = new File("./pwr/settings4.txt");
		    try (BufferedReader reader = new BufferedReader(new FileReader(iniFile))) 
		    {
		      String line;
		      while ((line = reader.readLine()) != null) 
		      {
	              // Split on each comma; parts[1] is the value and further parts are ignored. Keys
	              // must match exactly with no trimming, while Double.parseDouble accepts spaces
	              // around the value.
	              String[] parts = line.split(",");
	              if (parts.length >= 2) 
	              {
                // A value that is not a number throws NumberFormatException, which this try does
                // not catch, so main ends before setupFrame.
                switch (parts[0]) 
                {
                    case "MainFlow":
                        mainFlow = Double.parseDouble(parts[1]);
                        break;
                    case "Cond_L_c":
                        Cond_L_c = Double.parseDouble(parts[1]);
                        break;
                    case "Cond_L_h":
                        Cond_L_h = Double.parseDouble(parts[1]);
                        break;
                    case "Cond_dh_c":
                        Cond_dh_c = Double.parseDouble(parts[1]);
                        break;
                    case "Cond_dh_h":
                        Cond_dh_h = Double.parseDouble(parts[1]);
                        break;
                    case "Cond_Ac_c":
                        Cond_Ac_c = Double.parseDouble(parts[1]);
                        break;
                    case "Cond_Ac_h":
                        Cond_Ac_h = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_sFact_c":
                        Reheat_sFact_c = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_sFact_h":
                        Reheat_sFact_h = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_L_c":
                        Reheat_L_c = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_L_h":
                        Reheat_L_h = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_dh_c":
                        Reheat_dh_c = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_dh_h":
                        Reheat_dh_h = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_Ac_c":
                        Reheat_Ac_c = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_Ac_h":
                        Reheat_Ac_h = Double.parseDouble(parts[1]);
                        break;
                    case "A_Reheater":
                        A_Reheater = Double.parseDouble(parts[1]);
                        break;
                    case "Pnom_HP":
                        Pnom_HP = Double.parseDouble(parts[1]);
                        break;
                    case "A_Condenser":
                        A_Condenser = Double.parseDouble(parts[1]);
                        break;
                    case "extraction2FlowFactor":
                        extraction2FlowFactor = Double.parseDouble(parts[1]);
                        break;
                    case "extraction1FlowFactor":
                        extraction1FlowFactor = Double.parseDouble(parts[1]);
                        break;
                    case "reheatFlowFactor":
                        reheatFlowFactor = Double.parseDouble(parts[1]);
                        break;
                    case "effSeparator":
                        effSeparator = Double.parseDouble(parts[1]);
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
                    case "Kh_StodoHP2":
                        Kh_StodoHP2 = Double.parseDouble(parts[1]);
                        break;
                    case "Kh_StodoHP":
                        Kh_StodoHP = Double.parseDouble(parts[1]);
                        break;
                    case "Kh_StodoIP":
                        Kh_StodoIP = Double.parseDouble(parts[1]);
                        break;
                    case "Kh_StodoLP":
                        Kh_StodoLP = Double.parseDouble(parts[1]);
                        break;
                    // Correlation names are stored as raw text, including any spaces after the
                    // comma.
                    case "Cond_correlName_c":
                        Cond_correlName_c = parts[1];
                        break;
                    case "Cond_correlName_h":
                        Cond_correlName_h = parts[1];
                        break;
                    case "Cond_sFact_c":
                        Cond_sFact_c = Double.parseDouble(parts[1]);
                        break;
                    case "Cond_sFact_h":
                        Cond_sFact_h = Double.parseDouble(parts[1]);
                        break;
                    case "Reheat_correlName_c":
                        Reheat_correlName_c = parts[1];
                        break;
                    case "Reheat_correlName_h":
                        Reheat_correlName_h = parts[1];
                        break;
                }
	              }
	             
		      }
		      
		    } catch (IOException e) {
		      e.printStackTrace();
		    }
		    
		    // Runs whether or not the settings file was read.
		    setupFrame();	    		    
		  }
		
		/**
		 * Rounds to at most digit decimals, drops trailing zeros and uses locale grouping:
		 * 2100.195 with digit 1 gives "2,100.2" in an English locale, and 12.0 gives "12".
		 */
		private static String formatValue(double value, int digit) {
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(digit);
			return numberFormat.format(value);
		}

		public static void setupExports() 
		{
			toExport.put("C", new Double[] {params.T_C, params.p_C, params.h_C, params.x_C});// C
			toExport.put("G", new Double[]{params.T_G, params.p_G, params.h_G, params.x_G});// G
			toExport.put("P", new Double[]{0.0, params.p_P, params.h_P, 0.0});// P 
			toExport.put("H", new Double[]{params.T_H, params.p_H, params.h_H, params.x_H});// H
			toExport.put("S", new Double[]{params.T_S, params.p_S, params.h_S, params.x_S});// S
			toExport.put("Q", new Double[]{params.T_Q, params.p_Q, params.h_Q, 0.0});// Q
			toExport.put("K", new Double[]{params.T_K, params.p_K, params.h_K, params.x_K});// K
			toExport.put("I", new Double[]{params.T_I, params.p_I, params.h_I, 1.0});// I
			toExport.put("E", new Double[]{params.T_E, params.p_E, params.h_E, 0.0});// E
			toExport.put("R", new Double[]{params.T_R, params.p_R, params.h_R, params.x_R});// R
			toExport.put("L3", new Double[]{params.T_L3, params.p_L3, params.h_L3, 0.0});// L3

			
			
			String formattedValues ="";


			// Turbine lines show mass flow with one decimal and power with none; powers keep the
			// negative sign that expansion gives them.
			formattedValues = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s   W: " + formatValue(params.W_dot_HPturbine, 0) + " kW";
			toExport2.put("HP turbine", formattedValues);

			formattedValues = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s   W: " + formatValue(params.W_dot_HP2turbine, 0) + " kW";
			toExport2.put("HP2 turbine", formattedValues);

			formattedValues = "m: " + formatValue(params.m_dot_IPturbine, 1) + " kg/s   W: " + formatValue(params.W_dot_IPturbine, 0) + " kW";
			toExport2.put("IP turbine", formattedValues);

			formattedValues = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s   W: " + formatValue(params.W_dot_LPturbine, 0) + " kW";
			toExport2.put("LP turbine", formattedValues);

			formattedValues = "m: " + formatValue(params.m_dot_extractionpump, 1) + " kg/s   W: " + formatValue(params.W_dot_extractionpump, 4) + " kW";
			
			formattedValues = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + " kg/s   W: " + formatValue(params.W_dot_feedwaterpump, 4) + " kW";

			// Reheater figures come from the last pass of the effectiveness loop in
			// calculate_dependent_params.
			formattedValues = "NTU: "+ formatValue(params.NTU_Reheater, 3);
			toExport2.put("NTU Reheater", formattedValues);

			formattedValues = "UA: "+ formatValue(params.UA_Reheater, 0) +" kW/K";
			toExport2.put("UA Reheater", formattedValues);
			
			formattedValues = "U: "+ formatValue(params.U_Reheater, 0) +" kW/K/m2";
			toExport2.put("U Reheater", formattedValues);

			// Effectiveness is shown as a percentage: 0.7746 becomes "77.46 %".
			formattedValues = formatValue(params.epsilon_Reheater * 100, 2) + " %";
			toExport2.put("epsi Reheater", formattedValues);
			
			// Printed with its sign, so a producing cycle shows a negative useful power here while
			// updateScreen shows it negated.
			formattedValues = "W: "+ formatValue(params.useful_Energy, 0) +" kW";
			toExport2.put("Useful Power", formattedValues);

			formattedValues = "W: "+ formatValue(params.purchased_Energy, 0)+" kW";
			toExport2.put("Paid Power", formattedValues);

			// eta_global is already an absolute value, so this percentage is positive.
			formattedValues = formatValue(params.eta_global * 100, 2) + " %";
			toExport2.put("Efficiency", formattedValues);

			formattedValues = formatValue(params.fraction * 100, 2) + " %";
			toExport2.put("Fraction", formattedValues);
		}
		
		/**
		 * Dispatcher for dicho_T: the name "calculateobjective_function" maps to the LP Stodola
		 * residual at trial p_S; any other name returns 0.
		 */
		public static double f_dicho(double X, double T, String fonc)
		{
				if (fonc.equals("calculateobjective_function"))
				{
						return objective_function_LP(X, params);
				}
				else
				{
						return 0;
				}
			}
		
		/**
		 * Thin wrappers over the shared IF97 instance, each taking pressure first.
		 */
		public static double temperature(double P, double h)
		{
			return iF97.temperaturePH(P,h);
		}
		
		public static double enthalpy(double P, double T)
		{
			return iF97.specificEnthalpyPT(P,T);
		}
		
		public static double entropy(double P, double h)
		{
			return iF97.specificEntropyPH(P,h);
		}
		
				
		/**
		 * Clamps the IF97 vapour fraction to [0, 1]: a value below 0 gives 0.0 and one above 1,
		 * e.g. 1.3, gives 1.0, so callers always get a quality usable as a mixing fraction.
		 */
		public static double quality(double P, double h)
		{
			double x = iF97.vapourFractionPH(P,h);
			if(x<0.0)
			{
				return 0.0;
			}
			else if(x>1.0)
			{
				return 1.0;
			}
			else
			{
				return x;
			}
			
		}
		
		/**
		 * Returns the saturation temperature at pressure p.
		 */
		static double calcTsat(String corps, double p, double x)
		{
			return iF97.saturationTemperatureP(p);
		}
		
		/**
		 * Returns the enthalpy at pressure p and quality x.
		 */
		static double calcH_TPx(String corps, double T, double p, double x)
		{
			return iF97.specificEnthalpyPX(p,x);
		}
		
		static double calcH_PS(String corps, double p, double s)
		{
			return iF97.specificEnthalpyPS(p,s);
		}
		
		/**
		 * Arguments arrive as (p, T), the same order as the library call.
		 */
		static double calcH_TP(String corps, double p, double T)
		{
			return iF97.specificEnthalpyPT(p,T);
		}
		
		static double calcS_PH(String corps, double p, double h)
		{
			return iF97.specificEntropyPH(p,h);
		}
		
		static double calcV_PH(String corps, double p, double h)
		{
			return iF97.specificVolumePH(p,h);
		}
		
		/**
		 * Takes T before p, the reverse of calcH_TP, and passes them to the library as (p, T);
		 * callers such as the H and S outlet steps pass the temperature first.
		 */
		static double calcS_TP(String corps, double T, double p)
		{
			return iF97.specificEntropyPT(p,T);
		}
		
		static double calcT_PH(String corps, double p, double h)
		{
			return iF97.temperaturePH(p,h);
		}
				
		public static double volume(double P, double h)
		{
			return iF97.specificVolumePH(P,h);
		}
		
		public static double t_sat(double P)
		{
			return iF97.saturationTemperatureP(P);
		}
		
		/**
		 * Sets the load-dependent inputs and starting states before the solver runs: main flow,
		 * boiler and condenser pressures, derated efficiencies, fixed pressure drops, valve splits
		 * and saturated reference points. It needs params.fraction, tColdSource and the settings
		 * fields set first, and it writes the starting pressures that Calculate passes to the
		 * solver.
		 */
		public Params precalculate_params()
		{
		 //Conditions aval centrale
		 double fraction = params.fraction;

		 // At fraction 1 the load factor is 1.052 − 0.059 = 0.993, so mainFlow 2115 gives 2100.2;
		 // at 0.5 it is 0.467, giving about 987.7.
		 params.m_dot_economizer = mainFlow * (1.052 * fraction - 0.059);
		 
		 // Fixed pressure steps along the feed and boiler path, applied to p_A below.
		 double deltaP_P_Q = 2.0;
		 double deltaP_Q_A = 5.0; 
		 double deltaP_Q_F = 8.0;
		 // Cubic in load times Pnom_HP: the factor is 0.9984 at fraction 1 and about 1.1304 at
		 // fraction 0.5, so part load raises p_A above its full-load value.
		 params.p_A = (0.1708 * Math.pow(fraction, 3) - 0.52 * Math.pow(fraction, 2) + 0.2172 * fraction + 1.1304) * Pnom_HP;
				 
		  //Tuner for Stodola 
		 params.Stodo_HPturbine = Kh_StodoHP;
		 // Stodola constants are copied into params here; the objective functions read the params
		 // copies.
		 params.Stodo_HP2turbine = Kh_StodoHP2;
		 params.Stodo_IPturbine = Kh_StodoIP;
		 params.Stodo_LPturbine = Kh_StodoLP;
				 
		 //Conditions à l'échappement TGBP
		 double pColdSource = iF97.saturationPressureT(tColdSource);
		 // Condenser pressure is the cold-source saturation pressure plus 0.0116 + 0.0180 f +
		 // 0.0324 f²; the offset is 0.062 at f = 1 and 0.0287 at f = 0.5.
		 params.p_C = pColdSource + 0.0116 + 0.0180 * fraction + 0.0324 * fraction * fraction;
				
		 // Paramètres turbines 
		 // ---Estimation
		 params.eta_HPturbine = 0.530 * params.fraction + 0.2825 ;
		 params.eta_HPturbine =  etaPolytrHPturb * (0.530 * params.fraction +0.2825)/ 0.8125 ;
		 params.eta_HPturbine =  etaPolytrHPturb * (0.654 * params.fraction +0.355) ;
		 params.eta_HPturbine =  etaPolytrHPturb - (1 - params.fraction) * 0.04 ;
		 
		 // Each efficiency loses 0.04 per unit of load below 1; at the minimum fraction 0.06 the
		 // loss is 0.0376.
		 params.eta_LPturbine = etaPolytrLPturb - (1 - params.fraction) * 0.04;   
		 params.eta_IPturbine = etaPolytrIPturb - (1 - params.fraction) * 0.04;   
		 params.eta_HP2turbine = etaPolytrHP2turb - (1 - params.fraction) * 0.04;
				        

		 //Paramètre réchauffeurs
		 params.epsilon_HP_heater = 0.6597493844437723;
		 // Fixed LP heater effectiveness, used by post_convergence_calculations to estimate T_L3.
		 params.epsilon_LP_heater = 0.94;

				 
		 //Circuit BP - stmt

		 params.p_Q = params.p_A + deltaP_Q_A;
		 // With p_A 70 these steps give p_Q 75, p_E 77, p_F 67 and p_N 72.5.
		 params.p_E = params.p_Q + deltaP_P_Q;
		 params.p_F = params.p_Q - deltaP_Q_F;
		 params.p_N = (params.p_A + params.p_Q) / 2;
		 //Valeur arbitraire à adapter
		 params.p_L = params.p_G * 1.2;
		 params.p_U = params.p_G * 1.2;


		 // Circuit HP - Réchauffe
		 params.p_K = params.p_F;

		 //Débit de bouilleur en entrée BP
		 params.m_dot_generator = params.m_dot_economizer;

		 // Vannes
		 params.m_dot_HPvalve = params.m_dot_generator * 0.917;
		 // Provisional 91.7 % / 8.3 % split of the generator flow; it is replaced further down
		 // once getFlowFactor(reheatFlowFactor) is known.
		 params.m_dot_reheatvalve = params.m_dot_generator * 0.083;
		 params.m_dot_reheat = params.m_dot_reheatvalve;; // Reheat vanes

		 //etat thermodynamique BP - stmt
		 params.x_A = 1.0;
		 params.dTsat_A = 0.0;
		 // Point A is saturated vapour at p_A: quality 1 and no superheat.
		 params.T_A = t_sat(params.p_A) + params.dTsat_A;
		 params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);
		 // Throttling from A to F keeps enthalpy, so T_F and x_F come from (p_F, h_A).
		 params.T_F = temperature(params.p_F,params.h_A);
		 params.x_F = quality(params.p_F, params.h_A);
		 params.h_F = params.h_A;   //Détendeur
		 params.m_dot_HPturbine = params.m_dot_HPvalve;
		 params.x_N = 0.0;
		 params.dTsat_N = 0.0;
		 params.T_N = t_sat(params.p_N) + params.dTsat_N;
		 params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

		 // Placeholder; calculate_dependent_params recomputes it from the separator balance.
		 params.m_dot_liq_HP_turb = 217.9373083696; // For simplicity here
				
		 params.xl_B = 0.0;
		 params.xv_B = 1.0;
				
		 params.M_B = 18.01528;


		 //Décalage pression
		 params.xl_G = 0.0;
		 params.xv_G = 1.0;
		 // This value becomes the solver's starting guess for p_G in x[1].
		 params.p_G = 15.0; // for simplicity here

		 //condensate
		 params.xl_F = 0.0;
		 params.xv_F = 1.0;
		 params.M_S = 18.01528;
		 params.xl_C = 0.0;
		 params.xv_C = 1.0;

		 //LP extraction pump
		 params.eta_extractionpump = 0.9;
		 // etat d'entrée
		 params.p_L = params.p_G * 1.2;

		 params.p_L2 = 11;
		 params.xl_L2 = 0.0;
		 params.xv_L2 = 1.0;

		 //Circulation forcee BP
		 params.eta_feedwaterpump = 0.9;
				 
		 // initialisation etat HP réchauffe
		 params.p_K2 = 11;     // WARNING arbitraire
		 params.xl_K2 = 0.0;
		 params.xv_K2 = 1.0;
		 params.M_G = 18.01528;
		 params.xl_H = 0.0;
		 params.xv_H = 1.0;
		 // Starting guess for p_H in x[2]; it also feeds ds_H and p_I0 below.
		 params.p_H = 9.0; // arbitraire

		 //Turbine BP
		 params.M_I = 18.01528;
		 params.xl_S = 0.0;
		 params.xv_S = 1.0;
		 // Starting guess for p_S in x[3].
		 params.p_S = 1.0;

		 //BP LP2pump
		 params.eta_LP2pump = 0.8;
		 params.p_U = 15.0;
		 

		 // Tuner séparateur (hypothèse)
		 params.effSep_separator = 1.0;

		 // Tuner distribution steam générateur et resurchauffeurs
		 params.x_N = 0.0;
		 params.dTsat_N = 0.0; 
		 params.x_A = 1.0;
		 params.dTsat_A = 0.0; 
		 params.x_K = 0.0;
		 // K, R and T are 0.1 K subcooled liquid: their temperature is the saturation temperature
		 // plus dTsat of −0.1.
		 params.dTsat_K = -0.1; 
		 params.p_J = 9.0; // WARNING arbitraire
		 params.x_J = 0.0;
		 params.dTsat_J = 0.0;
		 params.p_D = 0.07; // arbitraire
		 params.x_D = 0.0; 
		 params.dTsat_D = 0.0;
		 params.p_I0 = 9.0; // WARNING arbitraire
		 params.x_I0 = 1.0;
		 params.dTsat_I0 = 0.0;
		 params.x_R = 0.0;
		 params.dTsat_R = -0.1;
		 params.x_T  = 0.0;
		 params.dTsat_T = -0.1;


		 //Inconnues du problème principales
		 params.m_dot_extraction2 = 100.0; // Débit de vapeur vers soutirage 2
		 // Pressures tied to the unknowns; calculate_dependent_params refreshes p_R, p_K and p_I
		 // on each call.
		 params.p_L3 = params.p_L2;
		 params.p_T = params.p_S;
		 params.p_R = params.p_G;
		 params.p_K = params.p_F;
		 params.p_I = params.p_I0;
				
		 // BP LP pumps
		 params.m_dot_LP2pump = params.m_dot_extraction2;
				
		 // Entropy rise of the HP2 expansion: with η 0.89 and p_H/p_G = 9/15 the log is −0.511,
		 // giving 0.11 × 8.314/18.01528 × 0.511 ≈ 0.0259.
		 params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
		 params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
				
		 // Reheat steam flow corrected by the load fraction
		 double factor = getFlowFactor(reheatFlowFactor);
		 // Reheat share from getFlowFactor: reheatFlowFactor 0.10 at fraction 0.5 gives 0.085, so
		 // 1000 kg/s splits into 85 to the reheater and 915 to the HP valve.
		 params.m_dot_reheatvalve = params.m_dot_generator * factor;
		 params.m_dot_HPvalve = params.m_dot_generator * (1 - factor);
				
		 // Reheater steam inlet pressure equals the HP2 exhaust pressure.
		 params.p_I0 = params.p_H; // Pas de pertes de pression

		 //Initialisation température et enthalpie
		 params.p_J = params.p_H; // Pas de perte de pression
		 params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
		 params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
		 params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
		 params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D ;
		 params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;
		 params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
		 params.m_dot_reheat = params.m_dot_reheatvalve;
		 params.m_dot_HPturbine = params.m_dot_HPvalve;
		 params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);
		 // The two valve flows add back to the generator flow because their fractions sum to 1.
		 params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;
		 params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		 params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		 params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;
		 params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
		 params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
		 params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		 params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		 params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
		 // Boiler heat from feed state N (saturated liquid) to vapour A;
		 // post_convergence_calculations computes the same product again at the end.
		 params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
				
		 params.s_D = calcS_PH("water", params.p_D, params.h_D);

		 params.m_dot_reheatVane = params.m_dot_reheat;

	
		 // Extractions
		 params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;

		 // Provisional HP extraction split with the raw extraction1FlowFactor;
		 // calculate_dependent_params splits the HP flow again with the load-adjusted
		 // getFlowFactor1.
		 params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);
		
				
		 // Initialisation BP circuit 
		 params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
				
		 params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		 params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);

		 //Initialisation BP extractionPump
		 params.hs_L = calcH_PS("water", params.p_L, params.s_D);

		 //Initialisation débit HP
		 params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		 				 		
		 //Température estimation BP LP
		 params.T_K = calcT_PH("water", params.p_K, params.h_K);
		 // T_K, T_R and T_T are derived again from (p, h) so they match the enthalpies just set;
		 // the reheater loop starts from T_K and h_K.
		 params.T_R = calcT_PH("water", params.p_R, params.h_R);
		 params.T_T = calcT_PH("water", params.p_T, params.h_T);

		 //Initialisation BP LP2Pump
		 params.hs_U = calcH_PS("water", params.p_U, params.s_U);
		 

		 if (debug)
		 {
				System.out.println("params.T_A\t" + params.T_A);
				System.out.println("params.h_A\t" + params.h_A);
				System.out.println("params.T_B\t" + params.T_B);
				System.out.println("params.x_B\t" + params.x_B);
				System.out.println("params.p_C\t" + params.p_C);
				System.out.println("params.T_N\t" + params.T_N);
				System.out.println("params.h_N\t" + params.h_N);	
				System.out.println("params.UA_Reheater\t" + params.UA_Reheater);	
		 }
		 
		 
		 // Returns the shared params instance; the Calculate handler does not use the return value
		 // and reads params directly.
		 return params;
				
		}
		
		
		
		public static void calculate_dependent_params(Params params, double p_B,double p_G,double p_H, double p_S)
		{
		 params.p_B = p_B;
		 params.p_G = p_G;
		 params.p_H = p_H;
		 params.p_S = p_S;
				
		 // calculate steam HP turbine parameters
		 params.h_B = params.h_A;
		 // B is the throttled HP inlet: the enthalpy of A at the lower pressure p_B.
		 params.T_B = temperature(params.p_B, params.h_A);
		 params.x_B = quality(params.p_B, params.h_A);

		 System.out.println("params.p_B\t" +params.p_B);
		 params.p_R = params.p_G;
		 params.p_K = params.p_F;
		 params.p_I = params.p_I0;
				 	
		 params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
		 params.s_B = entropy(params.p_B, params.h_B);
		 params.M_B = 18.01528;
		 // With p_G below p_B the log is negative and ds_G positive; e.g. η 0.90 and p_G/p_B = 0.5
		 // give 0.10 × 8.314/18.01528 × 0.693 ≈ 0.0320.
		 params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
		 params.s_G = params.s_B + params.ds_G;
		 // G is placed from pressure and entropy, so the turbine efficiency reaches it through
		 // ds_G.
		 params.T_G = iF97.temperaturePS( params.p_G , params.s_G);
		 params.h_G = iF97.specificEnthalpyPS( params.p_G , params.s_G);
		 
		 
		 params.x_G = quality(params.p_G, params.h_G);


		 // The HP flow is reassembled from its two parts and split again with the load-adjusted
		 // factor, so the total is kept from call to call and just the split moves;
		 // extraction1FlowFactor 0.20 at fraction 0.5 gives 0.17.
		 params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;;
		 // Extractions
		 double factor = getFlowFactor1(extraction1FlowFactor);
		 params.m_dot_extraction = params.m_dot_HPturbine * factor;		
		 params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - factor);

		 // calculate steam HP2 turbine parameters
		 params.s_G = calcS_PH("water", params.p_G, params.h_G) ;
		 params.s_G = entropy(params.p_G, params.h_G) ;
		
				
		 // Same entropy-rise form for the HP2 expansion from G to H.
		 params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G) ;
		 params.s_H = params.s_G + params.ds_H;
		 params.M_G = 18.01528;

		 //HP2 turbine outlet is wet-saturated steam
		 params.xl_H = 0.0;
		 params.Tl_H = params.T_H - 0.01;	
		 params.Tl_H = t_sat(params.p_H) - 0.01;	
		 params.xv_H = 1.0;
		 params.Tv_H = params.T_H + 0.01;
		 params.Tv_H = params.Tl_H + 0.02;
		 // The liquid reference ends 0.1 K below saturation (dTsat_K), while Tv_H stays at
		 // saturation plus 0.01 K from the lines above.
		 params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K ; 
				 
		 System.out.println("params.Tl_H\t"+ params.Tl_H);
		 System.out.println("params.p_H\t"+ params.p_H);
		 params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);

		 params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);

		 // Quality by linear interpolation of entropy between the liquid and vapour references:
		 // s_H 6.0, sl 3.0, sv 6.5 gives 0.857; used for the trace print, since x_H is set again
		 // from (p_H, h_H).
		 params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
				
		 System.out.println("params.Tl_H\t"+ params.Tl_H);
		 System.out.println("params.x_H\t" +params.x_H);
				
		 params.T_H = iF97.temperaturePS( params.p_H , params.s_H);
		 params.h_H = iF97.specificEnthalpyPS( params.p_H , params.s_H);
		 System.out.println("params.x_H\t" +params.x_H);
		 params.x_H = quality(params.p_H, params.h_H);

		 params.T_H = calcTsat("water", params.p_H, params.x_H);	
		 params.h_H = calcH_TPx("water", params.T_H,params.p_H, params.x_H);

		 // These three lines set the T_H, h_H and x_H that the rest of the model uses, all from
		 // (p_H, s_H).
		 params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		 params.h_H = iF97.specificEnthalpyPS( params.p_H , params.s_H);
		 params.x_H = quality(params.p_H, params.h_H);


		 // Negative for expansion when h_H is below h_G; summed into useful_Energy later.
		 params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);		
		 
				
		 if (debug)
		 {

				System.out.println("s_B\t" +params.s_B);
				System.out.println("s_G\t" +params.s_G);
				System.out.println("ds_G\t" +params.ds_G);
				System.out.println("params.T_G\t" +params.T_G);
				System.out.println("params.h_G\t" +params.h_G);
				System.out.println("params.p_B\t" +params.p_B);
				System.out.println("params.p_G\t" +params.p_G);
				System.out.println("params.x_G\t" +params.x_G);
				
		 }
		 
		 params.effSep_separator = effSeparator ;

		 // Separator balance: m_dot_HP2turbine 1000, x_H 0.88 and effSeparator 1 give 120 of
		 // liquid and 880 of steam to the reheater; the two add up to the HP2 flow for any
		 // efficiency.
		 params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
		 params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));
				
		 System.out.println("params.x_H\t" + params.x_H);
		 System.out.println("params.effSep_separator\t" + params.effSep_separator);
				
		 System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
		 System.out.println("params.m_dot_steamreheat\t"+ params.m_dot_steamreheat);
				
		 // Reheat subcool temperature
		 params.p_I0 = params.p_H;
				
		 params.x_I0 = 1.0;
		 params.dTsat_I0 = 0.0; 
		 // I0, the reheater steam inlet, is saturated vapour at p_H.
		 params.T_I0 = t_sat(params.p_I0) + params.dTsat_I0;;
		 params.h_I0 = iF97.specificEnthalpyPX(params.p_I0 , params.x_I0);
		 params.p_I = params.p_I0;

		 if (debug)
		 {
				System.out.println("params.p_I\t" + params.p_I);
				System.out.println("params.h_I0\t" + params.h_I0);
				System.out.println("params.T_I0\t" + params.T_I0);
		 }

		 // Starting guess of 255 °C for the reheated steam outlet; the loop below replaces it
		 // after its first pass.
		 params.T_I = 255;

		 // First-pass steam outlet enthalpy, needed for the steam-side capacity estimate.
		 params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);


		 if (debug)
		 {
				System.out.println("params.h_I\t" + params.h_I);
				System.out.println("params.T_I\t" + params.T_I);
		 }
		 
		 // iterate for the reheater effectiveness
		 for ( int i = 0; i < 10; i++){
				
				//  Steam reheat
				params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
				// Conso reheat  liquide subcooled
				params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1);


				if (debug)
				{
						System.out.println("params.h_K\t" + params.h_K);
						System.out.println("params.T_K\t" + params.T_K);
				}
						
				// Calcul des valeurs minimum
				double mCpMin = params.mCp_steamreheat;
				// Capacity rates are Δh/ΔT times flow; the drain side uses T_K − T_F − 0.1, which
				// stays at −0.1 or lower while T_K ≤ T_F. R_Reheater is smaller over larger
				// capacity, e.g. 400 and 800 give R 0.5 and mCpMin 400.
				params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
				if( params.mCp_steamreheat > params.mCp_reheat) 
				{
						mCpMin = params.mCp_reheat;
						params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
				}

				//Calcul le U_Reheater en utilisant les correlations
				ReheaterHx rHx = new ReheaterHx();
					// htc is replaced on each pass; the film coefficients come from the static
					// HeatTransferCalc calls that follow.
					htc   = new HeatTransferCalc(rHx);

					double h_h = HeatTransferCalc.calculateU_h( params.p_F,  params.h_F, params.m_dot_reheat);
					double h_c = HeatTransferCalc.calculateU_c(params.p_I,  params.h_I, params.m_dot_steamreheat);
					
					// Two film resistances in series: h_h 5000 and h_c 1000 give U = 1/(0.0002 +
					// 0.001) ≈ 833.
					double U = 1/(1/h_h + 1/h_c);

				params.U_Reheater=U;
				// Divided by 1000 to match the kW/K label that setupExports shows for UA.
				params.UA_Reheater = A_Reheater * params.U_Reheater / 1000;
				// NTU is UA over the smaller capacity rate, chosen by the same comparison as
				// mCpMin.
				params.NTU_Reheater = params.UA_Reheater / params.mCp_steamreheat;
				if( params.mCp_steamreheat > params.mCp_reheat) 
				{
					params.NTU_Reheater = params.UA_Reheater / params.mCp_reheat;
				}

				if (debug)  System.out.println("NTU_Reheater\t" + params.NTU_Reheater);
				if (debug)  System.out.println("R_Reheater\t" + params.R_Reheater);
						
				// Counter-flow effectiveness: NTU 2 and R 0.5 give exp(−1) = 0.368 and ε =
				// 0.632/0.816 ≈ 0.775. At R exactly 1 numerator and denominator are both 0 and ε
				// is NaN.
				params.epsilon_Reheater = (1.0 - Math.exp(-params.NTU_Reheater * (1.0 - params.R_Reheater))) / (1.0 - params.R_Reheater * Math.exp(-params.NTU_Reheater * (1.0 - params.R_Reheater))); // contre-courant simple
						
				System.out.println("NTU_Reheater\t" + params.NTU_Reheater);
				System.out.println("R_Reheater\t" + params.R_Reheater);
				System.out.println("UA_Reheater\t" + params.UA_Reheater);
						
				// When the steam side has the larger capacity the drain side limits: phi = ε·(T_F
				// − T_I0)·Cmin, e.g. ε 0.775, ΔT 40, Cmin 400 give phi 12 400, so the drain cools
				// 31 K and steam with capacity 800 warms 15.5 K.
				if( params.mCp_steamreheat > params.mCp_reheat)
				{ 
						double DeltaTmax = params.epsilon_Reheater * (params.T_F - params.T_I0) ;  	
						double phi=DeltaTmax * mCpMin; 		// On prend mCp mini ici, l'autre sera toujours plus grand
						params.T_K= params.T_F - phi / params.mCp_reheat;
						System.out.println("T_K\t" + params.T_K);
						System.out.println("DeltaTmax\t" + DeltaTmax);
						System.out.println("phi\t" + phi);
						params.T_I=params.T_I0 + phi / params.mCp_steamreheat;
						// Enthalpies follow the new temperatures so the next pass's capacity rates
						// use them.
						params.h_I=iF97.specificEnthalpyPT( params.p_I, params.T_I);
						params.h_K=iF97.specificEnthalpyPT( params.p_K, params.T_K);
						if (debug)
						{
								System.out.println("epsilon_Reheater\t" + params.epsilon_Reheater);
						}
						System.out.println("T_I\t" + params.T_I);
						System.out.println("T_I0\t" + params.T_I0);
						System.out.println("T_F\t" + params.T_F);

				}
				else
				{						
						// Réchauffé le fluide à la place de la vapeur
						params.T_K=params.T_F-params.epsilon_Reheater * (params.T_F-params.T_I0); 
						// Otherwise the drain drop is ε·(T_F − T_I0) and the steam outlet comes
						// from m_steam·(h_I − h_I0) = m_reheat·(h_F − h_K); e.g. 100 kg/s losing
						// 500 into 880 kg/s of steam raises h_I by 56.8.
						params.h_K=iF97.specificEnthalpyPT(params.p_K,params.T_K);
										
						params.h_I=1/params.m_dot_steamreheat*params.m_dot_reheat*(params.h_F-params.h_K)+params.h_I0;	
						params.T_I=iF97.temperaturePH(params.p_I,params.h_I);
						System.out.println("T_K\t" + params.T_K);
						System.out.println("T_I\t" + params.T_I);
								
						System.out.println("T_I\t" + params.T_I);
				}

			//calculate heat transfer of reheat

				params.Q_dot_reheat = params.m_dot_reheat*(params.h_K-params.h_F);
				// In the energy-balance branch these two heat rates are equal and opposite by
				// construction.
				params.Q_dot_steamreheat = params.m_dot_steamreheat*(params.h_I-params.h_I0); 
		 }

		 // The IP turbine receives the separated steam after reheating.
		 params.m_dot_IPturbine = params.m_dot_steamreheat;
				
		 // calculate steam IP turbine parameters
		 params.s_I = calcS_PH("water", params.p_I, params.h_I) ; 

		 params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
		 params.s_S = params.s_I + params.ds_S;
		 params.M_I = 18.01528;

		 //calculate enthalpy IP turbine outlet which is condensation steam
		 params.xl_S = 0.0;
		 params.Tl_S = t_sat(params.p_S) - 0.01;
		 params.xv_S = 1.0;
		 params.Tv_S = params.Tl_S + 0.02;
			
		 params.sl_S = calcS_TP("water", params.Tl_S, params.p_S);
		 params.sv_S = calcS_TP("water", params.Tv_S, params.p_S);
		 // Quality from entropy between references 0.01 K either side of saturation at p_S.
		 params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);

		 params.T_S = params.Tl_S;
		 
		 params.sl_S = iF97.specificEntropyPT(params.p_S,params.Tl_S);
		 params.sv_S = iF97.specificEntropyPT(params.p_S,params.Tv_S);
		 
		 params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);

		 params.h_S = iF97.specificEnthalpyPS(params.p_S,params.s_S);
		 // Wet outlet: T_S at saturation and h_S from the quality. Otherwise x_S is capped at 1
		 // and the superheated state comes from (p_S, s_S).
		 if ( params.x_S < 1.0 )
		 { 
				params.T_S = t_sat(params.p_S);
			 params.h_S = iF97.specificEnthalpyPX(params.p_S,params.x_S);
		 }
		 else
		 {
			params.x_S = 1;
			params.h_S = iF97.specificEnthalpyPS(params.p_S,params.s_S);
			params.T_S = temperature(params.p_S, params.h_S) ;
		 }

		 // Negative for expansion; summed into useful_Energy later.
		 params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
				
		 // Extractions
		 
		 factor = getFlowFactor(extraction2FlowFactor);
		 // Second extraction with the 0.03 slope: extraction2FlowFactor 0.12 at fraction 0.5 gives
		 // 0.105 of the IP flow, the rest going to the LP turbine.
		 params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
		 params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor);

		 // calculate steam LP turbine parameters
		 params.s_S = entropy(params.p_S, params.h_S);
		 params.M_S = 18.01528;
		 params.T_C = t_sat(params.p_C);

		 // LP expansion from S to the condenser pressure p_C.
		 params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
		 params.s_C = params.s_S + params.ds_C;

		 //calculate enthalpy LP turbine outlet which is condensation steam
		 params.xl_C = 0.0;
		 params.Tl_C = params.T_C - 0.01;
		 params.xv_C = 1.0;
		 // Vapour and liquid references sit 0.01 K either side of saturation at p_C.
		 params.Tv_C = params.T_C + 0.01;

		 params.sl_C = iF97.specificEntropyPT( params.p_C, params.Tl_C);
		 params.sv_C = iF97.specificEntropyPT( params.p_C, params.Tv_C);
			
		 // Example: s_C 7.0 between sl 0.7 and sv 8.3 gives x_C = 6.3/7.6 ≈ 0.829.
		 params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);
			
		 System.out.println("params.sl_C\t" + params.sl_C);
		 System.out.println("params.sv_C\t" + params.sv_C);
		 System.out.println("params.s_C\t" + params.s_C);

		 // Same wet or superheated branching as the IP outlet.
		 if (params.x_C < 1.0)
		 {
				params.T_C = t_sat(params.p_C);
				params.h_C = calcH_TPx("water", params.T_C, params.p_C, params.x_C);
		 }
		 else
		 {
				params.x_C = 1.0;
				params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);

				params.T_C = iF97.temperaturePH(params.p_C, params.h_C);

		 }


		 // K is reset to 0.1 K subcooled liquid for the next call.
		 params.x_K = 0.0;
		 params.dTsat_K = -0.1;

		 params.m_dot_reheatVane = params.m_dot_reheat;
				
		 // reheat tank vane
		 // Estimation pour la bouteille LP
		 params.p_K2 = params.p_G;
		 // K2 is the reheater drain throttled to p_G at unchanged enthalpy.
		 params.T_K2 = temperature(params.p_K2, params.h_K);
		 params.x_K2 = quality(params.p_K2, params.h_K);
		 params.h_K2 = params.h_K;


		 params.p_J = params.p_G;
		 params.x_J = 0.0;
		 params.dTsat_J = 0.0;
			
		 // J is saturated liquid at p_G; post_convergence_calculations mixes the separator liquid
		 // into the feed at this enthalpy.
		 params.T_J = t_sat(params.p_J) + params.dTsat_J;
		 params.h_J = calcH_TPx("water", params.T_J,params.p_J, params.x_J);

		 if (debug)
		 {
				System.out.println("params.T_K\t" + params.T_K);
				System.out.println("params.h_C\t" + params.h_C);
		 
				System.out.println("params.T_K2\t" + params.T_K2);
				System.out.println("params.h_K2\t" + params.h_K2);
				System.out.println("params.h_J\t" + params.h_J);
				System.out.println("params.T_J\t" + params.T_J);
				System.out.println("params.h_N\t" + params.h_N);

		 }
		 
		 
			
		}
		
		/**
		 * Closes the cycle after the solver: condensate pump, LP heater, LP2 drain pump, feedwater
		 * mixing and pump, HP heater, then component powers, heat inputs and global efficiency. It
		 * reads flows and states from the last calculate_dependent_params call, and setupExports,
		 * updateScreen and printFile read its results.
		 */
		public static void post_convergence_calculations(Params params)
		{

		 // Réécriture p_L et p_U
		 params.p_L = params.p_G * 1.2;
		 // p_L sits 20 % above p_G and p_U equals p_G; e.g. p_G 15 gives p_L 18.
		 params.p_U = params.p_G;

		 // Réécriture p_D
		 params.p_D = params.p_C;
		 // T_D is 0.1 K below saturation at p_C, while h_D is the saturated-liquid enthalpy at
		 // p_C.
		 double x_D = 0;
		 params.dTsat_D = -0.1;
		 params.T_D = t_sat(params.p_D) + params.dTsat_D;
		 params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);
		 
		 //LP1 Pump
		 params.m_dot_condenser = params.m_dot_LPturbine;
		 // The condensate pump carries the whole LP turbine exhaust flow.
		 params.m_dot_extractionpump = params.m_dot_condenser;
		 params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);

		 // Enthalpy after an isentropic compression from D to p_L.
		 params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);


		 params.eta_extractionpump = 0.9;
		 params.v_L = volume(params.p_L,params.hs_L);
		 // Pump rise = v·Δp/η·100 with v at the isentropic outlet state: v 0.001, Δp 17.93 and η
		 // 0.9 give about 1.99 added to h_D.
		 params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump * 100 ;
		 params.T_L = temperature(params.p_L,params.h_L);
		 // Pump work is positive, opposite in sign to the turbine works.
		 params.W_dot_extractionpump = params.m_dot_extractionpump*(params.h_L - params.h_D);
				
		 // LP tank vane
		 params.m_dot_LPtankvane = params.m_dot_extractionpump;
		 // Réécriture
		 params.p_L2 = params.p_G ;
		 // L2 is the pump outlet throttled to p_G at unchanged enthalpy.
		 params.T_L2 = temperature(params.p_L2, params.h_L);
		 params.x_L2 = quality(params.p_L2, params.h_L);
		 params.h_L2 = params.h_L;
				
		 
		 // LP heater
		 params.m_dot_LPheater=params.m_dot_LPtankvane;
		 // These capacity rates use h_L3, T_L3, h_T and T_T as they stand before this method
		 // recomputes them below.
		 params.mCp_LPheater=(params.h_L3-params.h_L2)/(params.T_L3-params.T_L2) * params.m_dot_LPheater;
		 params.mCp_extraction2=(params.h_T-params.h_S)*params.m_dot_extraction2/(params.T_T-params.T_S);
		 params.UA_LP_heater = params.NTU_LP_heater * params.mCp_LPheater;
		 params.R_LP_heater=params.mCp_LPheater/params.mCp_extraction2;

		 // Effectiveness estimate: T_L2 40 and T_S 100 give 40 + 0.94 × 60 = 96.4; T_L3 is set
		 // again from h_L3 after the energy balance.
		 params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);
		 params.p_T = params.p_S;
		 // T is 0.1 K subcooled condensate at p_S.
		 params.T_T = t_sat(params.p_T) - 0.1;
		 params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);
		
		 // Condensing extraction steam from S to T gives a negative heat rate when h_T is below
		 // h_S; the LP heater takes it as a gain, h_L3 = h_L2 + Q/m, e.g. 50 000 over 1000 kg/s
		 // adds 50.
		 params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);

		 params.Q_dot_LPheater = -params.Q_dot_extraction2;
		 params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
		 params.T_L3 = iF97.temperaturePH(params.p_L3 , params.h_L3);
				
		 System.out.println("params.T_T\t" + params.T_T);
				 
		 // LP2 pump
		 //etat d'entrée
		 params.m_dot_LP2pump = params.m_dot_extraction2;
		 params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
		 params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
		 params.v_U = volume(params.p_U, params.hs_U);
		 // Same pump formula as the condensate pump, from T up to p_U.
		 params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100;
		 params.T_U = temperature(params.p_U, params.h_U);
		 params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);
				
		 // feedwater pump
		 params.m_dot_feedwaterpump =  params.m_dot_liq_HP_turb + params.m_dot_reheatVane  + params.m_dot_extraction  + params.m_dot_LP2pump  + params.m_dot_LPheater;
		 System.out.println("params.m_dot_LPtankvane\t" + params.m_dot_LPtankvane);
		 System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
		 System.out.println("params.m_dot_reheattankvane\t" + params.m_dot_reheatVane);
		 System.out.println("params.m_dot_extraction\t" + params.m_dot_extraction);
		 System.out.println("params.m_dot_LP2pump\t" + params.m_dot_LP2pump);
		 System.out.println("params.m_dot_LPheater\t" + params.m_dot_LPheater);

		 System.out.println("params.m_dot_feedwaterpump\t" + params.m_dot_feedwaterpump);
		 // Feed mixing happens at p_G.
		 params.p_P = params.p_G;
		 params.T_R=t_sat(params.p_R)-0.1;
		 params.h_R =  iF97.specificEnthalpyPT( params.p_R, params.T_R);
		 // Mixing point P is the mass-weighted mean of the five streams summed into
		 // m_dot_feedwaterpump; e.g. 100 at 500 and 300 at 700 give (50 000 + 210 000)/400 = 650.
		 params.h_P = (params.m_dot_LPheater*params.h_L3+params.m_dot_liq_HP_turb*params.h_J					   + params.m_dot_reheatVane*params.h_K2+params.m_dot_LP2pump*params.h_U+params.m_dot_extraction*params.h_R)/params.m_dot_feedwaterpump;
		 params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
		 params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);
		 params.eta_feedwaterpump = 0.9;
		 params.v_E = volume(params.p_E,params.hs_E);
		 // Feedwater pump from P to p_E, same formula as the other pumps.
		 params.h_E =  params.h_P + params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump * 100;
		 params.T_E = iF97.temperaturePH(params.p_E, params.h_E);
			
				
		 System.out.println("params.p_P\t" + params.p_P);
		 System.out.println("params.p_E\t" + params.p_E);
		 System.out.println("params.etaT_feedwaterpump\t" + params.eta_feedwaterpump);

		 System.out.println("params.h_P\t" + params.h_P);
		 System.out.println("params.hs_E\t" + params.hs_E);
				
		 // HP heater
		 params.m_dot_HP_heater = params.m_dot_feedwaterpump;
		 System.out.println("params.h_E après calcul pompe\t" + params.h_E);
		 // HP heater: extraction steam from G condenses to R, 0.1 K subcooled at p_R, and raises
		 // the feed from E to Q by h_Q = h_E − Q_dot_extraction/m_dot_HP_heater; e.g. 100 kg/s
		 // from 2700 to 1000 into 2000 kg/s adds 85.
		 for (int i=0;i<10;i++)
		 {
				params.T_R=t_sat(params.p_R)-0.1; //sousrefroidissement
				params.h_R =  iF97.specificEnthalpyPT( params.p_R, params.T_R);
			 params.Q_dot_extraction=params.m_dot_extraction*(params.h_R-params.h_G);
			 params.Q_dot_HP_heater=-params.Q_dot_extraction;
			 params.h_Q=params.h_E+params.Q_dot_HP_heater/params.m_dot_HP_heater;
			 params.T_Q = iF97.temperaturePH( params.p_Q, params.h_Q);

		 }

		 params.Q_dot_generator = params.m_dot_generator*(params.h_A-params.h_N);			
		 // HP turbine work from the throttled inlet B to G; negative for expansion.
		 params.W_dot_HPturbine = params.m_dot_HPturbine*(params.h_G-params.h_B);
		 params.W_dot_LPturbine = params.m_dot_LPturbine*(params.h_C-params.h_S);
		 params.Q_dot_condenser = params.m_dot_condenser*(params.h_D-params.h_C);
		 params.W_dot_feedwaterpump = params.m_dot_feedwaterpump*(params.h_E-params.h_P);
		 // Economizer heat takes the feed from Q to the boiler inlet state N.
		 params.Q_dot_economizer=params.m_dot_economizer*(params.h_N-params.h_Q);


		 //Energy
		 params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine+
				 				params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
		 // Same sum that updateScreen shows as paid power.
		 params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;  
		 // Absolute value because turbine works are negative: useful −1 000 000 over purchased 3
		 // 000 000 gives 0.3333. A zero purchased_Energy yields infinity or NaN.
		 params.eta_global = Math.abs( params.useful_Energy / params.purchased_Energy);

		 
		}
		
		/**
		 * Bisection for x in [valMin, valMax] where f_dicho(x, param, function) equals value;
		 * epsilon 0 keeps the default tolerance. Returns the last midpoint, or 0 when the count
		 * reached 100.
		 */
		public static double dicho_T(double value, double param, String function, double valMin, double valMax, double epsilon)
		{
			
			// 1*10E-6 equals 1.0e-5, the default stopping tolerance on the miss |f − value|.
			double tol=1*10E-6;
			  
			double x1 = valMin;
			double y1 = f_dicho(x1,param,function);
			double x2 = valMax;
			double y2 = f_dicho(x2,param,function);
			
			if( epsilon != 0.0) 
			{
				tol= epsilon;
			}
		
			double delta1=y1-value;
			double delta2=y2-value;
			// Starting error is the mean of the two endpoint misses; if it is already at or below
			// tol the loop is skipped and the midpoint of the interval is returned.
			double y=(Math.abs(delta1)+Math.abs(delta2))/2;
			double x= (x1+x2)/2;
			
			int taille = 0;
		
			// bisection on [x1, x2]
			while(y>tol && (taille<=100) )
			{
				taille += 1;
				x=(x1+x2)/2;
		
				double delta3=f_dicho(x,param,function)-value;
				// A sign change between x1 and the midpoint keeps the root in [x1, x]; otherwise
				// the lower end moves up. If both ends lie on the same side of value, each step
				// takes the else branch and x1 creeps toward x2.
				if(delta1 * delta3 < 0)
				{
					x2=x;
					delta2=delta3;
				}
				else 
				{
					x1=x;
					delta1=delta3;
				}
				y=Math.abs(delta3);
			}
		
			// taille counts iterations; a run that stops at its 100th step or later returns 0.
			if (taille<100){
				return x;
			}
			
			else
			{
				return 0;
			} 
			
			
		}
		
		/**
		 * Simpler Stodola residual: constant minus m·√(T + 273.15)/p at the inlet; m 1000, T_G 200
		 * and p_G 20 give 1000 × 21.75/20 ≈ 1087.6, so the residual is Stodo_HP2turbine − 1087.6.
		 */
		public static double objective_function_HP2(double p_G,  Params params)
		{
			 
			  double T_G=params.T_G;
			  
			  double m_dot_turbine=params.m_dot_HP2turbine;
			   double Stodo_turbine=params.Stodo_HP2turbine;
			   
			   return Stodo_turbine-m_dot_turbine*Math.sqrt(T_G+273.15)/p_G;
		}
		
		/**
		 * Same form for the IP turbine, with inlet temperature T_H and pressure p_H.
		 */
		public static double objective_function_IP(double p_H,  Params params)
		{
			  double T_H=params.T_H;
			  
			  double m_dot_turbine=params.m_dot_IPturbine;
			  double Stodo_turbine=params.Stodo_IPturbine;
			   
			   return Stodo_turbine-m_dot_turbine*Math.sqrt(T_H+273.15)/p_H;
			   
		}
		
		/**
		 * Same form for the LP turbine; dicho_T reaches it through f_dicho.
		 */
		public static double objective_function_LP(double p_S, Params params)
		{
			  double T_S=params.T_S;
			  
			  double m_dot_turbine=params.m_dot_LPturbine;
			  double Stodo_turbine=params.Stodo_LPturbine;
			   
			   return Stodo_turbine-m_dot_turbine*Math.sqrt(T_S+273.15)/p_S;		
		}
		
		/**
		 * Residual Stodo − m·√(216.74… × v_in/p_in)/√(1 − r^c), with r = p_in/p_out, k = ln r −
		 * ln(v_in/v_out) and c = −(k + 1)/k. Inlet volume comes from (p_G, h_G) and outlet volume
		 * from state H, as calculate_dependent_params left them.
		 */
		public static double objective_function_HP2_1(double p_G,  Params params)
		{
			double h_G = params.h_G;
			double v_in = volume(p_G,h_G);
			double m_dot_turbine=params.m_dot_HP2turbine;
			double Stodo_turbine=params.Stodo_HP2turbine;


			double v_out = volume(params.p_H,params.h_H);
			
			double r = p_G/params.p_H;
			
			// Example: r 2 and v_in/v_out 0.5 give k 1.386, c −1.721, r^c 0.303 and √(1 − 0.303) ≈
			// 0.835.
			double k= Math.log(r) - Math.log(v_in/v_out);
			double c = -(k+1)/k;
			double r2 = Math.pow(r,c);
			// If r^c equals 1 the denominator is 0, and above 1 the square root is NaN.
			return Stodo_turbine - m_dot_turbine * Math.sqrt(  216.74284339668029 * v_in / p_G ) / Math.pow(1 - r2, 0.5 ) ;
		}
		
		/**
		 * Residual that ties the fourth unknown p_B to the HP flow; the inlet enthalpy is h_A
		 * because B is A throttled.
		 */
		public static double objective_function_HP(double p_B,  Params params)
		{
			double h_B = params.h_A;
			double v_in = volume(p_B,h_B);
			double m_dot_turbine = params.m_dot_HPturbine;
			double Stodo_turbine=params.Stodo_HPturbine;
			

			double v_out = volume(params.p_G,params.h_G);
			
			// fcn keeps p_G at or below p_B, so this ratio is at least 1.
			double r = p_B/params.p_G;
			
			double k= Math.log(r) - Math.log(v_in/v_out);
			
			double c = -(k+1)/k;
			
			double r2 = Math.pow(r,c);

			double sto = m_dot_turbine * Math.sqrt(  216.74284339668029 * v_in / p_B ) / Math.pow(1 - r2, 0.5 ) ;
			System.out.println("objective_function_HP sto " + sto);
			return Stodo_turbine - sto;
		}
		
		/**
		 * IP form of the residual: inlet at (p_H, h_H), outlet volume at state S.
		 */
		public static double objective_function_IP_1(double p_H,  Params params)
		{
			double h_H = params.h_H;
			double v_in = volume(p_H,h_H);
			double m_dot_turbine = params.m_dot_IPturbine;
			double Stodo_turbine=params.Stodo_IPturbine;
			
			double v_out = volume(params.p_S,params.h_S);
			
			double r = p_H/params.p_S;
			
			double k= Math.log(r) - Math.log(v_in/v_out);
			
			double c = -(k+1)/k;
			
			double r2 = Math.pow(r,c);
			
			return Stodo_turbine - m_dot_turbine * Math.sqrt(  216.74284339668029 * v_in / p_H ) / Math.pow(1 - r2, 0.5 ) ;		
		}
		
		/**
		 * LP form of the residual: inlet at (p_S, h_S), outlet volume at condenser state C.
		 */
		public static double objective_function_LP_1(double p_S,  Params params)
		{
			double h_S = params.h_S;
			double v_in = volume(p_S,h_S);
			double m_dot_turbine = params.m_dot_LPturbine;
			double Stodo_turbine=params.Stodo_LPturbine;

			
			double v_out = volume(params.p_C,params.h_C);
			
			double r = p_S/params.p_C;
			
			double k= Math.log(r) - Math.log(v_in/v_out);
			
			double c = -(k+1)/k;
			
			double r2 = Math.pow(r,c);
			return Stodo_turbine - m_dot_turbine * Math.sqrt(  216.74284339668029 * v_in / p_S ) / Math.pow(1 - r2, 0.5 ) ;		
		}
		
		/**
		 * Lowers a base split fraction by 0.03 per unit of load below 1: 0.10 at fraction 0.5
		 * becomes 0.085, unchanged at fraction 1. A base below 0.03·(1 − fraction) gives a
		 * negative fraction.
		 */
		public static double getFlowFactor(double initFactor)
		{
			return (initFactor - 0.03 * (1 - params.fraction));
		}

		/**
		 * Same idea with a 0.06 slope: 0.20 at fraction 0.5 becomes 0.17, and at fraction 0.06 the
		 * cut is 0.0564.
		 */
		public static double getFlowFactor1(double initFactor)
		{
			return (initFactor - 0.06 * (1 - params.fraction));
		}
		
		/**
		 * Writes the params quantities to standard output as name and value with five decimals,
		 * for inspection alongside printFile's output.
		 */
		public static void printVariables() 
		{

			System.out.println("\n" + "nm_dot_LPheater\t" + String.format("%.5f",params.m_dot_LPheater));
			System.out.println("m_dot_LPtankvane\t" + String.format("%.5f",params.m_dot_LPtankvane));

			System.out.println("p_L3\t" + String.format("%.5f",params.p_L3));

			System.out.println("p_L2\t" + String.format("%.5f",params.p_L2));

			System.out.println("p_T\t" + String.format("%.5f",params.p_T));
			System.out.println("p_S\t" + String.format("%.5f",params.p_S));
			System.out.println("m_dot_HP_heater\t" + String.format("%.5f",params.m_dot_HP_heater));
			System.out.println("m_dot_feedwaterpump\t" + String.format("%.5f",params.m_dot_feedwaterpump));
			
			
			System.out.println("p_Q\t" + String.format("%.5f",params.p_Q));

			System.out.println("p_E\t" + String.format("%.5f",params.p_E));

			System.out.println("m_dot_economizer\t" + String.format("%.5f",params.m_dot_economizer));

			System.out.println("Q_dot_economizer\t" + String.format("%.5f",params.Q_dot_economizer));

			System.out.println("h_N\t" + String.format("%.5f",params.h_N));

			System.out.println("h_Q\t" + String.format("%.5f",params.h_Q));

			System.out.println("p_R\t" + String.format("%.5f",params.p_R));

			System.out.println("p_G\t" + String.format("%.5f",params.p_G));		

			System.out.println("m_dot_liq_HP_turb\t" + String.format("%.5f",params.m_dot_liq_HP_turb));	
			System.out.println("m_dot_condenser\t" + String.format("%.5f",params.m_dot_condenser));	
			System.out.println("m_dot_LPturbine\t" + String.format("%.5f",params.m_dot_LPturbine));	
			System.out.println("Q_dot_condenser\t" + String.format("%.5f",params.Q_dot_condenser));	

			System.out.println("h_D\t" + String.format("%.5f",params.h_D));
			System.out.println("h_C\t" + String.format("%.5f",params.h_C));
			System.out.println("m_dot_reheat\t" + String.format("%.5f",params.m_dot_reheat));
			System.out.println("m_dot_reheatvalve\t" + String.format("%.5f",params.m_dot_reheatvalve));
			System.out.println("p_K\t" + String.format("%.5f",params.p_K));
			System.out.println("p_F\t" + String.format("%.5f",params.p_F));
			System.out.println("p_I\t" + String.format("%.5f",params.p_I));
			System.out.println("p_I0\t" + String.format("%.5f",params.p_I0));
			System.out.println("Q_dot_generator\t" + String.format("%.5f",params.Q_dot_generator));
			System.out.println("m_dot_generator\t" + String.format("%.5f",params.m_dot_generator));
			System.out.println("h_A\t" + String.format("%.5f",params.h_A));
			System.out.println("p_B\t" + String.format("%.5f",params.p_B));
			System.out.println("xl_B\t" + String.format("%.5f",params.xl_B));
			System.out.println("Tl_B\t" + String.format("%.5f",params.Tl_B));
			System.out.println("T_B\t" + String.format("%.5f",params.T_B));
			System.out.println("xv_B\t" + String.format("%.5f",params.xv_B));
			System.out.println("Tv_B\t" + String.format("%.5f",params.Tv_B));
			System.out.println("hl_B\t" + String.format("%.5f",params.hl_B));
			System.out.println("calcH_TPx\t" + String.format("%.5f",params.calcH_TPx));
			System.out.println("hv_B\t" + String.format("%.5f",params.hv_B));
			System.out.println("x_B\t" + String.format("%.5f",params.x_B));
			System.out.println("h_B\t" + String.format("%.5f",params.h_B));
			System.out.println("m_dot_HPturbine\t" + String.format("%.5f",params.m_dot_HPturbine));
			System.out.println("m_dot_HPvalve\t" + String.format("%.5f",params.m_dot_HPvalve));
			System.out.println("s_B\t" + String.format("%.5f",params.s_B));
			System.out.println("calcS_PH\t" + String.format("%.5f",params.calcS_PH));
			System.out.println("ds_G\t" + String.format("%.5f",params.ds_G));
			System.out.println("etaT_HPturbine\t" + String.format("%.5f",params.eta_HPturbine));
			System.out.println("M_B\t" + String.format("%.5f",params.M_B));
			System.out.println("s_G\t" + String.format("%.5f",params.s_G));
			System.out.println("xl_G\t" + String.format("%.5f",params.xl_G));
			System.out.println("Tl_G\t" + String.format("%.5f",params.Tl_G));
			System.out.println("T_G\t" + String.format("%.5f",params.T_G));
			System.out.println("xv_G\t" + String.format("%.5f",params.xv_G));
			System.out.println("Tv_G\t" + String.format("%.5f",params.Tv_G));
			System.out.println("sl_G\t" + String.format("%.5f",params.sl_G));
			System.out.println("calcS_TP\t" + String.format("%.5f",params.calcS_TP));
			System.out.println("sv_G\t" + String.format("%.5f",params.sv_G));
			System.out.println("x_G\t" + String.format("%.5f",params.x_G));
			System.out.println("h_G\t" + String.format("%.5f",params.h_G));
			System.out.println("W_dot_HPturbine\t" + String.format("%.5f",params.W_dot_HPturbine));
			System.out.println("xl_F\t" + String.format("%.5f",params.xl_F));
			System.out.println("Tl_F\t" + String.format("%.5f",params.Tl_F));
			System.out.println("T_F\t" + String.format("%.5f",params.T_F));
			System.out.println("xv_F\t" + String.format("%.5f",params.xv_F));
			System.out.println("Tv_F\t" + String.format("%.5f",params.Tv_F));
			System.out.println("hl_F\t" + String.format("%.5f",params.hl_F));
			System.out.println("hv_F\t" + String.format("%.5f",params.hv_F));
			System.out.println("x_F\t" + String.format("%.5f",params.x_F));
			System.out.println("h_F\t" + String.format("%.5f",params.h_F));
			System.out.println("s_S\t" + String.format("%.5f",params.s_S));
			System.out.println("h_S\t" + String.format("%.5f",params.h_S));
			System.out.println("ds_C\t" + String.format("%.5f",params.ds_C));
			System.out.println("etaT_LPturbine\t" + String.format("%.5f",params.eta_LPturbine));
			System.out.println("M_S\t" + String.format("%.5f",params.M_S));
			System.out.println("p_C\t" + String.format("%.5f",params.p_C));
			System.out.println("s_C\t" + String.format("%.5f",params.s_C));
			System.out.println("xl_C\t" + String.format("%.5f",params.xl_C));
			System.out.println("Tl_C\t" + String.format("%.5f",params.Tl_C));
			System.out.println("T_C\t" + String.format("%.5f",params.T_C));
			System.out.println("xv_C\t" + String.format("%.5f",params.xv_C));
			System.out.println("Tv_C\t" + String.format("%.5f",params.Tv_C));
			System.out.println("sl_C\t" + String.format("%.5f",params.sl_C));
			System.out.println("sv_C\t" + String.format("%.5f",params.sv_C));
			System.out.println("x_C\t" + String.format("%.5f",params.x_C));
			System.out.println("W_dot_LPturbine\t" + String.format("%.5f",params.W_dot_LPturbine));
			System.out.println("m_dot_extractionpump\t" +String.format("%.5f",params.m_dot_extractionpump));
			System.out.println("s_D\t" + String.format("%.5f",params.s_D));
			System.out.println("p_D\t" + String.format("%.5f",params.p_D));
			System.out.println("hs_L\t" + String.format("%.5f",params.hs_L));
			System.out.println("calcH_PS\t" + String.format("%.5f",params.calcH_PS));
			System.out.println("p_L\t" + String.format("%.5f",params.p_L));
			System.out.println("etaT_extractionpump\t" + String.format("%.5f",params.eta_extractionpump));
			System.out.println("v_L\t" + String.format("%.5f",params.v_L));
			System.out.println("calcV_PH\t" + String.format("%.5f",params.calcV_PH));
			System.out.println("h_L\t" + String.format("%.5f",params.h_L));
			System.out.println("T_L\t" + String.format("%.5f",params.T_L));
			System.out.println("calcT_PH\t" + String.format("%.5f",params.calcT_PH));
			System.out.println("W_dot_extractionpump\t" + String.format("%.5f",params.W_dot_extractionpump));
			System.out.println("xl_L2\t" + String.format("%.5f",params.xl_L2));
			System.out.println("Tl_L2\t" + String.format("%.5f",params.Tl_L2));
			System.out.println("T_L2\t" + String.format("%.5f",params.T_L2));
			System.out.println("xv_L2\t" + String.format("%.5f",params.xv_L2));
			System.out.println("Tv_L2\t" + String.format("%.5f",params.Tv_L2));
			System.out.println("hl_L2\t" + String.format("%.5f",params.hl_L2));
			System.out.println("hv_L2\t" + String.format("%.5f",params.hv_L2));
			System.out.println("x_L2\t" + String.format("%.5f",params.x_L2));
			System.out.println("h_L2\t" + String.format("%.5f",params.h_L2));
			System.out.println("s_L2\t" + String.format("%.5f",params.s_L2));
			System.out.println("s_P\t" + String.format("%.5f",params.s_P));
			System.out.println("p_P\t" + String.format("%.5f",params.p_P));
			System.out.println("h_P\t" + String.format("%.5f",params.h_P));
			System.out.println("hs_E\t" + String.format("%.5f",params.hs_E));
			System.out.println("etaT_feedwaterpump\t" + String.format("%.5f",params.eta_feedwaterpump));
			System.out.println("v_E\t" + String.format("%.5f",params.v_E));
			System.out.println("h_E\t" + String.format("%.5f",params.h_E));
			System.out.println("T_E\t" + String.format("%.5f",params.T_E));
			System.out.println("W_dot_feedwaterpump\t" + String.format("%.5f",params.W_dot_feedwaterpump));
			System.out.println("m_dot_reheattankvane\t" + String.format("%.5f",params.m_dot_reheatVane));
			System.out.println("p_K2\t" + String.format("%.5f",params.p_K2));
			System.out.println("xl_K2\t" + String.format("%.5f",params.xl_K2));
			System.out.println("Tl_K2\t" + String.format("%.5f",params.Tl_K2));
			System.out.println("T_K2\t" + String.format("%.5f",params.T_K2));
			System.out.println("xv_K2\t" + String.format("%.5f",params.xv_K2));
			System.out.println("Tv_K2\t" + String.format("%.5f",params.Tv_K2));
			System.out.println("hl_K2\t" + String.format("%.5f",params.hl_K2));
			System.out.println("hv_K2\t" + String.format("%.5f",params.hv_K2));
			System.out.println("x_K2\t" + String.format("%.5f",params.x_K2));
			System.out.println("h_K\t" + String.format("%.5f",params.h_K));
			System.out.println("h_K2\t" + String.format("%.5f",params.h_K2));

			
			System.out.println("ds_H\t" + String.format("%.5f",params.ds_H));
			System.out.println("etaT_HP2turbine\t" + String.format("%.5f",params.eta_HP2turbine));
			System.out.println("M_G\t" + String.format("%.5f",params.M_G));
			System.out.println("p_H\t" + String.format("%.5f",params.p_H));
			System.out.println("s_H\t" +String.format("%.5f",params.s_H));
			System.out.println("xl_H\t" + String.format("%.5f",params.xl_H));
			System.out.println("Tl_H\t" + String.format("%.5f",params.Tl_H));
			System.out.println("T_H\t" + String.format("%.5f",params.T_H));
			System.out.println("xv_H\t" + String.format("%.5f",params.xv_H));
			System.out.println("Tv_H\t" + String.format("%.5f",params.Tv_H));
			System.out.println("sl_H\t" + String.format("%.5f",params.sl_H));
			System.out.println("sv_H\t" + String.format("%.5f",params.sv_H));
			System.out.println("x_H\t" + String.format("%.5f",params.x_H));
			System.out.println("h_H\t" + String.format("%.5f",params.h_H));
			System.out.println("W_dot_HP2turbine\t" + String.format("%.5f",params.W_dot_HP2turbine));
			System.out.println("m_dot_HP2turbine\t" + String.format("%.5f",params.m_dot_HP2turbine));

			System.out.println("m_dot_IPturbine\t" + String.format("%.5f",params.m_dot_IPturbine));
			System.out.println("m_dot_steamreheat\t" + String.format("%.5f",params.m_dot_steamreheat));
			System.out.println("s_I\t" + String.format("%.5f",params.s_I));
			System.out.println("h_I\t" + String.format("%.5f",params.h_I));			
			System.out.println("ds_S\t" + String.format("%.5f",params.ds_S));
			System.out.println("etaT_IPturbine\t" + String.format("%.5f",params.eta_IPturbine));
			System.out.println("M_I\t" + String.format("%.5f",params.M_I));
			System.out.println("xl_S\t" + String.format("%.5f",params.xl_S));
			System.out.println("Tl_S\t" + String.format("%.5f",params.Tl_S));
			System.out.println("T_S\t" + String.format("%.5f",params.T_S));
			System.out.println("xv_S\t" + String.format("%.5f",params.xv_S));
			System.out.println("Tv_S\t" + String.format("%.5f",params.Tv_S));
			System.out.println("sl_S\t" + String.format("%.5f",params.sl_S));
			System.out.println("sv_S\t" + String.format("%.5f",params.sv_S));
			System.out.println("x_S\t" + String.format("%.5f",params.x_S));
			System.out.println("W_dot_IPturbine\t" + String.format("%.5f",params.W_dot_IPturbine));

			System.out.println("m_dot_LP2pump\t" + String.format("%.5f",params.m_dot_LP2pump));
			System.out.println("m_dot_extraction2\t" + String.format("%.5f",params.m_dot_extraction2));
			System.out.println("s_T\t" + String.format("%.5f",params.s_T));
			System.out.println("h_T\t" + String.format("%.5f",params.h_T));			
			System.out.println("hs_U\t" + String.format("%.5f",params.hs_U));
			System.out.println("p_U\t" + String.format("%.5f",params.p_U));
			System.out.println("etaT_LP2pump\t" + String.format("%.5f",params.eta_LP2pump));
			System.out.println("v_U\t" + String.format("%.5f",params.v_U));
			System.out.println("h_U\t" + String.format("%.5f",params.h_U));
			System.out.println("T_U\t" + String.format("%.5f",params.T_U));
			System.out.println("W_dot_LP2pump\t" + String.format("%.5f",params.W_dot_LP2pump));

			System.out.println("effSep_separator\t" + String.format("%.5f",params.effSep_separator));
			System.out.println("m_dot_extraction\t" + String.format("%.5f",params.m_dot_extraction));
			System.out.println("h_J\t" + String.format("%.5f",params.h_J));
			System.out.println("h_R\t" + String.format("%.5f",params.h_R));
			System.out.println("mCp_steamreheat\t" + String.format("%.5f",params.mCp_steamreheat));
			System.out.println("h_I0\t" + String.format("%.5f",params.h_I0));
			System.out.println("T_I\t" + String.format("%.5f",params.T_I));
			System.out.println("T_I0\t" + String.format("%.5f",params.T_I0));
			System.out.println("mCp_reheat\t" + String.format("%.5f",params.mCp_reheat));
			System.out.println("T_K\t" + String.format("%.5f",params.T_K));
			System.out.println("UA_Reheater\t" + String.format("%.5f",params.UA_Reheater));
			System.out.println("NTU_Reheater\t" + String.format("%.5f",params.NTU_Reheater));
			System.out.println("R_Reheater\t" + String.format("%.5f",params.R_Reheater));
			System.out.println("epsilon_Reheater\t" + String.format("%.5f",params.epsilon_Reheater));
			System.out.println("calcH_TP\t" + String.format("%.5f",params.calcH_TP));
			System.out.println("argLn_Reheater\t" + String.format("%.5f",params.argLn_Reheater));
			System.out.println("Q_dot_reheat\t" + String.format("%.5f",params.Q_dot_reheat));
			System.out.println("Q_dot_steamreheat\t" + String.format("%.5f",params.Q_dot_steamreheat));
			System.out.println("mCp_HP_heater\t" + String.format("%.5f",params.mCp_HP_heater));
			System.out.println("T_Q\t" + String.format("%.5f",params.T_Q));
			System.out.println("mCp_extraction\t" + String.format("%.5f",params.mCp_extraction));
			System.out.println("T_R\t" + String.format("%.5f",params.T_R));
			System.out.println("UA_HP_heater\t" + String.format("%.5f",params.UA_HP_heater));
			System.out.println("NTU_HP_heater\t" + String.format("%.5f",params.NTU_HP_heater));
			System.out.println("R_HP_heater\t" + String.format("%.5f",params.R_HP_heater));
			System.out.println("epsilon_HP_heater\t" + String.format("%.5f",params.epsilon_HP_heater));
			System.out.println("argLn_HP_heater\t" + String.format("%.5f",params.argLn_HP_heater));
			System.out.println("Q_dot_extraction\t" + String.format("%.5f",params.Q_dot_extraction));
			System.out.println("Q_dot_HP_heater\t" + String.format("%.5f",params.Q_dot_HP_heater));
			System.out.println("mCp_LPheater\t" + String.format("%.5f",params.mCp_LPheater));
			System.out.println("h_L3\t" + String.format("%.5f",params.h_L3));
			System.out.println("T_L3\t" + String.format("%.5f",params.T_L3));
			System.out.println("mCp_extraction2\t" + String.format("%.5f",params.mCp_extraction2));
			System.out.println("T_T\t" + String.format("%.5f",params.T_T));
			System.out.println("UA_LP_heater\t" + String.format("%.5f",params.UA_LP_heater));
			System.out.println("NTU_LP_heater\t" + String.format("%.5f",params.NTU_LP_heater));
			System.out.println("R_LP_heater\t" + String.format("%.5f",params.R_LP_heater));
			System.out.println("epsilon_LP_heater\t" + String.format("%.5f",params.epsilon_LP_heater));
			System.out.println("argLn_LP_heater\t" + String.format("%.5f",params.argLn_LP_heater));
			System.out.println("Q_dot_extraction2\t" + String.format("%.5f",params.Q_dot_extraction2));
			System.out.println("Q_dot_LPheater\t" + String.format("%.5f",params.Q_dot_LPheater));
			System.out.println("p_N\t" + String.format("%.5f",params.p_N));
			System.out.println("x_N\t" + String.format("%.5f",params.x_N));
			System.out.println("dTsat_N\t" + String.format("%.5f",params.dTsat_N));
			System.out.println("T_N\t" + String.format("%.5f",params.T_N));
			System.out.println("p_A\t" + String.format("%.5f",params.p_A));
			System.out.println("x_A\t" + String.format("%.5f",params.x_A));
			System.out.println("dTsat_A\t" + String.format("%.5f",params.dTsat_A));
			System.out.println("T_A\t" + String.format("%.5f",params.T_A));
			System.out.println("x_K\t" + String.format("%.5f",params.x_K));
			System.out.println("dTsat_K\t" + String.format("%.5f",params.dTsat_K));
			System.out.println("p_J\t" + String.format("%.5f",params.p_J));
			System.out.println("x_J\t" + String.format("%.5f",params.x_J));
			System.out.println("dTsat_J\t" + String.format("%.5f",params.dTsat_J));
			System.out.println("T_J\t" + String.format("%.5f",params.T_J));
			System.out.println("x_D\t" + String.format("%.5f",params.x_D));
			System.out.println("dTsat_D\t" + String.format("%.5f",params.dTsat_D));
			System.out.println("T_D\t" + String.format("%.5f",params.T_D));
			System.out.println("x_I0\t" + String.format("%.5f",params.x_I0));
			System.out.println("dTsat_I0\t" + String.format("%.5f",params.dTsat_I0));
			System.out.println("x_R\t" + String.format("%.5f",params.x_R));
			System.out.println("dTsat_R\t" + String.format("%.5f",params.dTsat_R));
			
			System.out.println("x_T\t" + String.format("%.5f",params.x_T));
			System.out.println("dTsat_T\t" + String.format("%.5f",params.dTsat_T));
			
			System.out.println("useful_Energy\t" + String.format("%.5f",params.useful_Energy));
			System.out.println("purchased_Energy\t" + String.format("%.5f",params.purchased_Energy));
			System.out.println("eta_global\t" + String.format("%.5f",params.eta_global));
			
			
			
			System.out.println("fraction\t" + String.format("%.5f",params.fraction));
			
			
			System.out.println("Stodo_LPturbine\t" + String.format("%.5f",params.Stodo_LPturbine));
			System.out.println("Stodo_IPturbine\t" + String.format("%.5f",params.Stodo_IPturbine));
			System.out.println("Stodo_HP2turbine\t" + String.format("%.5f",params.Stodo_HP2turbine));
			
			System.out.println("Q_dot_condenser\t" + String.format("%.5f",params.Q_dot_condenser));
			
			
	
		}
		
		/**
		 * Writes one name-tab-value line per quantity with five decimals, then closes writer, so
		 * the next call needs a new writer. String.format uses the default locale, so decimals may
		 * print with a comma. Labels etaT_* hold eta_* fields, and m_dot_reheattankvane holds
		 * m_dot_reheatVane.
		 */
		public static void printFile(BufferedWriter writer) throws IOException 
		{
			// With no writer open, nothing is written and no exception is raised.
			if(writer != null)
			{
				writer.write("m_dot_LPheater\t" + String.format("%.5f",params.m_dot_LPheater));
				writer.newLine();

				
				writer.write("m_dot_LPtankvane\t" + String.format("%.5f",params.m_dot_LPtankvane));
				writer.newLine();


				writer.write("p_L3\t" + String.format("%.5f",params.p_L3));
				writer.newLine();


				writer.write("p_L2\t" + String.format("%.5f",params.p_L2));
				writer.newLine();


				writer.write("p_T\t" + String.format("%.5f",params.p_T));
				writer.newLine();

				writer.write("p_S\t" + String.format("%.5f",params.p_S));
				writer.newLine();
	
				writer.write("m_dot_HP_heater\t" + String.format("%.5f",params.m_dot_HP_heater));
				writer.newLine();

				writer.write("m_dot_feedwaterpump\t" + String.format("%.5f",params.m_dot_feedwaterpump));
				writer.newLine();

				writer.write("p_Q\t" + String.format("%.5f",params.p_Q));
				writer.newLine();

				writer.write("p_E\t" + String.format("%.5f",params.p_E));
				writer.newLine();
	
				writer.write("m_dot_economizer\t" + String.format("%.5f",params.m_dot_economizer));
				writer.newLine();

				writer.write("Q_dot_economizer\t" + String.format("%.5f",params.Q_dot_economizer));
				writer.newLine();
	
				writer.write("h_N\t" + String.format("%.5f",params.h_N));
				writer.newLine();
	
				writer.write("h_Q\t" + String.format("%.5f",params.h_Q));
				writer.newLine();
	
				writer.write("p_R\t" + String.format("%.5f",params.p_R));
				writer.newLine();
	
				writer.write("p_G\t" + String.format("%.5f",params.p_G));		
				writer.newLine();
	
				writer.write("m_dot_liq_HP_turb\t" + String.format("%.5f",params.m_dot_liq_HP_turb));	
				writer.newLine();
	
				writer.write("m_dot_condenser\t" + String.format("%.5f",params.m_dot_condenser));	
				writer.newLine();
	
				writer.write("m_dot_LPturbine\t" + String.format("%.5f",params.m_dot_LPturbine));	
				writer.newLine();
	
				writer.write("Q_dot_condenser\t" + String.format("%.5f",params.Q_dot_condenser));	
				writer.newLine();
	
				writer.write("h_D\t" + String.format("%.5f",params.h_D));
				writer.newLine();
	
				writer.write("h_C\t" + String.format("%.5f",params.h_C));
				writer.newLine();
	
				writer.write("m_dot_reheat\t" + String.format("%.5f",params.m_dot_reheat));
				writer.newLine();
	
				writer.write("m_dot_reheatvalve\t" + String.format("%.5f",params.m_dot_reheatvalve));
				writer.newLine();
	
				writer.write("p_K\t" + String.format("%.5f",params.p_K));
				writer.newLine();
	
				writer.write("p_F\t" + String.format("%.5f",params.p_F));
				writer.newLine();
	
				writer.write("p_I\t" + String.format("%.5f",params.p_I));
				writer.newLine();
	
				writer.write("p_I0\t" + String.format("%.5f",params.p_I0));
				writer.newLine();
	
				writer.write("Q_dot_generator\t" + String.format("%.5f",params.Q_dot_generator));
				writer.newLine();
	
				writer.write("m_dot_generator\t" + String.format("%.5f",params.m_dot_generator));
				writer.newLine();
	
				writer.write("h_A\t" + String.format("%.5f",params.h_A));
				writer.newLine();
	
				writer.write("p_B\t" + String.format("%.5f",params.p_B));
				writer.newLine();
	
				writer.write("xl_B\t" + String.format("%.5f",params.xl_B));
				writer.newLine();
	
				writer.write("Tl_B\t" + String.format("%.5f",params.Tl_B));
				writer.newLine();
	
				writer.write("T_B\t" + String.format("%.5f",params.T_B));
				writer.newLine();
	
				writer.write("xv_B\t" + String.format("%.5f",params.xv_B));
				writer.newLine();
	
				writer.write("Tv_B\t" + String.format("%.5f",params.Tv_B));
				writer.newLine();
	
				writer.write("hl_B\t" + String.format("%.5f",params.hl_B));
				writer.newLine();
	
				writer.write("calcH_TPx\t" + String.format("%.5f",params.calcH_TPx));
				writer.newLine();
	
				writer.write("hv_B\t" + String.format("%.5f",params.hv_B));
				writer.newLine();
	
				writer.write("x_B\t" + String.format("%.5f",params.x_B));
				writer.newLine();
	
				writer.write("h_B\t" + String.format("%.5f",params.h_B));
				writer.newLine();
	
				writer.write("m_dot_HPturbine\t" + String.format("%.5f",params.m_dot_HPturbine));
				writer.newLine();
	
				writer.write("m_dot_HPvalve\t" + String.format("%.5f",params.m_dot_HPvalve));
				writer.newLine();
	
				writer.write("s_B\t" + String.format("%.5f",params.s_B));
				writer.newLine();
	
				writer.write("calcS_PH\t" + String.format("%.5f",params.calcS_PH));
				writer.newLine();
	
				writer.write("ds_G\t" + String.format("%.5f",params.ds_G));
				writer.newLine();
	
				writer.write("etaT_HPturbine\t" + String.format("%.5f",params.eta_HPturbine));
				writer.newLine();
	
				writer.write("M_B\t" + String.format("%.5f",params.M_B));
				writer.newLine();
	
				writer.write("s_G\t" + String.format("%.5f",params.s_G));
				writer.newLine();
	
				writer.write("xl_G\t" + String.format("%.5f",params.xl_G));
				writer.newLine();
	
				writer.write("Tl_G\t" + String.format("%.5f",params.Tl_G));
				writer.newLine();
	
				writer.write("T_G\t" + String.format("%.5f",params.T_G));
				writer.newLine();
	
				writer.write("xv_G\t" + String.format("%.5f",params.xv_G));
				writer.newLine();
	
				writer.write("Tv_G\t" + String.format("%.5f",params.Tv_G));
				writer.newLine();
	
				writer.write("sl_G\t" + String.format("%.5f",params.sl_G));
				writer.newLine();
	
				writer.write("calcS_TP\t" + String.format("%.5f",params.calcS_TP));
				writer.newLine();
	
				writer.write("sv_G\t" + String.format("%.5f",params.sv_G));
				writer.newLine();
	
				writer.write("x_G\t" + String.format("%.5f",params.x_G));
				writer.newLine();
	
				writer.write("h_G\t" + String.format("%.5f",params.h_G));
				writer.newLine();
	
				writer.write("W_dot_HPturbine\t" + String.format("%.5f",params.W_dot_HPturbine));
				writer.newLine();
	
				writer.write("xl_F\t" + String.format("%.5f",params.xl_F));
				writer.newLine();
	
				writer.write("Tl_F\t" + String.format("%.5f",params.Tl_F));
				writer.newLine();
	
				writer.write("T_F\t" + String.format("%.5f",params.T_F));
				writer.newLine();
	
				writer.write("xv_F\t" + String.format("%.5f",params.xv_F));
				writer.newLine();
	
				writer.write("Tv_F\t" + String.format("%.5f",params.Tv_F));
				writer.newLine();
	
				writer.write("hl_F\t" + String.format("%.5f",params.hl_F));
				writer.newLine();
	
				writer.write("hv_F\t" + String.format("%.5f",params.hv_F));
				writer.newLine();
	
				writer.write("x_F\t" + String.format("%.5f",params.x_F));
				writer.newLine();
	
				writer.write("h_F\t" + String.format("%.5f",params.h_F));
				writer.newLine();
	
				writer.write("s_S\t" + String.format("%.5f",params.s_S));
				writer.newLine();
	
				writer.write("h_S\t" + String.format("%.5f",params.h_S));
				writer.newLine();
	
				writer.write("ds_C\t" + String.format("%.5f",params.ds_C));
				writer.newLine();
	
				writer.write("etaT_LPturbine\t" + String.format("%.5f",params.eta_LPturbine));
				writer.newLine();
	
				writer.write("M_S\t" + String.format("%.5f",params.M_S));
				writer.newLine();
	
				writer.write("p_C\t" + String.format("%.5f",params.p_C));
				writer.newLine();
	
				writer.write("s_C\t" + String.format("%.5f",params.s_C));
				writer.newLine();
	
				writer.write("xl_C\t" + String.format("%.5f",params.xl_C));
				writer.newLine();
	
				writer.write("Tl_C\t" + String.format("%.5f",params.Tl_C));
				writer.newLine();
	
				writer.write("T_C\t" + String.format("%.5f",params.T_C));
				writer.newLine();
	
				writer.write("xv_C\t" + String.format("%.5f",params.xv_C));
				writer.newLine();
	
				writer.write("Tv_C\t" + String.format("%.5f",params.Tv_C));
				writer.newLine();
	
				writer.write("sl_C\t" + String.format("%.5f",params.sl_C));
				writer.newLine();
	
				writer.write("sv_C\t" + String.format("%.5f",params.sv_C));
				writer.newLine();
	
				writer.write("x_C\t" + String.format("%.5f",params.x_C));
				writer.newLine();
	
				writer.write("W_dot_LPturbine\t" + String.format("%.5f",params.W_dot_LPturbine));
				writer.newLine();
	
				writer.write("m_dot_extractionpump\t" + String.format("%.5f",params.m_dot_extractionpump));
				writer.newLine();
	
				writer.write("s_D\t" + String.format("%.5f",params.s_D));
				writer.newLine();
	
				writer.write("p_D\t" + String.format("%.5f",params.p_D));
				writer.newLine();
	
				writer.write("hs_L\t" + String.format("%.5f",params.hs_L));
				writer.newLine();
	
				writer.write("calcH_PS\t" + String.format("%.5f",params.calcH_PS));
				writer.newLine();
	
				writer.write("p_L\t" + String.format("%.5f",params.p_L));
				writer.newLine();
	
				writer.write("etaT_extractionpump\t" + String.format("%.5f",params.eta_extractionpump));
				writer.newLine();
	
				writer.write("v_L\t" + String.format("%.5f",params.v_L));
				writer.newLine();
	
				writer.write("calcV_PH\t" + String.format("%.5f",params.calcV_PH));
				writer.newLine();
	
				writer.write("h_L\t" + String.format("%.5f",params.h_L));
				writer.newLine();
	
				writer.write("T_L\t" + String.format("%.5f",params.T_L));
				writer.newLine();
	
				writer.write("calcT_PH\t" + String.format("%.5f",params.calcT_PH));
				writer.newLine();
	
				writer.write("W_dot_extractionpump\t" + String.format("%.5f",params.W_dot_extractionpump));
				writer.newLine();
	
				writer.write("xl_L2\t" + String.format("%.5f",params.xl_L2));
				writer.newLine();
	
				writer.write("Tl_L2\t" + String.format("%.5f",params.Tl_L2));
				writer.newLine();
	
				writer.write("T_L2\t" + String.format("%.5f",params.T_L2));
				writer.newLine();
	
				writer.write("xv_L2\t" + String.format("%.5f",params.xv_L2));
				writer.newLine();
	
				writer.write("Tv_L2\t" + String.format("%.5f",params.Tv_L2));
				writer.newLine();
	
				writer.write("hl_L2\t" + String.format("%.5f",params.hl_L2));
				writer.newLine();
	
				writer.write("hv_L2\t" + String.format("%.5f",params.hv_L2));
				writer.newLine();
	
				writer.write("x_L2\t" + String.format("%.5f",params.x_L2));
				writer.newLine();
	
				writer.write("h_L2\t" + String.format("%.5f",params.h_L2));
				writer.newLine();
	
				writer.write("s_L2\t" + String.format("%.5f",params.s_L2));
				writer.newLine();
	
				writer.write("s_P\t" + String.format("%.5f",params.s_P));
				writer.newLine();
	
				writer.write("p_P\t" + String.format("%.5f",params.p_P));
				writer.newLine();
	
				writer.write("h_P\t" + String.format("%.5f",params.h_P));
				writer.newLine();
	
				writer.write("hs_E\t" + String.format("%.5f",params.hs_E));
				writer.newLine();
	
				writer.write("etaT_feedwaterpump\t" + String.format("%.5f",params.eta_feedwaterpump));
				writer.newLine();
	
				writer.write("v_E\t" + String.format("%.5f",params.v_E));
				writer.newLine();
	
				writer.write("h_E\t" + String.format("%.5f",params.h_E));
				writer.newLine();
	
				writer.write("T_E\t" + String.format("%.5f",params.T_E));
				writer.newLine();
	
				writer.write("W_dot_feedwaterpump\t" + String.format("%.5f",params.W_dot_feedwaterpump));
				writer.newLine();
	
				writer.write("m_dot_reheattankvane\t" + String.format("%.5f",params.m_dot_reheatVane));
				writer.newLine();
	
				writer.write("p_K2\t" + String.format("%.5f",params.p_K2));
				writer.newLine();
	
				writer.write("xl_K2\t" + String.format("%.5f",params.xl_K2));
				writer.newLine();
	
				writer.write("Tl_K2\t" + String.format("%.5f",params.Tl_K2));
				writer.newLine();
	
				writer.write("T_K2\t" + String.format("%.5f",params.T_K2));
				writer.newLine();
	
				writer.write("xv_K2\t" + String.format("%.5f",params.xv_K2));
				writer.newLine();
	
				writer.write("Tv_K2\t" + String.format("%.5f",params.Tv_K2));
				writer.newLine();
	
				writer.write("hl_K2\t" + String.format("%.5f",params.hl_K2));
				writer.newLine();
	
				writer.write("hv_K2\t" + String.format("%.5f",params.hv_K2));
				writer.newLine();
	
				writer.write("x_K2\t" + String.format("%.5f",params.x_K2));
				writer.newLine();
	
				writer.write("h_K\t" + String.format("%.5f",params.h_K));
				writer.newLine();
	
				writer.write("h_K2\t" + String.format("%.5f",params.h_K2));
				writer.newLine();
	
				writer.write("ds_H\t" + String.format("%.5f",params.ds_H));
				writer.newLine();
	
				writer.write("etaT_HP2turbine\t" + String.format("%.5f",params.eta_HP2turbine));
				writer.newLine();
	
				writer.write("M_G\t" + String.format("%.5f",params.M_G));
				writer.newLine();
	
				writer.write("p_H\t" + String.format("%.5f",params.p_H));
				writer.newLine();
	
				writer.write("s_H\t" + String.format("%.5f",params.s_H));
				writer.newLine();
	
				writer.write("xl_H\t" + String.format("%.5f",params.xl_H));
				writer.newLine();
	
				writer.write("Tl_H\t" + String.format("%.5f",params.Tl_H));
				writer.newLine();
	
				writer.write("T_H\t" + String.format("%.5f",params.T_H));
				writer.newLine();
	
				writer.write("xv_H\t" + String.format("%.5f",params.xv_H));
				writer.newLine();
	
				writer.write("Tv_H\t" + String.format("%.5f",params.Tv_H));
				writer.newLine();
	
				writer.write("sl_H\t" + String.format("%.5f",params.sl_H));
				writer.newLine();
	
				writer.write("sv_H\t" + String.format("%.5f",params.sv_H));
				writer.newLine();
	
				writer.write("x_H\t" + String.format("%.5f",params.x_H));
				writer.newLine();
	
				writer.write("h_H\t" + String.format("%.5f",params.h_H));
				writer.newLine();
	
				writer.write("W_dot_HP2turbine\t" + String.format("%.5f",params.W_dot_HP2turbine));
				writer.newLine();
	
				writer.write("m_dot_HP2turbine\t" + String.format("%.5f",params.m_dot_HP2turbine));
				writer.newLine();
	
				writer.write("m_dot_IPturbine\t" + String.format("%.5f",params.m_dot_IPturbine));
				writer.newLine();
	
				writer.write("m_dot_steamreheat\t" + String.format("%.5f",params.m_dot_steamreheat));
				writer.newLine();
	
				writer.write("s_I\t" + String.format("%.5f",params.s_I));
				writer.newLine();
	
				writer.write("h_I\t" + String.format("%.5f",params.h_I));
				writer.newLine();
	
				writer.write("ds_S\t" + String.format("%.5f",params.ds_S));
				writer.newLine();
	
				writer.write("etaT_IPturbine\t" + String.format("%.5f",params.eta_IPturbine));
				writer.newLine();
	
				writer.write("M_I\t" + String.format("%.5f",params.M_I));
				writer.newLine();
	
				writer.write("xl_S\t" + String.format("%.5f",params.xl_S));
				writer.newLine();
	
				writer.write("Tl_S\t" + String.format("%.5f",params.Tl_S));
				writer.newLine();
	
				writer.write("T_S\t" + String.format("%.5f",params.T_S));
				writer.newLine();
	
				writer.write("xv_S\t" + String.format("%.5f",params.xv_S));
				writer.newLine();
	
				writer.write("Tv_S\t" + String.format("%.5f",params.Tv_S));
				writer.newLine();
	
				writer.write("sl_S\t" + String.format("%.5f",params.sl_S));
				writer.newLine();
	
				writer.write("sv_S\t" + String.format("%.5f",params.sv_S));
				writer.newLine();
	
				writer.write("x_S\t" + String.format("%.5f",params.x_S));
				writer.newLine();
	
				writer.write("W_dot_IPturbine\t" + String.format("%.5f",params.W_dot_IPturbine));
				writer.newLine();
	
				writer.write("m_dot_LP2pump\t" + String.format("%.5f",params.m_dot_LP2pump));
				writer.newLine();
	
				writer.write("m_dot_extraction2\t" + String.format("%.5f",params.m_dot_extraction2));
				writer.newLine();
	
				writer.write("s_T\t" + String.format("%.5f",params.s_T));
				writer.newLine();
	
				writer.write("h_T\t" + String.format("%.5f",params.h_T));
				writer.newLine();
	
				writer.write("hs_U\t" + String.format("%.5f",params.hs_U));
				writer.newLine();
	
				writer.write("p_U\t" + String.format("%.5f",params.p_U));
				writer.newLine();
	
				writer.write("etaT_LP2pump\t" + String.format("%.5f",params.eta_LP2pump));
				writer.newLine();
	
				writer.write("v_U\t" + String.format("%.5f",params.v_U));
				writer.newLine();
	
				writer.write("h_U\t" + String.format("%.5f",params.h_U));
				writer.newLine();
	
				writer.write("T_U\t" + String.format("%.5f",params.T_U));
				writer.newLine();
	
				writer.write("W_dot_LP2pump\t" + String.format("%.5f",params.W_dot_LP2pump));
				writer.newLine();
	
				writer.write("effSep_separator\t" + String.format("%.5f",params.effSep_separator));
				writer.newLine();
	
				writer.write("m_dot_extraction\t" + String.format("%.5f",params.m_dot_extraction));
				writer.newLine();
	
				writer.write("h_J\t" + String.format("%.5f",params.h_J));
				writer.newLine();
	
				writer.write("h_R\t" + String.format("%.5f",params.h_R));
				writer.newLine();
	
				writer.write("mCp_steamreheat\t" + String.format("%.5f",params.mCp_steamreheat));
				writer.newLine();
	
				writer.write("h_I0\t" + String.format("%.5f",params.h_I0));
				writer.newLine();
	
				writer.write("T_I\t" + String.format("%.5f",params.T_I));
				writer.newLine();
	
				writer.write("T_I0\t" + String.format("%.5f",params.T_I0));
				writer.newLine();
	
				writer.write("mCp_reheat\t" + String.format("%.5f",params.mCp_reheat));
				writer.newLine();
	
				writer.write("T_K\t" + String.format("%.5f",params.T_K));
				writer.newLine();
	
				writer.write("UA_Reheater\t" + String.format("%.5f",params.UA_Reheater));
				writer.newLine();

				writer.write("U_Reheater\t" + String.format("%.5f",params.U_Reheater));
				writer.newLine();

	
				writer.write("NTU_Reheater\t" + String.format("%.5f",params.NTU_Reheater));
				writer.newLine();
	
				writer.write("R_Reheater\t" + String.format("%.5f",params.R_Reheater));
				writer.newLine();
	
				writer.write("epsilon_Reheater\t" + String.format("%.5f",params.epsilon_Reheater));
				writer.newLine();
	
				writer.write("calcH_TP\t" + String.format("%.5f",params.calcH_TP));
				writer.newLine();
	
				writer.write("argLn_Reheater\t" + String.format("%.5f",params.argLn_Reheater));
				writer.newLine();
	
				writer.write("Q_dot_reheat\t" + String.format("%.5f",params.Q_dot_reheat));
				writer.newLine();
	
				writer.write("Q_dot_steamreheat\t" + String.format("%.5f",params.Q_dot_steamreheat));
				writer.newLine();
	
				writer.write("mCp_HP_heater\t" + String.format("%.5f",params.mCp_HP_heater));
				writer.newLine();
	
				writer.write("T_Q\t" + String.format("%.5f",params.T_Q));
				writer.newLine();
	
				writer.write("mCp_extraction\t" + String.format("%.5f",params.mCp_extraction));
				writer.newLine();
	
				writer.write("T_R\t" + String.format("%.5f",params.T_R));
				writer.newLine();
	
				writer.write("UA_HP_heater\t" + String.format("%.5f",params.UA_HP_heater));
				writer.newLine();
	
				writer.write("NTU_HP_heater\t" + String.format("%.5f",params.NTU_HP_heater));
				writer.newLine();
	
				writer.write("R_HP_heater\t" + String.format("%.5f",params.R_HP_heater));
				writer.newLine();
	
				writer.write("epsilon_HP_heater\t" + String.format("%.5f",params.epsilon_HP_heater));
				writer.newLine();
	
				writer.write("argLn_HP_heater\t" + String.format("%.5f",params.argLn_HP_heater));
				writer.newLine();
	
				writer.write("Q_dot_extraction\t" + String.format("%.5f",params.Q_dot_extraction));
				writer.newLine();
	
				writer.write("Q_dot_HP_heater\t" + String.format("%.5f",params.Q_dot_HP_heater));
				writer.newLine();
	
				writer.write("mCp_LPheater\t" + String.format("%.5f",params.mCp_LPheater));
				writer.newLine();
	
				writer.write("h_L3\t" + String.format("%.5f",params.h_L3));
				writer.newLine();
	
				writer.write("T_L3\t" + String.format("%.5f",params.T_L3));
				writer.newLine();
	
				writer.write("mCp_extraction2\t" + String.format("%.5f",params.mCp_extraction2));
				writer.newLine();
	
				writer.write("T_T\t" + String.format("%.5f",params.T_T));
				writer.newLine();
	
				writer.write("UA_LP_heater\t" + String.format("%.5f",params.UA_LP_heater));
				writer.newLine();
	
				writer.write("NTU_LP_heater\t" + String.format("%.5f",params.NTU_LP_heater));
				writer.newLine();
	
				writer.write("R_LP_heater\t" + String.format("%.5f",params.R_LP_heater));
				writer.newLine();
	
				writer.write("epsilon_LP_heater\t" + String.format("%.5f",params.epsilon_LP_heater));
				writer.newLine();
	
				writer.write("argLn_LP_heater\t" + String.format("%.5f",params.argLn_LP_heater));
				writer.newLine();
	
				writer.write("Q_dot_extraction2\t" + String.format("%.5f",params.Q_dot_extraction2));
				writer.newLine();
	
				writer.write("Q_dot_LPheater\t" + String.format("%.5f",params.Q_dot_LPheater));
				writer.newLine();
	
				writer.write("p_N\t" + String.format("%.5f",params.p_N));
				writer.newLine();
	
				writer.write("x_N\t" + String.format("%.5f",params.x_N));
				writer.newLine();
	
				writer.write("dTsat_N\t" + String.format("%.5f",params.dTsat_N));
				writer.newLine();
	
				writer.write("T_N\t" + String.format("%.5f",params.T_N));
				writer.newLine();
	
				writer.write("p_A\t" + String.format("%.5f",params.p_A));
				writer.newLine();
	
				writer.write("x_A\t" + String.format("%.5f",params.x_A));
				writer.newLine();
	
				writer.write("dTsat_A\t" + String.format("%.5f",params.dTsat_A));
				writer.newLine();
	
				writer.write("T_A\t" + String.format("%.5f",params.T_A));
				writer.newLine();
	
				writer.write("x_K\t" + String.format("%.5f",params.x_K));
				writer.newLine();
	
				writer.write("dTsat_K\t" + String.format("%.5f",params.dTsat_K));
				writer.newLine();
	
				writer.write("p_J\t" + String.format("%.5f",params.p_J));
				writer.newLine();
	
				writer.write("x_J\t" + String.format("%.5f",params.x_J));
				writer.newLine();
	
				writer.write("dTsat_J\t" + String.format("%.5f",params.dTsat_J));
				writer.newLine();
	
				writer.write("T_J\t" + String.format("%.5f",params.T_J));
				writer.newLine();
	
				writer.write("x_D\t" + String.format("%.5f",params.x_D));
				writer.newLine();
	
				writer.write("dTsat_D\t" + String.format("%.5f",params.dTsat_D));
				writer.newLine();
	
				writer.write("T_D\t" + String.format("%.5f",params.T_D));
				writer.newLine();
	
				writer.write("x_I0\t" + String.format("%.5f",params.x_I0));
				writer.newLine();
	
				writer.write("dTsat_I0\t" + String.format("%.5f",params.dTsat_I0));
				writer.newLine();
	
				writer.write("x_R\t" + String.format("%.5f",params.x_R));
				writer.newLine();
	
				writer.write("dTsat_R\t" + String.format("%.5f",params.dTsat_R));
				writer.newLine();
					
				// The three base split fractions are written as read from the settings file,
				// before any load adjustment.
				writer.write("reheatFlowFactor\t" + String.format("%.5f",reheatFlowFactor));
				writer.newLine();
	
				writer.write("extraction1FlowFactor\t" + String.format("%.5f",extraction1FlowFactor));
				writer.newLine();
	
				writer.write("extraction2FlowFactor\t" + String.format("%.5f",extraction2FlowFactor));
				writer.newLine();

					
				writer.write("x_T\t" + String.format("%.5f",params.x_T));
				writer.newLine();
	
				writer.write("dTsat_T\t" + String.format("%.5f",params.dTsat_T));
				writer.newLine();
				
				writer.write("useful_Energy\t" + String.format("%.5f",params.useful_Energy));
				writer.newLine();
				
				writer.write("purchased_Energy\t" + String.format("%.5f",params.purchased_Energy));
				writer.newLine();
				
				writer.write("eta_global\t" + String.format("%.5f",params.eta_global));
				writer.newLine();

				// Closing here also flushes the buffered lines to PWR_Results.txt.
				writer.close();
			}
		}
}
