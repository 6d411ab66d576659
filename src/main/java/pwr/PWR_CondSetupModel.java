/*
 * Computes the steady operating point of a simplified steam secondary circuit for a chosen load
 * fraction and cold-source temperature, and shows it in a Swing window, a result frame and text
 * files. main loads comma-separated settings into static fields and builds the window. Each
 * Calculate click runs precalculate_params, then passes fcn to the MINPACK lmdif1 solver to find
 * five pressures: HP inlet, the three stage boundaries and the condenser. It then runs
 * post_convergence_calculations, setupExports, updateScreen and printFile. Every stage reads and
 * writes one shared static Params object, so each step relies on fields left by the one before and
 * the calls must keep this order. Turbine stages are matched through Stodola-type residuals, and
 * the reheater and condenser through effectiveness-NTU balances fed by HeatTransferCalc, with all
 * water properties from one IF97 calculator.
 */
package pwr;

import static java.lang.Math.abs;
import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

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
 * Implements Lmdif_fcn so the solver can call fcn; the model data is static, so every instance
 * created per click works on the same shared state.
 */
public class PWR_CondSetupModel implements Lmdif_fcn {
	
	/**
	 * Every property lookup in the class goes through this single calculator, so all states share
	 * one unit system; temperatures are handled in °C, as the +273.15 conversions in the Stodola
	 * forms show.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	private static Map<String, Rectangle> hotspots = new HashMap<>();

	/**
	 * Read-only result fields; only updateScreen writes them, and only after a calculation that
	 * got past input parsing.
	 */
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	
	/**
	 * Cold-source temperature in °C as typed; its parsed value sets the lower bound of the
	 * condenser pressure in fcn and the cold-stream inlet temperature in the condenser residual.
	 */
	static JTextField tColdSource_value = new JTextField();



    /**
     * Result window and result file helpers, both created in setupFrame before any calculation can
     * run; the window is created hidden.
     */
    static WCR_ResultFrame nppeg;
	static WCR_ResultFile nppe;

	/**
	 * Geometry holders for the condenser and reheater; setupFrame creates them and
	 * precalculate_params fills them from the settings fields, so setupFrame must run before the
	 * first calculation.
	 */
	static CondenserHx condHx;
	static ReheaterHx reheatHx;
	/**
	 * The one state object shared by every stage: methods write into it in place and each stage
	 * reads fields an earlier stage wrote, so calling a stage out of order reads stale or zero
	 * values.
	 */
	static Params params = new Params();
	static boolean debug = false;
	
	/**
	 * Point table for the result views, keyed by point letter; each array is ordered temperature,
	 * pressure, enthalpy, quality, and setupExports replaces the same keys on every calculation.
	 */
	static Hashtable<String, Double[]> toExport= new Hashtable<>();
	/**
	 * Labelled text lines for the result views; a LinkedHashMap keeps the order of first
	 * insertion, so re-putting a label on a later calculation updates its text without moving it.
	 */
	static LinkedHashMap<String, String> toExport2= new LinkedHashMap<String, String>();

	/**
	 * Report writer for PWR_Results.txt; null until the first click, and printFile writes nothing
	 * while it is null.
	 */
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Full Model");
	private static final JLabel fraction_label = new JLabel("Fraction:");
	/**
	 * Load fraction typed by the user, where 1 is full load; the click handler raises anything at
	 * or below 0.06 to 0.06 before any calculation uses it.
	 */
	private static final JTextField fraction_value = new JTextField();
	private static final JButton bCalc = new JButton("Calculate");

	
	
	/**
	 * Heat-transfer helpers, rebuilt from the reheater geometry on every reheater round and from
	 * the condenser geometry on every condenser residual.
	 */
	static HeatTransferCalc htc;
	static HeatTransferCalc htc2;
	
	
	/**
	 * Full-load feed flow, scaled by a linear function of the load fraction in
	 * precalculate_params; the settings key MainFlow replaces this default.
	 */
	static double mainFlow=2115.0;
	
	/**
	 * Full-load stage efficiencies; precalculate_params subtracts 0.04 per unit of load below 1,
	 * and the settings file may replace each default.
	 */
	static double etaPolytrLPturb=0.91;
	static double etaPolytrHP2turb=0.91;
	static double etaPolytrIPturb=0.91;
	static double etaPolytrHPturb=0.85;
	
	/**
	 * Stodola constants that each turbine residual compares against; HP, IP and LP stay 0.0 unless
	 * the settings file sets them, while HP2 starts at 2730.
	 */
	static double Kh_StodoHP;
	static double Kh_StodoHP2=2730.0;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	
	/**
	 * Share of the HP2 exhaust liquid that the separator removes; 1.0 sends all liquid to the
	 * drain and only the steam part on to the reheater.
	 */
	static double effSeparator=1.0;
	/**
	 * Parsed cold-source temperature in °C, set on each click before precalculate_params reads it.
	 */
	static double tColdSource;

	/**
	 * Full-load split factors from settings: reheat share of generator flow, first extraction
	 * share of HP flow and second extraction share of IP flow; getFlowFactor and getFlowFactor1
	 * lower them at part load.
	 */
	static 
	double reheatFlowFactor;
	static 
	double extraction1FlowFactor;
	static 
	double extraction2FlowFactor;
	
	/**
	 * Installed condenser area; the condenser residual is divided by it, so it must be non-zero
	 * for the residual to be finite.
	 */
	static 
	double A_Condenser ;
	/**
	 * HP inlet pressure scale: p_A is Pnom_HP times a cubic in the load fraction.
	 */
	static 
	double Pnom_HP ;
	/**
	 * Installed reheater area, multiplied by the overall coefficient in each reheater round to
	 * give UA.
	 */
	static 
	double A_Reheater ;

	/**
	 * Reheater hot- and cold-side geometry and correlation settings read from the settings file
	 * and copied into reheatHx by precalculate_params.
	 */
	static 
	double Reheat_Ac_h;
	static 
	double Reheat_dh_h;
	static 
	double Reheat_L_h;
	static 
	double Reheat_sFact_h;
	static 
	double Reheat_dh_c;
	static 
	double Reheat_Ac_c;
	static
	double Reheat_dh_;
	static 
	double Reheat_L_c;
	static 
	double Reheat_sFact_c;

	/**
	 * Condenser geometry read from the settings file and copied into condHx by
	 * precalculate_params, where HeatTransferCalc reads it.
	 */
	static 
	double Cond_Ac_h;
	static 
	double Cond_dh_h;
	static 
	double Cond_L_h;
	static 
	double Cond_sFact_h;
	static 
	double Cond_Ac_c;
	static 
	double Cond_dh_c;
	static 
	double Cond_L_c;
	static 
	double Cond_sFact_c;
	
	/**
	 * Correlation names for each exchanger side, passed through as text to the exchanger objects.
	 */
	static 
	String Cond_correlName_h;
	static 
	String Cond_correlName_c;
	static 
	String Reheat_correlName_h;
	static 
	String Reheat_correlName_c;
	
	

	/**
	 * Builds the window and creates the exchangers that precalculate_params reads. Calculate
	 * solves the five pressures and writes PWR_Results.txt.
	 */
	static void setupFrame() {
		// The panel receives the shared params instance, so it sees the same object every
		// calculation updates.
		BackgroundPanel backgroundPanel = new BackgroundPanel("fondEcran_PWR_Extraction.png", params);
		backgroundPanel.setPreferredSize(new Dimension(1120, 520));
		frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
		BackgroundPanel.setupFrame(null);
		// Fenêtre des résultats, cachée jusqu'au premier calcul
		nppeg = new WCR_ResultFrame(toExport, toExport2, "./pwr/settings4.txt");
		nppeg.setVisible(false);
		// Set on params before WCR_ResultFile is built from params, so the helper is created with
		// the settings path already in place.
		params.currentCycle = "./pwr/settings4.txt";
		nppe = new WCR_ResultFile(params);
		// precalculate_params lit la géométrie des échangeurs
		condHx = new CondenserHx();
		reheatHx = new ReheaterHx();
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
		// The window starts at full load.
		fraction_value.setText("1");
		JLabel tColdSource_label = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(10);
		// Shown with two decimals in the default locale so the handler's locale-aware parse reads
		// it back, e.g. 14.7 shows as 14.70, or 14,70 where the comma is the decimal mark.
		updateTextField(tColdSource_value, 14.7);
		leftPanel.add(tColdSource_label);
		leftPanel.add(tColdSource_value);

		// Panneau "center"
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(bCalc);
		// The center panel shows the static text area that BackgroundPanel exposes.
		centerPanel.add(BackgroundPanel.textArea);

		// Panneau "east"
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		JLabel usefulPowerLabel = new JLabel("Useful Power:");
		usefulPowerField.setColumns(10);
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
			public void actionPerformed(ActionEvent e) {
				// A fresh instance serves only as the lmdif callback; the model state it works on
				// is static.
				PWR_CondSetupModel pws = new PWR_CondSetupModel();
				try {
					// printFile ferme le fichier, il est donc rouvert à chaque calcul
					writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					// NumberFormat.parse reads the longest valid leading number, so trailing text
					// is ignored, e.g. "0,8 MW" reads as 0.8 in a comma-decimal locale; text with
					// no leading number raises ParseException and shows the error dialog.
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					// Minimum à 0,05
					if (params.fraction <= 0.06) {
						// e.g. an entry of 0 or -1 is replaced by 0.06, and the field is rewritten
						// to show 0.06 in the locale's format.
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}
					// Parsed the same way as the fraction, so a bad temperature also stops the
					// calculation before any model step runs.
					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

					// Must run before x is built: it sets p_A and the p_C estimate and resets p_G,
					// p_H and p_S to 15, 9 and 1, which become the starting guesses.
					pws.precalculate_params();

					// Inconnues 1..5 de fcn : p_G, p_H, p_S, p_B, p_C
					// p_B part sous p_A, à l'échelle de la charge (depuis p_A, le solveur reste bloqué)
					// p_C part de l'estimation de precalculate_params
					int m = 5;
					int n = 5;
					// Arrays are used 1-based: slot 0 of x and fvec is padding, so both have
					// length 6 for five unknowns and five residuals.
					double[] fvec = new double[m + 1];
					// With fraction 1 the p_A cubic gives 0.9984, so Pnom_HP = 70 yields p_A ≈
					// 69.89 and a starting p_B of ≈ 68.49.
					double[] x = { 0.0, params.p_G, params.p_H, params.p_S, 0.98 * params.p_A * params.fraction,
							params.p_C };
					// Status array sized by the static nfev, which is 2; info[1] receives the
					// solver status printed below.
					int[] info = new int[nfev];
					// lmdif1 calls fcn repeatedly and leaves its final point in x; fcn also writes
					// clamped values back into x during the search, and 1e-8 is the tolerance
					// passed to the solver.
					Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
					System.out.println("p_G : " + x[1] + " p_H : " + x[2] + " p_S : " + x[3] + " p_B : " + x[4] + " p_C : " + x[5] + " info[1] : " + info[1]);

					// Order matters: post_convergence_calculations completes the state from what
					// the last fcn call left in params, the next two steps read those results,
					// printFile closes the writer, and the result views are refreshed last.
					post_convergence_calculations(params);
					setupExports();
					updateScreen();
					printFile(writer);
					WCR_ResultFrame.updateNPP("./pwr/settings4.txt");
					WCR_ResultFile.writeResultsToFile();
				} catch (NumberFormatException | ParseException ex) {
					JOptionPane.showMessageDialog(frame, "Veuillez entrer une valeur numérique valide.", "Erreur", JOptionPane.ERROR_MESSAGE);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});

		frame.setSize(1120, 820);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}


    /**
     * Parses with the default locale's separators, so "1,5" is 1.5 in a comma-decimal locale but
     * 15 in an English one, where the comma is read as grouping; doubleValue works whether the
     * parse yields a Long or a Double.
     */
    private static double parseDoubleWithLocale(String input) throws ParseException {
        // Obtenir le séparateur décimal selon le locale
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        Number number = format.parse(input);
        return number.doubleValue();
    }

    /**
     * Always exactly two decimals, e.g. 14.7 shows as 14.70 and 0.06 as 0.06.
     */
    private static void updateTextField(JTextField textField, double value) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(2); // Afficher deux décimales
        format.setMaximumFractionDigits(2); // Limiter à deux décimales
        textField.setText(format.format(value));
    }
    
    

	
	/**
	 * Turbine works are computed as outlet minus inlet enthalpy and so come out negative; useful
	 * power is negated for display, and paid power adds economizer and generator heat.
	 */
	static void updateScreen() {
        updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
        updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
        updateTextField(efficiencyField, params.eta_global, 5, "");
        updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
    }
    
    /**
     * Fixed number of decimals followed by a unit suffix, e.g. 950123.4 with 0 digits and " kW"
     * gives 950,123 kW in an English locale.
     */
    private static void updateTextField(JTextField textField, double value, int digits, String symbol) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        textField.setText(format.format(value)+ symbol);
    }


	/**
	 * Length of the status array given to lmdif1; the solver writes its status into slot 1.
	 */
	static int nfev = 2;
	int njev = 0;
	int nfev2 = 0;
	int njev2 = 0;
	
	
	/**
	 * Residual callback for lmdif1: x[1..5] hold p_G, p_H, p_S, p_B and p_C. It bounds the trial
	 * pressures so each lies below the one upstream, rebuilds the dependent state before each
	 * stage residual, and fills fvec[1..5] with squared residuals built from the HP, HP2, IP and
	 * LP Stodola mismatches and the relative condenser area mismatch. All results stay in params,
	 * where post_convergence_calculations picks them up after the solve.
	 */
	public void fcn(int m, int n, double x[], double fvec[], int iflag[]) {
		// saturation pressure at the cold source temperature
		double Psat_river = iF97.saturationPressureT(tColdSource);		

		// p_B is stored as the solver proposed it; the other pressures are bounded relative to it
		// below.
		params.p_B = x[4];
		// Lower bounds come first, then each pressure is pushed below the one upstream, e.g. with
		// p_B = 60 a trial p_G of 70 becomes 58.8 and a trial p_H of 59 becomes 0.95·58.8 = 55.86.
		// The clamped values are written back into x, so the solver sees them.
		if (x[1] < 1.0) { x[1] = 1.0; }
		if (x[1] > x[4]) { x[1] = x[4] * 0.98; }
		System.out.println("x[4] fcn "+x[4]);
		if (x[2] < 0.1) { x[2] = 0.1; }
		if (x[3] < 0.04) { x[3] = 0.04; }
		if (x[2] > x[1]) { x[2] = 0.95 * x[1]; }
		if (x[3] > x[2]) { x[3] = 0.95 * x[2]; }
		// The condenser pressure is kept below p_S and above the cold-source saturation pressure;
		// a trial below that pressure jumps to 1.8 times it, e.g. 0.02 becomes 0.036.
		if (x[5] > x[3]) { x[5] = 0.99 * x[3]; }
		if (x[5] < Psat_river) { x[5] = 1.8*Psat_river; }
		
		
		// Copied after clamping so the stage calculations read the bounded values.
		params.p_G = x[1];
		params.p_H = x[2];
		params.p_S = x[3];
		
		
		//calculer les paramètres du modèle	
		for (int i=0; i<3; i++){
		double y4, y1;
		// The state is rebuilt before each residual because the objective functions read h, T and
		// flow fields from params, and objective_function_Cond changes p_C.
		calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
		y4 = objective_function_HP(x[4], params);
		calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
		y1 = objective_function_HP2_1(x[1], params);
		double y2, y3;
		calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
		y2 = objective_function_IP_1(x[2], params);
		calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
		y3 = objective_function_LP_1(x[3], params);
		double y5;
		calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
		y5 = objective_function_Cond(x[5], params);
		
		// Each entry is a sum of squares, so it is never negative and is zero only when all the
		// residuals it holds vanish; fvec[1] is HP2 alone, fvec[2] HP2 with IP, fvec[3] IP with
		// LP, fvec[4] HP alone and fvec[5] LP with the condenser.
		fvec[1] = y1 * y1;
		fvec[2] = y1 * y1 + y2 * y2;
		fvec[3] = y2 * y2 + y3 * y3;
		fvec[4] = y4 * y4;
		fvec[5] = y3 * y3 + y5 * y5;
		
		}
		
		System.out.println("fcn output: fvec[1] = "+ fvec[1]+", x[1] = "+ x[1]);
		System.out.println("fcn output: fvec[2] = "+ fvec[2]+", x[2] = "+ x[2]);
		System.out.println("fcn output: fvec[3] = "+ fvec[3]+", x[3] = "+ x[3]);
		System.out.println("fcn output: fvec[4] = "+ fvec[4]+", x[4] = "+ x[4]);
		System.out.println("fcn output: fvec[5] = "+ fvec[5]+", x[5] = "+ x[5]);
		System.out.println("m_dot_economizer = "+ params.m_dot_economizer + ", fraction "+ params.fraction);

		return;
	}



	// Method to read the settings
	public static void main(String[] args)  {


		// precalculate_params overwrites this with 15 before any solve.
		params.p_G = 11.0;

	      // Reading the settings
	      String line;
			// The path is relative to the working directory; if the file cannot be opened the
			// trace is printed and the window still opens with the defaults declared above.
			try (BufferedReader br = new BufferedReader(new FileReader("./pwr/settings4.txt"))) {
	         
	         while ((line = br.readLine()) != null) {
	        	 // Split on commas: lines with fewer than two parts are skipped and parts beyond
	        	 // the second are ignored, e.g. "Kh_StodoLP,350,note" sets 350. Keys must match
	        	 // exactly, case and spaces included, and unknown keys fall to the default branch.
	        	 String[] keyValue = line.split(",");
	        	 if (keyValue.length >= 2) {
	     	        String key = keyValue[0];
	     	        
	     	         switch (key) {
	                 case "MainFlow":
	                     // A value that Double.parseDouble cannot read throws
	                     // NumberFormatException, which the IOException handler does not catch, so
	                     // main stops before the window is built.
	                     mainFlow = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "etaPolytrHPturb":
	                     etaPolytrHPturb = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "etaPolytrHP2turb":
	                     etaPolytrHP2turb = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "etaPolytrIPturb":
	                     etaPolytrIPturb = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "etaPolytrLPturb":
	                     etaPolytrLPturb = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Kh_StodoHP":
	                     Kh_StodoHP = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Kh_StodoHP2":
	                     Kh_StodoHP2 = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Kh_StodoIP":
	                     Kh_StodoIP = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Kh_StodoLP":
	                     Kh_StodoLP = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "effSeparator":
	                     effSeparator = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "reheatFlowFactor":
	                     reheatFlowFactor = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "extraction1FlowFactor":
	                     extraction1FlowFactor = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "extraction2FlowFactor":
	                     extraction2FlowFactor = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "A_Condenser":
		                     A_Condenser = Double.parseDouble(keyValue[1]);
		                     break;
	                 case "Pnom_HP":
	                     Pnom_HP = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "A_Reheater":
	                     A_Reheater = Double.parseDouble(keyValue[1]);
	                     break;
	                     
	                 case "Reheat_dh_h":
	                     Reheat_dh_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Reheat_sFact_h":
	                     Reheat_sFact_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Reheat_Ac_h":
	                     Reheat_Ac_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Reheat_L_h":
	                     Reheat_L_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Reheat_dh_c":
	                     Reheat_dh_c = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Reheat_sFact_c":
	                     Reheat_sFact_c = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Reheat_Ac_c":
	                     Reheat_Ac_c = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Reheat_L_c":
	                     Reheat_L_c = Double.parseDouble(keyValue[1]);
	                     break;
	                     
	                 case "Cond_dh_h":
	                     Cond_dh_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Cond_sFact_h":
	                     Cond_sFact_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Cond_Ac_h":
	                     Cond_Ac_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Cond_L_h":
	                     Cond_L_h = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Cond_dh_c":
	                     Cond_dh_c = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Cond_sFact_c":
	                     Cond_sFact_c = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Cond_Ac_c":
	                     Cond_Ac_c = Double.parseDouble(keyValue[1]);
	                     break;
	                 case "Cond_L_c":
	                     Cond_L_c = Double.parseDouble(keyValue[1]);
	                     break;
	                     
	                 case "Cond_correlName_h":
	                	 // Correlation names are stored as raw text, surrounding spaces included,
	                	 // and handed to the exchangers unchanged.
	                	 Cond_correlName_h = keyValue[1];
	                     break;
	                 case "Cond_correlName_c":
	                	 Cond_correlName_c = keyValue[1];
	                     break;
	                 case "Reheat_correlName_h":
	                	 Reheat_correlName_h = keyValue[1];
	                     break;
	                 case "Reheat_correlName_c":
	                	 Reheat_correlName_c = keyValue[1];
	                     break;
	     	        	     
						default:
							break;
	     	     }
	        	 
	    	 }
	      }
         }	      
	         
	      catch (IOException e) {
				e.printStackTrace();
			}

		
		// Built after the settings are read; each click then copies these settings into the model
		// afresh through precalculate_params.
		setupFrame();

		
	}


    /**
     * Up to the given number of decimals with trailing zeros dropped and half-even rounding, e.g.
     * 12.50 with 2 digits gives 12.5 and 12.5 with 0 digits gives 12.
     */
    private static String formatValue(double value, int digits) {
    	NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(digits);

    return format.format(value); // Formater la valeur en utilisant locale
}


/**
 * Copies the converged state into the two export maps that the result frame and result file read;
 * it must run after post_convergence_calculations so the pump, heater and energy totals are
 * current.
 */
public static void setupExports() {

	toExport.put("C", new Double[] {params.T_C, params.p_C, params.h_C, params.x_C});
	toExport.put("G", new Double[] {	params.T_G, params.p_G, params.h_G, params.x_G});
	toExport.put("P", new Double[] {0.0, params.p_P, params.h_P, 0.0});
	toExport.put("H", new Double[] {	params.T_H, params.p_H, params.h_H, params.x_H});
	toExport.put("S", new Double[] {	params.T_S, params.p_S, params.h_S, params.x_S});
	toExport.put("Q", new Double[] {	params.T_Q, params.p_Q, params.h_Q, 0.0});
	toExport.put("K", new Double[] {	params.T_K, params.p_K, params.h_K, params.x_K});
	toExport.put("I", new Double[] {	params.T_I, params.p_I, params.h_I, 1.0});
	toExport.put("E", new Double[] {	params.T_E, params.p_E, params.h_E, 0.0});
	toExport.put("R", new Double[] {	params.T_R, params.p_R, params.h_R, params.x_R});
	toExport.put("L3", new Double[] {params.T_L3, params.p_L3, params.h_L3, 0.0});
	
	
	
	
	// Turbine lines show flow to one decimal and power to none; powers keep the negative sign of
	// expansion.
	String turbine1String="m: "+formatValue(params.m_dot_HPturbine,1)
		+" kg/s   W: "+formatValue(params.W_dot_HPturbine,0)+" kW";
		
	toExport2.put("HP turbine",turbine1String);
	
	turbine1String="m: "+formatValue(params.m_dot_HP2turbine,1)
	+" kg/s   W: "+formatValue(params.W_dot_HP2turbine,0)+" kW";
	
	toExport2.put("HP2 turbine",turbine1String);
	
	
	turbine1String="m: "+formatValue(params.m_dot_IPturbine,1)
	+" kg/s   W: "+formatValue(params.W_dot_IPturbine,0)+" kW";
	
	toExport2.put("IP turbine",turbine1String);
	
	
	turbine1String="m: "+formatValue(params.m_dot_LPturbine,1)
	+" kg/s   W: "+formatValue(params.W_dot_LPturbine,0)+" kW";
	
	toExport2.put("LP turbine",turbine1String);
	
	turbine1String="m: "+formatValue(params.m_dot_extractionpump,1)
	+" kg/s   W: "+formatValue(params.W_dot_extractionpump,4)+" kW";
	
	turbine1String="m: "+formatValue(params.m_dot_feedwaterpump,1)
	+" kg/s   W: "+formatValue(params.W_dot_feedwaterpump,4)+" kW";
	
	
	// NTU is shown to three decimals, with trailing zeros dropped by formatValue.
	turbine1String="NTU: "+formatValue(params.NTU_Reheater,3);
	
	toExport2.put("NTU Reheater",turbine1String);
	
	

	turbine1String="UA: "+formatValue(params.UA_Reheater,0)+" kW/K";
	
	toExport2.put("UA Reheater",turbine1String);

	
	turbine1String="U: "+formatValue(params.U_Reheater,0)+" kW/K/m2";
	
	toExport2.put("U Reheater",turbine1String);
	
	// Fractions are shown as percentages, e.g. an effectiveness of 0.87341 appears as 87.34 %.
	turbine1String=formatValue(params.epsilon_Reheater*100.0,2)+" %";
	toExport2.put("epsi Reheater",turbine1String);
	
	
	// Useful power keeps its computed sign here, while the screen field shows it negated.
	turbine1String="W: "+formatValue(params.useful_Energy,0)+" kW";
	
	toExport2.put("Useful Power",turbine1String);
	

	// Paid power is the same economizer plus generator heat that the screen shows.
	turbine1String="W: "+formatValue(params.purchased_Energy,0)+" kW";
	
	toExport2.put("Paid Power",turbine1String);
	
	turbine1String=formatValue(params.eta_global*100.0,2)+" %";
	toExport2.put("Efficiency",turbine1String);
	
	turbine1String=formatValue(params.fraction*100.0,2)+" %";
	toExport2.put("Fraction",turbine1String);
	
}




	/**
	 * Adapter for dicho_T: only the name "calculateobjective_function" evaluates anything, giving
	 * the simple LP Stodola residual at X from the current params; any other name returns 0.0, and
	 * T does not enter the result.
	 */
	public static double f_dicho(double X, double T, String fonc) {
		double Z = 0.0;
		if(fonc.equals("calculateobjective_function"))
			{Z =  objective_function_LP(X, params);}
		return Z;
	}


	
	/**
	 * Thin IF97 wrappers taking pressure first; they add no conversion or range checks.
	 */
	public static double temperature(double P, double h){
		return iF97.temperaturePH(P, h);
	}
	
	public static double enthalpy(double P, double T){
		return iF97.specificEnthalpyPT(P, T);
	}
  
	public static double entropy(double P, double h){
		return iF97.specificEntropyPH(P, h);
	}
	
	/**
	 * Quality clamped to [0, 1], so values IF97 reports below 0 read as 0 and values above 1 read
	 * as 1.
	 */
	public static double quality(double P, double h){
		double temp;
		temp = iF97.vapourFractionPH(P, h);
		if (temp < 0.0) { return 0.0; }
		else if (temp > 1.0) { return 1.0; }
		else { return temp; }
	}
	
	/**
	 * The fluid name and x do not enter the result; it depends on p only.
	 */
	static double calcTsat(String corps, double p, double x) {
		double temp;
		temp=iF97.saturationTemperatureP(p);
		return temp;
	}
	
	/**
	 * The fluid name and T do not enter the result: enthalpy comes from pressure and quality, so a
	 * dTsat offset added to T leaves h at the saturated value.
	 */
	static double calcH_TPx(String corps, double T, double p, double x){
		return iF97.specificEnthalpyPX(p, x);
	}
	
	static double calcH_PS(String corps, double p, double s){
		return iF97.specificEnthalpyPS(p, s);
	}
	
	/**
	 * Takes (p, T) while calcS_TP takes (T, p); swapping them passes a temperature where a
	 * pressure is expected.
	 */
	static double calcH_TP(String corps, double p, double T){
		return iF97.specificEnthalpyPT(p, T);
	}
	
	static double calcS_PH(String corps, double p, double h){
		return iF97.specificEntropyPH(p, h);
	}
	
	static double calcV_PH(String corps, double p, double h){
		return iF97.specificVolumePH(p, h);
	}
	
	static double calcS_TP(String corps, double T, double p){
		return iF97.specificEntropyPT(p, T);
	}
	
	static double calcT_PH(String corps, double p, double h){
		return iF97.temperaturePH(p, h);
	}

	public static double volume(double P, double h){
		return iF97.specificVolumePH(P, h);
	}
  
	public static double t_sat(double P){
		return iF97.saturationTemperatureP(P);
	}
  
  
	/**
	 * Prepares everything fixed for one load fraction before the solver runs: copies exchanger
	 * geometry from settings, derives the load-scaled flow, HP inlet pressure, first condenser
	 * pressure and stage efficiencies, sets fixed pressures, qualities and subcooling offsets, and
	 * computes first estimates of saturated states and flow splits. It needs fraction and
	 * tColdSource set and setupFrame already run, and returns the shared params.
	 */
	public Params precalculate_params(){

		// Reheater Specifics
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

		// Condenser geometry is copied the same way; HeatTransferCalc reads these fields when
		// objective_function_Cond builds it.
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

		
		double fraction=params.fraction;

		
		params.m_dot_economizer=mainFlow*(1.0408*fraction-0.0479);
		
		
	    // Feed flow is linear in load: fraction 1 gives 0.993·2115 ≈ 2100.2 with the default
	    // mainFlow, and fraction 0.06 gives 0.00412·2115 ≈ 8.7; the line crosses zero near
	    // fraction 0.056, just under the 0.06 floor.
	    params.m_dot_economizer=mainFlow*(1.052*fraction-0.059);
		// Fixed pressure steps around the generator feed line; they set p_Q, p_E and p_F below.
		double deltaP_P_Q = 2.0;
		double deltaP_Q_A = 5.0;
		double deltaP_Q_F = 8.0;
	    // At fraction 0.5 the cubic is 0.02135 − 0.13 + 0.1086 + 1.1304 = 1.13035, so part load
	    // gives a higher p_A than the 0.9984·Pnom_HP of full load.
	    params.p_A=Pnom_HP*(0.1708*pow(fraction,3)-0.52*pow(fraction,2)+0.2172*fraction+1.1304);
	      
	    params.Stodo_HPturbine=Kh_StodoHP;
	    params.Stodo_HP2turbine=Kh_StodoHP2;
	    params.Stodo_IPturbine=Kh_StodoIP;
	    params.Stodo_LPturbine=Kh_StodoLP;
	    
	
		
	    // The condenser estimate below adds 0.0116 + 0.018·f + 0.0324·f² to this saturation
	    // pressure, i.e. 0.062 at full load; it is only the starting value the solver refines as
	    // x[5].
	    double pColdSource=iF97.saturationPressureT(tColdSource);
	    
	    // condenser pressure from the cold source saturation pressure and the load fraction
	    params.p_C=pColdSource+0.0116+0.018*fraction+0.0324*fraction*fraction;


	    
	
		params.eta_HPturbine=0.53*params.fraction + 0.2825;
		params.eta_HPturbine=etaPolytrHPturb*(0.53*params.fraction + 0.2825)/0.8125;
		params.eta_HPturbine=etaPolytrHPturb*(0.654*params.fraction + 0.355);
		// Stage efficiencies fall by 0.04 per unit of load below 1, e.g. the default 0.85 at
		// fraction 0.5 gives 0.83; the next three lines apply the same slope to the LP, IP and HP2
		// stages.
		params.eta_HPturbine = etaPolytrHPturb- (1 - params.fraction)*0.04;

		
		
		params.eta_LPturbine = etaPolytrLPturb- (1 - params.fraction)*0.04;
		params.eta_IPturbine = etaPolytrIPturb- (1 - params.fraction)*0.04;
		params.eta_HP2turbine = etaPolytrHP2turb- (1 - params.fraction)*0.04;

		// Fixed heater effectiveness values; the LP one sets T_L3 in
		// post_convergence_calculations.
		params.epsilon_HP_heater = 0.6597493844437723;
		params.epsilon_LP_heater = 0.94;
	
		// With steps 5, 2 and 8: p_Q = p_A + 5, p_E = p_A + 7, p_F = p_A − 3 and p_N = p_A + 2.5,
		// e.g. p_A = 70 gives 75, 77, 67 and 72.5.
		params.p_Q=params.p_A+deltaP_Q_A;
		params.p_E=params.p_Q+deltaP_P_Q ;
		params.p_F=params.p_Q-deltaP_Q_F ;
		params.p_N=(params.p_A+params.p_Q)/2.0;
		params.p_L=params.p_G*1.2;
		params.p_U=params.p_G*1.2;
		params.p_K = params.p_F;
		
		  

		

		// Provisional 0.917/0.083 split of generator flow; the part-load factor from getFlowFactor
		// replaces it further down.
		params.m_dot_generator = params.m_dot_economizer;
		params.m_dot_HPvalve = params.m_dot_generator*0.917;
		params.m_dot_reheatvalve = params.m_dot_generator*0.083;
		params.m_dot_reheat = params.m_dot_reheatvalve;
	
		params.x_A = 1.0;
		params.dTsat_A = 0.0;
		// A is saturated steam: dTsat_A is 0, so T_A is the saturation temperature at p_A.
		params.T_A = t_sat(params.p_A) + params.dTsat_A;
			
		// hypothesis h at F is next to h at A
		params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);
		// F keeps A's enthalpy at the lower p_F, so its temperature and quality come from p_F and
		// h_A alone.
		params.T_F = temperature(params.p_F, params.h_A);
		params.x_F = quality(params.p_F, params.h_A);
		params.h_F = params.h_A;
		params.m_dot_HPturbine = params.m_dot_HPvalve;		// flowHPvalve
		
	
		params.x_N = 0.0;
		params.dTsat_N = 0.0;
		params.T_N = t_sat(params.p_N) + params.dTsat_N;
		params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);
		
		
		// Starting value only; calculate_dependent_params recomputes it from the separator
		// balance.
		params.m_dot_liq_HP_turb = 21.79373083696*10;
		params.xl_B = 0.0;		// just for hypothesis
		params.xv_B = 1.0;
		// 18.01528 is the molar mass of water in g/mol; with 8.314 it gives the specific gas
		// constant of about 0.4615 used in every stage entropy-rise term.
		params.M_B = 18.01528;
		
		params.xl_G = 0.0;		// just for hypothesis
		params.xv_G = 1.0;
		// p_G = 15 here, with p_H = 9 and p_S = 1 set below, become the solver's starting guesses
		// for x[1] to x[3].
		params.p_G = 15.0;
		
		params.xl_F = 0.0;		// just for hypothesis
		params.xv_F = 1.0;

		params.M_S = 18.01528;
		params.xl_C = 0.0;		// just for hypothesis
		params.xv_C = 1.0;
	
		
		// Pump efficiencies used by the v·Δp/η pump enthalpy rises in
		// post_convergence_calculations.
		params.eta_extractionpump = 0.9;
		params.p_L = params.p_G*1.2;
		params.p_L2 = 11.0;

		// hypothesis	    
		params.xl_L2 = 0.0;		// just for hypothesis
		params.xv_L2 = 1.0;
		
		params.eta_feedwaterpump = 0.9;
		params.p_K2 = 11.0;
	    
			// hypothesis	     
		params.xl_K2 = 0.0; 				// just for hypothesis
		params.xv_K2 = 1.0;
		
		params.M_G = 18.01528;
		params.xl_H = 0.0;			// just for hypothesis
		params.xv_H = 1.0;

		params.p_H = 9.0;		
		params.M_I = 18.01528;
		params.xl_S = 0.0;			// just for hypothesis
		params.xv_S = 1.0;
		
		params.p_S = 1.0;


		params.eta_LP2pump = 0.8;
		params.p_U = 15.0;

		params.effSep_separator = 1.0;
		  
		params.x_N = 0.0;
		params.dTsat_N = 0.0;
		
		params.x_A = 1.0;
		params.dTsat_A = 0.0;
		params.x_K = 0.0;
		// K, R and T get offsets 0.1 below saturation, but calcH_TPx does not use temperature, so
		// their enthalpies below are saturated-liquid values and their temperatures are then taken
		// back from those enthalpies.
		params.dTsat_K = -0.1;
		
		params.p_J = 9.0;
		params.x_J = 0.0;
		params.dTsat_J = 0.0;
		// Placeholder condensate pressure; post_convergence_calculations sets p_D to the converged
		// p_C.
		params.p_D = 0.07;
		params.x_D = 0.0;
		params.dTsat_D = 0.0;
		params.p_I0 = 9.0;
		params.x_I0 = 1.0;
		params.dTsat_I0 = 0.0;
		params.x_R = 0.0;
		params.dTsat_R = -0.1;
		params.x_T = 0.0;
		params.dTsat_T = -0.1;

		// Starting guess; calculate_dependent_params replaces it with the IP flow share.
		params.m_dot_extraction2 = 100.0;
		params.p_L3 = params.p_L2;
		params.p_T = params.p_S;
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;
			     
		params.m_dot_LP2pump = params.m_dot_extraction2;

		// Stage entropy rise is (1 − η)·(R/M)·ln(p_in/p_out), written with the sign flipped inside
		// the log, e.g. η = 0.91 and a 15 → 9 expansion give 0.09·0.4615·0.5108 ≈ 0.0212.
		params.ds_H=-(1.0 - params.eta_HP2turbine) * 8.314 / params.M_G * log(params.p_H / params.p_G);

		params.ds_C=-(1.0 - params.eta_LPturbine) * 8.314 / params.M_S * log(params.p_C / params.p_S);
	  
		// Reheat share of generator flow, lowered at part load, e.g. a settings factor of 0.083 at
		// fraction 0.5 becomes 0.083 − 0.015 = 0.068.
		double factor = getFlowFactor(reheatFlowFactor);
		params.m_dot_reheatvalve = params.m_dot_generator * factor;
		params.m_dot_HPvalve = params.m_dot_generator * (1 - factor);

	    
		// The cold side of the reheater works at the HP2 exhaust pressure.
		params.p_I0 = params.p_H;
		params.p_J = params.p_H;
		
		params.T_N=calcTsat("water",  params.p_N, params.x_N)+ params.dTsat_N;
		params.T_A=calcTsat("water",  params.p_A, params.x_A)+ params.dTsat_A;

		params.T_J=calcTsat("water",  params.p_J, params.x_J)+ params.dTsat_J;

		params.T_D=calcTsat("water",  params.p_D, params.x_D)+ params.dTsat_D;
		params.T_I0=calcTsat("water",  params.p_I0, params.x_I0)+ params.dTsat_I0;
		  
		params.ds_S=-(1.0 - params.eta_IPturbine) * 8.314 / params.M_I * log(params.p_S / params.p_I);

		// calcul approché avec les données connues sans itération 
		params.m_dot_reheat = params.m_dot_reheatvalve;						
		params.m_dot_HPturbine = params.m_dot_HPvalve;	
		
		params.ds_C=-(1.0 - params.eta_LPturbine) * 8.314 / params.M_I * log(params.p_C / params.p_I);

		// Generator flow is reassembled from its two parts, so the split above keeps the total.
		params.m_dot_generator = params.m_dot_HPvalve+params.m_dot_reheatvalve;
		
		params.h_N=calcH_TPx("water",  params.T_N, params.p_N, params.x_N);
		params.h_A=calcH_TPx("water",  params.T_A, params.p_A, params.x_A);
		params.T_K=calcTsat("water",  params.p_K, params.x_K)+ params.dTsat_K;
		params.h_J=calcH_TPx("water",  params.T_J, params.p_J, params.x_J);
		params.h_D=calcH_TPx("water",  params.T_D, params.p_D, params.x_D);
		params.h_I0=calcH_TPx("water",  params.T_I0, params.p_I0, params.x_I0);

		params.T_R=calcTsat("water",  params.p_R, params.x_R)+ params.dTsat_R;
		params.T_T=calcTsat("water",  params. p_T, params.x_T)+ params.dTsat_T;
		 
		// First estimate of generator heat; post_convergence_calculations recomputes it with the
		// final flow.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		params.s_D=calcS_PH("water",  params.p_D, params.h_D);

		params.m_dot_reheatVane = params.m_dot_reheat;
		
		// This first split uses the settings factor unchanged; calculate_dependent_params resplits
		// with the part-load reduction of getFlowFactor1.
		params.m_dot_extraction=params.m_dot_HPturbine*extraction1FlowFactor;
		params.m_dot_HP2turbine=params.m_dot_HPturbine*(1-extraction1FlowFactor);

		params.h_K=calcH_TPx("water",  params.T_K, params.p_K, params.x_K);
		params.h_R=calcH_TPx("water",  params.T_R, params.p_R, params.x_R);
		params.h_T=calcH_TPx("water",  params.T_T, params.p_T, params.x_T);
		params.hs_L=calcH_PS("water",  params.p_L, params.s_D);
		
		params.m_dot_HPturbine = params.m_dot_extraction+params.m_dot_HP2turbine;
		
		params.T_K=calcT_PH("water",  params.p_K, params.h_K);
		params.T_R=calcT_PH("water",  params.p_R, params.h_R);
		params.T_T=calcT_PH("water",  params. p_T, params.h_T);

		params.hs_U=calcH_PS("water",  params.p_U, params.s_U);
		
		if(debug) {System.out.println("params.T_A"+"\t"+params.T_A);}
		if(debug) {System.out.println("params.h_A"+"\t"+params.h_A);}
		if(debug) {System.out.println("params.T_B"+"\t"+params.T_B);}
		if(debug) {System.out.println("params.x_B"+"\t"+params.x_B);}
		
		if(debug) {System.out.println("params.p_C"+"\t"+params.p_C);}
		if(debug) {System.out.println("params.T_N"+"\t"+params.T_N);}
		if(debug) {System.out.println("params.h_N"+"\t"+params.h_N);}
		if(debug) {System.out.println("params.UA_Reheater"+"\t"+params.UA_Reheater);}

	
		return params;
	}

	

	public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S){
		params.p_B = p_B;
		params.p_G = p_G;
		params.p_H = p_H;

		params.p_S = p_S;
		// Throttling from A to B keeps enthalpy, so only T_B and x_B change with the trial p_B.
		params.h_B = params.h_A;
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);
		

		System.out.println("params.p_B"+"\t"+params.p_B);
		   
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;
	
		params.ds_G=-(1.0 - params.eta_HPturbine)*8.314/params.M_B * log(params.p_G / params.p_B);

		params.s_B = entropy( params.p_B, params.h_B );
		params.M_B = 18.01528;
		// HP entropy rise, e.g. η = 0.85, p_B = 68.49 and p_G = 15 give 0.15·0.4615·ln(4.566) ≈
		// 0.105.
		params.ds_G = -(1.0 - params.eta_HPturbine)*8.314/params.M_B * log(params.p_G / params.p_B);
		params.s_G = params.s_B + params.ds_G;
		
		  // HP turbine:calcul permanent
		  
		params.T_G=iF97.temperaturePS(params.p_G, params.s_G);
		params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
		params.x_G = quality(params.p_G, params.h_G);
		
		// Total HP flow is rebuilt from the previous split before resplitting, so repeated calls
		// keep the total unchanged.
		params.m_dot_HPturbine = params.m_dot_extraction+params.m_dot_HP2turbine;
		// Part-load reduction of 0.06 per unit of load below 1, e.g. a factor of 0.1 at fraction
		// 0.5 becomes 0.07.
		double factor = getFlowFactor1(extraction1FlowFactor);
		params.m_dot_extraction=params.m_dot_HPturbine*factor;
		params.m_dot_HP2turbine=params.m_dot_HPturbine*(1-factor);

		params.s_G = calcS_PH("water",  params.p_G, params.h_G);
		
		params.s_G = entropy(params.p_G, params.h_G);
		
		// HP2 entropy rise with the same model, from p_G down to p_H.
		params.ds_H = -(1.0 - params.eta_HP2turbine)*8.314 / params.M_G * log(params.p_H / params.p_G);

		params.s_H = params.s_G + params.ds_H;
		params.M_G = 18.01528;
		
		params.xl_H = 0.0;
		// calcul permanent
		params.Tl_H = params.T_H - 0.01;
 
		params.Tl_H = t_sat(params.p_H) - 0.01;
		
	
		
		params.xv_H = 1.0;
		params.Tv_H = params.T_H + 0.01;
		params.Tv_H = params.Tl_H + 0.02;
		params.Tl_H = calcTsat("water",  params.p_H, params.xl_H )+ params.dTsat_K;

		System.out.println("params.Tl_H"+"\t"+params.Tl_H);
		System.out.println("params.p_H"+"\t"+params.p_H);
		params.sl_H = calcS_TP("water",  params.Tl_H, params.p_H);
		params.sv_H = calcS_TP("water",  params.Tv_H, params.p_H);
		params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
		System.out.println("params.Tl_H"+"\t"+params.Tl_H);
		System.out.println("params.x_H"+"\t"+params.x_H);
		// p_H rather than p_G
		params.T_H=iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
		System.out.println("params.x_H"+"\t"+params.x_H);
		params.x_H = quality(params.p_H, params.h_H);
		params.T_H=calcTsat("water",  params.p_H, params.x_H);
		params.h_H=calcH_TPx("water",  params.T_H, params.p_H, params.x_H);
		
		
		// T_H and h_H are set from pressure and entropy, and x_H from them clamped to [0, 1];
		// these are the values the separator and the objective functions use.
		params.T_H=iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
		
		
		
		params.x_H = quality(params.p_H, params.h_H);
		
		// Negative, since h_H is below h_G for an expansion.
		params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);		
		if(debug) {System.out.println("s_B"+"\t"+params.s_B);}
		if(debug) {System.out.println("s_G"+"\t"+params.s_G);}
		if(debug) {System.out.println("ds_G"+"\t"+params.ds_G);}
		if(debug) {System.out.println("params.T_G"+"\t"+params.T_G);}
		if(debug) {System.out.println("params.h_G"+"\t"+params.h_G);}
		if(debug) {System.out.println("params.p_B"+"\t"+params.p_B);}
		if(debug) {System.out.println("params.p_G"+"\t"+params.p_G);}
		if(debug) {System.out.println("params.x_G"+"\t"+params.x_G);}
		




		   //calcul permanent
		  
		  
		params.effSep_separator = effSeparator;
		     
		// The separator sends effSep·(1 − x_H) of the HP2 flow to the drain and the rest to the
		// reheater, e.g. 500 at x_H = 0.88 with efficiency 1 gives 60 liquid and 440 steam; the
		// two always add up to the HP2 flow.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine*params.effSep_separator*(1.0-params.x_H);	
		params.m_dot_steamreheat = params.m_dot_HP2turbine*(1.0-params.effSep_separator*(1.0-params.x_H));
		
		System.out.println("params.x_H"+"\t"+params.x_H);
		System.out.println("params.effSep_separator"+"\t"+params.effSep_separator);
		
		System.out.println("params.m_dot_liq_HP_turb"+"\t"+params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat"+"\t"+params.m_dot_steamreheat);
		
		
		// I0 is saturated steam at the HP2 exhaust pressure, the cold-side inlet of the reheater.
		params.p_I0 = params.p_H;
		params.x_I0 = 1.0;
		params.dTsat_I0 = 0.0;
		params.T_I0 = t_sat(params.p_I0) + params.dTsat_I0;
		
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
		
		params.p_I = params.p_I0;		
		
		if(debug) {System.out.println("params.p_I"+"\t"+params.p_I);}
		if(debug) {System.out.println("params.h_I0"+"\t"+params.h_I0);}
		if(debug) {System.out.println("params.T_I0"+"\t"+params.T_I0);}

		params.T_I = 255.0;									// initial guess, refined in the loop below
		
		params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);

		if(debug) {System.out.println("params.h_I"+"\t"+params.h_I);}
		if(debug) {System.out.println("params.T_I"+"\t"+params.T_I);}

		for (int i=0; i<10; i++){
			// Capacity rate as the secant Δh/ΔT times flow; the first round uses the 255 starting
			// guess for T_I, and T_I equal to T_I0 would divide by zero.
			params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat ;
			
			// Hot-side capacity rate over the F → K span; the extra −0.1 keeps the denominator
			// non-zero when T_K equals T_F.
			params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1) ;
		
			if(debug) {System.out.println("params.h_K"+"\t"+params.h_K);}
			if(debug) {System.out.println("params.T_K"+"\t"+params.T_K);}
			double mCpMin;
			mCpMin = params.mCp_steamreheat;
			// R is the smaller capacity rate over the larger and mCpMin holds the smaller, so for
			// positive rates R lies in (0, 1].
			params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
				
			if (params.mCp_steamreheat > params.mCp_reheat) {
				mCpMin = params.mCp_reheat;
				params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat; 
			}
			htc= new HeatTransferCalc(reheatHx);
		    double h_h=htc.calculateU_h(params.p_F,params.h_F,params.m_dot_reheat);
		    double h_c=htc.calculateU_c(params.p_I,params.h_I,params.m_dot_steamreheat);
	    	// Film coefficients combine in series, 1/U = 1/h_h + 1/h_c, e.g. 5000 and 2000 give
	    	// 1428.6.
	    	double U=1.0/(1/h_h+1/h_c);
		    params.U_Reheater=U;
		    params.A_Reheater=A_Reheater;
			// Divided by 1000 to match the kW/K label used for UA in the exports.
			params.UA_Reheater = A_Reheater*U/1000.0;

			// NTU uses the smaller capacity rate, the same choice made for R.
			params.NTU_Reheater = params.UA_Reheater/ params.mCp_steamreheat;
			if (params.mCp_steamreheat > params.mCp_reheat) {
				params.NTU_Reheater = params.UA_Reheater/ params.mCp_reheat;
			}

			if(debug) {System.out.println("NTU_Reheater"+"\t"+params.NTU_Reheater);}
			if(debug) {System.out.println("R_Reheater"+"\t"+params.R_Reheater);}
		    		// Counterflow effectiveness ε = (1 − e^(−N(1−R)))/(1 − R·e^(−N(1−R))), e.g. N
		    		// = 2 and R = 0.5 give 0.6321/0.8161 ≈ 0.775; at R = 1 the expression is 0/0
		    		// and gives NaN.
		    		params.epsilon_Reheater = (1.0 - exp(-params.NTU_Reheater * (1.0 - params.R_Reheater))) / (1.0 - params.R_Reheater * exp(-params.NTU_Reheater * (1.0 - params.R_Reheater)));
			// reheating at same pressure as high-pressure turbine output; we consider this loss as negligible so:
			System.out.println("NTU_Reheater"+"\t"+params.NTU_Reheater);
			System.out.println("R_Reheater"+"\t"+params.R_Reheater);
			System.out.println("UA_Reheater"+"\t"+params.UA_Reheater);

			// When the hot side has the smaller capacity, the heat flow is ε·Cmin·(T_F − T_I0),
			// and each outlet temperature moves by that heat over its own capacity rate.
			if (params.mCp_steamreheat > params.mCp_reheat) {
				double DeltaTmax = params.epsilon_Reheater*(params.T_F - params.T_I0);
				double phi = DeltaTmax*mCpMin;
				params.T_K=params.T_F-phi /params. mCp_reheat;
				System.out.println("T_K"+"\t"+params.T_K);
				System.out.println("DeltaTmax"+"\t"+DeltaTmax);
				System.out.println("phi"+"\t"+phi);
				params.T_I=params.T_I0+phi /params. mCp_steamreheat;
				params.h_I = enthalpy(params.p_I, params.T_I);
				params.h_K = enthalpy(params.p_K, params.T_K);
				if(debug) {System.out.println("epsilon_Reheater"+"\t"+params.epsilon_Reheater);}
				
				System.out.println("T_I"+"\t"+params.T_I);
				System.out.println("T_I0"+"\t"+params.T_I0);
				System.out.println("T_F"+"\t"+params.T_F);
			}
			else{
				params.T_K=params.T_F-params.epsilon_Reheater*(params.T_F-params.T_I0);
				params.h_K= enthalpy(params.p_K, params.T_K);
				// Heat lost by the hot stream equals heat gained by the steam, e.g. 100 dropping
				// 200 in enthalpy into 400 of steam raises h_I by 50 over h_I0.
				params.h_I=(1/params.m_dot_steamreheat)*params.m_dot_reheat*(params.h_F-params.h_K)+params.h_I0;
				params.T_I= temperature(params.p_I, params.h_I);
				System.out.println("T_K"+"\t"+params.T_K);
				System.out.println("T_I"+"\t"+params.T_I);
				System.out.println("T_I"+"\t"+params.T_I);
			}
			
			
			
			// Negative because K leaves the hot side with lower enthalpy than F; the steam-side
			// gain follows with the opposite sign.
			params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);					
		  
			// heat output from steamreheat circuit
			params.Q_dot_steamreheat = params.m_dot_steamreheat*(params.h_I - params.h_I0);
		}
		// IP turbine:calcul permanent
		params.m_dot_IPturbine=params.m_dot_steamreheat;
		
		params.s_I=calcS_PH("water",  params.p_I, params.h_I);

		// IP entropy rise from p_I down to the trial p_S.
		params.ds_S=-(1.0 - params.eta_IPturbine) * 8.314 / params.M_I * log(params.p_S / params.p_I);

		params.s_S = params.s_I + params.ds_S;
		params.M_I = 18.01528;
		params.xl_S = 0.0;			// just for hypothesis
		params.Tl_S = t_sat(params.p_S) - 0.01;
		params.xv_S = 1.0;
			params.Tv_S = params.Tl_S + 0.02;			
 
		params.sl_S = calcS_TP("water",  params.Tl_S, params.p_S);
		params.sv_S = calcS_TP("water",  params.Tv_S, params.p_S);
		// Lever-rule quality from the entropies just below and just above saturation at p_S.
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);
		params.T_S = params.Tl_S;
		params.sl_S = iF97.specificEntropyPT(params.p_S, params.Tl_S);
		params.sv_S = iF97.specificEntropyPT(params.p_S, params.Tv_S);
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
		// Below 1 the point is wet, so T is the saturation temperature and h comes from quality;
		// otherwise quality is capped at 1 and h and T come from pressure and entropy as
		// superheated steam.
		if (params.x_S < 1.0) {				
			params.T_S =t_sat(params.p_S);
			params.h_S = iF97.specificEnthalpyPX(params.p_S, params.x_S);
		}
			else {
				params.x_S = 1.0;	
				params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
				params.T_S=temperature( params.p_S, params.h_S );
			}
		 
		// Negative for expansion, like the other turbine works.
		params.W_dot_IPturbine = params.m_dot_IPturbine*(params.h_S - params.h_I);

		// Second extraction share of the IP flow, e.g. 0.06 at fraction 0.8 becomes 0.054; the
		// rest feeds the LP stage.
		factor = getFlowFactor(extraction2FlowFactor);
		params.m_dot_extraction2=params.m_dot_IPturbine*factor ;
		params.m_dot_LPturbine=params.m_dot_IPturbine*(1.0-factor);
		
		// Entropy is recomputed from the stored enthalpy so the LP expansion starts from the state
		// actually kept for S.
		params.s_S = entropy(params.p_S, params.h_S);

		params.M_S = 18.01528;
		params.T_C = t_sat(params.p_C);
	
		// LP entropy rise from p_S to the condenser pressure now in params, which
		// objective_function_Cond updates on each pass.
		params.ds_C = -(1.0 - params.eta_LPturbine)*8.314/params.M_S * log(params.p_C / params.p_S);

		params.s_C = params.s_S + params.ds_C;
		params.xl_C = 0.0;
		params.Tl_C = params.T_C - 0.01; 
		
		params.xv_C = 1.0;
		params.Tv_C = params.T_C + 0.01;
		params.sl_C = iF97.specificEntropyPT(params.p_C, params.Tl_C);
		
		params.sv_C = iF97.specificEntropyPT(params.p_C, params.Tv_C);
	
		params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);

		System.out.println("params.sl_C"+"\t"+params.sl_C);
		System.out.println("params.sv_C"+"\t"+params.sv_C);
		System.out.println("params.s_C"+"\t"+params.s_C);
		// Same wet-or-superheated choice as at S; it decides the exhaust enthalpy that the
		// condenser and LP residuals use.
		if (params.x_C < 1.0) {										// wet steam
			params.T_C =t_sat(params.p_C);
				params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);
			}
		else {												// superheated steam
			params.x_C = 1.0;		
			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			params.T_C=temperature( params.p_C, params.h_C );
		}
		
		params.x_K = 0.0;
		params.dTsat_K = -0.1;
		
		params.m_dot_reheatVane = params.m_dot_reheat;
		
		
		// K2 is the reheater drain throttled to p_G with its enthalpy kept.
		params.p_K2 = params.p_G;
		params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		// hypothesis
		params.p_J = params.p_G;
		params.x_J = 0.0;	
		params.dTsat_J = 0.0;
		// J is saturated liquid at p_G; its enthalpy carries the separator drain into the
		// feedwater mix.
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);
			
		if(debug) {System.out.println("params.T_K"+"\t"+params.T_K);}
		if(debug) {System.out.println("params.h_C"+"\t"+params.h_C);}
		if(debug) {System.out.println("params.T_K2"+"\t"+params.T_K2);}
		if(debug) {System.out.println("params.h_K2"+"\t"+params.h_K2);}
		if(debug) {System.out.println("params.h_J"+"\t"+params.h_J);}
		if(debug) {System.out.println("params.T_J"+"\t"+params.T_J);}
		if(debug) {System.out.println("params.h_N"+"\t"+params.h_N);}
		
	}
		
	
	
	/**
	 * Completes the cycle after the solver: condensate pump from D, LP heater, drain pump, open
	 * feedwater mixing to P, feedwater pump to E and HP heater to Q, then the turbine works,
	 * generator and economizer heat, and overall efficiency. It reads the pressures and flows the
	 * last fcn call left in params.
	 */
	public static void post_convergence_calculations(Params params){ 	
		
		params.p_L = params.p_G * 1.2;
		params.p_U = params.p_G;
		
		// Condensate leaves at the converged condenser pressure as saturated liquid; dTsat_D
		// lowers only T_D, not h_D.
		params.p_D = params.p_C;
		double x_D = 0.0;
		params.dTsat_D = -0.1;
		params.T_D = t_sat(params.p_D) + params.dTsat_D;
		params.h_D =iF97.specificEnthalpyPX(params.p_D, x_D);
																												
		// Condenser and condensate pump carry the whole LP turbine flow.
		params.m_dot_condenser = params.m_dot_LPturbine;
		params.m_dot_extractionpump = params.m_dot_condenser;
	
		

		params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);		
		// Isentropic outlet enthalpy at p_L, used only to get the liquid specific volume.
		params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);
		 
			params.eta_extractionpump = 0.9;
			params.v_L = volume(params.p_L, params.hs_L);
			
		 
				// Pump rise h_L = h_D + v·(p_L − p_D)/η·100, e.g. v = 0.001, Δp = 17.93 and η =
				// 0.9 add ≈ 1.99.
				params.h_L = params.h_D + (params.v_L*(params.p_L - params.p_D) / params.eta_extractionpump)*100.0;
	
		params.T_L = temperature(params.p_L, params.h_L);
		 
		 // Positive because the pump raises enthalpy; it enters useful_Energy against the negative
		 // turbine terms.
		 params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);
		
		  
		params.m_dot_LPtankvane = params.m_dot_extractionpump;
		 
		// The condensate reaches the open heater pressure p_G with its enthalpy kept.
		params.p_L2 =params.p_G;
		params.T_L2 = temperature(params.p_L2, params.h_L);
		params.x_L2 = quality(params.p_L2, params.h_L);
		params.h_L2 = params.h_L;
		 
		params.m_dot_LPheater = params.m_dot_LPtankvane;
		 
		params.mCp_LPheater = (params.h_L3 - params.h_L2) / (params.T_L3 - params.T_L2) * params.m_dot_LPheater;

		 
		params.mCp_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S) / (params.T_T - params.T_S);
		   
		 
		params.UA_LP_heater = params.NTU_LP_heater * params.mCp_LPheater;

		params.R_LP_heater = params.mCp_LPheater / params.mCp_extraction2;

		params.T_L3 = params.T_L2 + params.epsilon_LP_heater*(params.T_S - params.T_L2);
		params.p_T = params.p_S;
		// The drain leaves 0.1 below saturation, a liquid state, so its enthalpy can be taken from
		// pressure and temperature.
		params.T_T = t_sat(params.p_T) - 0.1;
		params.h_T=iF97.specificEnthalpyPT(params.p_T,  params.T_T);

		// Negative: the extraction steam gives up heat going from S to T.
		params.Q_dot_extraction2 = params.m_dot_extraction2*(params.h_T - params.h_S);
		
		
		params.Q_dot_LPheater = -params.Q_dot_extraction2;
		  
		// All heat from the extraction steam goes to the condensate, e.g. 50 losing 2200 into a
		// flow of 1000 raises h_L3 by 110 over h_L2.
		params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
		 params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
		System.out.println("params.T_T"+"\t"+params.T_T);
		 
		
		params.m_dot_LP2pump = params.m_dot_extraction2;

		
		   params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
	   params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
	   params.v_U = volume(params.p_U,  params.hs_U);
	   // The drain pump raises the LP heater drain from p_T to p_U with the same v·Δp/η form.
	   params.h_U = params.h_T+(params.v_U*(params.p_U - params.p_T)/params.eta_LP2pump)*100.0; 

	  params.T_U=temperature(params.p_U, params.h_U);
	 params.W_dot_LP2pump = params.m_dot_LP2pump*(params.h_U-params.h_T);
		
					   
						 
						 // Every stream entering the open feedwater heater: separator drain,
						 // reheater drain, HP extraction, pumped LP heater drain and heated
						 // condensate.
						 params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;

						 System.out.println("params.m_dot_LPtankvane"+"\t"+params.m_dot_LPtankvane);
						 
						 System.out.println("params.m_dot_liq_HP_turb"+"\t"+params.m_dot_liq_HP_turb);
						 System.out.println("params.m_dot_reheatVane"+"\t"+params.m_dot_reheatVane);
						 System.out.println("params.m_dot_extraction"+"\t"+params.m_dot_extraction);
						 System.out.println("params.m_dot_LP2pump"+"\t"+params.m_dot_LP2pump);
						 System.out.println("params.m_dot_LPheater"+"\t"+params.m_dot_LPheater);

						 System.out.println("params.m_dot_feedwaterpump"+"\t"+params.m_dot_feedwaterpump);
						 
						 // open feedwater heaters
						 params.p_P =params.p_G;
						 params.T_R = t_sat(params.p_R) - 0.1;
						 params.h_R=iF97.specificEnthalpyPT(params.p_R,  params.T_R);
						
						 
						 // Adiabatic mixing: h_P is the flow-weighted mean of the five inlet
						 // enthalpies, with the same flows summed into m_dot_feedwaterpump, so a
						 // zero total divides by zero.
						 params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J + params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U + params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
						 
						 params.s_P=iF97.specificEntropyPH(params.p_P, params.h_P);
						 
						 params.hs_E=iF97.specificEnthalpyPS(params.p_E, params.s_P);
								params.eta_feedwaterpump=0.9;
					
						 params.v_E = volume(params.p_E, params.hs_E);
						 
						  // Feedwater pump from p_P = p_G up to p_E = p_A + 7 with the same pump
						  // formula.
						  params.h_E=params.h_P+(params.v_E*(params.p_E - params.p_P)/params.eta_feedwaterpump)*100.0;
						
							System.out.println("params.p_P"+"\t"+params.p_P);
								  System.out.println("params.p_E"+"\t"+params.p_E);
								   System.out.println("params.etaT_feedwaterpump"+"\t"+params.eta_feedwaterpump);
								   System.out.println("params.h_P"+"\t"+params.h_P);
								   System.out.println("params.hs_E"+"\t"+params.hs_E);
						  		    params.T_E=iF97.temperaturePH(params.p_E, params.h_E);

						   params.m_dot_HP_heater =params.m_dot_feedwaterpump;  
						    System.out.println("params.h_E après calcul pompe"+"\t"+params.h_E);
   						   for (int i=0; i<10; i++){
   						    	params.T_R = t_sat(params.p_R) - 0.1;
   						    	params.h_R=iF97.specificEnthalpyPT(params.p_R,  params.T_R);
   						    	// HP heater: extraction steam cools from G to R, 0.1 below
   						    	// saturation at p_R, and the heat it gives up raises the feedwater
   						    	// from E to Q.
   						    	params.Q_dot_extraction = params.m_dot_extraction*(params.h_R - params.h_G);
   						    	params.Q_dot_HP_heater = -params.Q_dot_extraction;
   					       	params.h_Q = params.h_E + params.Q_dot_HP_heater/params.m_dot_HP_heater;
   					       	params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);

   						   }
			  
			  
			  
				// Recomputed with the final generator flow and the A and N enthalpies.
				params.Q_dot_generator = params.m_dot_generator*(params.h_A - params.h_N);
				params.W_dot_HPturbine = params.m_dot_HPturbine*(params.h_G - params.h_B);

				params.W_dot_LPturbine = params.m_dot_LPturbine*(params.h_C - params.h_S);

				// Negative: the LP exhaust flow leaves the condenser as liquid at D.
				params.Q_dot_condenser = (params.m_dot_condenser*(params.h_D - params.h_C) );
				
				
				params.W_dot_feedwaterpump = params.m_dot_feedwaterpump*(params.h_E - params.h_P);
				// Economizer heat takes the load-scaled economizer flow from Q up to N.
				params.Q_dot_economizer = params.m_dot_economizer*(params.h_N - params.h_Q);
				
				// useful power
				params.useful_Energy=params.W_dot_HPturbine+params.W_dot_HP2turbine+params.W_dot_IPturbine+params.W_dot_LPturbine+params.W_dot_extractionpump+params.W_dot_feedwaterpump;
				// Purchased heat is the sum of economizer and generator duties, both positive heat
				// inputs.
				params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
				// useful_Energy adds the negative turbine works and the positive extraction and
				// feedwater pump works, so the absolute ratio is the efficiency, e.g. −950000 over
				// 2900000 gives 0.3276.
				params.eta_global =abs(params.useful_Energy/params.purchased_Energy);
				
	}


	/**
	 * Bisection on [valMin, valMax] for f_dicho(t) = value. Each step evaluates the midpoint and
	 * replaces one end, stopping once the midpoint's residual magnitude is at most epsilon (1e-5
	 * when epsilon is 0). It returns the last midpoint, or 0.0 if 100 or more midpoints were
	 * needed.
	 */
	public static double dicho_T(double value, double param, String function, double valMin, double valMax, double epsilon) {
		double epsi = 0.00001;

		// Premier point
		double t21 = valMin;
		double f21;
		f21 = f_dicho(t21, param, function);
		// Deuxieme point
		double t22 = valMax;
		double f22;
		f22 = f_dicho(t22, param, function);

		// Resolution
		if(epsilon!=0.0){epsi = epsilon;}

		double psi1 = f21 - value;
		double psi2 = f22 - value;
		// The starting error is the mean of the two end residual magnitudes; if it is already
		// within tolerance the loop is skipped and the interval midpoint is returned.
		double psi = (abs(psi1) + abs(psi2)) / 2;

		// Instanciation
		double t23 = (t21 + t22) / 2;
		int compt = 0;

		while (psi > epsi) {
			if(compt>100) break;
			compt = compt+1;
			t23 = (t21 + t22) / 2;
			double f23;
			f23 = f_dicho(t23, param, function);
			double psi3 = f23 - value;
			// A sign change between the lower end and the midpoint moves the upper end in;
			// otherwise the lower end moves up, so when both ends share a sign the search drifts
			// toward valMax.
			if (psi1 * psi3 < 0) {
				t22 = t23;
				psi2 = psi3;
			} else {
				t21 = t23;
				psi1 = psi3;
			}
			psi = abs(psi3);
		}

		// An exhausted search also returns 0.0, so a caller gets 0.0 both for a root at 0 and for
		// no answer.
		if(compt<100)
	        return t23;
		else
			return 0.0;
	}
	
	/**
	 * Simple Stodola form K − m·√(T + 273.15)/p at the stage inlet, e.g. m = 500, T = 200 and p =
	 * 15 give 500·21.75/15 ≈ 725.
	 */
	public static double objective_function_HP2(double p_G, Params params){
		double T_G = params.T_G;
		double m_dot_turbine = params.m_dot_HP2turbine;

		double Stodo_turbine = params.Stodo_HP2turbine;
		double sto = m_dot_turbine*sqrt(T_G+273.15)/p_G;
		return Stodo_turbine-sto;
	}
	
	/**
	 * Same simple form for the IP stage, using T_H and the IP flow.
	 */
	public static double objective_function_IP(double p_H, Params params){
		double T_H = params.T_H;
		double m_dot_turbine = params.m_dot_IPturbine;

		double Stodo_turbine = params.Stodo_IPturbine;
		double sto = m_dot_turbine*sqrt(T_H+273.15)/p_H;
		return Stodo_turbine-sto;
	}
	
	/**
	 * Same simple form for the LP stage; f_dicho evaluates this one.
	 */
	public static double objective_function_LP(double p_S, Params params){
		double T_S = params.T_S;
		double m_dot_turbine = params.m_dot_LPturbine;

		double Stodo_turbine = params.Stodo_LPturbine;
		double sto = m_dot_turbine*sqrt(T_S+273.15)/p_S;
		return Stodo_turbine-sto;
	}
	
	/**
	 * HP2 Stodola residual with exit pressure as the free variable: the exponent comes from the
	 * stage's own states, k = ln(p_in/p_out) − ln(v_in/v_out) and λ = −(1 + k)/k. The flow term is
	 * m·√(C·v_in/p_in)/√(1 − (p_in/p_out)^λ), with C the fixed constant in the code, and the
	 * result is K minus that term.
	 */
	public static double objective_function_HP2_1(double p_G, Params params){
		// the 2 change so objective functions are with exit pressure as independent variable
        double h_G=params.h_G;

        double v_in=volume(p_G, h_G);
		double m_dot_turbine = params.m_dot_HP2turbine;

		double Stodo_turbine = params.Stodo_HP2turbine;

		double h_H=params.h_H;					
		double v_out=volume(params.p_H, h_H);
		
		  // Stodola with polytropic efficiency
		  double x=p_G / params.p_H;
		  // e.g. p_in/p_out = 2 with v_in/v_out = 0.6 gives k ≈ 1.204, λ ≈ −1.831 and √(1 − 2^λ) ≈
		  // √0.719 ≈ 0.848.
		  double k=log(x)-log((v_in/v_out)) ;
		  double lambda=-(1+k)/k;
		  double boxp=pow(x,lambda);
		  // Zero means the stage passes exactly the flow assigned to it; a ratio at or below 1
		  // makes 1 − x^λ zero or negative, and the result infinite or NaN.
		  double sto = m_dot_turbine*sqrt(216.74284339668029 * v_in/p_G)/pow((1-boxp),0.5);

		  return Stodo_turbine-sto;
	}
	
	/**
	 * Same relation for the HP stage from B to G; the inlet enthalpy is h_A because throttling to
	 * B keeps it.
	 */
	public static double objective_function_HP(double p_B, Params params){
		double h_B=params.h_A;		

        double v_in=volume(p_B, h_B);
		double m_dot_turbine = params.m_dot_HPturbine;
		double Stodo_turbine = params.Stodo_HPturbine;
		
	    double h_G=params.h_G;	
		double v_out=volume(params.p_G,  h_G);
		
		  // Expansion ratio from the trial p_B to the current p_G.
		  double x=p_B / params.p_G;

		  
		  // Stodola with polytropic efficiency
		  double k=log(x)-log((v_in/v_out)) ;
			
		  double lambda=-(1+k)/k;
		  double boxp=pow(x,lambda);
  		  double sto = m_dot_turbine*sqrt(216.74284339668029 * v_in/p_B)/pow((1-boxp),0.5);

		System.out.println("objective_function_HP sto "+sto);

		  return Stodo_turbine-sto;
	}

	/**
	 * Same relation for the IP stage from H to S, using the IP flow.
	 */
	public static double objective_function_IP_1(double p_H, Params params){
        // the 2 change so objective functions are with exit pressure as independent variable
        double h_H=params.h_H;
        double v_in=volume(p_H, h_H);
		double m_dot_turbine = params.m_dot_IPturbine;		// débit

		double Stodo_turbine = params.Stodo_IPturbine;
		
		double h_S=params.h_S;					
		double v_out=volume(params.p_S, h_S);
		
		  // Stodola with polytropic efficiency
		  double x=p_H / params.p_S;
		  double k=log(x)-log((v_in/v_out)) ;
		  double lambda=-(1+k)/k;
		  double boxp=pow(x,lambda);
		  double sto = m_dot_turbine*sqrt(216.74284339668029 * v_in/p_H)/pow((1-boxp),0.5);

		  return Stodo_turbine-sto;
	}
	
	/**
	 * Same relation for the LP stage from S to the condenser pressure in params, using the LP
	 * flow.
	 */
	public static double objective_function_LP_1(double p_S, Params params){
        // the 2 change so objective functions are with exit pressure as independent variable
        double h_S=params.h_S;					
        double v_in=volume(p_S, h_S);
		double m_dot_turbine = params.m_dot_LPturbine;		// débit
		double Stodo_turbine = params.Stodo_LPturbine;

		double h_C=params.h_C;					
		double v_out=volume(params.p_C, h_C);
		
		  // Stodola with polytropic efficiency
		  double x=p_S / params.p_C;
		  double k=log(x)-log((v_in/v_out)) ;
		  double lambda=-(1+k)/k;
		  double boxp=pow(x,lambda);
		  double sto = m_dot_turbine*sqrt(216.74284339668029 * v_in/p_S)/pow((1-boxp),0.5);

		  return Stodo_turbine-sto;
	}
	
	/**
	 * Condenser residual: for the trial p_C it works out the area needed to condense the LP
	 * exhaust into a cold stream of fixed flow at the cold-source temperature, and returns
	 * (A_needed − A_Condenser)/A_Condenser. It also stores p_C in params, which the next
	 * calculate_dependent_params uses.
	 */
	public static double objective_function_Cond(double p_C, Params params){
		double phi,Tsat, A;
		params.p_C=p_C;
		// Fixed cold-stream flow and inlet pressure; only its inlet temperature comes from the
		// user.
		params.m_dot_refrig=60000.0;
		
		params.p_Refr_in=3.0;
		params.T_Refr_in=tColdSource ;
		params.h_Refr_in=enthalpy(params.p_Refr_in, params.T_Refr_in);
		// Cold-stream heat capacity at its inlet state sets its capacity rate.
		double Cp_Refr_in=iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);
		
		
		params.mCp_refrig = params.m_dot_refrig*Cp_Refr_in;

		Tsat = t_sat(params.p_C);
		double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
		System.out.println("hl\t"+hl+" params.h_C\t"+params.h_C+" sea_inCp\t"+Cp_Refr_in);
	  
		// Steam-side capacity is the condensing enthalpy drop over a nominal 0.5-degree span times
		// flow, e.g. 2200 at 800 gives 3.52e6, against 60000·4.19 ≈ 2.51e5 for the cold side.
		params.mCp_steam = (params.h_C - hl)/0.5*params.m_dot_LPturbine;
		double mCpMin = params.mCp_refrig;
		// R is the smaller capacity rate over the larger, and mCpMin is the smaller one.
		params.R_condenser = params.mCp_refrig/params.mCp_steam;
		if (params.mCp_refrig > params.mCp_steam) {
			mCpMin = params.mCp_steam;
			params.R_condenser = params.mCp_steam/params.mCp_refrig; 
		}
	   	
		// Hot side at the exhaust state C with the LP flow, cold side at the cold-stream inlet
		// with its fixed flow.
		htc2= new HeatTransferCalc(condHx);
	    double h_h=htc2.calculateU_h(params.p_C,params.h_C,params.m_dot_LPturbine);
	    double h_c=htc2.calculateU_c(params.p_Refr_in,params.h_Refr_in,params.m_dot_refrig);
		System.out.println("mCp_sea\t"+params.mCp_refrig+" mCp_steam\t"+params.mCp_steam+" p_C\t"+p_C);

		// Same series combination of film coefficients as in the reheater.
		params.U_Condenser=1.0/(1/h_h+1/h_c);
		System.out.println("U condenser\t"+params.U_Condenser+" A condenser\t"+A_Condenser);

		
		// Heat removed taking the exhaust from h_C down to h_D; it raises the cold stream's
		// enthalpy by phi over the cold flow.
		phi = params.m_dot_LPturbine*(params.h_C-params.h_D);
		params.h_Refr_out = params.h_Refr_in+(phi/params.m_dot_refrig);
		params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);
		System.out.println("phi\t"+phi+" Tsat\t"+Tsat);
		System.out.println("sea_in_T\t"+params.T_Refr_in+" sea_out_T\t"+params.T_Refr_out);
		// Cold-side rise over the largest possible rise, e.g. 14.7 in, 24.7 out and Tsat 34.7 give
		// 10/20 = 0.5.
		double epsilon_Condenser = (params.T_Refr_out-params.T_Refr_in)/(Tsat-params.T_Refr_in);
		params.epsi_Condenser = epsilon_Condenser;
		System.out.println("epsi\t"+params.epsi_Condenser+" R_condenser\t"+params.R_condenser);

		// Counterflow formula inverted for NTU, N = ln((1 − εR)/(1 − ε))/(1 − R), e.g. ε = 0.5 and
		// R = 0.1 give ln(1.9)/0.9 ≈ 0.713; ε ≥ 1 leaves the log undefined and R = 1 divides by
		// zero.
		params.NTU_Condenser = 1/(1-params.R_condenser)*log((1-epsilon_Condenser*params.R_condenser)/(1-epsilon_Condenser));	
		params.UA_Condenser = params.NTU_Condenser*(mCpMin);
		// Needed area from UA over U times 1000, mirroring the division by 1000 applied to the
		// reheater's UA, e.g. UA 4000 with U 2000 gives 2000.
		A = params.UA_Condenser/params.U_Condenser*1000.0;
		System.out.println("NTU condenser\t"+params.NTU_Condenser+" A calc\t"+A);
		params.A_Condenser=A_Condenser;

	    // e.g. a needed 52000 against 50000 installed returns 0.04; zero means the installed area
	    // exactly fits.
	    return (A - A_Condenser)/A_Condenser;
	}
	
	/**
	 * Lowers a full-load split factor by 0.03 per unit of load below 1; fraction 1 returns it
	 * unchanged, and nothing clips the result, e.g. 0.02 at fraction 0.06 gives −0.0082.
	 */
	public static double getFlowFactor(double initFactor) {
		return initFactor - 0.03* (1.0 - params.fraction);

	}
	
	/**
	 * Same form with a slope of 0.06, used for the first extraction split.
	 */
	public static double getFlowFactor1(double initFactor) {
		return initFactor - 0.06* (1.0 - params.fraction);

	}
	
	  /**
	   * Dumps the state to standard output, one name, tab and value per line with five decimals;
	   * String.format uses the default locale, so a comma-decimal locale prints commas.
	   */
	  public static void printVariables() {
		    System.out.println("\n" + "nm_dot_LPheater\t" + String.format("%.5f", params.m_dot_LPheater));
		    System.out.println( "m_dot_LPtankvane\t" + String.format("%.5f", params.m_dot_LPtankvane));
		    System.out.println( "p_L3\t" + String.format("%.5f", params.p_L3));
		    System.out.println( "p_L2\t" + String.format("%.5f", params.p_L2));
		    System.out.println( "p_T\t" + String.format("%.5f", params.p_T));
		    System.out.println( "p_S\t" + String.format("%.5f", params.p_S));
		    System.out.println( "m_dot_HP_heater\t" + String.format("%.5f", params.m_dot_HP_heater));
		    System.out.println( "m_dot_feedwaterpump\t" + String.format("%.5f", params.m_dot_feedwaterpump));
		    System.out.println( "p_Q\t" + String.format("%.5f", params.p_Q));
		    System.out.println( "p_E\t" + String.format("%.5f", params.p_E));
		    System.out.println( "m_dot_economizer\t" + String.format("%.5f", params.m_dot_economizer));
		    System.out.println( "Q_dot_economizer\t" + String.format("%.5f", params.Q_dot_economizer));
		    System.out.println( "h_N\t" + String.format("%.5f", params.h_N));
		    System.out.println( "h_Q\t" + String.format("%.5f", params.h_Q));
		    System.out.println( "p_R\t" + String.format("%.5f", params.p_R));
		    System.out.println( "p_G\t" + String.format("%.5f", params.p_G));
		    System.out.println( "m_dot_liq_HP_turb\t" + String.format("%.5f", params.m_dot_liq_HP_turb));
		    System.out.println( "m_dot_condenser\t" + String.format("%.5f", params.m_dot_condenser));
		    System.out.println( "m_dot_LPturbine\t" + String.format("%.5f", params.m_dot_LPturbine));
		    System.out.println( "Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
		    System.out.println( "h_D\t" + String.format("%.5f", params.h_D));
		    System.out.println( "h_C\t" + String.format("%.5f", params.h_C));
		    System.out.println( "m_dot_reheat\t" + String.format("%.5f", params.m_dot_reheat));
		    System.out.println( "m_dot_reheatvalve\t" + String.format("%.5f", params.m_dot_reheatvalve));
		    System.out.println( "p_K\t" + String.format("%.5f", params.p_K));
		    System.out.println( "p_F\t" + String.format("%.5f", params.p_F));
		    System.out.println( "p_I\t" + String.format("%.5f", params.p_I));
		    System.out.println( "p_I0\t" + String.format("%.5f", params.p_I0));
		    System.out.println( "Q_dot_generator\t" + String.format("%.5f", params.Q_dot_generator));
		    System.out.println( "m_dot_generator\t" + String.format("%.5f", params.m_dot_generator));
		    System.out.println( "h_A\t" + String.format("%.5f", params.h_A));
		    System.out.println( "p_B\t" + String.format("%.5f", params.p_B));
		    System.out.println( "xl_B\t" + String.format("%.5f", params.xl_B));
		    System.out.println( "Tl_B\t" + String.format("%.5f", params.Tl_B));
		    System.out.println( "T_B\t" + String.format("%.5f", params.T_B));
		    System.out.println( "xv_B\t" + String.format("%.5f", params.xv_B));
		    System.out.println( "Tv_B\t" + String.format("%.5f", params.Tv_B));
		    System.out.println( "hl_B\t" + String.format("%.5f", params.hl_B));
		    System.out.println( "calcH_TPx\t" + String.format("%.5f", params.calcH_TPx));
		    System.out.println( "hv_B\t" + String.format("%.5f", params.hv_B));
		    System.out.println( "x_B\t" + String.format("%.5f", params.x_B));
		    System.out.println( "h_B\t" + String.format("%.5f", params.h_B));
		    System.out.println( "m_dot_HPturbine\t" + String.format("%.5f", params.m_dot_HPturbine));
		    System.out.println( "m_dot_HPvalve\t" + String.format("%.5f", params.m_dot_HPvalve));
		    System.out.println( "s_B\t" + String.format("%.5f", params.s_B));
		    System.out.println( "calcS_PH\t" + String.format("%.5f", params.calcS_PH));
		    System.out.println( "ds_G\t" + String.format("%.5f", params.ds_G));
		    System.out.println( "etaT_HPturbine\t" + String.format("%.5f", params.eta_HPturbine));
		    System.out.println( "M_B\t" + String.format("%.5f", params.M_B));
		    System.out.println( "s_G\t" + String.format("%.5f", params.s_G));
		    System.out.println( "xl_G\t" + String.format("%.5f", params.xl_G));
		    System.out.println( "Tl_G\t" + String.format("%.5f", params.Tl_G));
		    System.out.println( "T_G\t" + String.format("%.5f", params.T_G));
		    System.out.println( "xv_G\t" + String.format("%.5f", params.xv_G));
		    System.out.println( "Tv_G\t" + String.format("%.5f", params.Tv_G));
		    System.out.println( "sl_G\t" + String.format("%.5f", params.sl_G));
		    System.out.println( "calcS_TP\t" + String.format("%.5f", params.calcS_TP));
		    System.out.println( "sv_G\t" + String.format("%.5f", params.sv_G));
		    System.out.println( "x_G\t" + String.format("%.5f", params.x_G));
		    System.out.println( "h_G\t" + String.format("%.5f", params.h_G));
		    System.out.println( "W_dot_HPturbine\t" + String.format("%.5f", params.W_dot_HPturbine));
		    System.out.println( "xl_F\t" + String.format("%.5f", params.xl_F));
		    System.out.println( "Tl_F\t" + String.format("%.5f", params.Tl_F));
		    System.out.println( "T_F\t" + String.format("%.5f", params.T_F));
		    System.out.println( "xv_F\t" + String.format("%.5f", params.xv_F));
		    System.out.println( "Tv_F\t" + String.format("%.5f", params.Tv_F));
		    System.out.println( "hl_F\t" + String.format("%.5f", params.hl_F));
		    System.out.println( "hv_F\t" + String.format("%.5f", params.hv_F));
		    System.out.println( "x_F\t" + String.format("%.5f", params.x_F));
		    System.out.println( "h_F\t" + String.format("%.5f", params.h_F));
		    System.out.println( "s_S\t" + String.format("%.5f", params.s_S));
		    System.out.println( "h_S\t" + String.format("%.5f", params.h_S));
		    System.out.println( "ds_C\t" + String.format("%.5f", params.ds_C));
		    System.out.println( "etaT_LPturbine\t" + String.format("%.5f", params.eta_LPturbine));
		    System.out.println( "M_S\t" + String.format("%.5f", params.M_S));
		    System.out.println( "p_C\t" + String.format("%.5f", params.p_C));
		    System.out.println( "s_C\t" + String.format("%.5f", params.s_C));
		    System.out.println( "xl_C\t" + String.format("%.5f", params.xl_C));
		    System.out.println( "Tl_C\t" + String.format("%.5f", params.Tl_C));
		    System.out.println( "T_C\t" + String.format("%.5f", params.T_C));
		    System.out.println( "xv_C\t" + String.format("%.5f", params.xv_C));
		    System.out.println( "Tv_C\t" + String.format("%.5f", params.Tv_C));
		    System.out.println( "sl_C\t" + String.format("%.5f", params.sl_C));
		    System.out.println( "sv_C\t" + String.format("%.5f", params.sv_C));
		    System.out.println( "x_C\t" + String.format("%.5f", params.x_C));
		    System.out.println( "W_dot_LPturbine\t" + String.format("%.5f", params.W_dot_LPturbine));
		    System.out.println( "m_dot_extractionpump\t" + String.format("%.5f", params.m_dot_extractionpump));
		    System.out.println( "s_D\t" + String.format("%.5f", params.s_D));
		    System.out.println( "p_D\t" + String.format("%.5f", params.p_D));
		    System.out.println( "hs_L\t" + String.format("%.5f", params.hs_L));
		    System.out.println( "calcH_PS\t" + String.format("%.5f", params.calcH_PS));
		    System.out.println( "p_L\t" + String.format("%.5f", params.p_L));
		    System.out.println( "etaT_extractionpump\t" + String.format("%.5f", params.eta_extractionpump));
		    System.out.println( "v_L\t" + String.format("%.5f", params.v_L));
		    System.out.println( "calcV_PH\t" + String.format("%.5f", params.calcV_PH));
		    System.out.println( "h_L\t" + String.format("%.5f", params.h_L));
		    System.out.println( "T_L\t" + String.format("%.5f", params.T_L));
		    System.out.println( "calcT_PH\t" + String.format("%.5f", params.calcT_PH));
		    System.out.println( "W_dot_extractionpump\t" + String.format("%.5f", params.W_dot_extractionpump));
		    System.out.println( "xl_L2\t" + String.format("%.5f", params.xl_L2));
		    System.out.println( "Tl_L2\t" + String.format("%.5f", params.Tl_L2));
		    System.out.println( "T_L2\t" + String.format("%.5f", params.T_L2));
		    System.out.println( "xv_L2\t" + String.format("%.5f", params.xv_L2));
		    System.out.println( "Tv_L2\t" + String.format("%.5f", params.Tv_L2));
		    System.out.println( "hl_L2\t" + String.format("%.5f", params.hl_L2));
		    System.out.println( "hv_L2\t" + String.format("%.5f", params.hv_L2));
		    System.out.println( "x_L2\t" + String.format("%.5f", params.x_L2));
		    System.out.println( "h_L2\t" + String.format("%.5f", params.h_L2));
		    System.out.println( "s_L2\t" + String.format("%.5f", params.s_L2));
		    System.out.println( "s_P\t" + String.format("%.5f", params.s_P));
		    System.out.println( "p_P\t" + String.format("%.5f", params.p_P));
		    System.out.println( "h_P\t" + String.format("%.5f", params.h_P));
		    System.out.println( "hs_E\t" + String.format("%.5f", params.hs_E));
		    System.out.println( "etaT_feedwaterpump\t" + String.format("%.5f", params.eta_feedwaterpump));
		    System.out.println( "v_E\t" + String.format("%.5f", params.v_E));
		    System.out.println( "h_E\t" + String.format("%.5f", params.h_E));
		    System.out.println( "T_E\t" + String.format("%.5f", params.T_E));
		    System.out.println( "W_dot_feedwaterpump\t" + String.format("%.5f", params.W_dot_feedwaterpump));
		    System.out.println( "m_dot_reheatVane\t" + String.format("%.5f", params.m_dot_reheatVane));
		    System.out.println( "p_K2\t" + String.format("%.5f", params.p_K2));
		    System.out.println( "xl_K2\t" + String.format("%.5f", params.xl_K2));
		    System.out.println( "Tl_K2\t" + String.format("%.5f", params.Tl_K2));
		    System.out.println( "T_K2\t" + String.format("%.5f", params.T_K2));
		    System.out.println( "xv_K2\t" + String.format("%.5f", params.xv_K2));
		    System.out.println( "Tv_K2\t" + String.format("%.5f", params.Tv_K2));
		    System.out.println( "hl_K2\t" + String.format("%.5f", params.hl_K2));
		    System.out.println( "hv_K2\t" + String.format("%.5f", params.hv_K2));
		    System.out.println( "x_K2\t" + String.format("%.5f", params.x_K2));
		    System.out.println( "h_K\t" + String.format("%.5f", params.h_K));
		    System.out.println( "h_K2\t" + String.format("%.5f", params.h_K2));
		    System.out.println( "ds_H\t" + String.format("%.5f", params.ds_H));
		    System.out.println( "etaT_HP2turbine\t" + String.format("%.5f", params.eta_HP2turbine));
		    System.out.println( "M_G\t" + String.format("%.5f", params.M_G));
		    System.out.println( "p_H\t" + String.format("%.5f", params.p_H));
		    System.out.println( "s_H\t" + String.format("%.5f", params.s_H));
		    System.out.println( "xl_H\t" + String.format("%.5f", params.xl_H));
		    System.out.println( "Tl_H\t" + String.format("%.5f", params.Tl_H));
		    System.out.println( "T_H\t" + String.format("%.5f", params.T_H));
		    System.out.println( "xv_H\t" + String.format("%.5f", params.xv_H));
		    System.out.println( "Tv_H\t" + String.format("%.5f", params.Tv_H));
		    System.out.println( "sl_H\t" + String.format("%.5f", params.sl_H));
		    System.out.println( "sv_H\t" + String.format("%.5f", params.sv_H));
		    System.out.println( "x_H\t" + String.format("%.5f", params.x_H));
		    System.out.println( "h_H\t" + String.format("%.5f", params.h_H));
		    System.out.println( "W_dot_HP2turbine\t" + String.format("%.5f", params.W_dot_HP2turbine));
		    System.out.println( "m_dot_HP2turbine\t" + String.format("%.5f", params.m_dot_HP2turbine));
		    System.out.println( "m_dot_IPturbine\t" + String.format("%.5f", params.m_dot_IPturbine));
		    System.out.println( "m_dot_steamreheat\t" + String.format("%.5f", params.m_dot_steamreheat));
		    System.out.println( "s_I\t" + String.format("%.5f", params.s_I));
		    System.out.println( "h_I\t" + String.format("%.5f", params.h_I));
		    System.out.println( "ds_S\t" + String.format("%.5f", params.ds_S));
		    System.out.println( "etaT_IPturbine\t" + String.format("%.5f", params.eta_IPturbine));
		    System.out.println( "M_I\t" + String.format("%.5f", params.M_I));
		    System.out.println( "xl_S\t" + String.format("%.5f", params.xl_S));
		    System.out.println( "Tl_S\t" + String.format("%.5f", params.Tl_S));
		    System.out.println( "T_S\t" + String.format("%.5f", params.T_S));
		    System.out.println( "xv_S\t" + String.format("%.5f", params.xv_S));
		    System.out.println( "Tv_S\t" + String.format("%.5f", params.Tv_S));
		    System.out.println( "sl_S\t" + String.format("%.5f", params.sl_S));
		    System.out.println( "sv_S\t" + String.format("%.5f", params.sv_S));
		    System.out.println( "x_S\t" + String.format("%.5f", params.x_S));
		    System.out.println( "W_dot_IPturbine\t" + String.format("%.5f", params.W_dot_IPturbine));
		    System.out.println( "m_dot_LP2pump\t" + String.format("%.5f", params.m_dot_LP2pump));
		    System.out.println( "m_dot_extraction2\t" + String.format("%.5f", params.m_dot_extraction2));
		    System.out.println( "s_T\t" + String.format("%.5f", params.s_T));
		    System.out.println( "h_T\t" + String.format("%.5f", params.h_T));
		    System.out.println( "hs_U\t" + String.format("%.5f", params.hs_U));
		    System.out.println( "p_U\t" + String.format("%.5f", params.p_U));
		    System.out.println( "etaT_LP2pump\t" + String.format("%.5f", params.eta_LP2pump));
		    System.out.println( "v_U\t" + String.format("%.5f", params.v_U));
		    System.out.println( "h_U\t" + String.format("%.5f", params.h_U));
		    System.out.println( "T_U\t" + String.format("%.5f", params.T_U));
		    System.out.println( "W_dot_LP2pump\t" + String.format("%.5f", params.W_dot_LP2pump));
		    System.out.println( "effSep_separator\t" + String.format("%.5f", params.effSep_separator));
		    System.out.println( "m_dot_extraction\t" + String.format("%.5f", params.m_dot_extraction));
		    System.out.println( "h_J\t" + String.format("%.5f", params.h_J));
		    System.out.println( "h_R\t" + String.format("%.5f", params.h_R));
		    System.out.println( "mCp_steamreheat\t" + String.format("%.5f", params.mCp_steamreheat));
		    System.out.println( "h_I0\t" + String.format("%.5f", params.h_I0));
		    System.out.println( "T_I\t" + String.format("%.5f", params.T_I));
		    System.out.println( "T_I0\t" + String.format("%.5f", params.T_I0));
		    System.out.println( "mCp_reheat\t" + String.format("%.5f", params.mCp_reheat));
		    System.out.println( "T_K\t" + String.format("%.5f", params.T_K));
		    System.out.println( "UA_Reheater\t" + String.format("%.5f", params.UA_Reheater));
		    System.out.println( "NTU_Reheater\t" + String.format("%.5f", params.NTU_Reheater));
		    System.out.println( "R_Reheater\t" + String.format("%.5f", params.R_Reheater));
		    System.out.println( "epsilon_Reheater\t" + String.format("%.5f", params.epsilon_Reheater));
		    System.out.println( "calcH_TP\t" + String.format("%.5f", params.calcH_TP));
		    System.out.println( "argLn_Reheater\t" + String.format("%.5f", params.argLn_Reheater));
		    System.out.println( "Q_dot_reheat\t" + String.format("%.5f", params.Q_dot_reheat));
		    System.out.println( "Q_dot_steamreheat\t" + String.format("%.5f", params.Q_dot_steamreheat));
		    System.out.println( "mCp_HP_heater\t" + String.format("%.5f", params.mCp_HP_heater));
		    System.out.println( "T_Q\t" + String.format("%.5f", params.T_Q));
		    System.out.println( "mCp_extraction\t" + String.format("%.5f", params.mCp_extraction));
		    System.out.println( "T_R\t" + String.format("%.5f", params.T_R));
		    System.out.println( "UA_HP_heater\t" + String.format("%.5f", params.UA_HP_heater));
		    System.out.println( "NTU_HP_heater\t" + String.format("%.5f", params.NTU_HP_heater));
		    System.out.println( "R_HP_heater\t" + String.format("%.5f", params.R_HP_heater));
		    System.out.println( "epsilon_HP_heater\t" + String.format("%.5f", params.epsilon_HP_heater));
		    System.out.println( "argLn_HP_heater\t" + String.format("%.5f", params.argLn_HP_heater));
		    System.out.println( "Q_dot_extraction\t" + String.format("%.5f", params.Q_dot_extraction));
		    System.out.println( "Q_dot_HP_heater\t" + String.format("%.5f", params.Q_dot_HP_heater));
		    System.out.println( "mCp_LPheater\t" + String.format("%.5f", params.mCp_LPheater));
		    System.out.println( "h_L3\t" + String.format("%.5f", params.h_L3));
		    System.out.println( "T_L3\t" + String.format("%.5f", params.T_L3));
		    System.out.println( "mCp_extraction2\t" + String.format("%.5f", params.mCp_extraction2));
		    System.out.println( "T_T\t" + String.format("%.5f", params.T_T));
		    System.out.println( "UA_LP_heater\t" + String.format("%.5f", params.UA_LP_heater));
		    System.out.println( "NTU_LP_heater\t" + String.format("%.5f", params.NTU_LP_heater));
		    System.out.println( "R_LP_heater\t" + String.format("%.5f", params.R_LP_heater));
		    System.out.println( "epsilon_LP_heater\t" + String.format("%.5f", params.epsilon_LP_heater));
		    System.out.println( "argLn_LP_heater\t" + String.format("%.5f", params.argLn_LP_heater));
		    System.out.println( "Q_dot_extraction2\t" + String.format("%.5f", params.Q_dot_extraction2));
		    System.out.println( "Q_dot_LPheater\t" + String.format("%.5f", params.Q_dot_LPheater));
		    System.out.println( "p_N\t" + String.format("%.5f", params.p_N));
		    System.out.println( "x_N\t" + String.format("%.5f", params.x_N));
		    System.out.println( "dTsat_N\t" + String.format("%.5f", params.dTsat_N));
		    System.out.println( "T_N\t" + String.format("%.5f", params.T_N));
		    System.out.println( "p_A\t" + String.format("%.5f", params.p_A));
		    System.out.println( "x_A\t" + String.format("%.5f", params.x_A));
		    System.out.println( "dTsat_A\t" + String.format("%.5f", params.dTsat_A));
		    System.out.println( "T_A\t" + String.format("%.5f", params.T_A));
		    System.out.println( "x_K\t" + String.format("%.5f", params.x_K));
		    System.out.println( "dTsat_K\t" + String.format("%.5f", params.dTsat_K));
		    System.out.println( "p_J\t" + String.format("%.5f", params.p_J));
		    System.out.println( "x_J\t" + String.format("%.5f", params.x_J));
		    System.out.println( "dTsat_J\t" + String.format("%.5f", params.dTsat_J));
		    System.out.println( "T_J\t" + String.format("%.5f", params.T_J));
		    System.out.println( "x_D\t" + String.format("%.5f", params.x_D));
		    System.out.println( "dTsat_D\t" + String.format("%.5f", params.dTsat_D));
		    System.out.println( "T_D\t" + String.format("%.5f", params.T_D));
		    System.out.println( "x_I0\t" + String.format("%.5f", params.x_I0));
		    System.out.println( "dTsat_I0\t" + String.format("%.5f", params.dTsat_I0));
		    System.out.println( "x_R\t" + String.format("%.5f", params.x_R));
		    System.out.println( "dTsat_R\t" + String.format("%.5f", params.dTsat_R));
		    System.out.println( "x_T\t" + String.format("%.5f", params.x_T));
		    System.out.println( "dTsat_T\t" + String.format("%.5f", params.dTsat_T));
		    System.out.println( "useful_Energy\t" + String.format("%.5f", params.useful_Energy));
		    System.out.println( "purchased_Energy\t" + String.format("%.5f", params.purchased_Energy));
		    System.out.println( "eta_global\t" + String.format("%.5f", params.eta_global));
		    System.out.println( "fraction\t" + String.format("%.5f", params.fraction));
		    System.out.println( "Stodo_LPturbine\t" + String.format("%.5f", params.Stodo_LPturbine));
		    System.out.println( "Stodo_IPturbine\t" + String.format("%.5f", params.Stodo_IPturbine));
		    System.out.println( "Stodo_HP2turbine\t" + String.format("%.5f", params.Stodo_HP2turbine));
		    System.out.println( "Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
		  }
	  
	/**
	 * Writes name, tab and value lines with five decimals in the default locale, including
	 * U_Reheater and the three settings flow factors, then closes the writer; a null writer
	 * produces nothing.
	 */
	public static void printFile(BufferedWriter writer) throws IOException {
		
		if(writer != null) {
		    writer.write( "m_dot_LPheater\t" + String.format("%.5f", params.m_dot_LPheater));
		    writer.newLine();
		    writer.write( "m_dot_LPtankvane\t" + String.format("%.5f", params.m_dot_LPtankvane));
		    writer.newLine();
		    writer.write( "p_L3\t" + String.format("%.5f", params.p_L3));
		    writer.newLine();
		    writer.write( "p_L2\t" + String.format("%.5f", params.p_L2));
		    writer.newLine();
		    writer.write( "p_T\t" + String.format("%.5f", params.p_T));
		    writer.newLine();
		    writer.write( "p_S\t" + String.format("%.5f", params.p_S));
		    writer.newLine();
		    writer.write( "m_dot_HP_heater\t" + String.format("%.5f", params.m_dot_HP_heater));
		    writer.newLine();
		    writer.write( "m_dot_feedwaterpump\t" + String.format("%.5f", params.m_dot_feedwaterpump));
		    writer.newLine();
		    writer.write( "p_Q\t" + String.format("%.5f", params.p_Q));
		    writer.newLine();
		    writer.write( "p_E\t" + String.format("%.5f", params.p_E));
		    writer.newLine();
		    writer.write( "m_dot_economizer\t" + String.format("%.5f", params.m_dot_economizer));
		    writer.newLine();
		    writer.write( "Q_dot_economizer\t" + String.format("%.5f", params.Q_dot_economizer));
		    writer.newLine();
		    writer.write( "h_N\t" + String.format("%.5f", params.h_N));
		    writer.newLine();
		    writer.write( "h_Q\t" + String.format("%.5f", params.h_Q));
		    writer.newLine();
		    writer.write( "p_R\t" + String.format("%.5f", params.p_R));
		    writer.newLine();
		    writer.write( "p_G\t" + String.format("%.5f", params.p_G));
		    writer.newLine();
		    writer.write( "m_dot_liq_HP_turb\t" + String.format("%.5f", params.m_dot_liq_HP_turb));
		    writer.newLine();
		    writer.write( "m_dot_condenser\t" + String.format("%.5f", params.m_dot_condenser));
		    writer.newLine();
		    writer.write( "m_dot_LPturbine\t" + String.format("%.5f", params.m_dot_LPturbine));
		    writer.newLine();
		    writer.write( "Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
		    writer.newLine();
		    writer.write( "h_D\t" + String.format("%.5f", params.h_D));
		    writer.newLine();
		    writer.write( "h_C\t" + String.format("%.5f", params.h_C));
		    writer.newLine();
		    writer.write( "m_dot_reheat\t" + String.format("%.5f", params.m_dot_reheat));
		    writer.newLine();
		    writer.write( "m_dot_reheatvalve\t" + String.format("%.5f", params.m_dot_reheatvalve));
		    writer.newLine();
		    writer.write( "p_K\t" + String.format("%.5f", params.p_K));
		    writer.newLine();
		    writer.write( "p_F\t" + String.format("%.5f", params.p_F));
		    writer.newLine();
		    writer.write( "p_I\t" + String.format("%.5f", params.p_I));
		    writer.newLine();
		    writer.write( "p_I0\t" + String.format("%.5f", params.p_I0));
		    writer.newLine();
		    writer.write( "Q_dot_generator\t" + String.format("%.5f", params.Q_dot_generator));
		    writer.newLine();
		    writer.write( "m_dot_generator\t" + String.format("%.5f", params.m_dot_generator));
		    writer.newLine();
		    writer.write( "h_A\t" + String.format("%.5f", params.h_A));
		    writer.newLine();
		    writer.write( "p_B\t" + String.format("%.5f", params.p_B));
		    writer.newLine();
		    writer.write( "xl_B\t" + String.format("%.5f", params.xl_B));
		    writer.newLine();
		    writer.write( "Tl_B\t" + String.format("%.5f", params.Tl_B));
		    writer.newLine();
		    writer.write( "T_B\t" + String.format("%.5f", params.T_B));
		    writer.newLine();
		    writer.write( "xv_B\t" + String.format("%.5f", params.xv_B));
		    writer.newLine();
		    writer.write( "Tv_B\t" + String.format("%.5f", params.Tv_B));
		    writer.newLine();
		    writer.write( "hl_B\t" + String.format("%.5f", params.hl_B));
		    writer.newLine();
		    writer.write( "calcH_TPx\t" + String.format("%.5f", params.calcH_TPx));
		    writer.newLine();
		    writer.write( "hv_B\t" + String.format("%.5f", params.hv_B));
		    writer.newLine();
		    writer.write( "x_B\t" + String.format("%.5f", params.x_B));
		    writer.newLine();
		    writer.write( "h_B\t" + String.format("%.5f", params.h_B));
		    writer.newLine();
		    writer.write( "m_dot_HPturbine\t" + String.format("%.5f", params.m_dot_HPturbine));
		    writer.newLine();
		    writer.write( "m_dot_HPvalve\t" + String.format("%.5f", params.m_dot_HPvalve));
		    writer.newLine();
		    writer.write( "s_B\t" + String.format("%.5f", params.s_B));
		    writer.newLine();
		    writer.write( "calcS_PH\t" + String.format("%.5f", params.calcS_PH));
		    writer.newLine();
		    writer.write( "ds_G\t" + String.format("%.5f", params.ds_G));
		    writer.newLine();
		    writer.write( "etaT_HPturbine\t" + String.format("%.5f", params.eta_HPturbine));
		    writer.newLine();
		    writer.write( "M_B\t" + String.format("%.5f", params.M_B));
		    writer.newLine();
		    writer.write( "s_G\t" + String.format("%.5f", params.s_G));
		    writer.newLine();
		    writer.write( "xl_G\t" + String.format("%.5f", params.xl_G));
		    writer.newLine();
		    writer.write( "Tl_G\t" + String.format("%.5f", params.Tl_G));
		    writer.newLine();
		    writer.write( "T_G\t" + String.format("%.5f", params.T_G));
		    writer.newLine();
		    writer.write( "xv_G\t" + String.format("%.5f", params.xv_G));
		    writer.newLine();
		    writer.write( "Tv_G\t" + String.format("%.5f", params.Tv_G));
		    writer.newLine();
		    writer.write( "sl_G\t" + String.format("%.5f", params.sl_G));
		    writer.newLine();
		    writer.write( "calcS_TP\t" + String.format("%.5f", params.calcS_TP));
		    writer.newLine();
		    writer.write( "sv_G\t" + String.format("%.5f", params.sv_G));
		    writer.newLine();
		    writer.write( "x_G\t" + String.format("%.5f", params.x_G));
		    writer.newLine();
		    writer.write( "h_G\t" + String.format("%.5f", params.h_G));
		    writer.newLine();
		    writer.write( "W_dot_HPturbine\t" + String.format("%.5f", params.W_dot_HPturbine));
		    writer.newLine();
		    writer.write( "xl_F\t" + String.format("%.5f", params.xl_F));
		    writer.newLine();
		    writer.write( "Tl_F\t" + String.format("%.5f", params.Tl_F));
		    writer.newLine();
		    writer.write( "T_F\t" + String.format("%.5f", params.T_F));
		    writer.newLine();
		    writer.write( "xv_F\t" + String.format("%.5f", params.xv_F));
		    writer.newLine();
		    writer.write( "Tv_F\t" + String.format("%.5f", params.Tv_F));
		    writer.newLine();
		    writer.write( "hl_F\t" + String.format("%.5f", params.hl_F));
		    writer.newLine();
		    writer.write( "hv_F\t" + String.format("%.5f", params.hv_F));
		    writer.newLine();
		    writer.write( "x_F\t" + String.format("%.5f", params.x_F));
		    writer.newLine();
		    writer.write( "h_F\t" + String.format("%.5f", params.h_F));
		    writer.newLine();
		    writer.write( "s_S\t" + String.format("%.5f", params.s_S));
		    writer.newLine();
		    writer.write( "h_S\t" + String.format("%.5f", params.h_S));
		    writer.newLine();
		    writer.write( "ds_C\t" + String.format("%.5f", params.ds_C));
		    writer.newLine();
		    writer.write( "etaT_LPturbine\t" + String.format("%.5f", params.eta_LPturbine));
		    writer.newLine();
		    writer.write( "M_S\t" + String.format("%.5f", params.M_S));
		    writer.newLine();
		    writer.write( "p_C\t" + String.format("%.5f", params.p_C));
		    writer.newLine();
		    writer.write( "s_C\t" + String.format("%.5f", params.s_C));
		    writer.newLine();
		    writer.write( "xl_C\t" + String.format("%.5f", params.xl_C));
		    writer.newLine();
		    writer.write( "Tl_C\t" + String.format("%.5f", params.Tl_C));
		    writer.newLine();
		    writer.write( "T_C\t" + String.format("%.5f", params.T_C));
		    writer.newLine();
		    writer.write( "xv_C\t" + String.format("%.5f", params.xv_C));
		    writer.newLine();
		    writer.write( "Tv_C\t" + String.format("%.5f", params.Tv_C));
		    writer.newLine();
		    writer.write( "sl_C\t" + String.format("%.5f", params.sl_C));
		    writer.newLine();
		    writer.write( "sv_C\t" + String.format("%.5f", params.sv_C));
		    writer.newLine();
		    writer.write( "x_C\t" + String.format("%.5f", params.x_C));
		    writer.newLine();
		    writer.write( "W_dot_LPturbine\t" + String.format("%.5f", params.W_dot_LPturbine));
		    writer.newLine();
		    writer.write( "m_dot_extractionpump\t" + String.format("%.5f", params.m_dot_extractionpump));
		    writer.newLine();
		    writer.write( "s_D\t" + String.format("%.5f", params.s_D));
		    writer.newLine();
		    writer.write( "p_D\t" + String.format("%.5f", params.p_D));
		    writer.newLine();
		    writer.write( "hs_L\t" + String.format("%.5f", params.hs_L));
		    writer.newLine();
		    writer.write( "calcH_PS\t" + String.format("%.5f", params.calcH_PS));
		    writer.newLine();
		    writer.write( "p_L\t" + String.format("%.5f", params.p_L));
		    writer.newLine();
		    writer.write( "etaT_extractionpump\t" + String.format("%.5f", params.eta_extractionpump));
		    writer.newLine();
		    writer.write( "v_L\t" + String.format("%.5f", params.v_L));
		    writer.newLine();
		    writer.write( "calcV_PH\t" + String.format("%.5f", params.calcV_PH));
		    writer.newLine();
		    writer.write( "h_L\t" + String.format("%.5f", params.h_L));
		    writer.newLine();
		    writer.write( "T_L\t" + String.format("%.5f", params.T_L));
		    writer.newLine();
		    writer.write( "calcT_PH\t" + String.format("%.5f", params.calcT_PH));
		    writer.newLine();
		    writer.write( "W_dot_extractionpump\t" + String.format("%.5f", params.W_dot_extractionpump));
		    writer.newLine();
		    writer.write( "xl_L2\t" + String.format("%.5f", params.xl_L2));
		    writer.newLine();
		    writer.write( "Tl_L2\t" + String.format("%.5f", params.Tl_L2));
		    writer.newLine();
		    writer.write( "T_L2\t" + String.format("%.5f", params.T_L2));
		    writer.newLine();
		    writer.write( "xv_L2\t" + String.format("%.5f", params.xv_L2));
		    writer.newLine();
		    writer.write( "Tv_L2\t" + String.format("%.5f", params.Tv_L2));
		    writer.newLine();
		    writer.write( "hl_L2\t" + String.format("%.5f", params.hl_L2));
		    writer.newLine();
		    writer.write( "hv_L2\t" + String.format("%.5f", params.hv_L2));
		    writer.newLine();
		    writer.write( "x_L2\t" + String.format("%.5f", params.x_L2));
		    writer.newLine();
		    writer.write( "h_L2\t" + String.format("%.5f", params.h_L2));
		    writer.newLine();
		    writer.write( "s_L2\t" + String.format("%.5f", params.s_L2));
		    writer.newLine();
		    writer.write( "s_P\t" + String.format("%.5f", params.s_P));
		    writer.newLine();
		    writer.write( "p_P\t" + String.format("%.5f", params.p_P));
		    writer.newLine();
		    writer.write( "h_P\t" + String.format("%.5f", params.h_P));
		    writer.newLine();
		    writer.write( "hs_E\t" + String.format("%.5f", params.hs_E));
		    writer.newLine();
		    writer.write( "etaT_feedwaterpump\t" + String.format("%.5f", params.eta_feedwaterpump));
		    writer.newLine();
		    writer.write( "v_E\t" + String.format("%.5f", params.v_E));
		    writer.newLine();
		    writer.write( "h_E\t" + String.format("%.5f", params.h_E));
		    writer.newLine();
		    writer.write( "T_E\t" + String.format("%.5f", params.T_E));
		    writer.newLine();
		    writer.write( "W_dot_feedwaterpump\t" + String.format("%.5f", params.W_dot_feedwaterpump));
		    writer.newLine();
		    writer.write( "m_dot_reheatVane\t" + String.format("%.5f", params.m_dot_reheatVane));
		    writer.newLine();
		    writer.write( "p_K2\t" + String.format("%.5f", params.p_K2));
		    writer.newLine();
		    writer.write( "xl_K2\t" + String.format("%.5f", params.xl_K2));
		    writer.newLine();
		    writer.write( "Tl_K2\t" + String.format("%.5f", params.Tl_K2));
		    writer.newLine();
		    writer.write( "T_K2\t" + String.format("%.5f", params.T_K2));
		    writer.newLine();
		    writer.write( "xv_K2\t" + String.format("%.5f", params.xv_K2));
		    writer.newLine();
		    writer.write( "Tv_K2\t" + String.format("%.5f", params.Tv_K2));
		    writer.newLine();
		    writer.write( "hl_K2\t" + String.format("%.5f", params.hl_K2));
		    writer.newLine();
		    writer.write( "hv_K2\t" + String.format("%.5f", params.hv_K2));
		    writer.newLine();
		    writer.write( "x_K2\t" + String.format("%.5f", params.x_K2));
		    writer.newLine();
		    writer.write( "h_K\t" + String.format("%.5f", params.h_K));
		    writer.newLine();
		    writer.write( "h_K2\t" + String.format("%.5f", params.h_K2));
		    writer.newLine();
		    writer.write( "ds_H\t" + String.format("%.5f", params.ds_H));
		    writer.newLine();
		    writer.write( "etaT_HP2turbine\t" + String.format("%.5f", params.eta_HP2turbine));
		    writer.newLine();
		    writer.write( "M_G\t" + String.format("%.5f", params.M_G));
		    writer.newLine();
		    writer.write( "p_H\t" + String.format("%.5f", params.p_H));
		    writer.newLine();
		    writer.write( "s_H\t" + String.format("%.5f", params.s_H));
		    writer.newLine();
		    writer.write( "xl_H\t" + String.format("%.5f", params.xl_H));
		    writer.newLine();
		    writer.write( "Tl_H\t" + String.format("%.5f", params.Tl_H));
		    writer.newLine();
		    writer.write( "T_H\t" + String.format("%.5f", params.T_H));
		    writer.newLine();
		    writer.write( "xv_H\t" + String.format("%.5f", params.xv_H));
		    writer.newLine();
		    writer.write( "Tv_H\t" + String.format("%.5f", params.Tv_H));
		    writer.newLine();
		    writer.write( "sl_H\t" + String.format("%.5f", params.sl_H));
		    writer.newLine();
		    writer.write( "sv_H\t" + String.format("%.5f", params.sv_H));
		    writer.newLine();
		    writer.write( "x_H\t" + String.format("%.5f", params.x_H));
		    writer.newLine();
		    writer.write( "h_H\t" + String.format("%.5f", params.h_H));
		    writer.newLine();
		    writer.write( "W_dot_HP2turbine\t" + String.format("%.5f", params.W_dot_HP2turbine));
		    writer.newLine();
		    writer.write( "m_dot_HP2turbine\t" + String.format("%.5f", params.m_dot_HP2turbine));
		    writer.newLine();
		    writer.write( "m_dot_IPturbine\t" + String.format("%.5f", params.m_dot_IPturbine));
		    writer.newLine();
		    writer.write( "m_dot_steamreheat\t" + String.format("%.5f", params.m_dot_steamreheat));
		    writer.newLine();
		    writer.write( "s_I\t" + String.format("%.5f", params.s_I));
		    writer.newLine();
		    writer.write( "h_I\t" + String.format("%.5f", params.h_I));
		    writer.newLine();
		    writer.write( "ds_S\t" + String.format("%.5f", params.ds_S));
		    writer.newLine();
		    writer.write( "etaT_IPturbine\t" + String.format("%.5f", params.eta_IPturbine));
		    writer.newLine();
		    writer.write( "M_I\t" + String.format("%.5f", params.M_I));
		    writer.newLine();
		    writer.write( "xl_S\t" + String.format("%.5f", params.xl_S));
		    writer.newLine();
		    writer.write( "Tl_S\t" + String.format("%.5f", params.Tl_S));
		    writer.newLine();
		    writer.write( "T_S\t" + String.format("%.5f", params.T_S));
		    writer.newLine();
		    writer.write( "xv_S\t" + String.format("%.5f", params.xv_S));
		    writer.newLine();
		    writer.write( "Tv_S\t" + String.format("%.5f", params.Tv_S));
		    writer.newLine();
		    writer.write( "sl_S\t" + String.format("%.5f", params.sl_S));
		    writer.newLine();
		    writer.write( "sv_S\t" + String.format("%.5f", params.sv_S));
		    writer.newLine();
		    writer.write( "x_S\t" + String.format("%.5f", params.x_S));
		    writer.newLine();
		    writer.write( "W_dot_IPturbine\t" + String.format("%.5f", params.W_dot_IPturbine));
		    writer.newLine();
		    writer.write( "m_dot_LP2pump\t" + String.format("%.5f", params.m_dot_LP2pump));
		    writer.newLine();
		    writer.write( "m_dot_extraction2\t" + String.format("%.5f", params.m_dot_extraction2));
		    writer.newLine();
		    writer.write( "s_T\t" + String.format("%.5f", params.s_T));
		    writer.newLine();
		    writer.write( "h_T\t" + String.format("%.5f", params.h_T));
		    writer.newLine();
		    writer.write( "hs_U\t" + String.format("%.5f", params.hs_U));
		    writer.newLine();
		    writer.write( "p_U\t" + String.format("%.5f", params.p_U));
		    writer.newLine();
		    writer.write( "etaT_LP2pump\t" + String.format("%.5f", params.eta_LP2pump));
		    writer.newLine();
		    writer.write( "v_U\t" + String.format("%.5f", params.v_U));
		    writer.newLine();
		    writer.write( "h_U\t" + String.format("%.5f", params.h_U));
		    writer.newLine();
		    writer.write( "T_U\t" + String.format("%.5f", params.T_U));
		    writer.newLine();
		    writer.write( "W_dot_LP2pump\t" + String.format("%.5f", params.W_dot_LP2pump));
		    writer.newLine();
		    writer.write( "effSep_separator\t" + String.format("%.5f", params.effSep_separator));
		    writer.newLine();
		    writer.write( "m_dot_extraction\t" + String.format("%.5f", params.m_dot_extraction));
		    writer.newLine();
		    writer.write( "h_J\t" + String.format("%.5f", params.h_J));
		    writer.newLine();
		    writer.write( "h_R\t" + String.format("%.5f", params.h_R));
		    writer.newLine();
		    writer.write( "mCp_steamreheat\t" + String.format("%.5f", params.mCp_steamreheat));
		    writer.newLine();
		    writer.write( "h_I0\t" + String.format("%.5f", params.h_I0));
		    writer.newLine();
		    writer.write( "T_I\t" + String.format("%.5f", params.T_I));
		    writer.newLine();
		    writer.write( "T_I0\t" + String.format("%.5f", params.T_I0));
		    writer.newLine();
		    writer.write( "mCp_reheat\t" + String.format("%.5f", params.mCp_reheat));
		    writer.newLine();
		    writer.write( "T_K\t" + String.format("%.5f", params.T_K));
		    writer.newLine();
		    writer.write( "UA_Reheater\t" + String.format("%.5f", params.UA_Reheater));
		    writer.newLine();
		    writer.write( "U_Reheater\t" + String.format("%.5f", params.U_Reheater));
		    writer.newLine();
		    writer.write( "NTU_Reheater\t" + String.format("%.5f", params.NTU_Reheater));
		    writer.newLine();
		    writer.write( "R_Reheater\t" + String.format("%.5f", params.R_Reheater));
		    writer.newLine();
		    writer.write( "epsilon_Reheater\t" + String.format("%.5f", params.epsilon_Reheater));
		    writer.newLine();
		    writer.write( "calcH_TP\t" + String.format("%.5f", params.calcH_TP));
		    writer.newLine();
		    writer.write( "argLn_Reheater\t" + String.format("%.5f", params.argLn_Reheater));
		    writer.newLine();
		    writer.write( "Q_dot_reheat\t" + String.format("%.5f", params.Q_dot_reheat));
		    writer.newLine();
		    writer.write( "Q_dot_steamreheat\t" + String.format("%.5f", params.Q_dot_steamreheat));
		    writer.newLine();
		    writer.write( "mCp_HP_heater\t" + String.format("%.5f", params.mCp_HP_heater));
		    writer.newLine();
		    writer.write( "T_Q\t" + String.format("%.5f", params.T_Q));
		    writer.newLine();
		    writer.write( "mCp_extraction\t" + String.format("%.5f", params.mCp_extraction));
		    writer.newLine();
		    writer.write( "T_R\t" + String.format("%.5f", params.T_R));
		    writer.newLine();
		    writer.write( "UA_HP_heater\t" + String.format("%.5f", params.UA_HP_heater));
		    writer.newLine();
		    writer.write( "NTU_HP_heater\t" + String.format("%.5f", params.NTU_HP_heater));
		    writer.newLine();
		    writer.write( "R_HP_heater\t" + String.format("%.5f", params.R_HP_heater));
		    writer.newLine();
		    writer.write( "epsilon_HP_heater\t" + String.format("%.5f", params.epsilon_HP_heater));
		    writer.newLine();
		    writer.write( "argLn_HP_heater\t" + String.format("%.5f", params.argLn_HP_heater));
		    writer.newLine();
		    writer.write( "Q_dot_extraction\t" + String.format("%.5f", params.Q_dot_extraction));
		    writer.newLine();
		    writer.write( "Q_dot_HP_heater\t" + String.format("%.5f", params.Q_dot_HP_heater));
		    writer.newLine();
		    writer.write( "mCp_LPheater\t" + String.format("%.5f", params.mCp_LPheater));
		    writer.newLine();
		    writer.write( "h_L3\t" + String.format("%.5f", params.h_L3));
		    writer.newLine();
		    writer.write( "T_L3\t" + String.format("%.5f", params.T_L3));
		    writer.newLine();
		    writer.write( "mCp_extraction2\t" + String.format("%.5f", params.mCp_extraction2));
		    writer.newLine();
		    writer.write( "T_T\t" + String.format("%.5f", params.T_T));
		    writer.newLine();
		    writer.write( "UA_LP_heater\t" + String.format("%.5f", params.UA_LP_heater));
		    writer.newLine();
		    writer.write( "NTU_LP_heater\t" + String.format("%.5f", params.NTU_LP_heater));
		    writer.newLine();
		    writer.write( "R_LP_heater\t" + String.format("%.5f", params.R_LP_heater));
		    writer.newLine();
		    writer.write( "epsilon_LP_heater\t" + String.format("%.5f", params.epsilon_LP_heater));
		    writer.newLine();
		    writer.write( "argLn_LP_heater\t" + String.format("%.5f", params.argLn_LP_heater));
		    writer.newLine();
		    writer.write( "Q_dot_extraction2\t" + String.format("%.5f", params.Q_dot_extraction2));
		    writer.newLine();
		    writer.write( "Q_dot_LPheater\t" + String.format("%.5f", params.Q_dot_LPheater));
		    writer.newLine();
		    writer.write( "p_N\t" + String.format("%.5f", params.p_N));
		    writer.newLine();
		    writer.write( "x_N\t" + String.format("%.5f", params.x_N));
		    writer.newLine();
		    writer.write( "dTsat_N\t" + String.format("%.5f", params.dTsat_N));
		    writer.newLine();
		    writer.write( "T_N\t" + String.format("%.5f", params.T_N));
		    writer.newLine();
		    writer.write( "p_A\t" + String.format("%.5f", params.p_A));
		    writer.newLine();
		    writer.write( "x_A\t" + String.format("%.5f", params.x_A));
		    writer.newLine();
		    writer.write( "dTsat_A\t" + String.format("%.5f", params.dTsat_A));
		    writer.newLine();
		    writer.write( "T_A\t" + String.format("%.5f", params.T_A));
		    writer.newLine();
		    writer.write( "x_K\t" + String.format("%.5f", params.x_K));
		    writer.newLine();
		    writer.write( "dTsat_K\t" + String.format("%.5f", params.dTsat_K));
		    writer.newLine();
		    writer.write( "p_J\t" + String.format("%.5f", params.p_J));
		    writer.newLine();
		    writer.write( "x_J\t" + String.format("%.5f", params.x_J));
		    writer.newLine();
		    writer.write( "dTsat_J\t" + String.format("%.5f", params.dTsat_J));
		    writer.newLine();
		    writer.write( "T_J\t" + String.format("%.5f", params.T_J));
		    writer.newLine();
		    writer.write( "x_D\t" + String.format("%.5f", params.x_D));
		    writer.newLine();
		    writer.write( "dTsat_D\t" + String.format("%.5f", params.dTsat_D));
		    writer.newLine();
		    writer.write( "T_D\t" + String.format("%.5f", params.T_D));
		    writer.newLine();
		    writer.write( "x_I0\t" + String.format("%.5f", params.x_I0));
		    writer.newLine();
		    writer.write( "dTsat_I0\t" + String.format("%.5f", params.dTsat_I0));
		    writer.newLine();
		    writer.write( "x_R\t" + String.format("%.5f", params.x_R));
		    writer.newLine();
		    writer.write( "dTsat_R\t" + String.format("%.5f", params.dTsat_R));
		    writer.newLine();
		    // The settings factors are written as read, not the part-load values that
		    // getFlowFactor and getFlowFactor1 derive from them.
		    writer.write( "reheatFlowFactor\t" + String.format("%.5f", reheatFlowFactor));
		    writer.newLine();
		    writer.write( "extraction1FlowFactor\t" + String.format("%.5f", extraction1FlowFactor));
		    writer.newLine();
		    writer.write( "extraction2FlowFactor\t" + String.format("%.5f", extraction2FlowFactor));
		    writer.newLine();
		    writer.write( "x_T\t" + String.format("%.5f", params.x_T));
		    writer.newLine();
		    writer.write( "dTsat_T\t" + String.format("%.5f", params.dTsat_T));
		    writer.newLine();
		    writer.write( "useful_Energy\t" + String.format("%.5f", params.useful_Energy));
		    writer.newLine();
		    writer.write( "purchased_Energy\t" + String.format("%.5f", params.purchased_Energy));
		    writer.newLine();
		    writer.write( "eta_global\t" + String.format("%.5f", params.eta_global));
		    writer.newLine();
		  
		    // Closing flushes the buffered text to the file; any later write to this writer raises
		    // IOException.
		    writer.close();
		}
	  }

	

}
