/*
 * Computes the steady state of a two-extraction steam cycle from IF97 water properties, scaled by
 * a load fraction entered in a Swing window. main reads key,value settings into static fields and
 * builds the window. Each Calculate click parses the fraction and the cold-source temperature and
 * runs precalculate_params for the load-dependent fixed states. Minpack's lmdif1 then solves the
 * three pressures p_G, p_H and p_S by calling fcn, which clamps them, rebuilds the dependent
 * states through calculate_dependent_params and returns three Stodola residuals.
 * post_convergence_calculations finishes pumps, heaters, powers and efficiency from whatever fcn
 * last left in params, and the results go to the screen, to two export maps and to a text file.
 * Every stage reads and writes the one static Params object and the static flow factors, so the
 * stages must run in this order, and each click starts from the values the previous click left
 * behind.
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
 * Implements Lmdif_fcn so that an instance can be passed to the solver as its residual callback.
 * All model data lives in static fields, so the fresh instance made on each click sees the same
 * state as any other instance.
 */
public class PWR_Two_ExtractionMod implements Lmdif_fcn {

	/**
	 * The single property calculator behind every helper below. Temperatures are handled in °C
	 * here, which is why the Stodola residuals add 273.15. Pressures are in bar, which is why the
	 * pump lines multiply v·Δp by 100 to get kJ/kg.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	private static Map<String, Rectangle> hotspots = new HashMap<>();
	/**
	 * Output fields for the result panel. They are made read-only in setupFrame, and only
	 * updateScreen writes them.
	 */
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	/**
	 * Cold-source temperature input. It is read again on every click and feeds the condenser
	 * pressure p_C in precalculate_params.
	 */
	static JTextField tColdSource_value = new JTextField();

	/**
	 * Result window, built once in setupFrame over the two export maps that setupExports fills. It
	 * stays hidden until a result exists.
	 */
	static WCR_ResultFrame nppeg;
	/**
	 * The one model state shared by all stages. precalculate_params seeds it, fcn and
	 * calculate_dependent_params rewrite it on every solver evaluation, and
	 * post_convergence_calculations, the exports, the screen and the file read it afterwards.
	 */
	static Params params = new Params();
	/**
	 * When true, the many debug-guarded prints in the calculation methods also run. The unguarded
	 * prints run either way.
	 */
	static boolean debug = false;

	/**
	 * Filled by setupExports: maps a state letter to {temperature, pressure, enthalpy, quality}. A
	 * later calculation overwrites the same keys.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<>();
	/**
	 * Maps a label to preformatted text for the result window. As a LinkedHashMap it keeps the
	 * order of each key's first put, and a later put replaces the text without moving the entry.
	 */
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();
	/**
	 * Opened afresh on every click and closed by printFile, so one writer serves exactly one
	 * results file.
	 */
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Model");

	private static final JLabel fraction_label = new JLabel("Fraction:");
	private static final JTextField fraction_value = new JTextField(); 
	private static final JButton bCalc = new JButton("Calculate");

	/**
	 * Defaults used when the settings file lacks a key; main overwrites them. Fields without an
	 * initializer stay 0.0 unless the file sets them.
	 */
	static double mainFlow = 2115.00;
	static double etaPolytrLPturb = 0.91;
	static double etaPolytrHP2turb = 0.91;
	static double etaPolytrIPturb = 0.91;
	static double etaPolytrHPturb = 0.85;
	/**
	 * Stodola constants: each is the value of m·sqrt(T + 273.15)/p that the matching residual
	 * drives its turbine toward.
	 */
	static double Kh_StodoHP2 = 2730;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	static double effSeparator = 1;
	static double tColdSource;
	/**
	 * Flow-split factors. reheatFlowFactor sends a share of generator steam to the reheater,
	 * extraction1FlowFactor a share of HP turbine flow to the first extraction, and
	 * extraction2FlowFactor a share of IP turbine flow to the second. precalculate_params rewrites
	 * all three in place for each load.
	 */
	static double reheatFlowFactor;
	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	/**
	 * Slope per unit of load fraction shared by the three flow factors when precalculate_params
	 * rebases them.
	 */
	static double a_extr;
	/**
	 * Reference pressure that sets the HP inlet pressure p_B in precalculate_params. At fraction
	 * 1, p_B equals Pnom_HP - 2.
	 */
	static double Pnom_HP;
	/**
	 * Scales the load-dependent reheater effectiveness. The scaled result is capped at 0.95.
	 */
	static double effReheater;
	/**
	 * The load fraction at which the three flow factors currently hold. It starts at 1, so the
	 * first rebase treats the values read from settings as full-load values.
	 */
	private static double flowFactorFraction = 1;

	/**
	 * Used as the length of the info array handed to lmdif1. With 1-based indexing, a length of 2
	 * makes info[1], the termination code, a valid slot.
	 */
	static int nfev = 2;
	int njev = 0;
	int nfev2 = 0;
	int njev2 = 0;

	/**
	 * Builds the window once and wires the Calculate button. The handler relies on the static
	 * settings that main loads, which is why main calls this only after reading the file.
	 */
	static void setupFrame() {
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
		// The fraction field starts at 1, meaning full load. The handler raises anything at or
		// below 0.06 to 0.06.
		fraction_value.setColumns(10);
		leftPanel.add(fraction_label);
		leftPanel.add(fraction_value);
		fraction_value.setText("1");
		JLabel tColdSource_label = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(10);
		// Seeds 14.70 in the default locale's format, so the first click already has a value that
		// parseDoubleWithLocale accepts.
		updateTextField(tColdSource_value, 14.7);
		leftPanel.add(tColdSource_label);
		leftPanel.add(tColdSource_value);

		// "center" panel
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(bCalc);
		// BackgroundPanel.textArea is a static text area of that class, placed under the button.
		centerPanel.add(BackgroundPanel.textArea);

		// "east" panel: results
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		JLabel usefulPowerLabel = new JLabel("Useful Power:");
		usefulPowerField.setColumns(10);
		// Output fields are not editable. updateScreen is the only writer.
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
			public void actionPerformed(ActionEvent e) {
				// A new instance for the solver costs nothing, because fcn works only on static
				// state.
				PWR_Two_ExtractionMod pws = new PWR_Two_ExtractionMod();
				try {
					// printFile closes the file, so it is reopened on every calculation
					writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
				} catch (IOException e1) {
					// If the file cannot be opened, the trace is printed and the calculation still
					// runs.
					e1.printStackTrace();
				}
				try {
					// Parsed with the default locale, so the decimal separator must match the
					// system settings.
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					// minimum 0.06
					if (params.fraction <= 0.06) {
						// For example, an entry of 0 or -1 becomes 0.06, and the field is redrawn
						// as 0.06 in the locale's format.
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}
					// Must be read before precalculate_params, which turns it into the condenser
					// pressure p_C.
					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

					// Resets every load-dependent quantity and sets p_G = 15, p_H = 9 and p_S = 1.
					// Those three values become the solver's starting points.
					precalculate_params();

					// unknowns 1..3 of fcn: p_G, p_H, p_S; starting pressures (estimates of
					// precalculate_params) scaled by the load
					int m = 3;
					int n = 3;
					// Minpack arrays here are 1-based. Index 0 is unused, so the vectors have m +
					// 1 slots.
					double[] fvec = new double[m + 1];
					// Example: at fraction 0.8 the solver starts from p_G = 12, p_H = 7.2 and p_S
					// = 0.8.
					double[] x = { 0.0, params.p_G * params.fraction, params.p_H * params.fraction,
							params.p_S * params.fraction };
					int[] info = new int[nfev];
					// Solves the three residuals of fcn to a tolerance of 1e-8. It writes the
					// solution into x and the last residuals into fvec.
					Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
					// The termination code is only printed. The following steps use params as the
					// last call of fcn left it, whatever that code is.
					System.out.println("info[1] : " + info[1]);

					// Order matters: exports, screen and file all read values that
					// post_convergence_calculations has just written.
					post_convergence_calculations(params);
					setupExports();
					updateScreen();
					printFile(writer);
					WCR_ResultFrame.updateNPP("./pwr/settings4.txt");
				} catch (NumberFormatException | ParseException ex) {
					JOptionPane.showMessageDialog(frame, "Veuillez entrer une valeur numérique valide.", "Erreur", JOptionPane.ERROR_MESSAGE);
				} catch (IOException ex) {
					// A failure while writing the results file is only printed. The screen and
					// exports are already updated by then.
					ex.printStackTrace();
				}
			}
		});

		frame.setSize(1120, 820);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * NumberFormat.parse reads as much of the start of the text as forms a number and ignores the
	 * rest. In an English locale, "12.5 kg" gives 12.5. Text with no leading number, such as an
	 * empty field, throws ParseException.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		Number number = numberFormat.parse(text);
		return number.doubleValue();
	}

	/**
	 * Always shows exactly two decimals in the default locale. For example, 14.7 becomes "14.70"
	 * in an English locale.
	 */
	private static void updateTextField(JTextField textField, double value) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		String formattedText = numberFormat.format(value);
		textField.setText(formattedText);
	}

	/**
	 * Useful power is negated because every turbine work term is m·(h_out - h_in), which is
	 * negative for an expansion. Paid power is the same sum as purchased_Energy.
	 */
	static void updateScreen() {
		updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
		updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
		updateTextField(efficiencyField, params.eta_global, 5, "");
		updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
	}

	/**
	 * Same formatting with a chosen number of decimals and a unit suffix appended after the
	 * number.
	 */
	private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(fractionDigits);
		numberFormat.setMaximumFractionDigits(fractionDigits);
		textField.setText(numberFormat.format(value) + unit);
	}

	/**
	 * Residual callback for lmdif1. It clamps the trial pressures, stores them in params, rebuilds
	 * every state that depends on them and returns one Stodola residual per pressure. The clamps
	 * write back into x, so the solver continues from the clamped point.
	 */
	@Override
	public void fcn(int m, int n, double x[], double fvec[], int iflag[]) {

		// Box limits: p_G in [6, 50], p_H in [0.1, 15] and p_S in [0.05, 5].
		if (x[1] < 6) {
			x[1] = 6;
		}
		if (x[1] > 50) {
			x[1] = 50;
		}
		if (x[2] < .1) {
			x[2] = .1;
		}
		if (x[2] > 15) {
			x[2] = 15;
		}
		if (x[3] < .05) {
			x[3] = .05;
		}
		if (x[3] > 5) {
			x[3] = 5;
		}
		// Keeps the expansion order p_S < p_H < p_G. For example, x = {_, 8, 9, 3} gives p_H =
		// 7.92, and x = {_, 8, 2, 2.5} gives p_S = 1.98. Since p_G ≥ 6, the shrunk values 0.99·p_G
		// ≥ 5.94 and 0.99·p_H still respect the lower bounds.
		if (x[2] > x[1]) {
			x[2] = 0.99 * x[1];
		}
		if (x[3] > x[2]) {
			x[3] = 0.99 * x[2];
		}

		params.p_G = x[1];
		params.p_H = x[2];
		params.p_S = x[3];

		// Must come before the residuals, which read T_G, T_H, T_S and the turbine flows that this
		// call sets.
		calculate_dependent_params(params, x[1], x[2], x[3]);

		// Residual i pairs with pressure i. Each compares the flow entering a turbine with the
		// flow its Stodola constant allows at that inlet pressure.
		fvec[1] = objective_function_HP2(x[1], params);

		fvec[2] = objective_function_IP(x[2], params);

		fvec[3] = objective_function_LP(x[3], params);
		// Unconditional trace of each evaluation, printed whether or not debug is set.
		System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
		System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
		System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
		System.out.println(
				"m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);

	}

	/**
	 * Entry point. It reads the settings file, then opens the window. All later work happens in
	 * the button handler.
	 */
	public static void main(String[] args) {

		params.p_G = 11;

		// === Reading settings ===

		File settingsFile = new File("./pwr/settings4.txt");

		try {
			// try-with-resources closes the reader even when parsing fails.
			try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// Each line is "key,value". Parts after the second are ignored.
					String[] parts = line.split(",");
					// Lines without a comma are skipped. Unknown keys are skipped by the switch.
					if (parts.length >= 2) {
						// Keys match exactly and are case-sensitive. A key with surrounding spaces
						// matches nothing.
						switch (parts[0]) {
						case "MainFlow":
							// A non-numeric value throws NumberFormatException, which the
							// IOException handler does not catch. main then ends before
							// setupFrame, and no window appears.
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

						case "a_extr":
							a_extr = Double.parseDouble(parts[1]);
							break;
							
						case "effReheater":
							effReheater = Double.parseDouble(parts[1]);
							break;

						case "Pnom_HP":
							Pnom_HP = Double.parseDouble(parts[1]);
							break;

						}
					}
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file only prints a trace. The defaults stay and the window
			// still opens.
			e.printStackTrace();
		}

		// Called last so that the handler's calculations see the loaded settings.
		setupFrame();

	}

	/**
	 * Shows up to digit decimals and drops trailing zeros, rounding half-even, which is
	 * DecimalFormat's default. For example, formatValue(2.5, 0) gives "2" and formatValue(3.1416,
	 * 2) gives "3.14".
	 */
	private static String formatValue(double value, int digit) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(digit);
		return numberFormat.format(value);
	}

	/**
	 * Copies the finished states and summaries into the two maps the result window shows. It must
	 * run after post_convergence_calculations, whose values it reads.
	 */
	public static void setupExports() {
		// === PIPES ========
		toExport.put("C", new Double[] { params.T_C, params.p_C, params.h_C, params.x_C });
		toExport.put("G", new Double[] { params.T_G, params.p_G, params.h_G, params.x_G });
		// State P has no temperature or quality computed, so 0.0 fills those slots.
		toExport.put("P", new Double[] { 0.0, params.p_P, params.h_P, 0.0 });
		toExport.put("H", new Double[] { params.T_H, params.p_H, params.h_H, params.x_H });
		toExport.put("S", new Double[] { params.T_S, params.p_S, params.h_S, params.x_S });
		toExport.put("Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 0.0 });

		toExport.put("K", new Double[] { params.T_K, params.p_K, params.h_K, params.x_K });
		// The fixed qualities here are stated rather than read from params: 1.0 for I, and 0.0 for
		// E, P, Q and L3.
		toExport.put("I", new Double[] { params.T_I, params.p_I, params.h_I, 1.0 });
		toExport.put("E", new Double[] { params.T_E, params.p_E, params.h_E, 0.0 });

		// === CHAMBERS ======
		toExport.put("R", new Double[] { params.T_R, params.p_R, params.h_R, params.x_R });
		toExport.put("L3", new Double[] { params.T_L3, params.p_L3, params.h_L3, 0.0 });

		// === HELPERS ======
		// Turbines

		String mW_HPturbo = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s   W: "
				+ formatValue(params.W_dot_HPturbine, 0) + " kW";
		// Turbine powers keep their raw sign, which is negative for expansion, unlike the screen,
		// which negates useful power.
		toExport2.put("HP turbine", mW_HPturbo);

		String mW_HP2turbo = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s   W: "
				+ formatValue(params.W_dot_HP2turbine, 0) + " kW";
		toExport2.put("HP2 turbine", mW_HP2turbo);

		String mW_IPturbo = "m: " + formatValue(params.m_dot_IPturbine, 1) + " kg/s   W: "
				+ formatValue(params.W_dot_IPturbine, 0) + " kW";
		toExport2.put("IP turbine", mW_IPturbo);

		String mW_LPturbo = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s   W: "
				+ formatValue(params.W_dot_LPturbine, 0) + " kW";
		toExport2.put("LP turbine", mW_LPturbo);
		
		// Pumps
		String mW_Pump_Condensate = "m: " + formatValue(params.m_dot_extractionpump, 1) + " kg/s   W: "
				+ formatValue(params.W_dot_extractionpump, 4) + " kW";
		String mW_Pump_Feed = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + " kg/s   W: "
				+ formatValue(params.W_dot_feedwaterpump, 4) + " kW";

		// Reheat
		String ntuRh = "NTU: " + formatValue(params.NTU_Reheater, 3);
		// Reheater figures from the last pass of the reheater loop in calculate_dependent_params.
		toExport2.put("NTU Reheater", ntuRh);
		String uaRh = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
		toExport2.put("UA Reheater", uaRh);
		// Effectiveness shown as a percentage. For example, 0.95 shows as "95 %".
		String rtRh = formatValue(params.epsilon_Reheater * 100.0, 2) + " %";
		toExport2.put("epsi Reheater", rtRh);

		// End
		String useful = "W: " + formatValue(params.useful_Energy, 0) + " kW";
		// Also shown with its raw, normally negative, sign.
		toExport2.put("Useful Power", useful);
		String paid = "W: " + formatValue(params.purchased_Energy, 0) + " kW";
		toExport2.put("Paid Power", paid);
		String eta = formatValue(params.eta_global * 100.0, 2) + " %";
		toExport2.put("Efficiency", eta);
		// For example, fraction 0.8 shows as "80 %".
		String fraction = formatValue(params.fraction * 100.0, 2) + " %";
		toExport2.put("Fraction", fraction);

	}

	/* dichotomy method */
	public static double f_dicho(double X, double T, String fonc) {
		// Only this function name does anything. It rebuilds the dependent states from the stored
		// pressures and returns the LP residual evaluated at the trial pressure X. T is not used,
		// and any other name returns 0.0.
		if (fonc.equals("calculateobjective_function")) {
			calculate_dependent_params(params, params.p_G, params.p_H, params.p_S);
			return objective_function_LP(X, params);
		}
		return 0.0;
	}

	/**
	 * Thin wrappers over iF97. The first argument is always pressure, and the result keeps IF97's
	 * units.
	 */
	public static double temperature(double P, double h) {
		return iF97.temperaturePH(P, h);
	}

	/**
	 * Enthalpy from pressure and temperature, used to turn the reheater outlet temperatures back
	 * into enthalpies.
	 */
	public static double enthalpy(double P, double T) {
		return iF97.specificEnthalpyPT(P, T);
	}

	public static double entropy(double P, double h) {
		return iF97.specificEntropyPH(P, h);
	}

	/**
	 * The clamp keeps every quality in [0, 1]. For example, -0.2 becomes 0 and 1.3 becomes 1, so a
	 * separator or mixing balance never sees a fraction outside that range.
	 */
	public static double quality(double P, double h) {
		double x;

		/* Vapor quality = vapour_fraction_PH */
		x = iF97.vapourFractionPH(P, h);

		// Clamp to the range [0, 1]
		if (x < 0)
			x = 0;
		if (x > 1)
			x = 1;
		return x;
	}

	/**
	 * Saturation temperature from pressure alone. The corps and x arguments are not used.
	 */
	static double calcTsat(String corps, double p, double x) {
		return iF97.saturationTemperatureP(p);
	}

	/**
	 * Enthalpy from pressure and quality alone. The temperature argument is not used.
	 */
	static double calcH_TPx(String corps, double T, double p, double x) {
		return iF97.specificEnthalpyPX(p, x);
	}

	static double calcH_PS(String corps, double p, double s) {
		return iF97.specificEnthalpyPS(p, s);
	}

	/**
	 * Argument order is (corps, p, T), while calcS_TP takes (corps, T, p). Swapping them silently
	 * gives wrong values.
	 */
	static double calcH_TP(String corps, double p, double T) {
		return iF97.specificEnthalpyPT(p, T);
	}

	static double calcS_PH(String corps, double p, double h) {
		return iF97.specificEntropyPH(p, h);
	}

	static double calcV_PH(String corps, double p, double h) {
		return iF97.specificVolumePH(p, h);
	}

	/**
	 * Note the (T, p) order here, opposite to calcH_TP.
	 */
	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT(p, T);
	}

	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH(p, h);
	}

	public static double volume(double P, double h) {
		return iF97.specificVolumePH(P, h);
	}

	public static double t_sat(double P) {
		return iF97.saturationTemperatureP(P);
	}

	/**
	 * Sets every quantity fixed by load before the solver runs: flows, pressures from load
	 * polynomials, efficiencies, effectivenesses, the saturated end states and first guesses for
	 * the solver's states. It also rebases the three static flow factors to the new fraction and
	 * returns the shared params.
	 */
	public static Params precalculate_params() {

		double fraction = params.fraction;

		// Main flow is linear in load. At fraction 1, 2115 × 0.993 = 2100.195 kg/s. At the minimum
		// of 0.06 it is 2115 × 0.00412 ≈ 8.71 kg/s, still positive.
		params.m_dot_economizer = mainFlow * (1.052 * fraction - 0.059);
		// The three pressure drops share one cubic and differ only by constants. At fraction 1 the
		// cubic is 44.13 - 71.9 + 38.28 = 10.51, giving 5.86, 11.86 and 15.86.
		double deltaP_P_Q = 44.13 * Math.pow(params.fraction, 3) - 71.9 * Math.pow(params.fraction, 2)
				+ 38.28 * (params.fraction) - 4.65;
		double deltaP_Q_B = 44.13 * Math.pow(params.fraction, 3) - 71.9 * Math.pow(params.fraction, 2)
				+ 38.28 * (params.fraction) + 1.35;
		double deltaP_Q_F = 44.13 * Math.pow(params.fraction, 3) - 71.9 * Math.pow(params.fraction, 2)
				+ 38.28 * (params.fraction) + 5.35;

		System.out.println("deltaP_P_Q\t" + deltaP_P_Q + " deltaP_Q_B\t" + deltaP_Q_B + " deltaP_Q_F\t" + deltaP_Q_F);

		// Only the last of these two p_B assignments takes effect.
		params.p_B = (0.1708 * Math.pow(fraction, 3) - 0.52 * Math.pow(fraction, 2) + .2172 * fraction + 1.1304)
				* Pnom_HP;
		// At fraction 1 this is (Pnom_HP - 8) - 9 + 15 = Pnom_HP - 2.
		params.p_B = (Pnom_HP - 8) * params.fraction - 9 * params.fraction * params.fraction + 15;

		/* Parameters for objective_function */
		params.Stodo_HP2turbine = Kh_StodoHP2;
		params.Stodo_IPturbine = Kh_StodoIP;
		params.Stodo_LPturbine = Kh_StodoLP;

		// The intercept is rebased so that the factor read from settings is the value at fraction
		// = 1: new = a_extr * fraction + (old - a_extr * previous fraction). The static field is
		// overwritten, so the intercept is taken relative to the fraction of the previous call,
		// and repeated calls do not accumulate. Example: old = 0.1, a_extr = 0.05, fraction = 0.8
		// gives 0.09.
		double b_reheat = reheatFlowFactor - a_extr * flowFactorFraction;
		reheatFlowFactor = a_extr * fraction + b_reheat;
		
		// The extraction 1 factor is rebased the same way as the reheat factor. It is also
		// rewritten in the static field, relative to the previous fraction.
		double b_extr1 = extraction1FlowFactor - a_extr * flowFactorFraction;
		extraction1FlowFactor = a_extr * fraction + b_extr1;
		
		// The extraction 2 factor is rebased the same way.
		double b_extr2 = extraction2FlowFactor - a_extr * flowFactorFraction;
		extraction2FlowFactor = a_extr * fraction + b_extr2;
		// Must run after all three rebases, so that they share the same previous fraction. Moving
		// it earlier would rebase the later factors from the new fraction.
		flowFactorFraction = fraction;
		
		/* Cold source pressure from the cold source temperature */
		double pColdSource = iF97.saturationPressureT(tColdSource);
		// Condenser pressure is the saturation pressure at the cold-source temperature plus a
		// load-dependent margin. At fraction 1 the margin is 0.0116 + 0.018 + 0.0324 = 0.062.
		params.p_C = pColdSource + 0.0116 + 0.018 * fraction + 0.0324 * fraction * fraction;

		params.eta_HPturbine = 0.53 * params.fraction + 0.2825;
		params.eta_HPturbine = etaPolytrHPturb * (0.53 * params.fraction + 0.2825) / 0.8125;
		// Only this last of the three assignments holds. With the default 0.85 it gives 0.85 ×
		// 1.009 ≈ 0.858 at fraction 1 and 0.85 × 0.682 ≈ 0.580 at fraction 0.5.
		params.eta_HPturbine = etaPolytrHPturb * (0.654 * params.fraction + 0.355);
		params.eta_LPturbine = etaPolytrLPturb;
		params.eta_IPturbine = etaPolytrIPturb;
		params.eta_HP2turbine = etaPolytrHP2turb;
		// Equals effReheater at fraction 1 and grows as load falls. For example, effReheater 0.9
		// at fraction 0.5 gives 0.9 × 1.092 = 0.9828, which the cap cuts to 0.95.
		params.epsilon_Reheater = effReheater * (-0.184 * params.fraction + 1.184);
		if (params.epsilon_Reheater > 0.95)
			params.epsilon_Reheater = 0.95;
		// Fixed effectivenesses for the HP and LP heaters, independent of load.
		params.epsilon_HP_heater = 0.6597493844437723;
		params.epsilon_LP_heater = 0.94;

		System.out.println("params.p_B\t" + params.p_B);

		// Chains the pressures from p_B. Because the offsets differ by exactly 4, p_F always
		// equals p_B - 4. At fraction 1, p_Q = p_B + 11.86 and p_E = p_Q + 5.86.
		params.p_Q = params.p_B + deltaP_Q_B;

		params.p_A = params.p_B + 1;
		params.p_E = (params.p_Q + deltaP_P_Q);
		params.p_F = params.p_Q - deltaP_Q_F;
		// Chained assignment: p_A takes p_Q, replacing p_B + 1, and p_N then becomes half of p_Q.
		params.p_N = params.p_A = params.p_Q;
		params.p_N = params.p_N / 2;
		params.p_L = 15;
		params.p_K = params.p_F;

		// The 0.917/0.083 split here is replaced further down by the split from reheatFlowFactor.
		params.m_dot_generator = params.m_dot_economizer;
		params.m_dot_HPvalve = params.m_dot_generator * 0.917;
		params.m_dot_reheatvalve = params.m_dot_generator * 0.083;

		params.m_dot_reheat = params.m_dot_reheatvalve;
		// First calcs
		params.x_A = 1;
		params.dTsat_A = 0;

		/* Deltat_sat hardcoded */
		params.T_A = t_sat(params.p_A) + params.dTsat_A;

		// State A is saturated vapour (x = 1) at p_A, with no superheat since dTsat_A is 0.
		params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

		// B and F are throttled from A, so they keep h_A while their temperature and quality
		// follow from their own pressures.
		params.h_B = params.h_A;

		/* Hardcoded */
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);
		params.T_F = temperature(params.p_F, params.h_A);
		params.x_F = quality(params.p_F, params.h_A);

		params.h_F = params.h_A;

		// HP turbine flow equals the HP valve flow until the extraction split is applied.
		params.m_dot_HPturbine = params.m_dot_HPvalve;

		/* Reheat */
		params.x_N = 0;
		params.dTsat_N = 0;
		// State N is saturated liquid (x = 0) at p_N.
		params.T_N = t_sat(params.p_N) + params.dTsat_N;
		params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

		/* Known values, hardcoded assignment */
		params.m_dot_liq_HP_turb = 217.9373083696;
		// Fixed values. 18.01528 is the molar mass of water in g/mol, used in the entropy rise of
		// each turbine.
		params.xl_B = 0;
		params.xv_B = 1;
		params.M_B = 18.01528;
		params.xl_G = 0;
		params.xv_G = 1;
		// These three pressures are the solver's starting points once scaled by the fraction in
		// the button handler.
		params.p_G = 15;
		params.xl_F = 0;
		params.xv_F = 1;
		params.M_S = 18.01528;
		params.xl_C = 0;
		params.xv_C = 1;
		// Pump efficiencies: 0.9 for the extraction and feedwater pumps, and 0.8 for the LP2 pump.
		params.eta_extractionpump = 0.9;
		params.p_L = 15;
		params.p_L2 = 11;

		params.xl_L2 = 0;
		params.xv_L2 = 1;

		params.eta_feedwaterpump = 0.9;

		params.p_K2 = 11;
		params.xl_K2 = 0;
		params.xv_K2 = 1;
		params.M_G = 18.01528;
		params.xl_H = 0;
		params.xv_H = 1;
		params.p_H = 9;
		params.M_I = 18.01528;
		params.xl_S = 0;
		params.xv_S = 1;
		params.p_S = 1;

		params.eta_LP2pump = 0.8;
		params.p_U = 15;
		params.effSep_separator = 1.0;

		params.x_N = 0;
		params.dTsat_N = 0;
		params.x_A = 1;
		params.dTsat_A = 0;

		params.x_K = 0;
		// A dTsat of -0.1 puts that state 0.1 K below its saturation temperature, that is,
		// slightly subcooled.
		params.dTsat_K = -.1;

		params.p_J = 9;
		params.x_J = 0;
		params.dTsat_J = 0;
		// Provisional condenser-outlet pressure. post_convergence_calculations replaces it with
		// p_C.
		params.p_D = 0.07;
		params.x_D = 0;
		params.dTsat_D = 0;
		params.p_I0 = 9;
		params.x_I0 = 1;
		params.dTsat_I0 = 0;

		params.x_R = 0;
		params.dTsat_R = -.1;

		params.x_T = 0;
		params.dTsat_T = -.1;

		// Initial second-extraction flow. calculate_dependent_params replaces it with the IP flow
		// times extraction2FlowFactor.
		params.m_dot_extraction2 = 100;
		params.p_L3 = params.p_L2;

		// Links the pressures of dependent states to the solved ones, as they stand now: p_T to
		// p_S, p_R to p_G (15), p_K to p_F and p_I to p_I0 (9).
		params.p_T = params.p_S;
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;

		params.m_dot_LP2pump = params.m_dot_extraction2;

		/* Pipe HP Turbine */
		params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);

		/* Pipe HP2 Turbine */
		params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);

		/* Pipe LP Turbine */
		params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);

		/* Reheat */
		params.m_dot_reheatvalve = params.m_dot_generator * reheatFlowFactor;

		// The two shares always add up to the generator flow. For example, factor 0.08 on 2100
		// kg/s gives 168 to the reheat valve and 1932 to the HP valve.
		params.m_dot_HPvalve = params.m_dot_generator * (1 - reheatFlowFactor);

		/* Pipe I0 */
		params.p_I0 = params.p_H;
		// The IP-inlet saturated state and J take the current p_H. calculate_dependent_params
		// later moves J to p_G.
		params.p_J = params.p_H;
		// Saturation temperatures shifted by each state's dTsat offset.
		params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
		params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
		params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
		params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
		params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;

		/* Pipe IP Turbine */
		params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I
				* Math.log(params.p_S / params.p_I);

		params.m_dot_reheat = params.m_dot_reheatvalve;
		params.m_dot_HPturbine = params.m_dot_HPvalve;

		/* Pipe LP Turbine */
		params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_I
				* Math.log(params.p_C / params.p_I);

		// Re-sums the two valve flows, which leaves the generator flow unchanged because their
		// shares add up to 1.
		params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

		/* Pipe N */
		params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		/* Pipe A */
		params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);

		/* Pipe K */
		params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;

		/* Pipe J */
		params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);

		/* Pipe D */
		params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);

		/* Pipe I0 */
		params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);

		/* Pipe R */
		params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;

		/* Pipe T */
		params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;

		/* Q_dot_generator */
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

		// Entropy of the condenser outlet D. It gives the isentropic pump enthalpy hs_L.
		params.s_D = calcS_PH("water", params.p_D, params.h_D);
		params.m_dot_reheatVane = params.m_dot_reheat;
		// Splits HP turbine flow between the first extraction and the HP2 turbine. For example,
		// 1932 kg/s with factor 0.1 gives 193.2 and 1738.8.
		params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);
		/* Pipe K */
		params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
		/* Pipe R */
		params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		/* Pipe T */
		params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);

		/* hs_L */
		params.hs_L = calcH_PS("water", params.p_L, params.s_D);

		// Re-sums the two branches, so the HP turbine flow is unchanged.
		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		/* Pipe K */
		params.T_K = calcT_PH("water", params.p_K, params.h_K);
		/* Pipe R */
		params.T_R = calcT_PH("water", params.p_R, params.h_R);
		/* Pipe T */
		params.T_T = calcT_PH("water", params.p_T, params.h_T);

		/* hs_U */
		params.hs_U = calcH_PS("water", params.p_U, params.s_U);

		// Extra diagnostics, printed only when debug is set.
		if (debug)
			System.out.println("params.T_A\t" + params.T_A);
		if (debug)
			System.out.println("params.h_A\t" + params.h_A);
		if (debug)
			System.out.println("params.T_B\t" + params.T_B);
		if (debug)
			System.out.println("params.x_B\t" + params.x_B);
		if (debug)
			System.out.println("params.p_C\t" + params.p_C);
		if (debug)
			System.out.println("params.T_N\t" + params.T_N);
		if (debug)
			System.out.println("params.h_N\t" + params.h_N);
		if (debug)
			System.out.println("params.UA_Reheater\t" + params.UA_Reheater);

		// Returns the shared object itself. Callers and the static field point to the same data.
		return params;
	}

	public static void calculate_dependent_params(Params params, double p_G, double p_H, double p_S) {

		// Stores the trial pressures and re-links the dependent pressures to them before any state
		// uses them.
		params.p_G = p_G;
		params.p_H = p_H;
		params.p_S = p_S;
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;

//		Pipe HP Turbine
		params.s_B = entropy(params.p_B, params.h_B);

		// Molar Mass
		params.M_B = 18.01528;

		// Entropic difference
		params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);

		// Calculations for pipe G
		// Entropy
		params.s_G = params.s_B + params.ds_G;

		// Temperature
		params.T_G = iF97.temperaturePS(params.p_G, params.s_G);

		// Enthalpy
		params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);

		// Vapor quality
		params.x_G = quality(params.p_G, params.h_G);

		// Turbine HP with extraction
		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		// The flow is re-summed before it is re-split, so repeated calls keep the same HP turbine
		// total instead of drifting.
		params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);

		// Pipe G: entropy, again
		params.s_G = calcS_PH("water", params.p_G, params.h_G);

//		Pipe HP2 Turbine

		// Entropic difference
		params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);

		// Calculations for pipe HP2

		// Entropy
		params.s_H = params.s_G + params.ds_H;

		// Molar mass for entropy for steam
		params.M_G = 18.01528;

		// Vapor Quality

		params.xl_H = 0;
		// These start from the previous call's T_H. Tl_H is replaced at once with the saturation
		// temperature offset by dTsat_K, which is -0.1.
		params.Tl_H = params.T_H - .01;
		params.xv_H = 1;
		params.Tv_H = params.T_H + .01;

		params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K;
		System.out.println("params.Tl_H\t" + params.Tl_H);
		System.out.println("params.p_H\t" + params.p_H);

		params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);
		params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);

		// Interpolated quality between the liquid and vapour entropies. It is printed here and
		// then replaced by the IF97 quality.
		params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
		System.out.println("params.Tl_H\t" + params.Tl_H);
		System.out.println("params.x_H\t" + params.x_H);

		// Temperature
		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);

		// Enthalpy
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);

		System.out.println("params.x_H\t" + params.x_H);

		// The final quality comes from quality(), clamped to [0, 1].
		params.x_H = quality(params.p_H, params.h_H);
		
		// T_H is the saturation temperature and h_H is rebuilt from pressure and quality. When the
		// quality clamps at 1, h_H becomes the saturated-vapour enthalpy instead of the expansion
		// value.
		params.T_H = calcTsat("water", params.p_H, params.x_H);
		params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);

		// Turbine HP2
		params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);

		if (debug)
			System.out.println("s_B\t" + params.s_B);
		if (debug)
			System.out.println("s_G\t" + params.s_G);
		if (debug)
			System.out.println("ds_G\t" + params.ds_G);
		if (debug)
			System.out.println("params.T_G\t" + params.T_G);
		if (debug)
			System.out.println("params.h_G\t" + params.h_G);
		if (debug)
			System.out.println("params.p_B\t" + params.p_B);
		if (debug)
			System.out.println("params.p_G\t" + params.p_G);
		if (debug)
			System.out.println("params.x_G\t" + params.x_G);

//		End of Pipe HP2 Turbine

//		Separator

		params.effSep_separator = effSeparator;
		// Separator split: the liquid share is m·eff·(1 - x_H) and the steam share m·(1 - eff·(1 -
		// x_H)); the two always add up to m. For example, m = 1000 with x_H = 0.88 gives 120 and
		// 880 at eff = 1, and 108 and 892 at eff = 0.9.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
		params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));
		System.out.println("params.x_H\t" + params.x_H);
		System.out.println("params.effSep_separator\t" + params.effSep_separator);
		System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);

//		Multistage reheater:

//		Pipe I0
		params.p_I0 = params.p_H;
		// Reheater steam inlet I0 is saturated vapour at the HP2 exhaust pressure.
		params.x_I0 = 1;
		params.dTsat_I0 = 0;
		params.T_I0 = t_sat(params.p_I0) + params.dTsat_I0;
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);

//		Pipe I
		params.p_I = params.p_I0; // (just a simplification)
		if (debug)
			System.out.println("params.p_I\t" + params.p_I);
		if (debug)
			System.out.println("params.h_I0\t" + params.h_I0);
		if (debug)
			System.out.println("params.T_I0\t" + params.T_I0);
		// Starting guess of 255 °C for the reheated steam. The loop below replaces it.
		params.T_I = 255;
		params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
		if (debug)
			System.out.println("params.h_I\t" + params.h_I);
		if (debug)
			System.out.println("params.T_I\t" + params.T_I);
		// Calculations for steam reheater
		for (int i = 0; i < 10; i++) {
			// Ten fixed passes with no convergence test. Each pass takes average heat-capacity
			// rates Δh/ΔT·m from the current end states, then derives NTU, UA and new outlet
			// states. Those outlet states feed the next pass.
			params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
			// The reheat side uses the K and F states. On the first pass they come from
			// precalculate_params or from the previous call.
			params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1);

			if (debug)
				System.out.println("params.h_K\t" + params.h_K);
			if (debug)
				System.out.println("params.T_K\t" + params.T_K);

			// The smaller capacity rate sets mCpMin, and R is min/max, so R never exceeds 1.
			double mCpMin = params.mCp_steamreheat;
			params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;

			if (params.mCp_steamreheat > params.mCp_reheat) {
				mCpMin = params.mCp_reheat;
				params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
			}
			System.out.println("mCp_steamreheat\t" + params.mCp_steamreheat);
			System.out.println("mCp_reheat\t" + params.mCp_reheat);
			System.out.println("mCpMin\t" + mCpMin);

			// Example: epsilon = 0.9 and R = 0.5 give argLn = 0.55 / 0.1 = 5.5, so NTU = ln(5.5) /
			// 0.5 = 3.41. Then UA = NTU * mCpMin.
			params.argLn_Reheater = (1 - (params.epsilon_Reheater * params.R_Reheater))
					/ (1 - params.epsilon_Reheater);
			// At R exactly 1 this divides by zero, giving an infinite or NaN NTU and UA.
			params.NTU_Reheater = 1 / (1 - params.R_Reheater) * Math.log(params.argLn_Reheater);

			// UA is derived and reported only. The outlet temperatures below come from the
			// effectiveness, not from UA.
			params.UA_Reheater = params.NTU_Reheater * mCpMin;

			System.out.println("NTU_Reheater\t" + params.NTU_Reheater);
			System.out.println("R_Reheater\t" + params.R_Reheater);
			System.out.println("UA_Reheater\t" + params.UA_Reheater);

			// When the steam side has the larger capacity rate, the duty is phi = eps·Cmin·(T_F -
			// T_I0). For example, eps 0.9, T_F 280 and T_I0 230 give ΔT 45. With Cmin 2000 that is
			// phi 90000, so T_K = 235, and with a steam rate of 3000, T_I = 260.
			if (params.mCp_steamreheat > params.mCp_reheat) {
				double DeltaTmax = params.epsilon_Reheater * (params.T_F - params.T_I0);
				double phi = DeltaTmax * mCpMin;
				params.T_K = (params.T_F - phi / params.mCp_reheat);
				System.out.println("T_K\t" + params.T_K);
				System.out.println("DeltaTmax\t" + DeltaTmax);
				System.out.println("phi\t" + phi);
				params.T_I = (params.T_I0 + phi / params.mCp_steamreheat);
				params.h_I = enthalpy(params.p_I, params.T_I);

				params.h_K = enthalpy(params.p_K, params.T_K);

				if (debug)
					System.out.println("epsilon_Reheater\t" + params.epsilon_Reheater);
				System.out.println("T_I\t" + params.T_I);
				System.out.println("T_I0\t" + params.T_I0);
				System.out.println("T_F\t" + params.T_F);

			} else {
				// Otherwise the reheat outlet drops by eps·(T_F - T_I0). The steam outlet enthalpy
				// then follows from the energy balance m_steam·(h_I - h_I0) = m_reheat·(h_F -
				// h_K).
				params.T_K = params.T_F - params.epsilon_Reheater * (params.T_F - params.T_I0);
				params.h_K = enthalpy(params.p_K, params.T_K);
				params.h_I = 1 / params.m_dot_steamreheat * params.m_dot_reheat * (params.h_F - params.h_K) + params.h_I0;
				params.T_I = temperature(params.p_I, params.h_I);
				System.out.println("T_K\t" + params.T_K);
				System.out.println("T_I\t" + params.T_I);
				System.out.println("T_I\t" + params.T_I);
			}
			// Q_dot_reheat is negative, as heat leaves that side. Q_dot_steamreheat is positive,
			// as heat arrives on the steam side.
			params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
			params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
		}

		// Pipe IP Turbine

		// Turbine IP
		params.m_dot_IPturbine = params.m_dot_steamreheat;

		// Entropy
		params.s_I = calcS_PH("water", params.p_I, params.h_I);

		// Entropic difference
		params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);

		// Calculations for pipe S
		// Entropy
		params.s_S = params.s_I + params.ds_S;

		// Molar mass for entropy for steam
		params.M_I = 18.01528;

		// Vapor Quality
		params.xl_S = 0;
		// Liquid reference at saturation. The vapour reference uses the previous call's T_S plus
		// 0.01.
		params.Tl_S = calcTsat("water", params.p_S, params.xl_S);
		params.xv_S = 1;
		params.Tv_S = params.T_S + .01;
		params.sl_S = calcS_TP("water", params.Tl_S, params.p_S);
		params.sv_S = calcS_TP("water", params.Tv_S, params.p_S);
		// T_S is then set to the saturation temperature at p_S. That is the temperature the LP
		// residual uses.
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);

		// Temperature, again
		params.T_S = params.Tl_S;

		// Enthalpy, again
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);

		// Turbine IP
		params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);

		// Turbine LP1
		params.m_dot_extraction2 = params.m_dot_IPturbine * extraction2FlowFactor;
		// The second extraction takes a share of the IP flow and the rest enters the LP turbine.
		// For example, 880 kg/s with factor 0.05 gives 44 and 836.
		params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - extraction2FlowFactor);

		// End of Pipe IP Turbine

		// Pipe LP Turbine

		// Entropy, again
		params.s_S = entropy(params.p_S, params.h_S);
		// Molar mass for steam
		params.M_S = 18.01528;
		// Entropic difference
		params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
		// Calculations for pipe C
		// Entropy
		params.s_C = params.s_S + params.ds_C;

		// Liquid temperature
		params.xl_C = 0;
		// Built from the previous T_C. The quality below uses IF97 entropies from pressure and
		// quality instead.
		params.Tl_C = params.T_C - .01;

		// Vapor temperature
		params.xv_C = 1;
		params.Tv_C = params.T_C + .01;

		// sl_C Liquid entropy
		params.sl_C = iF97.specificEntropyPX(params.p_C, params.xl_C);

		// sv_C Vapor entropy
		params.sv_C = iF97.specificEntropyPX(params.p_C, params.xv_C);

		// x_C Vapor quality
		params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);

		System.out.println("params.sl_C\t" + params.sl_C);
		System.out.println("params.sv_C\t" + params.sv_C);
		System.out.println("params.s_C\t" + params.s_C);

		// Wet exhaust (x_C < 1) sits at saturation and takes its enthalpy from pressure and
		// quality. Otherwise the enthalpy comes from pressure and entropy, and the temperature
		// from that enthalpy.
		if (params.x_C < 1) {
			// T_C (cold source temperature)
			params.T_C = t_sat(params.p_C);
			params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);
		} else {
			// Enthalpy h_C
			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			// Temperature T_C
			params.T_C = temperature(params.p_C, params.h_C);
		}

		// Pipe K
		// ==============================
		params.x_K = 0;
		// Resets K to the same fixed values that precalculate_params gives it.
		params.dTsat_K = -.1;
		params.m_dot_reheatVane = params.m_dot_reheat;

		// Pipe K2
		params.p_K2 = params.p_G;
		// K2 is K throttled to p_G, so it keeps h_K while its temperature and quality follow from
		// the lower pressure.
		params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		// Pipe J
		params.p_J = params.p_G;
		// J is saturated liquid at p_G and is used as the separator drain in the feedwater mix.
		params.x_J = 0;
		params.dTsat_J = 0;
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

		if (debug)
			System.out.println("params.T_K\t" + params.T_K);
		if (debug)
			System.out.println("params.h_C\t" + params.h_C);

		if (debug)
			System.out.println("params.T_K2\t" + params.T_K2);
		if (debug)
			System.out.println("params.h_K2\t" + params.h_K2);
		if (debug)
			System.out.println("params.h_J\t" + params.h_J);
		if (debug)
			System.out.println("params.T_J\t" + params.T_J);
		if (debug)
			System.out.println("params.h_N\t" + params.h_N);
	}

	/**
	 * Finishes the cycle from the states the solver left. In order it computes the condenser and
	 * extraction pump, the LP heater, the second-extraction drain and pump, the feedwater mix and
	 * pump, the HP heater, then all powers, the heat input and the efficiency. It must run after
	 * the solver and before setupExports, updateScreen and printFile.
	 */
	public static void post_convergence_calculations(Params params) {

		// Pipe D
		// ==============================
		params.p_D = params.p_C;
		double x_D = 0;
		params.dTsat_D = -.1;
		params.T_D = t_sat(params.p_D) + params.dTsat_D;
		params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);

		// Condenser
		params.m_dot_condenser = params.m_dot_LPturbine;
		
		params.m_dot_extractionpump = params.m_dot_condenser;

		// Pipe L
		// ==============================
		// Entropy
		params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
		// Isoentropic enthalpy
		params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);
		// Efficiency of Extract Pump
		params.eta_extractionpump = 0.9;
		// Isoentropic specific volume
		params.v_L = volume(params.p_L, params.hs_L);
		// Pump outlet enthalpy is the inlet enthalpy plus v·Δp/eta, with the factor 100 turning
		// bar·m³/kg into kJ/kg. For example, v = 0.001, Δp = 14.95 and eta 0.9 add about 1.66
		// kJ/kg.
		params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump * 100;

		// Temperature
		params.T_L = temperature(params.p_L, params.h_L);

		// Extraction pump
		params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);

		// Pipe L2
		// ==============================
		params.m_dot_LPtankvane = params.m_dot_extractionpump;
		// L2 is the pump outlet throttled to p_G at the same enthalpy.
		params.p_L2 = params.p_G;
		params.T_L2 = temperature(params.p_L2, params.h_L);
		params.x_L2 = quality(params.p_L2, params.h_L);
		params.h_L2 = params.h_L;

		// Pipe L3
		// ==============================
		// Low temperature heater
		params.m_dot_LPheater = params.m_dot_LPtankvane;
		// Uses the h_L3 and T_L3 left by the previous calculation. Both are recomputed further
		// down in this method.
		params.mCp_LPheater = (params.h_L3 - params.h_L2) / (params.T_L3 - params.T_L2) * params.m_dot_LPheater;
		// Capacity rate of the condensing second-extraction steam, from state S to drain T.
		params.mCp_extraction2 = (params.h_T - params.h_S) * params.m_dot_extraction2 / (params.T_T - params.T_S);
		params.UA_LP_heater = params.NTU_LP_heater * params.mCp_LPheater;
		// Calculations for LP heater
		params.R_LP_heater = params.mCp_LPheater / params.mCp_extraction2;

		params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);

		// Pipe T
		// ==============================
		params.p_T = params.p_S;
		// Drain T is 0.1 K below saturation at p_S. Its heat release Q_dot_extraction2 is
		// negative, and the LP heater gains the same amount.
		params.T_T = t_sat(params.p_T) - .1;
		params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);
		params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);
		params.Q_dot_LPheater = -params.Q_dot_extraction2;

		// Energy balance on the LP heater. For example, 50000 kW into 1500 kg/s raises the
		// enthalpy by 33.33 kJ/kg.
		params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
		params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);

		System.out.println("params.T_T\t" + params.T_T);
		// Pipe U
		// ==============================
		// LP2 pump work

		params.m_dot_LP2pump = params.m_dot_extraction2;
		params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
		params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
		params.v_U = volume(params.p_U, params.hs_U);
		// Same isentropic-volume pump formula as the extraction pump.
		params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100;
		params.T_U = temperature(params.p_U, params.h_U);
		params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);

		// Pipe E
		// ==============================
		// Feedwater pump
		params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane
				+ params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;

		// The feedwater flow just summed is the five streams that join at P: LP heater outlet,
		// separator liquid, reheat drain, pumped second-extraction drain and first-extraction
		// drain.
		System.out.println("params.m_dot_LPtankvane\t" + params.m_dot_LPtankvane);
		System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_reheattankvane\t" + params.m_dot_reheatVane);
		System.out.println("params.m_dot_extraction\t" + params.m_dot_extraction);
		System.out.println("params.m_dot_LP2pump\t" + params.m_dot_LP2pump);
		System.out.println("params.m_dot_LPheater\t" + params.m_dot_LPheater);

		System.out.println("params.m_dot_feedwaterpump\t" + params.m_dot_feedwaterpump);

		// P state: mixing point before the feedwater pump
		params.p_P = params.p_G;
		params.T_R = t_sat(params.p_R) - .1;
		params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

		// Mass-weighted enthalpy of the five streams. The divisor is the sum of the same five
		// flows. For example, 100 kg/s at 500 kJ/kg mixed with 300 kg/s at 700 kJ/kg gives 650. A
		// zero total makes the result infinite or NaN.
		params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J
				+ params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U
				+ params.m_dot_extraction * params.h_R) / (params.m_dot_feedwaterpump);

		// Feedwater pump from p_P to p_E, using the same formula as the other pumps with
		// efficiency 0.9.
		params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
		params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);

		params.eta_feedwaterpump = 0.9;
		params.v_E = volume(params.p_E, params.hs_E);
		params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump * 100;
		params.T_E = iF97.temperaturePH(params.p_E, params.h_E);

		System.out.println("params.p_P\t" + params.p_P);
		System.out.println("params.p_E\t" + params.p_E);
		System.out.println("params.etaT_feedwaterpump\t" + params.eta_feedwaterpump);
		System.out.println("params.h_P\t" + params.h_P);
		System.out.println("params.hs_E\t" + params.hs_E);

		// The HP heater heats the whole feedwater flow.
		params.m_dot_HP_heater = params.m_dot_feedwaterpump;

		System.out.println("params.h_E après calcul pompe\t" + params.h_E);

		// Each pass condenses the first-extraction steam from G to R and gives that heat to the
		// feedwater, setting its outlet Q.
		for (int i = 0; i < 10; i++)
		{
			// Heat recuperator
			params.T_R = t_sat(params.p_R) - .1;
			params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
			// HP heater
			params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);
			params.Q_dot_HP_heater = -params.Q_dot_extraction;

			// For example, 200 kg/s giving up 2000 kJ/kg is 400000 kW. Spread over 2000 kg/s of
			// feedwater, that adds 200 kJ/kg.
			params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;
			params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
		}

		// Heat input at the generator, from N to A, recomputed with the final generator flow.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

		// Turbine HP
		params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);

		// Turbine LP2
		params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);

		// Condenser
		params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);

		// Feedwater pump

		params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);

		// Economizer
		params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);

		// Calculations for objective function
		params.useful_Energy = params.W_dot_HPturbine + 
				params.W_dot_HP2turbine +
				params.W_dot_IPturbine + 
				params.W_dot_LPturbine + 
				params.W_dot_extractionpump + 
				params.W_dot_feedwaterpump;
		// Purchased energy is economizer heat (Q to N) plus generator heat (N to A), the same sum
		// shown as paid power.
		params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
		// The absolute value removes the negative sign of the turbine work. For example, -1000000
		// kW useful over 3000000 kW purchased gives 0.3333.
		params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
	}

	/*
	 * Dicho:
	 * Inversion du problème par méthode de dichotomie
	 * Sortie de routine sur une marge de 1E-5 (ou epsilon) ou après 100 itérations maximum
	 */
	public static double dicho_T(double value, double param, String function, double valMin, double valMax,
			double epsilon) {

		// Bisection for the X where f_dicho(X) equals value on [valMin, valMax]. The two ends must
		// bracket the target, since only the sign of psi1·psi3 picks the half to keep.
		double t23, t21, t22, f23, f21, f22, psi, psi1, psi2, psi3;
		double epsi = 1.E-5;
		int count = 0;
		t21 = valMin;
		f21 = f_dicho(t21, param, function);
		t22 = valMax;
		f22 = f_dicho(t22, param, function);

		// A tolerance of 0 selects the default 1e-5.
		if (epsilon != 0.0)
			epsi = epsilon;

		psi1 = f21 - value;
		psi2 = f22 - value;
		// If the average end error is already within tolerance, the loop is skipped and the
		// midpoint is returned without evaluating it.
		psi = (Math.abs(psi1) + Math.abs(psi2)) / 2.0;

		t23 = (t21 + t22) / 2;
		// At most 101 passes, since the count is tested before it is increased.
		while ((psi > epsi) && (count <= 100)) {
			count++;
			t23 = (t21 + t22) / 2;
			f23 = f_dicho(t23, param, function);

			psi3 = f23 - value;
			// A sign change between the lower end and the midpoint moves the upper end in.
			// Otherwise the lower end moves up.
			if (psi1 * psi3 < 0) {
				t22 = t23;
				psi2 = psi3;
			} else {
				t21 = t23;
				psi1 = psi3;
			}
			psi = Math.abs(psi3);
		}

		// A count of 100 or more returns 0 rather than the last midpoint.
		if (count < 100)
			return t23;
		else
			return 0;
	}

	/**
	 * Stodola residual for the HP2 turbine: its constant minus m·sqrt(T_G + 273.15)/p_G, which is
	 * zero when the inlet pressure passes exactly that flow. For example, 1700 kg/s at 180 °C and
	 * p_G 10 gives 1700 × 21.287 / 10 ≈ 3618.8.
	 */
	public static double objective_function_HP2(double p_G, Params params) {

		/* Stodola cone law residual for the HP2 turbine */
		double T_G = params.T_G;
		double m_dot_turbine = params.m_dot_HP2turbine;
		double Stodo_turbine = params.Stodo_HP2turbine;
		return Stodo_turbine - m_dot_turbine * Math.sqrt(T_G + 273.15) / p_G;
	}

	/**
	 * Same residual for the IP turbine, using the IP flow with T_H and p_H.
	 */
	public static double objective_function_IP(double p_H, Params params) {

		/* Stodola cone law residual for the IP turbine */
		double T_H = params.T_H;
		double m_dot_turbine = params.m_dot_IPturbine;
		double Stodo_turbine = params.Stodo_IPturbine;
		return Stodo_turbine - m_dot_turbine * Math.sqrt(T_H + 273.15) / p_H;
	}

	/**
	 * Same residual for the LP turbine, using the LP flow with T_S, the saturation temperature at
	 * p_S, and p_S.
	 */
	public static double objective_function_LP(double p_S, Params params) {

		/* Stodola cone law residual for the LP turbine */
		double T_S = params.T_S;
		double m_dot_turbine = params.m_dot_LPturbine;
		double Stodo_turbine = params.Stodo_LPturbine;
		return Stodo_turbine - m_dot_turbine * Math.sqrt(T_S + 273.15) / p_S;
	}

	/*
	 * === PRINTING ===
	 */

	public static void printVariables() {

		// Dumps the shared params to the console with five decimals, using String.format and
		// therefore the default locale's decimal separator.
		System.out.println("\nnm_dot_LPheater\t" + String.format("%.5f", params.m_dot_LPheater));
		System.out.println("m_dot_LPtankvane\t" + String.format("%.5f", params.m_dot_LPtankvane));
		System.out.println("p_L3\t" + String.format("%.5f", params.p_L3));
		System.out.println("p_L2\t" + String.format("%.5f", params.p_L2));
		System.out.println("p_T\t" + String.format("%.5f", params.p_T));
		System.out.println("p_S\t" + String.format("%.5f", params.p_S));

		System.out.println("m_dot_HP_heater\t" + String.format("%.5f", params.m_dot_HP_heater));
		System.out.println("m_dot_feedwaterpump\t" + String.format("%.5f", params.m_dot_feedwaterpump));
		System.out.println("p_Q\t" + String.format("%.5f", params.p_Q));
		System.out.println("p_E\t" + String.format("%.5f", params.p_E));

		System.out.println("m_dot_economizer\t" + String.format("%.5f", params.m_dot_economizer));
		System.out.println("Q_dot_economizer\t" + String.format("%.5f", params.Q_dot_economizer));
		System.out.println("h_N\t" + String.format("%.5f", params.h_N));
		System.out.println("h_Q\t" + String.format("%.5f", params.h_Q));
		System.out.println("p_R\t" + String.format("%.5f", params.p_R));
		System.out.println("p_G\t" + String.format("%.5f", params.p_G));
		System.out.println("m_dot_liq_HP_turb\t" + String.format("%.5f", params.m_dot_liq_HP_turb));

		System.out.println("m_dot_condenser\t" + String.format("%.5f", params.m_dot_condenser));
		System.out.println("m_dot_LPturbine\t" + String.format("%.5f", params.m_dot_LPturbine));
		
		System.out.println("Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
		System.out.println("h_D\t" + String.format("%.5f", params.h_D));
		System.out.println("h_C\t" + String.format("%.5f", params.h_C));

		System.out.println("m_dot_reheat\t" + String.format("%.5f", params.m_dot_reheat));
		System.out.println("m_dot_reheatvalve\t" + String.format("%.5f", params.m_dot_reheatvalve));
		System.out.println("p_K\t" + String.format("%.5f", params.p_K));
		System.out.println("p_F\t" + String.format("%.5f", params.p_F));
		System.out.println("p_I\t" + String.format("%.5f", params.p_I));
		System.out.println("p_I0\t" + String.format("%.5f", params.p_I0));
		System.out.println("Q_dot_generator\t" + String.format("%.5f", params.Q_dot_generator));
		System.out.println("m_dot_generator\t" + String.format("%.5f", params.m_dot_generator));
		System.out.println("h_A\t" + String.format("%.5f", params.h_A));
		System.out.println("p_B\t" + String.format("%.5f", params.p_B));
		System.out.println("xl_B\t" + String.format("%.5f", params.xl_B));
		System.out.println("Tl_B\t" + String.format("%.5f", params.Tl_B));
		System.out.println("T_B\t" + String.format("%.5f", params.T_B));
		System.out.println("xv_B\t" + String.format("%.5f", params.xv_B));
		System.out.println("Tv_B\t" + String.format("%.5f", params.Tv_B));
		System.out.println("hl_B\t" + String.format("%.5f", params.hl_B));
		System.out.println("calcH_TPx\t" + String.format("%.5f", params.calcH_TPx));
		System.out.println("hv_B\t" + String.format("%.5f", params.hv_B));
		System.out.println("x_B\t" + String.format("%.5f", params.x_B));
		System.out.println("h_B\t" + String.format("%.5f", params.h_B));
		System.out.println("m_dot_HPturbine\t" + String.format("%.5f", params.m_dot_HPturbine));
		System.out.println("m_dot_HPvalve\t" + String.format("%.5f", params.m_dot_HPvalve));
		System.out.println("s_B\t" + String.format("%.5f", params.s_B));
		System.out.println("calcS_PH\t" + String.format("%.5f", params.calcS_PH));
		System.out.println("ds_G\t" + String.format("%.5f", params.ds_G));

		System.out.println("etaT_HPturbine\t" + String.format("%.5f", params.eta_HPturbine));
		System.out.println("M_B\t" + String.format("%.5f", params.M_B));
		System.out.println("s_G\t" + String.format("%.5f", params.s_G));
		System.out.println("xl_G\t" + String.format("%.5f", params.xl_G));
		System.out.println("Tl_G\t" + String.format("%.5f", params.Tl_G));
		System.out.println("T_G\t" + String.format("%.5f", params.T_G));
		System.out.println("xv_G\t" + String.format("%.5f", params.xv_G));
		System.out.println("Tv_G\t" + String.format("%.5f", params.Tv_G));
		System.out.println("sl_G\t" + String.format("%.5f", params.sl_G));
		System.out.println("calcS_TP\t" + String.format("%.5f", params.calcS_TP));
		System.out.println("sv_G\t" + String.format("%.5f", params.sv_G));
		System.out.println("x_G\t" + String.format("%.5f", params.x_G));
		System.out.println("h_G\t" + String.format("%.5f", params.h_G));

		System.out.println("W_dot_HPturbine\t" + String.format("%.5f", params.W_dot_HPturbine));
		System.out.println("xl_F\t" + String.format("%.5f", params.xl_F));
		System.out.println("Tl_F\t" + String.format("%.5f", params.Tl_F));
		System.out.println("T_F\t" + String.format("%.5f", params.T_F));
		System.out.println("xv_F\t" + String.format("%.5f", params.xv_F));
		System.out.println("Tv_F\t" + String.format("%.5f", params.Tv_F));
		System.out.println("hl_F\t" + String.format("%.5f", params.hl_F));
		System.out.println("hv_F\t" + String.format("%.5f", params.hv_F));
		System.out.println("x_F\t" + String.format("%.5f", params.x_F));
		System.out.println("h_F\t" + String.format("%.5f", params.h_F));
		System.out.println("s_S\t" + String.format("%.5f", params.s_S));
		System.out.println("h_S\t" + String.format("%.5f", params.h_S));

		System.out.println("ds_C\t" + String.format("%.5f", params.ds_C));
		System.out.println("etaT_LPturbine\t" + String.format("%.5f", params.eta_LPturbine));
		System.out.println("M_S\t" + String.format("%.5f", params.M_S));
		System.out.println("p_C\t" + String.format("%.5f", params.p_C));
		System.out.println("s_C\t" + String.format("%.5f", params.s_C));
		System.out.println("xl_C\t" + String.format("%.5f", params.xl_C));
		System.out.println("Tl_C\t" + String.format("%.5f", params.Tl_C));
		
		System.out.println("T_C\t" + String.format("%.5f", params.T_C));
		System.out.println("xv_C\t" + String.format("%.5f", params.xv_C));
		System.out.println("Tv_C\t" + String.format("%.5f", params.Tv_C));
		System.out.println("sl_C\t" + String.format("%.5f", params.sl_C));
		System.out.println("sv_C\t" + String.format("%.5f", params.sv_C));
		System.out.println("x_C\t" + String.format("%.5f", params.x_C));
		System.out.println("W_dot_LPturbine\t" + String.format("%.5f", params.W_dot_LPturbine));

		System.out.println("m_dot_extractionpump\t" + String.format("%.5f", params.m_dot_extractionpump));
		System.out.println("s_D\t" + String.format("%.5f", params.s_D));
		System.out.println("p_D\t" + String.format("%.5f", params.p_D));
		System.out.println("hs_L\t" + String.format("%.5f", params.hs_L));
		System.out.println("calcH_PS\t" + String.format("%.5f", params.calcH_PS));
		System.out.println("p_L\t" + String.format("%.5f", params.p_L));
		System.out.println("etaT_extractionpump\t" + String.format("%.5f", params.eta_extractionpump));
		System.out.println("v_L\t" + String.format("%.5f", params.v_L));
		System.out.println("calcV_PH\t" + String.format("%.5f", params.calcV_PH));
		System.out.println("h_L\t" + String.format("%.5f", params.h_L));
		System.out.println("T_L\t" + String.format("%.5f", params.T_L));
		System.out.println("calcT_PH\t" + String.format("%.5f", params.calcT_PH));

		System.out.println("W_dot_extractionpump\t" + String.format("%.5f", params.W_dot_extractionpump));
		System.out.println("xl_L2\t" + String.format("%.5f", params.xl_L2));
		System.out.println("Tl_L2\t" + String.format("%.5f", params.Tl_L2));
		System.out.println("T_L2\t" + String.format("%.5f", params.T_L2));
		System.out.println("xv_L2\t" + String.format("%.5f", params.xv_L2));
		System.out.println("Tv_L2\t" + String.format("%.5f", params.Tv_L2));
		System.out.println("hl_L2\t" + String.format("%.5f", params.hl_L2));
		System.out.println("hv_L2\t" + String.format("%.5f", params.hv_L2));
		System.out.println("x_L2\t" + String.format("%.5f", params.x_L2));
		System.out.println("h_L2\t" + String.format("%.5f", params.h_L2));
		System.out.println("s_L2\t" + String.format("%.5f", params.s_L2));
		System.out.println("s_P\t" + String.format("%.5f", params.s_P));
		System.out.println("p_P\t" + String.format("%.5f", params.p_P));
		System.out.println("h_P\t" + String.format("%.5f", params.h_P));
		System.out.println("hs_E\t" + String.format("%.5f", params.hs_E));
		System.out.println("etaT_feedwaterpump\t" + String.format("%.5f", params.eta_feedwaterpump));
		System.out.println("v_E\t" + String.format("%.5f", params.v_E));
		System.out.println("h_E\t" + String.format("%.5f", params.h_E));
		System.out.println("T_E\t" + String.format("%.5f", params.T_E));

		System.out.println("W_dot_feedwaterpump\t" + String.format("%.5f", params.W_dot_feedwaterpump));
		System.out.println("m_dot_reheattankvane\t" + String.format("%.5f", params.m_dot_reheatVane));
		System.out.println("p_K2\t" + String.format("%.5f", params.p_K2));
		System.out.println("xl_K2\t" + String.format("%.5f", params.xl_K2));
		System.out.println("Tl_K2\t" + String.format("%.5f", params.Tl_K2));
		System.out.println("T_K2\t" + String.format("%.5f", params.T_K2));
		System.out.println("xv_K2\t" + String.format("%.5f", params.xv_K2));
		System.out.println("Tv_K2\t" + String.format("%.5f", params.Tv_K2));
		System.out.println("hl_K2\t" + String.format("%.5f", params.hl_K2));
		System.out.println("hv_K2\t" + String.format("%.5f", params.hv_K2));
		System.out.println("x_K2\t" + String.format("%.5f", params.x_K2));
		System.out.println("h_K\t" + String.format("%.5f", params.h_K));
		System.out.println("h_K2\t" + String.format("%.5f", params.h_K2));
		System.out.println("ds_H\t" + String.format("%.5f", params.ds_H));

		System.out.println("etaT_HP2turbine\t" + String.format("%.5f", params.eta_HP2turbine));
		System.out.println("M_G\t" + String.format("%.5f", params.M_G));
		System.out.println("p_H\t" + String.format("%.5f", params.p_H));
		System.out.println("s_H\t" + String.format("%.5f", params.s_H));
		System.out.println("xl_H\t" + String.format("%.5f", params.xl_H));
		System.out.println("Tl_H\t" + String.format("%.5f", params.Tl_H));
		System.out.println("T_H\t" + String.format("%.5f", params.T_H));
		System.out.println("xv_H\t" + String.format("%.5f", params.xv_H));
		System.out.println("Tv_H\t" + String.format("%.5f", params.Tv_H));
		System.out.println("sl_H\t" + String.format("%.5f", params.sl_H));
		System.out.println("sv_H\t" + String.format("%.5f", params.sv_H));
		System.out.println("x_H\t" + String.format("%.5f", params.x_H));
		System.out.println("h_H\t" + String.format("%.5f", params.h_H));
		System.out.println("W_dot_HP2turbine\t" + String.format("%.5f", params.W_dot_HP2turbine));
		System.out.println("m_dot_HP2turbine\t" + String.format("%.5f", params.m_dot_HP2turbine));

		System.out.println("m_dot_IPturbine\t" + String.format("%.5f", params.m_dot_IPturbine));

		System.out.println("m_dot_steamreheat\t" + String.format("%.5f", params.m_dot_steamreheat));
		System.out.println("s_I\t" + String.format("%.5f", params.s_I));
		System.out.println("h_I\t" + String.format("%.5f", params.h_I));
		System.out.println("ds_S\t" + String.format("%.5f", params.ds_S));

		System.out.println("etaT_IPturbine\t" + String.format("%.5f", params.eta_IPturbine));
		System.out.println("M_I\t" + String.format("%.5f", params.M_I));
		System.out.println("xl_S\t" + String.format("%.5f", params.xl_S));
		System.out.println("Tl_S\t" + String.format("%.5f", params.Tl_S));
		System.out.println("T_S\t" + String.format("%.5f", params.T_S));
		System.out.println("xv_S\t" + String.format("%.5f", params.xv_S));
		System.out.println("Tv_S\t" + String.format("%.5f", params.Tv_S));
		System.out.println("sl_S\t" + String.format("%.5f", params.sl_S));
		System.out.println("sv_S\t" + String.format("%.5f", params.sv_S));
		System.out.println("x_S\t" + String.format("%.5f", params.x_S));
		System.out.println("W_dot_IPturbine\t" + String.format("%.5f", params.W_dot_IPturbine));
		System.out.println("m_dot_LP2pump\t" + String.format("%.5f", params.m_dot_LP2pump));
		System.out.println("m_dot_extraction2\t" + String.format("%.5f", params.m_dot_extraction2));
		System.out.println("s_T\t" + String.format("%.5f", params.s_T));
		System.out.println("h_T\t" + String.format("%.5f", params.h_T));
		System.out.println("hs_U\t" + String.format("%.5f", params.hs_U));
		System.out.println("p_U\t" + String.format("%.5f", params.p_U));
		System.out.println("etaT_LP2pump\t" + String.format("%.5f", params.eta_LP2pump));
		System.out.println("v_U\t" + String.format("%.5f", params.v_U));
		System.out.println("h_U\t" + String.format("%.5f", params.h_U));
		System.out.println("T_U\t" + String.format("%.5f", params.T_U));
		System.out.println("W_dot_LP2pump\t" + String.format("%.5f", params.W_dot_LP2pump));

		System.out.println("effSep_separator\t" + String.format("%.5f", params.effSep_separator));
		System.out.println("m_dot_extraction\t" + String.format("%.5f", params.m_dot_extraction));
		System.out.println("h_J\t" + String.format("%.5f", params.h_J));
		System.out.println("h_R\t" + String.format("%.5f", params.h_R));
		
		System.out.println("mCp_steamreheat\t" + String.format("%.5f", params.mCp_steamreheat));
		System.out.println("h_I0\t" + String.format("%.5f", params.h_I0));
		System.out.println("T_I\t" + String.format("%.5f", params.T_I));
		System.out.println("T_I0\t" + String.format("%.5f", params.T_I0));

		System.out.println("mCp_reheat\t" + String.format("%.5f", params.mCp_reheat));
		System.out.println("T_K\t" + String.format("%.5f", params.T_K));

		System.out.println("UA_Reheater\t" + String.format("%.5f", params.UA_Reheater));
		System.out.println("NTU_Reheater\t" + String.format("%.5f", params.NTU_Reheater));
		System.out.println("R_Reheater\t" + String.format("%.5f", params.R_Reheater));
		System.out.println("epsilon_Reheater\t" + String.format("%.5f", params.epsilon_Reheater));
		System.out.println("calcH_TP\t" + String.format("%.5f", params.calcH_TP));
		System.out.println("argLn_Reheater\t" + String.format("%.5f", params.argLn_Reheater));
		System.out.println("Q_dot_reheat\t" + String.format("%.5f", params.Q_dot_reheat));
		System.out.println("Q_dot_steamreheat\t" + String.format("%.5f", params.Q_dot_steamreheat));

		System.out.println("mCp_HP_heater\t" + String.format("%.5f", params.mCp_HP_heater));
		System.out.println("T_Q\t" + String.format("%.5f", params.T_Q));
		System.out.println("mCp_extraction\t" + String.format("%.5f", params.mCp_extraction));
		System.out.println("T_R\t" + String.format("%.5f", params.T_R));
		System.out.println("UA_HP_heater\t" + String.format("%.5f", params.UA_HP_heater));
		System.out.println("NTU_HP_heater\t" + String.format("%.5f", params.NTU_HP_heater));
		System.out.println("R_HP_heater\t" + String.format("%.5f", params.R_HP_heater));
		System.out.println("epsilon_HP_heater\t" + String.format("%.5f", params.epsilon_HP_heater));
		System.out.println("argLn_HP_heater\t" + String.format("%.5f", params.argLn_HP_heater));
		System.out.println("Q_dot_extraction\t" + String.format("%.5f", params.Q_dot_extraction));
		System.out.println("Q_dot_HP_heater\t" + String.format("%.5f", params.Q_dot_HP_heater));

		System.out.println("mCp_LPheater\t" + String.format("%.5f", params.mCp_LPheater));
		System.out.println("h_L3\t" + String.format("%.5f", params.h_L3));
		System.out.println("T_L3\t" + String.format("%.5f", params.T_L3));
		System.out.println("mCp_extraction2\t" + String.format("%.5f", params.mCp_extraction2));
		System.out.println("T_T\t" + String.format("%.5f", params.T_T));
		System.out.println("UA_LP_heater\t" + String.format("%.5f", params.UA_LP_heater));
		System.out.println("NTU_LP_heater\t" + String.format("%.5f", params.NTU_LP_heater));
		System.out.println("R_LP_heater\t" + String.format("%.5f", params.R_LP_heater));
		System.out.println("epsilon_LP_heater\t" + String.format("%.5f", params.epsilon_LP_heater));
		System.out.println("argLn_LP_heater\t" + String.format("%.5f", params.argLn_LP_heater));
		System.out.println("Q_dot_extraction2\t" + String.format("%.5f", params.Q_dot_extraction2));
		System.out.println("Q_dot_LPheater\t" + String.format("%.5f", params.Q_dot_LPheater));
		System.out.println("p_N\t" + String.format("%.5f", params.p_N));
		System.out.println("x_N\t" + String.format("%.5f", params.x_N));
		System.out.println("dTsat_N\t" + String.format("%.5f", params.dTsat_N));
		System.out.println("T_N\t" + String.format("%.5f", params.T_N));
		System.out.println("p_A\t" + String.format("%.5f", params.p_A));
		System.out.println("x_A\t" + String.format("%.5f", params.x_A));
		System.out.println("dTsat_A\t" + String.format("%.5f", params.dTsat_A));
		System.out.println("T_A\t" + String.format("%.5f", params.T_A));

		System.out.println("x_K\t" + String.format("%.5f", params.x_K));
		System.out.println("dTsat_K\t" + String.format("%.5f", params.dTsat_K));
		System.out.println("p_J\t" + String.format("%.5f", params.p_J));
		System.out.println("x_J\t" + String.format("%.5f", params.x_J));
		System.out.println("dTsat_J\t" + String.format("%.5f", params.dTsat_J));
		System.out.println("T_J\t" + String.format("%.5f", params.T_J));
		System.out.println("x_D\t" + String.format("%.5f", params.x_D));
		System.out.println("dTsat_D\t" + String.format("%.5f", params.dTsat_D));
		System.out.println("T_D\t" + String.format("%.5f", params.T_D));
		System.out.println("x_I0\t" + String.format("%.5f", params.x_I0));
		System.out.println("dTsat_I0\t" + String.format("%.5f", params.dTsat_I0));
		System.out.println("x_R\t" + String.format("%.5f", params.x_R));
		System.out.println("dTsat_R\t" + String.format("%.5f", params.dTsat_R));
		
		System.out.println("x_T\t" + String.format("%.5f", params.x_T));
		System.out.println("dTsat_T\t" + String.format("%.5f", params.dTsat_T));

		System.out.println("useful_Energy\t" + String.format("%.5f", params.useful_Energy));
		System.out.println("purchased_Energy\t" + String.format("%.5f", params.purchased_Energy));
		System.out.println("eta_global\t" + String.format("%.5f", params.eta_global));
		System.out.println("fraction\t" + String.format("%.5f", params.fraction));
		System.out.println("Stodo_LPturbine\t" + String.format("%.5f", params.Stodo_LPturbine));
		System.out.println("Stodo_IPturbine\t" + String.format("%.5f", params.Stodo_IPturbine));
		System.out.println("Stodo_HP2turbine\t" + String.format("%.5f", params.Stodo_HP2turbine));

		System.out.println("Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
	}

	/**
	 * Writes one "name<TAB>value" line per quantity with five decimals in the default locale, then
	 * closes the writer. A closed writer cannot be used again, so the button handler opens a new
	 * one for each calculation.
	 */
	public static void printFile(BufferedWriter writer) throws IOException {
		// A null writer, left when the file could not be opened on the first click, writes
		// nothing.
		if (writer != null) {
			writer.write("m_dot_LPheater\t" + String.format("%.5f", params.m_dot_LPheater));
			writer.newLine();

			writer.write("m_dot_LPtankvane\t" + String.format("%.5f", params.m_dot_LPtankvane));
			writer.newLine();
			writer.write("p_L3\t" + String.format("%.5f", params.p_L3));
			writer.newLine();
			writer.write("p_L2\t" + String.format("%.5f", params.p_L2));
			writer.newLine();
			writer.write("p_T\t" + String.format("%.5f", params.p_T));
			writer.newLine();
			writer.write("p_S\t" + String.format("%.5f", params.p_S));
			writer.newLine();

			writer.write("m_dot_HP_heater\t" + String.format("%.5f", params.m_dot_HP_heater));
			writer.newLine();
			writer.write("m_dot_feedwaterpump\t" + String.format("%.5f", params.m_dot_feedwaterpump));
			writer.newLine();
			writer.write("p_Q\t" + String.format("%.5f", params.p_Q));
			writer.newLine();
			writer.write("p_E\t" + String.format("%.5f", params.p_E));
			writer.newLine();

			writer.write("m_dot_economizer\t" + String.format("%.5f", params.m_dot_economizer));
			writer.newLine();
			writer.write("Q_dot_economizer\t" + String.format("%.5f", params.Q_dot_economizer));
			writer.newLine();
			writer.write("h_N\t" + String.format("%.5f", params.h_N));
			writer.newLine();
			writer.write("h_Q\t" + String.format("%.5f", params.h_Q));
			writer.newLine();
			writer.write("p_R\t" + String.format("%.5f", params.p_R));
			writer.newLine();
			writer.write("p_G\t" + String.format("%.5f", params.p_G));
			writer.newLine();
			writer.write("m_dot_liq_HP_turb\t" + String.format("%.5f", params.m_dot_liq_HP_turb));
			writer.newLine();

			writer.write("m_dot_condenser\t" + String.format("%.5f", params.m_dot_condenser));
			writer.newLine();
			writer.write("m_dot_LPturbine\t" + String.format("%.5f", params.m_dot_LPturbine));
			writer.newLine();

			writer.write("Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
			writer.newLine();
			writer.write("h_D\t" + String.format("%.5f", params.h_D));
			writer.newLine();
			writer.write("h_C\t" + String.format("%.5f", params.h_C));
			writer.newLine();

			writer.write("m_dot_reheat\t" + String.format("%.5f", params.m_dot_reheat));
			writer.newLine();
			writer.write("m_dot_reheatvalve\t" + String.format("%.5f", params.m_dot_reheatvalve));
			writer.newLine();
			writer.write("p_K\t" + String.format("%.5f", params.p_K));
			writer.newLine();
			writer.write("p_F\t" + String.format("%.5f", params.p_F));
			writer.newLine();
			writer.write("p_I\t" + String.format("%.5f", params.p_I));
			writer.newLine();
			writer.write("p_I0\t" + String.format("%.5f", params.p_I0));
			writer.newLine();
			writer.write("Q_dot_generator\t" + String.format("%.5f", params.Q_dot_generator));
			writer.newLine();
			writer.write("m_dot_generator\t" + String.format("%.5f", params.m_dot_generator));
			writer.newLine();
			writer.write("h_A\t" + String.format("%.5f", params.h_A));
			writer.newLine();
			writer.write("p_B\t" + String.format("%.5f", params.p_B));
			writer.newLine();
			writer.write("xl_B\t" + String.format("%.5f", params.xl_B));
			writer.newLine();
			writer.write("Tl_B\t" + String.format("%.5f", params.Tl_B));
			writer.newLine();
			writer.write("T_B\t" + String.format("%.5f", params.T_B));
			writer.newLine();
			writer.write("xv_B\t" + String.format("%.5f", params.xv_B));
			writer.newLine();
			writer.write("Tv_B\t" + String.format("%.5f", params.Tv_B));
			writer.newLine();
			writer.write("hl_B\t" + String.format("%.5f", params.hl_B));
			writer.newLine();
			writer.write("calcH_TPx\t" + String.format("%.5f", params.calcH_TPx));
			writer.newLine();
			writer.write("hv_B\t" + String.format("%.5f", params.hv_B));
			writer.newLine();
			writer.write("x_B\t" + String.format("%.5f", params.x_B));
			writer.newLine();
			writer.write("h_B\t" + String.format("%.5f", params.h_B));
			writer.newLine();
			writer.write("m_dot_HPturbine\t" + String.format("%.5f", params.m_dot_HPturbine));
			writer.newLine();
			writer.write("m_dot_HPvalve\t" + String.format("%.5f", params.m_dot_HPvalve));
			writer.newLine();
			writer.write("s_B\t" + String.format("%.5f", params.s_B));
			writer.newLine();
			writer.write("calcS_PH\t" + String.format("%.5f", params.calcS_PH));
			writer.newLine();
			writer.write("ds_G\t" + String.format("%.5f", params.ds_G));
			writer.newLine();

			// Labels named etaT_ hold the eta_ fields. The file label can differ from the field
			// name.
			writer.write("etaT_HPturbine\t" + String.format("%.5f", params.eta_HPturbine));
			writer.newLine();
			writer.write("M_B\t" + String.format("%.5f", params.M_B));
			writer.newLine();
			writer.write("s_G\t" + String.format("%.5f", params.s_G));
			writer.newLine();
			writer.write("xl_G\t" + String.format("%.5f", params.xl_G));
			writer.newLine();
			writer.write("Tl_G\t" + String.format("%.5f", params.Tl_G));
			writer.newLine();
			writer.write("T_G\t" + String.format("%.5f", params.T_G));
			writer.newLine();
			writer.write("xv_G\t" + String.format("%.5f", params.xv_G));
			writer.newLine();
			writer.write("Tv_G\t" + String.format("%.5f", params.Tv_G));
			writer.newLine();
			writer.write("sl_G\t" + String.format("%.5f", params.sl_G));
			writer.newLine();
			writer.write("calcS_TP\t" + String.format("%.5f", params.calcS_TP));
			writer.newLine();
			writer.write("sv_G\t" + String.format("%.5f", params.sv_G));
			writer.newLine();
			writer.write("x_G\t" + String.format("%.5f", params.x_G));
			writer.newLine();
			writer.write("h_G\t" + String.format("%.5f", params.h_G));
			writer.newLine();
			writer.write("W_dot_HPturbine\t" + String.format("%.5f", params.W_dot_HPturbine));
			writer.newLine();

			writer.write("xl_F\t" + String.format("%.5f", params.xl_F));
			writer.newLine();
			writer.write("Tl_F\t" + String.format("%.5f", params.Tl_F));
			writer.newLine();
			writer.write("T_F\t" + String.format("%.5f", params.T_F));
			writer.newLine();
			writer.write("xv_F\t" + String.format("%.5f", params.xv_F));
			writer.newLine();
			writer.write("Tv_F\t" + String.format("%.5f", params.Tv_F));
			writer.newLine();
			writer.write("hl_F\t" + String.format("%.5f", params.hl_F));
			writer.newLine();
			writer.write("hv_F\t" + String.format("%.5f", params.hv_F));
			writer.newLine();
			writer.write("x_F\t" + String.format("%.5f", params.x_F));
			writer.newLine();
			writer.write("h_F\t" + String.format("%.5f", params.h_F));
			writer.newLine();
			writer.write("s_S\t" + String.format("%.5f", params.s_S));
			writer.newLine();
			writer.write("h_S\t" + String.format("%.5f", params.h_S));
			writer.newLine();

			writer.write("ds_C\t" + String.format("%.5f", params.ds_C));
			writer.newLine();
			writer.write("etaT_LPturbine\t" + String.format("%.5f", params.eta_LPturbine));
			writer.newLine();
			writer.write("M_S\t" + String.format("%.5f", params.M_S));
			writer.newLine();
			writer.write("p_C\t" + String.format("%.5f", params.p_C));
			writer.newLine();
			writer.write("s_C\t" + String.format("%.5f", params.s_C));
			writer.newLine();
			writer.write("xl_C\t" + String.format("%.5f", params.xl_C));
			writer.newLine();
			writer.write("Tl_C\t" + String.format("%.5f", params.Tl_C));
			writer.newLine();
			
			writer.write("T_C\t" + String.format("%.5f", params.T_C));
			writer.newLine();
			writer.write("xv_C\t" + String.format("%.5f", params.xv_C));
			writer.newLine();
			writer.write("Tv_C\t" + String.format("%.5f", params.Tv_C));
			writer.newLine();
			writer.write("sl_C\t" + String.format("%.5f", params.sl_C));
			writer.newLine();
			writer.write("sv_C\t" + String.format("%.5f", params.sv_C));
			writer.newLine();
			writer.write("x_C\t" + String.format("%.5f", params.x_C));
			writer.newLine();
			writer.write("W_dot_LPturbine\t" + String.format("%.5f", params.W_dot_LPturbine));
			writer.newLine();

			writer.write("m_dot_extractionpump\t" + String.format("%.5f", params.m_dot_extractionpump));
			writer.newLine();
			writer.write("s_D\t" + String.format("%.5f", params.s_D));
			writer.newLine();
			writer.write("p_D\t" + String.format("%.5f", params.p_D));
			writer.newLine();
			writer.write("hs_L\t" + String.format("%.5f", params.hs_L));
			writer.newLine();
			writer.write("calcH_PS\t" + String.format("%.5f", params.calcH_PS));
			writer.newLine();
			writer.write("p_L\t" + String.format("%.5f", params.p_L));
			writer.newLine();
			writer.write("etaT_extractionpump\t" + String.format("%.5f", params.eta_extractionpump));
			writer.newLine();
			writer.write("v_L\t" + String.format("%.5f", params.v_L));
			writer.newLine();
			writer.write("calcV_PH\t" + String.format("%.5f", params.calcV_PH));
			writer.newLine();
			writer.write("h_L\t" + String.format("%.5f", params.h_L));
			writer.newLine();
			writer.write("T_L\t" + String.format("%.5f", params.T_L));
			writer.newLine();
			writer.write("calcT_PH\t" + String.format("%.5f", params.calcT_PH));
			writer.newLine();

			writer.write("W_dot_extractionpump\t" + String.format("%.5f", params.W_dot_extractionpump));
			writer.newLine();
			writer.write("xl_L2\t" + String.format("%.5f", params.xl_L2));
			writer.newLine();
			writer.write("Tl_L2\t" + String.format("%.5f", params.Tl_L2));
			writer.newLine();
			writer.write("T_L2\t" + String.format("%.5f", params.T_L2));
			writer.newLine();
			writer.write("xv_L2\t" + String.format("%.5f", params.xv_L2));
			writer.newLine();
			writer.write("Tv_L2\t" + String.format("%.5f", params.Tv_L2));
			writer.newLine();
			writer.write("hl_L2\t" + String.format("%.5f", params.hl_L2));
			writer.newLine();
			writer.write("hv_L2\t" + String.format("%.5f", params.hv_L2));
			writer.newLine();
			writer.write("x_L2\t" + String.format("%.5f", params.x_L2));
			writer.newLine();
			writer.write("h_L2\t" + String.format("%.5f", params.h_L2));
			writer.newLine();
			writer.write("s_L2\t" + String.format("%.5f", params.s_L2));
			writer.newLine();
			writer.write("s_P\t" + String.format("%.5f", params.s_P));
			writer.newLine();
			writer.write("p_P\t" + String.format("%.5f", params.p_P));
			writer.newLine();
			writer.write("h_P\t" + String.format("%.5f", params.h_P));
			writer.newLine();
			writer.write("hs_E\t" + String.format("%.5f", params.hs_E));
			writer.newLine();
			writer.write("etaT_feedwaterpump\t" + String.format("%.5f", params.eta_feedwaterpump));
			writer.newLine();
			writer.write("v_E\t" + String.format("%.5f", params.v_E));
			writer.newLine();
			writer.write("h_E\t" + String.format("%.5f", params.h_E));
			writer.newLine();
			writer.write("T_E\t" + String.format("%.5f", params.T_E));
			writer.newLine();

			writer.write("W_dot_feedwaterpump\t" + String.format("%.5f", params.W_dot_feedwaterpump));
			writer.newLine();
			// The label m_dot_reheattankvane holds the field m_dot_reheatVane.
			writer.write("m_dot_reheattankvane\t" + String.format("%.5f", params.m_dot_reheatVane));
			writer.newLine();
			writer.write("p_K2\t" + String.format("%.5f", params.p_K2));
			writer.newLine();
			writer.write("xl_K2\t" + String.format("%.5f", params.xl_K2));
			writer.newLine();
			writer.write("Tl_K2\t" + String.format("%.5f", params.Tl_K2));
			writer.newLine();
			writer.write("T_K2\t" + String.format("%.5f", params.T_K2));
			writer.newLine();
			writer.write("xv_K2\t" + String.format("%.5f", params.xv_K2));
			writer.newLine();
			writer.write("Tv_K2\t" + String.format("%.5f", params.Tv_K2));
			writer.newLine();
			writer.write("hl_K2\t" + String.format("%.5f", params.hl_K2));
			writer.newLine();
			writer.write("hv_K2\t" + String.format("%.5f", params.hv_K2));
			writer.newLine();
			writer.write("x_K2\t" + String.format("%.5f", params.x_K2));
			writer.newLine();
			writer.write("h_K\t" + String.format("%.5f", params.h_K));
			writer.newLine();
			writer.write("h_K2\t" + String.format("%.5f", params.h_K2));
			writer.newLine();
			writer.write("ds_H\t" + String.format("%.5f", params.ds_H));
			writer.newLine();

			writer.write("etaT_HP2turbine\t" + String.format("%.5f", params.eta_HP2turbine));
			writer.newLine();
			writer.write("M_G\t" + String.format("%.5f", params.M_G));
			writer.newLine();
			writer.write("p_H\t" + String.format("%.5f", params.p_H));
			writer.newLine();
			writer.write("s_H\t" + String.format("%.5f", params.s_H));
			writer.newLine();
			writer.write("xl_H\t" + String.format("%.5f", params.xl_H));
			writer.newLine();
			writer.write("Tl_H\t" + String.format("%.5f", params.Tl_H));
			writer.newLine();
			writer.write("T_H\t" + String.format("%.5f", params.T_H));
			writer.newLine();
			writer.write("xv_H\t" + String.format("%.5f", params.xv_H));
			writer.newLine();
			writer.write("Tv_H\t" + String.format("%.5f", params.Tv_H));
			writer.newLine();
			writer.write("sl_H\t" + String.format("%.5f", params.sl_H));
			writer.newLine();
			writer.write("sv_H\t" + String.format("%.5f", params.sv_H));
			writer.newLine();
			writer.write("x_H\t" + String.format("%.5f", params.x_H));
			writer.newLine();
			writer.write("h_H\t" + String.format("%.5f", params.h_H));
			writer.newLine();
			writer.write("W_dot_HP2turbine\t" + String.format("%.5f", params.W_dot_HP2turbine));
			writer.newLine();
			writer.write("m_dot_HP2turbine\t" + String.format("%.5f", params.m_dot_HP2turbine));
			writer.newLine();

			writer.write("m_dot_IPturbine\t" + String.format("%.5f", params.m_dot_IPturbine));
			writer.newLine();

			writer.write("m_dot_steamreheat\t" + String.format("%.5f", params.m_dot_steamreheat));
			writer.newLine();
			writer.write("s_I\t" + String.format("%.5f", params.s_I));
			writer.newLine();
			writer.write("h_I\t" + String.format("%.5f", params.h_I));
			writer.newLine();
			writer.write("ds_S\t" + String.format("%.5f", params.ds_S));
			writer.newLine();

			writer.write("etaT_IPturbine\t" + String.format("%.5f", params.eta_IPturbine));
			writer.newLine();
			writer.write("M_I\t" + String.format("%.5f", params.M_I));
			writer.newLine();
			writer.write("xl_S\t" + String.format("%.5f", params.xl_S));
			writer.newLine();
			writer.write("Tl_S\t" + String.format("%.5f", params.Tl_S));
			writer.newLine();
			writer.write("T_S\t" + String.format("%.5f", params.T_S));
			writer.newLine();
			writer.write("xv_S\t" + String.format("%.5f", params.xv_S));
			writer.newLine();
			writer.write("Tv_S\t" + String.format("%.5f", params.Tv_S));
			writer.newLine();
			writer.write("sl_S\t" + String.format("%.5f", params.sl_S));
			writer.newLine();
			writer.write("sv_S\t" + String.format("%.5f", params.sv_S));
			writer.newLine();
			writer.write("x_S\t" + String.format("%.5f", params.x_S));
			writer.newLine();
			writer.write("W_dot_IPturbine\t" + String.format("%.5f", params.W_dot_IPturbine));
			writer.newLine();
			writer.write("m_dot_LP2pump\t" + String.format("%.5f", params.m_dot_LP2pump));
			writer.newLine();
			writer.write("m_dot_extraction2\t" + String.format("%.5f", params.m_dot_extraction2));
			writer.newLine();
			writer.write("s_T\t" + String.format("%.5f", params.s_T));
			writer.newLine();
			writer.write("h_T\t" + String.format("%.5f", params.h_T));
			writer.newLine();
			writer.write("hs_U\t" + String.format("%.5f", params.hs_U));
			writer.newLine();
			writer.write("p_U\t" + String.format("%.5f", params.p_U));
			writer.newLine();
			writer.write("etaT_LP2pump\t" + String.format("%.5f", params.eta_LP2pump));
			writer.newLine();
			writer.write("v_U\t" + String.format("%.5f", params.v_U));
			writer.newLine();
			writer.write("h_U\t" + String.format("%.5f", params.h_U));
			writer.newLine();
			writer.write("T_U\t" + String.format("%.5f", params.T_U));
			writer.newLine();
			writer.write("W_dot_LP2pump\t" + String.format("%.5f", params.W_dot_LP2pump));
			writer.newLine();

			writer.write("effSep_separator\t" + String.format("%.5f", params.effSep_separator));
			writer.newLine();
			writer.write("m_dot_extraction\t" + String.format("%.5f", params.m_dot_extraction));
			writer.newLine();
			writer.write("h_J\t" + String.format("%.5f", params.h_J));
			writer.newLine();
			writer.write("h_R\t" + String.format("%.5f", params.h_R));
			writer.newLine();
			writer.write("mCp_steamreheat\t" + String.format("%.5f", params.mCp_steamreheat));
			writer.newLine();
			writer.write("h_I0\t" + String.format("%.5f", params.h_I0));
			writer.newLine();
			writer.write("T_I\t" + String.format("%.5f", params.T_I));
			writer.newLine();
			writer.write("T_I0\t" + String.format("%.5f", params.T_I0));
			writer.newLine();
			writer.write("mCp_reheat\t" + String.format("%.5f", params.mCp_reheat));
			writer.newLine();
			writer.write("T_K\t" + String.format("%.5f", params.T_K));
			writer.newLine();

			writer.write("UA_Reheater\t" + String.format("%.5f", params.UA_Reheater));
			writer.newLine();
			writer.write("NTU_Reheater\t" + String.format("%.5f", params.NTU_Reheater));
			writer.newLine();
			writer.write("R_Reheater\t" + String.format("%.5f", params.R_Reheater));
			writer.newLine();
			writer.write("epsilon_Reheater\t" + String.format("%.5f", params.epsilon_Reheater));
			writer.newLine();
			writer.write("calcH_TP\t" + String.format("%.5f", params.calcH_TP));
			writer.newLine();
			writer.write("argLn_Reheater\t" + String.format("%.5f", params.argLn_Reheater));
			writer.newLine();
			writer.write("Q_dot_reheat\t" + String.format("%.5f", params.Q_dot_reheat));
			writer.newLine();
			writer.write("Q_dot_steamreheat\t" + String.format("%.5f", params.Q_dot_steamreheat));
			writer.newLine();

			writer.write("mCp_HP_heater\t" + String.format("%.5f", params.mCp_HP_heater));
			writer.newLine();
			writer.write("T_Q\t" + String.format("%.5f", params.T_Q));
			writer.newLine();
			writer.write("mCp_extraction\t" + String.format("%.5f", params.mCp_extraction));
			writer.newLine();
			writer.write("T_R\t" + String.format("%.5f", params.T_R));
			writer.newLine();
			writer.write("UA_HP_heater\t" + String.format("%.5f", params.UA_HP_heater));
			writer.newLine();
			writer.write("NTU_HP_heater\t" + String.format("%.5f", params.NTU_HP_heater));
			writer.newLine();
			writer.write("R_HP_heater\t" + String.format("%.5f", params.R_HP_heater));
			writer.newLine();
			writer.write("epsilon_HP_heater\t" + String.format("%.5f", params.epsilon_HP_heater));
			writer.newLine();
			writer.write("argLn_HP_heater\t" + String.format("%.5f", params.argLn_HP_heater));
			writer.newLine();
			writer.write("Q_dot_extraction\t" + String.format("%.5f", params.Q_dot_extraction));
			writer.newLine();
			writer.write("Q_dot_HP_heater\t" + String.format("%.5f", params.Q_dot_HP_heater));
			writer.newLine();

			writer.write("mCp_LPheater\t" + String.format("%.5f", params.mCp_LPheater));
			writer.newLine();
			writer.write("h_L3\t" + String.format("%.5f", params.h_L3));
			writer.newLine();
			writer.write("T_L3\t" + String.format("%.5f", params.T_L3));
			writer.newLine();
			writer.write("mCp_extraction2\t" + String.format("%.5f", params.mCp_extraction2));
			writer.newLine();
			writer.write("T_T\t" + String.format("%.5f", params.T_T));
			writer.newLine();
			writer.write("UA_LP_heater\t" + String.format("%.5f", params.UA_LP_heater));
			writer.newLine();
			writer.write("NTU_LP_heater\t" + String.format("%.5f", params.NTU_LP_heater));
			writer.newLine();
			writer.write("R_LP_heater\t" + String.format("%.5f", params.R_LP_heater));
			writer.newLine();
			writer.write("epsilon_LP_heater\t" + String.format("%.5f", params.epsilon_LP_heater));
			writer.newLine();
			writer.write("argLn_LP_heater\t" + String.format("%.5f", params.argLn_LP_heater));
			writer.newLine();
			writer.write("Q_dot_extraction2\t" + String.format("%.5f", params.Q_dot_extraction2));
			writer.newLine();
			writer.write("Q_dot_LPheater\t" + String.format("%.5f", params.Q_dot_LPheater));
			writer.newLine();
			writer.write("p_N\t" + String.format("%.5f", params.p_N));
			writer.newLine();
			writer.write("x_N\t" + String.format("%.5f", params.x_N));
			writer.newLine();
			writer.write("dTsat_N\t" + String.format("%.5f", params.dTsat_N));
			writer.newLine();
			writer.write("T_N\t" + String.format("%.5f", params.T_N));
			writer.newLine();
			writer.write("p_A\t" + String.format("%.5f", params.p_A));
			writer.newLine();
			writer.write("x_A\t" + String.format("%.5f", params.x_A));
			writer.newLine();
			writer.write("dTsat_A\t" + String.format("%.5f", params.dTsat_A));
			writer.newLine();
			writer.write("T_A\t" + String.format("%.5f", params.T_A));
			writer.newLine();

			writer.write("x_K\t" + String.format("%.5f", params.x_K));
			writer.newLine();
			writer.write("dTsat_K\t" + String.format("%.5f", params.dTsat_K));
			writer.newLine();
			writer.write("p_J\t" + String.format("%.5f", params.p_J));
			writer.newLine();
			writer.write("x_J\t" + String.format("%.5f", params.x_J));
			writer.newLine();
			writer.write("dTsat_J\t" + String.format("%.5f", params.dTsat_J));
			writer.newLine();
			writer.write("T_J\t" + String.format("%.5f", params.T_J));
			writer.newLine();
			writer.write("x_D\t" + String.format("%.5f", params.x_D));
			writer.newLine();
			writer.write("dTsat_D\t" + String.format("%.5f", params.dTsat_D));
			writer.newLine();
			writer.write("T_D\t" + String.format("%.5f", params.T_D));
			writer.newLine();
			writer.write("x_I0\t" + String.format("%.5f", params.x_I0));
			writer.newLine();
			writer.write("dTsat_I0\t" + String.format("%.5f", params.dTsat_I0));
			writer.newLine();
			writer.write("x_R\t" + String.format("%.5f", params.x_R));
			writer.newLine();
			writer.write("dTsat_R\t" + String.format("%.5f", params.dTsat_R));
			writer.newLine();
			
			// These three are the static flow factors as rebased by precalculate_params for this
			// load, not fields of params.
			writer.write("reheatFlowFactor\t" + String.format("%.5f", reheatFlowFactor));
			writer.newLine();
			writer.write("extraction1FlowFactor\t" + String.format("%.5f", extraction1FlowFactor));
			writer.newLine();
			writer.write("extraction2FlowFactor\t" + String.format("%.5f", extraction2FlowFactor));
			writer.newLine();
			
			writer.write("x_T\t" + String.format("%.5f", params.x_T));
			writer.newLine();
			writer.write("dTsat_T\t" + String.format("%.5f", params.dTsat_T));
			writer.newLine();

			writer.write("useful_Energy\t" + String.format("%.5f", params.useful_Energy));
			writer.newLine();
			writer.write("purchased_Energy\t" + String.format("%.5f", params.purchased_Energy));
			writer.newLine();
			writer.write("eta_global\t" + String.format("%.5f", params.eta_global));
			writer.newLine();

			// Closing flushes the buffer. Without it, the file could stay empty.
			writer.close();
		}
	}

}
