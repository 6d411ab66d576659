/*
 * Computes the operating point of a simplified PWR secondary circuit at a chosen load fraction and
 * shows it in a Swing window. main reads named constants from a settings file and then builds the
 * frame. Each Calculate click parses the load and the cold-source temperature and runs
 * precalculate_params for the load-dependent quantities. It then hands the five pressures p_G,
 * p_H, p_S, p_B and p_C to the Minpack lmdif1_f77 least-squares solver, which calls fcn
 * repeatedly; fcn bounds and orders the pressures, recomputes every dependent state through
 * calculate_dependent_params, and scores the result with turbine flow-law residuals and a
 * condenser-area residual. After the solver returns, post_convergence_calculations adds pumps,
 * heaters and energy balances, and the results go to the export maps, the screen fields, a text
 * file and the result window. Every step reads and writes one static Params instance and static
 * settings, so the steps must run in that order and only one calculation at a time.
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
 * Implements Lmdif_fcn so that an instance can be handed to Minpack_f77.lmdif1_f77, which
 * evaluates the model through fcn. Nearly all the state it works on is static, so the instance
 * made on each click carries nothing from one run to the next.
 */
public class PWR_FullModelCond implements Lmdif_fcn{
	/**
	 * Shared IAPWS-IF97 property calculator. In the ENGINEERING unit system pressures are in bar,
	 * temperatures in °C and specific enthalpies in kJ/kg, which is why pump work multiplies v·Δp
	 * by 100 (1 bar·m³/kg = 100 kJ/kg).
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
    private static Map<String, Rectangle> hotspots = new HashMap<>();
	/**
	 * Read-only result fields; updateScreen is the only code that writes them, after a
	 * calculation.
	 */
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	/**
	 * Cold-source temperature input in °C. It is parsed with the default locale on every click and
	 * copied into tColdSource before any property call uses it.
	 */
	static JTextField tColdSource_value = new JTextField();
	/**
	 * Result window. It is built once in setupFrame around the two export maps and refreshed
	 * through the static WCR_ResultFrame.updateNPP after each run.
	 */
	static WCR_ResultFrame nppeg; 
	/**
	 * The single model state shared by every stage. precalculate_params seeds it, each fcn call
	 * overwrites it for the trial pressures, and post_convergence_calculations completes it.
	 * Fields that a run does not recompute keep their values from the previous run.
	 */
	static Params params = new Params();
	/**
	 * Gates only the prints written as if (debug); many other prints in fcn and the stage methods
	 * run unconditionally.
	 */
	static boolean debug = false;
	/**
	 * State-point table keyed by the point letter. Each value is {T, p, h, x} in that order, with
	 * 0.0 or 1.0 filling the slots the model does not track for that point.
	 */
	static Hashtable<String, Double []> toExport = new Hashtable<String, Double []>();
	/**
	 * Label-to-text results. LinkedHashMap keeps the order of first insertion, so re-putting an
	 * existing label on a later run replaces its text without moving it.
	 */
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>(); 
	/**
	 * Results-file writer, reopened (and so truncated) by each click and closed by printFile. It
	 * stays null if the first opening fails, and printFile then writes nothing.
	 */
	static BufferedWriter writer = null;
	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Full Model");
	private static final JLabel fraction_label = new JLabel("Fraction:");
	private static final JTextField fraction_value = new JTextField();
	private static final JButton bCalc = new JButton("Calculate");
	/**
	 * Reassigned on every reheater pass and every condenser evaluation; the side coefficients
	 * themselves come from static HeatTransferCalc calls.
	 */
	static HeatTransferCalc htc;
	static HeatTransferCalc htc2;
	// default values, may be overridden by the settings file
	static double mainFlow = 2115;
	/**
	 * Polytropic efficiencies used in ds = −(1 − eta)·(8.314/M)·ln(p_out/p_in) to add entropy
	 * across each expansion. A lower value gives a larger entropy rise and so a higher outlet
	 * enthalpy.
	 */
	static double etaPolytrLPturb = 0.91;
	static double etaPolytrHP2turb = 0.91;
	static double etaPolytrIPturb = 0.91;
	static double etaPolytrHPturb = 0.85;
	/**
	 * Flow-law constants that precalculate_params copies into params. Only the HP2 value has a
	 * default: Kh_StodoIP and Kh_StodoLP stay 0.0 unless the settings file names them, and then
	 * the IP and LP residuals reduce to minus their flow terms.
	 */
	static double Kh_StodoHP2 = 2730;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	/**
	 * Share of the liquid at point H that the separator removes: 1 removes all of it, and 0 sends
	 * the wet steam on unchanged.
	 */
	static double effSeparator = 1;
	
	/**
	 * Cold-source temperature in °C. Its saturation pressure sets the condenser pressure guess,
	 * the lower clamp in fcn, and the sea inlet state of the condenser residual.
	 */
	static double tColdSource;
	/**
	 * Base split fractions from the settings file. getFlowFactor and getFlowFactor1 lower them as
	 * load drops, before they are applied to mass flows.
	 */
	static double reheatFlowFactor;
	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	/**
	 * Target condenser area. The condenser residual divides by it, so it must be non-zero; it
	 * stays 0.0 if the settings file lacks A_Condenser.
	 */
	static double A_Condenser;
	/**
	 * Nominal pressure. It scales both p_A, through the load polynomial, and the starting guess
	 * for p_B.
	 */
	static double Pnom_HP;
	/**
	 * Reheater area, multiplied by U and divided by 1000 to give UA in kW/K.
	 */
	static double A_Reheater;
	/**
	 * Used only as the length of the info array passed to lmdif1_f77, so info[1] is the one slot
	 * past index 0 that the 1-based solver can fill.
	 */
	static int nfev = 2;
	int njev = 0;
	int nfev2 = 0;
	int njev2 = 0;
	
	/**
	 * Builds the window: a 1120×520 background panel on top and, below it, the load and
	 * temperature inputs, the Calculate button with the shared text area, and the four result
	 * fields. main calls it after the settings are loaded, so the first click already sees the
	 * configured constants.
	 */
	static void setupFrame() {
		// The background panel receives the shared params instance.
		BackgroundPanel backgroundPanel = new BackgroundPanel("fondEcran_PWR_Extraction.png", params);
		backgroundPanel.setPreferredSize(new Dimension(1120, 520));
		frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
		BackgroundPanel.setupFrame(null);
		// result window, hidden until the first result
		nppeg = new WCR_ResultFrame(toExport, toExport2, "./pwr/settings4.txt");
		nppeg.setVisible(false);

		// south panel
		JPanel southPanel = new JPanel();
		southPanel.setBackground(Color.LIGHT_GRAY);
		southPanel.setLayout(new BorderLayout());

		// "west" panel: inputs
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		fraction_value.setColumns(10);
		leftPanel.add(fraction_label);
		leftPanel.add(fraction_value);
		// The default load fraction 1 is full load. The listener reads this text, not a stored
		// number.
		fraction_value.setText("1");
		JLabel tColdSource_label = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(10);
		// Shown with two decimals in the default locale, for example 14,70 under a French locale,
		// which parseDoubleWithLocale reads back as 14.7.
		updateTextField(tColdSource_value, 14.7);
		leftPanel.add(tColdSource_label);
		leftPanel.add(tColdSource_value);

		// "center" panel
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(bCalc);
		// BackgroundPanel.textArea is a static component owned by BackgroundPanel; it is placed
		// here below the button.
		centerPanel.add(BackgroundPanel.textArea);

		// "east" panel: results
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

		// "Calculate" button
		bCalc.addActionListener(new ActionListener() {
			// Runs the whole calculation on the event thread in a fixed order: open the writer,
			// parse the inputs, precalculate, solve, post-process, export, display, write the
			// file, refresh the result window.
			public void actionPerformed(ActionEvent e) {
				// The new instance serves only as the callback object for the solver; the model
				// values it works on are static.
				PWR_FullModelCond pws = new PWR_FullModelCond();
				try {
					// printFile closes the file, so it is reopened on every calculation
					writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
				} catch (IOException e1) {
					// On failure the stack trace is printed and the calculation still runs, with
					// writer keeping whatever it held before.
					e1.printStackTrace();
				}
				try {
					// Parses with the default locale and reads only the leading number, so
					// trailing text is ignored. Text with no leading number throws ParseException,
					// which is caught below.
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					// minimum 0.06
					if (params.fraction <= 0.06) {
						// Loads at or below 0.06 are raised to 0.06 and written back to the field;
						// for example, 0.05 becomes 0.06. At 0.06 the economizer flow factor
						// 1.052·0.06 − 0.059 = 0.00412 is still positive; it crosses zero near
						// 0.0561.
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}
					// Must be set before precalculate_params, which reads it for the condenser
					// pressure guess.
					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

					// Resets params from the load and the settings and supplies the starting
					// pressures used just below.
					pws.precalculate_params();

					// unknowns 1..5 of fcn: p_G, p_H, p_S, p_B, p_C; starting pressures (estimates of
					// precalculate_params and Pnom_HP) scaled by the load, p_C from precalculate_params
					int m = 5;
					int n = 5;
					double[] fvec = new double[m + 1];
					// Index 0 is padding because Minpack_f77 uses 1-based arrays.
					// precalculate_params resets p_G to 15, p_H to 9 and p_S to 1, so a load of
					// 0.8 starts from x = {0, 12, 7.2, 0.8, 0.8·Pnom_HP, p_C}.
					double[] x = { 0.0, params.p_G * params.fraction, params.p_H * params.fraction,
							params.p_S * params.fraction, Pnom_HP * params.fraction, params.p_C };
					int[] info = new int[nfev];
					// lmdif1_f77 adjusts x to lower the sum of squares of fvec, with tolerance
					// 1e-8, and calls fcn for each trial. When it returns, params holds whatever
					// the last fcn call computed, and the steps below build on that state.
					Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
					// The solver's status code is reported only on the console.
					System.out.println("info[1] : " + info[1]);

					// Order matters: the balances must exist before setupExports and updateScreen
					// read them, and printFile closes the writer, so it runs once per click.
					post_convergence_calculations(params);
					setupExports();
					updateScreen();
					printFile(writer);
					// Refreshes the result window from the freshly filled maps and the settings
					// path.
					WCR_ResultFrame.updateNPP("./pwr/settings4.txt");
				} catch (NumberFormatException | ParseException ex) {
					// Covers unparsable fraction or temperature text; the dialog text is in
					// French.
					JOptionPane.showMessageDialog(frame, "Veuillez entrer une valeur numérique valide.", "Erreur", JOptionPane.ERROR_MESSAGE);
				} catch (IOException ex) {
					// Reached when printFile fails while writing; by then the screen fields have
					// already been updated.
					ex.printStackTrace();
				}
			}
		});

		// A height of 820 leaves about 300 pixels below the 520-pixel background panel for the
		// input and result panels.
		frame.setSize(1120, 820);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * Reads a number using the default locale's decimal separator, so a French locale expects 0,8
	 * where an English one expects 0.8.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException {
	    // Get the default locale's NumberFormat
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    // Parse the double with the formatter
	    Number number = numberFormat.parse(text);
	    return number.doubleValue();
	}
	
	/**
	 * Two-decimal variant, used for the input fields.
	 */
	private static void updateTextField(JTextField textField, double value) {
        // Get the default locale's NumberFormat
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        // Format the double and set the text
        textField.setText(numberFormat.format(value));
    }
	
	/**
	 * Useful power is negated because turbine work terms are computed as h_out − h_in and come out
	 * negative; for example, useful_Energy = −900000 shows as 900,000 kW under an English locale.
	 * Paid power adds the economizer and generator heat.
	 */
	static void updateScreen() {
		updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
		updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
		updateTextField(efficiencyField, params.eta_global, 5, "");
		updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
	}
	
	 /**
	  * Formats with exactly nbAfter decimals and appends the unit text.
	  */
	 private static void updateTextField(JTextField textField, double value, int nbAfter, String unit) {
	        // Get the default locale's NumberFormat
	        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	        numberFormat.setMinimumFractionDigits(nbAfter);
	        numberFormat.setMaximumFractionDigits(nbAfter);
	        // Format the double and set the text, appending the unit
	        textField.setText(numberFormat.format(value) + unit);
	 }
	
	/**
	 * Holds no state; every field the model uses is static.
	 */
	public PWR_FullModelCond()  {
	}
		
	// function evaluated by the lmdif optimizer
	public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
	    // compute condenser pmin
	    double Psat_river = iF97.saturationPressureT(tColdSource);
		// Called by lmdif1_f77 with x[1..5] = p_G, p_H, p_S, p_B, p_C; iflag is not read.
		// Psat_river, computed just above, is the saturation pressure at the cold-source
		// temperature and serves as the floor for the condenser pressure.
		double y1;
		double y2;
		double y3;
		double y4;
		double y5;
		// p_B is taken from x[4] as it is. The clamps below reshape only the other four unknowns
		// and write them back into x, so the solver continues from the adjusted values.
		params.p_B = x[4];
		// high pressure turbine
		if (x[1] < 1) {
			// p_G is kept at least 1 and below p_B: with p_B = 60 and a trial p_G of 65, p_G
			// becomes 58.8.
			x[1] = 1.0;
		}
		if (x[1] > x[4]) {
			x[1] = x[4] * 0.98;
		}

		System.out.println("x[4] fcn " + x[4]);
		// low pressure turbine		
		if (x[2] < 0.1) {
			// The lower bounds of 0.1 for p_H and 0.04 for p_S keep these pressures positive for
			// the logarithms and property calls downstream.
			x[2] = 0.1;
		}
		// to avoid p2 too low
		if (x[3] < 0.04) {
			x[3] = 0.04;
		}
		// x[2] a too high value 
		if (x[2] > x[1]) {
			// The caps run from the top down, so each one uses an already clamped upper neighbour,
			// which enforces p_G > p_H > p_S > p_C. With p_G = 10, a trial p_H of 12 becomes 9.9,
			// and a trial p_S of 11 then becomes 9.801.
			x[2] = 0.99 * x[1];
		}
		// x[3] a too high value 
		if (x[3] > x[2]) {
			x[3] = 0.99 * x[2];
		}
		// x[5] a too high value 
		if (x[5] > x[3]) {
			x[5] = 0.99 * x[3];
		}
		// x[5] a too low value 
		if (x[5] < Psat_river) {
			// Applied last, so it overrides the cap above. If Psat_river is 0.05 and p_S is 0.045,
			// the cap gives 0.04455 and this floor raises p_C to 0.09, above p_S. Keeping p_C
			// above Psat_river keeps the condenser saturation temperature above the sea inlet
			// temperature, and the condenser residual divides by the gap between the two.
			x[5] = Psat_river*1.8;
		}

	    params.p_G = x[1];
	    params.p_H = x[2];
	    params.p_S = x[3];
	    params.p_C = x[5];
	    // Recomputes every dependent state from the five pressures. It must run before the
	    // residuals, because they read h_G, h_H, h_S, h_C and the turbine flows that it sets.
	    calculate_dependent_params(params, x[4], x[1], x[2], x[3], x[5]);
	        
	    // y1 to y3 are the flow-law residuals for the HP2, IP and LP stages, y4 the residual for
	    // the HP stage, and y5 the relative condenser-area gap; each is zero when its stage
	    // matches.
	    y1 = objective_function_HP2_1(x[1], params);
	    y2 = objective_function_IP_1(x[2], params);
	    y3 = objective_function_LP_1(x[3], params);
	    y4 = objective_function_HP(x[4], params);
	    y5 = objective_function_Cond(x[5], params);
	    // Each fvec entry is a sum of squared residuals, so it is zero only where both of its
	    // terms vanish; for example, y1 = 0.1 and y2 = 0.2 give fvec[2] = 0.05. fvec[5] pairs y3
	    // with y5, and because lmdif squares fvec again, the search minimises fourth powers.
	    fvec[1] = y1*y1;
	    fvec[2] = y1*y1 + y2*y2;
	    fvec[3] = y2*y2 + y3*y3;
	    fvec[4] = y3*y3 + y4*y4;
	    fvec[5] = y3*y3 + y5*y5; 
	    System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
	    System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
	    System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
	    System.out.println("fcn output: fvec[4] = " + fvec[4] + ", x[4] = " + x[4]);
	    System.out.println("fcn output: fvec[5] = " + fvec[5] + ", x[5] = " + x[5]);    
	    System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
	}
	
	/**
	 * main function of the program.
	 */
	public static void main(String[] args) {
		// ************* main parameters list **************
		params.p_G = 11;

		// Resolved relative to the working directory. A missing file is reported and the built-in
		// defaults remain.
		File settingsFile = new File("./pwr/settings4.txt");
		try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
            String line;
            // Each line has the form name,value. Fields after the second are ignored, lines
            // without a comma are skipped, and unknown names fall through the switch; for example,
            // "Pnom_HP,70,comment" sets Pnom_HP to 70.
            while ((line = reader.readLine()) != null) {
                // Split each line into parts based on a comma
                String[] parts = line.split(",");
                
                // Check if the line has enough parts
                if (parts.length >= 2) {
                    // Names must match exactly, including case and with no surrounding spaces.
                    // Values go through Double.parseDouble, so '.' is the decimal separator
                    // whatever the locale. A malformed value throws NumberFormatException, which
                    // this try does not catch, so main ends before the window is built.
                    String variableName = parts[0];
                    String variableValueString = parts[1];

                    // Assign the value to the corresponding variable based on its name
                    switch (variableName) {
                        case "A_Condenser":
                            A_Condenser = Double.parseDouble(variableValueString);
                            break;
                        case "Pnom_HP":
                            Pnom_HP = Double.parseDouble(variableValueString);
                            break;
                        case "A_Reheater":
                            A_Reheater = Double.parseDouble(variableValueString);
                            break;
                        // The key is "MainFlow" with a capital M, while the field is mainFlow.
                        case "MainFlow":
                            mainFlow = Double.parseDouble(variableValueString);
                            break;
                        case "Kh_StodoLP":
                            Kh_StodoLP = Double.parseDouble(variableValueString);
                            break;
                        case "Kh_StodoIP":
                            Kh_StodoIP = Double.parseDouble(variableValueString);
                            break;
                        case "Kh_StodoHP2":
                            Kh_StodoHP2 = Double.parseDouble(variableValueString);
                            break;
                        case "etaPolytrLPturb":
                            etaPolytrLPturb = Double.parseDouble(variableValueString);
                            break;
                        case "etaPolytrIPturb":
                            etaPolytrIPturb = Double.parseDouble(variableValueString);
                            break;
                        case "etaPolytrHP2turb":
                            etaPolytrHP2turb = Double.parseDouble(variableValueString);
                            break;
                        case "etaPolytrHPturb":
                            etaPolytrHPturb = Double.parseDouble(variableValueString);
                            break;
                        case "effSeparator":
                            effSeparator = Double.parseDouble(variableValueString);
                            break;
                        case "reheatFlowFactor":
                            reheatFlowFactor = Double.parseDouble(variableValueString);
                            break;
                        case "extraction1FlowFactor":
                            extraction1FlowFactor = Double.parseDouble(variableValueString);
                            break;
                        case "extraction2FlowFactor":
                            extraction2FlowFactor = Double.parseDouble(variableValueString);
                            break;
                    }
                }
            }
        } catch (IOException e) {
            // try-with-resources closes the reader; settings read before the error keep their new
            // values.
            e.printStackTrace();
        }
	
		// *************** end of main params ****************
		setupFrame();
	}
	
	/**
	 * Keeps up to nbAfter decimals and drops trailing zeros, with half-even rounding: 1234.5 with
	 * nbAfter 0 gives 1234, and 85.10 with nbAfter 2 gives 85.1, both with the locale's
	 * separators.
	 */
	private static String formatValue(double value, int nbAfter) {
	    // Get the default locale's NumberFormat
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    numberFormat.setMinimumFractionDigits(0);
	    numberFormat.setMaximumFractionDigits(nbAfter);
	    // Format the double
	    return numberFormat.format(value);
	}
	/**
	 * setupExports
	 */
	public static void setupExports() {

		toExport.put("C", new Double[] { params.T_C, params.p_C, params.h_C, params.x_C });
		toExport.put("G", new Double[] { params.T_G, params.p_G, params.h_G, params.x_G });
		toExport.put("P", new Double[] { 0.0, params.p_P, params.h_P, 0.0 });
		toExport.put("H", new Double[] { params.T_H, params.p_H, params.h_H, params.x_H });
		toExport.put("S", new Double[] { params.T_S, params.p_S, params.h_S, params.x_S });
		toExport.put("Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 0.0 });
		toExport.put("K", new Double[] { params.T_K, params.p_K, params.h_K, params.x_K });
		toExport.put("I", new Double[] { params.T_I, params.p_I, params.h_I, 1.0 });
		toExport.put("E", new Double[] { params.T_E, params.p_E, params.h_E, 0.0 });
		toExport.put("R", new Double[] { params.T_R, params.p_R, params.h_R, params.x_R });
		toExport.put("L3", new Double[] { params.T_L3, params.p_L3, params.h_L3, 0.0 });
		
		// Turbine lines read "m: <flow> kg/s   W: <power> kW", with flow to one decimal and power
		// to none; for example, 1500.26 and −250300.4 give "m: 1,500.3 kg/s   W: -250,300 kW" in
		// an English locale.
		String t = "m: " + formatValue(params.m_dot_HPturbine, 1)+ " kg/s   W: " + formatValue(params.W_dot_HPturbine, 0)+ " kW";
		toExport2.put("HP turbine", t);
		
		t = "m: " + formatValue(params.m_dot_HP2turbine, 1)+ " kg/s   W: " + formatValue(params.W_dot_HP2turbine, 0)+ " kW";
		toExport2.put("HP2 turbine", t);

		t = "m: " + formatValue(params.m_dot_IPturbine, 1)+ " kg/s   W: " + formatValue(params.W_dot_IPturbine, 0)+ " kW";
		toExport2.put("IP turbine", t);

		t = "m: " + formatValue(params.m_dot_LPturbine, 1)+ " kg/s   W: " + formatValue(params.W_dot_LPturbine, 0)+ " kW";
		toExport2.put("LP turbine", t);

		t = "m: " + formatValue(params.m_dot_extractionpump, 1)+ " kg/s   W: " + formatValue(params.W_dot_extractionpump, 4)+ " kW";
		t = "m: " + formatValue(params.m_dot_feedwaterpump, 1)+ " kg/s   W: " + formatValue(params.W_dot_feedwaterpump, 4)+ " kW";
		// NTU to three decimals; UA in kW/K and U are shown as the reheater loop computed them.
		t = "NTU: " + formatValue(params.NTU_Reheater, 3);
		toExport2.put("NTU Reheater", t);
		t = "UA: " + formatValue(params.UA_Reheater, 0) +" kW/K";
		toExport2.put("UA Reheater", t);
		t = "U: " + formatValue(params.U_Reheater, 0) +" kW/K/m2";
		toExport2.put("U Reheater", t);
		// Fractions become percentages with two decimals; for example, 0.8512 gives "85.12 %".
		t = formatValue(params.epsilon_Reheater *100, 2)+" %";
		toExport2.put("epsi Reheater", t);
		
		// Unlike updateScreen, useful power keeps its computed sign here.
		t = "W: " + formatValue(params.useful_Energy, 0)+ " kW";
		toExport2.put("Useful Power", t);
		t = "W: " + formatValue(params.purchased_Energy, 0)+ " kW";
		toExport2.put("Paid Power", t);
		t = formatValue(params.eta_global*100, 2)+" %";
		toExport2.put("Efficiency", t);
		
		t = formatValue(params.fraction*100, 2)+" %";
		toExport2.put("Fraction", t);
	}
	
	// ***************************************************************
	// ************* methods from iF97  **************
	// ***************************************************************
	/**
	 * f_dicho
	 */
	public static double f_dicho(double X, double T, String fonc) {
		// Dispatches on the function name. For "calculateobjective_function", X is used as p_S in
		// the LP flow-law residual; T is not used.
		if (fonc.equals("calculateobjective_function")){
			return objective_function_LP(X, params);
		}
		// La valeur 0 est renvoyee si la fonction n est pas dans la liste.
		return 0;
	}


	/**
	 * temperature() 
	 */
	public static double temperature(double P, double h){
		return iF97.temperaturePH(P, h);
    }
	/**
	 * enthalpy() 
	 */
	public static double enthalpy(double P, double T){
		return iF97.specificEnthalpyPT(P, T);
	}	
	/**
	 * entropy() 
	 */
	public static double entropy(double P, double h){
		return iF97.specificEntropyPH( P, h);
    }
	/**
	 * quality() 
	 */
	public static double quality(double P, double h){
		// Calcule la vapour fraction, bornee a [0 ; 1].
		double x = iF97.vapourFractionPH(P, h);
		if (x < 0) {x = 0;}
		if (x > 1) {x = 1;}
		return x;
     }
	
	/**
	 * The fluid name and x do not change the result, which is the saturation temperature at p.
	 */
	static double calcTsat(String corps, double p, double x) {
		return iF97.saturationTemperatureP(p);
		}
	/**
	 * Ignores the fluid name and T and returns the enthalpy at pressure p and quality x; for
	 * example, x = 0 gives saturated liquid.
	 */
	static double calcH_TPx(String corps, double T, double p, double x) {
		return iF97.specificEnthalpyPX(p, x);
	}
	static double calcH_PS(String corps, double p, double s) {
		return iF97.specificEnthalpyPS( p,  s);
		}
	static double calcH_TP(String corps, double p, double T) {
		return iF97.specificEnthalpyPT( p,  T);
		}
	static double calcS_PH(String corps, double p, double h) {
		return iF97.specificEntropyPH( p,  h);
		}
	static double calcV_PH(String corps, double p, double h) {
		return iF97.specificVolumePH( p,  h);
		}
	/**
	 * Takes temperature first but passes (p, T) to IF97, the reverse of calcH_TP's parameter
	 * order, so callers must follow each signature.
	 */
	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT( p,  T);
		}
	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH( p,  h);
		}
	/**
	 * volume() 
	 */
	public static double volume(double P, double h){
		return iF97.specificVolumePH(P, h);
    }
	/**
	 * t_sat() 
	 */
	public static double t_sat(double P){
		return iF97.saturationTemperatureP( P);
	}
	// ***************************************************************
	// *************** begin of function PWR_Cycle  ******************
	// ***************************************************************
	/**
	 * precalculate_params
	 */
	public Params precalculate_params(){
		//****   Parameters depending from fraction
		double fraction = params.fraction;
		// Economizer flow is linear in load. With the default 2115 kg/s, load 1 gives 2115·0.993 =
		// 2100.195 and load 0.5 gives 2115·0.467 = 987.705.
		params.m_dot_economizer = mainFlow*(1.052 * fraction -0.059);
		// pressure drops
		double deltaP_P_Q = 2.0;
        // Fixed pressure drops around the HP side: p_Q = p_A + 5, p_E = p_Q + 2 and p_F = p_Q − 8.
        // So p_A = 70 gives p_Q 75, p_E 77, p_F 67 and p_N 72.5.
        double deltaP_Q_A = 5.0;
        double deltaP_Q_F = 8.0;
        // A cubic in load times Pnom_HP. The factor is 0.9984 at load 1 and about 1.1304 at load
        // 0.5, so this pressure rises as load falls.
        params.p_A = (0.1708*Math.pow(fraction, 3)-0.5200*Math.pow(fraction, 2)+0.2172*fraction+1.1304)*Pnom_HP;
        // Copied so that the residual functions read the Stodola constants from params.
        params.Stodo_HP2turbine = Kh_StodoHP2;
		params.Stodo_IPturbine = Kh_StodoIP;
		params.Stodo_LPturbine = Kh_StodoLP;
		// Condenser pressure guess: the saturation pressure at the cold source plus 0.0116 +
		// 0.018·f + 0.0324·f², which adds 0.062 at full load. It becomes the starting x[5].
		double pColdSource = iF97.saturationPressureT(tColdSource);
		params.p_C =  pColdSource + 0.0116+0.018*fraction +0.0324*fraction*fraction;
		// Polytropic efficiencies; the last assignment wins
		params.eta_HPturbine = 0.53 * params.fraction + 0.2825;
		params.eta_HPturbine = etaPolytrHPturb * (0.53 * params.fraction + 0.2825)/0.8125;
		params.eta_HPturbine = etaPolytrHPturb * (0.654 * params.fraction + 0.3550);
		params.eta_HPturbine = etaPolytrHPturb;
		// all turbines use their own polytropic efficiency
		params.eta_LPturbine = etaPolytrLPturb;
		params.eta_IPturbine = etaPolytrIPturb;
		params.eta_HP2turbine = etaPolytrHP2turb;
		params.epsilon_HP_heater = 0.6597493844437723;
		// Used by post_convergence_calculations for its first estimate of T_L3.
		params.epsilon_LP_heater = 0.94;

		params.p_Q = params.p_A + deltaP_Q_A;
		params.p_E = params.p_Q + deltaP_P_Q;
		params.p_F = params.p_Q - deltaP_Q_F; 
		params.p_N = (params.p_A + params.p_Q)/2;
		params.p_L = params.p_G * 1.2;
		params.p_U = params.p_G * 1.2;
		params.p_K = params.p_F;
		
		params.m_dot_generator = params.m_dot_economizer;
		params.m_dot_HPvalve = params.m_dot_generator * 0.917;
		params.m_dot_reheatvalve = params.m_dot_generator * 0.083;
		params.m_dot_reheat = params.m_dot_reheatvalve;
		params.x_A = 1;
		
		params.dTsat_A = 0.0;
		params.T_A = t_sat(params.p_A) + params.dTsat_A;

		// A is saturated vapour (quality 1) at p_A; the throttled points F and B inherit this
		// enthalpy.
		params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);
		
		// F is taken at the enthalpy of A
		params.T_F = temperature(params.p_F, params.h_A);
		params.x_F = quality(params.p_F, params.h_A);
		params.h_F = params.h_A;
		
		params.m_dot_HPturbine = params.m_dot_HPvalve;
		
		params.x_N = 0;
		params.dTsat_N = 0.0;
		params.T_N = t_sat(params.p_N) + params.dTsat_N;
		params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);
		params.m_dot_liq_HP_turb = 217.9373083696;
		
		//***   B   *****
		params.xl_B = 0;
		params.xv_B = 1;
		// Combined with 8.314 in the entropy formulas, 8.314/18.01528 ≈ 0.4615 is the per-kilogram
		// factor that multiplies −(1 − eta)·ln(p_out/p_in).
		params.M_B = 18.01528;

		//***   G   *****
		params.xl_G = 0;
		params.xv_G = 1;
		// Reset on every run together with p_H = 9 and p_S = 1, so the starting guesses x[1], x[2]
		// and x[3] are 15, 9 and 1 times the load, not the previous run's solution.
		params.p_G = 15;

		//***   F   *****
		params.xl_F = 0;
		params.xv_F = 1;
		
		//***   S   *****
		params.M_S = 18.01528;

		//***   C   *****
		params.xl_C = 0;
		params.xv_C = 1;
		//***   L   ***** Extraction pump
		params.eta_extractionpump = 0.9;
		// With p_G just set to 15, p_L is 18 here; post_convergence_calculations recomputes it
		// from the solved p_G.
		params.p_L = params.p_G * 1.2;
		//***   L2   *****
		params.p_L2 = 11;
		params.xl_L2 = 0;
		params.xv_L2 = 1;
		//***   K2   *****
		params.eta_feedwaterpump = 0.9;
		params.p_K2 = 11;
		params.xl_K2 = 0;
		params.xv_K2 = 1;
		
		//***   G   *****
		params.M_G = 18.01528;
		//***   H   *****
		params.xl_H = 0;
		params.xv_H = 1;
		params.p_H = 9.0;
		//***   I   *****
		params.M_I = 18.01528;
		//***   S   *****
		params.xl_S = 0;
		params.xv_S = 1;
		params.p_S = 1.0;
		
		params.eta_LP2pump = 0.8;
		params.p_U = 15;
		// assume a perfect separator
		params.effSep_separator = 1;
		params.x_N = 0;
		params.dTsat_N = 0.0;
		params.x_A = 1;
		params.dTsat_A = 0.0;
		params.x_K = 0;
		// Because calcH_TPx ignores T, h_K, h_R and h_T below are saturated-liquid enthalpies. The
		// −0.1 offsets appear only in T_K, T_R and T_T, which are then recomputed from those
		// enthalpies with calcT_PH.
		params.dTsat_K = -0.1;
		params.p_J = 9;
		params.x_J = 0;
		params.dTsat_J = 0.0;
		// Initial condensate pressure. The h_D computed from it is what the condenser residual
		// uses during the search, until post_convergence_calculations recomputes D at p_C.
		params.p_D = 0.07;
		params.x_D = 0;
		params.dTsat_D = 0.0;
		params.p_I0 = 9;
		params.x_I0 = 1;
		params.dTsat_I0 = 0.0;
		params.x_R = 0;
		params.dTsat_R = -0.1;
		params.x_T = 0;
		params.dTsat_T = -0.1;

		params.m_dot_extraction2 = 100; // pour esquiver le div/0
		params.p_L3 = params.p_L2;
		params.p_T = params.p_S;
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;
		params.m_dot_LP2pump = params.m_dot_extraction2;
		//	Variation de l'entropie avec le deltaP/p = 1-etaT poly
		params.ds_H = - (1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G) ;
		params.ds_C = - (1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
		// The reheat share is lowered by 0.03·(1 − load). A base factor of 0.083 at load 0.5 gives
		// 0.068, so 6.8 % of the generator flow goes to the reheat valve and 93.2 % to the HP
		// valve.
		double factor = getFlowFactor(reheatFlowFactor);
		params.m_dot_reheatvalve = params.m_dot_generator * factor;
		params.m_dot_HPvalve = params.m_dot_generator * (1 - factor);
		// I0 and J start at the p_H guess; calculate_dependent_params rebinds them to the trial
		// p_H.
		params.p_I0 = params.p_H;
		params.p_J = params.p_H;
		params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
		params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
		params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
		params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
		params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;;
		params.ds_S = - (1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
		params.m_dot_reheat = params.m_dot_reheatvalve;
		params.m_dot_HPturbine = params.m_dot_HPvalve;

		params.ds_C = - (1 - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);
		// Recombining the two branches gives back the generator flow, because the two split
		// fractions sum to 1.
		params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

		params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);

		params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		
		params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;

		params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);

		params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
		params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
		// Generator heat from saturated liquid N to saturated vapour A;
		// post_convergence_calculations recomputes it with the final flows.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		params.s_D = calcS_PH("water", params.p_D, params.h_D);
		params.m_dot_reheatVane = params.m_dot_reheat;
		// The HP exhaust split uses the unscaled extraction1FlowFactor here;
		// calculate_dependent_params splits it again with the load-adjusted factor.
		params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);
		params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
		params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);
		//	calcul isentropique
		params.hs_L = calcH_PS("water", params.p_L, params.s_D);
		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		params.T_K = calcT_PH("water", params.p_K, params.h_K);
		params.T_R = calcT_PH("water", params.p_R, params.h_R);
		params.T_T = calcT_PH("water", params.p_T, params.h_T);
		params.hs_U = calcH_PS("water", params.p_U, params.s_U);

	if (debug) System.out.println("params.T_A"+"\t"+ params.T_A);
	if (debug) System.out.println("params.h_A"+"\t"+ params.h_A);
	if (debug) System.out.println("params.T_B"+"\t"+ params.T_B);
	if (debug) System.out.println("params.x_B"+"\t"+ params.x_B);
	if (debug) System.out.println("params.p_C"+"\t"+ params.p_C);  

	if (debug) System.out.println("params.T_N"+"\t"+ params.T_N);
	if (debug) System.out.println("params.h_N"+"\t"+ params.h_N);
	
	
	if (debug) System.out.println("params.UA_Reheater"+"\t"+ params.UA_Reheater);

	// Returns the same shared instance; the click handler ignores the return value.
	return params;
	}
	
	/*******************************
	 *  ****  Partie variable dependante des valeurs fournies par l optimisateur lmdif1
	 * ***************************/

	/**
	 * calculate_dependent_params
	 */
	public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S, double p_C){
	    // Stored first, because every property call below reads these pressures from params.
	    params.p_B = p_B;
	    params.p_G = p_G;
	    params.p_H = p_H;
	    params.p_S = p_S;
	    params.p_C = p_C;
	    
		//***   B   *****
	params.h_B = params.h_A;
	// B takes A's enthalpy, a constant-enthalpy drop from p_A to the trial p_B, so T_B and x_B
	// follow from (p_B, h_A).
	params.T_B = temperature(params.p_B, params.h_A);
	params.x_B = quality(params.p_B, params.h_A);
	System.out.println("params.p_B"+"\t"+ params.p_B);	

	params.p_R = params.p_G;
	params.p_K = params.p_F;
	params.p_I = params.p_I0;
	params.ds_G = - (1 - params.eta_HPturbine) * 8.314/params.M_B * Math.log(params.p_G/ params.p_B);
	params.s_B = entropy(params.p_B, params.h_B);
	params.M_B = 18.01528;
	params.ds_G = - (1 - params.eta_HPturbine) * 8.314/params.M_B * Math.log(params.p_G/ params.p_B);
	// G lies on the entropy s_B + ds_G at p_G. With eta 0.85 and p_G/p_B = 15/60, ds_G =
	// 0.15·0.4615·1.3863 ≈ 0.0960 kJ/(kg·K).
	params.s_G = params.s_B + params.ds_G;
	//***   G   *****
	params.T_G = iF97.temperaturePS( params.p_G, params.s_G);
	params.h_G = iF97.specificEnthalpyPS( params.p_G, params.s_G);
	params.x_G = quality(params.p_G, params.h_G);

	// The HP flow is rebuilt from the branches left by precalculate_params or by the previous
	// call, then split again with the load-adjusted factor. Because the two shares sum to 1, the
	// total survives repeated calls. A base of 0.1 at load 0.8 gives 0.1 − 0.012 = 0.088.
	params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
	double factor = getFlowFactor1(extraction1FlowFactor);
	params.m_dot_extraction = params.m_dot_HPturbine * factor;
	params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - factor);
	params.s_G = calcS_PH("water", params.p_G, params.h_G);
	params.s_G = entropy(params.p_G, params.h_G);

	params.ds_H = - (1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H/params.p_G);
	// H lies on the entropy s_G + ds_H at the trial p_H.
	params.s_H = params.s_G + params.ds_H;
	//***   H   *****
	params.M_G = 18.01528;
	params.xl_H = 0;
	
	params.Tl_H = params.T_H - 0.01;
	params.Tl_H = t_sat(params.p_H)- 0.01;
	params.xv_H = 1;
	params.Tv_H = params.T_H + 0.01;
	params.Tv_H = params.Tl_H + 0.02;
  	// Propriete n'est pas calculee correctement si x est exactement 0 ou 1
	params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K; 
	System.out.println("params.Tl_H"+"\t"+ params.Tl_H);	
	System.out.println("params.p_H"+"\t"+ params.p_H);	
	params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);
	params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);
	// Lever rule between the liquid entropy 0.1 K below saturation and the vapour entropy 0.01 K
	// above it; an s_H halfway between gives 0.5. The x_H that feeds the separator is the clamped
	// IF97 quality taken from (p_H, h_H) further down.
	params.x_H = (params.s_H - params.sl_H)/(params.sv_H - params.sl_H);
	
	
	System.out.println("params.Tl_H"+"\t"+ params.Tl_H);	
	System.out.println("params.x_H"+"\t"+ params.x_H);	
	
		params.T_H = iF97.temperaturePS( params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS( params.p_H, params.s_H);
		System.out.println("params.x_H"+"\t"+ params.x_H);	
		params.x_H = quality(params.p_H, params.h_H);
		params.T_H = calcTsat("water", params.p_H, params.x_H);
		params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);
		params.T_H = iF97.temperaturePS( params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS( params.p_H, params.s_H);
		// Final H state from (p_H, s_H); quality clamps x_H to [0, 1].
		params.x_H = quality(params.p_H, params.h_H);
		// Negative for an expansion, since h_H < h_G; all turbine works follow this sign.
		params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);

		if (debug) System.out.println("s_B"+"\t"+ params.s_B); 
		if (debug) System.out.println("s_G"+"\t"+ params.s_G); 
		if (debug) System.out.println("ds_G"+"\t"+ params.ds_G);
		if (debug) System.out.println("params.T_G"+"\t"+ params.T_G);
		if (debug) System.out.println("params.h_G"+"\t"+ params.h_G);
		if (debug) System.out.println("params.p_B"+"\t"+ params.p_B);
		if (debug) System.out.println("params.p_G"+"\t"+ params.p_G);
		if (debug) System.out.println("params.x_G"+"\t"+ params.x_G);

		//***   Separator  *****
		params.effSep_separator = effSeparator;

		// Separator: the liquid leaving is m·eff·(1 − x_H) and the steam passing on is the rest,
		// so the two always add up to m_dot_HP2turbine. For 1000 kg/s at x_H 0.88 this gives 120
		// and 880 with eff 1, or 108 and 892 with eff 0.9.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator*(1 - params.x_H);

		params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator*(1 - params.x_H));
		System.out.println("params.x_H"+"\t"+ params.x_H);	
		System.out.println("params.effSep_separator"+"\t"+ params.effSep_separator);
		System.out.println("params.m_dot_liq_HP_turb"+"\t"+ params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat"+"\t"+ params.m_dot_steamreheat);

		//***   I0   ***** saturated steam
		params.p_I0 = params.p_H;
		// I0 is saturated steam at p_H, the steam-side inlet of the reheater.
		params.x_I0 = 1;
		params.dTsat_I0 = 0.0;
		params.T_I0 = t_sat(params.p_I0) + params.dTsat_I0;
		params.h_I0 = iF97.specificEnthalpyPX( params.p_I0, params.x_I0);
		params.p_I = params.p_I0;
		if (debug) System.out.println("params.p_I"+"\t"+ params.p_I);
		if (debug) System.out.println("params.h_I0"+"\t"+ params.h_I0);
		if (debug) System.out.println("params.T_I0"+"\t"+ params.T_I0);

		//***   I   ***** initial guess
		params.T_I = 255.0;
		// A starting guess of 255 °C for the reheated steam; only the first pass of the loop below
		// uses it, to form its heat capacity rate.
		params.h_I = iF97.specificEnthalpyPT( params.p_I, params.T_I);
		if (debug) System.out.println("params.h_I"+"\t"+ params.h_I);
		if (debug) System.out.println("params.T_I"+"\t"+ params.T_I);

		
	    /*****************************
	    **********************Réchauffeur vapeur****************************
	    */
		for (int i=0;i<10;i++) {
			
		// Simplification: mCp = m_dot.Cp
		params.mCp_steamreheat = ((params.h_I - params.h_I0) / (params.T_I - params.T_I0)) * params.m_dot_steamreheat;
		// The loop runs exactly ten passes, and each pass forms its heat capacity rates from the
		// T_I, h_I, T_K and h_K left by the pass before. Each rate is an enthalpy change over a
		// temperature change. The hot side runs from F to K, where both differences are negative,
		// which gives a positive rate. A T_I equal to T_I0 would divide by zero.
		params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1);
		if (debug) System.out.println("params.h_K" + "\t" + params.h_K);
		if (debug) System.out.println("params.T_K" + "\t" + params.T_K);
		// R is the ratio of the smaller to the larger heat capacity rate
		double mCpMin = params.mCp_steamreheat;
		// R is the smaller rate over the larger, so it stays at or below 1; mCpMin, set just
		// above, tracks the smaller one.
		params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
		if (params.mCp_steamreheat > params.mCp_reheat) {
			mCpMin = params.mCp_reheat;
			params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
		}
		 ReheaterHx rHx = new ReheaterHx(); 
	     htc = new HeatTransferCalc(rHx);		
		// Side coefficients for the heating stream at F and for the heated steam at I, each
		// computed from its pressure, enthalpy and flow.
		double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
		double h_c = HeatTransferCalc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);
		// global heat transfer coefficient U
		double U = 1/(1/h_h + 1/h_c);
		// Series resistances: h_h = 10000 and h_c = 2000 give U = 1/(0.0001 + 0.0005) ≈ 1667, and
		// A_Reheater = 5000 then gives UA ≈ 8333 kW/K.
		params.U_Reheater = U;
		// divided by 1000 to get UA in kW/K
		params.UA_Reheater = A_Reheater * U/1000;

		// NTU uses the smaller heat capacity rate, matching the choice made for R.
		params.NTU_Reheater = params.UA_Reheater / params.mCp_steamreheat; 
		if (params.mCp_steamreheat > params.mCp_reheat) { 
			params.NTU_Reheater = params.UA_Reheater / params.mCp_reheat;
		}
		if (debug) System.out.println("NTU_Reheater" + "\t" + params.NTU_Reheater);				
		if (debug) System.out.println("R_Reheater" + "\t" + params.R_Reheater);		

		// effectiveness from NTU and R
		params.epsilon_Reheater = (1 - Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater)))/
				(1 - Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater)) * params.R_Reheater);
		
		// Counterflow effectiveness from the formula just above. NTU 2 and R 0.5 give (1 −
		// e^−1)/(1 − 0.5·e^−1) = 0.632/0.816 ≈ 0.775, while an R of exactly 1 makes it 0/0.
		System.out.println("NTU_Reheater" + "\t" + params.NTU_Reheater);				
		System.out.println("R_Reheater" + "\t" + params.R_Reheater);		
		System.out.println("UA_Reheater" + "\t" + params.UA_Reheater);			

		// The hot side has the smaller rate, so it drops by epsilon times the largest gap T_F −
		// T_I0, for example 0.775 × 100 K = 77.5 K. The same heat phi then raises the steam by
		// phi/mCp_steamreheat.
		if (params.mCp_steamreheat > params.mCp_reheat) { 
			double DeltaTmax = params.epsilon_Reheater*(params.T_F-params.T_I0);
			double phi = DeltaTmax*mCpMin;
			params.T_K = params.T_F - phi/params.mCp_reheat;
			
			System.out.println("T_K" + "\t" + params.T_K);
			System.out.println("DeltaTmax" + "\t" + DeltaTmax);
			System.out.println("phi" + "\t" + phi);
			params.T_I = params.T_I0 + phi/params.mCp_steamreheat;
			// New enthalpies from the updated temperatures feed the heat capacity rates of the
			// next pass.
			params.h_I = enthalpy(params.p_I, params.T_I);
			params.h_K = enthalpy(params.p_K, params.T_K);
			
		if (debug) System.out.println("epsilon_Reheater" + "\t" + params.epsilon_Reheater);
			System.out.println("T_I" + "\t" + params.T_I);
			System.out.println("T_I0" + "\t" + params.T_I0);
			System.out.println("T_F" + "\t" + params.T_F);
		}
		else {
			// The steam side has the smaller rate; T_K is still set from epsilon times the gap T_F
			// − T_I0.
			params.T_K = params.T_F - params.epsilon_Reheater*(params.T_F - params.T_I0);
			params.h_K = enthalpy(params.p_K, params.T_K);
			
			// Energy balance so that both streams exchange the same heat: h_I = h_I0 +
			// (m_reheat/m_steamreheat)·(h_F − h_K). For 150 and 900 kg/s with an 1800 kJ/kg drop
			// on the hot side, this adds 300 kJ/kg.
			params.h_I = ((1 / params.m_dot_steamreheat) * params.m_dot_reheat)*(params.h_F - params.h_K) + params.h_I0; 
			params.T_I = temperature(params.p_I, params.h_I);
			System.out.println("T_K" + "\t" + params.T_K);
			System.out.println("T_I" + "\t" + params.T_I);
			System.out.println("T_I" + "\t" + params.T_I);
		}
		// The hot-side heat is negative and the steam-side heat positive; both are recomputed on
		// every pass, and the values of the last pass remain.
		params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
		params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
		}
		//***   IP turbine  *****
		params.m_dot_IPturbine = params.m_dot_steamreheat;
		// The IP stage takes all the steam from the separator and reheater, and its expansion
		// starts from the entropy at I.
		params.s_I = calcS_PH("water",params.p_I, params.h_I);
		params.ds_S = - (1 - params.eta_IPturbine) *8.314/params.M_I * Math.log(params.p_S / params.p_I) ;
		// S lies on the entropy s_I + ds_S at the trial p_S; p_I equals p_H here.
		params.s_S = params.s_I + params.ds_S;
		//***   S   *****
		params.M_I = 18.01528;
		params.xl_S = 0;
		
		params.Tl_S = t_sat(params.p_S) - 0.01;
		params.xv_S = 1;
		
		params.Tv_S = params.Tl_S + 0.02;
		
		  // Propriété n'est pas calculée correctement si x est exactement 0 ou 1
		params.sl_S = calcS_TP("water", params.Tl_S, params.p_S);
		params.sv_S = calcS_TP("water", params.Tv_S, params.p_S);
		params.x_S = (params.s_S - params.sl_S)/(params.sv_S - params.sl_S);
		
		params.T_S = params.Tl_S;
		params.sl_S = iF97.specificEntropyPT(params.p_S, params.Tl_S);
		params.sv_S = iF97.specificEntropyPT(params.p_S, params.Tv_S);
		params.x_S = (params.s_S - params.sl_S)/(params.sv_S - params.sl_S);
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
		// The lever-rule quality picks the region. Below 1 the point is wet, so T_S is the
		// saturation temperature and h_S comes from the quality; x_S 0.95, for example, puts h_S
		// 95 % of the way from liquid to vapour enthalpy. Otherwise the steam is superheated: x_S
		// is set to 1 and h_S and T_S come from the entropy.
		if (params.x_S < 1) {	
			params.T_S = t_sat(params.p_S);
			params.h_S = iF97.specificEnthalpyPX( params.p_S, params.x_S);
		} else {
			// superheated steam
			params.x_S = 1;
			params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
			params.T_S = temperature(params.p_S, params.h_S);
		}
		// IP work, negative for an expansion.
		params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
		//***   LP turbine  *****
		double factor2 = getFlowFactor(extraction2FlowFactor);
		// The second extraction share is lowered by 0.03·(1 − load): a base of 0.05 at load 0.8
		// gives 0.044, and the rest feeds the LP stage.
		params.m_dot_extraction2 = params.m_dot_IPturbine * factor2;
		params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor2); 
		// Re-reads s_S from the stored (p_S, h_S) so that the LP expansion starts from the state
		// actually kept for S.
		params.s_S = entropy(params.p_S, params.h_S);
		params.M_S = 18.01528;
		
		//***   C   ***** condenser inlet
		params.T_C = t_sat(params.p_C);
		params.ds_C = - (1 - params.eta_LPturbine) *8.314/params.M_S * Math.log(params.p_C / params.p_S);
		// C lies on the entropy s_S + ds_C at the trial p_C; its quality and enthalpy follow from
		// the same wet-or-superheated test used for S.
		params.s_C = params.s_S + params.ds_C; 
		params.xl_C = 0;
		params.Tl_C = params.T_C - 0.01;
		params.xv_C = 1;
		params.Tv_C = params.T_C + 0.01;
		// Propriete n'est pas calculee correctement si x est exactement 0 ou 1
		params.sl_C = iF97.specificEntropyPT(params.p_C, params.Tl_C);
		params.sv_C = iF97.specificEntropyPT(params.p_C, params.Tv_C);		
		// Same lever rule as at S, with reference temperatures 0.01 K below and above saturation
		// at p_C.
		params.x_C = (params.s_C - params.sl_C)/(params.sv_C - params.sl_C);
		
		System.out.println("params.sl_C"+"\t"+ params.sl_C);	
		System.out.println("params.sv_C"+"\t"+ params.sv_C);
		System.out.println("params.s_C"+"\t"+ params.s_C);	
		if (params.x_C < 1) {
			params.T_C = t_sat(params.p_C);
			params.h_C = iF97.specificEnthalpyPX( params.p_C, params.x_C);
		} else {
			params.x_C = 1;
			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			params.T_C = temperature(params.p_C, params.h_C);
		}
		//***   K2   *****
		params.x_K = 0;
		params.dTsat_K = -0.1;
		params.m_dot_reheatVane = params.m_dot_reheat;
		
		// K2 is the reheater drain, throttled from p_K to p_G at constant enthalpy h_K.
		params.p_K2 = params.p_G;
		params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;
		
		//***   J   *****
		params.p_J = params.p_G;
		// J is saturated liquid at p_G; its enthalpy is the one given to the separator liquid in
		// the feedwater mix.
		params.x_J = 0;
		params.dTsat_J = 0;
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX( params.p_J, params.x_J);
		
		if (debug) System.out.println("params.T_K"+"\t"+ params.T_K);	
		if (debug) System.out.println("params.h_C"+"\t"+ params.h_C);
		if (debug) System.out.println("params.T_K2"+"\t"+ params.T_K2);
		if (debug) System.out.println("params.h_K2"+"\t"+ params.h_K2);	
		if (debug) System.out.println("params.h_J"+"\t"+ params.h_J);
		if (debug) System.out.println("params.T_J"+"\t"+ params.T_J);
		if (debug) System.out.println("params.h_N"+"\t"+ params.h_N);
} // end of calculate_dependent_param
	
  /**
   * post_convergence_calculations
   */ 

public static void post_convergence_calculations(Params params) {
	// Runs once after the solver, on the last state fcn left. Pump outlet pressures come from the
	// solved p_G: the extraction pump delivers 1.2·p_G and the LP2 pump delivers p_G.
	params.p_L = params.p_G * 1.2;
    params.p_U = params.p_G;
	
	//***   D   ***** condensate, slightly subcooled
	params.p_D = params.p_C;
	// D is condensate at p_C. The −0.1 K offset moves only T_D, while h_D is the saturated-liquid
	// enthalpy.
	double x_D = 0;
	params.dTsat_D = -0.1;
	params.T_D = t_sat(params.p_D) + params.dTsat_D;
	params.h_D = iF97.specificEnthalpyPX( params.p_D, x_D);
	// All the LP exhaust condenses and is moved by the extraction pump.
	params.m_dot_condenser = params.m_dot_LPturbine;
	params.m_dot_extractionpump = params.m_dot_condenser;;
	params.s_D = iF97.specificEntropyPH( params.p_D, params.h_D);
	//***   L   ***** extraction pump
	params.hs_L = iF97.specificEnthalpyPS( params.p_L, params.s_D);
	params.eta_extractionpump = 0.9;
	params.v_L = volume(params.p_L, params.hs_L );
	// Pump outlet: the isentropic enthalpy at p_L gives v_L, and h_L = h_D + v_L·(p_L −
	// p_D)/eta·100. With v 0.001 m³/kg, a 17.95 bar rise and eta 0.9, this adds about 1.99 kJ/kg.
	params.h_L = params.h_D + (params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump) * 100;
	params.T_L = temperature(params.p_L, params.h_L);
	// Pump work is positive, the opposite sign to turbine work.
	params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);
	
	//***   L2   *****
	params.m_dot_LPtankvane = params.m_dot_extractionpump;
	// L2 is the pumped condensate, throttled to p_G at constant enthalpy.
	params.p_L2 = params.p_G;
	params.T_L2 = temperature(params.p_L2, params.h_L);
	params.x_L2 = quality(params.T_L2, params.h_L);
	params.h_L2 = params.h_L;
	
	//***   LP heater   *****
	params.m_dot_LPheater = params.m_dot_LPtankvane;
	params.mCp_LPheater = ((params.h_L3 - params.h_L2) / (params.T_L3 - params.T_L2)) * params.m_dot_LPheater;
	params.mCp_extraction2 = ((params.h_T - params.h_S) * params.m_dot_extraction2)/(params.T_T - params.T_S);
	params.UA_LP_heater = params.NTU_LP_heater * params.mCp_LPheater;
	params.R_LP_heater = params.mCp_LPheater / params.mCp_extraction2;

	// First estimate of the LP heater outlet from effectiveness 0.94: T_L2 40 °C and T_S 100 °C
	// give 96.4 °C. The energy balance below replaces it.
	params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2); 

	//***   T   ***** drain slightly below saturation
	params.p_T = params.p_S;
	// The extraction drain T leaves 0.1 K below saturation at p_S, so h_T is taken from (p, T) as
	// subcooled liquid.
	params.T_T = t_sat(params.p_T) - 0.1;
	params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);
	
	// The heat leaving the extraction steam is negative and is passed to the condensate. 60 kg/s
	// losing 2200 kJ/kg gives 132000 kW, which over 1200 kg/s raises h_L3 by 110 kJ/kg.
	params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);
	params.Q_dot_LPheater = -params.Q_dot_extraction2;

	//***   L3   *****
	params.h_L3 = params.h_L2 + (params.Q_dot_LPheater / params.m_dot_LPheater);
	// The temperature after the energy balance replaces the effectiveness estimate.
	params.T_L3 = iF97.temperaturePH( params.p_L3, params.h_L3);
	System.out.println("params.T_T"+"\t"+ params.T_T);	
	
	//***   U   ***** LP2 pump
	params.m_dot_LP2pump = params.m_dot_extraction2;
	params.s_T = iF97.specificEntropyPH( params.p_T, params.h_T);
	params.hs_U = iF97.specificEnthalpyPS( params.p_U, params.s_T);
	params.v_U = volume(params.p_U, params.hs_U);
	// The LP2 pump lifts the drain from p_T to p_U = p_G, using the same pump relation with the
	// eta_LP2pump of 0.8 set in precalculate_params.
	params.h_U = params.h_T + (params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump) * 100;
	params.T_U = temperature(params.p_U, params.h_U);
	params.W_dot_LP2pump = params.m_dot_LP2pump*(params.h_U - params.h_T);

	//***   P   ***** mixing before the feedwater pump
	params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction
			+ params.m_dot_LP2pump + params.m_dot_LPheater;
	// The feedwater flow summed just above gathers five streams: separator liquid, reheater drain,
	// HP extraction, pumped LP extraction drain and heated condensate.
	System.out.println("params.m_dot_LPtankvane" + "\t" + params.m_dot_LPtankvane);
	System.out.println("params.m_dot_liq_HP_turb" + "\t" + params.m_dot_liq_HP_turb);
	System.out.println("params.m_dot_reheattankvane" + "\t" + params.m_dot_reheatVane);
	System.out.println("params.m_dot_extraction" + "\t" + params.m_dot_extraction);
	System.out.println("params.m_dot_LP2pump" + "\t" + params.m_dot_LP2pump);
	System.out.println("params.m_dot_LPheater" + "\t" + params.m_dot_LPheater);
	System.out.println("params.m_dot_feedwaterpump" + "\t" + params.m_dot_feedwaterpump);
	  
	// P is at p_G. The HP extraction drain R is taken 0.1 K below saturation at p_R, which equals
	// p_G.
	params.p_P = params.p_G;
	params.T_R = t_sat(params.p_R) - 0.1;
	params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
	// Mass-weighted mixing enthalpy: 1000 kg/s at 400 kJ/kg mixed with 500 kg/s at 700 kJ/kg gives
	// 500 kJ/kg. A total flow of zero would divide by zero.
	params.h_P = (	params.m_dot_LPheater * params.h_L3 +
			params.m_dot_liq_HP_turb * params.h_J +
			params.m_dot_reheatVane * params.h_K2 +
			params.m_dot_LP2pump * params.h_U +
			params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;

	//***   E   ***** feedwater pump
	params.s_P = iF97.specificEntropyPH( params.p_P, params.h_P);
	params.hs_E = iF97.specificEnthalpyPS( params.p_E, params.s_P);
	params.eta_feedwaterpump = 0.9;
	params.v_E = volume(params.p_E, params.hs_E );
	// Feedwater pump from p_P to p_E with eta 0.9: v 0.0011 m³/kg over 62 bar adds
	// 0.0011·62/0.9·100 ≈ 7.58 kJ/kg.
	params.h_E = params.h_P + (params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump) * 100;
	params.T_E = iF97.temperaturePH( params.p_E, params.h_E);

	System.out.println("params.p_P" + "\t" + params.p_P);
	System.out.println("params.p_E" + "\t" + params.p_E);
	System.out.println("params.etaT_feedwaterpump" + "\t" + params.eta_feedwaterpump);
	System.out.println("params.h_P" + "\t" + params.h_P);
	System.out.println("params.hs_E" + "\t" + params.hs_E);

	// The HP heater carries the whole feedwater flow.
	params.m_dot_HP_heater = params.m_dot_feedwaterpump;
	System.out.println("params.h_E après calcul pompe" + "\t" + params.h_E);

	//***   HP heater   *****
	for (int i = 0; i < 10; i++) {
		// HP heater: the extraction steam condenses from G to subcooled R, and its heat goes to
		// the feedwater as h_Q = h_E + Q/m. 200 kg/s losing 2000 kJ/kg over 2000 kg/s adds 200
		// kJ/kg.
		params.T_R = t_sat(params.p_R) - 0.1;
		params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
		params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);
		params.Q_dot_HP_heater = -params.Q_dot_extraction;
		params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;
		params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
	}

	//***   Balances   *****
	params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
	// Turbine works are h_out − h_in and so negative; the HP turbine runs from B to G and the LP
	// turbine from S to C.
	params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);
	params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);
	params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);
	params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);
	// Economizer heat raises the feedwater from Q to N; together with the generator heat from N to
	// A it makes up the purchased energy.
	params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);
	// Useful energy adds the negative turbine works and the positive pump works, so net output
	// comes out negative.
	params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine
			+ params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
	params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
	// The absolute value removes that sign: a useful −950000 kW over a purchased 2900000 kW gives
	// 0.3276. A purchased total of 0 yields an infinite or NaN result.
	params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
	}
	/***************************
	************methods exemples*********
	***************************/
	
	// bisection search of the value where f_dicho equals value, between valMin and valMax
	public static double dicho_T(double value, double param, String function, double valMin, double valMax, double epsilon) {
		// Bisection for f_dicho(X) = value on [valMin, valMax]. param is forwarded as T, which
		// f_dicho does not use, and an epsilon of 0 keeps the default tolerance of 1e-5.
		double epsi = 1e-5;
		double tLow = valMin;
		double fLow = f_dicho(tLow, param, function); 
		double tHigh = valMax;
		double fHigh = f_dicho(tHigh, param, function); 
				
		if (epsilon != 0){
			epsi = epsilon;
		}
		// Gaps at both ends. The search assumes they differ in sign; otherwise every step moves
		// tLow up and the interval shrinks towards valMax.
		double psi1 = fLow - value;
		double psi2 = fHigh - value; 
		double psi = (Math.abs(psi1) + Math.abs(psi2))/2;

		double tMid = (tLow + tHigh)/2;
		// number of iterations
		int compt = 0;
	
		// Stops once |f(tMid) − value| is at or below the tolerance, or after 101 passes, because
		// compt is checked before it is incremented.
		while ((psi > epsi) && compt <= 100) {
			compt++;
			// Compute value of function at tMid
			tMid = (tLow + tHigh)/2;
			double fMid = f_dicho(tMid, param, function);
			double psi3 = fMid - value;
			// Sign test against the low-end gap: with value 0, f(tLow) = −2 and f(tMid) = 1 give a
			// negative product, so the root is kept in [tLow, tMid].
			if ((psi1 * psi3) < 0) {
				// the root is between tLow and tMid
				tHigh = tMid;
				psi2 = psi3;
			} else {
				// the root is between tMid and tHigh
				tLow = tMid;
				psi1 = psi3;			
			}
			psi = Math.abs(psi3);
		}
		// tMid is returned only if fewer than 100 passes were needed; otherwise the result is 0.
		if (compt < 100) {
			return tMid;
		} else {
			return 0;
		}
	
	}	

	/**
	 * Stodola's law for the HP2 turbine
	 */
	static public double objective_function_HP2(double p_G, Params params){
		    // Simple flow law K − m·sqrt(T + 273.15)/p, with the temperature converted to kelvin:
		    // 1000 kg/s at 200 °C and 15 bar give 1000·21.75/15 ≈ 1450, so the residual is K −
		    // 1450.
		    double T_G = params.T_G;    
		    double m_dot_turbine = params.m_dot_HP2turbine;
		    double Stodo_turbine = params.Stodo_HP2turbine;

		    return Stodo_turbine - m_dot_turbine * Math.sqrt(T_G + 273.15)/p_G;
			}
	/**
	 * Stodola's law for the IP turbine
	 */
	static public double objective_function_IP(double p_H, Params params){
	    // Same form for the IP stage, using T_H and the IP flow.
	    double T_H = params.T_H;    
	    double m_dot_turbine = params.m_dot_IPturbine;
	    double Stodo_turbine = params.Stodo_IPturbine;

	return Stodo_turbine - m_dot_turbine * Math.sqrt(T_H + 273.15)/p_H;
	}
	/**
	 * Stodola's law for the LP turbine
	 */
	static public double objective_function_LP(double p_S, Params params){
	    // Same form for the LP stage, using T_S and the LP flow; f_dicho calls this one.
	    double T_S = params.T_S;    
	    double m_dot_turbine = params.m_dot_LPturbine;
	    double Stodo_turbine = params.Stodo_LPturbine;
	    
	    return Stodo_turbine - m_dot_turbine * Math.sqrt(T_S + 273.15)/p_S;
	}

	/**
	 * Stodola's law for the HP2 turbine, using specific volumes
	 */
	static public double objective_function_HP2_1(double p_G, Params params){
		    // The inlet and outlet specific volumes come from the stored enthalpies at G and H,
		    // the inlet one at the pressure passed in.
		    double h_G = params.h_G;    
		    double v_in = volume(p_G, h_G);
		    double m_dot_turbine = params.m_dot_HP2turbine;
		    double Stodo_turbine = params.Stodo_HP2turbine;
		    double v_out = volume(params.p_H, params.h_H);
		    double r = p_G/params.p_H;
		    // k combines the pressure ratio with the volume ratio, and the flow term divides by
		    // sqrt(1 − r^(−(k+1)/k)). With r 2 and v_out/v_in 1.7, k ≈ 0.6931 + 0.5306 = 1.2237,
		    // the exponent ≈ −1.817, r2 ≈ 0.284 and the divisor ≈ 0.846. r2 must stay below 1 for
		    // a real result.
		    double k = Math.log(r) - Math.log(v_in/v_out);
		    double exponent = -(k+1)/k;    
		    double r2 = Math.pow(r, exponent);

		    // The residual is the stored HP2 constant minus a flow term built from m, v_in and p_G
		    // with the fixed factor on this line.
		    return   Stodo_turbine - m_dot_turbine *  Math.sqrt(216.742843396680289 * v_in / p_G) / Math.pow((1.0 - r2),0.5);
			}
	/**
	 * Stodola's law for the HP turbine, using specific volumes
	 */
	static public double objective_function_HP(double p_B, Params params){
		    // B's enthalpy is read from h_A, the same value calculate_dependent_params assigns to
		    // h_B.
		    double h_B = params.h_A;    
		    double v_in = volume(p_B, h_B);
		    double m_dot_turbine = params.m_dot_HPturbine;
		    double v_out = volume(params.p_G, params.h_G);
		    double r = p_B/params.p_G;
		    double k = Math.log(r) - Math.log(v_in/v_out);
		    double exponent = -(k+1)/k;    
		    double r2 = Math.pow(r, exponent);
		    double sto = m_dot_turbine *  Math.sqrt(216.742843396680289 * v_in / p_B) / Math.pow((1.0 - r2),0.5);
		    
		    System.out.println("objective_function_HP sto "+sto);
		    // Unlike the other three volume-based residuals, the constant compared here is the
		    // literal on this line rather than a params field, so the settings file does not
		    // change it.
		    return   730.5 - m_dot_turbine *  Math.sqrt(216.742843396680289 * v_in / p_B) / Math.pow((1.0 - r2),0.5);
			}

	 /**
	 * Stodola's law for the IP turbine, using specific volumes
	 */
	static public double objective_function_IP_1(double p_H, Params params){
	    // IP stage from H to S, built the same way as the HP2 residual.
	    double h_H = params.h_H;    
	    double v_in = volume(p_H, h_H);
	    double m_dot_turbine = params.m_dot_IPturbine;
	    double Stodo_turbine = params.Stodo_IPturbine;
	    double v_out = volume(params.p_S, params.h_S);
	    double r = p_H/params.p_S;
	    double k = Math.log(r) - Math.log(v_in/v_out);
	    double exponent = -(k+1)/k;    
	    double r2 = Math.pow(r, exponent);
	    
	    return Stodo_turbine - m_dot_turbine *  Math.sqrt(216.742843396680289 * v_in / p_H) / Math.pow((1.0 - r2),0.5);
	
	}

	/**
	 * Stodola's law for the LP turbine, using specific volumes
	 */
	static public double objective_function_LP_1(double p_S, Params params){
	    // LP stage from S to C, built the same way as the HP2 residual.
	    double h_S = params.h_S;    
	    double v_in = volume(p_S, h_S);
	    double m_dot_turbine = params.m_dot_LPturbine;
	    double Stodo_turbine = params.Stodo_LPturbine;

	    double v_out = volume(params.p_C, params.h_C);
	    double r = p_S/params.p_C;
	    double k = Math.log(r) - Math.log(v_in/v_out);
	    double exponent = -(k+1)/k;    
	    double r2 = Math.pow(r, exponent);
	    
	    return Stodo_turbine - m_dot_turbine * Math.sqrt(216.742843396680289 * v_in / p_S) / Math.pow((1.0 - r2),0.5);
	}
	
	/**
	 * Condenser objective function: relative gap between computed and given condenser area
	 */
	static public double objective_function_Cond(double p_C, Params params){

	    // Stores the trial p_C so that t_sat and the enthalpy lookups below use it.
	    params.p_C = p_C;

	        // Cooling water: a fixed 60000 kg/s at 3 bar, entering at the cold-source temperature.
	        double seaFlow = 60000; // kg/s
	        double sea_in_p = 3;
	        double sea_in_T = tColdSource;
	        double sea_in_h =  enthalpy( sea_in_p,  sea_in_T);
	        double sea_inCp =  iF97.isobaricHeatCapacityPT(sea_in_p, sea_in_T);
	        double mCp_sea = seaFlow * sea_inCp;
	        double Tsat =  t_sat(params.p_C);
	        double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
	        System.out.println("hl	"+ hl + " params.h_C	"+params.h_C + " sea_inCp	"+sea_inCp);
	        // Condensing-side rate: the enthalpy drop from C to saturated liquid, spread over 0.5
	        // K. 2300 kJ/kg at 1000 kg/s gives 4.6e6 kW/K, far above a sea side near 60000·4.19 ≈
	        // 251400 kW/K; in that case the sea side is mCpMin and R ≈ 0.055.
	        double mCp_steam = ((params.h_C - hl)/0.5) * params.m_dot_LPturbine;
	        double mCpMin = mCp_sea; // Water side
	        double R_condenser = mCp_sea / mCp_steam;
	        if (mCp_sea > mCp_steam) { 
	        	mCpMin = mCp_steam; // Steam side
	        	R_condenser = mCp_steam / mCp_sea;
	    	}
	        CondenserHx condHx = new CondenserHx(); 
	 	    htc2 = new HeatTransferCalc(condHx);		
	 	    // Side coefficients for the condensing steam at C and for the cooling water, combined
	 	    // below as series resistances.
	 	    double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);  
	 	    double h_c = HeatTransferCalc.calculateU_c(sea_in_p, sea_in_h, seaFlow);
	        System.out.println("mCp_sea	"+mCp_sea+" mCp_steam	"+ mCp_steam + " p_C	"+ p_C);
	        
	        // combine both sides in U
	        double U = 1/(1/h_h + 1/h_c);
	        System.out.println("U condenser	"+U+" A condenser	"+ A_Condenser);

	        // heat flow 
			double phi = params.m_dot_LPturbine * (params.h_C - params.h_D);
			// Heat flows from the LP exhaust C down to condensate D. h_D here is still the value
			// precalculate_params computed at p_D 0.07, since D is recomputed at p_C only after
			// the solver finishes. The sea outlet enthalpy rises by phi/seaFlow; 2.3e6 kW, for
			// example, adds about 38 kJ/kg.
			double sea_out_h = sea_in_h + phi/seaFlow;
			double sea_out_T = iF97.temperaturePH( sea_in_p,  sea_out_h);
			System.out.println("phi	"+phi+" Tsat	"+ Tsat);
			System.out.println("sea_in_T	"+sea_in_T+" sea_out_T	"+ sea_out_T);
		
		// effectiveness, then NTU from epsilon and R
	        double epsi = (sea_out_T - sea_in_T) / (Tsat - sea_in_T);
	        // Effectiveness is the sea temperature rise over the largest possible rise, Tsat −
	        // sea_in_T; a Tsat equal to the inlet temperature divides by zero.
	        System.out.println("epsi	"+epsi+" R_condenser	"+ R_condenser);
	        // Counterflow NTU from epsilon and R: epsilon 0.6 and R 0.05 give ln(0.97/0.4)/0.95 ≈
	        // 0.932. An epsilon of 1 or more leaves the logarithm undefined.
	        double NTU 	= (1/(1-R_condenser)) * Math.log((1-epsi*R_condenser)/(1-epsi));
	        double UA = NTU * mCpMin;
	        // UA = NTU·mCpMin in kW/K; dividing by U and multiplying by 1000 gives the area needed
	        // to pass the same heat.
	        double A = (UA) / U * 1000; // Condenser area
	        System.out.println("NTU condenser	"+NTU+" A calc	"+ A);
	        // Relative gap: a computed 5500 against a target of 5000 returns 0.1.
	        return (A - A_Condenser)/A_Condenser;
	}
	public static double getFlowFactor(double initFactor) {
		// Lowers a base split by 0.03 per unit of missing load: load 1 leaves it unchanged, and
		// load 0.06 takes 0.0282 off.
		return initFactor - 0.03 * (1 - params.fraction);
	}
	public static double getFlowFactor1(double initFactor) {
		// Twice the slope, 0.06 per unit of missing load: load 0.5 takes 0.03 off.
		return initFactor - 0.06 * (1 - params.fraction);
	}
	
	public static void printVariables() {
		// Console dump of params with five decimals per value, in nearly the same order as
		// printFile.
		System.out.println("\nnm_dot_LPheater	"+ String.format("%.5f", params.m_dot_LPheater));
		System.out.println("m_dot_LPtankvane	"+ String.format("%.5f", params.m_dot_LPtankvane));
		System.out.println("p_L3	"+ String.format("%.5f", params.p_L3));
		System.out.println("p_L2	"+ String.format("%.5f", params.p_L2));
		System.out.println("p_T	"+ String.format("%.5f", params.p_T));
		System.out.println("p_S	"+ String.format("%.5f", params.p_S));
		System.out.println("m_dot_HP_heater	"+ String.format("%.5f", params.m_dot_HP_heater));
		System.out.println("m_dot_feedwaterpump	"+ String.format("%.5f", params.m_dot_feedwaterpump));
		System.out.println("p_Q	"+ String.format("%.5f", params.p_Q));
		System.out.println("p_E	"+ String.format("%.5f", params.p_E));
		System.out.println("m_dot_economizer	"+ String.format("%.5f", params.m_dot_economizer));
		System.out.println("Q_dot_economizer	"+ String.format("%.5f", params.Q_dot_economizer));
		System.out.println("h_N	"+ String.format("%.5f", params.h_N));
		System.out.println("h_Q	"+ String.format("%.5f", params.h_Q));
		System.out.println("p_R	"+ String.format("%.5f", params.p_R));
		System.out.println("p_G	"+ String.format("%.5f", params.p_G));
		System.out.println("m_dot_liq_HP_turb	"+ String.format("%.5f", params.m_dot_liq_HP_turb));
		System.out.println("m_dot_condenser	"+ String.format("%.5f", params.m_dot_condenser));
		System.out.println("m_dot_LPturbine	"+ String.format("%.5f", params.m_dot_LPturbine));
		System.out.println("Q_dot_condenser	"+ String.format("%.5f", params.Q_dot_condenser));
		System.out.println("h_D	"+ String.format("%.5f", params.h_D));
		System.out.println("h_C	"+ String.format("%.5f", params.h_C));
		System.out.println("m_dot_reheat	"+ String.format("%.5f", params.m_dot_reheat));
		System.out.println("m_dot_reheatvalve	"+ String.format("%.5f", params.m_dot_reheatvalve));
		System.out.println("p_K	"+ String.format("%.5f", params.p_K));
		System.out.println("p_F	"+ String.format("%.5f", params.p_F));
		System.out.println("p_I	"+ String.format("%.5f", params.p_I));
		System.out.println("p_I0	"+ String.format("%.5f", params.p_I0));
		System.out.println("Q_dot_generator	"+ String.format("%.5f", params.Q_dot_generator));
		System.out.println("m_dot_generator	"+ String.format("%.5f", params.m_dot_generator));
		System.out.println("h_A	"+ String.format("%.5f", params.h_A));
		System.out.println("p_B	"+ String.format("%.5f", params.p_B));
		System.out.println("xl_B	"+ String.format("%.5f", params.xl_B));
		System.out.println("Tl_B	"+ String.format("%.5f", params.Tl_B));
		System.out.println("T_B	"+ String.format("%.5f", params.T_B));
		System.out.println("xv_B	"+ String.format("%.5f", params.xv_B));
		System.out.println("Tv_B	"+ String.format("%.5f", params.Tv_B));
		System.out.println("hl_B	"+ String.format("%.5f", params.hl_B));
		System.out.println("calcH_TPx	"+ String.format("%.5f", params.calcH_TPx));
		System.out.println("hv_B	"+ String.format("%.5f", params.hv_B));
		System.out.println("x_B	"+ String.format("%.5f", params.x_B));
		System.out.println("h_B	"+ String.format("%.5f", params.h_B));
		System.out.println("m_dot_HPturbine	"+ String.format("%.5f", params.m_dot_HPturbine));
		System.out.println("m_dot_HPvalve	"+ String.format("%.5f", params.m_dot_HPvalve));
		System.out.println("s_B	"+ String.format("%.5f", params.s_B));
		System.out.println("calcS_PH	"+ String.format("%.5f", params.calcS_PH));
		System.out.println("ds_G	"+ String.format("%.5f", params.ds_G));
		System.out.println("etaT_HPturbine	"+ String.format("%.5f", params.eta_HPturbine));
		System.out.println("M_B	"+ String.format("%.5f", params.M_B));
		System.out.println("s_G	"+ String.format("%.5f", params.s_G));
		System.out.println("xl_G	"+ String.format("%.5f", params.xl_G));
		System.out.println("Tl_G	"+ String.format("%.5f", params.Tl_G));
		System.out.println("T_G	"+ String.format("%.5f", params.T_G));
		System.out.println("xv_G	"+ String.format("%.5f", params.xv_G));
		System.out.println("Tv_G	"+ String.format("%.5f", params.Tv_G));
		System.out.println("sl_G	"+ String.format("%.5f", params.sl_G));
		System.out.println("calcS_TP	"+ String.format("%.5f", params.calcS_TP));
		System.out.println("sv_G	"+ String.format("%.5f", params.sv_G));
		System.out.println("x_G	"+ String.format("%.5f", params.x_G));
		System.out.println("h_G	"+ String.format("%.5f", params.h_G));
		System.out.println("W_dot_HPturbine	"+ String.format("%.5f", params.W_dot_HPturbine));
		System.out.println("xl_F	"+ String.format("%.5f", params.xl_F));
		System.out.println("Tl_F	"+ String.format("%.5f", params.Tl_F));
		System.out.println("T_F	"+ String.format("%.5f", params.T_F));
		System.out.println("xv_F	"+ String.format("%.5f", params.xv_F));
		System.out.println("Tv_F	"+ String.format("%.5f", params.Tv_F));
		System.out.println("hl_F	"+ String.format("%.5f", params.hl_F));
		System.out.println("hv_F	"+ String.format("%.5f", params.hv_F));
		System.out.println("x_F	"+ String.format("%.5f", params.x_F));
		System.out.println("h_F	"+ String.format("%.5f", params.h_F));
		System.out.println("s_S	"+ String.format("%.5f", params.s_S));
		System.out.println("h_S	"+ String.format("%.5f", params.h_S));
		System.out.println("ds_C	"+ String.format("%.5f", params.ds_C));
		System.out.println("etaT_LPturbine	"+ String.format("%.5f", params.eta_LPturbine));
		System.out.println("M_S	"+ String.format("%.5f", params.M_S));
		System.out.println("p_C	"+ String.format("%.5f", params.p_C));
		System.out.println("s_C	"+ String.format("%.5f", params.s_C));
		System.out.println("xl_C	"+ String.format("%.5f", params.xl_C));
		System.out.println("Tl_C	"+ String.format("%.5f", params.Tl_C));
		System.out.println("T_C	"+ String.format("%.5f", params.T_C));
		System.out.println("xv_C	"+ String.format("%.5f", params.xv_C));
		System.out.println("Tv_C	"+ String.format("%.5f", params.Tv_C));
		System.out.println("sl_C	"+ String.format("%.5f", params.sl_C));
		System.out.println("sv_C	"+ String.format("%.5f", params.sv_C));
		System.out.println("x_C	"+ String.format("%.5f", params.x_C));
		System.out.println("W_dot_LPturbine	"+ String.format("%.5f", params.W_dot_LPturbine));
		System.out.println("m_dot_extractionpump	"+ String.format("%.5f", params.m_dot_extractionpump));
		System.out.println("s_D	"+ String.format("%.5f", params.s_D));
		System.out.println("p_D	"+ String.format("%.5f", params.p_D));
		System.out.println("hs_L	"+ String.format("%.5f", params.hs_L));
		System.out.println("calcH_PS	"+ String.format("%.5f", params.calcH_PS));
		System.out.println("p_L	"+ String.format("%.5f", params.p_L));
		System.out.println("etaT_extractionpump	"+ String.format("%.5f", params.eta_extractionpump));
		System.out.println("v_L	"+ String.format("%.5f", params.v_L));
		System.out.println("calcV_PH	"+ String.format("%.5f", params.calcV_PH));
		System.out.println("h_L	"+ String.format("%.5f", params.h_L));
		System.out.println("T_L	"+ String.format("%.5f", params.T_L));
		System.out.println("calcT_PH	"+ String.format("%.5f", params.calcT_PH));
		System.out.println("W_dot_extractionpump	"+ String.format("%.5f", params.W_dot_extractionpump));
		System.out.println("xl_L2	"+ String.format("%.5f", params.xl_L2));
		System.out.println("Tl_L2	"+ String.format("%.5f", params.Tl_L2));
		System.out.println("T_L2	"+ String.format("%.5f", params.T_L2));
		System.out.println("xv_L2	"+ String.format("%.5f", params.xv_L2));
		System.out.println("Tv_L2	"+ String.format("%.5f", params.Tv_L2));
		System.out.println("hl_L2	"+ String.format("%.5f", params.hl_L2));
		System.out.println("hv_L2	"+ String.format("%.5f", params.hv_L2));
		System.out.println("x_L2	"+ String.format("%.5f", params.x_L2));
		System.out.println("h_L2	"+ String.format("%.5f", params.h_L2));
		System.out.println("s_L2	"+ String.format("%.5f", params.s_L2));
		System.out.println("s_P	"+ String.format("%.5f", params.s_P));
		System.out.println("p_P	"+ String.format("%.5f", params.p_P));
		System.out.println("h_P	"+ String.format("%.5f", params.h_P));
		System.out.println("hs_E	"+ String.format("%.5f", params.hs_E));
		System.out.println("etaT_feedwaterpump	"+ String.format("%.5f", params.eta_feedwaterpump));
		System.out.println("v_E	"+ String.format("%.5f", params.v_E));
		System.out.println("h_E	"+ String.format("%.5f", params.h_E));
		System.out.println("T_E	"+ String.format("%.5f", params.T_E));
		System.out.println("W_dot_feedwaterpump	"+ String.format("%.5f", params.W_dot_feedwaterpump));
		System.out.println("m_dot_reheattankvane	"+ String.format("%.5f", params.m_dot_reheatVane));
		System.out.println("p_K2	"+ String.format("%.5f", params.p_K2));
		System.out.println("xl_K2	"+ String.format("%.5f", params.xl_K2));
		System.out.println("Tl_K2	"+ String.format("%.5f", params.Tl_K2));
		System.out.println("T_K2	"+ String.format("%.5f", params.T_K2));
		System.out.println("xv_K2	"+ String.format("%.5f", params.xv_K2));
		System.out.println("Tv_K2	"+ String.format("%.5f", params.Tv_K2));
		System.out.println("hl_K2	"+ String.format("%.5f", params.hl_K2));
		System.out.println("hv_K2	"+ String.format("%.5f", params.hv_K2));
		System.out.println("x_K2	"+ String.format("%.5f", params.x_K2));
		System.out.println("h_K	"+ String.format("%.5f", params.h_K));
		System.out.println("h_K2	"+ String.format("%.5f", params.h_K2));		
		System.out.println("ds_H	"+ String.format("%.5f", params.ds_H));
		System.out.println("etaT_HP2turbine	"+ String.format("%.5f", params.eta_HP2turbine));
		System.out.println("M_G	"+ String.format("%.5f", params.M_G));		
		System.out.println("p_H	"+ String.format("%.5f", params.p_H));
		System.out.println("s_H	"+ String.format("%.5f", params.s_H));
		System.out.println("xl_H	"+ String.format("%.5f", params.xl_H));
		System.out.println("Tl_H	"+ String.format("%.5f", params.Tl_H));
		System.out.println("T_H	"+ String.format("%.5f", params.T_H));
		System.out.println("xv_H	"+ String.format("%.5f", params.xv_H));
		System.out.println("Tv_H	"+ String.format("%.5f", params.Tv_H));
		System.out.println("sl_H	"+ String.format("%.5f", params.sl_H));
		System.out.println("sv_H	"+ String.format("%.5f", params.sv_H));
		System.out.println("x_H	"+ String.format("%.5f", params.x_H));
		System.out.println("h_H	"+ String.format("%.5f", params.h_H));
		System.out.println("W_dot_HP2turbine	"+ String.format("%.5f", params.W_dot_HP2turbine));
		System.out.println("m_dot_HP2turbine	"+ String.format("%.5f", params.m_dot_HP2turbine));
		System.out.println("m_dot_IPturbine	"+ String.format("%.5f", params.m_dot_IPturbine));
		System.out.println("m_dot_steamreheat	"+ String.format("%.5f", params.m_dot_steamreheat));
		System.out.println("s_I	"+ String.format("%.5f", params.s_I));
		System.out.println("h_I	"+ String.format("%.5f", params.h_I));
		System.out.println("ds_S	"+ String.format("%.5f", params.ds_S));
		System.out.println("etaT_IPturbine	"+ String.format("%.5f", params.eta_IPturbine));
		System.out.println("M_I	"+ String.format("%.5f", params.M_I));
		System.out.println("xl_S	"+ String.format("%.5f", params.xl_S));
		System.out.println("Tl_S	"+ String.format("%.5f", params.Tl_S));
		System.out.println("T_S	"+ String.format("%.5f", params.T_S));
		System.out.println("xv_S	"+ String.format("%.5f", params.xv_S));
		System.out.println("Tv_S	"+ String.format("%.5f", params.Tv_S));
		System.out.println("sl_S	"+ String.format("%.5f", params.sl_S));
		System.out.println("sv_S	"+ String.format("%.5f", params.sv_S));
		System.out.println("x_S	"+ String.format("%.5f", params.x_S));
		System.out.println("W_dot_IPturbine	"+ String.format("%.5f", params.W_dot_IPturbine));
		System.out.println("m_dot_LP2pump	"+ String.format("%.5f", params.m_dot_LP2pump));
		System.out.println("m_dot_extraction2	"+ String.format("%.5f", params.m_dot_extraction2));
		System.out.println("s_T	"+ String.format("%.5f", params.s_T));
		System.out.println("h_T	"+ String.format("%.5f", params.h_T));
		System.out.println("hs_U	"+ String.format("%.5f", params.hs_U));
		System.out.println("p_U	"+ String.format("%.5f", params.p_U));
		System.out.println("etaT_LP2pump	"+ String.format("%.5f", params.eta_LP2pump));
		System.out.println("v_U	"+ String.format("%.5f", params.v_U));
		System.out.println("h_U	"+ String.format("%.5f", params.h_U));
		System.out.println("T_U	"+ String.format("%.5f", params.T_U));
		System.out.println("W_dot_LP2pump	"+ String.format("%.5f", params.W_dot_LP2pump));
		System.out.println("effSep_separator	"+ String.format("%.5f", params.effSep_separator));
		System.out.println("m_dot_extraction	"+ String.format("%.5f", params.m_dot_extraction));
		System.out.println("h_J	"+ String.format("%.5f", params.h_J));
		System.out.println("h_R	"+ String.format("%.5f", params.h_R));
		System.out.println("mCp_steamreheat	"+ String.format("%.5f", params.mCp_steamreheat));
		System.out.println("h_I0	"+ String.format("%.5f", params.h_I0));
		System.out.println("T_I	"+ String.format("%.5f", params.T_I));
		System.out.println("T_I0	"+ String.format("%.5f", params.T_I0));
		System.out.println("mCp_reheat	"+ String.format("%.5f", params.mCp_reheat));
		System.out.println("T_K	"+ String.format("%.5f", params.T_K));
		System.out.println("UA_Reheater	"+ String.format("%.5f", params.UA_Reheater));
		System.out.println("NTU_Reheater	"+ String.format("%.5f", params.NTU_Reheater));
		System.out.println("R_Reheater	"+ String.format("%.5f", params.R_Reheater));
		System.out.println("epsilon_Reheater	"+ String.format("%.5f", params.epsilon_Reheater));
		System.out.println("calcH_TP	"+ String.format("%.5f", params.calcH_TP));
		System.out.println("argLn_Reheater	"+ String.format("%.5f", params.argLn_Reheater));
		System.out.println("Q_dot_reheat	"+ String.format("%.5f", params.Q_dot_reheat));
		System.out.println("Q_dot_steamreheat	"+ String.format("%.5f", params.Q_dot_steamreheat));
		System.out.println("mCp_HP_heater	"+ String.format("%.5f", params.mCp_HP_heater));
		System.out.println("T_Q	"+ String.format("%.5f", params.T_Q));
		System.out.println("mCp_extraction	"+ String.format("%.5f", params.mCp_extraction));
		System.out.println("T_R	"+ String.format("%.5f", params.T_R));
		System.out.println("UA_HP_heater	"+ String.format("%.5f", params.UA_HP_heater));
		System.out.println("NTU_HP_heater	"+ String.format("%.5f", params.NTU_HP_heater));
		System.out.println("R_HP_heater	"+ String.format("%.5f", params.R_HP_heater));
		System.out.println("epsilon_HP_heater	"+ String.format("%.5f", params.epsilon_HP_heater));
		System.out.println("argLn_HP_heater	"+ String.format("%.5f", params.argLn_HP_heater));
		System.out.println("Q_dot_extraction	"+ String.format("%.5f", params.Q_dot_extraction));
		System.out.println("Q_dot_HP_heater	"+ String.format("%.5f", params.Q_dot_HP_heater));
		System.out.println("mCp_LPheater	"+ String.format("%.5f", params.mCp_LPheater));
		System.out.println("h_L3	"+ String.format("%.5f", params.h_L3));
		System.out.println("T_L3	"+ String.format("%.5f", params.T_L3));
		System.out.println("mCp_extraction2	"+ String.format("%.5f", params.mCp_extraction2));
		System.out.println("T_T	"+ String.format("%.5f", params.T_T));
		System.out.println("UA_LP_heater	"+ String.format("%.5f", params.UA_LP_heater));
		System.out.println("NTU_LP_heater	"+ String.format("%.5f", params.NTU_LP_heater));
		System.out.println("R_LP_heater	"+ String.format("%.5f", params.R_LP_heater));
		System.out.println("epsilon_LP_heater	"+ String.format("%.5f", params.epsilon_LP_heater));
		System.out.println("argLn_LP_heater	"+ String.format("%.5f", params.argLn_LP_heater));
		System.out.println("Q_dot_extraction2	"+ String.format("%.5f", params.Q_dot_extraction2));
		System.out.println("Q_dot_LPheater	"+ String.format("%.5f", params.Q_dot_LPheater));
		System.out.println("p_N	"+ String.format("%.5f", params.p_N));
		System.out.println("x_N	"+ String.format("%.5f", params.x_N));
		System.out.println("dTsat_N	"+ String.format("%.5f", params.dTsat_N));
		System.out.println("T_N	"+ String.format("%.5f", params.T_N));
		System.out.println("p_A	"+ String.format("%.5f", params.p_A));
		System.out.println("x_A	"+ String.format("%.5f", params.x_A));
		System.out.println("dTsat_A	"+ String.format("%.5f", params.dTsat_A));
		System.out.println("T_A	"+ String.format("%.5f", params.T_A));
		System.out.println("x_K	"+ String.format("%.5f", params.x_K));
		System.out.println("dTsat_K	"+ String.format("%.5f", params.dTsat_K));
		System.out.println("p_J	"+ String.format("%.5f", params.p_J));
		System.out.println("x_J	"+ String.format("%.5f", params.x_J));
		System.out.println("dTsat_J	"+ String.format("%.5f", params.dTsat_J));
		System.out.println("T_J	"+ String.format("%.5f", params.T_J));
		System.out.println("x_D	"+ String.format("%.5f", params.x_D));
		System.out.println("dTsat_D	"+ String.format("%.5f", params.dTsat_D));
		System.out.println("T_D	"+ String.format("%.5f", params.T_D));
		System.out.println("x_I0	"+ String.format("%.5f", params.x_I0));
		System.out.println("dTsat_I0	"+ String.format("%.5f", params.dTsat_I0));
		System.out.println("x_R	"+ String.format("%.5f", params.x_R));
		System.out.println("dTsat_R	"+ String.format("%.5f", params.dTsat_R));
		System.out.println("x_T	"+ String.format("%.5f", params.x_T));
		System.out.println("dTsat_T	"+ String.format("%.5f", params.dTsat_T));
		System.out.println("useful_Energy	"+ String.format("%.5f", params.useful_Energy));
		System.out.println("purchased_Energy	"+ String.format("%.5f", params.purchased_Energy));
		System.out.println("eta_global	"+ String.format("%.5f", params.eta_global));
		
		System.out.println("fraction	"+ String.format("%.5f", params.fraction));
		
		System.out.println("Stodo_LPturbine	"+ String.format("%.5f", params.Stodo_LPturbine));
		System.out.println("Stodo_IPturbine	"+ String.format("%.5f", params.Stodo_IPturbine));
		System.out.println("Stodo_HP2turbine	"+ String.format("%.5f", params.Stodo_HP2turbine));
		System.out.println("Q_dot_condenser	"+ String.format("%.5f", params.Q_dot_condenser));
	}			
	
	public static void printFile(BufferedWriter writer) throws IOException {		
		// Writes one line per field: the name, a tab, then the value. %.5f follows the default
		// locale, so a French locale writes 12,50000. A null writer writes nothing.
		if (writer != null) {
			writer.write("m_dot_LPheater	"+ String.format("%.5f", params.m_dot_LPheater));
			writer.newLine();
			writer.write("m_dot_LPtankvane	"+ String.format("%.5f", params.m_dot_LPtankvane));
			writer.newLine();
			writer.write("p_L3	"+ String.format("%.5f", params.p_L3));
			writer.newLine();
			writer.write("p_L2	"+ String.format("%.5f", params.p_L2));
			writer.newLine();
			writer.write("p_T	"+ String.format("%.5f", params.p_T));
			writer.newLine();
			writer.write("p_S	"+ String.format("%.5f", params.p_S));
			writer.newLine();
			writer.write("m_dot_HP_heater	"+ String.format("%.5f", params.m_dot_HP_heater));
			writer.newLine();
			writer.write("m_dot_feedwaterpump	"+ String.format("%.5f", params.m_dot_feedwaterpump));
			writer.newLine();
			writer.write("p_Q	"+ String.format("%.5f", params.p_Q));
			writer.newLine();
			writer.write("p_E	"+ String.format("%.5f", params.p_E));
			writer.newLine();
			writer.write("m_dot_economizer	"+ String.format("%.5f", params.m_dot_economizer));
			writer.newLine();
			writer.write("Q_dot_economizer	"+ String.format("%.5f", params.Q_dot_economizer));
			writer.newLine();
			writer.write("h_N	"+ String.format("%.5f", params.h_N));
			writer.newLine();
			writer.write("h_Q	"+ String.format("%.5f", params.h_Q));
			writer.newLine();
			writer.write("p_R	"+ String.format("%.5f", params.p_R));
			writer.newLine();
			writer.write("p_G	"+ String.format("%.5f", params.p_G));
			writer.newLine();
			writer.write("m_dot_liq_HP_turb	"+ String.format("%.5f", params.m_dot_liq_HP_turb));
			writer.newLine();
			writer.write("m_dot_condenser	"+ String.format("%.5f", params.m_dot_condenser));
			writer.newLine();
			writer.write("m_dot_LPturbine	"+ String.format("%.5f", params.m_dot_LPturbine));
			writer.newLine();
			writer.write("Q_dot_condenser	"+ String.format("%.5f", params.Q_dot_condenser));
			writer.newLine();
			writer.write("h_D	"+ String.format("%.5f", params.h_D));
			writer.newLine();
			writer.write("h_C	"+ String.format("%.5f", params.h_C));
			writer.newLine();
			writer.write("m_dot_reheat	"+ String.format("%.5f", params.m_dot_reheat));
			writer.newLine();
			writer.write("m_dot_reheatvalve	"+ String.format("%.5f", params.m_dot_reheatvalve));
			writer.newLine();
			writer.write("p_K	"+ String.format("%.5f", params.p_K));
			writer.newLine();
			writer.write("p_F	"+ String.format("%.5f", params.p_F));
			writer.newLine();
			writer.write("p_I	"+ String.format("%.5f", params.p_I));
			writer.newLine();
			writer.write("p_I0	"+ String.format("%.5f", params.p_I0));
			writer.newLine();
			writer.write("Q_dot_generator	"+ String.format("%.5f", params.Q_dot_generator));
			writer.newLine();
			writer.write("m_dot_generator	"+ String.format("%.5f", params.m_dot_generator));
			writer.newLine();
			writer.write("h_A	"+ String.format("%.5f", params.h_A));
			writer.newLine();
			writer.write("p_B	"+ String.format("%.5f", params.p_B));
			writer.newLine();
			writer.write("xl_B	"+ String.format("%.5f", params.xl_B));
			writer.newLine();
			writer.write("Tl_B	"+ String.format("%.5f", params.Tl_B));
			writer.newLine();
			writer.write("T_B	"+ String.format("%.5f", params.T_B));
			writer.newLine();
			writer.write("xv_B	"+ String.format("%.5f", params.xv_B));
			writer.newLine();
			writer.write("Tv_B	"+ String.format("%.5f", params.Tv_B));
			writer.newLine();
			writer.write("hl_B	"+ String.format("%.5f", params.hl_B));
			writer.newLine();
			writer.write("calcH_TPx	"+ String.format("%.5f", params.calcH_TPx));
			writer.newLine();
			writer.write("hv_B	"+ String.format("%.5f", params.hv_B));
			writer.newLine();
			writer.write("x_B	"+ String.format("%.5f", params.x_B));
			writer.newLine();
			writer.write("h_B	"+ String.format("%.5f", params.h_B));
			writer.newLine();
			writer.write("m_dot_HPturbine	"+ String.format("%.5f", params.m_dot_HPturbine));
			writer.newLine();
			writer.write("m_dot_HPvalve	"+ String.format("%.5f", params.m_dot_HPvalve));
			writer.newLine();
			writer.write("s_B	"+ String.format("%.5f", params.s_B));
			writer.newLine();
			writer.write("calcS_PH	"+ String.format("%.5f", params.calcS_PH));
			writer.newLine();
			writer.write("ds_G	"+ String.format("%.5f", params.ds_G));
			writer.newLine();
			writer.write("etaT_HPturbine	"+ String.format("%.5f", params.eta_HPturbine));
			writer.newLine();
			writer.write("M_B	"+ String.format("%.5f", params.M_B));
			writer.newLine();
			writer.write("s_G	"+ String.format("%.5f", params.s_G));
			writer.newLine();
			writer.write("xl_G	"+ String.format("%.5f", params.xl_G));
			writer.newLine();
			writer.write("Tl_G	"+ String.format("%.5f", params.Tl_G));
			writer.newLine();
			writer.write("T_G	"+ String.format("%.5f", params.T_G));
			writer.newLine();
			writer.write("xv_G	"+ String.format("%.5f", params.xv_G));
			writer.newLine();
			writer.write("Tv_G	"+ String.format("%.5f", params.Tv_G));
			writer.newLine();
			writer.write("sl_G	"+ String.format("%.5f", params.sl_G));
			writer.newLine();
			writer.write("calcS_TP	"+ String.format("%.5f", params.calcS_TP));
			writer.newLine();
			writer.write("sv_G	"+ String.format("%.5f", params.sv_G));
			writer.newLine();
			writer.write("x_G	"+ String.format("%.5f", params.x_G));
			writer.newLine();
			writer.write("h_G	"+ String.format("%.5f", params.h_G));
			writer.newLine();
			writer.write("W_dot_HPturbine	"+ String.format("%.5f", params.W_dot_HPturbine));
			writer.newLine();
			writer.write("xl_F	"+ String.format("%.5f", params.xl_F));
			writer.newLine();
			writer.write("Tl_F	"+ String.format("%.5f", params.Tl_F));
			writer.newLine();
			writer.write("T_F	"+ String.format("%.5f", params.T_F));
			writer.newLine();
			writer.write("xv_F	"+ String.format("%.5f", params.xv_F));
			writer.newLine();
			writer.write("Tv_F	"+ String.format("%.5f", params.Tv_F));
			writer.newLine();
			writer.write("hl_F	"+ String.format("%.5f", params.hl_F));
			writer.newLine();
			writer.write("hv_F	"+ String.format("%.5f", params.hv_F));
			writer.newLine();
			writer.write("x_F	"+ String.format("%.5f", params.x_F));
			writer.newLine();
			writer.write("h_F	"+ String.format("%.5f", params.h_F));
			writer.newLine();
			writer.write("s_S	"+ String.format("%.5f", params.s_S));
			writer.newLine();
			writer.write("h_S	"+ String.format("%.5f", params.h_S));
			writer.newLine();
			writer.write("ds_C	"+ String.format("%.5f", params.ds_C));
			writer.newLine();
			writer.write("etaT_LPturbine	"+ String.format("%.5f", params.eta_LPturbine));
			writer.newLine();
			writer.write("M_S	"+ String.format("%.5f", params.M_S));
			writer.newLine();
			writer.write("p_C	"+ String.format("%.5f", params.p_C));
			writer.newLine();
			writer.write("s_C	"+ String.format("%.5f", params.s_C));
			writer.newLine();
			writer.write("xl_C	"+ String.format("%.5f", params.xl_C));
			writer.newLine();
			writer.write("Tl_C	"+ String.format("%.5f", params.Tl_C));
			writer.newLine();
			writer.write("T_C	"+ String.format("%.5f", params.T_C));
			writer.newLine();
			writer.write("xv_C	"+ String.format("%.5f", params.xv_C));
			writer.newLine();
			writer.write("Tv_C	"+ String.format("%.5f", params.Tv_C));
			writer.newLine();
			writer.write("sl_C	"+ String.format("%.5f", params.sl_C));
			writer.newLine();
			writer.write("sv_C	"+ String.format("%.5f", params.sv_C));
			writer.newLine();
			writer.write("x_C	"+ String.format("%.5f", params.x_C));
			writer.newLine();
			writer.write("W_dot_LPturbine	"+ String.format("%.5f", params.W_dot_LPturbine));
			writer.newLine();
			writer.write("m_dot_extractionpump	"+ String.format("%.5f", params.m_dot_extractionpump));
			writer.newLine();
			writer.write("s_D	"+ String.format("%.5f", params.s_D));
			writer.newLine();
			writer.write("p_D	"+ String.format("%.5f", params.p_D));
			writer.newLine();
			writer.write("hs_L	"+ String.format("%.5f", params.hs_L));
			writer.newLine();
			writer.write("calcH_PS	"+ String.format("%.5f", params.calcH_PS));
			writer.newLine();
			writer.write("p_L	"+ String.format("%.5f", params.p_L));
			writer.newLine();
			writer.write("etaT_extractionpump	"+ String.format("%.5f", params.eta_extractionpump));
			writer.newLine();
			writer.write("v_L	"+ String.format("%.5f", params.v_L));
			writer.newLine();
			writer.write("calcV_PH	"+ String.format("%.5f", params.calcV_PH));
			writer.newLine();
			writer.write("h_L	"+ String.format("%.5f", params.h_L));
			writer.newLine();
			writer.write("T_L	"+ String.format("%.5f", params.T_L));
			writer.newLine();
			writer.write("calcT_PH	"+ String.format("%.5f", params.calcT_PH));
			writer.newLine();
			writer.write("W_dot_extractionpump	"+ String.format("%.5f", params.W_dot_extractionpump));
			writer.newLine();
			writer.write("xl_L2	"+ String.format("%.5f", params.xl_L2));
			writer.newLine();
			writer.write("Tl_L2	"+ String.format("%.5f", params.Tl_L2));
			writer.newLine();
			writer.write("T_L2	"+ String.format("%.5f", params.T_L2));
			writer.newLine();
			writer.write("xv_L2	"+ String.format("%.5f", params.xv_L2));
			writer.newLine();
			writer.write("Tv_L2	"+ String.format("%.5f", params.Tv_L2));
			writer.newLine();
			writer.write("hl_L2	"+ String.format("%.5f", params.hl_L2));
			writer.newLine();
			writer.write("hv_L2	"+ String.format("%.5f", params.hv_L2));
			writer.newLine();
			writer.write("x_L2	"+ String.format("%.5f", params.x_L2));
			writer.newLine();
			writer.write("h_L2	"+ String.format("%.5f", params.h_L2));
			writer.newLine();
			writer.write("s_L2	"+ String.format("%.5f", params.s_L2));
			writer.newLine();
			writer.write("s_P	"+ String.format("%.5f", params.s_P));
			writer.newLine();
			writer.write("p_P	"+ String.format("%.5f", params.p_P));
			writer.newLine();
			writer.write("h_P	"+ String.format("%.5f", params.h_P));
			writer.newLine();
			writer.write("hs_E	"+ String.format("%.5f", params.hs_E));
			writer.newLine();
			writer.write("etaT_feedwaterpump	"+ String.format("%.5f", params.eta_feedwaterpump));
			writer.newLine();
			writer.write("v_E	"+ String.format("%.5f", params.v_E));
			writer.newLine();
			writer.write("h_E	"+ String.format("%.5f", params.h_E));
			writer.newLine();
			writer.write("T_E	"+ String.format("%.5f", params.T_E));
			writer.newLine();
			writer.write("W_dot_feedwaterpump	"+ String.format("%.5f", params.W_dot_feedwaterpump));
			writer.newLine();
			writer.write("m_dot_reheattankvane	"+ String.format("%.5f", params.m_dot_reheatVane));
			writer.newLine();
			writer.write("p_K2	"+ String.format("%.5f", params.p_K2));
			writer.newLine();
			writer.write("xl_K2	"+ String.format("%.5f", params.xl_K2));
			writer.newLine();
			writer.write("Tl_K2	"+ String.format("%.5f", params.Tl_K2));
			writer.newLine();
			writer.write("T_K2	"+ String.format("%.5f", params.T_K2));
			writer.newLine();
			writer.write("xv_K2	"+ String.format("%.5f", params.xv_K2));
			writer.newLine();
			writer.write("Tv_K2	"+ String.format("%.5f", params.Tv_K2));
			writer.newLine();
			writer.write("hl_K2	"+ String.format("%.5f", params.hl_K2));
			writer.newLine();
			writer.write("hv_K2	"+ String.format("%.5f", params.hv_K2));
			writer.newLine();
			writer.write("x_K2	"+ String.format("%.5f", params.x_K2));
			writer.newLine();
			writer.write("h_K	"+ String.format("%.5f", params.h_K));
			writer.newLine();
			writer.write("h_K2	"+ String.format("%.5f", params.h_K2));
			writer.newLine();		
			writer.write("ds_H	"+ String.format("%.5f", params.ds_H));
			writer.newLine();
			writer.write("etaT_HP2turbine	"+ String.format("%.5f", params.eta_HP2turbine));
			writer.newLine();
			writer.write("M_G	"+ String.format("%.5f", params.M_G));		
			writer.newLine();
			writer.write("p_H	"+ String.format("%.5f", params.p_H));
			writer.newLine();
			writer.write("s_H	"+ String.format("%.5f", params.s_H));
			writer.newLine();
			writer.write("xl_H	"+ String.format("%.5f", params.xl_H));
			writer.newLine();
			writer.write("Tl_H	"+ String.format("%.5f", params.Tl_H));
			writer.newLine();
			writer.write("T_H	"+ String.format("%.5f", params.T_H));
			writer.newLine();
			writer.write("xv_H	"+ String.format("%.5f", params.xv_H));
			writer.newLine();
			writer.write("Tv_H	"+ String.format("%.5f", params.Tv_H));
			writer.newLine();
			writer.write("sl_H	"+ String.format("%.5f", params.sl_H));
			writer.newLine();
			writer.write("sv_H	"+ String.format("%.5f", params.sv_H));
			writer.newLine();
			writer.write("x_H	"+ String.format("%.5f", params.x_H));
			writer.newLine();
			writer.write("h_H	"+ String.format("%.5f", params.h_H));
			writer.newLine();
			writer.write("W_dot_HP2turbine	"+ String.format("%.5f", params.W_dot_HP2turbine));
			writer.newLine();
			writer.write("m_dot_HP2turbine	"+ String.format("%.5f", params.m_dot_HP2turbine));
			writer.newLine();
			writer.write("m_dot_IPturbine	"+ String.format("%.5f", params.m_dot_IPturbine));
			writer.newLine();
			writer.write("m_dot_steamreheat	"+ String.format("%.5f", params.m_dot_steamreheat));
			writer.newLine();
			writer.write("s_I	"+ String.format("%.5f", params.s_I));
			writer.newLine();
			writer.write("h_I	"+ String.format("%.5f", params.h_I));
			writer.newLine();
			writer.write("ds_S	"+ String.format("%.5f", params.ds_S));
			writer.newLine();
			writer.write("etaT_IPturbine	"+ String.format("%.5f", params.eta_IPturbine));
			writer.newLine();
			writer.write("M_I	"+ String.format("%.5f", params.M_I));
			writer.newLine();
			writer.write("xl_S	"+ String.format("%.5f", params.xl_S));
			writer.newLine();
			writer.write("Tl_S	"+ String.format("%.5f", params.Tl_S));
			writer.newLine();
			writer.write("T_S	"+ String.format("%.5f", params.T_S));
			writer.newLine();
			writer.write("xv_S	"+ String.format("%.5f", params.xv_S));
			writer.newLine();
			writer.write("Tv_S	"+ String.format("%.5f", params.Tv_S));
			writer.newLine();
			writer.write("sl_S	"+ String.format("%.5f", params.sl_S));
			writer.newLine();
			writer.write("sv_S	"+ String.format("%.5f", params.sv_S));
			writer.newLine();
			writer.write("x_S	"+ String.format("%.5f", params.x_S));
			writer.newLine();
			writer.write("W_dot_IPturbine	"+ String.format("%.5f", params.W_dot_IPturbine));
			writer.newLine();
			writer.write("m_dot_LP2pump	"+ String.format("%.5f", params.m_dot_LP2pump));
			writer.newLine();
			writer.write("m_dot_extraction2	"+ String.format("%.5f", params.m_dot_extraction2));
			writer.newLine();
			writer.write("s_T	"+ String.format("%.5f", params.s_T));
			writer.newLine();
			writer.write("h_T	"+ String.format("%.5f", params.h_T));
			writer.newLine();
			writer.write("hs_U	"+ String.format("%.5f", params.hs_U));
			writer.newLine();
			writer.write("p_U	"+ String.format("%.5f", params.p_U));
			writer.newLine();
			writer.write("etaT_LP2pump	"+ String.format("%.5f", params.eta_LP2pump));
			writer.newLine();
			writer.write("v_U	"+ String.format("%.5f", params.v_U));
			writer.newLine();
			writer.write("h_U	"+ String.format("%.5f", params.h_U));
			writer.newLine();
			writer.write("T_U	"+ String.format("%.5f", params.T_U));
			writer.newLine();
			writer.write("W_dot_LP2pump	"+ String.format("%.5f", params.W_dot_LP2pump));
			writer.newLine();
			
			writer.write("effSep_separator	"+ String.format("%.5f", params.effSep_separator));
			writer.newLine();
			writer.write("m_dot_extraction	"+ String.format("%.5f", params.m_dot_extraction));
			writer.newLine();
			writer.write("h_J	"+ String.format("%.5f", params.h_J));
			writer.newLine();
			writer.write("h_R	"+ String.format("%.5f", params.h_R));
			writer.newLine();
			
			writer.write("mCp_steamreheat	"+ String.format("%.5f", params.mCp_steamreheat));
			writer.newLine();
			writer.write("h_I0	"+ String.format("%.5f", params.h_I0));
			writer.newLine();
			writer.write("T_I	"+ String.format("%.5f", params.T_I));
			writer.newLine();
			writer.write("T_I0	"+ String.format("%.5f", params.T_I0));
			writer.newLine();
			writer.write("mCp_reheat	"+ String.format("%.5f", params.mCp_reheat));
			writer.newLine();
			writer.write("T_K	"+ String.format("%.5f", params.T_K));
			writer.newLine();
			writer.write("UA_Reheater	"+ String.format("%.5f", params.UA_Reheater));
			writer.newLine();
			writer.write("U_Reheater	"+ String.format("%.5f", params.U_Reheater));
			writer.newLine();
			writer.write("NTU_Reheater	"+ String.format("%.5f", params.NTU_Reheater));
			writer.newLine();
			writer.write("R_Reheater	"+ String.format("%.5f", params.R_Reheater));
			writer.newLine();
			writer.write("epsilon_Reheater	"+ String.format("%.5f", params.epsilon_Reheater));
			writer.newLine();
			writer.write("calcH_TP	"+ String.format("%.5f", params.calcH_TP));
			writer.newLine();
			writer.write("argLn_Reheater	"+ String.format("%.5f", params.argLn_Reheater));
			writer.newLine();
			writer.write("Q_dot_reheat	"+ String.format("%.5f", params.Q_dot_reheat));
			writer.newLine();
			writer.write("Q_dot_steamreheat	"+ String.format("%.5f", params.Q_dot_steamreheat));
			writer.newLine();
			writer.write("mCp_HP_heater	"+ String.format("%.5f", params.mCp_HP_heater));
			writer.newLine();
			writer.write("T_Q	"+ String.format("%.5f", params.T_Q));
			writer.newLine();
			writer.write("mCp_extraction	"+ String.format("%.5f", params.mCp_extraction));
			writer.newLine();
			writer.write("T_R	"+ String.format("%.5f", params.T_R));
			writer.newLine();
			writer.write("UA_HP_heater	"+ String.format("%.5f", params.UA_HP_heater));
			writer.newLine();
			writer.write("NTU_HP_heater	"+ String.format("%.5f", params.NTU_HP_heater));
			writer.newLine();
			writer.write("R_HP_heater	"+ String.format("%.5f", params.R_HP_heater));
			writer.newLine();
			writer.write("epsilon_HP_heater	"+ String.format("%.5f", params.epsilon_HP_heater));
			writer.newLine();
			writer.write("argLn_HP_heater	"+ String.format("%.5f", params.argLn_HP_heater));
			writer.newLine();
			writer.write("Q_dot_extraction	"+ String.format("%.5f", params.Q_dot_extraction));
			writer.newLine();
			writer.write("Q_dot_HP_heater	"+ String.format("%.5f", params.Q_dot_HP_heater));
			writer.newLine();
			writer.write("mCp_LPheater	"+ String.format("%.5f", params.mCp_LPheater));
			writer.newLine();
			writer.write("h_L3	"+ String.format("%.5f", params.h_L3));
			writer.newLine();
			writer.write("T_L3	"+ String.format("%.5f", params.T_L3));
			writer.newLine();
			writer.write("mCp_extraction2	"+ String.format("%.5f", params.mCp_extraction2));
			writer.newLine();
			writer.write("T_T	"+ String.format("%.5f", params.T_T));
			writer.newLine();
			writer.write("UA_LP_heater	"+ String.format("%.5f", params.UA_LP_heater));
			writer.newLine();
			writer.write("NTU_LP_heater	"+ String.format("%.5f", params.NTU_LP_heater));
			writer.newLine();
			writer.write("R_LP_heater	"+ String.format("%.5f", params.R_LP_heater));
			writer.newLine();
			writer.write("epsilon_LP_heater	"+ String.format("%.5f", params.epsilon_LP_heater));
			writer.newLine();
			writer.write("argLn_LP_heater	"+ String.format("%.5f", params.argLn_LP_heater));
			writer.newLine();
			writer.write("Q_dot_extraction2	"+ String.format("%.5f", params.Q_dot_extraction2));
			writer.newLine();
			writer.write("Q_dot_LPheater	"+ String.format("%.5f", params.Q_dot_LPheater));
			writer.newLine();
			writer.write("p_N	"+ String.format("%.5f", params.p_N));
			writer.newLine();
			writer.write("x_N	"+ String.format("%.5f", params.x_N));
			writer.newLine();
			writer.write("dTsat_N	"+ String.format("%.5f", params.dTsat_N));
			writer.newLine();
			writer.write("T_N	"+ String.format("%.5f", params.T_N));
			writer.newLine();
			writer.write("p_A	"+ String.format("%.5f", params.p_A));
			writer.newLine();
			writer.write("x_A	"+ String.format("%.5f", params.x_A));
			writer.newLine();
			writer.write("dTsat_A	"+ String.format("%.5f", params.dTsat_A));
			writer.newLine();
			writer.write("T_A	"+ String.format("%.5f", params.T_A));
			writer.newLine();
			writer.write("x_K	"+ String.format("%.5f", params.x_K));
			writer.newLine();
			writer.write("dTsat_K	"+ String.format("%.5f", params.dTsat_K));
			writer.newLine();
			writer.write("p_J	"+ String.format("%.5f", params.p_J));
			writer.newLine();
			writer.write("x_J	"+ String.format("%.5f", params.x_J));
			writer.newLine();
			writer.write("dTsat_J	"+ String.format("%.5f", params.dTsat_J));
			writer.newLine();
			writer.write("T_J	"+ String.format("%.5f", params.T_J));
			writer.newLine();
			writer.write("x_D	"+ String.format("%.5f", params.x_D));
			writer.newLine();
			writer.write("dTsat_D	"+ String.format("%.5f", params.dTsat_D));
			writer.newLine();
			writer.write("T_D	"+ String.format("%.5f", params.T_D));
			writer.newLine();
			writer.write("x_I0	"+ String.format("%.5f", params.x_I0));
			writer.newLine();
			writer.write("dTsat_I0	"+ String.format("%.5f", params.dTsat_I0));
			writer.newLine();
			writer.write("x_R	"+ String.format("%.5f", params.x_R));
			writer.newLine();
			writer.write("dTsat_R	"+ String.format("%.5f", params.dTsat_R));
			writer.newLine();
			// The three settings factors are written as read, before the load adjustments of
			// getFlowFactor and getFlowFactor1.
			writer.write("reheatFlowFactor	"+ String.format("%.5f", reheatFlowFactor));
			writer.newLine();
			writer.write("extraction1FlowFactor	"+ String.format("%.5f", extraction1FlowFactor));
			writer.newLine();
			writer.write("extraction2FlowFactor	"+ String.format("%.5f", extraction2FlowFactor));
			writer.newLine();
			writer.write("x_T	"+ String.format("%.5f", params.x_T));
			writer.newLine();
			writer.write("dTsat_T	"+ String.format("%.5f", params.dTsat_T));
			writer.newLine();
			
			writer.write("useful_Energy	"+ String.format("%.5f", params.useful_Energy));
			writer.newLine();
			writer.write("purchased_Energy	"+ String.format("%.5f", params.purchased_Energy));
			writer.newLine();
			writer.write("eta_global	"+ String.format("%.5f", params.eta_global));
			writer.newLine();
			// Closing flushes the buffer; the listener opens a new writer on the next click,
			// because this one cannot be written to again.
			writer.close();
		}
	}
}
