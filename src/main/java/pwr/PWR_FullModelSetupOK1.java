/*
 * Computes the steady operating point of a multi-turbine steam cycle at a chosen load fraction and
 * shows it in a Swing window. main loads name,value tuning lines into static fields and opens the
 * frame. Each Calculate click runs precalculate_params, then MINPACK's lmdif1 solves four
 * intermediate pressures through fcn, which bounds them, rebuilds the expansion line with
 * calculate_dependent_params and returns Stodola residuals. post_convergence_calculations then
 * derives pumps, heaters, powers and efficiency, which setupExports, updateScreen and printFile
 * publish. All methods share one static Params object, so results only make sense in that call
 * order.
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

public class PWR_FullModelSetupOK1 implements Lmdif_fcn {

	/**
	 * Single shared property calculator for every water/steam lookup below. The code treats the
	 * temperatures it returns as degrees Celsius and adds 273.15 wherever an absolute temperature
	 * is needed.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING); 

	private static Map<String, Rectangle> hotspots = new HashMap<>();

	/**
	 * Read-only result fields filled by updateScreen after each calculation. tColdSource_value, by
	 * contrast, is an input that is parsed with the default locale when Calculate is pressed.
	 */
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	static JTextField tColdSource_value = new JTextField();

	/**
	 * Result window built once in setupFrame and handed the same two export maps that setupExports
	 * refills on each calculation.
	 */
	static WCR_ResultFrame nppeg;

	/**
	 * The one mutable state object. precalculate_params, fcn, calculate_dependent_params and
	 * post_convergence_calculations all write into it, and each step reads what the previous one
	 * left there, so reordering the calls changes the results.
	 */
	static Params params = new Params();

	static boolean debug = false;

	/**
	 * Keyed by state point ("G", "L3", ...) with arrays ordered temperature, pressure, enthalpy,
	 * quality. setupExports puts the same eleven keys on every calculation, replacing the previous
	 * arrays.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<>();
	/**
	 * Maps a label to preformatted text. As a LinkedHashMap it keeps the order in which labels
	 * were first put, because putting an existing key again keeps its position.
	 */
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();
	/**
	 * Shared between the Calculate handler, which opens PWR_Results.txt, and printFile, which
	 * closes it. A null value makes printFile write nothing.
	 */
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Full Model");
	private static final JLabel fraction_label = new JLabel("Fraction:");
	private static final JTextField fraction_value = new JTextField();
	private static final JButton bCalc = new JButton("Calculate");

	static HeatTransferCalc htc;
	static HeatTransferCalc htc2;

	/**
	 * Nominal feedwater mass flow, replaceable by the MainFlow settings key. precalculate_params
	 * scales it linearly with the load fraction.
	 */
	static double mainFlow = 2115.; // kg/s
	// Polytropic efficiency for compressions and expansions
	static double etaPolytrLPturb = 0.91; // etaT_LPturbine
	/**
	 * Each value is copied into the matching params.eta_* field by precalculate_params and enters
	 * the entropy rise -(1-eta)*R/M*ln(p_out/p_in) of that expansion. A value of 1 gives no
	 * entropy rise; lower values give a larger one. All four can be overridden from the settings
	 * file.
	 */
	static double etaPolytrHP2turb = 0.91; // etaT_HP2turbine	
	static double etaPolytrIPturb = 0.91; // etaT_IPturbine
	static double etaPolytrHPturb = 0.85; // etaT_HPturbine

	// Stodola constants of the turbines
	static double Kh_StodoHP;
	/**
	 * Target constants of the Stodola residuals evaluated in fcn. Only the HP2 constant has a
	 * default here; the other three stay 0 unless the settings file supplies them.
	 */
	static double Kh_StodoHP2 = 2730.;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	/**
	 * Fraction of the liquid in the HP2 outlet that the moisture separator removes: 1 removes all
	 * of it, 0 none.
	 */
	static double effSeparator = 1;
	/**
	 * Parsed from the input field. precalculate_params converts it to a saturation pressure that
	 * fixes the condenser pressure.
	 */
	static double tColdSource;
	static double reheatFlowFactor; // ratio of generator flow going to the reheat valve
	static double extraction1FlowFactor; // ratio of HP turbine flow going to extraction1
	static double extraction2FlowFactor; // ratio of flow going to extraction2 (between IP turb and LP turb)
	static double A_Condenser;
	/**
	 * Scales the load polynomial for p_A in precalculate_params. Multiplied by the load fraction,
	 * it is also the solver's starting value for the HP inlet pressure p_B.
	 */
	static double Pnom_HP;
	/**
	 * Reheater transfer area. It is multiplied by the overall coefficient U and divided by 1000 to
	 * give UA_Reheater.
	 */
	static double A_Reheater;

	/**
	 * Used as the length of the info array passed to lmdif1, whose status the handler reads at
	 * index 1. The solver addresses arrays from index 1, so slot 0 is idle.
	 */
	static int nfev = 2;
	int njev = 0;
	int nfev2 = 0;
	int njev2 = 0;

	/**
	 * Builds the window once. A background picture goes on top; below it, inputs sit on the left,
	 * the Calculate button and the shared text area in the centre, and read-only results on the
	 * right. The button's listener runs the whole calculation on the Swing event thread and reads
	 * the static tuning fields at click time, so the settings that main loaded apply to every
	 * click.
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
		fraction_value.setColumns(10);
		leftPanel.add(fraction_label);
		leftPanel.add(fraction_value);
		// Start at full load. The text is parsed with the default locale, so in a locale with a
		// decimal comma a user types, for example, 0,75.
		fraction_value.setText("1");
		JLabel tColdSource_label = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(10);
		// Shows 14.7 with two decimals in the default locale, which is the form
		// parseDoubleWithLocale later reads back.
		updateTextField(tColdSource_value, 14.7);
		leftPanel.add(tColdSource_label);
		leftPanel.add(tColdSource_value);

		// "center" panel
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(bCalc);
		// The text area is a static member of BackgroundPanel, so the same instance is placed
		// here.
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
			public void actionPerformed(ActionEvent e) {
				// A fresh instance per click serves only as the Lmdif_fcn callback. The model
				// state it works on is static and carries over from the previous click.
				PWR_FullModelSetupOK1 pws = new PWR_FullModelSetupOK1();
				try {
					// printFile closes the file, so it is reopened on every calculation
					writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
				} catch (IOException e1) {
					// If opening fails, writer keeps its previous value. When that value is still
					// null, printFile writes nothing and the calculation goes on.
					e1.printStackTrace();
				}
				try {
					// Parsing stops at the first character the default locale does not accept, so
					// only the leading number counts. Text with no leading number throws
					// ParseException, and the error dialog below is shown.
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					// minimum 0.06
					if (params.fraction <= 0.06) {
						// Loads at or below 0.06 are raised to 0.06 and written back to the field,
						// so 0 and -0.5 both become 0.06. Values above 1 pass unchanged.
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}
					// Read before precalculate_params, which turns it into the condenser pressure.
					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

					// Must run before the solver: it sets the load-dependent flows, the fixed
					// states A, F, N, K, R and J, the heater effectiveness values and the
					// provisional pressures the start vector below reads.
					pws.precalculate_params();

					// unknowns 1..4 of fcn: p_G, p_H, p_S, p_B; starting pressures (estimates of
					// precalculate_params and Pnom_HP) scaled by the load
					int m = 4;
					int n = 4;
					// m residuals and n unknowns. The arrays are one element longer because the
					// solver addresses elements 1..n; slot 0 of x is a placeholder.
					double[] fvec = new double[m + 1];
					// Example: at fraction 0.5, with the provisional pressures 15, 9 and 1 from
					// precalculate_params, x becomes {0, 7.5, 4.5, 0.5, 0.5*Pnom_HP}.
					double[] x = { 0.0, params.p_G * params.fraction, params.p_H * params.fraction,
							params.p_S * params.fraction, Pnom_HP * params.fraction };
					int[] info = new int[nfev];
					// Levenberg-Marquardt with a forward-difference Jacobian on the sum of squares
					// of fvec, with tolerance 1e-8. fcn is called many times, and params ends up
					// holding whatever the last fcn call wrote; the steps below build on that.
					Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
					System.out.println("info[1] : " + info[1]);

					// The order matters. post_convergence_calculations completes params,
					// setupExports copies it into the shared maps, updateScreen fills the result
					// fields, printFile writes and closes the file, and updateNPP is called last,
					// once the maps are filled.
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
	 * Parses with the default locale's NumberFormat. The result may be a Long or a Double, and
	 * doubleValue handles both.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		Number number = numberFormat.parse(text);
		return number.doubleValue();
	}

	/**
	 * Fixed two-decimal display in the default locale, used for input fields so that
	 * parseDoubleWithLocale can read them back.
	 */
	private static void updateTextField(JTextField textField, double value) {
		// Use NumberFormat for formatting with the default locale
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);

		// Set the formatted value in the text field
		textField.setText(numberFormat.format(value));
	}

	/**
	 * Turbine powers are negative in this model (outlet minus inlet enthalpy), so the useful power
	 * is negated to show a positive number. Paid power is the economizer heat plus the steam
	 * generator heat, the same sum as purchased_Energy.
	 */
	static void updateScreen() {
		updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
		updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
		updateTextField(efficiencyField, params.eta_global, 5, "");
		updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
	}

	/**
	 * Formats value with exactly numDecimal fraction digits in the default locale and appends the
	 * unit text. For example, 1234567.8 with 0 digits and " kW" gives 1,234,568 kW in an English
	 * locale.
	 */
	private static void updateTextField(JTextField textField, double value, int numDecimal, String endOfString) {
		// Use NumberFormat for formatting with the default locale
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(numDecimal);
		numberFormat.setMaximumFractionDigits(numDecimal);

		// Set the formatted value in the text field
		textField.setText(numberFormat.format(value) + endOfString);
	}

	/**
	 * Callback evaluated by lmdif1, where x[1..4] hold p_G, p_H, p_S and p_B. It writes bounded
	 * pressures back into x and params, rebuilds all dependent states for them, and fills
	 * fvec[1..4] from the Stodola residuals of the HP2, IP, LP and HP turbines. m, n and iflag are
	 * not read.
	 */
	public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {

		// p_B is stored before any bounding and is itself not clamped. The other three pressures
		// are bounded from below and then forced into falling order under it.
		params.p_B = x[4];
		if (x[1] < 1) {
			x[1] = 1;
		}

		// Keeps p_G below p_B. For example, p_B = 60 with a guess p_G = 70 becomes 58.8.
		if (x[1] > x[4]) {
			x[1] = x[4] * 0.98;
		}
		System.out.println("x[4] " + "fcn " + x[4]);
		// Lower bounds come first and the ordering checks after them. Example x = {_, 20, 25,
		// 0.02, 60}: p_S rises to 0.04, then p_H = 25 exceeds p_G = 20 and becomes 19, and p_S =
		// 0.04 stays below 19.
		if (x[2] < 0.1) {
			x[2] = 0.1;
		}

		if (x[3] < 0.04) {
			x[3] = 0.04;
		}

		// After these two checks no downstream pressure exceeds the one before it, so each
		// expansion in the objective functions goes from the higher to the lower pressure.
		if (x[2] > x[1]) {
			x[2] = 0.95 * x[1];
		}

		if (x[3] > x[2]) {
			x[3] = 0.95 * x[2];
		}

		params.p_G = x[1];
		params.p_H = x[2];
		params.p_S = x[3];

		// Three passes, each residual preceded by a full rebuild from the same four pressures. The
		// rebuild starts from values left by the previous call, such as the reheater drain state
		// h_K and T_K, so repeating it lets those carried-over values settle before the residuals
		// are taken.
		for (int i = 0; i < 3; i++) {
			calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
			double y4 = objective_function_HP(x[4], params);
			calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
			double y1 = objective_function_HP2_1(x[1], params);
			calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
			double y2 = objective_function_IP_1(x[2], params);
			calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
			double y3 = objective_function_LP_1(x[3], params);
			// lmdif1 minimizes the sum of squares of fvec. The entries pair the residuals so that
			// all four vanish only when every y is zero. Example: y1 = 2, y2 = 1, y3 = 0, y4 = 3
			// gives fvec = {4, 5, 1, 9}.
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
	 * Loads tuning values, then opens the window. Each line of ./pwr/settings4.txt is split on
	 * commas: lines with fewer than two parts are skipped, parts beyond the second are ignored,
	 * and unknown names fall through to default. Names are matched exactly, case-sensitively and
	 * without trimming, so MainFlow must start with a capital.
	 */
	public static void main(String[] args) {

		// Initial p_G, read by precalculate_params for p_L and p_U before it sets p_G to 15.
		params.p_G = 11;
		File settingsFile = new File("./pwr/settings4.txt");
		try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
			String line;

			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");

				if (parts.length >= 2) {
					switch (parts[0]) {
						case "reheatFlowFactor":
							// Double.parseDouble ignores surrounding spaces but rejects any other
							// extra text. A rejected value throws NumberFormatException, which the
							// IOException handler below does not catch, so main ends before the
							// window opens.
							reheatFlowFactor = Double.parseDouble(parts[1]);
							break;
						case "extraction1FlowFactor":
							extraction1FlowFactor = Double.parseDouble(parts[1]);
							break;
						case "Kh_StodoHP2":
							Kh_StodoHP2 = Double.parseDouble(parts[1]);
							break;
						case "extraction2FlowFactor":
							extraction2FlowFactor = Double.parseDouble(parts[1]);
							break;
						case "MainFlow":
							mainFlow = Double.parseDouble(parts[1]);
							break;
						case "effSeparator":
							effSeparator = Double.parseDouble(parts[1]);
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
						case "Kh_StodoHP":
							Kh_StodoHP = Double.parseDouble(parts[1]);
							break;
						case "Kh_StodoIP":
							Kh_StodoIP = Double.parseDouble(parts[1]);
							break;
						case "Kh_StodoLP":
							Kh_StodoLP = Double.parseDouble(parts[1]);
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
						default:
							break;
					}
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file is only printed. The window still opens with the
			// defaults, so Kh_StodoHP, Kh_StodoIP, Kh_StodoLP, the flow factors and the areas stay
			// 0.
			e.printStackTrace();
		}

		setupFrame();

	}

	/**
	 * Formats with up to digit fraction digits, drops trailing zeros and uses the default locale's
	 * grouping. For example, 1234.56 with digit 1 gives 1,234.6 and 2115.0 gives 2,115 in an
	 * English locale.
	 */
	private static String formatValue(double value, int digit) {
		// Use NumberFormat for formatting with the default locale
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(digit);

		return numberFormat.format(value);
	}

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

		// Each turbine entry shows mass flow with one decimal and power with none. Turbine powers
		// keep their negative sign here.
		String formattedValues = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s" + "   W: "
				+ formatValue(params.W_dot_HPturbine, 0) + " kW";
		toExport2.put("HP turbine", formattedValues);

		formattedValues = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s" + "   W: "
				+ formatValue(params.W_dot_HP2turbine, 0) + " kW";
		toExport2.put("HP2 turbine", formattedValues);

		formattedValues = "m: " + formatValue(params.m_dot_IPturbine, 1) + " kg/s" + "   W: "
				+ formatValue(params.W_dot_IPturbine, 0) + " kW";
		toExport2.put("IP turbine", formattedValues);

		formattedValues = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s" + "   W: "
				+ formatValue(params.W_dot_LPturbine, 0) + " kW";
		toExport2.put("LP turbine", formattedValues);

		formattedValues = "m: " + formatValue(params.m_dot_extractionpump, 1) + " kg/s" + "   W: "
				+ formatValue(params.W_dot_extractionpump, 4) + " kW";

		formattedValues = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + " kg/s" + "   W: "
				+ formatValue(params.W_dot_feedwaterpump, 4) + " kW";

		// Reheater values from the last fixed-point pass of calculate_dependent_params, as left by
		// the final fcn call.
		formattedValues = "NTU: " + formatValue(params.NTU_Reheater, 3);
		toExport2.put("NTU Reheater", formattedValues);

		formattedValues = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
		toExport2.put("UA Reheater", formattedValues);

		formattedValues = "U: " + formatValue(params.U_Reheater, 0) + " kW/K/m2";
		toExport2.put("U Reheater", formattedValues);

		// Fractions are shown as percentages with two decimals; for example, 0.7746 becomes 77.46
		// %.
		formattedValues = formatValue(params.epsilon_Reheater * 100, 2) + " %";
		toExport2.put("epsi Reheater", formattedValues);

		// Shown with its computed sign, which is negative because turbine powers are negative.
		// updateScreen shows the negated value instead.
		formattedValues = "W: " + formatValue(params.useful_Energy, 0) + " kW";
		toExport2.put("Useful Power", formattedValues);

		formattedValues = "W: " + formatValue(params.purchased_Energy, 0) + " kW";
		toExport2.put("Paid Power", formattedValues);

		formattedValues = formatValue(params.eta_global * 100, 2) + " %";
		toExport2.put("Efficiency", formattedValues);

		formattedValues = formatValue(params.fraction * 100, 2) + " %";
		toExport2.put("Fraction", formattedValues);
	}

	/**
	 * Maps a function name to the function that dicho_T searches. Only
	 * "calculateobjective_function" is recognised; it evaluates the LP Stodola residual at X with
	 * the current params. T is not used, and any other name yields 0.
	 */
	public static double f_dicho(double X, double T, String fonc) {
		if (fonc.equals("calculateobjective_function")) {
			return objective_function_LP(X, params);
		} else {
			return 0.;
		}
	}

	/**
	 * Thin wrapper over the shared IF97 instance. The fluid name and x are not read, so the result
	 * depends on the pressure alone.
	 */
	static double calcTsat(String corps, double p, double x) {
		double Tsat = 0;
		Tsat = iF97.saturationTemperatureP(p);

		return Tsat;
	}

	/**
	 * Uses only p and x; T is not read. With x = 0 it gives the saturated liquid enthalpy at p,
	 * and with x = 1 the saturated steam enthalpy.
	 */
	static double calcH_TPx(String corps, double T, double p, double x) {
		double H = 0;
		H = iF97.specificEnthalpyPX(p, x);
		return H;

	}
	
	static double calcH_PS(String corps, double p, double s) {
		return iF97.specificEnthalpyPS(p, s);
	}

	/**
	 * Takes its arguments as (p, T), while calcS_TP takes (T, p). Callers must match each order,
	 * because swapping them silently evaluates a different state.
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
	 * Takes T first and passes the two values to the library as (p, T).
	 */
	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT(p, T);
	}

	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH(p, h);
	}

	/**
	 * Shorter wrappers without the fluid name, all taking pressure first.
	 */
	public static double temperature(double P, double h) {
		return iF97.temperaturePH(P, h);
	}

	public static double enthalpy(double P, double T) {
		return iF97.specificEnthalpyPT(P, T);
	}

	public static double entropy(double P, double h) {
		return iF97.specificEntropyPH(P, h);
	}

	/**
	 * Vapour fraction from pressure and enthalpy, clamped to [0, 1]: -0.2 becomes 0 and 1.3
	 * becomes 1.
	 */
	public static double quality(double P, double h) {
		double x = iF97.vapourFractionPH(P, h);
		if(x<0) {
			return 0;
		}
		if(x>1) {
			return 1;
		}
		return x;
	}

	public static double volume(double P, double h) {
		return iF97.specificVolumePH(P, h);
	}
	
	public static double t_sat(double P) {
		return iF97.saturationTemperatureP(P);
	}

	/**
	 * Sets every state and parameter that depends only on the load fraction, the cold-source
	 * temperature and the settings, plus provisional values for the solver's pressures. It writes
	 * into the shared params object and returns that same object.
	 */
	public Params precalculate_params() {
		double fraction = params.fraction;

		// Linear in the load fraction: at 1 the flow is 2115 * 0.993 = 2100.2 kg/s, and at 0.5 it
		// is 2115 * 0.467 = 987.7 kg/s. It reaches zero near fraction 0.056, just below the 0.06
		// minimum that the Calculate handler enforces.
		params.m_dot_economizer = mainFlow * (1.052 * fraction - 0.059); // kg/s

		// Pressure drops between points
		double deltaP_P_Q = 2;
		double deltaP_Q_A = 5;
		double deltaP_Q_F = 8;

		// Stodo = Q*sqrt(Ts)/P

		// Steam generator outlet pressure
		params.p_A = (0.1708 * Math.pow(fraction, 3) - 0.52 * Math.pow(fraction, 2) + 0.2172 * fraction + 1.1304) * Pnom_HP;
		// The cubic factor on Pnom_HP above is 0.9984 at fraction 1 and 1.13035 at 0.5, so p_A
		// rises as load falls. The four Stodola constants are then copied unchanged as residual
		// targets.
		params.Stodo_HPturbine = Kh_StodoHP;
		params.Stodo_HP2turbine = Kh_StodoHP2;
		params.Stodo_IPturbine = Kh_StodoIP;
		params.Stodo_LPturbine = Kh_StodoLP;

		// Saturation pressure at the cold-source temperature. The condenser pressure adds a
		// load-dependent margin to it.
		double pColdSource = iF97.saturationPressureT(tColdSource);

		// The margin grows with load: 0.0116 + 0.018 + 0.0324 = 0.062 at fraction 1, and 0.0116 +
		// 0.009 + 0.0081 = 0.0287 at 0.5, in the library's pressure unit.
		params.p_C = pColdSource + 116e-4 + 180e-4 * fraction + 324e-4 * fraction * fraction;

		params.eta_HPturbine = 0.53 * params.fraction + 0.2825;
		params.eta_HPturbine = etaPolytrHPturb * (0.53 * params.fraction + 0.2825) / 0.8125;
		params.eta_HPturbine = etaPolytrHPturb * (0.654 * params.fraction + 0.355);
		// All four turbines end up with their configured polytropic efficiency, independent of the
		// load fraction.
		params.eta_HPturbine = etaPolytrHPturb;
		params.eta_LPturbine = etaPolytrLPturb;
		params.eta_IPturbine = etaPolytrIPturb;
		params.eta_HP2turbine = etaPolytrHP2turb;
		// heater effectiveness
		params.epsilon_HP_heater = 0.6597493844437723;
		params.epsilon_LP_heater = 0.94;

		// Pressures relative to p_A. With p_A = 70: p_Q = 75, p_E = 77, p_F = 67 and p_N = 72.5.
		params.p_Q = params.p_A + deltaP_Q_A;
		params.p_E = params.p_Q + deltaP_P_Q;
		params.p_F = params.p_Q - deltaP_Q_F;
		params.p_N = (params.p_A + params.p_Q) / 2;
		params.p_L = params.p_G * 1.2;
		params.p_U = params.p_G * 1.2;
		params.p_K = params.p_F;

		// Initial 91.7 / 8.3 % split of the generator flow between the HP valve and the reheat
		// valve. It is replaced further down by the load-corrected reheatFlowFactor split.
		params.m_dot_generator = params.m_dot_economizer;
		params.m_dot_HPvalve = params.m_dot_generator * 0.917;
		params.m_dot_reheatvalve = params.m_dot_generator * 0.083;
		params.m_dot_reheat = params.m_dot_reheatvalve;

		// Point A: saturated steam at the steam generator outlet
		params.x_A = 1;
		params.dTsat_A = 0;
		params.T_A = t_sat(params.p_A) + params.dTsat_A;
		params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

		// Point F
		params.T_F = temperature(params.p_F, params.h_A);
		params.x_F = quality(params.p_F, params.h_A);
		params.h_F = params.h_A;

		params.m_dot_HPturbine = params.m_dot_HPvalve;

		// Point N: saturated liquid
		params.x_N = 0;
		params.dTsat_N = 0;
		params.T_N = t_sat(params.p_N) + params.dTsat_N;
		params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

		// Provisional value; calculate_dependent_params replaces it with the separator liquid
		// flow.
		params.m_dot_liq_HP_turb = 217.9373083696;
		params.xl_B = 0;
		params.xv_B = 1;
		params.M_B = 18.01528; // molar mass of steam

		params.xl_G = 0;
		params.xv_G = 1;

		// p_G = 15, p_H = 9 and p_S = 1 are the provisional pressures that the Calculate handler
		// multiplies by the load fraction to form the solver's first guess.
		params.p_G = 15;

		params.xl_F = 0;
		params.xv_F = 1;

		params.M_S = 18.01528; // molar mass of steam
		params.xl_C = 0;
		params.xv_C = 1;

		params.eta_extractionpump = 0.9;

		params.p_L = params.p_G * 1.2;
		
		// Provisional; post_convergence_calculations sets p_L2 to p_G. p_L3 is copied from this
		// value further down and keeps it.
		params.p_L2 = 11;

		params.xl_L2 = 0;
		params.xv_L2 = 1;
		params.eta_feedwaterpump = 0.9;

		params.p_K2 = 11;

		params.xl_K2 = 0;
		params.xv_K2 = 1;

		params.M_G = 18.01528; // molar mass of steam

		params.xl_H = 0;
		params.xv_H = 1;

		params.p_H = 9;

		params.M_I = 18.01528; // molar mass of steam

		params.xl_S = 0;
		params.xv_S = 1;

		params.p_S = 1;

		params.eta_LP2pump = 0.8;
		params.p_U = 15;
		params.effSep_separator = 1;

		params.x_N = 0.0;
		params.dTsat_N = 0.0;
		params.x_A = 1.0;
		params.dTsat_A = 0.0;
		params.x_K = 0.0;
		// The dTsat values offset the saturation temperatures of these points. Where enthalpy
		// comes from calcH_TPx, the offset does not reach the enthalpy, because that wrapper
		// ignores T.
		params.dTsat_K = -0.1;
		params.p_J = 9.0;
		params.x_J = 0.0;
		params.dTsat_J = 0;
		// Provisional condenser outlet pressure; post_convergence_calculations sets p_D to p_C.
		params.p_D = 0.07;
		params.x_D = 0;
		params.dTsat_D = 0;
		params.p_I0 = 9.0;
		params.x_I0 = 1. ;
		params.dTsat_I0 = 0;
		params.x_R = 0.0;
		params.dTsat_R = -0.1;

		params.x_T = 0.0;
		params.dTsat_T = -0.1;
		// Starting extraction2 flow, replaced by the load-corrected split in
		// calculate_dependent_params.
		params.m_dot_extraction2 = 100.;

		params.p_L3 = params.p_L2;
		params.p_T = params.p_S;
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;
		params.m_dot_LP2pump = params.m_dot_extraction2;

		// Entropy rise of the polytropic expansions
		params.ds_H = -(1. - params.eta_HP2turbine)* 8.314 / params.M_G* Math.log(params.p_H / params.p_G);

		// Polytropic entropy rise, -(1 - eta) * R / M * ln(p_out / p_in), with R = 8.314 and M in
		// g/mol, giving kJ/(kg K). Example for HP2 with eta 0.91 from 15 to 9: 0.09 * 0.4615 *
		// 0.5108 = +0.0212. The rise is positive whenever p_out < p_in.
		params.ds_C = -(1. - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);

		// getFlowFactor lowers the configured factor by 0.03 per unit of load below 1. For
		// example, reheatFlowFactor 0.1 at fraction 0.5 gives 0.085, so 8.5 % of the generator
		// flow goes to the reheat valve.
		double factor = getFlowFactor(reheatFlowFactor);  // split between HP valve and reheat valve depending on the fraction
		params.m_dot_reheatvalve = params.m_dot_generator*(factor);
		params.m_dot_HPvalve = params.m_dot_generator*(1.-factor);

		// I0 and J first take the provisional p_H. calculate_dependent_params later moves I0 to
		// the current p_H and J to p_G.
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

		params.ds_C = -(1. - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);
		// Recombining the two valve flows leaves the generator flow equal to m_dot_economizer.
		params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

		params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K; // Temperature at K according to its saturation point

		params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
		params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D); 
		params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;

		// Steam generator heat, from saturated liquid at p_N to saturated steam at p_A.
		// post_convergence_calculations recomputes it with the same formula.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

		params.s_D = calcS_PH("water", params.p_D, params.h_D);

		params.m_dot_reheatVane = params.m_dot_reheat;

		// This first split uses extraction1FlowFactor without load correction. The sum recombined
		// just below equals the HP valve flow, and that sum is the total that later calls
		// re-split.
		params.m_dot_extraction = params.m_dot_HPturbine*(extraction1FlowFactor);
		params.m_dot_HP2turbine = params.m_dot_HPturbine*(1-extraction1FlowFactor);

		params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);

		params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);

		// hs_L is computed from the provisional D state; post_convergence_calculations recomputes
		// it from the final condenser pressure.
		params.hs_L = calcH_PS("water", params.p_L, params.s_D);
		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;

		params.T_K = calcT_PH("water", params.p_K, params.h_K);
		params.T_R = calcT_PH("water", params.p_R, params.h_R);
		params.T_T = calcT_PH("water", params.p_T, params.h_T);

		params.hs_U = calcH_PS("water", params.p_U, params.s_U);

		if (debug) {
			System.out.println("params.T_A" + "\t" + params.T_A);
		}
		if (debug) {
			System.out.println("params.h_A" + "\t" + params.h_A);
		}
		if (debug) {
			System.out.println("params.T_B" + "\t" + params.T_B);
		}
		if (debug) {
			System.out.println("params.x_B" + "\t" + params.x_B);
		}
		if (debug) {
			System.out.println("params.p_C" + "\t" + params.p_C);
		}
		if (debug) {
			System.out.println("params.T_N" + "\t" + params.T_N);
		}
		if (debug) {
			System.out.println("params.h_N" + "\t" + params.h_N);
		}
		
		if (debug) {
			System.out.println("params.UA_Reheater" + "\t" + params.UA_Reheater);
		}

		// Returns the same shared object it filled. The caller in the Calculate handler ignores
		// the return value.
		return params;


	}

	/**
	 * Given the four pressures, walks the steam path in order: HP turbine B to G, HP2 turbine G to
	 * H, moisture separator, reheater to I, IP turbine to S, LP turbine to C, then the drain
	 * points K2 and J. It reads the fixed states from precalculate_params and some values its own
	 * previous call left, such as h_K, T_K and the flow split, and writes everything back into
	 * params.
	 */
	public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S) {
		// Point B: HP turbine inlet
		params.p_B = p_B;
		params.p_G = p_G;
		params.p_H = p_H;
		params.p_S = p_S;
		params.h_B = params.h_A;                        // adiabatic assumption
		// B has A's enthalpy at the inlet pressure p_B, so its temperature and quality follow from
		// (p_B, h_A).
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);
		System.out.println("params.p_B\t" + params.p_B);
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;
		params.ds_G = -(1. - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);

		params.s_B = entropy(params.p_B, params.h_B);

		params.M_B = 18.01528; // molar mass of steam

		// HP expansion from p_B to p_G. With p_G below p_B the logarithm is negative and the
		// entropy rise is positive.
		params.ds_G = -(1. - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);

		// Point G: HP turbine outlet
		params.s_G = params.s_B + params.ds_G;
		// G is found from its pressure and the raised entropy, so turbine efficiency enters only
		// through ds_G.
		params.T_G = iF97.temperaturePS(params.p_G, params.s_G);

		params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
		params.x_G = quality(params.p_G, params.h_G);

		// Re-splits the same total on every call: the previous extraction and HP2 flows add up to
		// the HP valve flow from precalculate_params. getFlowFactor1 lowers the factor by 0.06 per
		// unit of load below 1; for example, 0.08 at fraction 0.5 gives 0.05, so 5 % is extracted.
		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		double factor = getFlowFactor1(extraction1FlowFactor);  // split between HP2 turbine and extraction depending on the fraction
		params.m_dot_extraction = params.m_dot_HPturbine*(factor);
		params.m_dot_HP2turbine = params.m_dot_HPturbine*(1-factor);

		params.s_G = calcS_PH("water", params.p_G, params.h_G);
		params.s_G = entropy(params.p_G, params.h_G);

		// Point H: HP2 turbine outlet
		params.ds_H = -(1. - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);

		// Same polytropic rule for HP2, from p_G to p_H.
		params.s_H = params.s_G + params.ds_H;

		params.M_G = 18.01528; // molar mass of steam

		params.xl_H = 0;
		params.Tl_H = params.T_H - 0.01;
		params.Tl_H = t_sat(params.p_H) - 0.01;

		params.xv_H = 1;
		params.Tv_H = params.T_H + 0.01;
		params.Tv_H = params.Tl_H + 0.02;

		// The liquid reference is set 0.1 K below saturation through dTsat_K, and the vapour
		// reference 0.01 K above. The entropy lever rule x = (s - s_l)/(s_v - s_l) then gives a
		// first estimate of the quality at H.
		params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K;
		System.out.println("params.Tl_H\t" + params.Tl_H);
		System.out.println("params.p_H\t" + params.p_H);

		params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);
		params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);

		params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
		System.out.println("params.Tl_H\t" + params.Tl_H);
		System.out.println("params.x_H\t" + params.x_H);

		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
		System.out.println("params.x_H\t" + params.x_H);
		params.x_H = quality(params.p_H, params.h_H);

		params.T_H = calcTsat("water", params.p_H, params.x_H);
		params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);
		// The final T_H and h_H come from (p_H, s_H), and x_H from them with clamping; these
		// replace the lever-rule and saturation-based values above.
		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);

		params.x_H = quality(params.p_H, params.h_H);

		// Power is flow times outlet minus inlet enthalpy, so expansion work comes out negative.
		params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);
		if (debug) {
			System.out.println("s_B" + "\t" + params.s_B);
		}
		if (debug) {
			System.out.println("s_G" + "\t" + params.s_G);
		}
		if (debug) {
			System.out.println("ds_G" + "\t" + params.ds_G);
		}
		if (debug) {
			System.out.println("params.T_G" + "\t" + params.T_G);
		}
		if (debug) {
			System.out.println("params.h_G" + "\t" + params.h_G);
		}

		if (debug) {
			System.out.println("params.p_B" + "\t" + params.p_B);
		}
		if (debug) {
			System.out.println("params.p_G" + "\t" + params.p_G);
		}
		if (debug) {
			System.out.println("params.x_G" + "\t" + params.x_G);
		}

		// Moisture separator
		params.effSep_separator = effSeparator;
		// The separator removes effSep times the liquid share of the HP2 flow. Example: 1000 kg/s
		// at x_H = 0.88 gives 120 kg/s of liquid and 880 kg/s of steam with effSep = 1, or 108 and
		// 892 with 0.9.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
		params.m_dot_steamreheat = params.m_dot_HP2turbine
				* (1 - params.effSep_separator * (1 - params.x_H));
		System.out.println("params.x_H\t" + params.x_H);
		System.out.println("params.effSep_separator\t" + params.effSep_separator);

		System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);

		// Point I0: saturated steam at the reheater inlet
		params.p_I0 = params.p_H;
		params.x_I0 = 1;
		params.dTsat_I0 = 0;
		params.T_I0 = t_sat(params.p_I0) + params.dTsat_I0;
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);

		// Point I: reheater outlet
		params.p_I = params.p_I0;

		if (debug) {
			System.out.println("params.p_I" + "\t" + params.p_I);
		}
		if (debug) {
			System.out.println("params.h_I0" + "\t" + params.h_I0);
		}
		if (debug) {
			System.out.println("params.T_I0" + "\t" + params.T_I0);
		}

		// initial guess for the reheater outlet temperature
		params.T_I = 255;
		// T_I is reset to 255 on every call, so the reheater iteration starts from the same point
		// each time. It must differ from T_I0, because mCp_steamreheat divides by T_I - T_I0.
		params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);

		if (debug) {
			System.out.println("params.h_I" + "\t" + params.h_I);
		}
		if (debug) {
			System.out.println("params.T_I" + "\t" + params.T_I);
		}

		// Fixed-point iteration of the reheater effectiveness-NTU balance
		for (int i = 0; i < 10; i++) {
			// Heat-capacity rates from enthalpy differences over temperature differences: one for
			// the steam reheated from I0 to I, and one for the reheat steam from F to K, using the
			// K state of the previous pass or call.
			params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;

			params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1);

			if (debug) {
				System.out.println("params.h_K" + "\t" + params.h_K);
			}
			if (debug) {
				System.out.println("params.T_K" + "\t" + params.T_K);
			}
			// Cmin is the smaller rate and R = Cmin/Cmax, so R is at most 1. On a tie, the
			// steam-reheat side is taken as Cmin.
			double mCpMin = params.mCp_steamreheat;
			params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
			if (params.mCp_steamreheat > params.mCp_reheat) {
				mCpMin = params.mCp_reheat;
				params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
			}
			ReheaterHx rHx = new ReheaterHx();
			htc = new HeatTransferCalc(rHx);

			double h_h = htc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
			double h_c = htc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);

			double U = 1d / (1 / h_h + 1 / h_c);
			params.U_Reheater = U;
			params.UA_Reheater = A_Reheater * U / 1000d;
			// NTU is UA over the smaller rate, matching the Cmin chosen above.
			params.NTU_Reheater = params.UA_Reheater / params.mCp_steamreheat;
			if (params.mCp_steamreheat > params.mCp_reheat) {
				params.NTU_Reheater = params.UA_Reheater / params.mCp_reheat;
			}

			if (debug) {
				System.out.println("NTU_Reheater" + "\t" + params.NTU_Reheater);
			}
			if (debug) {
				System.out.println("R_Reheater" + "\t" + params.R_Reheater);
			}
			// Counterflow effectiveness. Example with NTU = 2 and R = 0.5: exp(-1) = 0.3679, so
			// epsilon = (1 - 0.3679)/(1 - 0.1839) = 0.775. At R = 1 the numerator and denominator
			// are both 0 and the result is NaN.
			params.epsilon_Reheater = (1 - Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater))) / (1 - params.R_Reheater * Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater)));

			System.out.println("NTU_Reheater" + "\t" + params.NTU_Reheater);
			System.out.println("R_Reheater" + "\t" + params.R_Reheater);
			System.out.println("UA_Reheater" + "\t" + params.UA_Reheater);
			// Hot side is Cmin: the heat is Cmin times epsilon times the inlet temperature
			// difference, and each outlet temperature follows from that heat over its own rate.
			// Example: T_F = 280, T_I0 = 175 and epsilon 0.8 lower the hot side by 84 K, so T_K =
			// 196.
			if (params.mCp_steamreheat > params.mCp_reheat) {
				double DeltaTmax = params.epsilon_Reheater * (params.T_F - params.T_I0);
				double phi = DeltaTmax * mCpMin;
				params.T_K = params.T_F - phi / params.mCp_reheat;
				System.out.println("T_K" + "\t" + params.T_K);
				System.out.println("DeltaTmax" + "\t" + DeltaTmax);
				System.out.println("phi" + "\t" + phi);

				params.T_I = params.T_I0 + phi / params.mCp_steamreheat;
				params.h_I = enthalpy(params.p_I, params.T_I);
				params.h_K = enthalpy(params.p_K, params.T_K);
				if (debug) {
					System.out.println("epsilon_Reheater" + "\t" + params.epsilon_Reheater);
				}
				System.out.println("T_I" + "\t" + params.T_I);

				System.out.println("T_I0" + "\t" + params.T_I0);
				System.out.println("T_F" + "\t" + params.T_F);


			} else {
				// Otherwise the hot outlet temperature comes from epsilon times the inlet
				// difference, and the reheated steam enthalpy from the energy balance h_I = h_I0 +
				// m_reheat(h_F - h_K)/m_steamreheat.
				params.T_K = params.T_F - params.epsilon_Reheater * (params.T_F - params.T_I0);
				params.h_K = enthalpy(params.p_K, params.T_K);
				params.h_I = 1 / params.m_dot_steamreheat * params.m_dot_reheat * (params.h_F - params.h_K) + params.h_I0;
				params.T_I = temperature(params.p_I, params.h_I);
				System.out.println("T_K" + "\t" + params.T_K);
				System.out.println("T_I" + "\t" + params.T_I);
				System.out.println("T_I" + "\t" + params.T_I);
			}


			// Q_dot_reheat is negative (heat leaving the reheat steam) and Q_dot_steamreheat is
			// positive. After the energy-balance branch their magnitudes are equal.
			params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
			params.Q_dot_steamreheat = params.m_dot_steamreheat *
					(params.h_I - params.h_I0);
		}

		// The IP turbine receives all the steam leaving the separator.
		params.m_dot_IPturbine = params.m_dot_steamreheat;

		// Expansion in the IP turbine
		params.s_I = calcS_PH("water", params.p_I, params.h_I);
		
		// Same polytropic rule for the IP expansion, from p_I (equal to p_H) to p_S.
		params.ds_S = -(1. - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
		// Point S: IP turbine outlet
		params.s_S = params.s_I + params.ds_S;
		params.M_I = 18.01528; // molar mass of steam

		params.xl_S = 0;
		// Liquid and vapour references 0.01 K either side of saturation, used for the lever-rule
		// quality at S.
		params.Tl_S = t_sat(params.p_S) - 0.01;
		params.xv_S = 1;
		params.Tv_S = params.Tl_S + 0.02;

		params.sl_S = calcS_TP("water", params.Tl_S, params.p_S);
		params.sv_S = calcS_TP("water", params.Tv_S, params.p_S);

		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);

		params.T_S = params.Tl_S;
		params.sl_S = iF97.specificEntropyPT(params.p_S, params.Tl_S);
		params.sv_S = iF97.specificEntropyPT(params.p_S, params.Tv_S);
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);

		// Wet outlet: the temperature is the saturation temperature and the enthalpy comes from
		// (p_S, x_S). Otherwise the quality is capped at 1 and the state is superheated steam from
		// (p_S, s_S).
		if (params.x_S < 1) {
			params.T_S = t_sat(params.p_S);
			params.h_S = iF97.specificEnthalpyPX(params.p_S, params.x_S);
		} else {
			params.x_S = 1;
			params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
			params.T_S = temperature(params.p_S, params.h_S);
		}
		params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);

		// Splits the IP flow. For example, extraction2FlowFactor 0.1 at fraction 0.5 becomes
		// 0.085: 8.5 % is extracted and the rest feeds the LP turbine.
		factor = getFlowFactor(extraction2FlowFactor);  // split between extraction2 and LP turbine depending on the fraction
		params.m_dot_extraction2 = params.m_dot_IPturbine*(factor);
		params.m_dot_LPturbine = params.m_dot_IPturbine*(1-factor);

		// s_S is refreshed from the chosen h_S so the LP step starts from the state that the
		// branch picked.
		params.s_S = entropy(params.p_S, params.h_S);

		// Expansion in the LP turbine
		params.M_S = 18.01528; // molar mass of steam

		// Point C: condenser inlet
		params.T_C = t_sat(params.p_C);
		// LP expansion from p_S to the condenser pressure p_C, followed by the same lever-rule
		// quality and wet/superheated choice as at S.
		params.ds_C = -(1. - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
		params.s_C = params.s_S + params.ds_C;

		params.xl_C = 0;
		params.Tl_C = params.T_C - 0.01;
		params.xv_C = 1;
		params.Tv_C = params.T_C + 0.01;

		params.sl_C = iF97.specificEntropyPT(params.p_C, params.Tl_C);
		params.sv_C = iF97.specificEntropyPT(params.p_C, params.Tv_C);

		params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);
		System.out.println("params.sl_C\t" + params.sl_C);
		System.out.println("params.sv_C\t" + params.sv_C);
		System.out.println("params.s_C\t" + params.s_C);
		if (params.x_C < 1) {
			params.T_C = t_sat(params.p_C);
			params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);
		} else {
			params.x_C = 1;
			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			params.T_C = temperature(params.p_C, params.h_C);
		}

		// dTsat_K is read by the next call when it sets the liquid reference at H.
		params.x_K = 0;
		params.dTsat_K = -0.1;
		params.m_dot_reheatVane = params.m_dot_reheat;

		// Point K2
		params.p_K2 = params.p_G;
		// K2 is the reheater drain K brought to p_G at unchanged enthalpy.
		params.T_K2 = temperature(params.p_K2, params.h_K);

		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		// Point J: saturated liquid
		params.p_J = params.p_G;
		params.x_J = 0;
		params.dTsat_J = 0;
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

		if (debug) {
			System.out.println("params.T_K" + "\t" + params.T_K);
		}
		if (debug) {
			System.out.println("params.h_C" + "\t" + params.h_C);
		}
		if (debug) {
			System.out.println("params.T_K2" + "\t" + params.T_K2);
		}
		if (debug) {
			System.out.println("params.h_K2" + "\t" + params.h_K2);
		}
		if (debug) {
			System.out.println("params.h_J" + "\t" + params.h_J);
		}
		if (debug) {
			System.out.println("params.T_J" + "\t" + params.T_J);
		}
		if (debug) {
			System.out.println("params.h_N" + "\t" + params.h_N);
		}
		
	}
	/**
	 * Runs once after the solver. It computes the condensate path D to L to L2 to L3, the
	 * extraction2 drain T and its pump outlet U, mixing at P, the feedwater pump to E and the HP
	 * heater to Q. It then derives all powers, heats and the global efficiency from the converged
	 * turbine states.
	 */
	public static void post_convergence_calculations(Params params) {
		// The extraction pump outlet is 20 % above p_G (12 for p_G = 10). The LP2 pump delivers at
		// p_G itself.
		params.p_L = params.p_G * 1.2;

		params.p_U = params.p_G;

		// Point D: condenser outlet
		params.p_D = params.p_C;
		double x_D = 0;
		params.dTsat_D = -0.1;
		// D is saturated liquid at the condenser pressure. Its enthalpy comes from quality 0, so
		// the -0.1 offset changes only T_D.
		params.T_D = t_sat(params.p_D) + params.dTsat_D;     // Temperature at D under the saturated liquid/vapour
		params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);
		// The whole LP turbine flow passes through the condenser and the extraction pump.
		params.m_dot_condenser = params.m_dot_LPturbine;
		params.m_dot_extractionpump = params.m_dot_condenser;
		// Point L: extraction pump outlet
		params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);

		params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);
		params.eta_extractionpump = 0.9;

		params.v_L = volume(params.p_L, params.hs_L);

		// Pump enthalpy rise is v * dp / eta, times 100 to turn volume in m3/kg times pressure in
		// bar into kJ/kg. Example: v = 0.001, dp = 12 - 0.07 and eta 0.9 give 1.33 kJ/kg. The
		// volume is taken at the isentropic outlet.
		params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump * 100;
		params.T_L = temperature(params.p_L, params.h_L);
		params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);
		params.m_dot_LPtankvane = params.m_dot_extractionpump;
		// Point L2
		params.p_L2 = params.p_G;
		params.T_L2 = temperature(params.p_L2, params.h_L);
		params.x_L2 = quality(params.p_L2, params.h_L);
		params.h_L2 = params.h_L;
		// LP heater
		params.m_dot_LPheater = params.m_dot_LPtankvane;

		params.mCp_LPheater = (params.h_L3 - params.h_L2) / (params.T_L3 - params.T_L2) * params.m_dot_LPheater;
		params.mCp_extraction2 = (params.h_T - params.h_S) * params.m_dot_extraction2 / (params.T_T - params.T_S);
		params.UA_LP_heater = params.NTU_LP_heater*params.mCp_LPheater;
		params.R_LP_heater = params.mCp_LPheater / params.mCp_extraction2;
		params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);
		// T is liquid 0.1 K below saturation at p_S. The extraction2 steam gives up m(h_T - h_S),
		// a negative value, and the condensate gains the opposite. Example: 100 kg/s going from
		// 2600 to 420 kJ/kg gives -218000 kW, which over 1500 kg/s raises h_L3 by 145.3 kJ/kg.
		params.p_T = params.p_S;
		params.T_T = t_sat(params.p_T) - 0.1;
		params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);
		params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);
		params.Q_dot_LPheater = -params.Q_dot_extraction2;
		params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
		params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
		System.out.println("params.T_T" + "\t" + params.T_T);
		params.m_dot_LP2pump = params.m_dot_extraction2;

		// Point U: LP2 pump outlet
		params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
		params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
		params.v_U = volume(params.p_U, params.hs_U);
		params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100;
		params.T_U = temperature(params.p_U, params.h_U);
		params.W_dot_LP2pump = params.m_dot_LP2pump* (params.h_U - params.h_T);


		// Feedwater flow is the sum of the five streams mixed at P: separator liquid, reheat
		// drain, HP extraction, LP2 pump flow and condensate.
		params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;
		System.out.println("params.m_dot_LPtankvane" + "\t" + params.m_dot_LPtankvane);
		System.out.println("params.m_dot_liq_HP_turb" + "\t" + params.m_dot_liq_HP_turb);

		System.out.println("params.m_dot_reheattankvane" + "\t" + params.m_dot_reheatVane);
		System.out.println("params.m_dot_extraction" + "\t" + params.m_dot_extraction);
		System.out.println("params.m_dot_LP2pump" + "\t" + params.m_dot_LP2pump);
		System.out.println("params.m_dot_LPheater" + "\t" + params.m_dot_LPheater);
		System.out.println("params.m_dot_feedwaterpump" + "\t" + params.m_dot_feedwaterpump);

		// Point P: mixing of all flows at the feedwater pump inlet
		params.p_P = params.p_G;
		params.T_R = t_sat(params.p_R) - 0.1;
		params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
		params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J
				+ params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U
				+ params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
		params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);

		// Point E: feedwater pump outlet
		params.hs_E = iF97.specificEnthalpyPS(params.p_E,params.s_P);
		params.eta_feedwaterpump = 0.9;
		params.v_E = volume(params.p_E, params.hs_E);

		params.h_E = params.h_P + params.v_E*(params.p_E - params.p_P)/params.eta_feedwaterpump*100;
		System.out.println("params.p_P" + "\t" + params.p_P);
		System.out.println("params.p_E" + "\t" + params.p_E);
		System.out.println("params.etaT_feedwaterpump" + "\t" + params.eta_feedwaterpump);
		System.out.println("params.h_P" + "\t" + params.h_P);
		System.out.println("params.hs_E" + "\t" + params.hs_E);
		params.m_dot_HP_heater = params.m_dot_feedwaterpump;
		params.T_E = iF97.temperaturePH(params.p_E, params.h_E);
		System.out.println("params.h_E apr\u00e8s calcul pompe"  + "\t" + params.h_E);

		// HP heater
		for(int i=0; i<10; i++) {
			params.T_R = t_sat(params.p_R) - 0.1;
			params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

			params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);
			params.Q_dot_HP_heater = -params.Q_dot_extraction;
			params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;
			params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
		}

		// Sign convention: turbine powers are outlet minus inlet enthalpy and therefore negative,
		// pump powers are positive, and heat into the cycle is positive. The economizer heats
		// feedwater from Q to the saturated liquid N.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);

		params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);
		params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);
		params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);

		params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);

		// Useful work
		params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine  + params.W_dot_LPturbine  +
				params.W_dot_extractionpump + params.W_dot_feedwaterpump;
		// Purchased heat
		params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
		// Absolute value because useful_Energy is negative; for example, -1,000,000 kW over
		// 3,000,000 kW gives 0.3333.
		params.eta_global = Math.abs(params.useful_Energy/params.purchased_Energy);
	}


	// Bisection search for the X where f_dicho(X) equals value
	public static double dicho_T(double value, double param, String function, double valMin, double valMax,
			double epsilon) {
		// Bisection. The interval halves toward the side where the residual f_dicho - value
		// changes sign. psi starts as the mean of the two end residuals, then becomes the absolute
		// residual at each midpoint, and the loop stops once psi is at or below the tolerance. An
		// epsilon of 0 keeps the default 10e-6, which is 1e-5.
		int count = 0;
		double epsi = 10e-6;
		double a = valMin;
		double fa = f_dicho(a, param, function);
		double b = valMax;
		double fb = f_dicho(b, param, function);
		if (epsilon != 0) {
			epsi = epsilon;
		}
		double psia = fa - value;
		double psib = fb - value;
		double psi = (Math.abs(psia) + Math.abs(psib)) / 2;
		double l = (a + b) / 2.;
		double fl;
		double psil;

		// Stops after at most 101 steps. The result is the last midpoint when fewer than 100 steps
		// were taken, and 0 otherwise. Example: if f_dicho gave X - 3 on [0, 10] with value 0, the
		// midpoints go 5, 2.5, 3.75, 3.125, and so on toward 3.
		while (psi > epsi && count <= 100) {
			count++;
			l = (a + b) / 2.;
			fl = f_dicho(l, param, function);
			psil = fl - value;
			// When the ends do not bracket a sign change, the else branch keeps moving a upward,
			// so the search drifts toward valMax.
			if (psia * psil < 0) {
				b = l;
				psib = psil;
			} else {
				a = l;
				psia = psil;
			}
			psi = Math.abs(psil);
		}
		if (count < 100) {
			return l;
		} else {
			return 0;
		}
	}

	public static double objective_function_HP2(double p_G, Params params) {
		double T_G = params.T_G;
		double m_dot_turbine = params.m_dot_HP2turbine;
		double Stodo_turbine = params.Stodo_HP2turbine;
		// Simpler Stodola form: the constant minus flow * sqrt(absolute inlet temperature) / inlet
		// pressure. It is zero when the flow equals K * p / sqrt(T + 273.15); for example, K =
		// 2730, p = 10 and T = 180 give zero at 27300 / 21.29 = 1282 kg/s.
		return Stodo_turbine - m_dot_turbine * Math.sqrt(T_G + 273.15) / p_G;
	}

	public static double objective_function_IP(double p_H, Params params) {
		double T_H = params.T_H;
		double m_dot_turbine = params.m_dot_IPturbine;
		double Stodo_turbine = params.Stodo_IPturbine;
		return Stodo_turbine - m_dot_turbine * Math.sqrt(T_H + 273.15) / p_H;
	}

	public static double objective_function_LP(double p_S, Params params) {
		double T_S = params.T_S;
		double m_dot_turbine = params.m_dot_LPturbine;
		double Stodo_turbine = params.Stodo_LPturbine;
		return Stodo_turbine - m_dot_turbine * Math.sqrt(T_S + 273.15) / p_S;
	}

	// Residual of the Stodola ellipse law for the HP2 turbine
	public static double objective_function_HP2_1(double p_G, Params params) {
		// r is the inlet over the outlet pressure, and k combines ln r with the log of the
		// inlet/outlet volume ratio. The flow term is scaled by 1/sqrt(1 - r^(-(k+1)/k)) and by
		// the fixed factor times v_in / p_in. Example: r = 2 and v_out = 1.8 v_in give k = 1.281,
		// r^-1.781 = 0.291 and a divisor sqrt(0.709) = 0.842.
		double h_G = params.h_G;
		double v_in = volume(p_G, h_G);
		double m_dot_turbine = params.m_dot_HP2turbine;
		double Stodo_turbine = params.Stodo_HP2turbine;
		double v_out = volume(params.p_H, params.h_H);
		// Reads p_H and h_H from params, so calculate_dependent_params must have run for the
		// current pressures; fcn does that before each residual.
		double r = p_G / params.p_H;
		double k = Math.log(r) - Math.log(v_in / v_out);
		// k is 0 when v_in/v_out equals r, and the exponent is then not finite. An r2 of 1 or more
		// makes the flow term infinite or NaN.
		double exponent = -(k + 1) / k;
		double r2 = Math.pow(r, exponent);
		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_G) / Math.pow(1 - r2, 0.5);

	}

	// Residual of the Stodola ellipse law for the HP turbine
	public static double objective_function_HP(double p_B, Params params) {
		// HP turbine: the inlet is A's enthalpy at p_B and the outlet is the G state, with the
		// same formula as the other ellipse residuals.
		double h_B = params.h_A;
		double v_in = volume(p_B, h_B);
		double m_dot_turbine = params.m_dot_HPturbine;
		double Stodo_turbine = params.Stodo_HPturbine;
		double v_out = volume(params.p_G, params.h_G);
		double r = p_B / params.p_G;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1) / k;
		double r2 = Math.pow(r, exponent);
		double sto = m_dot_turbine
				* Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1 - r2, 0.5);
		System.out.println("objective_function_HP sto " + sto);
		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1 - r2, 0.5);
	}

	// Residual of the Stodola ellipse law for the IP turbine
	public static double objective_function_IP_1(double p_H, Params params) {
		double h_H = params.h_H;
		// The inlet volume is taken at (p_H, h_H) and the outlet volume at (p_S, h_S).
		double v_in = volume(p_H, h_H);
		double m_dot_turbine = params.m_dot_IPturbine;
		double Stodo_turbine = params.Stodo_IPturbine;
		double v_out = volume(params.p_S, params.h_S);
		double r = p_H / params.p_S;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1) / k;
		double r2 = Math.pow(r, exponent);
		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_H) / Math.pow(1 - r2, 0.5);
	}

	// Residual of the Stodola ellipse law for the LP turbine
	public static double objective_function_LP_1(double p_S, Params params) {
		double h_S = params.h_S;
		// The outlet is (p_C, h_C). p_C is fixed by precalculate_params, so only p_S moves this
		// pressure ratio.
		double v_in = volume(p_S, h_S);
		double m_dot_turbine = params.m_dot_LPturbine;
		double Stodo_turbine = params.Stodo_LPturbine;
		double v_out = volume(params.p_C, params.h_C);
		double r = p_S / params.p_C;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1) / k;
		double r2 = Math.pow(r, exponent);
		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_S) / Math.pow(1 - r2, 0.5);
	}

	public static double getFlowFactor(double initFactor) {
		// Linear load correction of a configured split factor: 0.03 per unit of load below full
		// load, and none at fraction 1. For example, 0.1 at fraction 0.06 gives 0.0718.
		return initFactor - 0.03 * (1 - params.fraction);
	}

	public static double getFlowFactor1(double initFactor) {
		// Same correction with slope 0.06: 0.08 at fraction 0.5 gives 0.05, and at fraction 0.06
		// it gives 0.0236. A configured value below 0.0564 turns negative at that load.
		return initFactor - 0.06 * (1 - params.fraction);
	}

	/**
	 * Console dump of params, one tab-separated name and five-decimal value per line.
	 * String.format uses the default locale, so the decimal separator can be a comma. Some labels
	 * differ from the field names; for example, etaT_HPturbine prints eta_HPturbine.
	 */
	public static void printVariables() {
		System.out.println("\n" + "nm_dot_LPheater" + "\t" + String.format("%.5f", params.m_dot_LPheater));
		System.out.println("m_dot_LPtankvane" + "\t" + String.format("%.5f", params.m_dot_LPtankvane));
		System.out.println("p_L3" + "\t" + String.format("%.5f", params.p_L3));
		System.out.println("p_L2" + "\t" + String.format("%.5f", params.p_L2));
		System.out.println("p_T" + "\t" + String.format("%.5f", params.p_T));
		System.out.println("p_S" + "\t" + String.format("%.5f", params.p_S));
		System.out.println("m_dot_HP_heater" + "\t" + String.format("%.5f", params.m_dot_HP_heater));
		System.out.println("m_dot_feedwaterpump" + "\t" + String.format("%.5f", params.m_dot_feedwaterpump));
		System.out.println("p_Q" + "\t" + String.format("%.5f", params.p_Q));
		System.out.println("p_E" + "\t" + String.format("%.5f", params.p_E));
		System.out.println("m_dot_economizer" + "\t" + String.format("%.5f", params.m_dot_economizer));
		System.out.println("Q_dot_economizer" + "\t" + String.format("%.5f", params.Q_dot_economizer));
		System.out.println("h_N" + "\t" + String.format("%.5f", params.h_N));
		System.out.println("h_Q" + "\t" + String.format("%.5f", params.h_Q));
		System.out.println("p_R" + "\t" + String.format("%.5f", params.p_R));
		System.out.println("p_G" + "\t" + String.format("%.5f", params.p_G));
		System.out.println("m_dot_liq_HP_turb" + "\t" + String.format("%.5f", params.m_dot_liq_HP_turb));
		System.out.println("m_dot_condenser" + "\t" + String.format("%.5f", params.m_dot_condenser));
		System.out.println("m_dot_LPturbine" + "\t" + String.format("%.5f", params.m_dot_LPturbine));
		System.out.println("Q_dot_condenser" + "\t" + String.format("%.5f", params.Q_dot_condenser));
		System.out.println("h_D" + "\t" + String.format("%.5f", params.h_D));
		System.out.println("h_C" + "\t" + String.format("%.5f", params.h_C));
		System.out.println("m_dot_reheat" + "\t" + String.format("%.5f", params.m_dot_reheat));
		System.out.println("m_dot_reheatvalve" + "\t" + String.format("%.5f", params.m_dot_reheatvalve));
		System.out.println("p_K" + "\t" + String.format("%.5f", params.p_K));
		System.out.println("p_F" + "\t" + String.format("%.5f", params.p_F));
		System.out.println("p_I" + "\t" + String.format("%.5f", params.p_I));
		System.out.println("p_I0" + "\t" + String.format("%.5f", params.p_I0));
		System.out.println("Q_dot_generator" + "\t" + String.format("%.5f", params.Q_dot_generator));
		System.out.println("m_dot_generator" + "\t" + String.format("%.5f", params.m_dot_generator));
		System.out.println("h_A" + "\t" + String.format("%.5f", params.h_A));
		System.out.println("p_B" + "\t" + String.format("%.5f", params.p_B));
		System.out.println("xl_B" + "\t" + String.format("%.5f", params.xl_B));
		System.out.println("Tl_B" + "\t" + String.format("%.5f", params.Tl_B));
		System.out.println("T_B" + "\t" + String.format("%.5f", params.T_B));
		System.out.println("xv_B" + "\t" + String.format("%.5f", params.xv_B));
		System.out.println("Tv_B" + "\t" + String.format("%.5f", params.Tv_B));
		System.out.println("hl_B" + "\t" + String.format("%.5f", params.hl_B));
		System.out.println("calcH_TPx" + "\t" + String.format("%.5f", params.calcH_TPx));
		System.out.println("hv_B" + "\t" + String.format("%.5f", params.hv_B));
		System.out.println("x_B" + "\t" + String.format("%.5f", params.x_B));
		System.out.println("h_B" + "\t" + String.format("%.5f", params.h_B));
		System.out.println("m_dot_HPturbine" + "\t" + String.format("%.5f", params.m_dot_HPturbine));
		System.out.println("m_dot_HPvalve" + "\t" + String.format("%.5f", params.m_dot_HPvalve));
		System.out.println("s_B" + "\t" + String.format("%.5f", params.s_B));
		System.out.println("calcS_PH" + "\t" + String.format("%.5f", params.calcS_PH));
		System.out.println("ds_G" + "\t" + String.format("%.5f", params.ds_G));
		System.out.println("etaT_HPturbine" + "\t" + String.format("%.5f", params.eta_HPturbine));
		System.out.println("M_B" + "\t" + String.format("%.5f", params.M_B));
		System.out.println("s_G" + "\t" + String.format("%.5f", params.s_G));
		System.out.println("xl_G" + "\t" + String.format("%.5f", params.xl_G));
		System.out.println("Tl_G" + "\t" + String.format("%.5f", params.Tl_G));
		System.out.println("T_G" + "\t" + String.format("%.5f", params.T_G));
		System.out.println("xv_G" + "\t" + String.format("%.5f", params.xv_G));
		System.out.println("Tv_G" + "\t" + String.format("%.5f", params.Tv_G));
		System.out.println("sl_G" + "\t" + String.format("%.5f", params.sl_G));
		System.out.println("calcS_TP" + "\t" + String.format("%.5f", params.calcS_TP));
		System.out.println("sv_G" + "\t" + String.format("%.5f", params.sv_G));
		System.out.println("x_G" + "\t" + String.format("%.5f", params.x_G));
		System.out.println("h_G" + "\t" + String.format("%.5f", params.h_G));
		System.out.println("W_dot_HPturbine" + "\t" + String.format("%.5f", params.W_dot_HPturbine));
		System.out.println("xl_F" + "\t" + String.format("%.5f", params.xl_F));
		System.out.println("Tl_F" + "\t" + String.format("%.5f", params.Tl_F));
		System.out.println("T_F" + "\t" + String.format("%.5f", params.T_F));
		System.out.println("xv_F" + "\t" + String.format("%.5f", params.xv_F));
		System.out.println("Tv_F" + "\t" + String.format("%.5f", params.Tv_F));
		System.out.println("hl_F" + "\t" + String.format("%.5f", params.hl_F));
		System.out.println("hv_F" + "\t" + String.format("%.5f", params.hv_F));
		System.out.println("x_F" + "\t" + String.format("%.5f", params.x_F));
		System.out.println("h_F" + "\t" + String.format("%.5f", params.h_F));
		System.out.println("s_S" + "\t" + String.format("%.5f", params.s_S));
		System.out.println("h_S" + "\t" + String.format("%.5f", params.h_S));
		System.out.println("ds_C" + "\t" + String.format("%.5f", params.ds_C));
		System.out.println("etaT_LPturbine" + "\t" + String.format("%.5f", params.eta_LPturbine));
		System.out.println("M_S" + "\t" + String.format("%.5f", params.M_S));
		System.out.println("p_C" + "\t" + String.format("%.5f", params.p_C));
		System.out.println("s_C" + "\t" + String.format("%.5f", params.s_C));
		System.out.println("xl_C" + "\t" + String.format("%.5f", params.xl_C));
		System.out.println("Tl_C" + "\t" + String.format("%.5f", params.Tl_C));
		System.out.println("T_C" + "\t" + String.format("%.5f", params.T_C));
		System.out.println("xv_C" + "\t" + String.format("%.5f", params.xv_C));
		System.out.println("Tv_C" + "\t" + String.format("%.5f", params.Tv_C));
		System.out.println("sl_C" + "\t" + String.format("%.5f", params.sl_C));
		System.out.println("sv_C" + "\t" + String.format("%.5f", params.sv_C));
		System.out.println("x_C" + "\t" + String.format("%.5f", params.x_C));
		System.out.println("W_dot_LPturbine" + "\t" + String.format("%.5f", params.W_dot_LPturbine));
		System.out.println("m_dot_extractionpump" + "\t" + String.format("%.5f", params.m_dot_extractionpump));
		System.out.println("s_D" + "\t" + String.format("%.5f", params.s_D));
		System.out.println("p_D" + "\t" + String.format("%.5f", params.p_D));
		System.out.println("hs_L" + "\t" + String.format("%.5f", params.hs_L));
		System.out.println("calcH_PS" + "\t" + String.format("%.5f", params.calcH_PS));
		System.out.println("p_L" + "\t" + String.format("%.5f", params.p_L));
		System.out.println("etaT_extractionpump" + "\t" + String.format("%.5f", params.eta_extractionpump));
		System.out.println("v_L" + "\t" + String.format("%.5f", params.v_L));
		System.out.println("calcV_PH" + "\t" + String.format("%.5f", params.calcV_PH));
		System.out.println("h_L" + "\t" + String.format("%.5f", params.h_L));
		System.out.println("T_L" + "\t" + String.format("%.5f", params.T_L));
		System.out.println("calcT_PH" + "\t" + String.format("%.5f", params.calcT_PH));
		System.out.println("W_dot_extractionpump" + "\t" + String.format("%.5f", params.W_dot_extractionpump));
		System.out.println("xl_L2" + "\t" + String.format("%.5f", params.xl_L2));
		System.out.println("Tl_L2" + "\t" + String.format("%.5f", params.Tl_L2));
		System.out.println("T_L2" + "\t" + String.format("%.5f", params.T_L2));
		System.out.println("xv_L2" + "\t" + String.format("%.5f", params.xv_L2));
		System.out.println("Tv_L2" + "\t" + String.format("%.5f", params.Tv_L2));
		System.out.println("hl_L2" + "\t" + String.format("%.5f", params.hl_L2));
		System.out.println("hv_L2" + "\t" + String.format("%.5f", params.hv_L2));
		System.out.println("x_L2" + "\t" + String.format("%.5f", params.x_L2));
		System.out.println("h_L2" + "\t" + String.format("%.5f", params.h_L2));
		System.out.println("s_L2" + "\t" + String.format("%.5f", params.s_L2));
		System.out.println("s_P" + "\t" + String.format("%.5f", params.s_P));
		System.out.println("p_P" + "\t" + String.format("%.5f", params.p_P));
		System.out.println("h_P" + "\t" + String.format("%.5f", params.h_P));
		System.out.println("hs_E" + "\t" + String.format("%.5f", params.hs_E));
		System.out.println("etaT_feedwaterpump" + "\t" + String.format("%.5f", params.eta_feedwaterpump));
		System.out.println("v_E" + "\t" + String.format("%.5f", params.v_E));
		System.out.println("h_E" + "\t" + String.format("%.5f", params.h_E));
		System.out.println("T_E" + "\t" + String.format("%.5f", params.T_E));
		System.out.println("W_dot_feedwaterpump" + "\t" + String.format("%.5f", params.W_dot_feedwaterpump));
		System.out.println("m_dot_reheattankvane" + "\t" + String.format("%.5f", params.m_dot_reheatVane));
		System.out.println("p_K2" + "\t" + String.format("%.5f", params.p_K2));
		System.out.println("xl_K2" + "\t" + String.format("%.5f", params.xl_K2));
		System.out.println("Tl_K2" + "\t" + String.format("%.5f", params.Tl_K2));
		System.out.println("T_K2" + "\t" + String.format("%.5f", params.T_K2));
		System.out.println("xv_K2" + "\t" + String.format("%.5f", params.xv_K2));
		System.out.println("Tv_K2" + "\t" + String.format("%.5f", params.Tv_K2));
		System.out.println("hl_K2" + "\t" + String.format("%.5f", params.hl_K2));
		System.out.println("hv_K2" + "\t" + String.format("%.5f", params.hv_K2));
		System.out.println("x_K2" + "\t" + String.format("%.5f", params.x_K2));
		System.out.println("h_K" + "\t" + String.format("%.5f", params.h_K));
		System.out.println("h_K2" + "\t" + String.format("%.5f", params.h_K2));
		System.out.println("ds_H" + "\t" + String.format("%.5f", params.ds_H));
		System.out.println("etaT_HP2turbine" + "\t" + String.format("%.5f", params.eta_HP2turbine));
		System.out.println("M_G" + "\t" + String.format("%.5f", params.M_G));
		System.out.println("p_H" + "\t" + String.format("%.5f", params.p_H));
		System.out.println("s_H" + "\t" + String.format("%.5f", params.s_H));
		System.out.println("xl_H" + "\t" + String.format("%.5f", params.xl_H));
		System.out.println("Tl_H" + "\t" + String.format("%.5f", params.Tl_H));
		System.out.println("T_H" + "\t" + String.format("%.5f", params.T_H));
		System.out.println("xv_H" + "\t" + String.format("%.5f", params.xv_H));
		System.out.println("Tv_H" + "\t" + String.format("%.5f", params.Tv_H));
		System.out.println("sl_H" + "\t" + String.format("%.5f", params.sl_H));
		System.out.println("sv_H" + "\t" + String.format("%.5f", params.sv_H));
		System.out.println("x_H" + "\t" + String.format("%.5f", params.x_H));
		System.out.println("h_H" + "\t" + String.format("%.5f", params.h_H));
		System.out.println("W_dot_HP2turbine" + "\t" + String.format("%.5f", params.W_dot_HP2turbine));
		System.out.println("m_dot_HP2turbine" + "\t" + String.format("%.5f", params.m_dot_HP2turbine));
		System.out.println("m_dot_IPturbine" + "\t" + String.format("%.5f", params.m_dot_IPturbine));
		System.out.println("m_dot_steamreheat" + "\t" + String.format("%.5f", params.m_dot_steamreheat));
		System.out.println("s_I" + "\t" + String.format("%.5f", params.s_I));
		System.out.println("h_I" + "\t" + String.format("%.5f", params.h_I));
		System.out.println("ds_S" + "\t" + String.format("%.5f", params.ds_S));
		System.out.println("etaT_IPturbine" + "\t" + String.format("%.5f", params.eta_IPturbine));
		System.out.println("M_I" + "\t" + String.format("%.5f", params.M_I));
		System.out.println("xl_S" + "\t" + String.format("%.5f", params.xl_S));
		System.out.println("Tl_S" + "\t" + String.format("%.5f", params.Tl_S));
		System.out.println("T_S" + "\t" + String.format("%.5f", params.T_S));
		System.out.println("xv_S" + "\t" + String.format("%.5f", params.xv_S));
		System.out.println("Tv_S" + "\t" + String.format("%.5f", params.Tv_S));
		System.out.println("sl_S" + "\t" + String.format("%.5f", params.sl_S));
		System.out.println("sv_S" + "\t" + String.format("%.5f", params.sv_S));
		System.out.println("x_S" + "\t" + String.format("%.5f", params.x_S));
		System.out.println("W_dot_IPturbine" + "\t" + String.format("%.5f", params.W_dot_IPturbine));
		System.out.println("m_dot_LP2pump" + "\t" + String.format("%.5f", params.m_dot_LP2pump));
		System.out.println("m_dot_extraction2" + "\t" + String.format("%.5f", params.m_dot_extraction2));
		System.out.println("s_T" + "\t" + String.format("%.5f", params.s_T));
		System.out.println("h_T" + "\t" + String.format("%.5f", params.h_T));
		System.out.println("hs_U" + "\t" + String.format("%.5f", params.hs_U));
		System.out.println("p_U" + "\t" + String.format("%.5f", params.p_U));
		System.out.println("etaT_LP2pump" + "\t" + String.format("%.5f", params.eta_LP2pump));
		System.out.println("v_U" + "\t" + String.format("%.5f", params.v_U));
		System.out.println("h_U" + "\t" + String.format("%.5f", params.h_U));
		System.out.println("T_U" + "\t" + String.format("%.5f", params.T_U));
		System.out.println("W_dot_LP2pump" + "\t" + String.format("%.5f", params.W_dot_LP2pump));
		System.out.println("effSep_separator" + "\t" + String.format("%.5f", params.effSep_separator));
		System.out.println("m_dot_extraction" + "\t" + String.format("%.5f", params.m_dot_extraction));
		System.out.println("h_J" + "\t" + String.format("%.5f", params.h_J));
		System.out.println("h_R" + "\t" + String.format("%.5f", params.h_R));
		System.out.println("mCp_steamreheat" + "\t" + String.format("%.5f", params.mCp_steamreheat));
		System.out.println("h_I0" + "\t" + String.format("%.5f", params.h_I0));
		System.out.println("T_I" + "\t" + String.format("%.5f", params.T_I));
		System.out.println("T_I0" + "\t" + String.format("%.5f", params.T_I0));
		System.out.println("mCp_reheat" + "\t" + String.format("%.5f", params.mCp_reheat));
		System.out.println("T_K" + "\t" + String.format("%.5f", params.T_K));
		System.out.println("UA_Reheater" + "\t" + String.format("%.5f", params.UA_Reheater));
		System.out.println("NTU_Reheater" + "\t" + String.format("%.5f", params.NTU_Reheater));
		System.out.println("R_Reheater" + "\t" + String.format("%.5f", params.R_Reheater));
		System.out.println("epsilon_Reheater" + "\t" + String.format("%.5f", params.epsilon_Reheater));
		System.out.println("calcH_TP" + "\t" + String.format("%.5f", params.calcH_TP));
		System.out.println("argLn_Reheater" + "\t" + String.format("%.5f", params.argLn_Reheater));
		System.out.println("Q_dot_reheat" + "\t" + String.format("%.5f", params.Q_dot_reheat));
		System.out.println("Q_dot_steamreheat" + "\t" + String.format("%.5f", params.Q_dot_steamreheat));
		System.out.println("mCp_HP_heater" + "\t" + String.format("%.5f", params.mCp_HP_heater));
		System.out.println("T_Q" + "\t" + String.format("%.5f", params.T_Q));
		System.out.println("mCp_extraction" + "\t" + String.format("%.5f", params.mCp_extraction));
		System.out.println("T_R" + "\t" + String.format("%.5f", params.T_R));
		System.out.println("UA_HP_heater" + "\t" + String.format("%.5f", params.UA_HP_heater));
		System.out.println("NTU_HP_heater" + "\t" + String.format("%.5f", params.NTU_HP_heater));
		System.out.println("R_HP_heater" + "\t" + String.format("%.5f", params.R_HP_heater));
		System.out.println("epsilon_HP_heater" + "\t" + String.format("%.5f", params.epsilon_HP_heater));
		System.out.println("argLn_HP_heater" + "\t" + String.format("%.5f", params.argLn_HP_heater));
		System.out.println("Q_dot_extraction" + "\t" + String.format("%.5f", params.Q_dot_extraction));
		System.out.println("Q_dot_HP_heater" + "\t" + String.format("%.5f", params.Q_dot_HP_heater));
		System.out.println("mCp_LPheater" + "\t" + String.format("%.5f", params.mCp_LPheater));
		System.out.println("h_L3" + "\t" + String.format("%.5f", params.h_L3));
		System.out.println("T_L3" + "\t" + String.format("%.5f", params.T_L3));
		System.out.println("mCp_extraction2" + "\t" + String.format("%.5f", params.mCp_extraction2));
		System.out.println("T_T" + "\t" + String.format("%.5f", params.T_T));
		System.out.println("UA_LP_heater" + "\t" + String.format("%.5f", params.UA_LP_heater));
		System.out.println("NTU_LP_heater" + "\t" + String.format("%.5f", params.NTU_LP_heater));
		System.out.println("R_LP_heater" + "\t" + String.format("%.5f", params.R_LP_heater));
		System.out.println("epsilon_LP_heater" + "\t" + String.format("%.5f", params.epsilon_LP_heater));
		System.out.println("argLn_LP_heater" + "\t" + String.format("%.5f", params.argLn_LP_heater));
		System.out.println("Q_dot_extraction2" + "\t" + String.format("%.5f", params.Q_dot_extraction2));
		System.out.println("Q_dot_LPheater" + "\t" + String.format("%.5f", params.Q_dot_LPheater));
		System.out.println("p_N" + "\t" + String.format("%.5f", params.p_N));
		System.out.println("x_N" + "\t" + String.format("%.5f", params.x_N));
		System.out.println("dTsat_N" + "\t" + String.format("%.5f", params.dTsat_N));
		System.out.println("T_N" + "\t" + String.format("%.5f", params.T_N));
		System.out.println("p_A" + "\t" + String.format("%.5f", params.p_A));
		System.out.println("x_A" + "\t" + String.format("%.5f", params.x_A));
		System.out.println("dTsat_A" + "\t" + String.format("%.5f", params.dTsat_A));
		System.out.println("T_A" + "\t" + String.format("%.5f", params.T_A));
		System.out.println("x_K" + "\t" + String.format("%.5f", params.x_K));
		System.out.println("dTsat_K" + "\t" + String.format("%.5f", params.dTsat_K));
		System.out.println("p_J" + "\t" + String.format("%.5f", params.p_J));
		System.out.println("x_J" + "\t" + String.format("%.5f", params.x_J));
		System.out.println("dTsat_J" + "\t" + String.format("%.5f", params.dTsat_J));
		System.out.println("T_J" + "\t" + String.format("%.5f", params.T_J));
		System.out.println("x_D" + "\t" + String.format("%.5f", params.x_D));
		System.out.println("dTsat_D" + "\t" + String.format("%.5f", params.dTsat_D));
		System.out.println("T_D" + "\t" + String.format("%.5f", params.T_D));
		System.out.println("x_I0" + "\t" + String.format("%.5f", params.x_I0));
		System.out.println("dTsat_I0" + "\t" + String.format("%.5f", params.dTsat_I0));
		System.out.println("x_R" + "\t" + String.format("%.5f", params.x_R));
		System.out.println("dTsat_R" + "\t" + String.format("%.5f", params.dTsat_R));
		System.out.println("x_T" + "\t" + String.format("%.5f", params.x_T));
		System.out.println("dTsat_T" + "\t" + String.format("%.5f", params.dTsat_T));
		System.out.println("useful_Energy" + "\t" + String.format("%.5f", params.useful_Energy));
		System.out.println("purchased_Energy" + "\t" + String.format("%.5f", params.purchased_Energy));
		System.out.println("eta_global" + "\t" + String.format("%.5f", params.eta_global));
		System.out.println("fraction" + "\t" + String.format("%.5f", params.fraction));
		System.out.println("Stodo_LPturbine" + "\t" + String.format("%.5f", params.Stodo_LPturbine));
		System.out.println("Stodo_IPturbine" + "\t" + String.format("%.5f", params.Stodo_IPturbine));
		System.out.println("Stodo_HP2turbine" + "\t" + String.format("%.5f", params.Stodo_HP2turbine));
		System.out.println("Q_dot_condenser" + "\t" + String.format("%.5f", params.Q_dot_condenser));

	}
	/**
	 * Writes the same kind of tab-separated, five-decimal lines to the given writer and closes it
	 * at the end, so each writer serves one call. A null writer writes nothing. An IOException
	 * from a write leaves the method before close and propagates to the Calculate handler.
	 */
	public static void printFile(BufferedWriter writer) throws IOException {
		if (writer != null) {
			writer.write("m_dot_LPheater" + "\t" + String.format("%.5f", params.m_dot_LPheater));
			writer.newLine();

			writer.write("m_dot_LPtankvane" + "\t" + String.format("%.5f", params.m_dot_LPtankvane));
			writer.newLine();

			writer.write("p_L3" + "\t" + String.format("%.5f", params.p_L3));
			writer.newLine();

			writer.write("p_L2" + "\t" + String.format("%.5f", params.p_L2));
			writer.newLine();

			writer.write("p_T" + "\t" + String.format("%.5f", params.p_T));
			writer.newLine();

			writer.write("p_S" + "\t" + String.format("%.5f", params.p_S));
			writer.newLine();

			writer.write("m_dot_HP_heater" + "\t" + String.format("%.5f", params.m_dot_HP_heater));
			writer.newLine();

			writer.write("m_dot_feedwaterpump" + "\t" + String.format("%.5f", params.m_dot_feedwaterpump));
			writer.newLine();

			writer.write("p_Q" + "\t" + String.format("%.5f", params.p_Q));
			writer.newLine();

			writer.write("p_E" + "\t" + String.format("%.5f", params.p_E));
			writer.newLine();

			writer.write("m_dot_economizer" + "\t" + String.format("%.5f", params.m_dot_economizer));
			writer.newLine();

			writer.write("Q_dot_economizer" + "\t" + String.format("%.5f", params.Q_dot_economizer));
			writer.newLine();

			writer.write("h_N" + "\t" + String.format("%.5f", params.h_N));
			writer.newLine();

			writer.write("h_Q" + "\t" + String.format("%.5f", params.h_Q));
			writer.newLine();

			writer.write("p_R" + "\t" + String.format("%.5f", params.p_R));
			writer.newLine();

			writer.write("p_G" + "\t" + String.format("%.5f", params.p_G));
			writer.newLine();

			writer.write("m_dot_liq_HP_turb" + "\t" + String.format("%.5f", params.m_dot_liq_HP_turb));
			writer.newLine();

			writer.write("m_dot_condenser" + "\t" + String.format("%.5f", params.m_dot_condenser));
			writer.newLine();

			writer.write("m_dot_LPturbine" + "\t" + String.format("%.5f", params.m_dot_LPturbine));
			writer.newLine();

			writer.write("Q_dot_condenser" + "\t" + String.format("%.5f", params.Q_dot_condenser));
			writer.newLine();

			writer.write("h_D" + "\t" + String.format("%.5f", params.h_D));
			writer.newLine();

			writer.write("h_C" + "\t" + String.format("%.5f", params.h_C));
			writer.newLine();

			writer.write("m_dot_reheat" + "\t" + String.format("%.5f", params.m_dot_reheat));
			writer.newLine();

			writer.write("m_dot_reheatvalve" + "\t" + String.format("%.5f", params.m_dot_reheatvalve));
			writer.newLine();

			writer.write("p_K" + "\t" + String.format("%.5f", params.p_K));
			writer.newLine();

			writer.write("p_F" + "\t" + String.format("%.5f", params.p_F));
			writer.newLine();

			writer.write("p_I" + "\t" + String.format("%.5f", params.p_I));
			writer.newLine();

			writer.write("p_I0" + "\t" + String.format("%.5f", params.p_I0));
			writer.newLine();

			writer.write("Q_dot_generator" + "\t" + String.format("%.5f", params.Q_dot_generator));
			writer.newLine();

			writer.write("m_dot_generator" + "\t" + String.format("%.5f", params.m_dot_generator));
			writer.newLine();

			writer.write("h_A" + "\t" + String.format("%.5f", params.h_A));
			writer.newLine();

			writer.write("p_B" + "\t" + String.format("%.5f", params.p_B));
			writer.newLine();

			writer.write("xl_B" + "\t" + String.format("%.5f", params.xl_B));
			writer.newLine();

			writer.write("Tl_B" + "\t" + String.format("%.5f", params.Tl_B));
			writer.newLine();

			writer.write("T_B" + "\t" + String.format("%.5f", params.T_B));
			writer.newLine();

			writer.write("xv_B" + "\t" + String.format("%.5f", params.xv_B));
			writer.newLine();

			writer.write("Tv_B" + "\t" + String.format("%.5f", params.Tv_B));
			writer.newLine();

			writer.write("hl_B" + "\t" + String.format("%.5f", params.hl_B));
			writer.newLine();

			writer.write("calcH_TPx" + "\t" + String.format("%.5f", params.calcH_TPx));
			writer.newLine();

			writer.write("hv_B" + "\t" + String.format("%.5f", params.hv_B));
			writer.newLine();

			writer.write("x_B" + "\t" + String.format("%.5f", params.x_B));
			writer.newLine();

			writer.write("h_B" + "\t" + String.format("%.5f", params.h_B));
			writer.newLine();

			writer.write("m_dot_HPturbine" + "\t" + String.format("%.5f", params.m_dot_HPturbine));
			writer.newLine();

			writer.write("m_dot_HPvalve" + "\t" + String.format("%.5f", params.m_dot_HPvalve));
			writer.newLine();

			writer.write("s_B" + "\t" + String.format("%.5f", params.s_B));
			writer.newLine();

			writer.write("calcS_PH" + "\t" + String.format("%.5f", params.calcS_PH));
			writer.newLine();

			writer.write("ds_G" + "\t" + String.format("%.5f", params.ds_G));
			writer.newLine();

			writer.write("etaT_HPturbine" + "\t" + String.format("%.5f", params.eta_HPturbine));
			writer.newLine();

			writer.write("M_B" + "\t" + String.format("%.5f", params.M_B));
			writer.newLine();

			writer.write("s_G" + "\t" + String.format("%.5f", params.s_G));
			writer.newLine();

			writer.write("xl_G" + "\t" + String.format("%.5f", params.xl_G));
			writer.newLine();

			writer.write("Tl_G" + "\t" + String.format("%.5f", params.Tl_G));
			writer.newLine();

			writer.write("T_G" + "\t" + String.format("%.5f", params.T_G));
			writer.newLine();

			writer.write("xv_G" + "\t" + String.format("%.5f", params.xv_G));
			writer.newLine();

			writer.write("Tv_G" + "\t" + String.format("%.5f", params.Tv_G));
			writer.newLine();

			writer.write("sl_G" + "\t" + String.format("%.5f", params.sl_G));
			writer.newLine();

			writer.write("calcS_TP" + "\t" + String.format("%.5f", params.calcS_TP));
			writer.newLine();

			writer.write("sv_G" + "\t" + String.format("%.5f", params.sv_G));
			writer.newLine();

			writer.write("x_G" + "\t" + String.format("%.5f", params.x_G));
			writer.newLine();

			writer.write("h_G" + "\t" + String.format("%.5f", params.h_G));
			writer.newLine();

			writer.write("W_dot_HPturbine" + "\t" + String.format("%.5f", params.W_dot_HPturbine));
			writer.newLine();

			writer.write("xl_F" + "\t" + String.format("%.5f", params.xl_F));
			writer.newLine();

			writer.write("Tl_F" + "\t" + String.format("%.5f", params.Tl_F));
			writer.newLine();

			writer.write("T_F" + "\t" + String.format("%.5f", params.T_F));
			writer.newLine();

			writer.write("xv_F" + "\t" + String.format("%.5f", params.xv_F));
			writer.newLine();

			writer.write("Tv_F" + "\t" + String.format("%.5f", params.Tv_F));
			writer.newLine();

			writer.write("hl_F" + "\t" + String.format("%.5f", params.hl_F));
			writer.newLine();

			writer.write("hv_F" + "\t" + String.format("%.5f", params.hv_F));
			writer.newLine();

			writer.write("x_F" + "\t" + String.format("%.5f", params.x_F));
			writer.newLine();

			writer.write("h_F" + "\t" + String.format("%.5f", params.h_F));
			writer.newLine();

			writer.write("s_S" + "\t" + String.format("%.5f", params.s_S));
			writer.newLine();

			writer.write("h_S" + "\t" + String.format("%.5f", params.h_S));
			writer.newLine();

			writer.write("ds_C" + "\t" + String.format("%.5f", params.ds_C));
			writer.newLine();

			writer.write("etaT_LPturbine" + "\t" + String.format("%.5f", params.eta_LPturbine));
			writer.newLine();

			writer.write("M_S" + "\t" + String.format("%.5f", params.M_S));
			writer.newLine();

			writer.write("p_C" + "\t" + String.format("%.5f", params.p_C));
			writer.newLine();

			writer.write("s_C" + "\t" + String.format("%.5f", params.s_C));
			writer.newLine();

			writer.write("xl_C" + "\t" + String.format("%.5f", params.xl_C));
			writer.newLine();

			writer.write("Tl_C" + "\t" + String.format("%.5f", params.Tl_C));
			writer.newLine();

			writer.write("T_C" + "\t" + String.format("%.5f", params.T_C));
			writer.newLine();

			writer.write("xv_C" + "\t" + String.format("%.5f", params.xv_C));
			writer.newLine();

			writer.write("Tv_C" + "\t" + String.format("%.5f", params.Tv_C));
			writer.newLine();

			writer.write("sl_C" + "\t" + String.format("%.5f", params.sl_C));
			writer.newLine();

			writer.write("sv_C" + "\t" + String.format("%.5f", params.sv_C));
			writer.newLine();

			writer.write("x_C" + "\t" + String.format("%.5f", params.x_C));
			writer.newLine();

			writer.write("W_dot_LPturbine" + "\t" + String.format("%.5f", params.W_dot_LPturbine));
			writer.newLine();

			writer.write("m_dot_extractionpump" + "\t" + String.format("%.5f", params.m_dot_extractionpump));
			writer.newLine();

			writer.write("s_D" + "\t" + String.format("%.5f", params.s_D));
			writer.newLine();

			writer.write("p_D" + "\t" + String.format("%.5f", params.p_D));
			writer.newLine();

			writer.write("hs_L" + "\t" + String.format("%.5f", params.hs_L));
			writer.newLine();

			writer.write("calcH_PS" + "\t" + String.format("%.5f", params.calcH_PS));
			writer.newLine();

			writer.write("p_L" + "\t" + String.format("%.5f", params.p_L));
			writer.newLine();

			writer.write("etaT_extractionpump" + "\t" + String.format("%.5f", params.eta_extractionpump));
			writer.newLine();

			writer.write("v_L" + "\t" + String.format("%.5f", params.v_L));
			writer.newLine();

			writer.write("calcV_PH" + "\t" + String.format("%.5f", params.calcV_PH));
			writer.newLine();

			writer.write("h_L" + "\t" + String.format("%.5f", params.h_L));
			writer.newLine();

			writer.write("T_L" + "\t" + String.format("%.5f", params.T_L));
			writer.newLine();

			writer.write("calcT_PH" + "\t" + String.format("%.5f", params.calcT_PH));
			writer.newLine();

			writer.write("W_dot_extractionpump" + "\t" + String.format("%.5f", params.W_dot_extractionpump));
			writer.newLine();

			writer.write("xl_L2" + "\t" + String.format("%.5f", params.xl_L2));
			writer.newLine();

			writer.write("Tl_L2" + "\t" + String.format("%.5f", params.Tl_L2));
			writer.newLine();

			writer.write("T_L2" + "\t" + String.format("%.5f", params.T_L2));
			writer.newLine();

			writer.write("xv_L2" + "\t" + String.format("%.5f", params.xv_L2));
			writer.newLine();

			writer.write("Tv_L2" + "\t" + String.format("%.5f", params.Tv_L2));
			writer.newLine();

			writer.write("hl_L2" + "\t" + String.format("%.5f", params.hl_L2));
			writer.newLine();

			writer.write("hv_L2" + "\t" + String.format("%.5f", params.hv_L2));
			writer.newLine();

			writer.write("x_L2" + "\t" + String.format("%.5f", params.x_L2));
			writer.newLine();

			writer.write("h_L2" + "\t" + String.format("%.5f", params.h_L2));
			writer.newLine();

			writer.write("s_L2" + "\t" + String.format("%.5f", params.s_L2));
			writer.newLine();

			writer.write("s_P" + "\t" + String.format("%.5f", params.s_P));
			writer.newLine();

			writer.write("p_P" + "\t" + String.format("%.5f", params.p_P));
			writer.newLine();

			writer.write("h_P" + "\t" + String.format("%.5f", params.h_P));
			writer.newLine();

			writer.write("hs_E" + "\t" + String.format("%.5f", params.hs_E));
			writer.newLine();

			writer.write("etaT_feedwaterpump" + "\t" + String.format("%.5f", params.eta_feedwaterpump));
			writer.newLine();

			writer.write("v_E" + "\t" + String.format("%.5f", params.v_E));
			writer.newLine();

			writer.write("h_E" + "\t" + String.format("%.5f", params.h_E));
			writer.newLine();

			writer.write("T_E" + "\t" + String.format("%.5f", params.T_E));
			writer.newLine();

			writer.write("W_dot_feedwaterpump" + "\t" + String.format("%.5f", params.W_dot_feedwaterpump));
			writer.newLine();

			// The label m_dot_reheattankvane carries the value of m_dot_reheatVane.
			writer.write("m_dot_reheattankvane" + "\t" + String.format("%.5f", params.m_dot_reheatVane));
			writer.newLine();

			writer.write("p_K2" + "\t" + String.format("%.5f", params.p_K2));
			writer.newLine();

			writer.write("xl_K2" + "\t" + String.format("%.5f", params.xl_K2));
			writer.newLine();

			writer.write("Tl_K2" + "\t" + String.format("%.5f", params.Tl_K2));
			writer.newLine();

			writer.write("T_K2" + "\t" + String.format("%.5f", params.T_K2));
			writer.newLine();

			writer.write("xv_K2" + "\t" + String.format("%.5f", params.xv_K2));
			writer.newLine();

			writer.write("Tv_K2" + "\t" + String.format("%.5f", params.Tv_K2));
			writer.newLine();

			writer.write("hl_K2" + "\t" + String.format("%.5f", params.hl_K2));
			writer.newLine();

			writer.write("hv_K2" + "\t" + String.format("%.5f", params.hv_K2));
			writer.newLine();

			writer.write("x_K2" + "\t" + String.format("%.5f", params.x_K2));
			writer.newLine();

			writer.write("h_K" + "\t" + String.format("%.5f", params.h_K));
			writer.newLine();

			writer.write("h_K2" + "\t" + String.format("%.5f", params.h_K2));
			writer.newLine();

			writer.write("ds_H" + "\t" + String.format("%.5f", params.ds_H));
			writer.newLine();

			writer.write("etaT_HP2turbine" + "\t" + String.format("%.5f", params.eta_HP2turbine));
			writer.newLine();

			writer.write("M_G" + "\t" + String.format("%.5f", params.M_G));
			writer.newLine();

			writer.write("p_H" + "\t" + String.format("%.5f", params.p_H));
			writer.newLine();

			writer.write("s_H" + "\t" + String.format("%.5f", params.s_H));
			writer.newLine();

			writer.write("xl_H" + "\t" + String.format("%.5f", params.xl_H));
			writer.newLine();

			writer.write("Tl_H" + "\t" + String.format("%.5f", params.Tl_H));
			writer.newLine();

			writer.write("T_H" + "\t" + String.format("%.5f", params.T_H));
			writer.newLine();

			writer.write("xv_H" + "\t" + String.format("%.5f", params.xv_H));
			writer.newLine();

			writer.write("Tv_H" + "\t" + String.format("%.5f", params.Tv_H));
			writer.newLine();

			writer.write("sl_H" + "\t" + String.format("%.5f", params.sl_H));
			writer.newLine();

			writer.write("sv_H" + "\t" + String.format("%.5f", params.sv_H));
			writer.newLine();

			writer.write("x_H" + "\t" + String.format("%.5f", params.x_H));
			writer.newLine();

			writer.write("h_H" + "\t" + String.format("%.5f", params.h_H));
			writer.newLine();

			writer.write("W_dot_HP2turbine" + "\t" + String.format("%.5f", params.W_dot_HP2turbine));
			writer.newLine();

			writer.write("m_dot_HP2turbine" + "\t" + String.format("%.5f", params.m_dot_HP2turbine));
			writer.newLine();

			writer.write("m_dot_IPturbine" + "\t" + String.format("%.5f", params.m_dot_IPturbine));
			writer.newLine();

			writer.write("m_dot_steamreheat" + "\t" + String.format("%.5f", params.m_dot_steamreheat));
			writer.newLine();

			writer.write("s_I" + "\t" + String.format("%.5f", params.s_I));
			writer.newLine();

			writer.write("h_I" + "\t" + String.format("%.5f", params.h_I));
			writer.newLine();

			writer.write("ds_S" + "\t" + String.format("%.5f", params.ds_S));
			writer.newLine();

			writer.write("etaT_IPturbine" + "\t" + String.format("%.5f", params.eta_IPturbine));
			writer.newLine();

			writer.write("M_I" + "\t" + String.format("%.5f", params.M_I));
			writer.newLine();

			writer.write("xl_S" + "\t" + String.format("%.5f", params.xl_S));
			writer.newLine();

			writer.write("Tl_S" + "\t" + String.format("%.5f", params.Tl_S));
			writer.newLine();

			writer.write("T_S" + "\t" + String.format("%.5f", params.T_S));
			writer.newLine();

			writer.write("xv_S" + "\t" + String.format("%.5f", params.xv_S));
			writer.newLine();

			writer.write("Tv_S" + "\t" + String.format("%.5f", params.Tv_S));
			writer.newLine();

			writer.write("sl_S" + "\t" + String.format("%.5f", params.sl_S));
			writer.newLine();

			writer.write("sv_S" + "\t" + String.format("%.5f", params.sv_S));
			writer.newLine();

			writer.write("x_S" + "\t" + String.format("%.5f", params.x_S));
			writer.newLine();

			writer.write("W_dot_IPturbine" + "\t" + String.format("%.5f", params.W_dot_IPturbine));
			writer.newLine();

			writer.write("m_dot_LP2pump" + "\t" + String.format("%.5f", params.m_dot_LP2pump));
			writer.newLine();

			writer.write("m_dot_extraction2" + "\t" + String.format("%.5f", params.m_dot_extraction2));
			writer.newLine();

			writer.write("s_T" + "\t" + String.format("%.5f", params.s_T));
			writer.newLine();

			writer.write("h_T" + "\t" + String.format("%.5f", params.h_T));
			writer.newLine();

			writer.write("hs_U" + "\t" + String.format("%.5f", params.hs_U));
			writer.newLine();

			writer.write("p_U" + "\t" + String.format("%.5f", params.p_U));
			writer.newLine();

			writer.write("etaT_LP2pump" + "\t" + String.format("%.5f", params.eta_LP2pump));
			writer.newLine();

			writer.write("v_U" + "\t" + String.format("%.5f", params.v_U));
			writer.newLine();

			writer.write("h_U" + "\t" + String.format("%.5f", params.h_U));
			writer.newLine();

			writer.write("T_U" + "\t" + String.format("%.5f", params.T_U));
			writer.newLine();

			writer.write("W_dot_LP2pump" + "\t" + String.format("%.5f", params.W_dot_LP2pump));
			writer.newLine();

			writer.write("effSep_separator" + "\t" + String.format("%.5f", params.effSep_separator));
			writer.newLine();

			writer.write("m_dot_extraction" + "\t" + String.format("%.5f", params.m_dot_extraction));
			writer.newLine();

			writer.write("h_J" + "\t" + String.format("%.5f", params.h_J));
			writer.newLine();

			writer.write("h_R" + "\t" + String.format("%.5f", params.h_R));
			writer.newLine();

			writer.write("mCp_steamreheat" + "\t" + String.format("%.5f", params.mCp_steamreheat));
			writer.newLine();

			writer.write("h_I0" + "\t" + String.format("%.5f", params.h_I0));
			writer.newLine();

			writer.write("T_I" + "\t" + String.format("%.5f", params.T_I));
			writer.newLine();

			writer.write("T_I0" + "\t" + String.format("%.5f", params.T_I0));
			writer.newLine();

			writer.write("mCp_reheat" + "\t" + String.format("%.5f", params.mCp_reheat));
			writer.newLine();

			writer.write("T_K" + "\t" + String.format("%.5f", params.T_K));
			writer.newLine();

			writer.write("UA_Reheater" + "\t" + String.format("%.5f", params.UA_Reheater));
			writer.newLine();

			writer.write("U_Reheater" + "\t" + String.format("%.5f", params.U_Reheater));
			writer.newLine();

			writer.write("NTU_Reheater" + "\t" + String.format("%.5f", params.NTU_Reheater));
			writer.newLine();

			writer.write("R_Reheater" + "\t" + String.format("%.5f", params.R_Reheater));
			writer.newLine();

			writer.write("epsilon_Reheater" + "\t" + String.format("%.5f", params.epsilon_Reheater));
			writer.newLine();

			writer.write("calcH_TP" + "\t" + String.format("%.5f", params.calcH_TP));
			writer.newLine();

			writer.write("argLn_Reheater" + "\t" + String.format("%.5f", params.argLn_Reheater));
			writer.newLine();

			writer.write("Q_dot_reheat" + "\t" + String.format("%.5f", params.Q_dot_reheat));
			writer.newLine();

			writer.write("Q_dot_steamreheat" + "\t" + String.format("%.5f", params.Q_dot_steamreheat));
			writer.newLine();

			writer.write("mCp_HP_heater" + "\t" + String.format("%.5f", params.mCp_HP_heater));
			writer.newLine();

			writer.write("T_Q" + "\t" + String.format("%.5f", params.T_Q));
			writer.newLine();

			writer.write("mCp_extraction" + "\t" + String.format("%.5f", params.mCp_extraction));
			writer.newLine();

			writer.write("T_R" + "\t" + String.format("%.5f", params.T_R));
			writer.newLine();

			writer.write("UA_HP_heater" + "\t" + String.format("%.5f", params.UA_HP_heater));
			writer.newLine();

			writer.write("NTU_HP_heater" + "\t" + String.format("%.5f", params.NTU_HP_heater));
			writer.newLine();

			writer.write("R_HP_heater" + "\t" + String.format("%.5f", params.R_HP_heater));
			writer.newLine();

			writer.write("epsilon_HP_heater" + "\t" + String.format("%.5f", params.epsilon_HP_heater));
			writer.newLine();

			writer.write("argLn_HP_heater" + "\t" + String.format("%.5f", params.argLn_HP_heater));
			writer.newLine();

			writer.write("Q_dot_extraction" + "\t" + String.format("%.5f", params.Q_dot_extraction));
			writer.newLine();

			writer.write("Q_dot_HP_heater" + "\t" + String.format("%.5f", params.Q_dot_HP_heater));
			writer.newLine();

			writer.write("mCp_LPheater" + "\t" + String.format("%.5f", params.mCp_LPheater));
			writer.newLine();

			writer.write("h_L3" + "\t" + String.format("%.5f", params.h_L3));
			writer.newLine();

			writer.write("T_L3" + "\t" + String.format("%.5f", params.T_L3));
			writer.newLine();

			writer.write("mCp_extraction2" + "\t" + String.format("%.5f", params.mCp_extraction2));
			writer.newLine();

			writer.write("T_T" + "\t" + String.format("%.5f", params.T_T));
			writer.newLine();

			writer.write("UA_LP_heater" + "\t" + String.format("%.5f", params.UA_LP_heater));
			writer.newLine();

			writer.write("NTU_LP_heater" + "\t" + String.format("%.5f", params.NTU_LP_heater));
			writer.newLine();

			writer.write("R_LP_heater" + "\t" + String.format("%.5f", params.R_LP_heater));
			writer.newLine();

			writer.write("epsilon_LP_heater" + "\t" + String.format("%.5f", params.epsilon_LP_heater));
			writer.newLine();

			writer.write("argLn_LP_heater" + "\t" + String.format("%.5f", params.argLn_LP_heater));
			writer.newLine();

			writer.write("Q_dot_extraction2" + "\t" + String.format("%.5f", params.Q_dot_extraction2));
			writer.newLine();

			writer.write("Q_dot_LPheater" + "\t" + String.format("%.5f", params.Q_dot_LPheater));
			writer.newLine();

			writer.write("p_N" + "\t" + String.format("%.5f", params.p_N));
			writer.newLine();

			writer.write("x_N" + "\t" + String.format("%.5f", params.x_N));
			writer.newLine();

			writer.write("dTsat_N" + "\t" + String.format("%.5f", params.dTsat_N));
			writer.newLine();

			writer.write("T_N" + "\t" + String.format("%.5f", params.T_N));
			writer.newLine();

			writer.write("p_A" + "\t" + String.format("%.5f", params.p_A));
			writer.newLine();

			writer.write("x_A" + "\t" + String.format("%.5f", params.x_A));
			writer.newLine();

			writer.write("dTsat_A" + "\t" + String.format("%.5f", params.dTsat_A));
			writer.newLine();

			writer.write("T_A" + "\t" + String.format("%.5f", params.T_A));
			writer.newLine();

			writer.write("x_K" + "\t" + String.format("%.5f", params.x_K));
			writer.newLine();

			writer.write("dTsat_K" + "\t" + String.format("%.5f", params.dTsat_K));
			writer.newLine();

			writer.write("p_J" + "\t" + String.format("%.5f", params.p_J));
			writer.newLine();

			writer.write("x_J" + "\t" + String.format("%.5f", params.x_J));
			writer.newLine();

			writer.write("dTsat_J" + "\t" + String.format("%.5f", params.dTsat_J));
			writer.newLine();

			writer.write("T_J" + "\t" + String.format("%.5f", params.T_J));
			writer.newLine();

			writer.write("x_D" + "\t" + String.format("%.5f", params.x_D));
			writer.newLine();

			writer.write("dTsat_D" + "\t" + String.format("%.5f", params.dTsat_D));
			writer.newLine();

			writer.write("T_D" + "\t" + String.format("%.5f", params.T_D));
			writer.newLine();

			writer.write("x_I0" + "\t" + String.format("%.5f", params.x_I0));
			writer.newLine();

			writer.write("dTsat_I0" + "\t" + String.format("%.5f", params.dTsat_I0));
			writer.newLine();

			writer.write("x_R" + "\t" + String.format("%.5f", params.x_R));
			writer.newLine();

			writer.write("dTsat_R" + "\t" + String.format("%.5f", params.dTsat_R));
			writer.newLine();

			// The three flow factors are written as configured, before getFlowFactor or
			// getFlowFactor1 adjusts them for load.
			writer.write("reheatFlowFactor" + "\t" + String.format("%.5f", reheatFlowFactor));
			writer.newLine();

			writer.write("extraction1FlowFactor" + "\t" + String.format("%.5f", extraction1FlowFactor));
			writer.newLine();

			writer.write("extraction2FlowFactor" + "\t" + String.format("%.5f", extraction2FlowFactor));
			writer.newLine();

			writer.write("x_T" + "\t" + String.format("%.5f", params.x_T));
			writer.newLine();

			writer.write("dTsat_T" + "\t" + String.format("%.5f", params.dTsat_T));
			writer.newLine();

			// useful_Energy is written with its negative sign, whereas the screen shows it
			// negated.
			writer.write("useful_Energy" + "\t" + String.format("%.5f", params.useful_Energy));
			writer.newLine();

			writer.write("purchased_Energy" + "\t" + String.format("%.5f", params.purchased_Energy));
			writer.newLine();

			writer.write("eta_global" + "\t" + String.format("%.5f", params.eta_global));
			writer.newLine();
			// Closing also flushes the buffered lines. The Calculate handler opens a new writer
			// before the next run.
			writer.close();
		}
	}
}
