/*
 * Models a steam cycle at a chosen load fraction. Settings from a text file set the plant
 * constants, a Swing window takes the fraction and the cold-source temperature, and a Calculate
 * click runs the model and shows useful power, paid heat, efficiency and reheater effectiveness. A
 * click first runs precalculate_params for the fixed states and flows. It then runs MINPACK's
 * lmdif1 to solve for the two pressures p_G and p_H through fcn, which rebuilds the
 * pressure-dependent states with calculate_dependent_params and returns two Stodola-type flow
 * residuals, and finally runs post_convergence_calculations for the pumps, heater and energy
 * balances. Every method reads and writes the single static Params object, so these steps must run
 * in that order, and each click overwrites the previous results. Thermodynamic properties come
 * from one IF97 instance in engineering units (bar, °C, kJ/kg).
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
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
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
 * Implements the MINPACK callback interface so that an instance can be handed to lmdif1. All model
 * data lives in static fields and in params, so every instance sees the same state and creating a
 * new instance for each click loses nothing.
 */
public class PWR_Extraction implements Lmdif_fcn {
	/**
	 * This is the single property engine behind every wrapper below. The engineering unit system
	 * is what makes pressures bar, temperatures °C and enthalpies kJ/kg throughout. Changing it
	 * would rescale every formula, including the pump terms that multiply by 100.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	private static Map<String, Rectangle> hotspots = new HashMap<>();
	// Ajouter les champs de texte
	static JTextField usefulPowerField = new JTextField();
	/**
	 * The result fields are written only by updateScreen, after a calculation has completed.
	 */
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	/**
	 * Editable input; its text is parsed with the default locale into tColdSource on every
	 * Calculate click.
	 */
	static JTextField tColdSource_value = new JTextField();
	/**
	 * Shared mutable model state: the GUI panels, the solver callback and every calculation method
	 * read and write this one object. Two calculations must therefore not run at the same time,
	 * and each step sees whatever the previous step left in it.
	 */
	static Params params = new Params();
	static boolean debug = false;
	/**
	 * The second window is built on the same params object, so its fillTextFields shows whatever
	 * values params holds at the moment it is called.
	 */
	static NuclearPowerPlantExtractionGUI nppg = new NuclearPowerPlantExtractionGUI(params);
	/**
	 * A new writer is opened for each Calculate click and closed by printFile. If opening fails,
	 * the field keeps its previous reference, and printFile writes only when the field is
	 * non-null.
	 */
	static PrintWriter writer = null;
	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Model");
	private static final JLabel fraction_label = new JLabel("Fraction:");
	private static final JTextField fraction_value = new JTextField();
	private static final JButton bCalc = new JButton("Calculate");
	/**
	 * Plant-level defaults; main may replace each of them from settings.txt before the window
	 * opens. mainFlow is the full-load economizer flow and is scaled by fraction in
	 * precalculate_params, for example 2115 × 0.5 = 1057.5.
	 */
	static double mainFlow = 2115;
	/**
	 * Full-load reheater UA; precalculate_params derives the load-scaled value that the
	 * effectiveness loop uses.
	 */
	static double MsrUA = 4000.0;
	/**
	 * Expansion efficiencies. The LP value is used as it stands for the I→C expansion, while the
	 * HP value is multiplied by a fraction-dependent factor in calculate_dependent_params.
	 */
	static double etaPolytrLPturb = .91;
	static double etaPolytrHPturb = .85;
	/**
	 * Copied into params.p_B, and p_F into params.p_F, at the start of precalculate_params; p_F
	 * also sets p_K, the pressure of the reheater drain.
	 */
	static double p_B = 50;
	static double p_F = 51.5;
	/**
	 * Becomes params.Stodo_LPturbine, the constant that the LP residual is driven to match.
	 */
	static double Kh_Stodola = 3645.0;
	/**
	 * Separator efficiency between 0 and 1. It is the share of the liquid at the HP2 outlet that
	 * is drained instead of being sent on to the reheater.
	 */
	static double effSeparator = 1.0;
	/**
	 * Cold-source temperature in °C; its saturation pressure is the base from which the condenser
	 * pressure p_C is built.
	 */
	static double tColdSource;
	/**
	 * Used as the length of the info array given to lmdif1. It must be at least 2, because info[1]
	 * is read after the solve.
	 */
	static int nfev = 2;
	int njev = 0;
	int nfev2 = 0;
	int njev2 = 0;

	/**
	 * Builds the main window: the background panel on top, then the input fields, the Calculate
	 * button with the text area, the read-only result fields and a footer. It also registers both
	 * Calculate listeners, so it must run exactly once, after main has loaded the settings. A
	 * second call would add the panels and the listeners again.
	 */
	static void setupFrame() {
		BackgroundPanel backgroundPanel = new BackgroundPanel("fondEcran_PWR_Extraction.png", params);
		backgroundPanel.setPreferredSize(new Dimension(1120, 520));
		frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
		BackgroundPanel.setupFrame(null);
		// Créer le panneau Sud
		JPanel southPanel = new JPanel();
		southPanel.setBackground(Color.LIGHT_GRAY);
		southPanel.setLayout(new BorderLayout());

		// Panneau "west"
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		fraction_value.setColumns(10);
		leftPanel.add(fraction_label);
		leftPanel.add(fraction_value);
		// The default fraction of 1 means full load; any entry at or below 0.05 is clamped on each
		// click.
		fraction_value.setText("1");
		JLabel tColdSource_label = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(10);
		tColdSource_value.setText("14.7");
		// Replaces the plain text just set with the locale format at two decimals, so that
		// parseDoubleWithLocale reads it back correctly. For example, 14.7 becomes 14.70 in a dot
		// locale or 14,70 in a comma locale.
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
		// The result fields are display-only; updateScreen fills them with fixed decimals and
		// units.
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

		// Ajouter les panneaux au panneau Sud
		southPanel.add(leftPanel, BorderLayout.WEST);
		southPanel.add(centerPanel, BorderLayout.CENTER);
		southPanel.add(rightPanel, BorderLayout.EAST);
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JLabel cpLabel = new JLabel("Copyright A. Martin 2025 - Version 1.0");
		footerPanel.add(cpLabel);
		JPanel globalSouthPanel = new JPanel();
		globalSouthPanel.setLayout(new BorderLayout());
		globalSouthPanel.add(southPanel, BorderLayout.CENTER);
		globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);
		frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);
		// Logique pour le bouton "Calculate"
		bCalc.addActionListener(
				new ActionListener() {
					// Validates the inputs and clamps fraction. The computing listener below
					// parses and clamps the same fields again itself, so its result does not
					// depend on which listener Swing runs first.
					public void actionPerformed(ActionEvent e) {
						try {
							params.fraction = parseDoubleWithLocale(fraction_value.getText());
							// Récupération et traitement de fraction_val
							// Minimum à 0,05
							if (params.fraction <= .05) {
								params.fraction = .05;
								fraction_value.setText("0.05");
								updateTextField(fraction_value, .05);
							}
							tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
						} catch (NumberFormatException ex) {
							JOptionPane.showMessageDialog(frame,
									"Veuillez entrer une valeur numérique valide.",
									"Erreur",
									JOptionPane.ERROR_MESSAGE);
						} catch (ParseException parseError) {
							parseError.printStackTrace();
						}
					}
				});
		// Logique pour le bouton "Calculate"
		bCalc.addActionListener(
				new ActionListener() {
					// Runs one full model evaluation for the current inputs and publishes the
					// results to both windows, to the console and to PWR_Results.txt.
					public void actionPerformed(ActionEvent e) {
						// A fresh callback object for the solver; fcn works only on static state,
						// so the instance carries no data that matters here.
						PWR_Extraction pws = new PWR_Extraction();
						try {
							// Creates or truncates PWR_Results.txt in the working directory on
							// every click. If that fails, the stack trace is printed and the
							// calculation still runs.
							writer = new PrintWriter(new FileWriter("PWR_Results.txt"));
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							params.fraction = parseDoubleWithLocale(fraction_value.getText());
							// Récupération et traitement de fraction_val
							// Minimum à 0,05
							if (params.fraction <= .05) {
								params.fraction = .05;
								updateTextField(fraction_value, .05);
							}
							tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
							// This must run before the solver. fcn relies on h_B, h_F, p_C,
							// UA_Reheater, the flow splits and the other fixed states that this
							// call sets from fraction and the cold-source temperature.
							precalculate_params();
							nppg.fillTextFields();
							// The MINPACK arrays here are 1-based: index 0 of x and fvec is
							// unused, which is why fvec has m + 1 entries and x has three
							// elements.
							int m = 2;// Number of functions
							int n = 2;// Number of variables
							double[] fvec = new double[m + 1];
							double[] x = { 0.0, 12.0, 9.0 };
							x[1] = 12. - (1 - params.fraction) * 11.95;
							// The starting guess for p_G scales with load: fraction 1 gives 12
							// bar, 0.5 gives 6 bar, and 0.05 gives 0.6 bar, which fcn raises to
							// its 6-bar floor. p_H starts at 9 bar.
							x[1] = 12. * params.fraction;
							int[] info = new int[nfev];
							// Levenberg-Marquardt with a finite-difference Jacobian and a
							// tolerance of 1e-5 adjusts x[1] = p_G and x[2] = p_H in place until
							// both residuals from fcn are small. info[1] receives the termination
							// code. Afterwards, params holds the states from the last fcn
							// evaluation.
							Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-5, info);
							System.out.println(
									"x[" + 1 + "] : " + x[1] + " fvec[" + 1 + "] : " + fvec[1] + " info[" + 1 + "] : "
											+ info[1]);

							// Reads the p_G and p_H values and the states that the final fcn call
							// left in params. If it ran before the solver, it would use the
							// precalculated starting values instead.
							post_convergence_calculations(params);
							nppg.fillTextFields();
							// The result fields are refreshed first; printFile then writes and
							// closes the results file.
							updateScreen();
							printFile();
						} catch (NumberFormatException | ParseException ex) {
							JOptionPane.showMessageDialog(frame,
									"Veuillez entrer une valeur numérique valide.",
									"Erreur",
									JOptionPane.ERROR_MESSAGE);
						}
					}
				});

		// Définir la taille de la fenêtre
		frame.setSize(1120, 820);

		// Fermer la fenêtre quand on clique sur la croix
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Rendre la fenêtre visible
		frame.setVisible(true);
	}

	/**
	 * Parses with the user's default locale, so the decimal separator follows that locale. Parsing
	 * stops at the first character that does not fit the format and ignores the rest: 12abc gives
	 * 12, while empty or non-numeric text throws ParseException.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException {

		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		Number number = numberFormat.parse(text);
		return number.doubleValue();
	}

	/**
	 * Two-decimal display in the default locale, used for the inputs so that the text round-trips
	 * through parseDoubleWithLocale.
	 */
	private static void updateTextField(JTextField textField, double value) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		textField.setText(numberFormat.format((value)));
	}

	/**
	 * Formats the results computed by post_convergence_calculations into the four read-only
	 * fields.
	 */
	static void updateScreen() {
		// Turbine works are flow × (outlet − inlet enthalpy), which is negative for an expansion.
		// Negating useful_Energy therefore shows the net output as a positive number of kW.
		updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW"); // Afficher 0 décimale pour usefulPowerField
		// Paid power is the heat bought in the economizer and the generator, the same sum as
		// purchased_Energy.
		updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW"); // Afficher 0 décimale pour
																							// paidPowerField
		updateTextField(efficiencyField, params.eta_global, 5, ""); // Afficher 5 décimales pour efficiencyField
		updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, ""); // Afficher 5 décimales pour
																					// reheaterEffectivenessField
	}

	/**
	 * Shows a fixed number of decimals plus a unit suffix. NumberFormat rounds half-even, so
	 * 1234567.5 with 0 digits becomes 1,234,568 kW in an English locale.
	 */
	private static void updateTextField(JTextField textField, double value, int fractionDigits, String label) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(fractionDigits);
		numberFormat.setMaximumFractionDigits(fractionDigits);
		textField.setText(numberFormat.format((value)) + label);
	}

	/**
	 * Residual callback for lmdif1. It maps the trial vector to the two unknown pressures,
	 * rebuilds every pressure-dependent state, and returns how far the IP and LP flow constants
	 * are from their targets.
	 */
	public void fcn(int m, int n, double x[], double fvec[], int iflag[]) {
		// Keep the two unknown pressures within their allowed ranges
		if (x[1] < 6.)
			x[1] = 6.;
		// Clamping writes back into the solver's own array, so a step outside the box is moved to
		// its edge: a trial p_G of 4 becomes 6 and a p_H of 20 becomes 15. The residuals returned
		// are then those of the clamped point.
		if (x[1] > 50.)
			x[1] = 50.;
		if (x[2] < .05)
			x[2] = .05;
		if (x[2] > 15.)
			x[2] = 15.;
		params.p_G = x[1];
		params.p_H = x[2];
		// Recomputes every state that depends on p_G and p_H. Both residuals below read T_G, T_H
		// and the flows set here, so this call must come first.
		calculate_dependent_params(params, x[1], x[2]);
		// fvec[1] compares the HP2 flow term at G with Stodo_HP2turbine, and fvec[2] compares the
		// LP flow term with Stodo_LPturbine; the solver drives both to zero.
		fvec[1] = objective_function_IP(x[1], params);
		fvec[2] = objective_function_LP(x[2], params);
		System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
		System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
		System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
	}

	/**
	 * Entry point: loads the settings, builds the main window and shows the second window. The
	 * settings file is ./pwr/settings.txt, relative to the working directory, with one key,value
	 * pair per line.
	 */
	public static void main(String[] args) {
		params.p_G = 11;
		File file = new File("./pwr/settings.txt");
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			// Lines with fewer than two comma-separated parts are skipped, and unknown keys are
			// ignored. Keys are matched exactly and case-sensitively, while spaces around the
			// value are accepted by Double.parseDouble; for example, MsrUA,4500 sets MsrUA to
			// 4500. A value that Double.parseDouble rejects throws NumberFormatException out of
			// main before any window is built.
			while ((line = br.readLine()) != null) {
				// Utilisez une regex pour séparer les champs par des virgules
				String[] parts = line.split(",");
				if (parts.length >= 2) {

					switch (parts[0]) {
						case "effSeparator":
							effSeparator = Double.parseDouble(parts[1]);
							break;
						case "p_B":
							p_B = Double.parseDouble(parts[1]);
							break;
						case "p_F":
							p_F = Double.parseDouble(parts[1]);
							break;
						case "MainFlow":
							mainFlow = Double.parseDouble(parts[1]);
							break;
						case "MsrUA":
							MsrUA = Double.parseDouble(parts[1]);
							break;
						case "etaPolytrLPturb":
							etaPolytrLPturb = Double.parseDouble(parts[1]);
							break;
						case "etaPolytrHPturb":
							etaPolytrHPturb = Double.parseDouble(parts[1]);
							break;
						case "Kh_Stodola":
							Kh_Stodola = Double.parseDouble(parts[1]);
							break;
						default:
							break;
					}
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file only prints a trace: the field defaults stay in force
			// and the GUI still opens.
			e.printStackTrace();
		}
		// This method itself runs no model calculation; that starts with a Calculate click.
		setupFrame();
		nppg.setVisible(true);
	}

	/**
	 * Adapter for dicho_T. For the key calculateobjective_function it rebuilds the states at the
	 * current params.p_G and p_H and returns the LP residual at pressure X; any other key yields
	 * 0.
	 */
	public static double f_dicho(double X, double T, String fonc) {
		if (fonc.equals("calculateobjective_function")) {
			calculate_dependent_params(params, params.p_G, params.p_H);
			return (objective_function_LP(X, params));
		} else
			return (0);
	}

	/** Returns the Temperature (°C) at a given P (bar) and h (kJ/kg) */

	public static double temperature(double P, double h) {
		return iF97.temperaturePH(P, h);
	}

	/** Returns the enthalpy (kJ/kg) at a given P (bar) and T (°C) */
	public static double enthalpy(double P, double T) {
		return iF97.specificEnthalpyPT(P, T);
	}

	/** Returns the entropy (kJ/kg.K) at a given P (bar) and h (kJ/kg) */

	public static double entropy(double P, double h) {
		return iF97.specificEntropyPH(P, h);
	}

	/** Returns the quality, bounded to [0, 1], at a given P (bar) and h (kJ/kg) */

	public static double quality(double P, double h) {
		// x_H comes from here. With effSeparator between 0 and 1, the separator split in
		// calculate_dependent_params therefore never drains a negative amount or more than the HP2
		// flow.
		double q = iF97.vapourFractionPH(P, h);
		if (q < 0)
			return 0.;
		else if (q > 1.)
			return 1.;
		else
			return q;
	}

	/** Returns the saturation temperature (°C) at a given pression (bar) */

	static double calcTsat(String corps, double p, double x) {
		// Only p is used. The fluid name and the quality are accepted for a uniform signature, so
		// callers add any subcooling offset themselves.
		return iF97.saturationTemperatureP(p);
	}

	/**
	 * Enthalpy from pressure and quality only, with T ignored. For example, calcH_TPx("water", T,
	 * 72, 0) is saturated liquid at 72 bar whatever T is.
	 */
	static double calcH_TPx(String corps, double T, double p, double x) {
		return iF97.specificEnthalpyPX(p, x);
	}

	static double calcH_PS(String corps, double p, double s) {
		return iF97.specificEnthalpyPS(p, s);
	}

	/**
	 * Takes pressure before temperature, unlike calcS_TP, which takes temperature first. Swapped
	 * arguments still compile and give a different state.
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
	 * The argument order is (T, p), reordered here for IF97's (p, T).
	 */
	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT(p, T);
	}

	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH(p, h);
	}

	/** Returns the volume (m3/kg) at a given pression (bar) and h (kJ/kg) */

	public static double volume(double P, double h) {
		return iF97.specificVolumePH(P, h);
	}

	/** Returns the saturation temperature (°C) at a given pressure (bar) */

	public static double t_sat(double P) {
		return iF97.saturationTemperatureP(P);
	}

	/**
	 * Sets every state and flow that does not depend on the solver's pressures, using fraction,
	 * the settings and tColdSource. It also seeds p_G, p_H and the reheater and HP-heater values
	 * with starting numbers. Several fields are assigned more than once, and the last assignment
	 * is the one the solver sees. It returns the shared params object itself.
	 */
	public static Params precalculate_params() {
		double fraction = params.fraction;
		// Debit circuit principal
		params.m_dot_economizer = mainFlow * fraction;
		// Following copies from economizer flow
		params.m_dot_generator = params.m_dot_economizer;

		// The generator flow is split 91.7 % to the HP valve and 8.3 % to the reheat valve. The
		// two shares add up to the whole flow, which the sum further down restores.
		params.m_dot_HPvalve = params.m_dot_generator * .917;
		params.m_dot_reheatvalve = params.m_dot_generator * .083;
		params.m_dot_reheat = params.m_dot_reheatvalve;
		params.p_A = 65.0;

		params.p_F = p_F;

		params.p_K = params.p_F;
		params.p_N = 72;
		params.p_L = 15;
		params.p_E = 75.6;

		params.x_A = 1.0;
		params.dTsat_A = 0;
		// Point A is saturated vapour at 65 bar: zero superheat and quality 1.
		params.T_A = t_sat(params.p_A) + params.dTsat_A;
		params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

		params.p_B = p_B;

		// B and F keep A's enthalpy at a lower pressure, which is a throttling step; their
		// temperature and quality are then read from (p, h).
		params.h_B = params.h_A;
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);
		params.p_F = p_F;
		params.T_F = temperature(params.p_F, params.h_A);

		params.x_F = quality(params.p_F, params.h_A);
		params.h_F = params.h_A;

		params.m_dot_HPturbine = params.m_dot_HPvalve;

		params.x_N = 0.0;
		params.dTsat_N = 0.0;
		params.T_N = t_sat(params.p_N) + params.dTsat_N;
		params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

		params.Stodo_LPturbine = Kh_Stodola;
		// IF97 returns bar here. At the default 14.7 °C this is about 0.0167 bar, so the condenser
		// pressure at full load comes to about 0.079 bar.
		double pColdSource = iF97.saturationPressureT(tColdSource);
		// The margin over saturation grows with fraction: at fraction 1 it is 0.0116 + 0.018 +
		// 0.0324 = 0.062 bar, and at 0.05 it is about 0.0126 bar. This is the condenser pressure
		// used from here on.
		params.p_C = pColdSource + .0116 + .018 * fraction + .0324 * fraction * fraction;

		double UA_Reheater = MsrUA;
		// Reheater UA follows load linearly: fraction 1 keeps 4000, and fraction 0.05 gives 4000 ×
		// (0.04515 + 0.097) = 568.6.
		params.UA_Reheater = UA_Reheater * (.903 * fraction + 0.097);
		// Starting value only; calculate_dependent_params replaces it with the separator split.
		params.m_dot_liq_HP_turb = 217.93730944;
		// Point B
		params.p_B = 50.;
		params.xl_B = 0.0;
		params.xv_B = 1.0;
		params.M_B = 18.01528;// g/mol
		// Turbine ETA 0.91
		params.eta_HPturbine = .91;
		params.xl_G = 0.;
		params.xv_G = 1.;

		// Starting pressures for the two unknowns; fcn overwrites p_G and p_H on every evaluation.
		params.p_G = 15.;
		params.p_F = p_F;
		params.xl_F = 0.;
		params.xv_F = 1.;

		params.M_I = 18.01528;// g/mol
		params.eta_LPturbine = 0.91;
		params.xl_C = 0.0;
		params.xv_C = 1.0;
		// Extraction pump
		params.eta_extractionpump = 0.9;
		params.p_L = 15;
		params.p_L2 = 11;
		params.xl_L2 = 0.0;
		params.xv_L2 = 1.0;
		// Feedwater pump
		params.eta_feedwaterpump = 0.9;
		// This is the last assignment before the solve. p_Q copies this value, and the feedwater
		// pump in post_convergence_calculations raises the pressure to it.
		params.p_E = 80;

		params.p_K2 = 11;
		params.xl_K2 = 0.0;
		params.xv_K2 = 1.0;

		params.M_G = 18.01528;// g/mol
		// Turbine ETA 0.91
		params.eta_HP2turbine = 0.91;
		params.xl_H = 0.;
		params.xv_H = 1.;
		params.p_H = 9.0;

		// annexes
		params.effSep_separator = 1.;
		params.epsilon_Reheater = 0.9522916993034751;
		params.epsilon_HP_heater = 0.5741798541338218;
		params.p_N = 72;
		params.x_N = 0.0;
		params.dTsat_N = 0.0;
		// Point A = sortie générateur
		params.p_A = 65.0;
		params.x_A = 1.0;
		params.dTsat_A = 0.0;
		params.x_K = 0.0;
		// Température de sous-refroidissement
		params.dTsat_K = -.1;
		params.p_J = 9.0;
		params.x_J = 0.0;
		params.dTsat_J = 0;
		// Point D = sortie condenseur LP
		params.p_D = 0.07;
		params.x_D = 0.0;
		params.dTsat_D = 0.0;
		// Point I0 = Entrée du surchauffeur
		params.p_I0 = 9.0;
		// P_I0 = P_H
		params.x_I0 = 1.0;
		params.dTsat_I0 = 0.0;
		params.x_R = 0.0;
		params.dTsat_R = -.1;

		// Target flow constant for the IP residual.
		params.Stodo_HP2turbine = 2370;

		params.p_Q = params.p_E;
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;

		// Entropy gain over an expansion with efficiency η: −(1 − η)·R/M·ln(p_out/p_in), with R/M
		// = 8.314/18.01528 ≈ 0.4615 kJ/kg·K. A lower outlet pressure gives a positive gain. With
		// 15 and 50 bar and η = 0.91 this is 0.09 × 0.4615 × 1.204 ≈ 0.050.
		params.ds_G = -(1.0 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
		// Uses M_G and eta_HP2turbine as set above; they must be assigned before this line,
		// because a field still at 0 would make the result infinite.
		params.ds_H = -(1.0 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);

		// Valves and reheat flows
		params.m_dot_HPvalve = params.m_dot_generator * 0.9169999999999999;
		params.m_dot_reheatvalve = params.m_dot_generator * 0.08299999999999999;

		// I0 and J follow the HP2 outlet pressure; calculate_dependent_params later moves J to
		// p_G.
		params.p_I0 = params.p_H;
		params.p_J = params.p_H;

		params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
		params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
		params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
		params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
		params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;
		params.m_dot_reheat = params.m_dot_reheatvalve;
		params.m_dot_HPturbine = params.m_dot_HPvalve;
		params.ds_C = -(1.0 - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);

		// The shares add back up to m_dot_generator, so the generator flow stays equal to the
		// economizer flow up to round-off.
		params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

		params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;
		params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
		params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
		params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		System.out.println("params.p_D\t" + params.p_D);
		// Heat input from saturated liquid at N (72 bar) to saturated vapour at A (65 bar);
		// post_convergence_calculations recomputes the same product.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		params.s_D = calcS_PH("water", params.p_D, params.h_D);
		params.m_dot_reheatVane = params.m_dot_reheat;
		// The extraction takes 15.5 % of the HP turbine flow and HP2 takes the rest. The two
		// constants add up to 1, so the sum below rebuilds m_dot_HPturbine.
		params.m_dot_extraction = params.m_dot_HPturbine * 0.15503876088901264;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * 0.8449612391109874;
		params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
		params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		// Isentropic outlet enthalpy of the extraction pump, taken from the entropy of the
		// condenser liquid; it is recomputed with the final p_D after convergence.
		params.hs_L = calcH_PS("water", params.p_L, params.s_D);
		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		// h_K and h_R came from quality 0 alone, so these calls read back the saturation
		// temperatures at p_K and p_R from the saturated-liquid enthalpies.
		params.T_K = calcT_PH("water", params.p_K, params.h_K);
		params.T_R = calcT_PH("water", params.p_R, params.h_R);
		if (debug) System.out.println("params.T_A\t" + params.T_A);
		if (debug) System.out.println("params.h_A\t" + params.h_A);
		if (debug) System.out.println("params.T_B\t" + params.T_B);
		if (debug) System.out.println("params.x_B\t" + params.x_B);
		if (debug) System.out.println("params.p_C\t" + params.p_C);
		if (debug) System.out.println("params.T_N\t" + params.T_N);
		if (debug) System.out.println("params.h_N\t" + params.h_N);
		if (debug) System.out.println("params.UA_Reheater\t" + params.UA_Reheater);
		return params;
	}

	/**
	 * Rebuilds every state that follows from the two unknown pressures. In order: the HP expansion
	 * B→G, the extraction/HP2 split, the HP2 expansion G→H, the moisture separator, the reheater
	 * fixed-point loop, the LP expansion I→C, and the drains at K2 and J. fcn and f_dicho both
	 * call it, and it needs the fixed states from precalculate_params. The reheater loop starts
	 * from the h_K and T_K left by the previous call.
	 */
	public static void calculate_dependent_params(Params params, double p_G, double p_H) {
		params.p_G = p_G;
		params.p_H = p_H;

		params.p_Q = params.p_E;
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;

		// Point B
		params.s_B = entropy(params.p_B, params.h_B);

		params.M_B = 18.01528;// g/mol
		// Turbine ETA 0.91
		params.eta_HPturbine = .91;
		// Loi en fonction de fraction
		params.eta_HPturbine = 0.53 * params.fraction + 0.2825;
		params.eta_HPturbine = etaPolytrHPturb * (.53 * params.fraction + 0.2825) / 0.8125;
		// Only this last assignment takes effect. HP efficiency scales with load as
		// etaPolytrHPturb × (0.652·fraction + 0.348), giving 0.85 at full load and 0.85 × 0.3806 ≈
		// 0.324 at fraction 0.05.
		params.eta_HPturbine = etaPolytrHPturb*(.652*params.fraction + 0.348);
		// With p_B at 50 bar, a trial p_G of 12 bar and η = 0.85, this gives 0.15 × 0.4615 ×
		// ln(50/12) ≈ 0.15 × 0.4615 × 1.427 ≈ 0.0988 kJ/kg·K.
		params.ds_G = -( 1.0 - params.eta_HPturbine ) * 8.314 / params.M_B * Math.log( params.p_G / params.p_B );
		params.s_G = params.s_B + params.ds_G;
		params.T_G = iF97.temperaturePS( params.p_G, params.s_G );
		params.h_G = iF97.specificEnthalpyPS( params.p_G, params.s_G );
		params.x_G = quality( params.p_G, params.h_G );

		// Recombining and then re-splitting keeps the 15.5/84.5 ratio and carries the HP turbine
		// flow through repeated calls unchanged, up to round-off.
		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		params.m_dot_extraction = params.m_dot_HPturbine * 0.15503876;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * 0.8449612400000001;
		params.s_G = calcS_PH( "water", params.p_G, params.h_G );
		// Uses eta_HP2turbine and M_G while they still hold 0.91 and 18.01528 from
		// precalculate_params; the reassignments just below set the same values.
		params.ds_H = -( 1.0 - params.eta_HP2turbine ) * 8.314 / params.M_G * Math.log( params.p_H / params.p_G );
		// s_H = s_G + ds_H
		params.s_H = params.s_G + params.ds_H;

		params.M_G = 18.01528;// g/mol
		// Turbine ETA 0.91
		params.eta_HP2turbine = .91;
		params.xl_H = 0.;
		params.Tl_H = params.T_H - .01;
		params.xv_H = 1.;
		params.Tv_H = params.T_H + .01;
		// Liquid-side reference temperature for the entropy interpolation of x_H: saturation at
		// p_H plus dTsat_K (−0.1).
		params.Tl_H = calcTsat( "water", params.p_H, params.xl_H ) + params.dTsat_K;
		System.out.println("params.Tl_H\t" + params.Tl_H);
		System.out.println("params.p_H\t" + params.p_H);
		params.sl_H = calcS_TP( "water", params.Tl_H, params.p_H );
		params.sv_H = calcS_TP( "water", params.Tv_H, params.p_H );
		params.x_H = ( params.s_H - params.sl_H ) / ( params.sv_H - params.sl_H );
		System.out.println("params.Tl_H\t" + params.Tl_H);
		System.out.println("params.x_H\t" + params.x_H);
		params.T_H = iF97.temperaturePS( params.p_H, params.s_H );
		params.h_H = iF97.specificEnthalpyPS( params.p_H, params.s_H );
		System.out.println("params.x_H\t" + params.x_H);
		// The clamped quality from (p_H, h_H) replaces the interpolated estimate, and the
		// separator split below uses this value.
		params.x_H = quality( params.p_H, params.h_H );
		params.T_H = calcTsat( "water", params.p_H, params.x_H );
		// Re-derives h_H from pressure and quality, since calcH_TPx ignores temperature. If the
		// quality was clamped at 1, h_H becomes the saturated-vapour enthalpy instead of the value
		// from (p_H, s_H), and the HP2 work below uses it.
		params.h_H = calcH_TPx( "water", params.T_H, params.p_H, params.x_H );

		// Outlet minus inlet, so negative for an expansion, which matches the sign of the other
		// turbine works summed in useful_Energy.
		params.W_dot_HP2turbine = params.m_dot_HP2turbine * ( params.h_H - params.h_G );

		if ( (debug))
			System.out.println("s_B\t" + params.s_B);
		if ( (debug))
			System.out.println("s_G\t" + params.s_G);
		if ( (debug))
			System.out.println("ds_G\t" + params.ds_G);
		if ( (debug))
			System.out.println("params.T_G\t" + params.T_G);
		if ( (debug))
			System.out.println("params.h_G\t" + params.h_G);
		if ( (debug))
			System.out.println("params.p_B\t" + params.p_B);
		if ( (debug))
			System.out.println("params.p_G\t" + params.p_G);
		if ( (debug))
			System.out.println("params.x_G\t" + params.x_G);

		params.effSep_separator = effSeparator;
		// Separator: the drained liquid is flow × eff × (1 − x_H), and the steam sent to the
		// reheater is the rest, so the two always add up to m_dot_HP2turbine. For example, a flow
		// of 1000 with eff 1 and x_H 0.88 gives 120 drained and 880 reheated.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine
				* params.effSep_separator * ( 1 - params.x_H );
		params.m_dot_steamreheat = params.m_dot_HP2turbine * ( 1
				- params.effSep_separator * ( 1 - params.x_H ) );
		if ( (debug))
			System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);
		params.p_I0 = params.p_H;
		params.x_I0 = 1.0;
		params.dTsat_I0 = 0.0;

		params.T_I0 = t_sat( params.p_I0 ) + params.dTsat_I0;
		// I0 is saturated vapour at the separator pressure p_H and is the inlet of the stream that
		// the reheater heats.
		params.h_I0 = iF97.specificEnthalpyPX( params.p_I0, params.x_I0 );
		params.p_I = params.p_I0;
		if ( (debug))
			System.out.println("params.p_I\t" + params.p_I);
		if ( (debug))
		System.out.println("params.h_I0\t" + params.h_I0);
		if ( (debug))
		System.out.println("params.T_I0\t" + params.T_I0);

		// A fresh starting guess for the reheated steam temperature on every call, so the loop
		// below does not carry T_I over from earlier evaluations.
		params.T_I = 255;
		params.h_I = iF97.specificEnthalpyPT( params.p_I, params.T_I );

		if ( (debug))
			System.out.println("params.h_I\t" + params.h_I);
		if ( (debug))
			System.out.println("params.T_I\t" + params.T_I);

		// Fixed-point iteration on the reheater outlet state
		for ( int cter = 0; cter < 10; cter++ ) {
			params.mCp_steamreheat = (params.h_I - params.h_I0) / ( params.T_I - params.T_I0 )
					* params.m_dot_steamreheat;

			if (debug) System.out.println("mCp_steamreheat\t" + params.mCp_steamreheat);

			// Reheater
			params.mCp_reheat = (( params.h_K - params.h_F ) * params.m_dot_reheat
					/ ( params.T_K - params.T_F - 0.1 ));

			if ( (debug))
				System.out.println("params.h_K\t" + params.h_K);

			if (debug) System.out.println("params.T_K\t" + params.T_K);

			if ( (debug))
				System.out.println("mCp_reheat\t" + params.mCp_reheat);

			// NTU is based on the steam stream, and R is the ratio of the steam stream to the
			// heating stream. The counterflow effectiveness below needs R ≠ 1, since R = 1 gives
			// 0/0.
			params.NTU_Reheater = params.UA_Reheater / params.mCp_steamreheat;

			params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;

			if (debug) System.out.println("NTU_Reheater\t" + params.NTU_Reheater);

			if (debug) System.out.println("R_Reheater\t" + params.R_Reheater);

			// Counterflow effectiveness. For example, NTU 3 and R 0.5 give (1 − e^−1.5)/(1 −
			// 0.5·e^−1.5) = 0.7769/0.8884 ≈ 0.874.
			params.epsilon_Reheater = ( 1 - Math.exp( -params.NTU_Reheater
					* ( 1 - params.R_Reheater ) ) ) / ( 1 - params.R_Reheater
							* Math.exp( -params.NTU_Reheater * ( 1 - params.R_Reheater ) ) );

			// The steam is heated toward the heating-stream inlet temperature T_F. For example,
			// T_I0 175, T_F 264 and ε 0.95 give 175 + 0.95 × 89 = 259.55 °C.
			params.T_I = params.T_I0
					+ params.epsilon_Reheater * ( params.T_F - params.T_I0 );

			params.h_I = enthalpy( params.p_I, params.T_I );

			// Energy balance: what the steam gains, the heating stream loses, so h_K = h_F −
			// (m_steam/m_reheat)·(h_I − h_I0). The two Q values below are therefore equal and
			// opposite.
			params.h_K = -params.m_dot_steamreheat / params.m_dot_reheat
					* ( params.h_I - params.h_I0 ) + params.h_F;
			params.T_K = temperature( params.p_K, params.h_K );

			params.Q_dot_reheat = params.m_dot_reheat * ( params.h_K - params.h_F );
			params.Q_dot_steamreheat = params.m_dot_steamreheat * ( params.h_I - params.h_I0 );
			if ( (debug))
				System.out.println("epsilon_Reheater\t" + params.epsilon_Reheater);

			if ( (debug))
				System.out.println("params.T_I\t" + params.T_I);

		}
		// Only the separated steam passes through the reheater into the LP turbine; the drained
		// liquid rejoins the cycle at the feedwater mixer.
		params.m_dot_LPturbine = params.m_dot_steamreheat;

		params.s_I = entropy( params.p_I, params.h_I );
		params.M_I = 18.01528;// g/mol
		params.eta_LPturbine = etaPolytrLPturb;
		// Same entropy-gain law as the HP stages, from p_I down to the condenser pressure p_C set
		// in precalculate_params.
		params.ds_C = -( 1.0 - params.eta_LPturbine ) * 8.314 / params.M_I * Math.log( params.p_C / params.p_I );
		params.s_C = params.s_I + params.ds_C;
		params.xl_C = 0.0;
		params.Tl_C = params.T_C - .01;
		params.xv_C = 1.0;
		params.Tv_C = params.T_C + .01;
		params.sl_C = iF97.specificEntropyPX( params.p_C, params.xl_C );
		params.sv_C = iF97.specificEntropyPX( params.p_C, params.xv_C );
		// Quality from entropy, interpolated between saturated liquid and vapour at p_C and not
		// clamped here. For example, s_C 7.0, sl_C 0.6 and sv_C 8.3 give 6.4/7.7 ≈ 0.831, and h_C
		// then follows from (p_C, x_C).
		params.x_C = ( params.s_C - params.sl_C ) / ( params.sv_C - params.sl_C );
		params.T_C = t_sat( params.p_C );
		params.h_C = iF97.specificEnthalpyPX( params.p_C, params.x_C );
		params.x_K = 0.0;
		params.dTsat_K = -.1;
		params.m_dot_reheatVane = params.m_dot_reheat;

		// The reheater drain is throttled from p_K to p_G at constant enthalpy before it joins the
		// feedwater mixer.
		params.p_K2 = params.p_G;
		params.T_K2 = temperature( params.p_K2, params.h_K );
		params.x_K2 = quality( params.p_K2, params.h_K );
		params.h_K2 = params.h_K;
		// J is saturated liquid at p_G; its enthalpy is what the separator liquid carries into the
		// mixer.
		params.p_J = params.p_G;
		params.x_J = 0.0;
		params.dTsat_J = 0.0;

		params.T_J = t_sat( params.p_J ) + params.dTsat_J;

		params.h_J = iF97.specificEnthalpyPX( params.p_J, params.x_J );

		if (debug) System.out.println("params.T_K\t" + params.T_K);

		if ( (debug))
			System.out.println("params.h_C\t" + params.h_C);

		if ( (debug))
			System.out.println("params.T_K2\t" + params.T_K2);

		if ( (debug))
			System.out.println("params.h_K2\t" + params.h_K2);

		if ( (debug))
			System.out.println("params.h_J\t" + params.h_J);

		if ( (debug))
			System.out.println("params.T_J\t" + params.T_J);

		if ( (debug))
			System.out.println("params.h_N\t" + params.h_N);
	}

	/**
	 * Completes the cycle once p_G and p_H are fixed. In order: condenser outlet, extraction pump,
	 * throttled condensate, feedwater mixer, feedwater pump, HP heater, then the heat and work
	 * rates and the global efficiency. It reads the states and flows from the last solver
	 * evaluation, so it must run after the solver.
	 */
	public static void post_convergence_calculations(Params params) {
		// Condenseur LP
		params.p_D = params.p_C;
		double x_D = 0.0;
		params.dTsat_D = -.1;
		params.T_D = t_sat( params.p_D ) + params.dTsat_D;
		params.h_D = iF97.specificEnthalpyPX( params.p_D, x_D );

		params.m_dot_condenser = params.m_dot_LPturbine;

		// Extraction pump
		params.m_dot_extractionpump = params.m_dot_condenser;
		params.s_D = iF97.specificEntropyPH( params.p_D, params.h_D );
		params.hs_L = iF97.specificEnthalpyPS( params.p_L, params.s_D );
		params.eta_extractionpump = .9;
		params.v_L = volume( params.p_L, params.hs_L );
		// Pump work is v·Δp/η, with the factor 100 converting bar·m³/kg to kJ/kg. For example, v
		// 0.001, Δp 14.92 bar and η 0.9 add 0.001 × 14.92 / 0.9 × 100 ≈ 1.66 kJ/kg. v is taken at
		// the isentropic outlet state.
		params.h_L = params.h_D
				+ params.v_L * ( params.p_L - params.p_D ) / params.eta_extractionpump * 100.0;

		params.T_L = temperature( params.p_L, params.h_L );

		// Positive, since pump works enter useful_Energy with the opposite sign to the turbine
		// works.
		params.W_dot_extractionpump = params.m_dot_extractionpump * ( params.h_L - params.h_D );

		// Point L = sortie pompe extraction
		params.m_dot_LPtankvane = params.m_dot_extractionpump;

		// The condensate is brought from p_L to p_G at constant enthalpy before the mixer.
		params.p_L2 = params.p_G;
		params.T_L2 = temperature( params.p_L2, params.h_L );
		params.x_L2 = quality( params.p_L2, params.h_L );
		params.h_L2 = params.h_L;

		// R is the extraction drain: liquid 0.1 °C below saturation at p_R, which
		// calculate_dependent_params set to p_G. The (p, T) call gives its subcooled enthalpy.
		params.T_R = t_sat( params.p_R ) - .1;
		params.h_R = iF97.specificEnthalpyPT( params.p_R, params.T_R );

		// Four streams meet at the mixer: condensate, separator liquid, reheater drain and
		// extraction drain. h_P is their flow-weighted mean, so 1000 at 200 and 1000 at 400 kJ/kg
		// give 300. A zero total flow would divide by zero.
		params.m_dot_feedwaterpump = params.m_dot_LPtankvane + params.m_dot_liq_HP_turb
				+ params.m_dot_reheatVane + params.m_dot_extraction;

		params.h_P = ( params.m_dot_LPtankvane * params.h_L2 + params.m_dot_liq_HP_turb * params.h_J + params.m_dot_reheatVane * params.h_K2
				+ params.m_dot_extraction * params.h_R )
				/ ( params.m_dot_feedwaterpump);
		
		if (debug) System.out.println("params.p_G\t" + params.p_G);

		// The mixture leaves at p_G, and the feedwater pump raises it to p_E using the same
		// v·Δp/η·100 rule as the extraction pump.
		params.p_P = params.p_G;
		params.s_P = iF97.specificEntropyPH( params.p_P, params.h_P );
		params.hs_E = iF97.specificEnthalpyPS( params.p_E, params.s_P );
		params.eta_feedwaterpump = .9;
		params.v_E = volume( params.p_E, params.hs_E );
		params.h_E = params.h_P
				+ params.v_E * ( params.p_E - params.p_P ) / params.eta_feedwaterpump * 100.0;
		params.T_E = iF97.temperaturePH( params.p_E, params.h_E );

		// Set after h_E and T_E, so it changes only what later code and printFile see; the pump
		// above used the value p_E held on entry.
		params.p_E = 75.6;
		// Heat exchanger
		params.m_dot_HP_heater = params.m_dot_feedwaterpump;

		// HP heater: the extraction steam goes from h_G to the subcooled drain h_R, and its heat
		// raises the feedwater from h_E to h_Q. For example, an extraction flow of 300, a 2000
		// kJ/kg drop and a feed flow of 2000 add 300 kJ/kg.
		for ( int cter = 0;cter < 10;cter++ ) {
			params.T_R = t_sat( params.p_R ) - .1;
			params.h_R = iF97.specificEnthalpyPT( params.p_R, params.T_R );

			params.Q_dot_extraction = params.m_dot_extraction * ( params.h_R - params.h_G );
			params.Q_dot_HP_heater = -params.Q_dot_extraction;

			params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;

			params.T_Q = iF97.temperaturePH( params.p_Q, params.h_Q );

		}

		// Each rate is flow × (outlet − inlet enthalpy), so turbine works and condenser heat come
		// out negative whenever enthalpy falls across them.
		params.Q_dot_generator = params.m_dot_generator * ( params.h_A - params.h_N );
		params.W_dot_HPturbine = params.m_dot_HPturbine * ( params.h_G - params.h_B );
		params.W_dot_LPturbine = params.m_dot_LPturbine * ( params.h_C - params.h_I );
		params.Q_dot_condenser = params.m_dot_condenser * ( params.h_D - params.h_C );
		params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * ( params.h_E - params.h_P );
		params.Q_dot_economizer = params.m_dot_economizer * ( params.h_N - params.h_Q );

		// Utile
		params.useful_Energy = params.W_dot_HPturbine
				+ params.W_dot_LPturbine + params.W_dot_extractionpump
				+ params.W_dot_feedwaterpump + params.W_dot_HP2turbine;

		// Payée
		params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;

		// The absolute value turns the negative net output into a positive ratio; for example,
		// −950000 over 2900000 gives 0.3276.
		params.eta_global = Math.abs( params.useful_Energy / params.purchased_Energy );

	}

	/** Dichotomie : solution de "F(x) - y = 0" sur l'intervalle [a b] à eps près */

	public static double dicho_T( double y, double param, String fonc, double a, double b,
			double eps ) {
		// Bisection on f_dicho. It requires f − y to change sign between a and b, and halves the
		// bracket, keeping the end whose residual has the opposite sign to the midpoint. It stops
		// when the last residual magnitude is within eps, or after 101 passes.
		double eps1 = 1.e-5;
		double a1 = a;
		double f_a1 = f_dicho( a1, param, fonc );
		double b1 = b;
		double f_b1 = f_dicho( b1, param, fonc );

		// An eps of 0 selects the default tolerance of 1e-5.
		if ( eps != 0 )
			eps1 = eps;
		double psi_a = f_a1 - y;
		double psi_b = f_b1 - y;
		// The first test uses the mean endpoint residual, so −2 and 3 give 2.5. If that is already
		// within tolerance, the midpoint is returned without being evaluated.
		double fdicho = ( Math.abs( psi_a ) + Math.abs( psi_b ) ) / 2.0;
		double x = ( a1 + b1 ) / 2;
		int count = 0;

		while ( fdicho > eps1 && count <= 100 ) {
			count++;
			x = ( a1 + b1 ) / 2.0;
			double psi_x = f_dicho( x, param, fonc ) - y;
			// When psi_a and psi_x share a sign, or psi_x is exactly 0, the lower end moves up;
			// without a sign change in [a, b], the bracket just slides toward b.
			if ( psi_a * psi_x < 0 ) {
				b1 = x;
				psi_b = psi_x;
			} else {
				a1 = x;
				psi_a = psi_x;
			}
			fdicho = Math.abs( psi_x );

		}

		// Returns the last midpoint when fewer than 100 halvings were done, and 0 otherwise.
		if ( count < 100 )
			return ( x );
		else
			return ( 0. );
	}

	/**
	 * LP flow-constant residual: Stodo_LPturbine − m_dot_LPturbine·√(T_H + 273.15)/p_H, with the
	 * temperature at H converted to kelvin. For example, a flow of 880, T_H 175.4 °C and p_H 9
	 * give 880 × 21.18 / 9 ≈ 2071, so the residual against 3645 is about +1574.
	 */
	public static double  objective_function_LP(  double p_H, Params params )
	{
		double T_H = params.T_H;
		double m_dot_LPturbine = params.m_dot_LPturbine;
		double Stodo_LPturbine = params.Stodo_LPturbine;

		return Stodo_LPturbine - m_dot_LPturbine * Math.sqrt( T_H + 273.15 ) / p_H;

	}

	/**
	 * IP counterpart: Stodo_HP2turbine − m_dot_HP2turbine·√(T_G + 273.15)/p_G. For example, a flow
	 * of 1640, T_G 188 °C and p_G 12 give 1640 × 21.47 / 12 ≈ 2934, a residual of about −564
	 * against 2370.
	 */
	public static double  objective_function_IP( double p_G, Params params )
	{
		double T_G = params.T_G;
		double m_dot_HP2turbine = params.m_dot_HP2turbine;
		double Stodo_HP2turbine = params.Stodo_HP2turbine;

		return Stodo_HP2turbine
				- m_dot_HP2turbine * Math.sqrt( T_G + 273.15 ) / p_G;

	}

	/**
	 * Writes one name-tab-value line per quantity to the writer opened by the Calculate click,
	 * then closes it, so each click's file holds one result set. Several keys appear twice, such
	 * as fraction, eta_global, R_Reheater, the etaT_ efficiencies and the first mass flows. Some
	 * names differ from the Params fields, such as m_dot_reheattankvane for m_dot_reheatVane and
	 * etaT_ for eta_.
	 */
	public static void printFile() {
		// Ecrire des données dans le fichier
		if (writer != null) {
			writer.write("fraction\t" + params.fraction + "\n");
			writer.write("m_dot_economizer\t" + params.m_dot_economizer + "\n");
			writer.write("m_dot_generator\t" + params.m_dot_generator + "\n");
			writer.write("m_dot_HPturbine\t" + params.m_dot_HPturbine + "\n");
			writer.write("m_dot_HPvalve\t" + params.m_dot_HPvalve + "\n");
			writer.write("m_dot_reheatvalve\t" + params.m_dot_reheatvalve + "\n");
			writer.write("m_dot_reheat\t" + params.m_dot_reheat + "\n");
			writer.write("m_dot_LPturbine\t" + params.m_dot_LPturbine + "\n");
			writer.write("m_dot_reheattankvane\t" + params.m_dot_reheatVane + "\n");
			writer.write("p_A\t" + params.p_A + "\n");
			writer.write("p_B\t" + params.p_B + "\n");
			writer.write("p_C\t" + params.p_C + "\n");
			writer.write("p_D\t" + params.p_D + "\n");
			writer.write("p_E\t" + params.p_E + "\n");
			writer.write("p_F\t" + params.p_F + "\n");
			writer.write("p_G\t" + params.p_G + "\n");
			writer.write("p_I\t" + params.p_I + "\n");
			writer.write("p_I0\t" + params.p_I0 + "\n");
			writer.write("p_J\t" + params.p_J + "\n");
			writer.write("p_K\t" + params.p_K + "\n");
			writer.write("p_K2\t" + params.p_K2 + "\n");
			writer.write("p_L\t" + params.p_L + "\n");
			writer.write("p_N\t" + params.p_N + "\n");
			writer.write("dTsat_A\t" + params.dTsat_A + "\n");
			writer.write("dTsat_I0\t" + params.dTsat_I0 + "\n");
			writer.write("dTsat_J\t" + params.dTsat_J + "\n");
			writer.write("dTsat_K\t" + params.dTsat_K + "\n");
			writer.write("dTsat_N\t" + params.dTsat_N + "\n");
			writer.write("effSep_separator\t" + params.effSep_separator + "\n");
			writer.write("epsilon_Reheater\t" + params.epsilon_Reheater + "\n");
			writer.write("eta_global\t" + params.eta_global + "\n");
			writer.write("etaT_feedwaterpump\t" + params.eta_feedwaterpump + "\n");
			writer.write("etaT_HPturbine\t" + params.eta_HPturbine + "\n");
			writer.write("etaT_LPturbine\t" + params.eta_LPturbine + "\n");
			writer.write("fraction\t" + params.fraction + "\n");
			writer.write("h_A\t" + params.h_A + "\n");
			writer.write("h_B\t" + params.h_B + "\n");
			writer.write("h_C\t" + params.h_C + "\n");
			writer.write("h_E\t" + params.h_E + "\n");
			writer.write("h_F\t" + params.h_F + "\n");
			writer.write("h_G\t" + params.h_G + "\n");
			writer.write("h_I\t" + params.h_I + "\n");
			writer.write("h_I0\t" + params.h_I0 + "\n");
			writer.write("h_J\t" + params.h_J + "\n");
			writer.write("h_K\t" + params.h_K + "\n");
			writer.write("h_K2\t" + params.h_K2 + "\n");
			writer.write("h_L\t" + params.h_L + "\n");
			writer.write("h_L2\t" + params.h_L2 + "\n");
			writer.write("h_N\t" + params.h_N + "\n");
			writer.write("h_P\t" + params.h_P + "\n");
			writer.write("hs_E\t" + params.hs_E + "\n");
			writer.write("M_B\t" + params.M_B + "\n");
			writer.write("m_dot_condenser\t" + params.m_dot_condenser + "\n");
			writer.write("m_dot_economizer\t" + params.m_dot_economizer + "\n");
			writer.write("m_dot_generator\t" + params.m_dot_generator + "\n");
			writer.write("m_dot_HPturbine\t" + params.m_dot_HPturbine + "\n");
			writer.write("m_dot_HPvalve\t" + params.m_dot_HPvalve + "\n");
			writer.write("m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb + "\n");
			writer.write("m_dot_feedwaterpump\t" + params.m_dot_feedwaterpump + "\n");
			writer.write("m_dot_LPtankvane\t" + params.m_dot_LPtankvane + "\n");
			writer.write("m_dot_LPturbine\t" + params.m_dot_LPturbine + "\n");
			writer.write("m_dot_reheat\t" + params.m_dot_reheat + "\n");
			writer.write("m_dot_steamreheat\t" + params.m_dot_steamreheat + "\n");
			writer.write("mCp_steamreheat\t" + params.mCp_steamreheat + "\n");
			writer.write("mCp_reheat\t" + params.mCp_reheat + "\n");
			writer.write("NTU_Reheater\t" + params.NTU_Reheater + "\n");
			writer.write("R_Reheater\t" + params.R_Reheater + "\n");
			writer.write("s_B\t" + params.s_B + "\n");
			writer.write("s_C\t" + params.s_C + "\n");
			writer.write("s_G\t" + params.s_G + "\n");
			writer.write("s_I\t" + params.s_I + "\n");
			writer.write("s_P\t" + params.s_P + "\n");
			writer.write("sl_C\t" + params.sl_C + "\n");
			writer.write("Stodo_LPturbine\t" + params.Stodo_LPturbine + "\n");
			writer.write("sv_C\t" + params.sv_C + "\n");
			writer.write("T_A\t" + params.T_A + "\n");
			writer.write("T_B\t" + params.T_B + "\n");
			writer.write("T_C\t" + params.T_C + "\n");
			writer.write("T_E\t" + params.T_E + "\n");
			writer.write("T_F\t" + params.T_F + "\n");
			writer.write("T_G\t" + params.T_G + "\n");
			writer.write("T_I\t" + params.T_I + "\n");
			writer.write("T_I0\t" + params.T_I0 + "\n");
			writer.write("T_J\t" + params.T_J + "\n");
			writer.write("T_K\t" + params.T_K + "\n");
			writer.write("T_K2\t" + params.T_K2 + "\n");
			writer.write("T_N\t" + params.T_N + "\n");
			writer.write("Tl_C\t" + params.Tl_C + "\n");
			writer.write("Tv_C\t" + params.Tv_C + "\n");
			writer.write("UA_Reheater\t" + params.UA_Reheater + "\n");
			writer.write("useful_Energy\t" + params.useful_Energy + "\n");
			writer.write("v_E\t" + params.v_E + "\n");
			writer.write("W_dot_feedwaterpump\t" + params.W_dot_feedwaterpump + "\n");
			writer.write("W_dot_HPturbine\t" + params.W_dot_HPturbine + "\n");
			writer.write("W_dot_LPturbine\t" + params.W_dot_LPturbine + "\n");
			writer.write("x_A\t" + params.x_A + "\n");
			writer.write("x_B\t" + params.x_B + "\n");
			writer.write("x_C\t" + params.x_C + "\n");
			writer.write("x_F\t" + params.x_F + "\n");
			writer.write("x_G\t" + params.x_G + "\n");
			writer.write("x_I0\t" + params.x_I0 + "\n");
			writer.write("x_J\t" + params.x_J + "\n");
			writer.write("x_K\t" + params.x_K + "\n");
			writer.write("x_K2\t" + params.x_K2 + "\n");
			writer.write("x_N\t" + params.x_N + "\n");
			writer.write("purchased_Energy\t" + params.purchased_Energy + "\n");
			writer.write("Q_dot_economizer\t" + params.Q_dot_economizer + "\n");
			writer.write("Q_dot_generator\t" + params.Q_dot_generator + "\n");
			writer.write("Q_dot_reheat\t" + params.Q_dot_reheat + "\n");
			writer.write("Q_dot_steamreheat\t" + params.Q_dot_steamreheat + "\n");
			writer.write("R_Reheater\t" + params.R_Reheater + "\n");
			writer.write("eta_global\t" + params.eta_global + "\n");
			writer.write("etaT_feedwaterpump\t" + params.eta_feedwaterpump + "\n");
			writer.write("etaT_HPturbine\t" + params.eta_HPturbine + "\n");
			writer.write("etaT_LPturbine\t" + params.eta_LPturbine + "\n");
			// Closing flushes the buffered text; the field keeps its reference afterwards until
			// the next click replaces it.
			writer.close();
		}
	}

	/**
	 * Dumps a fixed list of params fields to standard output with five decimals. String.format
	 * uses the default locale, so the decimal mark follows it.
	 */
	public static void printVariables() {
		// Afficher des valeurs
		System.out.println(
				"\n\n" + "m_dot_HP_heater" + "\t" + String.format( "%.5f" , params.m_dot_HP_heater ) );

		System.out.println(
				"m_dot_feedwaterpump" + "\t" + String.format( "%.5f" , params.m_dot_feedwaterpump ) );

		System.out.println( "p_Q" + "\t" + String.format( "%.5f" , params.p_Q ) );

		System.out.println( "p_E" + "\t" + String.format( "%.5f" , params.p_E ) );

		System.out.println(
				"m_dot_economizer" + "\t" + String.format( "%.5f" , params.m_dot_economizer ) );

		System.out.println(
				"Q_dot_economizer" + "\t" + String.format( "%.5f" , params.Q_dot_economizer ) );

		System.out.println( "h_N" + "\t" + String.format( "%.5f" , params.h_N ) );

		System.out.println( "h_Q" + "\t" + String.format( "%.5f" , params.h_Q ) );

		System.out.println( "p_R" + "\t" + String.format( "%.5f" , params.p_R ) );

		System.out.println( "p_G" + "\t" + String.format( "%.5f" , params.p_G ) );

		System.out.println(
				"m_dot_liq_HP_turb" + "\t" + String.format( "%.5f" , params.m_dot_liq_HP_turb ) );

		System.out.println(
				"m_dot_condenser" + "\t" + String.format( "%.5f" , params.m_dot_condenser ) );

		System.out.println(
				"m_dot_LPturbine" + "\t" + String.format( "%.5f" , params.m_dot_LPturbine ) );

		System.out.println(
				"Q_dot_condenser" + "\t" + String.format( "%.5f" , params.Q_dot_condenser ) );

		System.out.println( "h_D" + "\t" + String.format( "%.5f" , params.h_D ) );

		System.out.println( "h_C" + "\t" + String.format( "%.5f" , params.h_C ) );

		System.out.println(
				"m_dot_reheat" + "\t" + String.format( "%.5f" , params.m_dot_reheat ) );

		System.out.println(
				"m_dot_reheatvalve" + "\t" + String.format( "%.5f" , params.m_dot_reheatvalve ) );

		System.out.println( "p_K" + "\t" + String.format( "%.5f" , params.p_K ) );

		System.out.println( "p_F" + "\t" + String.format( "%.5f" , params.p_F ) );

		System.out.println( "p_I" + "\t" + String.format( "%.5f" , params.p_I ) );

		System.out.println( "p_I0" + "\t" + String.format( "%.5f" , params.p_I0 ) );

		System.out.println(
				"Q_dot_generator" + "\t" + String.format( "%.5f" , params.Q_dot_generator ) );

		System.out.println(
				"m_dot_generator" + "\t" + String.format( "%.5f" , params.m_dot_generator ) );

		System.out.println( "h_A" + "\t" + String.format( "%.5f" , params.h_A ) );

		System.out.println( "p_B" + "\t" + String.format( "%.5f" , params.p_B ) );

		System.out.println( "xl_B" + "\t" + String.format( "%.5f" , params.xl_B ) );

		System.out.println( "Tl_B" + "\t" + String.format( "%.5f" , params.Tl_B ) );

		System.out.println( "T_B" + "\t" + String.format( "%.5f" , params.T_B ) );

		System.out.println( "xv_B" + "\t" + String.format( "%.5f" , params.xv_B ) );

		System.out.println( "Tv_B" + "\t" + String.format( "%.5f" , params.Tv_B ) );

		System.out.println( "hl_B" + "\t" + String.format( "%.5f" , params.hl_B ) );

		// Prints a Params field named calcH_TPx, not the static method of that name in this class.
		System.out.println( "calcH_TPx" + "\t" + String.format( "%.5f" , params.calcH_TPx ) );

		System.out.println( "hv_B" + "\t" + String.format( "%.5f" , params.hv_B ) );

		System.out.println( "x_B" + "\t" + String.format( "%.5f" , params.x_B ) );

		System.out.println( "h_B" + "\t" + String.format( "%.5f" , params.h_B ) );

		System.out.println(
				"m_dot_HPturbine" + "\t" + String.format( "%.5f" , params.m_dot_HPturbine ) );

		System.out.println( "m_dot_HPvalve" + "\t" + String.format( "%.5f" , params.m_dot_HPvalve ) );

		System.out.println( "s_B" + "\t" + String.format( "%.5f" , params.s_B ) );

		System.out.println( "calcS_PH" + "\t" + String.format( "%.5f" , params.calcS_PH ) );

		System.out.println( "ds_G" + "\t" + String.format( "%.5f" , params.ds_G ) );

		System.out.println( "etaT_HPturbine" + "\t" + String.format( "%.5f" , params.eta_HPturbine ) );

		System.out.println( "M_B" + "\t" + String.format( "%.5f" , params.M_B ) );

		System.out.println( "s_G" + "\t" + String.format( "%.5f" , params.s_G ) );

		System.out.println( "xl_G" + "\t" + String.format( "%.5f" , params.xl_G ) );

		System.out.println( "Tl_G" + "\t" + String.format( "%.5f" , params.Tl_G ) );

		System.out.println( "T_G" + "\t" + String.format( "%.5f" , params.T_G ) );

		System.out.println( "xv_G" + "\t" + String.format( "%.5f" , params.xv_G ) );

		System.out.println( "Tv_G" + "\t" + String.format( "%.5f" , params.Tv_G ) );

		System.out.println( "sl_G" + "\t" + String.format( "%.5f" , params.sl_G ) );

		System.out.println( "calcS_TP" + "\t" + String.format( "%.5f" , params.calcS_TP ) );

		System.out.println( "sv_G" + "\t" + String.format( "%.5f" , params.sv_G ) );

		System.out.println( "x_G" + "\t" + String.format( "%.5f" , params.x_G ) );

		System.out.println( "h_G" + "\t" + String.format( "%.5f" , params.h_G ) );

		System.out.println(
				"W_dot_HPturbine" + "\t" + String.format( "%.5f" , params.W_dot_HPturbine ) );

		System.out.println( "xl_F" + "\t" + String.format( "%.5f" , params.xl_F ) );

		System.out.println( "Tl_F" + "\t" + String.format( "%.5f" , params.Tl_F ) );

		System.out.println( "T_F" + "\t" + String.format( "%.5f" , params.T_F ) );

		System.out.println( "xv_F" + "\t" + String.format( "%.5f" , params.xv_F ) );

		System.out.println( "Tv_F" + "\t" + String.format( "%.5f" , params.Tv_F ) );

		System.out.println( "hl_F" + "\t" + String.format( "%.5f" , params.hl_F ) );

		System.out.println( "hv_F" + "\t" + String.format( "%.5f" , params.hv_F ) );

		System.out.println( "x_F" + "\t" + String.format( "%.5f" , params.x_F ) );

		System.out.println( "h_F" + "\t" + String.format( "%.5f" , params.h_F ) );

		System.out.println(
				"m_dot_steamreheat" + "\t" + String.format( "%.5f" , params.m_dot_steamreheat ) );

		System.out.println( "s_I" + "\t" + String.format( "%.5f" , params.s_I ) );

		System.out.println( "h_I" + "\t" + String.format( "%.5f" , params.h_I ) );

		System.out.println( "ds_C" + "\t" + String.format( "%.5f" , params.ds_C ) );

		System.out.println(
				"etaT_LPturbine" + "\t" + String.format( "%.5f" , params.eta_LPturbine ) );

		System.out.println( "M_I" + "\t" + String.format( "%.5f" , params.M_I ) );

		System.out.println( "p_C" + "\t" + String.format( "%.5f" , params.p_C ) );

		System.out.println( "s_C" + "\t" + String.format( "%.5f" , params.s_C ) );

		System.out.println( "xl_C" + "\t" + String.format( "%.5f" , params.xl_C ) );

		System.out.println( "Tl_C" + "\t" + String.format( "%.5f" , params.Tl_C ) );

		System.out.println( "T_C" + "\t" + String.format( "%.5f" , params.T_C ) );

		System.out.println( "xv_C" + "\t" + String.format( "%.5f" , params.xv_C ) );

		System.out.println( "Tv_C" + "\t" + String.format( "%.5f" , params.Tv_C ) );

		System.out.println( "sl_C" + "\t" + String.format( "%.5f" , params.sl_C ) );

		System.out.println( "sv_C" + "\t" + String.format( "%.5f" , params.sv_C ) );

		System.out.println( "x_C" + "\t" + String.format( "%.5f" , params.x_C ) );

		System.out.println(
				"W_dot_LPturbine" + "\t" + String.format( "%.5f" , params.W_dot_LPturbine ) );

		System.out.println(
				"m_dot_extractionpump" + "\t" + String.format( "%.5f" , params.m_dot_extractionpump ) );

		System.out.println( "s_D" + "\t" + String.format( "%.5f" , params.s_D ) );

		System.out.println( "p_D" + "\t" + String.format( "%.5f" , params.p_D ) );

		System.out.println( "hs_L" + "\t" + String.format( "%.5f" , params.hs_L ) );

		System.out.println( "calcH_PS" + "\t" + String.format( "%.5f" , params.calcH_PS ) );

		System.out.println( "p_L" + "\t" + String.format( "%.5f" , params.p_L ) );

		System.out.println(
				"etaT_extractionpump" + "\t" + String.format( "%.5f" , params.eta_extractionpump ) );

		System.out.println( "v_L" + "\t" + String.format( "%.5f" , params.v_L ) );

		System.out.println( "calcV_PH" + "\t" + String.format( "%.5f" , params.calcV_PH ) );

		System.out.println( "h_L" + "\t" + String.format( "%.5f" , params.h_L ) );

		System.out.println( "T_L" + "\t" + String.format( "%.5f" , params.T_L ) );

		System.out.println( "calcT_PH" + "\t" + String.format( "%.5f" , params.calcT_PH ) );

		System.out.println( "W_dot_extractionpump" + "\t"
				+ String.format( "%.5f" , params.W_dot_extractionpump ) );

		System.out.println( "m_dot_LPtankvane" + "\t" + String.format( "%.5f" , params.m_dot_LPtankvane ) );

		System.out.println( "p_L2" + "\t" + String.format( "%.5f" , params.p_L2 ) );

		System.out.println( "xl_L2" + "\t" + String.format( "%.5f" , params.xl_L2 ) );

		System.out.println( "Tl_L2" + "\t" + String.format( "%.5f" , params.Tl_L2 ) );

		System.out.println( "T_L2" + "\t" + String.format( "%.5f" , params.T_L2 ) );

		System.out.println( "xv_L2" + "\t" + String.format( "%.5f" , params.xv_L2 ) );

		System.out.println( "Tv_L2" + "\t" + String.format( "%.5f" , params.Tv_L2 ) );

		System.out.println( "hl_L2" + "\t" + String.format( "%.5f" , params.hl_L2 ) );

		System.out.println( "hv_L2" + "\t" + String.format( "%.5f" , params.hv_L2 ) );

		System.out.println( "x_L2" + "\t" + String.format( "%.5f" , params.x_L2 ) );

		System.out.println( "h_L2" + "\t" + String.format( "%.5f" , params.h_L2 ) );

		System.out.println( "s_L2" + "\t" + String.format( "%.5f" , params.s_L2 ) );

		System.out.println( "s_P" + "\t" + String.format( "%.5f" , params.s_P ) );

		System.out.println( "p_P" + "\t" + String.format( "%.5f" , params.p_P ) );

		System.out.println( "h_P" + "\t" + String.format( "%.5f" , params.h_P ) );

		System.out.println( "hs_E" + "\t" + String.format( "%.5f" , params.hs_E ) );

		System.out.println(
				"etaT_feedwaterpump" + "\t" + String.format( "%.5f" , params.eta_feedwaterpump ) );

		System.out.println( "v_E" + "\t" + String.format( "%.5f" , params.v_E ) );

		System.out.println( "h_E" + "\t" + String.format( "%.5f" , params.h_E ) );

		System.out.println( "T_E" + "\t" + String.format( "%.5f" , params.T_E ) );

		System.out.println( "W_dot_feedwaterpump" + "\t"
				+ String.format( "%.5f" , params.W_dot_feedwaterpump ) );

		// The label m_dot_reheattankvane is printed for the field m_dot_reheatVane, the same name
		// printFile uses.
		System.out.println(
				"m_dot_reheattankvane" + "\t" + String.format( "%.5f" , params.m_dot_reheatVane ) );

		System.out.println( "p_K2" + "\t" + String.format( "%.5f" , params.p_K2 ) );

		System.out.println( "xl_K2" + "\t" + String.format( "%.5f" , params.xl_K2 ) );

		System.out.println( "Tl_K2" + "\t" + String.format( "%.5f" , params.Tl_K2 ) );

		System.out.println( "T_K2" + "\t" + String.format( "%.5f" , params.T_K2 ) );

		System.out.println( "xv_K2" + "\t" + String.format( "%.5f" , params.xv_K2 ) );

		System.out.println( "Tv_K2" + "\t" + String.format( "%.5f" , params.Tv_K2 ) );

		System.out.println( "hl_K2" + "\t" + String.format( "%.5f" , params.hl_K2 ) );

		System.out.println( "hv_K2" + "\t" + String.format( "%.5f" , params.hv_K2 ) );

		System.out.println( "x_K2" + "\t" + String.format( "%.5f" , params.x_K2 ) );

		System.out.println( "h_K" + "\t" + String.format( "%.5f" , params.h_K ) );

		System.out.println( "h_K2" + "\t" + String.format( "%.5f" , params.h_K2 ) );

		System.out.println( "ds_H" + "\t" + String.format( "%.5f" , params.ds_H ) );

		System.out.println(
				"etaT_HP2turbine" + "\t" + String.format( "%.5f" , params.eta_HP2turbine ) );

		System.out.println( "M_G" + "\t" + String.format( "%.5f" , params.M_G ) );

		System.out.println( "p_H" + "\t" + String.format( "%.5f" , params.p_H ) );

		System.out.println( "s_H" + "\t" + String.format( "%.5f" , params.s_H ) );

		System.out.println( "xl_H" + "\t" + String.format( "%.5f" , params.xl_H ) );

		System.out.println( "Tl_H" + "\t" + String.format( "%.5f" , params.Tl_H ) );

		System.out.println( "T_H" + "\t" + String.format( "%.5f" , params.T_H ) );

		System.out.println( "xv_H" + "\t" + String.format( "%.5f" , params.xv_H ) );

		System.out.println( "Tv_H" + "\t" + String.format( "%.5f" , params.Tv_H ) );

		System.out.println( "sl_H" + "\t" + String.format( "%.5f" , params.sl_H ) );

		System.out.println( "sv_H" + "\t" + String.format( "%.5f" , params.sv_H ) );

		System.out.println( "x_H" + "\t" + String.format( "%.5f" , params.x_H ) );

		System.out.println( "h_H" + "\t" + String.format( "%.5f" , params.h_H ) );

		System.out.println( "W_dot_HP2turbine" + "\t" + String.format( "%.5f" , params.W_dot_HP2turbine ) );

		System.out.println(
				"m_dot_HP2turbine" + "\t" + String.format( "%.5f" , params.m_dot_HP2turbine ) );

		System.out.println(
				"effSep_separator" + "\t" + String.format( "%.5f" , params.effSep_separator ) );

		System.out.println( "p_J" + "\t" + String.format( "%.5f" , params.p_J ) );

		System.out.println(
				"m_dot_extraction" + "\t" + String.format( "%.5f" , params.m_dot_extraction ) );

		System.out.println( "h_J" + "\t" + String.format( "%.5f" , params.h_J ) );

		System.out.println( "h_R" + "\t" + String.format( "%.5f" , params.h_R ) );

		System.out.println( "mCp_steamreheat" + "\t"
				+ String.format( "%.5f" , params.mCp_steamreheat ) );

		System.out.println( "h_I0" + "\t" + String.format( "%.5f" , params.h_I0 ) );

		System.out.println( "T_I" + "\t" + String.format( "%.5f" , params.T_I ) );

		System.out.println( "T_I0" + "\t" + String.format( "%.5f" , params.T_I0 ) );

		System.out.println( "mCp_reheat" + "\t" + String.format( "%.5f" , params.mCp_reheat ) );

		System.out.println( "T_K" + "\t" + String.format( "%.5f" , params.T_K ) );

		System.out.println( "UA_Reheater" + "\t" + String.format( "%.5f" , params.UA_Reheater ) );

		System.out.println( "NTU_Reheater" + "\t" + String.format( "%.5f" , params.NTU_Reheater ) );

		System.out.println( "R_Reheater" + "\t" + String.format( "%.5f" , params.R_Reheater ) );

		System.out.println(
				"epsilon_Reheater" + "\t" + String.format( "%.5f" , params.epsilon_Reheater ) );

		System.out.println( "calcH_TP" + "\t" + String.format( "%.5f" , params.calcH_TP ) );

		System.out.println( "argLn_Reheater" + "\t" + String.format( "%.5f" , params.argLn_Reheater ) );

		System.out.println( "Q_dot_reheat" + "\t" + String.format( "%.5f" , params.Q_dot_reheat ) );

		System.out.println( "Q_dot_steamreheat" + "\t"
				+ String.format( "%.5f" , params.Q_dot_steamreheat ) );

		System.out.println(
				"mCp_HP_heater" + "\t" + String.format( "%.5f" , params.mCp_HP_heater ) );

		System.out.println( "T_Q" + "\t" + String.format( "%.5f" , params.T_Q ) );

		System.out.println( "mCp_extraction" + "\t" + String.format( "%.5f" , params.mCp_extraction ) );

		System.out.println( "T_R" + "\t" + String.format( "%.5f" , params.T_R ) );

		System.out.println( "UA_HP_heater" + "\t" + String.format( "%.5f" , params.UA_HP_heater ) );

		System.out.println( "NTU_HP_heater" + "\t" + String.format( "%.5f" , params.NTU_HP_heater ) );

		System.out.println( "R_HP_heater" + "\t" + String.format( "%.5f" , params.R_HP_heater ) );

		System.out.println(
				"epsilon_HP_heater" + "\t" + String.format( "%.5f" , params.epsilon_HP_heater ) );

		System.out.println( "argLn_HP_heater" + "\t" + String.format( "%.5f" , params.argLn_HP_heater ) );

		System.out.println( "Q_dot_extraction" + "\t" + String.format( "%.5f" , params.Q_dot_extraction ) );

		System.out.println( "Q_dot_HP_heater" + "\t" + String.format( "%.5f" , params.Q_dot_HP_heater ) );

		System.out.println( "p_N" + "\t" + String.format( "%.5f" , params.p_N ) );

		System.out.println( "x_N" + "\t" + String.format( "%.5f" , params.x_N ) );

		System.out.println( "dTsat_N" + "\t" + String.format( "%.5f" , params.dTsat_N ) );

		System.out.println( "T_N" + "\t" + String.format( "%.5f" , params.T_N ) );

		System.out.println( "p_A" + "\t" + String.format( "%.5f" , params.p_A ) );

		System.out.println( "x_A" + "\t" + String.format( "%.5f" , params.x_A ) );

		System.out.println( "dTsat_A" + "\t" + String.format( "%.5f" , params.dTsat_A ) );

		System.out.println( "T_A" + "\t" + String.format( "%.5f" , params.T_A ) );

		System.out.println( "x_K" + "\t" + String.format( "%.5f" , params.x_K ) );

		System.out.println( "dTsat_K" + "\t" + String.format( "%.5f" , params.dTsat_K ) );

		System.out.println( "x_J" + "\t" + String.format( "%.5f" , params.x_J ) );

		System.out.println( "dTsat_J" + "\t" + String.format( "%.5f" , params.dTsat_J ) );

		System.out.println( "T_J" + "\t" + String.format( "%.5f" , params.T_J ) );

		System.out.println( "x_D" + "\t" + String.format( "%.5f" , params.x_D ) );

		System.out.println( "dTsat_D" + "\t" + String.format( "%.5f" , params.dTsat_D ) );

		System.out.println( "T_D" + "\t" + String.format( "%.5f" , params.T_D ) );

		System.out.println( "x_I0" + "\t" + String.format( "%.5f" , params.x_I0 ) );

		System.out.println( "dTsat_I0" + "\t" + String.format( "%.5f" , params.dTsat_I0 ) );

		System.out.println( "x_R" + "\t" + String.format( "%.5f" , params.x_R ) );

		System.out.println( "dTsat_R" + "\t" + String.format( "%.5f" , params.dTsat_R ) );

		// The last three lines give the balance that updateScreen shows: net output, bought heat
		// and their ratio.
		System.out.println( "useful_Energy" + "\t" + String.format( "%.5f" , params.useful_Energy ) );

		System.out.println( "purchased_Energy" + "\t" + String.format( "%.5f" , params.purchased_Energy ) );

		System.out.println( "eta_global" + "\t" + String.format( "%.5f" , params.eta_global ) );

	}
}
