/*
 * Simulates the steady state of a simplified steam cycle at a chosen load fraction and cold-source
 * temperature, behind a Swing window whose Calculate button runs one full computation. All model
 * state lives in static fields and one shared Params object, so the methods pass results to each
 * other by writing and reading its fields rather than by return values. A run first fixes the
 * pressures and flows that depend only on the inputs and the settings file (precalculate_params).
 * A Levenberg–Marquardt solver then varies p_G, p_H and p_S through fcn, which rebuilds the
 * expansion chain in calculate_dependent_params and returns three flow residuals. After the solver
 * returns, post_convergence_calculations adds pumps, heaters, mixing and the global energy
 * balance, and the results go to the window, the export maps and a text file. The order
 * precalculate, solve, post-convergence, export matters because each step reads fields the
 * previous one wrote.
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
 * Implements the solver callback interface so an instance can be handed to Minpack_f77; fcn itself
 * uses only static state, so the fresh instance created on each click carries nothing between
 * runs.
 */
public class PWR_SimplifiedModel implements Lmdif_fcn{
	/**
	 * Single property calculator behind every water/steam lookup; the code treats its temperatures
	 * as degrees Celsius (it adds 273.15 wherever an absolute value is needed) and its pressures
	 * as bar.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	private static Map<String, Rectangle> hotspots = new HashMap<>();
	
	/**
	 * Read-only result fields, filled by updateScreen after each calculation; the next three
	 * fields follow the same pattern.
	 */
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	/**
	 * Cold-source temperature input in degrees Celsius, pre-filled with 14.7 by setupFrame and
	 * parsed with the default locale on every Calculate click.
	 */
	static JTextField tColdSource_value = new JTextField();
	/**
	 * Results window created in setupFrame with the two export maps and the settings file path.
	 */
	static WCR_ResultFrame nppeg;

	/**
	 * The one model state shared by every method; it is reused from click to click, so any field a
	 * run does not overwrite keeps the value from the previous run.
	 */
	static Params params = new Params();
	/**
	 * When true, enables the extra console traces guarded by if(debug); the unguarded println
	 * calls print regardless.
	 */
	static boolean debug = false;
	/**
	 * Maps a state-point letter to an array ordered {temperature, pressure, enthalpy, quality};
	 * setupExports replaces the arrays under the same keys on each run.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>();
	/**
	 * Label-to-text map for component results; as a LinkedHashMap it keeps keys in order of first
	 * insertion, and a later put on an existing key changes only the text, not its position.
	 */
	static LinkedHashMap<String,String> toExport2= new LinkedHashMap<String, String>();
	/**
	 * Opened anew by each Calculate click and closed at the end of printFile; it stays null until
	 * the first click.
	 */
	static BufferedWriter writer =null;
	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Model");		
	private static final JLabel fraction_label = new JLabel("Fraction:");
	/**
	 * Load fraction typed by the user, 1 meaning the nominal point; values at or below the
	 * computed minimum are raised and written back into this field.
	 */
	private static final JTextField fraction_value = new JTextField();
	private static final JButton bCalc = new JButton("Calculate");
	static HeatTransferCalc htc; 
	static HeatTransferCalc htc2; 
	/**
	 * Scales the economizer flow in precalculate_params; the default 2115 is replaced by a
	 * MainFlow line in the settings file.
	 */
	static double mainFlow = 2115.0;
	/**
	 * Stage efficiencies; each default holds unless the settings file names it, and
	 * precalculate_params copies them into the eta_ fields of params, where they set the entropy
	 * rise of each expansion.
	 */
	static double etaPolytrLPturb = 0.91; 
	static double etaPolytrHP2turb = 0.91;
	static double etaPolytrIPturb = 0.91;
	static double etaPolytrHPturb = 0.85;
	/**
	 * Target constants of the three flow residuals; Kh_StodoIP and Kh_StodoLP have no initializer,
	 * so without settings lines they stay 0.0.
	 */
	static double Kh_StodoHP2 = 2730.0;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	/**
	 * Share of the liquid at point H that the separator removes; 1.0 removes all of it.
	 */
	static double effSeparator = 1.0;
	static double tColdSource;
	/**
	 * Base split factors read from settings (0.0 when absent); getFlowFactor and getFlowFactor1
	 * lower them as the load fraction drops below 1.
	 */
	static double reheatFlowFactor; 
	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	static double A_Condenser;
	/**
	 * Sets p_A, p_B and the minimum fraction. If the settings file lacks it, it stays 0.0, so
	 * Pnom_HP - 8 is negative, 3.7/(Pnom_HP - 8) is negative and the minimum fraction falls back
	 * to 0.06.
	 */
	static double Pnom_HP;
	/**
	 * Reheater exchange area, multiplied by the overall coefficient in every reheater pass to give
	 * UA_Reheater.
	 */
	static double A_Reheater; 
	/**
	 * Length of the status array passed to the solver, chosen so that info[1] exists in the
	 * solver's 1-based indexing.
	 */
	static int nfev = 2;
	int njev = 0;
	int nfev2 =0;
	int njev2=0;


	    /**
	     * Builds the main window: image panel on top, inputs on the left, Calculate button and
	     * text area in the centre, read-only results on the right and a footer below. The button
	     * handler reads Pnom_HP and the other settings-file values at click time, which is why
	     * main loads the settings file before calling this method.
	     */
	    static void setupFrame(){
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
			// Default load fraction of 1, the nominal operating point.
			fraction_value.setText("1");
			JLabel tColdSource_label = new JLabel("T cold source (°C):");
			tColdSource_value.setColumns(10);
			// Formats 14.7 with two decimals in the default locale, e.g. "14,70" under a French
			// locale, so the listener's locale-aware parse reads the same number back.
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
					// Fresh callback object per click; all model state it touches is static, so
					// the instance itself holds nothing of use.
					PWR_SimplifiedModel pws = new PWR_SimplifiedModel();
					try {
						// printFile ferme le fichier, il est donc rouvert à chaque calcul
						writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
					} catch (IOException e1) {
						// If opening the file fails the calculation still runs; on a first click
						// writer is then still null and printFile writes nothing.
						e1.printStackTrace();
					}
					try {
						// Parsing uses the default locale and stops at the first character it
						// cannot read, so "0,8" gives 0.8 under a French locale while "0.8abc"
						// still gives 0.8 under an English one.
						params.fraction = parseDoubleWithLocale(fraction_value.getText());
						// Minimum à 0,06, relevé pour que p_B = (Pnom_HP - 8) * fraction - 3,6 reste à 0,1 bar au moins
						double minFraction = Math.max(0.06, 3.7 / (Pnom_HP - 8));
						// With Pnom_HP = 70 the bound is max(0.06, 3.7/62 ≈ 0.0597) = 0.06; with
						// Pnom_HP = 50 it is 3.7/42 ≈ 0.0881, giving p_B = 42 × 0.0881 - 3.6 ≈
						// 0.1. The test uses <=, so a fraction equal to the bound is also
						// rewritten into the field with two decimals.
						if (params.fraction <= minFraction) {
							params.fraction = minFraction;
							updateTextField(fraction_value, minFraction);
						}
						// Must be read before precalculate_params, which turns it into the
						// condenser pressure p_C.
						tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

						// precalculate_params fixe p_B et les valeurs de départ de p_G, p_H, p_S
						precalculate_params();

						// Inconnues 1..3 de fcn : p_G, p_H, p_S
						int m = 3;
						int n = 3;
						// The solver indexes from 1 here, so fvec and x carry an unused element 0
						// and the three unknowns sit at indices 1 to 3.
						double[] fvec = new double[m + 1];
						// The start values come from precalculate_params, which sets p_G = 15, p_H
						// = 9 and p_S = 1 on every run, so each solve starts from the same point
						// regardless of the previous result.
						double[] x = { 0.0, params.p_G, params.p_H, params.p_S };
						// info[1] receives the solver's status code, printed on the next line
						// after the solve.
						int[] info = new int[nfev];
						// Tolerance 1e-8; the solver calls pws.fcn repeatedly and leaves its
						// estimate in x. Since fcn writes into params on every call, params
						// afterwards hold the state of the last evaluated point, which the
						// following steps read.
						Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
						System.out.println("p_G : " + x[1] + " p_H : " + x[2] + " p_S : " + x[3] + " info[1] : " + info[1]);

						// Order matters: post_convergence_calculations completes params,
						// setupExports copies it into the maps, updateScreen and printFile read
						// the same values, and WCR_ResultFrame.updateNPP is called last.
						post_convergence_calculations(params);
						setupExports();
						updateScreen();
						printFile(writer);
						WCR_ResultFrame.updateNPP("./pwr/settings4.txt");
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
		 * Empty or non-numeric text throws ParseException. The locale's grouping separator is
		 * accepted, so under an English locale "1,5" parses as 15, not 1.5.
		 */
		private static double parseDoubleWithLocale(String text) throws ParseException {
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			Number number = numberFormat.parse(text);
			return number.doubleValue();
		}

		/**
		 * Writes the value with exactly two decimals in the default locale; used for the input
		 * fields, while the four-argument overload serves the results.
		 */
		private static void updateTextField(JTextField textFields2, double value) {
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setMaximumFractionDigits(2);
			textFields2.setText(numberFormat.format(value));
		}

		/**
		 * Net work from post_convergence_calculations is negative, because expansion work is
		 * counted as outlet minus inlet enthalpy, so it is negated for display; paid power is the
		 * heat added in the economizer plus the generator.
		 */
		static void updateScreen() {
			updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
			updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
			updateTextField(efficiencyField, params.eta_global, 5, "");
			updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
		}

		/**
		 * Fixes both the minimum and maximum fraction digits so the values line up, e.g. 0.345678
		 * with 5 digits becomes "0.34568" (or "0,34568"), then appends the unit text.
		 */
		private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			numberFormat.setMinimumFractionDigits(fractionDigits);
			numberFormat.setMaximumFractionDigits(fractionDigits);
			textField.setText(numberFormat.format(value) + unit);
		}

		/**
		 * Called by the solver for each trial point. Each pressure is clamped in place, and since
		 * x is the solver's own array the solver sees the clamped values. Each residual is a
		 * stage's fitted constant minus the flow term computed at the trial pressures, so all
		 * three are zero when the chain of pressures passes the current flows; iflag is not read.
		 */
		public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
			// keep the pressures G > H > S within bounds before evaluating the cycle
			if (x[1] < 1.0) {
				x[1] = 1.0;
			}
			// Clamps run in order, so a later one can override an earlier floor: with p_B = 0.5,
			// x[1] is first raised to 1.0 and then cut to 0.49; with x = {_, 5, 8, 0.5} and a
			// large p_B, x[2] becomes 4.95 while x[3] stays 0.5.
			if (x[1] > params.p_B) {
				x[1] = params.p_B * 0.98;
			}
			if (x[2] < 0.1) {
				x[2] = 0.1;
			}
			if (x[3] < 0.04) {
				x[3] = 0.04;
			}
			if (x[2] > x[1]) {
				x[2] = 0.99 * x[1];
			}
			if (x[3] > x[2]) {
				x[3] = 0.99 * x[2];
			}
			params.p_G = x[1];
			params.p_H = x[2];
			params.p_S = x[3];
			// The whole chain G, H, reheater, S, C is recomputed from the three trial pressures,
			// so each residual below sees states consistent with all of them.
			calculate_dependent_params(params, x[1], x[2], x[3]);
			// Each residual ties one pressure to the next: fvec[1] uses the G to H expansion,
			// fvec[2] H to S and fvec[3] S to C, where p_C is fixed by the cold source and the
			// fraction.
			fvec[1] = objective_function_HP2_1(x[1], params);
			fvec[2] = objective_function_IP_1(x[2], params);
			fvec[3] = objective_function_LP_1(x[3], params);
			System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
			System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
			System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
			System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
		}

		/**
		 * Reads the settings file and opens the window. Each line is "key,value"; lines with fewer
		 * than two comma-separated parts and unknown keys are skipped, and Double.parseDouble
		 * expects a dot as decimal separator whatever the locale. A missing or unreadable file
		 * only prints a stack trace and keeps the defaults; a value that is not a number throws
		 * NumberFormatException, which this catch does not handle.
		 */
		public static void main(String[] args) {
			// precalculate_params later replaces this p_G with 15 for the solver start, but reads
			// it once before that for p_L and p_U.
			params.p_G = 11.0;
			File settingsFile = new File("./pwr/settings4.txt");
			try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// "MainFlow,2115" splits into {"MainFlow", "2115"}; the key must match
					// exactly, so spaces around it make the line be ignored, while spaces around
					// the number are tolerated by Double.parseDouble.
					String[] parts = line.split(",");
					if (parts.length >= 2) {
						switch (parts[0]) {
						case "MainFlow":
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
						default:
							break;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			setupFrame();
		}

		/**
		 * Shows up to digit decimals and drops trailing zeros: 2115.04 with digit 1 rounds to
		 * 2115.0 and prints as "2,115" in an English locale.
		 */
		private static String formatValue(double value, int digit) {
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(digit);
			return numberFormat.format(value);
		}
		
		/**
		 * Copies the converged state into the two export maps. State arrays follow {T, p, h, x};
		 * some entries are fixed constants rather than computed values: T and x of P, x of Q, E
		 * and L3 (0.0), and x of I (1.0).
		 */
		public static void setupExports() {
			toExport.put("C", new Double[] { params.T_C, params.p_C, params.h_C,params.x_C });
			toExport.put("G", new Double[] { params.T_G, params.p_G, params.h_G,params.x_G });
			toExport.put("P", new Double[] { 0.0, params.p_P, params.h_P,0.0 });
			toExport.put("H", new Double[] { params.T_H, params.p_H, params.h_H,params.x_H });
			toExport.put("S", new Double[] { params.T_S, params.p_S, params.h_S, params.x_S });
			toExport.put("Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 0.0 });
			toExport.put("K", new Double[] { params.T_K, params.p_K, params.h_K,params.x_K });
			toExport.put("I", new Double[] { params.T_I, params.p_I, params.h_I, 1.0});
			toExport.put("E", new Double[] { params.T_E, params.p_E, params.h_E, 0.0 });
			toExport.put("R", new Double[] { params.T_R, params.p_R, params.h_R, params.x_R });
			toExport.put("L3", new Double[] { params.T_L3, params.p_L3, params.h_L3, 0.0});
			
			// Turbine entries read "m: <flow, 1 decimal> kg/s   W: <power, 0 decimals> kW"; the
			// power is negative for expansion because work is counted as outlet minus inlet
			// enthalpy.
			String t = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s   W: "
					+ formatValue(params.W_dot_HPturbine, 0) +  " kW";
			toExport2.put("HP turbine", t);
			t = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s   W: "
					+ formatValue(params.W_dot_HP2turbine, 0) +  " kW";	
			toExport2.put("HP2 turbine", t);
			t = "m: " + formatValue(params.m_dot_IPturbine, 1) + " kg/s   W: "
					+ formatValue(params.W_dot_IPturbine, 0) +  " kW";
			toExport2.put("IP turbine", t);
			t = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s   W: "
					+ formatValue(params.W_dot_LPturbine, 0) +  " kW";
			toExport2.put("LP turbine", t);
			t = "m: " + formatValue(params.m_dot_extractionpump, 1) + " kg/s   W: "
					+ formatValue(params.W_dot_extractionpump, 4) +  " kW";
			t = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + " kg/s   W: "
					+ formatValue(params.W_dot_feedwaterpump, 4) +  " kW";
			// The reheater figures come from the last of the ten reheater passes in
			// calculate_dependent_params.
			t = "NTU: " + formatValue(params.NTU_Reheater, 3);
			toExport2.put("NTU Reheater", t);
			t = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
			toExport2.put("UA Reheater", t);
			t = "U: " + formatValue(params.U_Reheater, 0) + " kW/K/m2";
			toExport2.put("U Reheater", t);
			// Ratios are shown as percentages: an effectiveness of 0.83456 becomes "83.46 %".
			t = formatValue(params.epsilon_Reheater * 100, 2) + " %";
			toExport2.put("epsi Reheater", t);
			// Unlike the screen, the export shows useful power with its sign, so a cycle producing
			// net work appears with a negative value.
			t = "W: " + formatValue(params.useful_Energy, 0) + " kW";
			toExport2.put("Useful Power", t);
			t = "W: " + formatValue(params.purchased_Energy, 0) + " kW";
			toExport2.put("Paid Power", t);
			t = formatValue(params.eta_global * 100, 2) + " %";
			toExport2.put("Efficiency", t);
			// The fraction shown is the one used, i.e. after any raise to the minimum fraction in
			// the Calculate handler.
			t = formatValue(params.fraction * 100, 2) + " %";
			toExport2.put("Fraction", t);
			}
		
		

		
		/**
		 * Adapter that gives dicho_T a one-variable function: it refreshes the dependent state at
		 * the stored p_G, p_H, p_S and returns the LP flow residual with X as the LP inlet
		 * pressure. T is ignored, and any other function name yields 0.0.
		 */
		public  static double f_dicho (double X, double T, String fonc) {
			if (fonc.equals("calculateobjective_function")) {
				calculate_dependent_params(params, params.p_G, params.p_H, params.p_S);
				return objective_function_LP(X, params);
			} else {
				return 0.0;
			}
		}


	public static double temperature (double P, double h) {
		return iF97.temperaturePH(P, h);
	}
	
	public static double enthalpy (double P, double T) {
		return iF97.specificEnthalpyPT(P, T);
	}
	
	public static double entropy (double P, double h) {
		return iF97.specificEntropyPH(P,h);
	}
	
	/**
	 * Clamps the library's vapour fraction to [0, 1], so subcooled liquid reads as 0 and
	 * superheated steam as 1; callers cannot tell a saturated end point from a state outside the
	 * two-phase region.
	 */
	public static double quality (double P, double h) {
		double x = iF97.vapourFractionPH(P,h);
		if(x < 0.0) {
			return 0.0;
		}
		else if(x > 1.0) {
			return 1.0;
		}
		else {
			return x;
		}
	}

	/**
	 * Only p is used; corps and x are ignored, so the result is the saturation temperature of
	 * water at p whatever the other arguments.
	 */
	static double calcTsat(String corps, double p, double x) {
	
		return iF97.saturationTemperatureP(p);
	}

	/**
	 * Only p and x are used; T is ignored, so the result is the saturation-line enthalpy at that
	 * quality. A caller that adds a subcooling offset to T does not change this enthalpy.
	 */
	static double calcH_TPx(String corps, double T, double p, double x) {
		return iF97.specificEnthalpyPX(p, x);
	}
	
	static double calcH_PS(String corps, double p, double s) {
		return iF97.specificEnthalpyPS(p,s);
	}

	/**
	 * Argument order is (p, T) here but (T, p) in calcS_TP below; both pass (p, T) to the library.
	 */
	static double calcH_TP(String corps, double p, double T) {
		return iF97.specificEnthalpyPT(p,T);
	}

	static double calcS_PH(String corps, double p, double h) {
		return iF97.specificEntropyPH(p,h);
	}

	static double calcV_PH(String corps, double p, double h) {
		return iF97.specificVolumePH(p,h);
	}
	
	/**
	 * Takes (T, p), the reverse of calcH_TP.
	 */
	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT(p,T);
	}

	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH(p,h);
	}
	
	
	public static double volume (double P, double h) {
		return iF97.specificVolumePH(P, h);
	}
	
	public static double t_sat (double  P) {
		return iF97.saturationTemperatureP(P);
	}
	
		
		
		
			/**
			 * Sets everything that depends only on the load fraction, the cold-source temperature
			 * and the settings: fixed pressures, initial flow splits, saturated end states and the
			 * solver start values p_G = 15, p_H = 9, p_S = 1. It must run before the solver, since
			 * fcn and the Calculate handler read these fields, and it returns the same shared
			 * params.
			 */
			public static Params precalculate_params() {
				double fraction = params.fraction;

				// Economizer flow is linear in the fraction: with the default mainFlow it is 2115
				// × 0.993 ≈ 2100.2 kg/s at fraction 1 and 2115 × 0.467 ≈ 987.7 kg/s at 0.5.
				params.m_dot_economizer = mainFlow *(1.052*fraction - 0.059);
				// Fixed pressure differences used below to place Q, E and F relative to A.
				double deltaP_P_Q = 2;
				double deltaP_Q_A = 5;
				double deltaP_Q_F = 8;
				
				// Cubic fit of the generator pressure against fraction: at 1 the bracket is 0.1708
				// - 0.52 + 0.2172 + 1.1304 = 0.9984, at 0.5 it is about 1.1304, so p_A rises above
				// Pnom_HP at part load.
				params.p_A = (0.1708*Math.pow(fraction, 3) - 0.5200 *Math.pow(fraction, 2) + 0.2172*fraction + 1.1304) * Pnom_HP;  
				// p_B falls linearly with load: with Pnom_HP = 70 it is 58.4 at fraction 1 and
				// 27.4 at 0.5.
				params.p_B = (Pnom_HP -  8) * params.fraction - 3.6;  
					// Only a warning: the run continues with p_B above 1.05 × p_A.
					if(params.p_B > params.p_A*1.05) {
						String mess = "Watch out! You must reduce the fraction value.\n"
								+ "The pressure at the inlet of the HP turbine is greater than that at the outlet of the steam generator";

						JOptionPane.showMessageDialog(new JFrame(), mess);
				}
				System.out.println("params.p_B	" + params.p_B);
			
				
				// Targets of the three flow residuals driven to zero by the solver.
				params.Stodo_HP2turbine = Kh_StodoHP2;
				params.Stodo_IPturbine = Kh_StodoIP;
				params.Stodo_LPturbine = Kh_StodoLP;
				
				
				// Saturation pressure of water at the cold-source temperature, the base of the
				// condenser pressure.
				double pColdSource = iF97.saturationPressureT(tColdSource);

				// The condenser sits above that saturation pressure by an offset growing with
				// load: 0.0116 + 0.018 + 0.0324 = 0.062 at fraction 1, 0.0116 at fraction 0.
				params.p_C = pColdSource + 0.0116 + 0.018 * fraction  + 0.0324 * fraction* fraction;


				
				params.eta_HPturbine =  0.5300 * params.fraction +  0.2825;
				params.eta_HPturbine = etaPolytrHPturb*( 0.5300 * params.fraction +  0.2825)/0.8125;

				params.eta_HPturbine = etaPolytrHPturb*(0.6540*params.fraction + 0.3550);


					
				// The stage efficiencies used by every entropy-rise formula come from the settings
				// values copied here.
				params.eta_HPturbine = etaPolytrHPturb;
				params.eta_LPturbine = etaPolytrLPturb;
				params.eta_IPturbine = etaPolytrIPturb;
				params.eta_HP2turbine = etaPolytrHP2turb;
				// Fixed heater effectivenesses; epsilon_LP_heater is applied to the LP heater
				// outlet temperature after convergence.
				params.epsilon_HP_heater = 0.6597493844437723;
				params.epsilon_LP_heater = 0.94;
				// With p_A = 70 this gives p_Q = 75, p_E = 77, p_F = 67 and p_N = 72.5.
				params.p_Q = params.p_A + deltaP_Q_A;
				params.p_E = params.p_Q + deltaP_P_Q;
				params.p_F = params.p_Q - deltaP_Q_F;
				params.p_N = (params.p_A + params.p_Q) / 2;
				// These still use the p_G left by main or the previous run (11 on the first run),
				// because p_G is reset to 15 only further down; p_L is recomputed from 15 a few
				// lines later and p_U set to 15.
				params.p_L = params.p_G*1.2;
				params.p_U = params.p_G*1.2;
				params.p_K = params.p_F;
				
		
				// Initial split of the generator flow; it is replaced below by the load-dependent
				// reheatFlowFactor split.
				params.m_dot_generator = params.m_dot_economizer;
				params.m_dot_HPvalve = params.m_dot_generator*0.917;
				params.m_dot_reheatvalve = params.m_dot_generator*0.083;
				
				params.m_dot_reheat = params.m_dot_reheatvalve;
				
			
				
				
		
				// A is saturated vapour at p_A: dTsat_A = 0 and quality 1 make h_A the dew-point
				// enthalpy.
				params.x_A = 1.0;	
				params.dTsat_A = 0.0;
				params.T_A = t_sat(params.p_A)+params.dTsat_A;
			
				params.h_A = iF97.specificEnthalpyPX(params.p_A,params.x_A);
				
				// B and F are reached from A without enthalpy change, so only their temperature
				// and quality follow from the lower pressure.
				params.h_B = params.h_A;
				params.T_B = temperature(params.p_B,params.h_A);
				params.x_B = quality(params.p_B,params.h_A);
				
				
				params.T_F = temperature(params.p_F,params.h_A);
				params.x_F = quality(params.p_F,params.h_A);
			    params.h_F = params.h_A;
				
				params.m_dot_HPturbine = params.m_dot_HPvalve;
				params.x_N = 0.0;
				params.dTsat_N = 0.0;
				params.T_N = t_sat(params.p_N)+params.dTsat_N;
					
				params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

				
				// Starting value only; calculate_dependent_params replaces it from the separator
				// balance before post_convergence_calculations reads it.
				params.m_dot_liq_HP_turb = 217.9373083696; 
				
				params.xl_B = 0;
				params.xv_B = 1;				
				params.M_B = 18.01528;

				
				params.xl_G = 0.0;
				params.xv_G = 1;				
				// Solver start values for the three unknowns, read into x by the Calculate
				// handler.
				params.p_G = 15.0;

				params.xl_F = 0.0;
				params.xv_F = 1; 				
				params.M_S = 18.01528;

				params.xl_C = 0;
				params.xv_C = 1;

				params.eta_extractionpump = 0.9;
				params.p_L = params.p_G*1.2;

				params.p_L2 = 11.0;
				params.xl_L2 = 0;
				params.xv_L2 = 1;

				params.eta_feedwaterpump = 0.9;

				params.p_K2 = 11.0;
				params.xl_K2 = 0;
				params.xv_K2 = 1;
				
				params.M_G = 18.01528;

				params.xl_H = 0;
				params.xv_H = 1;
				params.p_H = 9.;
				
				params.M_I = 18.01528;

				params.xl_S = 0;
				params.xv_S = 1;
				params.p_S = 1.;
				
				params.eta_LP2pump = 0.8;

				params.p_U = 15.0;
				
				params.effSep_separator =1.0;
				
				params.x_N = 0.0;
				params.dTsat_N = 0.0;
				

				params.x_A = 1.0;	
				params.dTsat_A = 0.0;

				params.x_K = 0.0;	
				// T_K, T_R and T_T below are set 0.1 K under saturation, but their enthalpies come
				// from calcH_TPx, which ignores T, and the temperatures are then recomputed from
				// those enthalpies.
				params.dTsat_K = -0.1;

				params.p_J = 9;	
				params.x_J = 0.0;	
				params.dTsat_J = 0;

				// Initial condenser-outlet pressure; post_convergence_calculations sets p_D to
				// p_C.
				params.p_D = 0.070;	
				params.x_D = 0.0;	
				params.dTsat_D = 0;
			

				

				params.p_I0 = 9;	
				params.x_I0 = 1.0;	
				params.dTsat_I0 = 0;

				params.x_R = 0.0;	
				params.dTsat_R = -0.1;

				params.x_T = 0.0;	
				params.dTsat_T = -0.1;

			
				// Initial extraction flow; calculate_dependent_params recomputes it from the IP
				// flow.
				params.m_dot_extraction2 = 100;
				
				params.p_L3 = params.p_L2;
				
				params.p_T = params.p_S;
				params.p_R = params.p_G;
				params.p_K = params.p_F;
				params.p_I = params.p_I0;
				
				
				params.m_dot_LP2pump = params.m_dot_extraction2;

				// Entropy rise of an expansion: ds = -(1 - eta) × 8.314 / M × ln(p_out / p_in);
				// p_out < p_in makes the log negative and ds positive, and eta = 1 gives zero.
				// Example: eta 0.85, p_B 58.4, p_G 15 give ln(0.2568) ≈ -1.359 and ds ≈ 0.15 ×
				// 0.4615 × 1.359 ≈ 0.094.
				params.ds_G = -(1. - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
				params.ds_H = -(1. - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
				params.ds_C = -(1. - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);

				// With reheatFlowFactor = 0.083 at fraction 0.5 the factor is 0.083 - 0.015 =
				// 0.068; the two valve flows always add back to m_dot_generator.
				double factor = getFlowFactor(reheatFlowFactor);
				params.m_dot_reheatvalve = params.m_dot_generator * factor;
				params.m_dot_HPvalve = params.m_dot_generator * (1 - factor);

				// I0 and J start at p_H; calculate_dependent_params keeps I0 at p_H and moves J to
				// p_G.
				params.p_I0 = params.p_H;
				params.p_J = params.p_H;

				params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
				params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
				params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
				params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
				params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;

				params.ds_S = -(1. - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);

				params.m_dot_reheat = params.m_dot_reheatvalve;
				params.m_dot_HPturbine = params.m_dot_HPvalve;

				// ds_S and ds_C here use the initial p_I; calculate_dependent_params recomputes
				// both from the trial pressures.
				params.ds_C = -(1. - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);

				params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

				params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
				params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
				params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;
				params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
				params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
				params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
				params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
				params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;

				// Generator heat takes the flow from saturated liquid N to saturated vapour A;
				// post_convergence_calculations recomputes it with the same formula.
				params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
				params.s_D = calcS_PH("water", params.p_D, params.h_D);
				params.m_dot_reheatVane = params.m_dot_reheat;

				// This split uses extraction1FlowFactor as read, while calculate_dependent_params
				// re-splits with the load-adjusted factor from getFlowFactor1.
				params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
				params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);

				params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
				params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
				params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);
				params.hs_L = calcH_PS("water", params.p_L, params.s_D);

				params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;

				// Temperatures recomputed from the saturated-liquid enthalpies at their pressures.
				params.T_K = calcT_PH("water", params.p_K, params.h_K);
				params.T_R = calcT_PH("water", params.p_R, params.h_R);
				params.T_T = calcT_PH("water", params.p_T, params.h_T);
				params.hs_U = calcH_PS("water", params.p_U, params.s_U);

				if(debug) System.out.println("params.T_A\t" + params.T_A);
				if(debug) System.out.println("params.h_A\t" + params.h_A);
				if(debug) System.out.println("params.T_B\t" + params.T_B);
				if(debug) System.out.println("params.x_B\t" + params.x_B);
				if(debug) System.out.println("params.p_C\t" + params.p_C);
				if(debug) System.out.println("params.T_N\t" + params.T_N);
				if(debug) System.out.println("params.h_N\t" + params.h_N);
				if(debug) System.out.println("params.UA_Reheater\t" + params.UA_Reheater);
				// Returns the shared instance; the Calculate handler ignores the return value and
				// reads params directly.
				return params;
			}
			
			
			public static void calculate_dependent_params(Params params, double p_G, double p_H, double p_S) {
				params.p_G = p_G;
				params.p_H = p_H;
				params.p_S = p_S;
				params.p_R = params.p_G;
				params.p_K = params.p_F;
				params.p_I = params.p_I0;
				

				// s_B comes from h_B and p_B, both fixed in precalculate_params, so only ds_G
				// varies with the trial p_G.
				params.s_B = entropy(params.p_B, params.h_B);

				params.M_B = 18.01528;				

				params.ds_G = -(1. - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / (params.p_B));
				
				
				params.s_G = params.s_B + params.ds_G;
				
				// G is fixed by pressure and entropy; its quality is clamped to [0, 1].
				params.T_G =  iF97.temperaturePS(params.p_G,params.s_G);
				params.h_G =  iF97.specificEnthalpyPS(params.p_G,params.s_G);
				params.x_G = quality(params.p_G, params.h_G); 
				

				// Summing the previous split before re-splitting keeps the HP flow constant across
				// repeated calls, so trial points do not make the flows drift. Example:
				// extraction1FlowFactor 0.1 at fraction 0.8 sends 0.1 - 0.012 = 0.088 of the flow
				// to extraction.
				params.m_dot_HPturbine = params.m_dot_extraction+ params.m_dot_HP2turbine;			
				
				
					
				double factor  = getFlowFactor1(extraction1FlowFactor);
				params.m_dot_extraction = params.m_dot_HPturbine * factor;
				params.m_dot_HP2turbine = params.m_dot_HPturbine * (1-factor);


				params.s_G = calcS_PH("water",params.p_G,params.h_G);

				params.s_G= entropy(params.p_G,params.h_G);

		
				// Same entropy-rise rule for the second stage, from p_G down to p_H.
				params.ds_H = -(1. - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log((params.p_H) / (params.p_G));
				
				params.s_H = params.s_G + params.ds_H;
				
			

				params.M_G = 18.01528;
				
				
				params.xl_H = 0;
				params.Tl_H = params.T_H - 0.01;
				params.Tl_H = t_sat(params.p_H)-0.01;
				params.xv_H = 1;
				params.Tv_H = params.T_H + 0.01;
				params.Tv_H = params.Tl_H +0.02;

				// Tl_H ends 0.1 K below saturation through dTsat_K, while Tv_H was set 0.01 K
				// above it from the earlier Tl_H, so the two bracket the saturation temperature
				// for the entropy interpolation.
				params.Tl_H = calcTsat("water", params.p_H, params.xl_H)+params.dTsat_K;
				System.out.println("params.Tl_H	" + params.Tl_H);
				System.out.println("params.p_H	" + params.p_H);
				params.sl_H = calcS_TP("water",params.Tl_H,params.p_H);
				params.sv_H = calcS_TP("water",params.Tv_H,params.p_H);
				// Quality by entropy interpolation between the liquid and vapour bracket values;
				// the value kept at the end comes from quality(p_H, h_H) further down.
				params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
					
				System.out.println("params.Tl_H	" + params.Tl_H);
	
				System.out.println("params.x_H	" + params.x_H);


				params.T_H = iF97.temperaturePS(params.p_H,params.s_H);
				params.h_H = iF97.specificEnthalpyPS(params.p_H,params.s_H);
				System.out.println("params.x_H	" + params.x_H);
				params.x_H = quality(params.p_H, params.h_H);
				params.T_H = calcTsat("water", params.p_H, params.x_H);
				
				params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);
				// The final H state is taken from (p_H, s_H) and its clamped quality, overriding
				// the saturation-based values computed just above.
				params.T_H = iF97.temperaturePS(params.p_H,params.s_H);
				params.h_H = iF97.specificEnthalpyPS(params.p_H,params.s_H);
				params.x_H = quality(params.p_H, params.h_H);

				// Negative for expansion, since h_H < h_G.
				params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);
				
				if(debug)  System.out.println("s_B	" + params.s_B);
				if(debug)  System.out.println("s_G	" + params.s_G);
				if(debug)  System.out.println("ds_G	" + params.ds_G);

				if(debug)  System.out.println("params.T_G	" + params.T_G);
				if(debug)  System.out.println("params.h_G	" + params.h_G);			
				if(debug)  System.out.println("params.p_B	" + params.p_B);
				if(debug)  System.out.println("params.p_G	" + params.p_G);

				if(debug)  System.out.println("params.x_G	" + params.x_G);
				


				// Separator balance: with m_dot_HP2turbine = 1500, x_H = 0.88 and efficiency 1,
				// 180 kg/s of liquid leaves and 1320 kg/s of steam goes on; the two flows always
				// add up to the inlet flow.
				params.effSep_separator = effSeparator;

				params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1- params.x_H);

				params.m_dot_steamreheat = params.m_dot_HP2turbine * (1-  params.effSep_separator * (1- params.x_H)); 
		
				System.out.println("params.x_H	" + params.x_H);

				System.out.println("params.effSep_separator	" + params.effSep_separator);

				System.out.println("params.m_dot_liq_HP_turb	" + params.m_dot_liq_HP_turb);

				System.out.println("params.m_dot_steamreheat	" + params.m_dot_steamreheat);
				
				
				
				// I0 is saturated vapour at p_H, the steam entering the reheater; p_I equals p_H,
				// so the reheater has no pressure drop on that side.
				params.p_I0 = params.p_H;
				params.x_I0 = 1;
				params.dTsat_I0 = 0;
				params.T_I0 = t_sat(params.p_I0)+params.dTsat_I0;
		
				params.h_I0 = iF97.specificEnthalpyPX(params.p_I0,params.x_I0); 
				params.p_I = params.p_I0;
				
				if(debug) System.out.println("params.p_I	" + params.p_I);
				

				
				if(debug) System.out.println("params.h_I0	" + params.h_I0);
				
				if(debug) System.out.println("params.T_I0	" + params.T_I0);

				// Starting guess for the reheated steam temperature, needed so the first pass can
				// form the steam-side capacity rate.
				params.T_I = 255;
				
				params.h_I = iF97.specificEnthalpyPT(params.p_I,params.T_I); 

		
				if(debug) 	System.out.println("params.h_I	" + params.h_I);
				if(debug) 	System.out.println("params.T_I	" + params.T_I);
				// Ten fixed passes with no convergence test: each pass builds capacity rates from
				// the current T_I and T_K, then updates those temperatures for the next pass.
				for(int i = 0 ; i < 10;i ++ ) {		
					// Capacity rate as flow times the mean specific heat (h_I - h_I0)/(T_I -
					// T_I0); equal temperatures would divide by zero.
					params.mCp_steamreheat = ((params.h_I - params.h_I0)/(params.T_I - params.T_I0))*params.m_dot_steamreheat;

					// Hot-side rate from the F to K drop; both differences are negative, so the
					// rate comes out positive.
					params.mCp_reheat = ((params.h_K - params.h_F)*params.m_dot_reheat)/(params.T_K - params.T_F - 0.1);
					if(debug) System.out.println("params.h_K	" + params.h_K);
					if(debug) System.out.println("params.T_K	" + params.T_K);
					// mCpMin is the smaller rate and R_Reheater = Cmin/Cmax, so R lies in (0, 1]
					// when both rates are positive.
					double mCpMin = params.mCp_steamreheat;
					params.R_Reheater= params.mCp_steamreheat/params.mCp_reheat ;
					if(params.mCp_steamreheat > params.mCp_reheat){
					mCpMin = params.mCp_reheat;
					params.R_Reheater =params.mCp_reheat/params.mCp_steamreheat;

						}
					
					ReheaterHx rHx = new ReheaterHx();
					htc = new HeatTransferCalc(rHx);
				
					// Film coefficients from HeatTransferCalc's static methods, combined as
					// resistances in series: h_h = 10000 and h_c = 2000 give U = 1/(0.0001 +
					// 0.0005) ≈ 1667.
					double h_h = HeatTransferCalc.calculateU_h(params.p_F,params.h_F,params.m_dot_reheat);
					double h_c = HeatTransferCalc.calculateU_c(params.p_I,params.h_I,params.m_dot_steamreheat);
					
					double U = 1/(1/h_h + 1/h_c);
					
					params.U_Reheater = U;
					
				
					// U times area is divided by 1000 before NTU = UA / Cmin is formed; the rate
					// used as Cmin matches the branch taken below.
					params.UA_Reheater = A_Reheater*U/1000;
					params.NTU_Reheater = params.UA_Reheater/params.mCp_steamreheat ;
					if (params.mCp_steamreheat > params.mCp_reheat) {
						params.NTU_Reheater = params.UA_Reheater/params.mCp_reheat;
					}
					if(debug) 		System.out.println("NTU_Reheater	" + params.NTU_Reheater);

					if(debug) 		System.out.println("R_Reheater	" + params.R_Reheater);
					
					// Counter-flow effectiveness relation: NTU = 2 and R = 0.5 give (1 - e^-1)/(1
					// - 0.5 e^-1) ≈ 0.632/0.816 ≈ 0.775. At R = 1 numerator and denominator are
					// both zero and the result is NaN.
					params.epsilon_Reheater = (1. - Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater))) 
					/ (1. - params.R_Reheater * Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater)));	

					System.out.println("NTU_Reheater	" + params.NTU_Reheater);

					System.out.println("R_Reheater	" + params.R_Reheater);

					System.out.println("UA_Reheater	" + params.UA_Reheater);
				

					// Reheat side has the smaller rate: heat phi = epsilon × Cmin × (T_F - T_I0),
					// and each side's temperature moves by phi divided by its own rate.
					if(params.mCp_steamreheat > params.mCp_reheat) {
						double DeltaTmax = params.epsilon_Reheater*(params.T_F - params.T_I0);
					
						double phi = DeltaTmax * mCpMin;

						

						params.T_K = params.T_F - phi/params.mCp_reheat;

						System.out.println("T_K	" + params.T_K);

						System.out.println("DeltaTmax	" + DeltaTmax);
	
						System.out.println("phi	" + phi);

						params.T_I = params.T_I0 + phi/params.mCp_steamreheat;

						params.h_I = enthalpy(params.p_I,params.T_I);
						params.h_K = enthalpy(params.p_K,params.T_K);


						if(debug) System.out.println("epsilon_Reheater	" + params.epsilon_Reheater);
						System.out.println("T_I	" + params.T_I);
			
						System.out.println("T_I0	" + params.T_I0);
			
						System.out.println("T_F	" + params.T_F);

					
					
					
					}else { 
					
						// Otherwise T_K comes from epsilon directly and the steam outlet enthalpy
						// from the energy balance h_I = h_I0 + m_reheat × (h_F - h_K) /
						// m_steamreheat, so the heat lost by one side equals that gained by the
						// other.
						params.T_K = params.T_F - params.epsilon_Reheater*(params.T_F - params.T_I0);
						
				
						params.h_K = enthalpy( params.p_K,params.T_K);

					
					
						params.h_I = 1/params.m_dot_steamreheat * params.m_dot_reheat *(params.h_F - params.h_K) + params.h_I0;
						
						params.T_I = temperature(params.p_I, params.h_I);
						System.out.println("T_K	" + params.T_K);

						System.out.println("T_I	" + params.T_I);
	
						System.out.println("T_I	" + params.T_I);
						
	
					
			
			
					}
					// Signed duties: Q_dot_reheat is negative (heat given up), Q_dot_steamreheat
					// positive.
					params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);

					params.Q_dot_steamreheat = 	params.m_dot_steamreheat * (params.h_I - params.h_I0);

				}
				
				
				// The IP stage carries the reheated steam.
				params.m_dot_IPturbine = params.m_dot_steamreheat;
				
				params.s_I = calcS_PH("water",params.p_I,params.h_I);
			


				params.ds_S = -(1. - params.eta_IPturbine) * 8.314 / params.M_I * Math.log((params.p_S) / (params.p_I)); 
				
				params.s_S = params.s_I + params.ds_S;

				params.M_I = 18.01528;

				
				// Saturation bracket at p_S, 0.01 K below and above saturation, for the
				// entropy-interpolated quality.
				params.xl_S = 0;
				params.Tl_S = t_sat(params.p_S)-0.01;
				params.xv_S = 1;
				params.Tv_S = params.Tl_S +0.02;
				
				
				params.sl_S = calcS_TP("water",params.Tl_S,params.p_S);
				params.sv_S = calcS_TP("water",params.Tv_S,params.p_S);
				params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);
				params.T_S = params.Tl_S;
				params.sl_S = iF97.specificEntropyPT(params.p_S,params.Tl_S);
				params.sv_S = iF97.specificEntropyPT(params.p_S,params.Tv_S);
				params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);
			
				
				params.h_S = iF97.specificEnthalpyPS(params.p_S,params.s_S);
				
				// Below 1 the end state is wet: the temperature is the saturation value and h
				// comes from (p_S, x_S); otherwise the point is superheated, quality is capped at
				// 1 and h comes from (p_S, s_S).
				if(params.x_S<1) {
				 	params.T_S = t_sat(params.p_S);
					params.h_S = iF97.specificEnthalpyPX(params.p_S,params.x_S);
				}
				else {
					params.x_S = 1.;
					params.h_S = iF97.specificEnthalpyPS(params.p_S,params.s_S);
					params.T_S = temperature(params.p_S, params.h_S);
				}
				// Negative IP work, counted as outlet minus inlet enthalpy.
				params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);

				
					
				// Extraction2 share: with extraction2FlowFactor 0.05 at fraction 1 the factor is
				// 0.05, so 5 % of the IP flow is extracted and 95 % enters the LP stage.
				factor = getFlowFactor(extraction2FlowFactor);
				params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
				params.m_dot_LPturbine = params.m_dot_IPturbine * (1-factor);

				// s_S recomputed from the chosen h_S, so the LP entropy rise starts from a state
				// consistent with the wet or superheated branch.
				params.s_S = entropy(params.p_S,params.h_S);

				
				params.M_S = 18.01528;
				// T_C starts at saturation to centre the ±0.01 K bracket; the branch below sets
				// its final value.
				params.T_C = t_sat(params.p_C);
				
				params.ds_C = -(1. - params.eta_LPturbine) * 8.314 / params.M_S* Math.log(params.p_C / params.p_S);
				
				params.s_C = params.s_S + params.ds_C;

			
				params.xl_C = 0;
				params.Tl_C = params.T_C - 0.01;
				params.xv_C = 1;
				params.Tv_C = params.T_C + 0.01;
			
				params.sl_C = iF97.specificEntropyPT(params.p_C,params.Tl_C);
				params.sv_C = iF97.specificEntropyPT(params.p_C,params.Tv_C);
				params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);
				System.out.println("params.sl_C	" + params.sl_C);
			
				System.out.println("params.sv_C	" + params.sv_C);
	
				System.out.println("params.s_C	" + params.s_C);
				
				// Same wet or superheated choice as for S, here for the LP stage outlet.
				if(params.x_C<1) {
					params.T_C = t_sat(params.p_C);
					params.h_C = iF97.specificEnthalpyPX(params.p_C,params.x_C);
				}
				else {
					params.x_C = 1.;
					params.h_C = iF97.specificEnthalpyPS(params.p_C,params.s_C);
					params.T_C = temperature(params.p_C, params.h_C);
				}
				
				

				
				params.x_K = 0;	
				params.dTsat_K = -0.1;

				params.m_dot_reheatVane = params.m_dot_reheat;
		
				// K2 is the reheat drain throttled to p_G with unchanged enthalpy.
				params.p_K2 =     params.p_G;
				
				params.T_K2 = temperature(params.p_K2,params.h_K);
				params.x_K2 = quality(params.p_K2, params.h_K);
				
				params.h_K2 = params.h_K;
				
				
				// J is saturated liquid at p_G, whose enthalpy the separated liquid brings to the
				// mixing point P.
				params.p_J = params.p_G;
				
				params.x_J = 0.0;
				params.dTsat_J = 0.0;
				
				params.T_J = t_sat(params.p_J)+params.dTsat_J;				
				params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

			
				if(debug) System.out.println("params.T_K	" + params.T_K);

				if(debug) System.out.println("params.h_C	" + params.h_C);

				if(debug) System.out.println("params.T_K2	" + params.T_K2);

				if(debug) System.out.println("params.h_K2	" + params.h_K2);	
				
				if(debug) System.out.println("params.h_J	" + params.h_J);

				if(debug) System.out.println("params.T_J	" + params.T_J);
			
				if(debug) System.out.println("params.h_N	" + params.h_N);
			

			
			}

		
			/**
			 * Runs once after the solver on the converged pressures: condensate pump, LP heater,
			 * drain pump, mixing at P, feedwater pump, HP heater, then global powers and
			 * efficiency. It reads fields left by the last calculate_dependent_params call, so it
			 * must not run before the solve.
			 */
			public static void post_convergence_calculations(Params params) {
				
				// Implied HP-stage constant at the converged state; it is only printed.
				double StodoHP = getStodola_HP(params.p_B, params);
				System.out.println("StodoHP	" + StodoHP);
				params.p_L = params.p_G*1.2;
				params.p_U = params.p_G;
				

				
				// Condensate D is at condenser pressure and 0.1 K subcooled; h_D is the
				// saturated-liquid enthalpy at p_D from the local x_D = 0, leaving params.x_D as
				// set before.
				params.p_D = params.p_C;
				params.p_T = params.p_S;
				
				double x_D = 0.0;
				params.dTsat_D = -0.1;
				
				params.T_D = t_sat(params.p_D)+params.dTsat_D;
				
				params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);

			
				// All LP-stage steam condenses and passes through the extraction pump.
				params.m_dot_condenser = params.m_dot_LPturbine;
			
				params.m_dot_extractionpump = params.m_dot_condenser;


				params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);

				// Pump enthalpy rise: volume at the isentropic outlet state times the pressure
				// rise, divided by efficiency; the factor 100 turns bar × m³/kg into kJ/kg. With v
				// = 0.001, p_L - p_D = 18 - 0.06 and efficiency 0.9 the rise is about 1.99 kJ/kg.
				params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);

				params.eta_extractionpump = 0.9;

				params.v_L = volume(params.p_L,params.hs_L);
					
				params.h_L = params.h_D + params.v_L * (params.p_L-params.p_D)/params.eta_extractionpump*100;

				params.T_L = temperature(params.p_L,params.h_L);
				
				// Pump power is positive, the opposite sign to turbine work.
				params.W_dot_extractionpump = params.m_dot_extractionpump*(params.h_L - params.h_D); 
				
				params.m_dot_LPtankvane = params.m_dot_extractionpump;
			
				// L2 is the pump outlet brought to p_G with unchanged enthalpy.
				params.p_L2 = params.p_G;
				params.T_L2 = temperature(params.p_L2, params.h_L);
				params.x_L2 = quality(params.T_L2, params.h_L);
				params.h_L2 = params.h_L;

				
				params.m_dot_LPheater = params.m_dot_LPtankvane;
				
				// These rates and the LP UA and R use T_L3, h_L3, T_T and h_T values still held
				// from earlier steps or runs; they are only reported, and h_L3 below comes from
				// the energy balance instead.
				params.mCp_LPheater = ((params.h_L3 - params.h_L2)/(params.T_L3 - params.T_L2))*params.m_dot_LPheater;
			
				params.mCp_extraction2 = (( params.h_T- params.h_S)*params.m_dot_extraction2)/(params.T_T - params.T_S);		
			
				params.UA_LP_heater = params.NTU_LP_heater*params.mCp_LPheater;
			
				params.R_LP_heater= params.mCp_LPheater/params.mCp_extraction2;
				
				// This effectiveness-based T_L3 is replaced at the end of the block by the
				// temperature found from h_L3.
				params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);
				
				
				// T is the extraction2 condensate at p_S, 0.1 K subcooled.
				params.T_T = t_sat(params.p_T)-0.1;
				params.h_T =	iF97.specificEnthalpyPT(params.p_T, params.T_T);

				// Extraction2 gives up heat (negative), and the condensate stream gains the same
				// amount: h_L3 = h_L2 + Q_dot_LPheater / m_dot_LPheater.
				params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);

				params.Q_dot_LPheater = -params.Q_dot_extraction2;
				
				params.h_L3 = params.h_L2 + params.Q_dot_LPheater/params.m_dot_LPheater;			
							
				params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);

				System.out.println("params.T_T	" + params.T_T);


				params.m_dot_LP2pump = params.m_dot_extraction2;
				
				
				params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
				// Drain pump from T to U at p_U = p_G, with the same volume-based rise as the
				// extraction pump.
				params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);

				params.v_U = volume(params.p_U,params.hs_U);
				
				params.h_U = params.h_T + params.v_U * (params.p_U-params.p_T)/params.eta_LP2pump*100;		

				params.T_U = temperature(params.p_U,params.h_U);
				
				params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);	


				// Mixing point P collects five streams: separator liquid, reheat drain, HP
				// extraction drain, pumped LP drain and heated condensate; their total is the
				// feedwater flow.
				params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;
				System.out.println("params.m_dot_LPtankvane	" + params.m_dot_LPtankvane);
				System.out.println("params.m_dot_liq_HP_turb	" + params.m_dot_liq_HP_turb);
				System.out.println("params.m_dot_reheattankvane	" + params.m_dot_reheatVane);
				System.out.println("params.m_dot_extraction	" + params.m_dot_extraction);
				System.out.println("params.m_dot_LP2pump	" + params.m_dot_LP2pump);
				System.out.println("params.m_dot_LPheater	" + params.m_dot_LPheater);
				System.out.println("params.m_dot_feedwaterpump	" + params.m_dot_feedwaterpump);


		
				params.p_P = params.p_G;
				params.T_R = t_sat(params.p_R)-0.1;
				params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
			
				// Adiabatic mixing as a flow-weighted mean: 1000 kg/s at 500 kJ/kg and 500 kg/s at
				// 800 kJ/kg mix to 600 kJ/kg.
				params.h_P = (params.m_dot_LPheater*params.h_L3 + params.m_dot_liq_HP_turb*params.h_J
						+params.m_dot_reheatVane*params.h_K2 + params.m_dot_LP2pump*params.h_U + params.m_dot_extraction*params.h_R)/params.m_dot_feedwaterpump;
				
				params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);

				
				
				// Feedwater pump from P to E, same rule as the other pumps, with the volume at the
				// isentropic outlet.
				params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);
				
				params.eta_feedwaterpump = 0.9;
				params.v_E = volume(params.p_E,params.hs_E);
				
				params.h_E = params.h_P + params.v_E * (params.p_E-params.p_P)/params.eta_feedwaterpump*100;		

				params.T_E = iF97.temperaturePH(params.p_E,params.h_E);
			
				System.out.println("params.p_P	" + params.p_P);
				System.out.println("params.p_E	" + params.p_E);
				System.out.println("params.etaT_feedwaterpump	" + params.eta_feedwaterpump);
				System.out.println("params.h_P	" + params.h_P);
				System.out.println("params.hs_E	" + params.hs_E);
				params.m_dot_HP_heater = params.m_dot_feedwaterpump;
				System.out.println("params.h_E après calcul pompe	" + params.h_E);
				
				for(int i = 0 ; i < 10;i ++ ) {
					
				params.T_R = t_sat(params.p_R)-0.1;
			
				params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
						
				// HP heater: the extraction condenses from h_G to h_R, giving negative
				// Q_dot_extraction, and the feedwater gains that heat, h_Q = h_E + Q_dot_HP_heater
				// / m_dot_HP_heater.
				params.Q_dot_extraction = params.m_dot_extraction*(params.h_R - params.h_G);
	
				params.Q_dot_HP_heater = -params.Q_dot_extraction;
				params.h_Q = params.h_E + params.Q_dot_HP_heater/params.m_dot_HP_heater;
				
				params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
				}

// Powers are signed as outlet minus inlet enthalpy, so turbine work is negative and pump work
// positive; useful_Energy is their net, negative for a cycle producing work.
params.Q_dot_generator = params.m_dot_generator*(params.h_A - params.h_N);
params.W_dot_HPturbine = params.m_dot_HPturbine*(params.h_G - params.h_B); 
params.W_dot_LPturbine = params.m_dot_LPturbine*(params.h_C - params.h_S);
params.Q_dot_condenser = params.m_dot_condenser*(params.h_D - params.h_C);	
params.W_dot_feedwaterpump = params.m_dot_feedwaterpump*(params.h_E - params.h_P); 
// Economizer heat takes the feedwater from Q to N; paid energy adds it to the generator duty.
params.Q_dot_economizer = params.m_dot_economizer*(params.h_N - params.h_Q);
params.useful_Energy = params.W_dot_HPturbine+params.W_dot_HP2turbine+ params.W_dot_IPturbine
+params.W_dot_LPturbine + params.W_dot_extractionpump+params.W_dot_feedwaterpump;
params.purchased_Energy = params.Q_dot_economizer+params.Q_dot_generator;
// Absolute value because net work is negative: useful -1,000,000 kW over paid 3,000,000 kW gives
// 0.3333.
params.eta_global = Math.abs(params.useful_Energy/params.purchased_Energy);


			}
			
			/**
			 * Bisection for X in [valMin, valMax] with f_dicho(X) = value; epsilon 0 selects 1e-5.
			 * The loop stops when |f - value| reaches the tolerance or after 101 halvings, and
			 * returns 0.0 when 100 or more halvings were used, else the last midpoint. If the two
			 * end residuals average below the tolerance on entry, the starting midpoint is
			 * returned at once. Nothing checks that the ends bracket a sign change.
			 */
			public static double dicho_T (double value, double param, String function, double valMin, double valMax, double epsilon ) {
				
					double epsi = 0.00001;
					double T21 = valMin;
					double f21 = f_dicho(T21,param,function);	
					double T22 = valMax;
					double f22= f_dicho(T22,param,function);
				
					if(epsilon != 0) {
						epsi = epsilon; 
					}

					double psi1 = f21 - value;
					double psi2 = f22 - value;
					double psi = (Math.abs(psi1)+Math.abs(psi2))/2;
					double T23 = (T21+T22)/2;
					int compt = 0;
	
					while (psi>epsi && compt <=100){
						compt = compt +1;
						T23 = (T21+T22)/2;
				
						double f23 = f_dicho(T23,param,function);
						double psi3 = f23 - value;
					
						// Keeps the half whose ends differ in sign; when psi1 and psi3 share a
						// sign, the lower end moves up to the midpoint.
						if (psi1*psi3<0) {
							T22 = T23;
							psi2 = psi3;
						}
						else {
							T21 = T23;
							psi1 = psi3;
						}
						psi = Math.abs(psi3);
					}
					if (compt<100) {
					return T23;}
					else {
					return 0.0;
					}
					
				}
			/**
			 * Simple flow relation K - m × sqrt(T + 273.15) / p, zero when the stage passes the
			 * flow at that inlet state. Example: m = 1000, T = 200 and p = 10 give 1000 × 21.75 /
			 * 10 = 2175, so the residual is K - 2175. fcn uses the _1 forms instead.
			 */
			public static double objective_function_HP2(double p_G, Params params ) {
				
				double T_G = params.T_G;
				double m_dot_turbine= params.m_dot_HP2turbine;
				double Stodo_turbine = params.Stodo_HP2turbine;
				return Stodo_turbine - m_dot_turbine*Math.sqrt(T_G + 273.15) / p_G ;
				
			}
			/**
			 * Same relation for the IP stage with inlet H.
			 */
			public static double objective_function_IP(double p_H, Params params ) {
				
				double T_H = params.T_H;
				double m_dot_turbine= params.m_dot_IPturbine;
				double Stodo_turbine = params.Stodo_IPturbine;
				return Stodo_turbine - m_dot_turbine*Math.sqrt(T_H + 273.15) / p_H ;
			}
			/**
			 * Same relation for the LP stage with inlet S; f_dicho evaluates this one.
			 */
			public static double objective_function_LP(double p_S, Params params ) {
				
				double T_S = params.T_S;
				double m_dot_turbine= params.m_dot_LPturbine;
				double Stodo_turbine = params.Stodo_LPturbine;
				

				return Stodo_turbine - m_dot_turbine*Math.sqrt(T_S + 273.15) / p_S ;
			}
			/**
			 * Compressible flow residual from G to H. k = ln(r) - ln(v_in/v_out) = ln(r ×
			 * v_out/v_in); with r > 1 and v_out > v_in, k exceeds ln r > 0, so the exponent
			 * -(k+1)/k is below -1 and r2 < 1. Example: r = 2 and v_in/v_out = 0.55 give k ≈
			 * 1.291, exponent ≈ -1.775, r2 ≈ 0.292 and divisor sqrt(0.708) ≈ 0.841. r = 1 makes 1
			 * - r2 zero.
			 */
			public static double objective_function_HP2_1(double p_G, Params params ) {
				
				double h_G = params.h_G;
				double v_in = volume(p_G, h_G);
				
				double m_dot_turbine= params.m_dot_HP2turbine;
				double Stodo_turbine = params.Stodo_HP2turbine;
				
				double v_out = volume(params.p_H, params.h_H);
				
				
				double r = p_G / params.p_H;
				double k = Math.log(r) - Math.log(v_in / v_out);
				double exponent = -(k + 1) / k;
				double r2 = Math.pow(r, exponent);
				return Stodo_turbine  -m_dot_turbine * Math.sqrt( 216.74284339668029*v_in/p_G) / Math.pow((1 - r2), (0.5)) ;
				
			}
			
			/**
			 * Same expression without subtracting a constant, across B to G with the HP flow, so
			 * it returns the constant the HP stage would need at the current state.
			 */
			public static double getStodola_HP(double p_B, Params params ) {
				
				double h_B = params.h_B;
				double v_in = volume(p_B, h_B);
				
				double m_dot_turbine= params.m_dot_HPturbine;
				
				double v_out = volume(params.p_G, params.h_G);
				
				
				double r = p_B / params.p_G;
				double k = Math.log(r) - Math.log(v_in / v_out);
				double exponent = -(k + 1) / k;
				double r2 = Math.pow(r, exponent);
				return  m_dot_turbine * Math.sqrt(216.74284339668029*v_in/p_B) / Math.pow((1 - r2), (0.5)) ;
				
			}
			
			/**
			 * Same compressible form for H to S with the IP flow.
			 */
			public static double objective_function_IP_1(double p_H, Params params ) {
				
				double h_H = params.h_H;
				double v_in = volume(p_H, h_H);
				
				double m_dot_turbine= params.m_dot_IPturbine;
				double Stodo_turbine = params.Stodo_IPturbine;
				
				double v_out = volume(params.p_S, params.h_S);
				
				
				double r = p_H / params.p_S;
				double k = Math.log(r) - Math.log(v_in / v_out);
				double exponent = -(k + 1) / k;
				double r2 = Math.pow(r, exponent);
				return Stodo_turbine  - m_dot_turbine*Math.sqrt( 216.74284339668029*v_in/p_H) / Math.pow((1 - r2), (0.5));
				
			}
			/**
			 * Same compressible form for S to C; p_C is fixed by the cold source, so only p_S
			 * moves r here.
			 */
			public static double objective_function_LP_1(double p_S, Params params ) {
				
				double h_S = params.h_S;
				double v_in = volume(p_S, h_S);
				
				double m_dot_turbine= params.m_dot_LPturbine;
				double Stodo_turbine = params.Stodo_LPturbine;
				
				double v_out = volume(params.p_C, params.h_C);
				
				
				double r = p_S / params.p_C;
				double k = Math.log(r) - Math.log(v_in / v_out);
				double exponent = -(k + 1) / k;
				double r2 = Math.pow(r, exponent);
				return Stodo_turbine  - m_dot_turbine*Math.sqrt( 216.74284339668029*v_in/p_S) / Math.pow((1 - r2), (0.5)) ;
				
			}
			/**
			 * Lowers a split factor by 0.03 per unit of load below nominal: 0.083 at fraction 0.5
			 * becomes 0.068, and at fraction 1 the factor is returned unchanged.
			 */
			public static double getFlowFactor(double initFactor) {
			return initFactor - 0.03*(1-params.fraction);
			}
			
			/**
			 * Steeper version at 0.06 per unit of load: 0.1 at fraction 0.8 becomes 0.088.
			 */
			public static double getFlowFactor1(double initFactor) {
				return initFactor - 0.06*(1-params.fraction);
				}

			/**
			 * Console dump of most params fields as name, tab and value with five decimals; labels
			 * with the etaT_ prefix print the eta_ fields.
			 */
			public static void printVariables() {
				System.out.println("\nnm_dot_LPheater	" + String.format("%.5f", params.m_dot_LPheater));
				System.out.println("m_dot_LPtankvane	" + String.format("%.5f", params.m_dot_LPtankvane));
				System.out.println("p_L3	" + String.format("%.5f", params.p_L3));
				System.out.println("p_L2	" + String.format("%.5f", params.p_L2));
				System.out.println("p_T	" + String.format("%.5f", params.p_T));
				System.out.println("p_S	" + String.format("%.5f", params.p_S));
				System.out.println("m_dot_HP_heater	" + String.format("%.5f", params.m_dot_HP_heater));
				System.out.println("m_dot_feedwaterpump	" + String.format("%.5f", params.m_dot_feedwaterpump));
				System.out.println("p_Q	" + String.format("%.5f", params.p_Q));
				System.out.println("p_E	" + String.format("%.5f", params.p_E));
				System.out.println("m_dot_economizer	" + String.format("%.5f", params.m_dot_economizer));
				System.out.println("Q_dot_economizer	" + String.format("%.5f", params.Q_dot_economizer));
				System.out.println("h_N	" + String.format("%.5f", params.h_N));
				System.out.println("h_Q	" + String.format("%.5f", params.h_Q));
				System.out.println("p_R	" + String.format("%.5f", params.p_R));
				System.out.println("p_G	" + String.format("%.5f", params.p_G));
				System.out.println("m_dot_liq_HP_turb	" + String.format("%.5f", params.m_dot_liq_HP_turb));
				System.out.println("m_dot_condenser	" + String.format("%.5f", params.m_dot_condenser));
				System.out.println("m_dot_LPturbine	" + String.format("%.5f", params.m_dot_LPturbine));
				System.out.println("Q_dot_condenser	" + String.format("%.5f", params.Q_dot_condenser));
				System.out.println("h_D	" + String.format("%.5f", params.h_D));
				System.out.println("h_C	" + String.format("%.5f", params.h_C));
				System.out.println("m_dot_reheat	" + String.format("%.5f", params.m_dot_reheat));
				System.out.println("m_dot_reheatvalve	" + String.format("%.5f", params.m_dot_reheatvalve));
				System.out.println("p_K	" + String.format("%.5f", params.p_K));
				System.out.println("p_F	" + String.format("%.5f", params.p_F));
				System.out.println("p_I	" + String.format("%.5f", params.p_I));
				System.out.println("p_I0	" + String.format("%.5f", params.p_I0));
				
				System.out.println("Q_dot_generator	" + String.format("%.5f", params.Q_dot_generator));
				System.out.println("m_dot_generator	" + String.format("%.5f", params.m_dot_generator));
				System.out.println("h_A	" + String.format("%.5f", params.h_A));
				
				
				System.out.println("p_B	" + String.format("%.5f", params.p_B));
				
				System.out.println("xl_B	"+ String.format("%.5f", params.xl_B));
				System.out.println("Tl_B	"+ String.format("%.5f", params.Tl_B));
				System.out.println("T_B	"+ String.format("%.5f", params.T_B));
				System.out.println("xv_B	"+ String.format("%.5f", params.xv_B));
				System.out.println("Tv_B	"+ String.format("%.5f", params.Tv_B));
				System.out.println("hl_B	"+ String.format("%.5f", params.hl_B));
				System.out.println("calcH_TPx	" + String.format("%.5f", params.calcH_TPx));
				System.out.println("hv_B	"+ String.format("%.5f", params.hv_B));
				System.out.println("x_B	" + String.format("%.5f", params.x_B));
				System.out.println("h_B	" + String.format("%.5f", params.h_B));
				
				System.out.println("m_dot_HPturbine	" + String.format("%.5f", params.m_dot_HPturbine));
				System.out.println("m_dot_HPvalve	" + String.format("%.5f", params.m_dot_HPvalve));
				System.out.println("s_B	" + String.format("%.5f", params.s_B));
				System.out.println("calcS_PH	" + String.format("%.5f", params.calcS_PH));
				System.out.println("ds_G	" + String.format("%.5f", params.ds_G));
				System.out.println("etaT_HPturbine	" + String.format("%.5f", params.eta_HPturbine));
				System.out.println("M_B	" + String.format("%.5f", params.M_B));
				System.out.println("s_G	" + String.format("%.5f", params.s_G));
				System.out.println("xl_G	"+ String.format("%.5f", params.xl_G));
				System.out.println("Tl_G	"+ String.format("%.5f", params.Tl_G));
				System.out.println("T_G	"+ String.format("%.5f", params.T_G));
				System.out.println("xv_G	"+ String.format("%.5f", params.xv_G));
				System.out.println("Tv_G	"+ String.format("%.5f", params.Tv_G));
				System.out.println("sl_G	"+ String.format("%.5f", params.sl_G));
				System.out.println("calcS_TP	" + String.format("%.5f", params.calcS_TP));
				System.out.println("sv_G	"+ String.format("%.5f", params.sv_G));
				System.out.println("x_G	" + String.format("%.5f", params.x_G));
				System.out.println("h_G	" + String.format("%.5f", params.h_G));
				System.out.println("W_dot_HPturbine	" + String.format("%.5f", params.W_dot_HPturbine));
				System.out.println("xl_F	"+ String.format("%.5f", params.xl_F));
				System.out.println("Tl_F	"+ String.format("%.5f", params.Tl_F));
				System.out.println("T_F	"+ String.format("%.5f", params.T_F));
				System.out.println("xv_F	"+ String.format("%.5f", params.xv_F));
				System.out.println("Tv_F	"+ String.format("%.5f", params.Tv_F));
				System.out.println("hl_F	"+ String.format("%.5f", params.hl_F));
				System.out.println("hv_F	"+ String.format("%.5f", params.hv_F));
				System.out.println("x_F	" + String.format("%.5f", params.x_F));
				System.out.println("h_F	" + String.format("%.5f", params.h_F));
				System.out.println("s_S	" + String.format("%.5f", params.s_S));
				System.out.println("h_S	" + String.format("%.5f", params.h_S));
				System.out.println("ds_C	" + String.format("%.5f", params.ds_C));
				System.out.println("etaT_LPturbine	" + String.format("%.5f", params.eta_LPturbine));
				System.out.println("M_S	" + String.format("%.5f", params.M_S));
				System.out.println("p_C	" + String.format("%.5f", params.p_C));
				System.out.println("s_C	" + String.format("%.5f", params.s_C));
				System.out.println("xl_C	"+ String.format("%.5f", params.xl_C));
				System.out.println("Tl_C	"+ String.format("%.5f", params.Tl_C));
				System.out.println("T_C	"+ String.format("%.5f", params.T_C));
				System.out.println("xv_C	"+ String.format("%.5f", params.xv_C));
				System.out.println("Tv_C	"+ String.format("%.5f", params.Tv_C));
				System.out.println("sl_C	"+ String.format("%.5f", params.sl_C));
				System.out.println("sv_C	"+ String.format("%.5f", params.sv_C));
				System.out.println("x_C	" + String.format("%.5f", params.x_C));
				System.out.println("W_dot_LPturbine	" + String.format("%.5f", params.W_dot_LPturbine));
				System.out.println("m_dot_extractionpump	" + String.format("%.5f", params.m_dot_extractionpump));
				System.out.println("s_D	" + String.format("%.5f", params.s_D));
				System.out.println("p_D	" + String.format("%.5f", params.p_D));
				System.out.println("hs_L	" + String.format("%.5f", params.hs_L));
				System.out.println("calcH_PS	" + String.format("%.5f", params.calcH_PS));
				System.out.println("p_L	" + String.format("%.5f", params.p_L));
				System.out.println("etaT_extractionpump	" + String.format("%.5f", params.eta_extractionpump));
				System.out.println("v_L	" + String.format("%.5f", params.v_L));
				System.out.println("calcV_PH	" + String.format("%.5f", params.calcV_PH));
				System.out.println("h_L	" + String.format("%.5f", params.h_L));
				System.out.println("T_L	" + String.format("%.5f", params.T_L));
				System.out.println("calcT_PH	" + String.format("%.5f", params.calcT_PH));
				System.out.println("W_dot_extractionpump	" + String.format("%.5f", params.W_dot_extractionpump));
				System.out.println("xl_L2	"+ String.format("%.5f", params.xl_L2));
				System.out.println("Tl_L2	"+ String.format("%.5f", params.Tl_L2));
				System.out.println("T_L2	"+ String.format("%.5f", params.T_L2));
				System.out.println("xv_L2	"+ String.format("%.5f", params.xv_L2));
				System.out.println("Tv_L2	"+ String.format("%.5f", params.Tv_L2));
				System.out.println("hl_L2	"+ String.format("%.5f", params.hl_L2));
				System.out.println("hv_L2	"+ String.format("%.5f", params.hv_L2));
				System.out.println("x_L2	" + String.format("%.5f", params.x_L2));
				System.out.println("h_L2	" + String.format("%.5f", params.h_L2));
				System.out.println("s_L2	" + String.format("%.5f", params.s_L2));	
				System.out.println("s_P	" + String.format("%.5f", params.s_P));
				System.out.println("p_P	" + String.format("%.5f", params.p_P));
				System.out.println("h_P	" + String.format("%.5f", params.h_P));
				System.out.println("hs_E	" + String.format("%.5f", params.hs_E));
				System.out.println("etaT_feedwaterpump	"+ String.format("%.5f", params.eta_feedwaterpump));
				System.out.println("v_E	" + String.format("%.5f", params.v_E));
				System.out.println("h_E	" + String.format("%.5f", params.h_E));
				System.out.println("T_E	" + String.format("%.5f", params.T_E));
				System.out.println("W_dot_feedwaterpump	" + String.format("%.5f", params.W_dot_feedwaterpump));
				System.out.println("m_dot_reheattankvane	" + String.format("%.5f", params.m_dot_reheatVane));
				System.out.println("p_K2	" + String.format("%.5f", params.p_K2));
				System.out.println("xl_K2	"+ String.format("%.5f", params.xl_K2));
				System.out.println("Tl_K2	"+ String.format("%.5f", params.Tl_K2));
				System.out.println("T_K2	"+ String.format("%.5f", params.T_K2));
				System.out.println("xv_K2	"+ String.format("%.5f", params.xv_K2));
				System.out.println("Tv_K2	"+ String.format("%.5f", params.Tv_K2));
				System.out.println("hl_K2	"+ String.format("%.5f", params.hl_K2));
				System.out.println("hv_K2	"+ String.format("%.5f", params.hv_K2));
				System.out.println("x_K2	" + String.format("%.5f", params.x_K2));
				System.out.println("h_K	" + String.format("%.5f", params.h_K));
				System.out.println("h_K2	" + String.format("%.5f", params.h_K2));
				System.out.println("ds_H	" + String.format("%.5f", params.ds_H));
				System.out.println("etaT_HP2turbine	" + String.format("%.5f", params.eta_HP2turbine));
				System.out.println("M_G	" + String.format("%.5f", params.M_G));
				System.out.println("p_H	" + String.format("%.5f", params.p_H));
				System.out.println("s_H	" + String.format("%.5f", params.s_H));				
				System.out.println("xl_H	"+ String.format("%.5f", params.xl_H));
				System.out.println("Tl_H	"+ String.format("%.5f", params.Tl_H));
				System.out.println("T_H	"+ String.format("%.5f", params.T_H));
				System.out.println("xv_H	"+ String.format("%.5f", params.xv_H));
				System.out.println("Tv_H	"+ String.format("%.5f", params.Tv_H));
				System.out.println("sl_H	"+ String.format("%.5f", params.sl_H));
				System.out.println("sv_H	"+ String.format("%.5f", params.sv_H));
				System.out.println("x_H	" + String.format("%.5f", params.x_H));
				System.out.println("h_H	" + String.format("%.5f", params.h_H));
				System.out.println("W_dot_HP2turbine	" + String.format("%.5f", params.W_dot_HP2turbine));				
				System.out.println("m_dot_HP2turbine	" + String.format("%.5f", params.m_dot_HP2turbine));
				System.out.println("m_dot_IPturbine	" + String.format("%.5f", params.m_dot_IPturbine));
				
				System.out.println("m_dot_steamreheat	" + String.format("%.5f", params.m_dot_steamreheat));
				System.out.println("s_I	" + String.format("%.5f", params.s_I));
				System.out.println("h_I	" + String.format("%.5f", params.h_I));
				
				
				System.out.println("ds_S	" + String.format("%.5f", params.ds_S));
				System.out.println("etaT_IPturbine	" + String.format("%.5f", params.eta_IPturbine));
				System.out.println("M_I	" + String.format("%.5f", params.M_I));
				System.out.println("xl_S	"+ String.format("%.5f", params.xl_S));
				System.out.println("Tl_S	"+ String.format("%.5f", params.Tl_S));
				System.out.println("T_S	"+ String.format("%.5f", params.T_S));
				System.out.println("xv_S	"+ String.format("%.5f", params.xv_S));
				System.out.println("Tv_S	"+ String.format("%.5f", params.Tv_S));
				System.out.println("sl_S	"+ String.format("%.5f", params.sl_S));
				System.out.println("sv_S	"+ String.format("%.5f", params.sv_S));
				System.out.println("x_S	" + String.format("%.5f", params.x_S));
				System.out.println("W_dot_IPturbine	" + String.format("%.5f", params.W_dot_IPturbine));
				
				
				System.out.println("m_dot_LP2pump	" + String.format("%.5f", params.m_dot_LP2pump));
				System.out.println("m_dot_extraction2	" + String.format("%.5f", params.m_dot_extraction2));
				
				System.out.println("s_T	" + String.format("%.5f", params.s_T));
				System.out.println("h_T	" + String.format("%.5f", params.h_T));
				
				
				System.out.println("hs_U	" + String.format("%.5f", params.hs_U));
				System.out.println("p_U	" + String.format("%.5f", params.p_U));
				System.out.println("etaT_LP2pump	" + String.format("%.5f", params.eta_LP2pump));
				System.out.println("v_U	" + String.format("%.5f", params.v_U));
				System.out.println("h_U	" + String.format("%.5f", params.h_U));
				System.out.println("T_U	" + String.format("%.5f", params.T_U));
				System.out.println("W_dot_LP2pump	" + String.format("%.5f", params.W_dot_LP2pump));
				
				System.out.println("effSep_separator	" + String.format("%.5f", params.effSep_separator));
				System.out.println("m_dot_extraction	" + String.format("%.5f", params.m_dot_extraction));
				System.out.println("h_J	" + String.format("%.5f", params.h_J));
				System.out.println("h_R	" + String.format("%.5f", params.h_R));
				System.out.println("mCp_steamreheat	" + String.format("%.5f", params.mCp_steamreheat));
				System.out.println("h_I0	" + String.format("%.5f", params.h_I0));
				System.out.println("T_I	" + String.format("%.5f", params.T_I));
				System.out.println("T_I0	" + String.format("%.5f", params.T_I0));
				System.out.println("mCp_reheat	" + String.format("%.5f", params.mCp_reheat));
				System.out.println("T_K	" + String.format("%.5f", params.T_K));
				
				System.out.println("UA_Reheater	" + String.format("%.5f", params.UA_Reheater));
				System.out.println("NTU_Reheater	" + String.format("%.5f", params.NTU_Reheater));
				System.out.println("R_Reheater	" + String.format("%.5f", params.R_Reheater));
				System.out.println("epsilon_Reheater	" + String.format("%.5f", params.epsilon_Reheater));
				System.out.println("calcH_TP	" + String.format("%.5f", params.calcH_TP));
				System.out.println("argLn_Reheater	" + String.format("%.5f", params.argLn_Reheater));
				System.out.println("Q_dot_reheat	" + String.format("%.5f", params.Q_dot_reheat));
				System.out.println("Q_dot_steamreheat	" + String.format("%.5f", params.Q_dot_steamreheat));
				System.out.println("mCp_HP_heater	" + String.format("%.5f", params.mCp_HP_heater));
				System.out.println("T_Q	" + String.format("%.5f", params.T_Q));
				System.out.println("mCp_extraction	" + String.format("%.5f", params.mCp_extraction));
				System.out.println("T_R	" + String.format("%.5f", params.T_R));
				System.out.println("UA_HP_heater	" + String.format("%.5f", params.UA_HP_heater));
				System.out.println("NTU_HP_heater	" + String.format("%.5f", params.NTU_HP_heater));
				System.out.println("R_HP_heater	" + String.format("%.5f", params.R_HP_heater));
				
				System.out.println("epsilon_HP_heater	" + String.format("%.5f", params.epsilon_HP_heater));
				System.out.println("argLn_HP_heater	" + String.format("%.5f", params.argLn_HP_heater));
				System.out.println("Q_dot_extraction	" + String.format("%.5f", params.Q_dot_extraction));
				System.out.println("Q_dot_HP_heater	" + String.format("%.5f", params.Q_dot_HP_heater));
				System.out.println("mCp_LPheater	" + String.format("%.5f", params.mCp_LPheater));
				System.out.println("h_L3	" + String.format("%.5f", params.h_L3));
				System.out.println("T_L3	" + String.format("%.5f", params.T_L3));
				System.out.println("mCp_extraction2	" + String.format("%.5f", params.mCp_extraction2));
				System.out.println("T_T	" + String.format("%.5f", params.T_T));
				System.out.println("UA_LP_heater	" + String.format("%.5f", params.UA_LP_heater));
				System.out.println("NTU_LP_heater	" + String.format("%.5f", params.NTU_LP_heater));
				System.out.println("R_LP_heater	" + String.format("%.5f", params.R_LP_heater));
				System.out.println("epsilon_LP_heater	" + String.format("%.5f", params.epsilon_LP_heater));
				System.out.println("argLn_LP_heater	" + String.format("%.5f", params.argLn_LP_heater));
				System.out.println("Q_dot_extraction2	" + String.format("%.5f", params.Q_dot_extraction2));
				System.out.println("Q_dot_LPheater	" + String.format("%.5f", params.Q_dot_LPheater));
				
				System.out.println("p_N	" + String.format("%.5f", params.p_N));
				System.out.println("x_N	" + String.format("%.5f", params.x_N));
				System.out.println("dTsat_N	" + String.format("%.5f", params.dTsat_N));
				System.out.println("T_N	" + String.format("%.5f", params.T_N));
				System.out.println("p_A	" + String.format("%.5f", params.p_A));
				System.out.println("x_A	" + String.format("%.5f", params.x_A));
				System.out.println("dTsat_A	" + String.format("%.5f", params.dTsat_A));	
				System.out.println("T_A	" + String.format("%.5f", params.T_A));	

				System.out.println("x_K	" + String.format("%.5f", params.x_K));
				System.out.println("dTsat_K	" + String.format("%.5f", params.dTsat_K));
				System.out.println("p_J	" + String.format("%.5f", params.p_J));
				System.out.println("x_J	" + String.format("%.5f", params.x_J));
				System.out.println("dTsat_J	" + String.format("%.5f", params.dTsat_J));
				System.out.println("T_J	" + String.format("%.5f", params.T_J));
				System.out.println("x_D	" + String.format("%.5f", params.x_D));
				System.out.println("dTsat_D	" + String.format("%.5f", params.dTsat_D));
				System.out.println("T_D	" + String.format("%.5f", params.T_D));
				System.out.println("x_I0	" + String.format("%.5f", params.x_I0));
				System.out.println("dTsat_I0	" + String.format("%.5f", params.dTsat_I0));
				System.out.println("x_R	" + String.format("%.5f", params.x_R));
				System.out.println("dTsat_R	" + String.format("%.5f", params.dTsat_R));
				System.out.println("x_T	" + String.format("%.5f", params.x_T));
				System.out.println("dTsat_T	" + String.format("%.5f", params.dTsat_T));
				
				System.out.println("useful_Energy	" + String.format("%.5f", params.useful_Energy));
				System.out.println("purchased_Energy	" + String.format("%.5f", params.purchased_Energy));
				System.out.println("eta_global	" + String.format("%.5f", params.eta_global));
				System.out.println("fraction	" + String.format("%.5f", params.fraction));
				System.out.println("Stodo_LPturbine	" + String.format("%.5f", params.Stodo_LPturbine));
				System.out.println("Stodo_IPturbine	" + String.format("%.5f", params.Stodo_IPturbine));
				System.out.println("Stodo_HP2turbine	" + String.format("%.5f", params.Stodo_HP2turbine));
				System.out.println("Q_dot_condenser	" + String.format("%.5f", params.Q_dot_condenser));
				
			}
			
			/**
			 * Writes the same name, tab, value listing to the given writer and then closes it,
			 * which also flushes the buffer to disk; a null writer writes nothing. String.format
			 * uses the default locale, so decimals may appear with a comma.
			 */
			public static void printFile(BufferedWriter writer) throws IOException {
				
				if(writer != null) { 
				
				writer.write("m_dot_LPheater	" + String.format("%.5f", params.m_dot_LPheater));
				writer.newLine();
				writer.write("m_dot_LPtankvane	" + String.format("%.5f", params.m_dot_LPtankvane));
				writer.newLine();
				writer.write("p_L3	" + String.format("%.5f", params.p_L3));
				writer.newLine();
				writer.write("p_L2	" + String.format("%.5f", params.p_L2));
				writer.newLine();
				writer.write("p_T	" + String.format("%.5f", params.p_T));
				writer.newLine();
				writer.write("p_S	" + String.format("%.5f", params.p_S));
				writer.newLine();
				writer.write("m_dot_HP_heater	" + String.format("%.5f", params.m_dot_HP_heater));
				writer.newLine();
				writer.write("m_dot_feedwaterpump	" + String.format("%.5f", params.m_dot_feedwaterpump));
				writer.newLine();
				writer.write("p_Q	" + String.format("%.5f", params.p_Q));
				writer.newLine();
				writer.write("p_E	" + String.format("%.5f", params.p_E));
				writer.newLine();
				writer.write("m_dot_economizer	" + String.format("%.5f", params.m_dot_economizer));
				writer.newLine();
				writer.write("Q_dot_economizer	" + String.format("%.5f", params.Q_dot_economizer));
				writer.newLine();
				writer.write("h_N	" + String.format("%.5f", params.h_N));
				writer.newLine();
				writer.write("h_Q	" + String.format("%.5f", params.h_Q));
				writer.newLine();
				writer.write("p_R	" + String.format("%.5f", params.p_R));
				writer.newLine();
				writer.write("p_G	" + String.format("%.5f", params.p_G));
				writer.newLine();
				writer.write("m_dot_liq_HP_turb	" + String.format("%.5f", params.m_dot_liq_HP_turb));
				writer.newLine();
				writer.write("m_dot_condenser	" + String.format("%.5f", params.m_dot_condenser));
				writer.newLine();
				writer.write("m_dot_LPturbine	" + String.format("%.5f", params.m_dot_LPturbine));
				writer.newLine();
				writer.write("Q_dot_condenser	" + String.format("%.5f", params.Q_dot_condenser));
				writer.newLine();
				writer.write("h_D	" + String.format("%.5f", params.h_D));
				writer.newLine();
				writer.write("h_C	" + String.format("%.5f", params.h_C));
				writer.newLine();
				writer.write("m_dot_reheat	" + String.format("%.5f", params.m_dot_reheat));
				writer.newLine();
				writer.write("m_dot_reheatvalve	" + String.format("%.5f", params.m_dot_reheatvalve));
				writer.newLine();
				writer.write("p_K	" + String.format("%.5f", params.p_K));
				writer.newLine();
				writer.write("p_F	" + String.format("%.5f", params.p_F));
				writer.newLine();
				writer.write("p_I	" + String.format("%.5f", params.p_I));
				writer.newLine();
				writer.write("p_I0	" + String.format("%.5f", params.p_I0));
				writer.newLine();
				writer.write("Q_dot_generator	" + String.format("%.5f", params.Q_dot_generator));
				writer.newLine();
				writer.write("m_dot_generator	" + String.format("%.5f", params.m_dot_generator));
				writer.newLine();
				writer.write("h_A	" + String.format("%.5f", params.h_A));
				writer.newLine();
				writer.write("p_B	" + String.format("%.5f", params.p_B));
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
				writer.write("calcH_TPx	" + String.format("%.5f", params.calcH_TPx));
				writer.newLine();
				writer.write("hv_B	"+ String.format("%.5f", params.hv_B));
				writer.newLine();
				writer.write("x_B	" + String.format("%.5f", params.x_B));
				writer.newLine();
				writer.write("h_B	" + String.format("%.5f", params.h_B));
				writer.newLine();
				writer.write("m_dot_HPturbine	" + String.format("%.5f", params.m_dot_HPturbine));
				writer.newLine();
				writer.write("m_dot_HPvalve	" + String.format("%.5f", params.m_dot_HPvalve));
				writer.newLine();
				writer.write("s_B	" + String.format("%.5f", params.s_B));
				writer.newLine();
				writer.write("calcS_PH	" + String.format("%.5f", params.calcS_PH));
				writer.newLine();
				writer.write("ds_G	" + String.format("%.5f", params.ds_G));
				writer.newLine();
				writer.write("etaT_HPturbine	" + String.format("%.5f", params.eta_HPturbine));
				writer.newLine();
				writer.write("M_B	" + String.format("%.5f", params.M_B));
				writer.newLine();
				writer.write("s_G	" + String.format("%.5f", params.s_G));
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
				writer.write("calcS_TP	" + String.format("%.5f", params.calcS_TP));
				writer.newLine();
				writer.write("sv_G	"+ String.format("%.5f", params.sv_G));
				writer.newLine();
				writer.write("x_G	" + String.format("%.5f", params.x_G));
				writer.newLine();
				writer.write("h_G	" + String.format("%.5f", params.h_G));
				writer.newLine();
				writer.write("W_dot_HPturbine	" + String.format("%.5f", params.W_dot_HPturbine));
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
				writer.write("x_F	" + String.format("%.5f", params.x_F));
				writer.newLine();
				writer.write("h_F	" + String.format("%.5f", params.h_F));
				writer.newLine();
				writer.write("s_S	" + String.format("%.5f", params.s_S));
				writer.newLine();
				writer.write("h_S	" + String.format("%.5f", params.h_S));
				writer.newLine();
				writer.write("ds_C	" + String.format("%.5f", params.ds_C));
				writer.newLine();
				writer.write("etaT_LPturbine	" + String.format("%.5f", params.eta_LPturbine));
				writer.newLine();
				writer.write("M_S	" + String.format("%.5f", params.M_S));
				writer.newLine();
				writer.write("p_C	" + String.format("%.5f", params.p_C));
				writer.newLine();
				writer.write("s_C	" + String.format("%.5f", params.s_C));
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
				writer.write("x_C	" + String.format("%.5f", params.x_C));
				writer.newLine();
				writer.write("W_dot_LPturbine	" + String.format("%.5f", params.W_dot_LPturbine));
				writer.newLine();
				writer.write("m_dot_extractionpump	" + String.format("%.5f", params.m_dot_extractionpump));
				writer.newLine();
				writer.write("s_D	" + String.format("%.5f", params.s_D));
				writer.newLine();
				writer.write("p_D	" + String.format("%.5f", params.p_D));
				writer.newLine();
				writer.write("hs_L	" + String.format("%.5f", params.hs_L));
				writer.newLine();
				writer.write("calcH_PS	" + String.format("%.5f", params.calcH_PS));
				writer.newLine();
				writer.write("p_L	" + String.format("%.5f", params.p_L));
				writer.newLine();
				writer.write("etaT_extractionpump	" + String.format("%.5f", params.eta_extractionpump));
				writer.newLine();
				writer.write("v_L	" + String.format("%.5f", params.v_L));
				writer.newLine();
				writer.write("calcV_PH	" + String.format("%.5f", params.calcV_PH));
				writer.newLine();
				writer.write("h_L	" + String.format("%.5f", params.h_L));
				writer.newLine();
				writer.write("T_L	" + String.format("%.5f", params.T_L));
				writer.newLine();
				writer.write("calcT_PH	" + String.format("%.5f", params.calcT_PH));
				writer.newLine();
				writer.write("W_dot_extractionpump	" + String.format("%.5f", params.W_dot_extractionpump));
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
				writer.write("x_L2	" + String.format("%.5f", params.x_L2));
				writer.newLine();
				writer.write("h_L2	" + String.format("%.5f", params.h_L2));
				writer.newLine();
				writer.write("s_L2	" + String.format("%.5f", params.s_L2));	
				writer.newLine();
				writer.write("s_P	" + String.format("%.5f", params.s_P));
				writer.newLine();
				writer.write("p_P	" + String.format("%.5f", params.p_P));
				writer.newLine();
				writer.write("h_P	" + String.format("%.5f", params.h_P));
				writer.newLine();
				writer.write("hs_E	" + String.format("%.5f", params.hs_E));
				writer.newLine();
				writer.write("etaT_feedwaterpump	"+ String.format("%.5f", params.eta_feedwaterpump));
				writer.newLine();
				writer.write("v_E	" + String.format("%.5f", params.v_E));
				writer.newLine();
				writer.write("h_E	" + String.format("%.5f", params.h_E));
				writer.newLine();
				writer.write("T_E	" + String.format("%.5f", params.T_E));
				writer.newLine();
				writer.write("W_dot_feedwaterpump	" + String.format("%.5f", params.W_dot_feedwaterpump));
				writer.newLine();
				writer.write("m_dot_reheattankvane	" + String.format("%.5f", params.m_dot_reheatVane));
				writer.newLine();
				writer.write("p_K2	" + String.format("%.5f", params.p_K2));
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
				writer.write("x_K2	" + String.format("%.5f", params.x_K2));
				writer.newLine();
				writer.write("h_K	" + String.format("%.5f", params.h_K));
				writer.newLine();
				writer.write("h_K2	" + String.format("%.5f", params.h_K2));
				writer.newLine();
				writer.write("ds_H	" + String.format("%.5f", params.ds_H));
				writer.newLine();
				writer.write("etaT_HP2turbine	" + String.format("%.5f", params.eta_HP2turbine));
				writer.newLine();
				writer.write("M_G	" + String.format("%.5f", params.M_G));
				writer.newLine();
				writer.write("p_H	" + String.format("%.5f", params.p_H));
				writer.newLine();
				writer.write("s_H	" + String.format("%.5f", params.s_H));				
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
				writer.write("x_H	" + String.format("%.5f", params.x_H));
				writer.newLine();
				writer.write("h_H	" + String.format("%.5f", params.h_H));
				writer.newLine();
				writer.write("W_dot_HP2turbine	" + String.format("%.5f", params.W_dot_HP2turbine));				
				writer.newLine();
				writer.write("m_dot_HP2turbine	" + String.format("%.5f", params.m_dot_HP2turbine));
				writer.newLine();
				writer.write("m_dot_IPturbine	" + String.format("%.5f", params.m_dot_IPturbine));
				writer.newLine();
				writer.write("m_dot_steamreheat	" + String.format("%.5f", params.m_dot_steamreheat));
				writer.newLine();
				writer.write("s_I	" + String.format("%.5f", params.s_I));
				writer.newLine();
				writer.write("h_I	" + String.format("%.5f", params.h_I));
				writer.newLine();
				
				writer.write("ds_S	" + String.format("%.5f", params.ds_S));
				writer.newLine();
				writer.write("etaT_IPturbine	" + String.format("%.5f", params.eta_IPturbine));
				writer.newLine();
				writer.write("M_I	" + String.format("%.5f", params.M_I));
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
				writer.write("x_S	" + String.format("%.5f", params.x_S));
				writer.newLine();
				writer.write("W_dot_IPturbine	" + String.format("%.5f", params.W_dot_IPturbine));
				writer.newLine();
				
				
				writer.write("m_dot_LP2pump	" + String.format("%.5f", params.m_dot_LP2pump));
				writer.newLine();
				writer.write("m_dot_extraction2	" + String.format("%.5f", params.m_dot_extraction2));
				writer.newLine();
				
				writer.write("s_T	" + String.format("%.5f", params.s_T));
				writer.newLine();
				writer.write("h_T	" + String.format("%.5f", params.h_T));
				writer.newLine();
				
				
				writer.write("hs_U	" + String.format("%.5f", params.hs_U));
				writer.newLine();
				writer.write("p_U	" + String.format("%.5f", params.p_U));
				writer.newLine();
				writer.write("etaT_LP2pump	" + String.format("%.5f", params.eta_LP2pump));
				writer.newLine();
				writer.write("v_U	" + String.format("%.5f", params.v_U));
				writer.newLine();
				writer.write("h_U	" + String.format("%.5f", params.h_U));
				writer.newLine();
				writer.write("T_U	" + String.format("%.5f", params.T_U));
				writer.newLine();
				writer.write("W_dot_LP2pump	" + String.format("%.5f", params.W_dot_LP2pump));
				writer.newLine();
				
				writer.write("effSep_separator	" + String.format("%.5f", params.effSep_separator));
				writer.newLine();
				writer.write("m_dot_extraction	" + String.format("%.5f", params.m_dot_extraction));
				writer.newLine();
				
				writer.write("h_J	" + String.format("%.5f", params.h_J));
				writer.newLine();
				writer.write("h_R	" + String.format("%.5f", params.h_R));
				writer.newLine();
				writer.write("mCp_steamreheat	" + String.format("%.5f", params.mCp_steamreheat));
				writer.newLine();
				writer.write("h_I0	" + String.format("%.5f", params.h_I0));
				writer.newLine();
				writer.write("T_I	" + String.format("%.5f", params.T_I));
				writer.newLine();
				writer.write("T_I0	" + String.format("%.5f", params.T_I0));
				writer.newLine();
				writer.write("mCp_reheat	" + String.format("%.5f", params.mCp_reheat));
				writer.newLine();
				writer.write("T_K	" + String.format("%.5f", params.T_K));
				writer.newLine();
				
				writer.write("UA_Reheater	" + String.format("%.5f", params.UA_Reheater));
				writer.newLine();
				writer.write("U_Reheater	" + String.format("%.5f", params.U_Reheater));
				writer.newLine();
				writer.write("NTU_Reheater	" + String.format("%.5f", params.NTU_Reheater));
				writer.newLine();
				writer.write("R_Reheater	" + String.format("%.5f", params.R_Reheater));
				writer.newLine();
				writer.write("epsilon_Reheater	" + String.format("%.5f", params.epsilon_Reheater));
				writer.newLine();
				writer.write("calcH_TP	" + String.format("%.5f", params.calcH_TP));
				writer.newLine();
				writer.write("argLn_Reheater	" + String.format("%.5f", params.argLn_Reheater));
				writer.newLine();
				writer.write("Q_dot_reheat	" + String.format("%.5f", params.Q_dot_reheat));
				writer.newLine();
				writer.write("Q_dot_steamreheat	" + String.format("%.5f", params.Q_dot_steamreheat));
				writer.newLine();
				writer.write("mCp_HP_heater	" + String.format("%.5f", params.mCp_HP_heater));
				writer.newLine();
				writer.write("T_Q	" + String.format("%.5f", params.T_Q));
				writer.newLine();
				writer.write("mCp_extraction	" + String.format("%.5f", params.mCp_extraction));
				writer.newLine();
				writer.write("T_R	" + String.format("%.5f", params.T_R));
				writer.newLine();
				writer.write("UA_HP_heater	" + String.format("%.5f", params.UA_HP_heater));
				writer.newLine();
				writer.write("NTU_HP_heater	" + String.format("%.5f", params.NTU_HP_heater));
				writer.newLine();
				writer.write("R_HP_heater	" + String.format("%.5f", params.R_HP_heater));
				
				writer.newLine();
				writer.write("epsilon_HP_heater	" + String.format("%.5f", params.epsilon_HP_heater));
				writer.newLine();
				writer.write("argLn_HP_heater	" + String.format("%.5f", params.argLn_HP_heater));
				writer.newLine();
				writer.write("Q_dot_extraction	" + String.format("%.5f", params.Q_dot_extraction));
				writer.newLine();
				writer.write("Q_dot_HP_heater	" + String.format("%.5f", params.Q_dot_HP_heater));
				writer.newLine();
				writer.write("mCp_LPheater	" + String.format("%.5f", params.mCp_LPheater));
				writer.newLine();
				writer.write("h_L3	" + String.format("%.5f", params.h_L3));
				writer.newLine();
				writer.write("T_L3	" + String.format("%.5f", params.T_L3));
				writer.newLine();
				writer.write("mCp_extraction2	" + String.format("%.5f", params.mCp_extraction2));
				writer.newLine();
				writer.write("T_T	" + String.format("%.5f", params.T_T));
				writer.newLine();
				writer.write("UA_LP_heater	" + String.format("%.5f", params.UA_LP_heater));
				writer.newLine();
				writer.write("NTU_LP_heater	" + String.format("%.5f", params.NTU_LP_heater));
				writer.newLine();
				writer.write("R_LP_heater	" + String.format("%.5f", params.R_LP_heater));
				writer.newLine();
				writer.write("epsilon_LP_heater	" + String.format("%.5f", params.epsilon_LP_heater));
				writer.newLine();
				writer.write("argLn_LP_heater	" + String.format("%.5f", params.argLn_LP_heater));
				writer.newLine();
				writer.write("Q_dot_extraction2	" + String.format("%.5f", params.Q_dot_extraction2));
				writer.newLine();
				writer.write("Q_dot_LPheater	" + String.format("%.5f", params.Q_dot_LPheater));
				writer.newLine();
				
				writer.write("p_N	" + String.format("%.5f", params.p_N));
				writer.newLine();
				writer.write("x_N	" + String.format("%.5f", params.x_N));
				writer.newLine();
				writer.write("dTsat_N	" + String.format("%.5f", params.dTsat_N));
				writer.newLine();
				writer.write("T_N	" + String.format("%.5f", params.T_N));
				writer.newLine();
				writer.write("p_A	" + String.format("%.5f", params.p_A));
				writer.newLine();
				writer.write("x_A	" + String.format("%.5f", params.x_A));
				writer.newLine();
				writer.write("dTsat_A	" + String.format("%.5f", params.dTsat_A));	
				writer.newLine();
				writer.write("T_A	" + String.format("%.5f", params.T_A));	
				writer.newLine();
				writer.write("x_K	" + String.format("%.5f", params.x_K));
				writer.newLine();
				writer.write("dTsat_K	" + String.format("%.5f", params.dTsat_K));
				writer.newLine();
				writer.write("p_J	" + String.format("%.5f", params.p_J));
				writer.newLine();
				writer.write("x_J	" + String.format("%.5f", params.x_J));
				writer.newLine();
				writer.write("dTsat_J	" + String.format("%.5f", params.dTsat_J));
				writer.newLine();
				writer.write("T_J	" + String.format("%.5f", params.T_J));
				writer.newLine();
				writer.write("x_D	" + String.format("%.5f", params.x_D));
				writer.newLine();
				writer.write("dTsat_D	" + String.format("%.5f", params.dTsat_D));
				writer.newLine();
				writer.write("T_D	" + String.format("%.5f", params.T_D));
				writer.newLine();
				writer.write("x_I0	" + String.format("%.5f", params.x_I0));
				writer.newLine();
				writer.write("dTsat_I0	" + String.format("%.5f", params.dTsat_I0));
				writer.newLine();
				writer.write("x_R	" + String.format("%.5f", params.x_R));
				writer.newLine();
				writer.write("dTsat_R	" + String.format("%.5f", params.dTsat_R));
				writer.newLine();
				// These three lines write the settings values as read, not the load-adjusted
				// factors from getFlowFactor and getFlowFactor1.
				writer.write("reheatFlowFactor	" + String.format("%.5f", reheatFlowFactor));
				writer.newLine();
				writer.write("extraction1FlowFactor	" + String.format("%.5f", extraction1FlowFactor));
				writer.newLine();
				writer.write("extraction2FlowFactor	" + String.format("%.5f", extraction2FlowFactor));
				writer.newLine();
				writer.write("x_T	" + String.format("%.5f", params.x_T));
				writer.newLine();
				writer.write("dTsat_T	" + String.format("%.5f", params.dTsat_T));
				writer.newLine();
				writer.write("useful_Energy	" + String.format("%.5f", params.useful_Energy));
				writer.newLine();
				writer.write("purchased_Energy	" + String.format("%.5f", params.purchased_Energy));
				writer.newLine();
				writer.write("eta_global	" + String.format("%.5f", params.eta_global));
				writer.newLine();
				writer.close();
				}
			}

}
