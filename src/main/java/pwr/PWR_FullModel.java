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
 * Model and solver callback in one class: implementing Lmdif_fcn lets Minpack_f77.lmdif1_f77 call
 * fcn on an instance, while all model data sits in static fields, so instances carry no model
 * state of their own.
 */
public class PWR_FullModel implements Lmdif_fcn {

	/**
	 * Engineering unit system: the code treats pressures as bar, temperatures as °C and enthalpies
	 * as kJ/kg, which the +273.15 kelvin shifts and the ×100 factor in the pump formulas depend
	 * on.
	 */
	static IF97 iF97=new IF97(IF97.UnitSystem.ENGINEERING);
	private static Map<String, Rectangle> hotspots = new HashMap<String, Rectangle>();

	/**
	 * Result fields, written only by updateScreen after a calculation has finished.
	 */
	static JTextField usefulPowerField=new JTextField();
	static JTextField paidPowerField=new JTextField();
	static JTextField efficiencyField=new JTextField();
	static JTextField reheaterEffectivenessField=new JTextField();
	/**
	 * Input field for the cold-source temperature in °C, reparsed with the default locale on every
	 * click.
	 */
	static JTextField tColdSource_value=new JTextField();

	/**
	 * Result window built once in setupFrame and refreshed through WCR_ResultFrame.updateNPP at
	 * the end of each calculation.
	 */
	static WCR_ResultFrame nppeg;

	/**
	 * Single shared state of the whole model; it is never reset, so each fcn call and each click
	 * starts from whatever the previous one left, for example the reheater temperatures and the HP
	 * flow split.
	 */
	static Params params =new Params();

	/**
	 * When true, the guarded console prints in precalculate_params and calculate_dependent_params
	 * are also shown; the unguarded prints always run.
	 */
	static boolean debug=false ;

	/**
	 * Keyed by state-point letter; each array holds temperature, pressure, enthalpy and quality in
	 * that order, filled by setupExports.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>() ;
	/**
	 * LinkedHashMap keeps the labels in first-insertion order; putting the same key again on a
	 * later click replaces the text but keeps its position.
	 */
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>();

	/**
	 * Opened fresh by the button handler on each click and closed by printFile at the end of the
	 * run.
	 */
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Full Model");
	private final static JLabel fraction_label = new JLabel("Fraction:");

 	private final static JTextField fraction_value=new JTextField();
 	private final static JButton bCalc = new JButton("Calculate");

 	/**
 	 * Replaced by a new HeatTransferCalc on every pass of the reheater loop in
 	 * calculate_dependent_params.
 	 */
 	static HeatTransferCalc htc;
 	static HeatTransferCalc htc2;


	// Valeurs par défaut, écrasées par le fichier de réglages
	static double mainFlow=2115.0 ;
	/**
	 * Turbine efficiencies, copied into params and used in the entropy-rise formula
	 * −(1−η)·R/M·ln(p_out/p_in); η = 1 gives an isentropic expansion and lower η a larger entropy
	 * rise.
	 */
	static double etaPolytrLPturb=0.91 ;
	static double etaPolytrHP2turb=0.91 ;
	static double etaPolytrIPturb=0.91 ;
	static double etaPolytrHPturb=0.85 ;
	/**
	 * Flow constants for the HP2, IP and LP residuals. Only HP2 has a default; the IP and LP
	 * constants stay 0 unless the settings supply them, and a 0 constant leaves the matching
	 * residual as just the negative flow term.
	 */
	static double Kh_StodoHP2=2730.0, Kh_StodoIP, Kh_StodoLP;
	/**
	 * Share of the liquid leaving HP2 that the separator removes, 1 meaning all of it; it sets the
	 * split between liquid drain and reheat steam.
	 */
	static double effSeparator=1.0 ;
	/**
	 * Cold-source temperature in °C; its saturation pressure is the base of the condenser pressure
	 * in precalculate_params.
	 */
	static double tColdSource ;

	/**
	 * Full-load split fractions from the settings; getFlowFactor or getFlowFactor1 lowers them
	 * with load before use, and printFile writes these raw values.
	 */
	static double reheatFlowFactor ;
	static double extraction1FlowFactor ;
	static double extraction2FlowFactor ;

	static double A_Condenser ;
	/**
	 * Reference HP pressure in bar: p_A is a load polynomial times this value, and the solver
	 * starts p_B at Pnom_HP·fraction. It stays 0 if the settings lack it.
	 */
	static double Pnom_HP ;
	/**
	 * Reheater area, multiplied by the overall coefficient U to give UA; 0 gives UA and NTU of 0
	 * and therefore zero effectiveness.
	 */
	static double A_Reheater ;

	/**
	 * Used only as the length of the info array given to lmdif1; a length of 2 makes index 1, the
	 * slot read after the solve, valid under the 1-based convention.
	 */
	static int  nfev=2;

	int njev=0;
	int nfev2=0;
	int njev2=0;

	/**
	 * Builds the window: background diagram on top, inputs on the left, the Calculate button and
	 * the shared text area in the middle, read-only results on the right, then wires the button to
	 * the full calculation chain. main calls it once, after the settings are read, because every
	 * click reads those static settings fields through precalculate_params.
	 */
	static void setupFrame()	{
		BackgroundPanel backgroundPanel = new BackgroundPanel("fondEcran_PWR_Extraction.png", params);
		backgroundPanel.setPreferredSize(new Dimension(1120, 520));
		frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
		BackgroundPanel.setupFrame(null);
		// Fenêtre des résultats, cachée jusqu'au premier calcul
		nppeg = new WCR_ResultFrame(toExport, toExport2, "./pwr/settings4.txt");
		// The result window receives the same two export maps that setupExports refills on every
		// click, plus the settings path that updateNPP is also given.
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
		// Starting load fraction 1, that is, full load.
		fraction_value.setText("1");
		JLabel tColdSource_label = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(10);
		// Shows 14.70 with the locale's decimal separator; since the text is reparsed on each
		// click, this two-decimal value is what the model uses unless the user edits it.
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
		// Output fields are not editable and are filled only by updateScreen.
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
			// Full chain per click: open the results file, parse the inputs, precalculate, solve
			// the four pressures, post-process, fill the exports, refresh the screen, write the
			// file, then update the result window.
			public void actionPerformed(ActionEvent e) {
				// A fresh instance per click is enough because the model lives in static fields;
				// params still holds the previous click's values, which seed the flow sums and
				// reheater state of the new run.
				PWR_FullModel pws = new PWR_FullModel();
				// FileWriter without append truncates PWR_Results.txt, so the file only ever holds
				// the latest run; if opening fails, the stack trace is printed and the calculation
				// still runs.
				try {
					// printFile ferme le fichier, il est donc rouvert à chaque calcul
					writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					// Parsed with the default locale, so a French locale expects 0,8 rather than
					// 0.8; text that does not start with a number throws ParseException and leads
					// to the error dialog.
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					// Minimum à 0,05
					if (params.fraction <= 0.06) {
						// Loads at or below 0.06 are raised to 0.06 and the field is rewritten,
						// e.g. 0.03 becomes 0.06. m_dot_economizer = mainFlow·(1.052·f − 0.059)
						// turns negative below about f = 0.056, so this floor keeps the feed flow
						// positive.
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}
					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

					// Must run before x is built: it sets the load-dependent pressures and resets
					// p_G, p_H and p_S to 15, 9 and 1 bar, which become the solver's starting
					// guesses once scaled by the fraction.
					pws.precalculate_params();

					// Inconnues 1..4 de fcn : p_G, p_H, p_S, p_B ; pressions initiales
					// (estimations de precalculate_params et Pnom_HP) proportionnelles à la charge
					int m = 4;
					int n = 4;
					// Arrays are 1-based for the MINPACK port, so slot 0 is a placeholder and the
					// length is m+1. At fraction 0.5 the start point is p_G 7.5, p_H 4.5, p_S 0.5
					// and p_B = Pnom_HP·0.5.
					double[] fvec = new double[m + 1];
					double[] x = { 0.0, params.p_G * params.fraction, params.p_H * params.fraction,
							params.p_S * params.fraction, Pnom_HP * params.fraction };
					int[] info = new int[nfev];
					// Tolerance 1e-8; the solver calls fcn repeatedly, leaves its final pressures
					// in x and its status code in info[1], both printed on the next line.
					Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
					System.out.println("p_G : " + x[1] + " p_H : " + x[2] + " p_S : " + x[3] + " p_B : " + x[4] + " info[1] : " + info[1]);

					// params now holds the states from the last fcn evaluation, which this step
					// extends to pumps, heaters and the balance; the three calls after it only
					// read params, so they must come after it.
					post_convergence_calculations(params);
					setupExports();
					updateScreen();
					printFile(writer);
					// Called last, so the result window updates only after the export maps and the
					// results file are written.
					WCR_ResultFrame.updateNPP("./pwr/settings4.txt");
				} catch (NumberFormatException | ParseException ex) {
					// When parsing fails, the chain stops before the solver runs, so the screen
					// and export maps keep the previous results.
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
	 * Uses the default locale's NumberFormat, which reads the longest leading number and ignores
	 * the rest, so in an English locale "0.8x" gives 0.8; empty or non-numeric text throws
	 * ParseException.
	 */
	private static double parseDoubleWithLocale(String valueStr) throws ParseException {
      	NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());

      	Number number = nf.parse(valueStr);

      	return number.doubleValue();
	}

	/**
	 * Exactly two decimals with locale grouping, e.g. 14.7 becomes "14.70" in an English locale.
	 */
	private static void updateTextField( JTextField textField, double value) {
       	NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
       	nf.setMinimumFractionDigits(2);
       	nf.setMaximumFractionDigits(2);
       	textField.setText(nf.format(value) );
    }

	/**
	 * Turbine works come out negative (outlet minus inlet enthalpy), so useful_Energy is negated
	 * to show output as a positive kW figure. Paid power is economizer plus generator heat;
	 * efficiency and reheater effectiveness get five decimals.
	 */
	static void updateScreen() {
		updateTextField(PWR_FullModel.usefulPowerField,-params.useful_Energy,0," kW");
		updateTextField(PWR_FullModel.paidPowerField, params.Q_dot_economizer+params.Q_dot_generator,0," kW");
		updateTextField(PWR_FullModel.efficiencyField,params.eta_global,5,"");
		updateTextField(PWR_FullModel.reheaterEffectivenessField,params.epsilon_Reheater,5,"");

	}

	/**
	 * nbDigit fixes both the minimum and maximum number of decimals and txt is appended as a unit,
	 * e.g. (812345.6, 0, " kW") gives "812,346 kW" in an English locale.
	 */
	private static void updateTextField( JTextField textField, double value, int nbDigit, String txt) {
       	NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
       	nf.setMinimumFractionDigits(nbDigit);
       	nf.setMaximumFractionDigits(nbDigit);
       	textField.setText( nf.format(value)+txt );
    }


	/**
	 * Residual function called by lmdif1 at every trial point, with x[1..4] holding p_G, p_H, p_S
	 * and p_B in bar. It keeps the three lower pressures in descending order below p_B, stores
	 * them in params, rebuilds every dependent state and returns four sums of squared turbine
	 * residuals in fvec[1..4].
	 */
	public void fcn(int m, int n, double x[], double fvec[], int[] iflag) {

		// p_B is stored as given and never clamped. The bounds below run in chain order, each
		// using the already-clamped value above it: p_G at least 1 and below p_B, p_H at least 0.1
		// and below p_G, p_S at least 0.04 and below p_H. Example: x = (_, 80, 90, 5, 70) turns
		// p_G 80 into 68.6 and p_H 90 into 67.914, while p_S stays 5. The clamped values are
		// written back into x.
		params.p_B=x[4];

		// bornes des pressions p_G > p_H > p_S
		if(x[1]<1.0) x[1]=1.0;
		if(x[1]>x[4]) x[1]=x[4]*0.98;
		System.out.println("x[4] fcn "+x[4]);

		if(x[2]<0.1) x[2]=0.1;
		if(x[3]<0.04) x[3]=0.04;
		if(x[2]>x[1]) x[2]=0.99*x[1];
		if(x[3]>x[2]) x[3]=0.99*x[2];

		params.p_G=x[1];
		params.p_H=x[2];
		params.p_S=x[3];

		// Recomputes every state downstream of the valve for these pressures; the residuals below
		// read h_G, h_H, h_S, h_C and the turbine flows it leaves in params.
		PWR_FullModel.calculate_dependent_params(params,x[4],  x[1],  x[2],   x[3]) ;

		// Each residual is zero when that turbine's mass flow matches its flow constant at the
		// current pressure ratio; y4 belongs to the HP turbine and uses the constant fixed inside
		// objective_function_HP.
		final double y1=PWR_FullModel.objective_function_HP2_1( x[1],  params );
		final double y2=PWR_FullModel.objective_function_IP_1( x[2],  params );
		final double y3=PWR_FullModel.objective_function_LP_1( x[3],  params );
		final double y4=PWR_FullModel.objective_function_HP(  x[4], params);

		// The outputs chain neighbouring squared residuals, so all four are zero only when every y
		// is zero. Example: y1=2, y2=1, y3=0, y4=0 gives fvec = 4, 5, 1, 0.
		fvec[1]=y1*y1;
		fvec[2]=y1*y1+y2*y2;
		fvec[3]=y2*y2+y3*y3;
		fvec[4]=y3*y3+y4*y4;


		System.out.println("fcn output: fvec[1] = "+fvec[1]+", x[1] = "+ x[1]);
		System.out.println("fcn output: fvec[2] = "+fvec[2]+", x[2] = "+ x[2]);
		System.out.println("fcn output: fvec[3] = "+fvec[3]+", x[3] = "+ x[3]);
		System.out.println("fcn output: fvec[4] = "+fvec[4]+", x[4] = "+ x[4]);

		System.out.println("m_dot_economizer = "+params.m_dot_economizer+", fraction "+params.fraction);

	}

	/**
	 * Reads the settings, then builds the window. Each line is split on commas; only the first
	 * field, a case-sensitive key, and the second field, its value, are used, and unknown keys are
	 * skipped. A missing or unreadable file prints its stack trace and leaves the defaults in
	 * place.
	 */
	public static void main(String[] args) {

		params.p_G=11.0;
		String line;
		String currentTextBox;
		String[] textBoxesarray;


		// The path is relative to the working directory, so the program must be started from the
		// folder that contains pwr/.
		File settingsFile = new File("./pwr/settings4.txt");
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(settingsFile))) {
			while ((line = bufferedReader.readLine()) != null) {
				textBoxesarray = line.split(","); // разделяем строку прочитанную из файла по запятым.
				if (textBoxesarray.length >= 2) { // если нет запятых в строке, то игнорируем эту строку.
					currentTextBox = textBoxesarray[0];
					// Values go through Double.parseDouble, so the settings file uses a dot
					// decimal whatever the locale, unlike the GUI fields. A bad number throws
					// NumberFormatException out of main and the window never opens. Keys are not
					// trimmed, so "MainFlow ,2115" matches nothing.
					switch (currentTextBox) {
					case "MainFlow":
						mainFlow = Double.parseDouble(textBoxesarray[1]);
						break;
					case "etaPolytrLPturb":
						etaPolytrLPturb = Double.parseDouble(textBoxesarray[1]);
						break;
					case "etaPolytrHP2turb":
						etaPolytrHP2turb = Double.parseDouble(textBoxesarray[1]);
						break;

					case "etaPolytrIPturb":
						etaPolytrIPturb = Double.parseDouble(textBoxesarray[1]);
						break;
					case "etaPolytrHPturb":
						etaPolytrHPturb = Double.parseDouble(textBoxesarray[1]);
						break;
					case "Kh_StodoHP2":
						Kh_StodoHP2 = Double.parseDouble(textBoxesarray[1]);
						break;
					case "Kh_StodoIP":
						Kh_StodoIP = Double.parseDouble(textBoxesarray[1]);
						break;
					case "Kh_StodoLP":
						Kh_StodoLP = Double.parseDouble(textBoxesarray[1]);
						break;
					case "effSeparator":
						effSeparator = Double.parseDouble(textBoxesarray[1]);
						break;
					case "reheatFlowFactor":
						reheatFlowFactor = Double.parseDouble(textBoxesarray[1]);
						break;
					case "extraction1FlowFactor":
						extraction1FlowFactor = Double.parseDouble(textBoxesarray[1]);
						break;
					case "extraction2FlowFactor":
						extraction2FlowFactor = Double.parseDouble(textBoxesarray[1]);
						break;


					case "A_Condenser":
						A_Condenser = Double.parseDouble(textBoxesarray[1]);
						break;
					case "Pnom_HP":
						Pnom_HP = Double.parseDouble(textBoxesarray[1]);
						break;
					case "A_Reheater":
						A_Reheater = Double.parseDouble(textBoxesarray[1]);
						break;
					default:
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Built only after all settings are read.
		PWR_FullModel.setupFrame();

	}


	/**
	 * Up to digit decimals with trailing zeros dropped and locale grouping, rounded half-even,
	 * e.g. (12.30, 2) gives "12.3" and (1234.5, 0) gives "1,234" in an English locale.
	 */
	private static String formatValue(double value, int digit) {
	    // Get the default Locale
    	NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
    	nf.setMinimumFractionDigits(0);
    	nf.setMaximumFractionDigits(digit);

	return nf.format(value);
}

	public static void setupExports() {

		PWR_FullModel.toExport.put("C", new Double[]{params.T_C ,params.p_C , params.h_C , params.x_C }) ;
		PWR_FullModel.toExport.put("G", new Double[]{params.T_G ,params.p_G , params.h_G , params.x_G }) ;
		PWR_FullModel.toExport.put("P", new Double[]{0.0 ,params.p_P , params.h_P , 0.0 }) ;
		PWR_FullModel.toExport.put("H", new Double[]{params.T_H ,params.p_H , params.h_H , params.x_H }) ;
		PWR_FullModel.toExport.put("S", new Double[]{params.T_S ,params.p_S , params.h_S , params.x_S }) ;
		PWR_FullModel.toExport.put("Q", new Double[]{params.T_Q ,params.p_Q , params.h_Q , 0.0 }) ;
		PWR_FullModel.toExport.put("K", new Double[]{params.T_K ,params.p_K , params.h_K , params.x_K }) ;
		PWR_FullModel.toExport.put("I", new Double[]{params.T_I ,params.p_I , params.h_I , 1.0}) ;
		PWR_FullModel.toExport.put("E", new Double[]{params.T_E ,params.p_E , params.h_E , 0.0}) ;
		PWR_FullModel.toExport.put("R", new Double[]{params.T_R ,params.p_R , params.h_R , params.x_R}) ;
		PWR_FullModel.toExport.put("L3", new Double[]{params.T_L3 ,params.p_L3 , params.h_L3 , 0.0}) ;



		// Flow to one decimal and work to whole kW, e.g. 1850.43 kg/s and −312456.7 kW give "m:
		// 1,850.4 kg/s   W: -312,457 kW" in an English locale.
		String formattedValues = "m: "+formatValue(params.m_dot_HPturbine,1)+" kg/s"+"   W: "+formatValue(params.W_dot_HPturbine,0)+" kW" ;

		PWR_FullModel.toExport2.put("HP turbine", formattedValues) ;

		formattedValues = "m: "+formatValue(params.m_dot_HP2turbine,1)+" kg/s"+"   W: "+formatValue(params.W_dot_HP2turbine,0)+" kW" ;
		PWR_FullModel.toExport2.put("HP2 turbine",formattedValues);

		formattedValues = "m: "+formatValue(params.m_dot_IPturbine,1)+" kg/s"+"   W: "+formatValue(params.W_dot_IPturbine,0)+" kW" ;
		PWR_FullModel.toExport2.put("IP turbine", formattedValues) ;

		formattedValues = "m: "+formatValue(params.m_dot_LPturbine,1)+" kg/s"+"   W: "+formatValue(params.W_dot_LPturbine,0)+" kW" ;
		PWR_FullModel.toExport2.put("LP turbine", formattedValues) ;

		formattedValues = "m: "+formatValue(params.m_dot_extractionpump,1)+" kg/s"+"   W: "+formatValue(params.W_dot_extractionpump,4)+" kW" ;
		formattedValues = "m: "+formatValue(params.m_dot_feedwaterpump,1)+" kg/s"+"   W: "+formatValue(params.W_dot_feedwaterpump,4)+" kW" ;

		// NTU is dimensionless and shown with up to three decimals.
		formattedValues = "NTU: "+formatValue(params.NTU_Reheater,3) ;
		PWR_FullModel.toExport2.put("NTU Reheater", formattedValues) ;
		formattedValues = "UA: "+formatValue(params.UA_Reheater,0)+" kW/K" ;
		PWR_FullModel.toExport2.put("UA Reheater", formattedValues) ;
		formattedValues = "U: "+formatValue(params.U_Reheater,0)+" kW/K/m2" ;
		PWR_FullModel.toExport2.put("U Reheater", formattedValues) ;
		// Fractions become percentages with up to two decimals, e.g. 0.87346 gives "87.35 %".
		formattedValues = formatValue(params.epsilon_Reheater*100.0,2)+" %" ;
		PWR_FullModel.toExport2.put("epsi Reheater", formattedValues) ;

		// Unlike updateScreen, useful power keeps its own sign here and is negative when the
		// turbines deliver more than the pumps absorb.
		formattedValues = "W: "+formatValue(params.useful_Energy,0)+" kW" ;
		PWR_FullModel.toExport2.put("Useful Power", formattedValues );
		formattedValues = "W: "+formatValue(params.purchased_Energy,0)+" kW" ;
		PWR_FullModel.toExport2.put("Paid Power", formattedValues) ;
		formattedValues = formatValue(params.eta_global*100.0,2)+" %" ;
		PWR_FullModel.toExport2.put("Efficiency", formattedValues) ;
		formattedValues = formatValue(params.fraction*100.0,2)+" %" ;
		PWR_FullModel.toExport2.put("Fraction", formattedValues) ;


	}

	/**
	 * Function table for dicho_T: only the name "calculateobjective_function" is recognised, and
	 * it evaluates the LP turbine residual at X with the current params; any other name gives 0.
	 */
	public static double f_dicho(double X,double T,String fonc){
		double residual=0.0 ;
		switch (fonc)  {
		case "calculateobjective_function" :
			residual=objective_function_LP(X,params);
			break;
		}

		return residual ;
	}

	/**
	 * Thin IF97 wrappers in engineering units (bar, °C, kJ/kg). The argument order follows each
	 * wrapper, not the IF97 method it calls, so check it when changing a call.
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

	// titre vapeur borné à [0, 1]
	public static double quality(double P, double h){
		double  X ;
		X=iF97.vapourFractionPH(P, h) ;
		// Clips the IF97 vapour fraction to [0, 1], e.g. 1.07 becomes 1.0 and −0.02 becomes 0.0,
		// so a result of 1 cannot tell superheated from saturated vapour.
		if(X<0.0){X=0.0;}else if(X>1.0) {X=1.0;}
		return X;
	}
	/**
	 * Saturation temperature in °C from pressure alone.
	 */
	static double calcTsat(String corps,double p,double x) {
		return iF97.saturationTemperatureP(p);
	}

	/**
	 * Enthalpy from pressure and quality through specificEnthalpyPX, so x=0 gives saturated liquid
	 * and x=1 saturated vapour at p.
	 */
	static double calcH_TPx(String corps,double T,double p,double x) {
		return iF97.specificEnthalpyPX(p, x);
	}

	static double calcH_PS(String corps,double p,double s) {
		return iF97.specificEnthalpyPS(p, s);
	}

	/**
	 * Takes p before T and keeps that order for IF97, the reverse of calcS_TP's parameter order.
	 */
	static double calcH_TP(String corps,double p,double T) {
		return iF97.specificEnthalpyPT(p, T);
	}

	static double calcS_PH(String corps,double p,double h) {
		return iF97.specificEntropyPH(p, h);
	}

	static double calcV_PH(String corps,double p,double h) {
		return iF97.specificVolumePH(p, h);
	}


	/**
	 * Takes T before p but passes (p, T) to IF97. Just below saturation it returns liquid entropy
	 * and just above it vapour entropy, which the quality interpolations in
	 * calculate_dependent_params rely on.
	 */
	static double calcS_TP(String corps,double T,double p) {
		return iF97.specificEntropyPT(p, T);
	}

	static double calcT_PH(String corps,double p,double h) {
		return iF97.temperaturePH(p, h);
	}

	public static double volume(double P, double h){
		return iF97.specificVolumePH(P, h);
	}

	public static double t_sat(double P){
		return iF97.saturationTemperatureP(P);
	}

	/**
	 * Sets everything that depends only on load and settings before the solver starts: feed flow,
	 * fixed pressures on the HP side, condenser pressure, efficiencies, saturation states A, N, J,
	 * D and I0, drain states K, R and T, and the reheat/HP valve split. It also resets p_G, p_H
	 * and p_S to fixed starting guesses, and returns the shared params that
	 * calculate_dependent_params builds on.
	 */
	public Params precalculate_params() {

		double fraction=params.fraction ;

		// Feed flow is linear in load: with mainFlow 2115, fraction 1 gives 0.993·2115 = 2100.2
		// kg/s and fraction 0.5 gives 0.467·2115 = 987.7 kg/s.
		params.m_dot_economizer = mainFlow*(1.052*fraction - 0.059);

		// Fixed pressure drops in bar: p_Q = p_A + 5, p_E = p_Q + 2 and p_F = p_Q − 8, so p_F =
		// p_A − 3; with p_A = 70 this gives Q 75, E 77 and F 67.
		double deltaP_P_Q=2.0;
		double deltaP_Q_A=5.0;
		double deltaP_Q_F=8.0;


		// Cubic load curve times Pnom_HP: fraction 1 gives 0.9984·Pnom_HP and fraction 0.5 gives
		// about 1.1304·Pnom_HP, so p_A rises as load drops.
		params.p_A=(0.1708*Math.pow(fraction,3.0)-0.52*Math.pow(fraction,2.0)+0.2172*fraction+1.1304)*Pnom_HP;

		// The residual functions read these params copies, not the static settings fields.
		params.Stodo_HP2turbine=Kh_StodoHP2;
		params.Stodo_IPturbine=Kh_StodoIP;
		params.Stodo_LPturbine=Kh_StodoLP;


		//condenseur
		double pColdSource=iF97.saturationPressureT(tColdSource);
		// Condenser pressure is the cold-source saturation pressure plus a load term: 0.0116 +
		// 0.018·f + 0.0324·f², which is 0.0620 bar at full load and 0.0287 bar at fraction 0.5.
		final double pre_calc_CONDENSER= pColdSource+0.0116 + 0.018*fraction+0.0324*fraction*fraction;
		params.p_C=pre_calc_CONDENSER;


		//turbines
		params.eta_HPturbine=0.53*params.fraction+0.2825;
		params.eta_HPturbine=etaPolytrHPturb*(0.53*params.fraction+0.2825)/0.8125;

		params.eta_HPturbine=etaPolytrHPturb*(0.654*params.fraction+0.355);

params.eta_HPturbine=etaPolytrHPturb;

		// Each turbine section's efficiency is taken straight from its settings value.
		params.eta_LPturbine=etaPolytrLPturb;
		params.eta_IPturbine=etaPolytrIPturb;
		params.eta_HP2turbine=etaPolytrHP2turb;

		//HP heater
		params.epsilon_HP_heater=0.6597493844437723 ;

		//LP heater
		params.epsilon_LP_heater=0.94 ;


		params.p_Q=params.p_A+deltaP_Q_A;
		params.p_E=params.p_Q+deltaP_P_Q;
		params.p_F=params.p_Q-deltaP_Q_F;

		// Economizer outlet pressure N is the mean of p_A and p_Q, e.g. 70 and 75 give 72.5.
		params.p_N=(params.p_A+params.p_Q)/2.0;

		// initialisations
		params.p_L=params.p_G*1.2; // p nominal dans TANK LP
		params.p_U=params.p_G*1.2 ; // p nominal dans LINE LP 5
		params.p_K=params.p_F ; // nominal dans REHEATER 4

		params.m_dot_generator=params.m_dot_economizer;
		params.m_dot_HPvalve=params.m_dot_generator*0.917;
		params.m_dot_reheatvalve=params.m_dot_generator*0.083;
		params.m_dot_reheat=params.m_dot_reheatvalve;


		//A
		params.x_A=1.0;
		params.dTsat_A=0;
		params.T_A=t_sat(params.p_A)+params.dTsat_A;
		// A is saturated vapour at p_A; the valve keeps enthalpy, so h_A is also the HP inlet
		// enthalpy h_B in calculate_dependent_params.
		params.h_A=iF97.specificEnthalpyPX(params.p_A, params.x_A);

		//F
		params.T_F= temperature(params.p_F, params.h_A) ;
		// F is A throttled to p_F at the same enthalpy; its quality is clipped to [0, 1] and F is
		// the hot inlet of the reheater.
		params.x_F=quality(params.p_F, params.h_A);
		params.h_F=params.h_A;

		// turbine HP
		params.m_dot_HPturbine=params.m_dot_HPvalve;
		//N
		params.x_N=0.0;
		params.dTsat_N=0;
		params.T_N=t_sat(params.p_N)+params.dTsat_N;
				// N is saturated liquid at p_N; the generator heat is m_dot_generator·(h_A − h_N).
				params.h_N=iF97.specificEnthalpyPX(params.p_N, params.x_N);


		// separateur
		params.m_dot_liq_HP_turb=217.9373083696;
		// Placeholder until calculate_dependent_params derives it from the separator split.
		params.xl_B=0.0;

		params.xv_B=1.0;

		params.M_B=18.01528;

		// tank HP
		params.xl_G=0.0;
		params.xv_G=1.0;
		// Fixed starting guesses p_G 15, p_H 9 and p_S 1 bar, scaled by the fraction in the button
		// handler to form the solver's start point.
		params.p_G=15.0;


		params.xl_F=0.0;
		params.xv_F=1.0;

		// etage s2
		params.M_S=18.01528;

		//Tank du condenseur, C

		params.xl_C=0.0;

		params.xv_C=1.0;

		params.eta_extractionpump=0.9;

		// LP TANK   L
		params.p_L=params.p_G*1.2;
		// p_L2 starts at 11 bar; post_convergence_calculations later sets it to p_G.
		params.p_L2=11.0;
		params.xl_L2=0.0;
		params.xv_L2=1.0;

		// Pompe feedwater P  et output E
		params.eta_feedwaterpump=0.9;

		// MOISTURE SEPARATOR REHEATER   K
		params.p_K2=11;
		params.xl_K2=0.0;
		params.xv_K2=1.0;

		//  HP   G
		params.M_G=18.01528;

		// sortie etage s1, H
		params.xl_H=0.0;
		params.xv_H=1.0;
		params.p_H=9.0;

		params.M_I=18.01528;

		// etage s3   S
		params.xl_S=0.0;
		params.xv_S=1.0;
		params.p_S=1.0;

		// LP LINE    /U
		params.eta_LP2pump=0.8;

		params.p_U=15.0;

		// separateur
		params.effSep_separator=1.0;

		params.x_N=0.0;
		params.dTsat_N=0;

		params.x_A=1.0;
		params.dTsat_A=0;

		params.x_K=0.0;
		// A dTsat of −0.1 means 0.1 K below saturation; dTsat_K is also the offset
		// calculate_dependent_params applies to Tl_H.
		params.dTsat_K=-0.1;

		params.p_J=9.0;
		params.x_J=0.0;
		params.dTsat_J=0;;

		params.p_D=0.07;
		params.x_D=0.0;
		params.dTsat_D=0.0;

		params.p_I0=9.0;
		params.x_I0=1.0;
		params.dTsat_I0=0;

		params.x_R=0.0;
		params.dTsat_R=-0.1;

		// branchement T
		params.x_T=0.0;
		params.dTsat_T=-0.1;


		// Starting value only; calculate_dependent_params replaces it with a share of the IP
		// turbine flow.
		params.m_dot_extraction2=100.0;



		// p_L3 is copied while p_L2 is still 11 bar. post_convergence_calculations later moves
		// p_L2 to p_G but not p_L3, so T_L3 is evaluated at 11 bar.
		params.p_L3=params.p_L2;

		// all estimated for initialization
		params.p_T=params.p_S;
		// At this point p_R takes the 15 bar guess for p_G; calculate_dependent_params makes it
		// follow p_G on every evaluation.
		params.p_R=params.p_G;
		params.p_K=params.p_F ;
		params.p_I=params.p_I0;
		params.m_dot_LP2pump=params.m_dot_extraction2;


		// Entropy rise with R/M = 8.314/18.01528 = 0.4615 kJ/(kg·K): with η 0.91 and p_H/p_G =
		// 9/15, −0.09·0.4615·ln 0.6 ≈ +0.0212 kJ/(kg·K).
		params.ds_H=-(1-params.eta_HP2turbine)*8.314/params.M_G*Math.log(params.p_H/params.p_G);
		params.ds_C=-(1-params.eta_LPturbine)*8.314/params.M_S*Math.log(params.p_C/params.p_S);
		// The reheat share drops by 0.03 per unit of load below 1: a setting of 0.10 at fraction
		// 0.5 gives 0.085, so 8.5 % of the generator flow goes to reheat and 91.5 % to the HP
		// valve, and their sum stays m_dot_generator.
		final double factor=PWR_FullModel.getFlowFactor(reheatFlowFactor);
		params.m_dot_reheatvalve=params.m_dot_generator*factor;
		params.m_dot_HPvalve=params.m_dot_generator*(1-factor) ;



		// The IP inlet reference I0 and the J branch start at the HP2 outlet pressure, 9 bar here.
		params.p_I0=params.p_H;
		params.p_J=params.p_H;


		// Each temperature is saturation at its pressure plus its dTsat offset, 0 or −0.1 K.
		params.T_N=calcTsat("water",params.p_N,params.x_N)+params.dTsat_N;
		params.T_A=calcTsat("water",params.p_A,params.x_A)+params.dTsat_A;
		params.T_J=calcTsat("water",params.p_J,params.x_J)+params.dTsat_J;
		params.T_D=calcTsat("water",params.p_D,params.x_D)+params.dTsat_D;
		params.T_I0=calcTsat("water",params.p_I0,params.x_I0)+params.dTsat_I0;

		//IP turbine
		params.ds_S=-(1-params.eta_IPturbine)*8.314/params.M_I*Math.log(params.p_S/params.p_I);

		//Reheater
		params.m_dot_reheat=params.m_dot_reheatvalve;
		params.m_dot_HPturbine=params.m_dot_HPvalve;

		params.ds_C=-(1-params.eta_LPturbine)*8.314/params.M_I*Math.log(params.p_C/params.p_I);

		// Rebuilds the generator flow from the two valve shares, which sum back to the same value.
		params.m_dot_generator=params.m_dot_HPvalve+params.m_dot_reheatvalve;

		// Enthalpies from pressure and quality: N saturated liquid, A saturated vapour.
		params.h_N   =calcH_TPx("water",params.T_N,params.p_N,params.x_N);
		params.h_A   =calcH_TPx("water",params.T_A,params.p_A,params.x_A);

		params.T_K   =calcTsat("water",params.p_K,params.x_K)+params.dTsat_K;

		params.h_J   =calcH_TPx("water",params.T_J,params.p_J,params.x_J);
		params.h_D   =calcH_TPx("water",params.T_D,params.p_D,params.x_D);
		params.h_I0   =calcH_TPx("water",params.T_I0,params.p_I0,params.x_I0);
		params.T_R   =calcTsat("water",params.p_R,params.x_R)+params.dTsat_R;
		params.T_T   =calcTsat("water",params.p_T,params.x_T)+params.dTsat_T;
		// Initial generator heat; post_convergence_calculations recomputes it with the same
		// formula.
		params.Q_dot_generator=params.m_dot_generator*(params.h_A-params.h_N);
		params.s_D   =calcS_PH("water",params.p_D,params.h_D);
		params.m_dot_reheatVane=params.m_dot_reheat;
		//branchement HP
		params.m_dot_extraction=params.m_dot_HPturbine*PWR_FullModel.extraction1FlowFactor;
		// These two lines split the HP flow with the raw extraction1FlowFactor;
		// calculate_dependent_params later resplits it with the load-corrected getFlowFactor1.
		params.m_dot_HP2turbine=params.m_dot_HPturbine*(1.0-PWR_FullModel.extraction1FlowFactor);

		// K, R and T drains get saturated-liquid enthalpy at their pressures, because calcH_TPx
		// reads only p and x = 0.
		params.h_K   =calcH_TPx("water",params.T_K,params.p_K,params.x_K);
		params.h_R   =calcH_TPx("water",params.T_R,params.p_R,params.x_R);
		params.h_T   =calcH_TPx("water",params.T_T,params.p_T,params.x_T);
		params.hs_L   =calcH_PS("water",params.p_L,params.s_D);


		params.m_dot_HPturbine=params.m_dot_extraction+params.m_dot_HP2turbine;

		// Temperatures are re-derived from those enthalpies, so T and h of K, R and T agree with
		// each other.
		params.T_K   =calcT_PH("water",params.p_K,params.h_K);
		params.T_R   =calcT_PH("water",params.p_R,params.h_R);
		params.T_T   =calcT_PH("water",params.p_T,params.h_T);
		params.hs_U   =calcH_PS("water",params.p_U,params.s_U);

		// Guarded prints, shown only when debug is true.
		if (debug) System.out.println("params.T_A\t"+params.T_A);
		if (debug) System.out.println("params.h_A\t"+params.h_A);
		if (debug) System.out.println("params.T_B\t"+params.T_B);
		if (debug) System.out.println("params.x_B\t"+params.x_B);


		if (debug) System.out.println("params.p_C\t"+params.p_C);

		if (debug) System.out.println("params.T_N\t"+params.T_N);
		if (debug) System.out.println("params.h_N\t"+params.h_N);

		if (debug) System.out.println("params.UA_Reheater\t"+params.UA_Reheater);

		// Returns the shared object; the button handler ignores the return value and reads the
		// static params.
		return params;

	}


	/**
	 * Given trial pressures p_B, p_G, p_H and p_S, walks the steam path: valve outlet B, HP
	 * expansion to G, HP2 expansion to H, separator, reheater, IP expansion to S, extraction split
	 * and LP expansion to C, leaving states, flows and works in params. It needs
	 * precalculate_params to have set p_A, h_A, p_F, h_F, p_C, the efficiencies and the flows, and
	 * the reheater loop starts from h_K left by the previous call.
	 */
	public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H,  double p_S        ){  // Valeurs solution
		int i ;

		params.p_B=p_B;
		params.p_G=p_G;
		params.p_H=p_H;
		params.p_S=p_S;


		// The valve keeps enthalpy, so B has h_A at the trial pressure p_B.
		params.h_B   = params.h_A;
		params.T_B   = temperature(params.p_B,   params.h_A);
		params.x_B   = quality(params.p_B,   params.h_A);
		System.out.println("params.p_B\t"+params.p_B);

		// K sits at the reheater drain pressure p_F, R follows the trial p_G, and the IP inlet
		// pressure follows p_I0, which the previous call or precalculate_params set from p_H.
		params.p_K   =params.p_F;

		params.p_R=params.p_G;

		//K2, I0
		params.p_I   =params.p_I0;
								// G
		params.ds_G=-(1-params.eta_HPturbine)*8.314/params.M_B*Math.log(params.p_G/params.p_B);

		// The valve-outlet entropy is the start of the HP expansion; with M_B fixed at 18.01528,
		// ds_G uses R/M = 0.4615 kJ/(kg·K).
		params.s_B   =entropy(params.p_B,   params.h_B);
		params.M_B=18.01528;
		params.ds_G=-(1-params.eta_HPturbine)*8.314/params.M_B*Math.log(params.p_G/params.p_B);

		// G is found from pressure and entropy: s_G = s_B + ds_G, then temperature and enthalpy
		// come from IF97 and quality is clipped to [0, 1].
		params.s_G=params.s_B+params.ds_G;
		params.T_G   =iF97.temperaturePS(params.p_G, params.s_G);
		params.h_G   =iF97.specificEnthalpyPS(params.p_G,   params.s_G);
		params.x_G   =quality(params.p_G,   params.h_G);

		// The HP flow is rebuilt from the previous extraction and HP2 shares, whose sum is the HP
		// valve flow, then resplit with the load-corrected factor; e.g. 0.08 at fraction 0.5 sends
		// 5 % to the extraction.
		params.m_dot_HPturbine=params.m_dot_extraction+params.m_dot_HP2turbine;
		double factor=PWR_FullModel.getFlowFactor1(extraction1FlowFactor);
		params.m_dot_extraction=params.m_dot_HPturbine*factor;
		params.m_dot_HP2turbine=params.m_dot_HPturbine*(1.0-factor);


		params.s_G=calcS_PH("water",params.p_G,params.h_G);

		params.s_G=entropy(params.p_G,   params.h_G);

								///HP2
		params.ds_H=-(1-params.eta_HP2turbine)*8.314/params.M_G*Math.log(params.p_H/params.p_G);
		// The HP2 outlet entropy uses ds_H computed just above from the trial p_H and p_G.
		params.s_H=params.s_G+params.ds_H;
		params.M_G=18.01528;


								//H

		params.xl_H=0.0;
			params.Tl_H=params.T_H-0.01;
			params.Tl_H=t_sat(params.p_H)-0.01;
		params.xv_H=1.0;
			params.Tv_H=params.T_H+0.01;
			params.Tv_H=params.Tl_H+0.02;
			// After these lines Tl_H = Tsat(p_H) − 0.1 K through dTsat_K, while Tv_H was set from
			// the earlier Tl_H as Tsat − 0.01 + 0.02 = Tsat + 0.01 K; the interpolation below uses
			// these two temperatures.
			params.Tl_H=calcTsat("water",params.p_H,params.xl_H)+params.dTsat_K;
			System.out.println("params.Tl_H\t"+params.Tl_H);
			System.out.println("params.p_H\t"+params.p_H);

		// Quality by linear interpolation in entropy between the liquid and vapour states around
		// saturation; s_H between the two gives 0 < x < 1, and outside them x leaves that range.
		params.sl_H   =calcS_TP("water",params.Tl_H,params.p_H);
		params.sv_H   =calcS_TP("water",params.Tv_H,params.p_H);
		params.x_H   =(params.s_H-params.sl_H)/(params.sv_H-params.sl_H);
		System.out.println("params.Tl_H\t"+params.Tl_H);
		System.out.println("params.x_H\t"+params.x_H);
		params.T_H   =iF97.temperaturePS(params.p_H,params.s_H)  ;


		params.h_H   =iF97.specificEnthalpyPS(params.p_H, params.s_H);

		System.out.println("params.x_H\t"+params.x_H);
		params.x_H = quality(params.p_H, params.h_H);

		params.T_H   =calcTsat("water",params.p_H,params.x_H);
		params.h_H   =calcH_TPx("water",params.T_H,params.p_H,params.x_H);


		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H   =iF97.specificEnthalpyPS(params.p_H, params.s_H);
		// The final H state comes from (p_H, s_H) through IF97, with x_H clipped to [0, 1]; this
		// replaces the interpolated x_H and the saturation values above.
		params.x_H = quality(params.p_H, params.h_H);
		// Outlet minus inlet enthalpy, so turbine work is negative.
		params.W_dot_HP2turbine=params.m_dot_HP2turbine*(params.h_H-params.h_G);


		if (debug) System.out.println("s_B\t"+params.s_B);
		if (debug) System.out.println("s_G\t"+params.s_G);

		if (debug) System.out.println("ds_G\t"+params.ds_G);
		if (debug) System.out.println("params.T_G\t"+params.T_G);
		if (debug) System.out.println("params.h_G\t"+params.h_G);
		if (debug) System.out.println("params.p_B\t"+params.p_B);

		if (debug) System.out.println("params.p_G\t"+params.p_G);
		if (debug) System.out.println("params.x_G\t"+params.x_G);

		//effet separateur humide
		params.effSep_separator=effSeparator*1.0;
		params.m_dot_liq_HP_turb=params.m_dot_HP2turbine*params.effSep_separator*(1-params.x_H);
		params.m_dot_steamreheat=params.m_dot_HP2turbine*(1-params.effSep_separator*(1-params.x_H));
		System.out.println("params.x_H\t"+params.x_H);
		System.out.println("params.effSep_separator\t"+params.effSep_separator);
		System.out.println("params.m_dot_liq_HP_turb\t"+params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat\t"+params.m_dot_steamreheat);


		// I0 is saturated vapour at p_H, the cold-side inlet of the reheater.
		params.p_I0=params.p_H;
		params.x_I0=1.0;
		params.dTsat_I0=0;;

		params.T_I0=t_sat(params.p_I0)+params.dTsat_I0;
		params.h_I0=iF97.specificEnthalpyPX(params.p_I0,params.x_I0);


		params.p_I=params.p_I0;
		if (debug) System.out.println("params.p_I\t"+params.p_I);
		if (debug) System.out.println("params.h_I0\t"+params.h_I0);
		if (debug) System.out.println("params.T_I0\t"+params.T_I0);

		// Fixed 255 °C starting temperature for the reheated steam I, replaced inside the loop
		// below.
		params.T_I=255 ;
		params.h_I=iF97.specificEnthalpyPT(params.p_I, params.T_I);


		if (debug) System.out.println("params.h_I\t"+params.h_I);
		if (debug) System.out.println("params.T_I\t"+params.T_I);

		// REHEATER ILP
		for (i = 0; i < 10; i++) {
			params.mCp_steamreheat=(params.h_I-params.h_I0)/(params.T_I-params.T_I0)*params.m_dot_steamreheat;
			// Hot side: numerator and denominator are both negative, giving a positive rate; the
			// extra −0.1 keeps the denominator at −0.1 rather than 0 when T_K equals T_F.
			params.mCp_reheat=(params.h_K-params.h_F)*params.m_dot_reheat/(params.T_K-params.T_F-0.1);
				if (debug) System.out.println("params.h_K\t"+params.h_K);
				if (debug) System.out.println("params.T_K\t"+params.T_K);

			// R is always the smaller capacity rate over the larger, so it lies in (0, 1] for
			// positive rates.
			double mCpMin=params.mCp_steamreheat;
			params.R_Reheater=params.mCp_steamreheat/params.mCp_reheat;

			if (params.mCp_steamreheat>params.mCp_reheat)
			{
				mCpMin=params.mCp_reheat;
				params.R_Reheater=params.mCp_reheat/params.mCp_steamreheat;
			}
			ReheaterHx rHx=new ReheaterHx();
			htc=new HeatTransferCalc(rHx);
			// Overall coefficient from the two side coefficients in series: 5000 and 1000 give
			// 1/(0.0002 + 0.001) = 833.3.
			final double h_h=HeatTransferCalc.calculateU_h(params.p_F, params.h_F,params.m_dot_reheat);
			final double h_c=HeatTransferCalc.calculateU_c(params.p_I, params.h_I,params.m_dot_steamreheat);
			final double U= 1/(1/h_h+1/h_c);
			params.U_Reheater=U;
			// With A_Reheater 2000, that U gives UA = 2000·833.3/1000 ≈ 1666.7 kW/K.
			params.UA_Reheater=PWR_FullModel.A_Reheater*U/1000.0; // en kW/K
			// NTU = UA divided by the smaller capacity rate, e.g. 1666.7/500 ≈ 3.33.
			params.NTU_Reheater=params.UA_Reheater/params.mCp_steamreheat;

			if (params.mCp_steamreheat>params.mCp_reheat){
				params.NTU_Reheater=params.UA_Reheater/params.mCp_reheat;
			}
			if (debug) System.out.println("NTU_Reheater\t"+params.NTU_Reheater);
			if (debug) System.out.println("R_Reheater\t"+params.R_Reheater);

			// efficacité d'un échangeur à contre-courant (méthode NTU)
			params.epsilon_Reheater=(1-Math.exp(-params.NTU_Reheater*(1-params.R_Reheater)))/(1-params.R_Reheater*Math.exp(-params.NTU_Reheater*(1-params.R_Reheater)));
			// Effectiveness example: NTU 2 and R 0.5 give (1 − e^−1)/(1 − 0.5·e^−1) =
			// 0.6321/0.8161 ≈ 0.775; R exactly 1 makes the formula 0/0 and yields NaN.
			System.out.println("NTU_Reheater\t"+params.NTU_Reheater);
			System.out.println("R_Reheater\t"+params.R_Reheater);
			System.out.println("UA_Reheater\t"+params.UA_Reheater);
			// Hot side is the smaller rate: heat flow phi = ε·Cmin·(T_F − T_I0), then each side's
			// outlet follows from phi. With ε 0.8, T_F 280, T_I0 175, hot 500 and steam 2000 kW/K:
			// phi = 84·500 = 42000 kW, T_K = 280 − 84 = 196 and T_I = 175 + 21 = 196 °C.
			if (params.mCp_steamreheat>params.mCp_reheat)
			{
				double DeltaTmax=params.epsilon_Reheater*(params.T_F-params.T_I0);
				double phi=DeltaTmax*mCpMin;
				params.T_K=params.T_F - phi/params.mCp_reheat;
				System.out.println("T_K\t"+params.T_K);
				System.out.println("DeltaTmax\t"+DeltaTmax);
				System.out.println("phi\t"+phi);
				params.T_I=params.T_I0+phi/params.mCp_steamreheat;
				params.h_I=enthalpy(params.p_I,params.T_I);
				params.h_K=enthalpy(params.p_K,params.T_K);
				if(debug)System.out.println("epsilon_Reheater\t"+params.epsilon_Reheater);
				System.out.println("T_I\t"+params.T_I);
				System.out.println("T_I0\t"+params.T_I0);
				System.out.println("T_F\t"+params.T_F);
			}
			else
			{
			// Otherwise T_K comes from ε applied to T_F − T_I0 and h_I from the energy balance
			// m_steam·(h_I − h_I0) = m_reheat·(h_F − h_K); e.g. 100 kg/s hot, 900 kg/s steam and a
			// 1800 kJ/kg drop give h_I = h_I0 + 200.
			params.T_K=params.T_F-params.epsilon_Reheater*(params.T_F-params.T_I0);
			params.h_K=enthalpy(params.p_K,params.T_K);
			params.h_I=1.0/params.m_dot_steamreheat*params.m_dot_reheat*(params.h_F-params.h_K)+params.h_I0;
			params.T_I=temperature(params.p_I,params.h_I);
				System.out.println("T_K\t"+params.T_K);
				System.out.println("T_I\t"+params.T_I);
				System.out.println("T_I\t"+params.T_I);
			}

			// Hot-side heat is negative and steam-side heat positive; in the else branch their
			// magnitudes match by construction.
			params.Q_dot_reheat=params.m_dot_reheat*(params.h_K-params.h_F);  // hot fluid
			params.Q_dot_steamreheat=params.m_dot_steamreheat*(params.h_I-params.h_I0); // cold fluid
		}

				// All separator steam, reheated, enters the IP turbine.
				params.m_dot_IPturbine=params.m_dot_steamreheat;
				params.s_I   =calcS_PH("water",params.p_I,params.h_I);
				params.ds_S=-(1-params.eta_IPturbine)*8.314/params.M_I*Math.log(params.p_S/params.p_I);
				params.s_S=params.s_I+params.ds_S;

				params.M_I=18.01528;
				//S

				params.xl_S=0.0;
					// Liquid and vapour references at 0.01 K either side of saturation at p_S; x_S
					// comes from entropy interpolation between them.
					params.Tl_S=t_sat(params.p_S)-0.01;
				params.xv_S=1.0;
					params.Tv_S=params.Tl_S+0.02;

				params.sl_S   =calcS_TP("water",params.Tl_S,params.p_S);
				params.sv_S   =calcS_TP("water",params.Tv_S,params.p_S);
				params.x_S   =(params.s_S-params.sl_S)/(params.sv_S-params.sl_S);


				params.T_S = params.Tl_S ;
				params.sl_S   =iF97.specificEntropyPT(params.p_S,params.Tl_S);
				params.sv_S   =iF97.specificEntropyPT(params.p_S,params.Tv_S);
				params.x_S   =(params.s_S-params.sl_S)/(params.sv_S-params.sl_S);



				params.h_S   =iF97.specificEnthalpyPS(params.p_S,params.s_S);

				// Wet exit: saturation temperature and enthalpy from quality. Dry exit: x_S is set
				// to 1 and the superheated state comes from (p_S, s_S).
				if (params.x_S < 1.0){
					params.T_S=t_sat(params.p_S) ;
					params.h_S=iF97.specificEnthalpyPX(params.p_S,params.x_S);

				}
				else
				{
					params.x_S = 1.0 ;
					params.h_S=iF97.specificEnthalpyPS(params.p_S,params.s_S);
					params.T_S = temperature(params.p_S, params.h_S );
				}

				// IP work, negative as for the other turbines.
				params.W_dot_IPturbine=params.m_dot_IPturbine*(params.h_S-params.h_I);

				// Second extraction share: e.g. 0.10 at fraction 0.5 becomes 0.085 of the IP flow,
				// and the remaining 0.915 goes to the LP turbine.
				factor=PWR_FullModel.getFlowFactor(extraction2FlowFactor);
				params.m_dot_extraction2=params.m_dot_IPturbine*factor ;
				params.m_dot_LPturbine=params.m_dot_IPturbine*(1.0-factor);


				// Entropy is taken back from the chosen (p_S, h_S) so the LP expansion starts from
				// the state actually used.
				params.s_S=entropy(params.p_S,  params.h_S);

				params.M_S=18.01528;

				// finalisation turbine


				params.T_C=t_sat(params.p_C) ;
				// LP expansion from S to the fixed condenser pressure: with η 0.91, p_S 1 and p_C
				// 0.08 bar, −0.09·0.4615·ln 0.08 ≈ +0.105 kJ/(kg·K).
				params.ds_C=-(1-params.eta_LPturbine)*8.314/params.M_S*Math.log(params.p_C/params.p_S);
				params.s_C=params.s_S+params.ds_C;


				params.xl_C=0.0;
				params.Tl_C=params.T_C-0.01;
				params.xv_C=1.0;
				params.Tv_C=params.T_C+0.01;
				params.sl_C   =iF97.specificEntropyPT(params.p_C,params.Tl_C);
				params.sv_C   =iF97.specificEntropyPT(params.p_C,params.Tv_C);


				// Same interpolation as H and S, with references 0.01 K either side of saturation
				// at p_C.
				params.x_C   =(params.s_C-params.sl_C)/(params.sv_C-params.sl_C);


				System.out.println("params.sl_C\t"+params.sl_C);
				System.out.println("params.sv_C\t"+params.sv_C);
				System.out.println("params.s_C\t"+params.s_C);



				// Wet exhaust uses saturation values from quality; otherwise x_C is set to 1 and
				// the state comes from (p_C, s_C).
				if (params.x_C < 1){
					params.T_C=t_sat(params.p_C) ;
					params.h_C=iF97.specificEnthalpyPX(params.p_C,params.x_C);
				}
				else {
					params.x_C = 1.0 ;

					params.h_C=iF97.specificEnthalpyPS(params.p_C,params.s_C);
					params.T_C = temperature(params.p_C, params.h_C );


				}

				//K2
				params.x_K=0.0;
				// Restored for the next call, where Tl_H is computed with dTsat_K.
				params.dTsat_K=-0.1;


		// All reheater drain flow goes to the vane feeding K2.
		params.m_dot_reheatVane=params.m_dot_reheat;

		// K2 is the reheater drain throttled to p_G at the same enthalpy.
		params.p_K2=params.p_G;
		params.T_K2=temperature(params.p_K2, params.h_K);
		params.x_K2=quality(params.p_K2, params.h_K);
		params.h_K2=params.h_K;

		//branchement J-B
		params.p_J=params.p_G;
		// J is saturated liquid at p_G and is the state of the separator drain in the feedwater
		// mix.
		params.x_J=0.0;
		params.dTsat_J=0.0;
		params.T_J=t_sat(params.p_J)+ params.dTsat_J;
		params.h_J=iF97.specificEnthalpyPX(params.p_J, params.x_J);


		if (debug) System.out.println("params.T_K\t"+params.T_K);
		if (debug) System.out.println("params.h_C\t"+params.h_C);
		if (debug) System.out.println("params.T_K2\t"+params.T_K2);
		if (debug) System.out.println("params.h_K2\t"+params.h_K2);
		if (debug) System.out.println("params.h_J\t"+params.h_J);
		if (debug) System.out.println("params.T_J\t"+params.T_J);
		if (debug) System.out.println("params.h_N\t"+params.h_N);

	}



	/**
	 * Runs once after the solve on the last evaluated states: extraction pump D→L, LP tank L2, LP
	 * heater, LP2 pump, mixing point P, feedwater pump to E, HP heater to Q, then heats, works and
	 * global efficiency. Every value it writes is read back by setupExports, updateScreen and
	 * printFile.
	 */
	public static void post_convergence_calculations(Params params) {
		int i;

		// LP tank pressure is 1.2·p_G and the LP2 pump delivery pressure is p_G.
		params.p_L=params.p_G*1.2 ; // p nominal dans TANK LP
		params.p_U=params.p_G ; // p nominal dans LINE LP

			//D   p_C
		params.p_D=params.p_C;

		// h_D is saturated liquid at the condenser pressure, while T_D is set 0.1 K below
		// saturation.
		double x_D=0.0;
		params.dTsat_D=-0.1;
			params.T_D   =t_sat(params.p_D)+ params.dTsat_D;

				params.h_D=iF97.specificEnthalpyPX(params.p_D, x_D);


				// All LP turbine flow condenses and passes the extraction pump.
				params.m_dot_condenser=params.m_dot_LPturbine;
				params.m_dot_extractionpump=params.m_dot_condenser;


				// pompe d'extraction D -> L
				params.s_D=iF97.specificEntropyPH(params.p_D, params.h_D);
				// Pump outlet: the isentropic enthalpy at p_L gives the specific volume, then h_L
				// = h_D + v·Δp/η·100, the ×100 turning bar·m³/kg into kJ/kg. Example: v 0.001, p_L
				// 18, p_D 0.08, η 0.9 gives a rise of 0.001·17.92/0.9·100 ≈ 1.99 kJ/kg.
				params.hs_L   =iF97.specificEnthalpyPS(params.p_L, params.s_D);
				params.eta_extractionpump=0.9;
				params.v_L=volume(params.p_L,params.hs_L);
				params.h_L=params.h_D+params.v_L*(params.p_L-params.p_D)/params.eta_extractionpump*100;
				params.T_L=temperature(params.p_L,params.h_L);

				// Pump work is positive, opposite in sign to turbine work.
				params.W_dot_extractionpump=params.m_dot_extractionpump*(params.h_L-params.h_D);


				params.m_dot_LPtankvane=params.m_dot_extractionpump;

				//tank LP
				params.p_L2=params.p_G;
				// L2 is the pump outlet throttled to p_G at the same enthalpy.
				params.T_L2   =temperature(params.p_L2, params.h_L);
				params.x_L2   =quality(params.p_L2, params.h_L);
				params.h_L2   =params.h_L;

			//L3
			params.m_dot_LPheater=params.m_dot_LPtankvane;

				params.mCp_LPheater=(params.h_L3-params.h_L2)/(params.T_L3-params.T_L2)*params.m_dot_LPheater;
				params.mCp_extraction2=(params.h_T-params.h_S)*params.m_dot_extraction2/(params.T_T-params.T_S);


				params.UA_LP_heater=params.NTU_LP_heater*params.mCp_LPheater;
				params.R_LP_heater=params.mCp_LPheater/params.mCp_extraction2;

				params.T_L3=params.T_L2+params.epsilon_LP_heater*(params.T_S-params.T_L2);

				// The extraction-2 drain T is 0.1 K below saturation at p_S.
				params.p_T=params.p_S;
				params.T_T=t_sat(params.p_T)-0.1  ;

				params.h_T=iF97.specificEnthalpyPT(params.p_T, params.T_T);
				// Heat balance: the condensing extraction releases m_ext2·(h_T − h_S), which is
				// negative, and the LP heater takes the opposite. Example: 100 kg/s and a 2000
				// kJ/kg drop give 200000 kW, raising 1000 kg/s of feed by 200 kJ/kg.
				params.Q_dot_extraction2=params.m_dot_extraction2*(params.h_T-params.h_S);
				params.Q_dot_LPheater=-params.Q_dot_extraction2;

				params.h_L3=params.h_L2+params.Q_dot_LPheater/(params.m_dot_LPheater)   ;
				// The LP heater outlet temperature comes from h_L3 at p_L3.
				params.T_L3=PWR_FullModel.iF97.temperaturePH(params.p_L3,params.h_L3);


				System.out.println("params.T_T\t"+params.T_T);

				//U
				params.m_dot_LP2pump=params.m_dot_extraction2;

				// LP2 pump lifts the drain from p_T to p_U with the same v·Δp/η·100 formula as the
				// extraction pump, using η 0.8 set in precalculate_params.
				params.s_T=entropy(params.p_T,params.h_T);
				params.hs_U=calcH_PS("water", params.p_U,params.s_T);

				params.v_U=volume(params.p_U, params.hs_U);

				params.h_U=params.h_T+(params.p_U-params.p_T)*params.v_U/params.eta_LP2pump*100.0 ;


				params.T_U=temperature(params.p_U, params.h_U);
				params.W_dot_LP2pump=params.m_dot_LP2pump*(params.h_U-params.h_T);

				// Feedwater flow is the sum of the five streams that meet at P: separator liquid,
				// reheater drain, HP extraction drain, LP2 pump and LP heater outlet.
				params.m_dot_feedwaterpump=params.m_dot_liq_HP_turb+params.m_dot_reheatVane+params.m_dot_extraction+params.m_dot_LP2pump+params.m_dot_LPheater;
				System.out.println("params.m_dot_LPtankvane\t"+params.m_dot_LPtankvane);
				System.out.println("params.m_dot_liq_HP_turb\t"+params.m_dot_liq_HP_turb);
				System.out.println("params.m_dot_reheattankvane\t"+params.m_dot_reheatVane);
				System.out.println("params.m_dot_extraction\t"+params.m_dot_extraction);
				System.out.println("params.m_dot_LP2pump\t"+params.m_dot_LP2pump);
				System.out.println("params.m_dot_LPheater\t"+params.m_dot_LPheater);
				System.out.println("params.m_dot_feedwaterpump\t"+params.m_dot_feedwaterpump);


		//P : mélange avant la pompe feedwater
		params.p_P=params.p_G;
		// The HP extraction drain R is 0.1 K below saturation at p_R.
		params.T_R   =t_sat(params.p_R)-0.1;
		params.h_R   =iF97.specificEnthalpyPT(params.p_R, params.T_R);
		// Mixing enthalpy is the flow-weighted mean of the five inlet enthalpies, e.g. 600 kg/s at
		// 400 kJ/kg and 400 kg/s at 900 kJ/kg mix to 600 kJ/kg.
		params.h_P=(params.m_dot_LPheater*params.h_L3+params.m_dot_liq_HP_turb*params.h_J+ params.m_dot_reheatVane*params.h_K2  +params.m_dot_LP2pump*params.h_U+  params.m_dot_extraction*params.h_R)/(params.m_dot_feedwaterpump);
				params.s_P=iF97.specificEntropyPH(params.p_P, params.h_P);
				params.hs_E=iF97.specificEnthalpyPS(params.p_E, params.s_P);
				params.eta_feedwaterpump=0.9;
				params.v_E=volume(params.p_E,params.hs_E);
				// Feedwater pump from p_P to p_E with the same v·Δp/η·100 rise.
				params.h_E=params.h_P+params.v_E*(params.p_E-params.p_P)/params.eta_feedwaterpump*100;
				params.T_E=temperature(params.p_E,params.h_E);
				System.out.println("params.p_P\t"+params.p_P);
				System.out.println("params.p_E\t"+params.p_E);
				System.out.println("params.etaT_feedwaterpump\t"+params.eta_feedwaterpump);
				System.out.println("params.h_P\t"+params.h_P);
				System.out.println("params.hs_E\t"+params.hs_E);

				// The whole feedwater flow passes the HP heater.
				params.m_dot_HP_heater=params.m_dot_feedwaterpump;
				System.out.println("params.h_E après calcul pompe\t"+params.h_E);


			//Q
		for (i = 0; i < 10; i++) {
					params.T_R   =t_sat(params.p_R)-0.1;;
					params.h_R   =iF97.specificEnthalpyPT(params.p_R, params.T_R);
					// The HP extraction condenses from h_G to h_R and the heater gains the
					// opposite: 150 kg/s and an 1800 kJ/kg drop give 270000 kW, raising 1500 kg/s
					// of feedwater by 180 kJ/kg above h_E.
					params.Q_dot_extraction=params.m_dot_extraction*(params.h_R-params.h_G);
					params.Q_dot_HP_heater=-params.Q_dot_extraction;

					params.h_Q=params.h_E+params.Q_dot_HP_heater/params.m_dot_HP_heater;
					params.T_Q   =temperature(params.p_Q, params.h_Q);

		}


		//Bilan
					params.Q_dot_generator=params.m_dot_generator*(params.h_A-params.h_N) ;
					// Turbine and condenser terms are outlet minus inlet enthalpy, so works and
					// the condenser heat come out negative.
					params.W_dot_HPturbine=params.m_dot_HPturbine*(params.h_G-params.h_B) ;
					params.W_dot_LPturbine=params.m_dot_LPturbine*(params.h_C-params.h_S) ;
					params.Q_dot_condenser=params.m_dot_condenser*(params.h_D-params.h_C) ;
					params.W_dot_feedwaterpump=params.m_dot_feedwaterpump*(params.h_E-params.h_P) ;
					// Economizer heat takes the feedwater from h_Q up to h_N.
					params.Q_dot_economizer=params.m_dot_economizer*(params.h_N-params.h_Q) ;

					// Turbine works are negative and the listed pump works positive, so a
					// net-producing plant has a negative sum.
					params.useful_Energy=params.W_dot_HPturbine	+params.W_dot_HP2turbine+params.W_dot_IPturbine+params.W_dot_LPturbine+params.W_dot_extractionpump+params.W_dot_feedwaterpump   ;
					params.purchased_Energy=params.Q_dot_economizer+params.Q_dot_generator;

					// The absolute value makes the efficiency positive despite the sign
					// convention, e.g. −950000 over 2800000 kW gives 0.3393; zero purchased energy
					// gives Infinity or NaN.
					params.eta_global=Math.abs(params.useful_Energy/params.purchased_Energy) ;

	}

	// recherche par dichotomie de X tel que f_dicho(X)=VAL sur [valMin, valMax]
	public static double dicho_T(double VAL, double param, String Fonc, double valMin, double valMax, double PRECISION){
		// Bisection searches for X with f_dicho(X) = VAL; the bracket must contain a sign change
		// of f − VAL for the search to narrow onto the root.
		int ITER;

		double X ;

		double Y;

		double A,B ;
		double Fa,Fb;
		// Default tolerance on |f − VAL| is 1e-5, replaced by PRECISION whenever that is nonzero.
		double Fope = 0.00001;

		//Pose de conditions et init des valeurs
		ITER = 0;
		A = valMin;
		Fa = f_dicho(A,param,Fonc);
		B = valMax;
		Fb = f_dicho(B,param,Fonc);
		if (PRECISION != 0) Fope = PRECISION; //Ajustement éventuel de la précision;

		// Shifting by VAL turns the search into root finding. Y starts as the mean of the endpoint
		// residual magnitudes, e.g. −3 and 5 give 4; if that is already below the tolerance, the
		// loop is skipped and the unevaluated midpoint is returned.
		Fa = Fa - VAL;
		Fb = Fb - VAL;
		Y = (Math.abs(Fa) + Math.abs(Fb)) / 2;
		X = (A + B) / 2;

		//Iterations successives
		while (Y > Fope && ITER <= 100) {
			// Each pass halves the bracket: from [0, 100], thirty passes narrow it to about
			// 9.3e-8.
			ITER = ITER+1;
			X = (A + B) / 2;
			double Z =f_dicho(X,param,Fonc)-VAL;
			Y = Math.abs(Z);

			// Example: Fa = −3 and a midpoint residual of +1 have opposite signs, so the root lies
			// left of X and B moves to X; otherwise A moves to X.
			if (Fa*Z < 0) {
				B = X;
				Fb = Z;
			} //mise à jour limites
			else {
				A = X;
				Fa = Z;
			}
		}

		//Sortie de la boucle
		if (ITER < 100){
			// The midpoint is returned when fewer than 100 passes were needed; otherwise the
			// result is 0, which cannot be told apart from a genuine root at 0.
			return X;
		}
		else {
			return 0; //On renvoie zéro au besoin
}
	}

	/**
	 * Flow-capacity residual: constant minus m·√(T + 273.15)/p at the inlet. Example: m 1000, T
	 * 200 °C and p 15 give 1000·√473.15/15 ≈ 1450.1, so the residual is Stodo − 1450.1.
	 */
	public static double objective_function_HP2(double p_G, Params params) {

		final double T_G=params.T_G;
		final double m_dot_turbine=params.m_dot_HP2turbine;
		final double Stodo_turbine=params.Stodo_HP2turbine;
		return Stodo_turbine-m_dot_turbine*Math.sqrt(T_G+273.15)/p_G ;
	}

	public static double objective_function_IP(double p_H, Params params) {

		final double T_H=params.T_H;
		final double m_dot_turbine=params.m_dot_IPturbine;
		final double Stodo_turbine=params.Stodo_IPturbine;
		return Stodo_turbine-m_dot_turbine*Math.sqrt(T_H+273.15)/p_H ;
	}


	/**
	 * Same form for the LP inlet S, and the function f_dicho evaluates.
	 */
	public static double objective_function_LP(double p_S, Params params) {

		final double T_S=params.T_S;
		final double m_dot_turbine=params.m_dot_LPturbine;
		final double Stodo_turbine=params.Stodo_LPturbine;
		return Stodo_turbine-m_dot_turbine*Math.sqrt(T_S+273.15)/p_S ;
	}

	/**
	 * Flow-capacity residual for HP2 between inlet G (trial p_G) and outlet H from params. r is
	 * the pressure ratio, k combines ln r with the log of the inlet-to-outlet specific-volume
	 * ratio, and r2 = r^(−(k+1)/k) enters √(1 − r2). The inlet volume at p_G appears both in k and
	 * in √(v_in/p_G).
	 */
	public static double objective_function_HP2_1(double p_G, Params params) {

		final double h_G=params.h_G;
		final double v_in=PWR_FullModel.volume(p_G, h_G);

		final double m_dot_turbine=params.m_dot_HP2turbine;
		final double Stodo_turbine=params.Stodo_HP2turbine;



		final double v_out=PWR_FullModel.volume(params.p_H, params.h_H );

		// Example: r = 15/9 ≈ 1.667 and a volume ratio of 0.7 give k ≈ 0.511 + 0.357 = 0.868,
		// exponent ≈ −2.153, r2 ≈ 0.333 and √(1 − r2) ≈ 0.817. r2 must stay below 1: at 1 the
		// division is by zero, and above 1 the square root yields NaN, which fcn passes on to
		// lmdif1.
		final double r =p_G/ params.p_H;
		final double k=Math.log(r)-Math.log(v_in/v_out);
		double exponent=-(k+1)/k;
		double r2=Math.pow(r,exponent);

		return Stodo_turbine-m_dot_turbine*Math.sqrt( 216.74284339668029*v_in/p_G)/ Math.pow(1-r2,0.5);
	}
	/**
	 * HP residual between valve outlet B and G. The inlet enthalpy is h_A because the valve keeps
	 * enthalpy, and the constant 730.5 is fixed in code rather than read from the settings; sto
	 * repeats the flow term only for the console print.
	 */
	public static double objective_function_HP(double p_B, Params params) {

		final double h_B=params.h_A;
		final double v_in= PWR_FullModel.volume(p_B, h_B);

		final double m_dot_turbine=params.m_dot_HPturbine;


		final double v_out=PWR_FullModel.volume(params.p_G, params.h_G );


		final double r =p_B/ params.p_G;
		final double k=Math.log(r)-Math.log(v_in/v_out);
		double exponent=-(k+1)/k;
		double r2=Math.pow(r,exponent);

		final double sto=m_dot_turbine*Math.sqrt( 216.74284339668029*v_in/p_B)/ Math.pow(1-r2,0.5);
		System.out.println("objective_function_HP sto "+sto);
		return 730.5-m_dot_turbine*Math.sqrt( 216.74284339668029*v_in/p_B)/ Math.pow(1-r2,0.5);
	}

	/**
	 * Same form for IP between H and S; v_in is taken at the trial p_H with the h_H left by
	 * calculate_dependent_params.
	 */
	public static double objective_function_IP_1(double p_H, Params params) {

		final double h_H=params.h_H;
		final double v_in=PWR_FullModel.volume(p_H, h_H);

		final double m_dot_turbine=params.m_dot_IPturbine;
		final double Stodo_turbine=params.Stodo_IPturbine;


		final double v_out=PWR_FullModel.volume(params.p_S, params.h_S );

		final double r =p_H/ params.p_S;
		final double k=Math.log(r)-Math.log(v_in/v_out);
		double exponent=-(k+1)/k;
		double r2=Math.pow(r,exponent);

		return Stodo_turbine-m_dot_turbine*Math.sqrt( 216.74284339668029*v_in/p_H)/ Math.pow(1-r2,0.5);
	}

	/**
	 * Same form for LP between S and the condenser C; p_C is fixed per load by
	 * precalculate_params, so only p_S moves r here.
	 */
	public static double objective_function_LP_1(double p_S, Params params) {

		final double h_S=params.h_S;
		final double v_in=PWR_FullModel.volume(p_S, h_S);

		final double m_dot_turbine=params.m_dot_LPturbine;
		final double Stodo_turbine=params.Stodo_LPturbine;


		final double v_out=PWR_FullModel.volume(params.p_C, params.h_C );

		final double r =p_S/ params.p_C;
		final double k=Math.log(r)-Math.log(v_in/v_out);
		double exponent=-(k+1)/k;
		double r2=Math.pow(r,exponent);


		return Stodo_turbine-m_dot_turbine*Math.sqrt( 216.74284339668029*v_in/p_S)/ Math.pow(1-r2,0.5);
	}

	/**
	 * Lowers a full-load split fraction by 0.03 per unit of load below 1: fraction 1 returns
	 * initFactor, 0.5 returns initFactor − 0.015, and the 0.06 floor returns initFactor − 0.0282.
	 * Nothing bounds the result, so a small setting can give a negative share.
	 */
	public static double getFlowFactor(double initFactor) {
		return initFactor-0.03*(1.0-params.fraction);
	}
	/**
	 * Same with slope 0.06, used for the HP extraction: 0.08 at fraction 0.5 becomes 0.05, and at
	 * the 0.06 floor any setting under 0.0564 turns negative.
	 */
	public static double getFlowFactor1(double initFactor) {
		return initFactor-0.06*(1.0-params.fraction);
	}

	/**
	 * Console dump of params, one name-tab-value line each with five decimals; String.format uses
	 * the default locale, so the decimal separator can be a comma.
	 */
	public static void printVariables() {

		System.out.println("\nnm_dot_LPheater	"+ String.format("%.5f",params.m_dot_LPheater));
		System.out.println("m_dot_LPtankvane	"+ String.format("%.5f",params.m_dot_LPtankvane));
		System.out.println("p_L3	"+ String.format("%.5f",params.p_L3));
		System.out.println("p_L2	"+ String.format("%.5f",params.p_L2));
		System.out.println("p_T	"+ String.format("%.5f",params.p_T));
		System.out.println("p_S	"+ String.format("%.5f",params.p_S));
		System.out.println("m_dot_HP_heater	"+ String.format("%.5f",params.m_dot_HP_heater));
		System.out.println("m_dot_feedwaterpump	"+ String.format("%.5f",params.m_dot_feedwaterpump));
		System.out.println("p_Q	"+ String.format("%.5f",params.p_Q));
		System.out.println("p_E	"+ String.format("%.5f",params.p_E));
		System.out.println("m_dot_economizer	"+ String.format("%.5f",params.m_dot_economizer));
		System.out.println("Q_dot_economizer	"+ String.format("%.5f",params.Q_dot_economizer));
		System.out.println("h_N	"+ String.format("%.5f",params.h_N));
		System.out.println("h_Q	"+ String.format("%.5f",params.h_Q));
		System.out.println("p_R	"+ String.format("%.5f",params.p_R));
		System.out.println("p_G	"+ String.format("%.5f",params.p_G));
		System.out.println("m_dot_liq_HP_turb	"+ String.format("%.5f",params.m_dot_liq_HP_turb));
		System.out.println("m_dot_condenser	"+ String.format("%.5f",params.m_dot_condenser));
		System.out.println("m_dot_LPturbine	"+ String.format("%.5f",params.m_dot_LPturbine));
		System.out.println("Q_dot_condenser	"+ String.format("%.5f",params.Q_dot_condenser));
		System.out.println("h_D	"+ String.format("%.5f",params.h_D));
		System.out.println("h_C	"+ String.format("%.5f",params.h_C));
		System.out.println("m_dot_reheat	"+ String.format("%.5f",params.m_dot_reheat));
		System.out.println("m_dot_reheatvalve	"+ String.format("%.5f",params.m_dot_reheatvalve));
		System.out.println("p_K	"+ String.format("%.5f",params.p_K));
		System.out.println("p_F	"+ String.format("%.5f",params.p_F));
		System.out.println("p_I	"+ String.format("%.5f",params.p_I));
		System.out.println("p_I0	"+ String.format("%.5f",params.p_I0));
		System.out.println("Q_dot_generator	"+ String.format("%.5f",params.Q_dot_generator));
		System.out.println("m_dot_generator	"+ String.format("%.5f",params.m_dot_generator));
		System.out.println("h_A	"+ String.format("%.5f",params.h_A));
		System.out.println("p_B	"+ String.format("%.5f",params.p_B));
		System.out.println("xl_B	"+ String.format("%.5f",params.xl_B));
		System.out.println("Tl_B	"+ String.format("%.5f",params.Tl_B));
		System.out.println("T_B	"+ String.format("%.5f",params.T_B));
		System.out.println("xv_B	"+ String.format("%.5f",params.xv_B));
		System.out.println("Tv_B	"+ String.format("%.5f",params.Tv_B));
		System.out.println("hl_B	"+ String.format("%.5f",params.hl_B));
		System.out.println("calcH_TPx	"+ String.format("%.5f",params.calcH_TPx));
		System.out.println("hv_B	"+ String.format("%.5f",params.hv_B));
		System.out.println("x_B	"+ String.format("%.5f",params.x_B));
		System.out.println("h_B	"+ String.format("%.5f",params.h_B));
		System.out.println("m_dot_HPturbine	"+ String.format("%.5f",params.m_dot_HPturbine));
		System.out.println("m_dot_HPvalve	"+ String.format("%.5f",params.m_dot_HPvalve));
		System.out.println("s_B	"+ String.format("%.5f",params.s_B));
		System.out.println("calcS_PH	"+ String.format("%.5f",params.calcS_PH));
		System.out.println("ds_G	"+ String.format("%.5f",params.ds_G));
		System.out.println("etaT_HPturbine	"+ String.format("%.5f",params.eta_HPturbine));
		System.out.println("M_B	"+ String.format("%.5f",params.M_B));
		System.out.println("s_G	"+ String.format("%.5f",params.s_G));
		System.out.println("xl_G	"+ String.format("%.5f",params.xl_G));
		System.out.println("Tl_G	"+ String.format("%.5f",params.Tl_G));
		System.out.println("T_G	"+ String.format("%.5f",params.T_G));
		System.out.println("xv_G	"+ String.format("%.5f",params.xv_G));
		System.out.println("Tv_G	"+ String.format("%.5f",params.Tv_G));
		System.out.println("sl_G	"+ String.format("%.5f",params.sl_G));
		System.out.println("calcS_TP	"+ String.format("%.5f",params.calcS_TP));
		System.out.println("sv_G	"+ String.format("%.5f",params.sv_G));
		System.out.println("x_G	"+ String.format("%.5f",params.x_G));
		System.out.println("h_G	"+ String.format("%.5f",params.h_G));
		System.out.println("W_dot_HPturbine	"+ String.format("%.5f",params.W_dot_HPturbine));
		System.out.println("xl_F	"+ String.format("%.5f",params.xl_F));
		System.out.println("Tl_F	"+ String.format("%.5f",params.Tl_F));
		System.out.println("T_F	"+ String.format("%.5f",params.T_F));
		System.out.println("xv_F	"+ String.format("%.5f",params.xv_F));
		System.out.println("Tv_F	"+ String.format("%.5f",params.Tv_F));
		System.out.println("hl_F	"+ String.format("%.5f",params.hl_F));
		System.out.println("hv_F	"+ String.format("%.5f",params.hv_F));
		System.out.println("x_F	"+ String.format("%.5f",params.x_F));
		System.out.println("h_F	"+ String.format("%.5f",params.h_F));
		System.out.println("s_S	"+ String.format("%.5f",params.s_S));
		System.out.println("h_S	"+ String.format("%.5f",params.h_S));
		System.out.println("ds_C	"+ String.format("%.5f",params.ds_C));
		System.out.println("etaT_LPturbine	"+ String.format("%.5f",params.eta_LPturbine));
		System.out.println("M_S	"+ String.format("%.5f",params.M_S));
		System.out.println("p_C	"+ String.format("%.5f",params.p_C));
		System.out.println("s_C	"+ String.format("%.5f",params.s_C));
		System.out.println("xl_C	"+ String.format("%.5f",params.xl_C));
		System.out.println("Tl_C	"+ String.format("%.5f",params.Tl_C));
		System.out.println("T_C	"+ String.format("%.5f",params.T_C));
		System.out.println("xv_C	"+ String.format("%.5f",params.xv_C));
		System.out.println("Tv_C	"+ String.format("%.5f",params.Tv_C));
		System.out.println("sl_C	"+ String.format("%.5f",params.sl_C));
		System.out.println("sv_C	"+ String.format("%.5f",params.sv_C));
		System.out.println("x_C	"+ String.format("%.5f",params.x_C));
		System.out.println("W_dot_LPturbine	"+ String.format("%.5f",params.W_dot_LPturbine));
		System.out.println("m_dot_extractionpump	"+ String.format("%.5f",params.m_dot_extractionpump));
		System.out.println("s_D	"+ String.format("%.5f",params.s_D));
		System.out.println("p_D	"+ String.format("%.5f",params.p_D));
		System.out.println("hs_L	"+ String.format("%.5f",params.hs_L));
		System.out.println("calcH_PS	"+ String.format("%.5f",params.calcH_PS));
		System.out.println("p_L	"+ String.format("%.5f",params.p_L));
		System.out.println("etaT_extractionpump	"+ String.format("%.5f",params.eta_extractionpump));
		System.out.println("v_L	"+ String.format("%.5f",params.v_L));
		System.out.println("calcV_PH	"+ String.format("%.5f",params.calcV_PH));
		System.out.println("h_L	"+ String.format("%.5f",params.h_L));
		System.out.println("T_L	"+ String.format("%.5f",params.T_L));
		System.out.println("calcT_PH	"+ String.format("%.5f",params.calcT_PH));
		System.out.println("W_dot_extractionpump	"+ String.format("%.5f",params.W_dot_extractionpump));
		System.out.println("xl_L2	"+ String.format("%.5f",params.xl_L2));
		System.out.println("Tl_L2	"+ String.format("%.5f",params.Tl_L2));
		System.out.println("T_L2	"+ String.format("%.5f",params.T_L2));
		System.out.println("xv_L2	"+ String.format("%.5f",params.xv_L2));
		System.out.println("Tv_L2	"+ String.format("%.5f",params.Tv_L2));
		System.out.println("hl_L2	"+ String.format("%.5f",params.hl_L2));
		System.out.println("hv_L2	"+ String.format("%.5f",params.hv_L2));
		System.out.println("x_L2	"+ String.format("%.5f",params.x_L2));
		System.out.println("h_L2	"+ String.format("%.5f",params.h_L2));
		System.out.println("s_L2	"+ String.format("%.5f",params.s_L2));
		System.out.println("s_P	"+ String.format("%.5f",params.s_P));
		System.out.println("p_P	"+ String.format("%.5f",params.p_P));
		System.out.println("h_P	"+ String.format("%.5f",params.h_P));
		System.out.println("hs_E	"+ String.format("%.5f",params.hs_E));
		System.out.println("etaT_feedwaterpump	"+ String.format("%.5f",params.eta_feedwaterpump));
		System.out.println("v_E	"+ String.format("%.5f",params.v_E));
		System.out.println("h_E	"+ String.format("%.5f",params.h_E));
		System.out.println("T_E	"+ String.format("%.5f",params.T_E));
		System.out.println("W_dot_feedwaterpump	"+ String.format("%.5f",params.W_dot_feedwaterpump));
		System.out.println("m_dot_reheattankvane	"+ String.format("%.5f",params.m_dot_reheatVane));
		System.out.println("p_K2	"+ String.format("%.5f",params.p_K2));
		System.out.println("xl_K2	"+ String.format("%.5f",params.xl_K2));
		System.out.println("Tl_K2	"+ String.format("%.5f",params.Tl_K2));
		System.out.println("T_K2	"+ String.format("%.5f",params.T_K2));
		System.out.println("xv_K2	"+ String.format("%.5f",params.xv_K2));
		System.out.println("Tv_K2	"+ String.format("%.5f",params.Tv_K2));
		System.out.println("hl_K2	"+ String.format("%.5f",params.hl_K2));
		System.out.println("hv_K2	"+ String.format("%.5f",params.hv_K2));
		System.out.println("x_K2	"+ String.format("%.5f",params.x_K2));
		System.out.println("h_K	"+ String.format("%.5f",params.h_K));
		System.out.println("h_K2	"+ String.format("%.5f",params.h_K2));
		System.out.println("ds_H	"+ String.format("%.5f",params.ds_H));
		System.out.println("etaT_HP2turbine	"+ String.format("%.5f",params.eta_HP2turbine));
		System.out.println("M_G	"+ String.format("%.5f",params.M_G));
		System.out.println("p_H	"+ String.format("%.5f",params.p_H));
		System.out.println("s_H	"+ String.format("%.5f",params.s_H));
		System.out.println("xl_H	"+ String.format("%.5f",params.xl_H));
		System.out.println("Tl_H	"+ String.format("%.5f",params.Tl_H));
		System.out.println("T_H	"+ String.format("%.5f",params.T_H));
		System.out.println("xv_H	"+ String.format("%.5f",params.xv_H));
		System.out.println("Tv_H	"+ String.format("%.5f",params.Tv_H));
		System.out.println("sl_H	"+ String.format("%.5f",params.sl_H));
		System.out.println("sv_H	"+ String.format("%.5f",params.sv_H));
		System.out.println("x_H	"+ String.format("%.5f",params.x_H));
		System.out.println("h_H	"+ String.format("%.5f",params.h_H));
		System.out.println("W_dot_HP2turbine	"+ String.format("%.5f",params.W_dot_HP2turbine));
		System.out.println("m_dot_HP2turbine	"+ String.format("%.5f",params.m_dot_HP2turbine));
		System.out.println("m_dot_IPturbine	"+ String.format("%.5f",params.m_dot_IPturbine));
		System.out.println("m_dot_steamreheat	"+ String.format("%.5f",params.m_dot_steamreheat));
		System.out.println("s_I	"+ String.format("%.5f",params.s_I));
		System.out.println("h_I	"+ String.format("%.5f",params.h_I));
		System.out.println("ds_S	"+ String.format("%.5f",params.ds_S));
		System.out.println("etaT_IPturbine	"+ String.format("%.5f",params.eta_IPturbine));
		System.out.println("M_I	"+ String.format("%.5f",params.M_I));
		System.out.println("xl_S	"+ String.format("%.5f",params.xl_S));
		System.out.println("Tl_S	"+ String.format("%.5f",params.Tl_S));
		System.out.println("T_S	"+ String.format("%.5f",params.T_S));
		System.out.println("xv_S	"+ String.format("%.5f",params.xv_S));
		System.out.println("Tv_S	"+ String.format("%.5f",params.Tv_S));
		System.out.println("sl_S	"+ String.format("%.5f",params.sl_S));
		System.out.println("sv_S	"+ String.format("%.5f",params.sv_S));
		System.out.println("x_S	"+ String.format("%.5f",params.x_S));
		System.out.println("W_dot_IPturbine	"+ String.format("%.5f",params.W_dot_IPturbine));
		System.out.println("m_dot_LP2pump	"+ String.format("%.5f",params.m_dot_LP2pump));
		System.out.println("m_dot_extraction2	"+ String.format("%.5f",params.m_dot_extraction2));
		System.out.println("s_T	"+ String.format("%.5f",params.s_T));
		System.out.println("h_T	"+ String.format("%.5f",params.h_T));
		System.out.println("hs_U	"+ String.format("%.5f",params.hs_U));
		System.out.println("p_U	"+ String.format("%.5f",params.p_U));
		System.out.println("etaT_LP2pump	"+ String.format("%.5f",params.eta_LP2pump));
		System.out.println("v_U	"+ String.format("%.5f",params.v_U));
		System.out.println("h_U	"+ String.format("%.5f",params.h_U));
		System.out.println("T_U	"+ String.format("%.5f",params.T_U));
		System.out.println("W_dot_LP2pump	"+ String.format("%.5f",params.W_dot_LP2pump));
		System.out.println("effSep_separator	"+ String.format("%.5f",params.effSep_separator));
		System.out.println("m_dot_extraction	"+ String.format("%.5f",params.m_dot_extraction));
		System.out.println("h_J	"+ String.format("%.5f",params.h_J));
		System.out.println("h_R	"+ String.format("%.5f",params.h_R));
		System.out.println("mCp_steamreheat	"+ String.format("%.5f",params.mCp_steamreheat));
		System.out.println("h_I0	"+ String.format("%.5f",params.h_I0));
		System.out.println("T_I	"+ String.format("%.5f",params.T_I));
		System.out.println("T_I0	"+ String.format("%.5f",params.T_I0));
		System.out.println("mCp_reheat	"+ String.format("%.5f",params.mCp_reheat));
		System.out.println("T_K	"+ String.format("%.5f",params.T_K));
		System.out.println("UA_Reheater	"+ String.format("%.5f",params.UA_Reheater));
		System.out.println("NTU_Reheater	"+ String.format("%.5f",params.NTU_Reheater));
		System.out.println("R_Reheater	"+ String.format("%.5f",params.R_Reheater));
		System.out.println("epsilon_Reheater	"+ String.format("%.5f",params.epsilon_Reheater));
		System.out.println("calcH_TP	"+ String.format("%.5f",params.calcH_TP));
		System.out.println("argLn_Reheater	"+ String.format("%.5f",params.argLn_Reheater));
		System.out.println("Q_dot_reheat	"+ String.format("%.5f",params.Q_dot_reheat));
		System.out.println("Q_dot_steamreheat	"+ String.format("%.5f",params.Q_dot_steamreheat));
		System.out.println("mCp_HP_heater	"+ String.format("%.5f",params.mCp_HP_heater));
		System.out.println("T_Q	"+ String.format("%.5f",params.T_Q));
		System.out.println("mCp_extraction	"+ String.format("%.5f",params.mCp_extraction));
		System.out.println("T_R	"+ String.format("%.5f",params.T_R));
		System.out.println("UA_HP_heater	"+ String.format("%.5f",params.UA_HP_heater));
		System.out.println("NTU_HP_heater	"+ String.format("%.5f",params.NTU_HP_heater));
		System.out.println("R_HP_heater	"+ String.format("%.5f",params.R_HP_heater));
		System.out.println("epsilon_HP_heater	"+ String.format("%.5f",params.epsilon_HP_heater));
		System.out.println("argLn_HP_heater	"+ String.format("%.5f",params.argLn_HP_heater));
		System.out.println("Q_dot_extraction	"+ String.format("%.5f",params.Q_dot_extraction));
		System.out.println("Q_dot_HP_heater	"+ String.format("%.5f",params.Q_dot_HP_heater));
		System.out.println("mCp_LPheater	"+ String.format("%.5f",params.mCp_LPheater));
		System.out.println("h_L3	"+ String.format("%.5f",params.h_L3));
		System.out.println("T_L3	"+ String.format("%.5f",params.T_L3));
		System.out.println("mCp_extraction2	"+ String.format("%.5f",params.mCp_extraction2));
		System.out.println("T_T	"+ String.format("%.5f",params.T_T));
		System.out.println("UA_LP_heater	"+ String.format("%.5f",params.UA_LP_heater));
		System.out.println("NTU_LP_heater	"+ String.format("%.5f",params.NTU_LP_heater));
		System.out.println("R_LP_heater	"+ String.format("%.5f",params.R_LP_heater));
		System.out.println("epsilon_LP_heater	"+ String.format("%.5f",params.epsilon_LP_heater));
		System.out.println("argLn_LP_heater	"+ String.format("%.5f",params.argLn_LP_heater));
		System.out.println("Q_dot_extraction2	"+ String.format("%.5f",params.Q_dot_extraction2));
		System.out.println("Q_dot_LPheater	"+ String.format("%.5f",params.Q_dot_LPheater));
		System.out.println("p_N	"+ String.format("%.5f",params.p_N));
		System.out.println("x_N	"+ String.format("%.5f",params.x_N));
		System.out.println("dTsat_N	"+ String.format("%.5f",params.dTsat_N));
		System.out.println("T_N	"+ String.format("%.5f",params.T_N));
		System.out.println("p_A	"+ String.format("%.5f",params.p_A));
		System.out.println("x_A	"+ String.format("%.5f",params.x_A));
		System.out.println("dTsat_A	"+ String.format("%.5f",params.dTsat_A));
		System.out.println("T_A	"+ String.format("%.5f",params.T_A));
		System.out.println("x_K	"+ String.format("%.5f",params.x_K));
		System.out.println("dTsat_K	"+ String.format("%.5f",params.dTsat_K));
		System.out.println("p_J	"+ String.format("%.5f",params.p_J));
		System.out.println("x_J	"+ String.format("%.5f",params.x_J));
		System.out.println("dTsat_J	"+ String.format("%.5f",params.dTsat_J));
		System.out.println("T_J	"+ String.format("%.5f",params.T_J));
		System.out.println("x_D	"+ String.format("%.5f",params.x_D));
		System.out.println("dTsat_D	"+ String.format("%.5f",params.dTsat_D));
		System.out.println("T_D	"+ String.format("%.5f",params.T_D));
		System.out.println("x_I0	"+ String.format("%.5f",params.x_I0));
		System.out.println("dTsat_I0	"+ String.format("%.5f",params.dTsat_I0));
		System.out.println("x_R	"+ String.format("%.5f",params.x_R));
		System.out.println("dTsat_R	"+ String.format("%.5f",params.dTsat_R));
		System.out.println("x_T	"+ String.format("%.5f",params.x_T));
		System.out.println("dTsat_T	"+ String.format("%.5f",params.dTsat_T));

		System.out.println("useful_Energy	"+ String.format("%.5f",params.useful_Energy));
		System.out.println("purchased_Energy	"+ String.format("%.5f",params.purchased_Energy));
		System.out.println("eta_global	"+ String.format("%.5f",params.eta_global));

		System.out.println("fraction	"+ String.format("%.5f",params.fraction));

		System.out.println("Stodo_LPturbine	"+ String.format("%.5f",params.Stodo_LPturbine));
		System.out.println("Stodo_IPturbine	"+ String.format("%.5f",params.Stodo_IPturbine));
		System.out.println("Stodo_HP2turbine	"+ String.format("%.5f",params.Stodo_HP2turbine));

		System.out.println("Q_dot_condenser	"+ String.format("%.5f",params.Q_dot_condenser));

	}

	/**
	 * Writes the same name-tab-value list as printVariables, plus U_Reheater and the three raw
	 * flow factors, then closes the writer, so each writer serves one run and the button handler
	 * opens a new one per click. A null writer writes nothing and returns normally.
	 */
	public static void printFile(BufferedWriter writer2) throws IOException {

		// Values are formatted with the default locale, like the console dump, so files written
		// under different locales can differ in their decimal separator.
		if (writer2!=null) {

			writer2.write("m_dot_LPheater	"+ String.format("%.5f",params.m_dot_LPheater));
		writer2.newLine();
			writer2.write("m_dot_LPtankvane	"+ String.format("%.5f",params.m_dot_LPtankvane));
		writer2.newLine();
			writer2.write("p_L3	"+ String.format("%.5f",params.p_L3));
		writer2.newLine();
			writer2.write("p_L2	"+ String.format("%.5f",params.p_L2));
		writer2.newLine();
			writer2.write("p_T	"+ String.format("%.5f",params.p_T));
		writer2.newLine();
			writer2.write("p_S	"+ String.format("%.5f",params.p_S));
		writer2.newLine();
			writer2.write("m_dot_HP_heater	"+ String.format("%.5f",params.m_dot_HP_heater));
		writer2.newLine();
			writer2.write("m_dot_feedwaterpump	"+ String.format("%.5f",params.m_dot_feedwaterpump));
		writer2.newLine();
			writer2.write("p_Q	"+ String.format("%.5f",params.p_Q));
		writer2.newLine();
			writer2.write("p_E	"+ String.format("%.5f",params.p_E));
		writer2.newLine();
			writer2.write("m_dot_economizer	"+ String.format("%.5f",params.m_dot_economizer));
		writer2.newLine();
			writer2.write("Q_dot_economizer	"+ String.format("%.5f",params.Q_dot_economizer));
		writer2.newLine();
			writer2.write("h_N	"+ String.format("%.5f",params.h_N));
		writer2.newLine();
			writer2.write("h_Q	"+ String.format("%.5f",params.h_Q));
		writer2.newLine();
			writer2.write("p_R	"+ String.format("%.5f",params.p_R));
		writer2.newLine();
			writer2.write("p_G	"+ String.format("%.5f",params.p_G));
		writer2.newLine();
			writer2.write("m_dot_liq_HP_turb	"+ String.format("%.5f",params.m_dot_liq_HP_turb));
		writer2.newLine();
			writer2.write("m_dot_condenser	"+ String.format("%.5f",params.m_dot_condenser));
		writer2.newLine();
			writer2.write("m_dot_LPturbine	"+ String.format("%.5f",params.m_dot_LPturbine));
		writer2.newLine();
			writer2.write("Q_dot_condenser	"+ String.format("%.5f",params.Q_dot_condenser));
		writer2.newLine();
			writer2.write("h_D	"+ String.format("%.5f",params.h_D));
		writer2.newLine();
			writer2.write("h_C	"+ String.format("%.5f",params.h_C));
		writer2.newLine();
			writer2.write("m_dot_reheat	"+ String.format("%.5f",params.m_dot_reheat));
		writer2.newLine();
			writer2.write("m_dot_reheatvalve	"+ String.format("%.5f",params.m_dot_reheatvalve));
		writer2.newLine();
			writer2.write("p_K	"+ String.format("%.5f",params.p_K));
		writer2.newLine();
			writer2.write("p_F	"+ String.format("%.5f",params.p_F));
		writer2.newLine();
			writer2.write("p_I	"+ String.format("%.5f",params.p_I));
		writer2.newLine();
			writer2.write("p_I0	"+ String.format("%.5f",params.p_I0));
		writer2.newLine();
			writer2.write("Q_dot_generator	"+ String.format("%.5f",params.Q_dot_generator));
		writer2.newLine();
			writer2.write("m_dot_generator	"+ String.format("%.5f",params.m_dot_generator));
		writer2.newLine();
			writer2.write("h_A	"+ String.format("%.5f",params.h_A));
		writer2.newLine();
			writer2.write("p_B	"+ String.format("%.5f",params.p_B));
		writer2.newLine();
			writer2.write("xl_B	"+ String.format("%.5f",params.xl_B));
		writer2.newLine();
			writer2.write("Tl_B	"+ String.format("%.5f",params.Tl_B));
		writer2.newLine();
			writer2.write("T_B	"+ String.format("%.5f",params.T_B));
		writer2.newLine();
			writer2.write("xv_B	"+ String.format("%.5f",params.xv_B));
		writer2.newLine();
			writer2.write("Tv_B	"+ String.format("%.5f",params.Tv_B));
		writer2.newLine();
			writer2.write("hl_B	"+ String.format("%.5f",params.hl_B));
		writer2.newLine();
			writer2.write("calcH_TPx	"+ String.format("%.5f",params.calcH_TPx));
		writer2.newLine();
			writer2.write("hv_B	"+ String.format("%.5f",params.hv_B));
		writer2.newLine();
			writer2.write("x_B	"+ String.format("%.5f",params.x_B));
		writer2.newLine();
			writer2.write("h_B	"+ String.format("%.5f",params.h_B));
		writer2.newLine();
			writer2.write("m_dot_HPturbine	"+ String.format("%.5f",params.m_dot_HPturbine));
		writer2.newLine();
			writer2.write("m_dot_HPvalve	"+ String.format("%.5f",params.m_dot_HPvalve));
		writer2.newLine();
			writer2.write("s_B	"+ String.format("%.5f",params.s_B));
		writer2.newLine();
			writer2.write("calcS_PH	"+ String.format("%.5f",params.calcS_PH));
		writer2.newLine();
			writer2.write("ds_G	"+ String.format("%.5f",params.ds_G));
		writer2.newLine();
			writer2.write("etaT_HPturbine	"+ String.format("%.5f",params.eta_HPturbine));
		writer2.newLine();
			writer2.write("M_B	"+ String.format("%.5f",params.M_B));
		writer2.newLine();
			writer2.write("s_G	"+ String.format("%.5f",params.s_G));
		writer2.newLine();
			writer2.write("xl_G	"+ String.format("%.5f",params.xl_G));
		writer2.newLine();
			writer2.write("Tl_G	"+ String.format("%.5f",params.Tl_G));
		writer2.newLine();
			writer2.write("T_G	"+ String.format("%.5f",params.T_G));
		writer2.newLine();
			writer2.write("xv_G	"+ String.format("%.5f",params.xv_G));
		writer2.newLine();
			writer2.write("Tv_G	"+ String.format("%.5f",params.Tv_G));
		writer2.newLine();
			writer2.write("sl_G	"+ String.format("%.5f",params.sl_G));
		writer2.newLine();
			writer2.write("calcS_TP	"+ String.format("%.5f",params.calcS_TP));
		writer2.newLine();
			writer2.write("sv_G	"+ String.format("%.5f",params.sv_G));
		writer2.newLine();
			writer2.write("x_G	"+ String.format("%.5f",params.x_G));
		writer2.newLine();
			writer2.write("h_G	"+ String.format("%.5f",params.h_G));
		writer2.newLine();
			writer2.write("W_dot_HPturbine	"+ String.format("%.5f",params.W_dot_HPturbine));
		writer2.newLine();
			writer2.write("xl_F	"+ String.format("%.5f",params.xl_F));
		writer2.newLine();
			writer2.write("Tl_F	"+ String.format("%.5f",params.Tl_F));
		writer2.newLine();
			writer2.write("T_F	"+ String.format("%.5f",params.T_F));
		writer2.newLine();
			writer2.write("xv_F	"+ String.format("%.5f",params.xv_F));
		writer2.newLine();
			writer2.write("Tv_F	"+ String.format("%.5f",params.Tv_F));
		writer2.newLine();
			writer2.write("hl_F	"+ String.format("%.5f",params.hl_F));
		writer2.newLine();
			writer2.write("hv_F	"+ String.format("%.5f",params.hv_F));
		writer2.newLine();
			writer2.write("x_F	"+ String.format("%.5f",params.x_F));
		writer2.newLine();
			writer2.write("h_F	"+ String.format("%.5f",params.h_F));
		writer2.newLine();
			writer2.write("s_S	"+ String.format("%.5f",params.s_S));
		writer2.newLine();
			writer2.write("h_S	"+ String.format("%.5f",params.h_S));
		writer2.newLine();
			writer2.write("ds_C	"+ String.format("%.5f",params.ds_C));
		writer2.newLine();
			writer2.write("etaT_LPturbine	"+ String.format("%.5f",params.eta_LPturbine));
		writer2.newLine();
			writer2.write("M_S	"+ String.format("%.5f",params.M_S));
		writer2.newLine();
			writer2.write("p_C	"+ String.format("%.5f",params.p_C));
		writer2.newLine();
			writer2.write("s_C	"+ String.format("%.5f",params.s_C));
		writer2.newLine();
			writer2.write("xl_C	"+ String.format("%.5f",params.xl_C));
		writer2.newLine();
			writer2.write("Tl_C	"+ String.format("%.5f",params.Tl_C));
		writer2.newLine();
			writer2.write("T_C	"+ String.format("%.5f",params.T_C));
		writer2.newLine();
			writer2.write("xv_C	"+ String.format("%.5f",params.xv_C));
		writer2.newLine();
			writer2.write("Tv_C	"+ String.format("%.5f",params.Tv_C));
		writer2.newLine();
			writer2.write("sl_C	"+ String.format("%.5f",params.sl_C));
		writer2.newLine();
			writer2.write("sv_C	"+ String.format("%.5f",params.sv_C));
		writer2.newLine();
			writer2.write("x_C	"+ String.format("%.5f",params.x_C));
		writer2.newLine();
			writer2.write("W_dot_LPturbine	"+ String.format("%.5f",params.W_dot_LPturbine));
		writer2.newLine();
			writer2.write("m_dot_extractionpump	"+ String.format("%.5f",params.m_dot_extractionpump));
		writer2.newLine();
			writer2.write("s_D	"+ String.format("%.5f",params.s_D));
		writer2.newLine();
			writer2.write("p_D	"+ String.format("%.5f",params.p_D));
		writer2.newLine();
			writer2.write("hs_L	"+ String.format("%.5f",params.hs_L));
		writer2.newLine();
			writer2.write("calcH_PS	"+ String.format("%.5f",params.calcH_PS));
		writer2.newLine();
			writer2.write("p_L	"+ String.format("%.5f",params.p_L));
		writer2.newLine();
			writer2.write("etaT_extractionpump	"+ String.format("%.5f",params.eta_extractionpump));
		writer2.newLine();
			writer2.write("v_L	"+ String.format("%.5f",params.v_L));
		writer2.newLine();
			writer2.write("calcV_PH	"+ String.format("%.5f",params.calcV_PH));
		writer2.newLine();
			writer2.write("h_L	"+ String.format("%.5f",params.h_L));
		writer2.newLine();
			writer2.write("T_L	"+ String.format("%.5f",params.T_L));
		writer2.newLine();
			writer2.write("calcT_PH	"+ String.format("%.5f",params.calcT_PH));
		writer2.newLine();
			writer2.write("W_dot_extractionpump	"+ String.format("%.5f",params.W_dot_extractionpump));
		writer2.newLine();
			writer2.write("xl_L2	"+ String.format("%.5f",params.xl_L2));
		writer2.newLine();
			writer2.write("Tl_L2	"+ String.format("%.5f",params.Tl_L2));
		writer2.newLine();
			writer2.write("T_L2	"+ String.format("%.5f",params.T_L2));
		writer2.newLine();
			writer2.write("xv_L2	"+ String.format("%.5f",params.xv_L2));
		writer2.newLine();
			writer2.write("Tv_L2	"+ String.format("%.5f",params.Tv_L2));
		writer2.newLine();
			writer2.write("hl_L2	"+ String.format("%.5f",params.hl_L2));
		writer2.newLine();
			writer2.write("hv_L2	"+ String.format("%.5f",params.hv_L2));
		writer2.newLine();
			writer2.write("x_L2	"+ String.format("%.5f",params.x_L2));
		writer2.newLine();
			writer2.write("h_L2	"+ String.format("%.5f",params.h_L2));
		writer2.newLine();
			writer2.write("s_L2	"+ String.format("%.5f",params.s_L2));
		writer2.newLine();
			writer2.write("s_P	"+ String.format("%.5f",params.s_P));
		writer2.newLine();
			writer2.write("p_P	"+ String.format("%.5f",params.p_P));
		writer2.newLine();
			writer2.write("h_P	"+ String.format("%.5f",params.h_P));
		writer2.newLine();
			writer2.write("hs_E	"+ String.format("%.5f",params.hs_E));
		writer2.newLine();
			writer2.write("etaT_feedwaterpump	"+ String.format("%.5f",params.eta_feedwaterpump));
		writer2.newLine();
			writer2.write("v_E	"+ String.format("%.5f",params.v_E));
		writer2.newLine();
			writer2.write("h_E	"+ String.format("%.5f",params.h_E));
		writer2.newLine();
			writer2.write("T_E	"+ String.format("%.5f",params.T_E));
		writer2.newLine();
			writer2.write("W_dot_feedwaterpump	"+ String.format("%.5f",params.W_dot_feedwaterpump));
		writer2.newLine();
			writer2.write("m_dot_reheattankvane	"+ String.format("%.5f",params.m_dot_reheatVane));
		writer2.newLine();
			writer2.write("p_K2	"+ String.format("%.5f",params.p_K2));
		writer2.newLine();
			writer2.write("xl_K2	"+ String.format("%.5f",params.xl_K2));
		writer2.newLine();
			writer2.write("Tl_K2	"+ String.format("%.5f",params.Tl_K2));
		writer2.newLine();
			writer2.write("T_K2	"+ String.format("%.5f",params.T_K2));
		writer2.newLine();
			writer2.write("xv_K2	"+ String.format("%.5f",params.xv_K2));
		writer2.newLine();
			writer2.write("Tv_K2	"+ String.format("%.5f",params.Tv_K2));
		writer2.newLine();
			writer2.write("hl_K2	"+ String.format("%.5f",params.hl_K2));
		writer2.newLine();
			writer2.write("hv_K2	"+ String.format("%.5f",params.hv_K2));
		writer2.newLine();
			writer2.write("x_K2	"+ String.format("%.5f",params.x_K2));
		writer2.newLine();
			writer2.write("h_K	"+ String.format("%.5f",params.h_K));
		writer2.newLine();
			writer2.write("h_K2	"+ String.format("%.5f",params.h_K2));
		writer2.newLine();
			writer2.write("ds_H	"+ String.format("%.5f",params.ds_H));
		writer2.newLine();
			writer2.write("etaT_HP2turbine	"+ String.format("%.5f",params.eta_HP2turbine));
		writer2.newLine();
			writer2.write("M_G	"+ String.format("%.5f",params.M_G));
		writer2.newLine();
			writer2.write("p_H	"+ String.format("%.5f",params.p_H));
		writer2.newLine();
			writer2.write("s_H	"+ String.format("%.5f",params.s_H));
		writer2.newLine();
			writer2.write("xl_H	"+ String.format("%.5f",params.xl_H));
		writer2.newLine();
			writer2.write("Tl_H	"+ String.format("%.5f",params.Tl_H));
		writer2.newLine();
			writer2.write("T_H	"+ String.format("%.5f",params.T_H));
		writer2.newLine();
			writer2.write("xv_H	"+ String.format("%.5f",params.xv_H));
		writer2.newLine();
			writer2.write("Tv_H	"+ String.format("%.5f",params.Tv_H));
		writer2.newLine();
			writer2.write("sl_H	"+ String.format("%.5f",params.sl_H));
		writer2.newLine();
			writer2.write("sv_H	"+ String.format("%.5f",params.sv_H));
		writer2.newLine();
			writer2.write("x_H	"+ String.format("%.5f",params.x_H));
		writer2.newLine();
			writer2.write("h_H	"+ String.format("%.5f",params.h_H));
		writer2.newLine();
			writer2.write("W_dot_HP2turbine	"+ String.format("%.5f",params.W_dot_HP2turbine));
		writer2.newLine();
			writer2.write("m_dot_HP2turbine	"+ String.format("%.5f",params.m_dot_HP2turbine));
		writer2.newLine();
			writer2.write("m_dot_IPturbine	"+ String.format("%.5f",params.m_dot_IPturbine));
		writer2.newLine();
			writer2.write("m_dot_steamreheat	"+ String.format("%.5f",params.m_dot_steamreheat));
		writer2.newLine();
			writer2.write("s_I	"+ String.format("%.5f",params.s_I));
		writer2.newLine();
			writer2.write("h_I	"+ String.format("%.5f",params.h_I));
		writer2.newLine();
			writer2.write("ds_S	"+ String.format("%.5f",params.ds_S));
		writer2.newLine();
			writer2.write("etaT_IPturbine	"+ String.format("%.5f",params.eta_IPturbine));
		writer2.newLine();
			writer2.write("M_I	"+ String.format("%.5f",params.M_I));
		writer2.newLine();
			writer2.write("xl_S	"+ String.format("%.5f",params.xl_S));
		writer2.newLine();
			writer2.write("Tl_S	"+ String.format("%.5f",params.Tl_S));
		writer2.newLine();
			writer2.write("T_S	"+ String.format("%.5f",params.T_S));
		writer2.newLine();
			writer2.write("xv_S	"+ String.format("%.5f",params.xv_S));
		writer2.newLine();
			writer2.write("Tv_S	"+ String.format("%.5f",params.Tv_S));
		writer2.newLine();
			writer2.write("sl_S	"+ String.format("%.5f",params.sl_S));
		writer2.newLine();
			writer2.write("sv_S	"+ String.format("%.5f",params.sv_S));
		writer2.newLine();
			writer2.write("x_S	"+ String.format("%.5f",params.x_S));
		writer2.newLine();
			writer2.write("W_dot_IPturbine	"+ String.format("%.5f",params.W_dot_IPturbine));
		writer2.newLine();
			writer2.write("m_dot_LP2pump	"+ String.format("%.5f",params.m_dot_LP2pump));
		writer2.newLine();
			writer2.write("m_dot_extraction2	"+ String.format("%.5f",params.m_dot_extraction2));
		writer2.newLine();
			writer2.write("s_T	"+ String.format("%.5f",params.s_T));
		writer2.newLine();
			writer2.write("h_T	"+ String.format("%.5f",params.h_T));
		writer2.newLine();
			writer2.write("hs_U	"+ String.format("%.5f",params.hs_U));
		writer2.newLine();
			writer2.write("p_U	"+ String.format("%.5f",params.p_U));
		writer2.newLine();
			writer2.write("etaT_LP2pump	"+ String.format("%.5f",params.eta_LP2pump));
		writer2.newLine();
			writer2.write("v_U	"+ String.format("%.5f",params.v_U));
		writer2.newLine();
			writer2.write("h_U	"+ String.format("%.5f",params.h_U));
		writer2.newLine();
			writer2.write("T_U	"+ String.format("%.5f",params.T_U));
		writer2.newLine();
			writer2.write("W_dot_LP2pump	"+ String.format("%.5f",params.W_dot_LP2pump));
		writer2.newLine();
			writer2.write("effSep_separator	"+ String.format("%.5f",params.effSep_separator));
		writer2.newLine();
			writer2.write("m_dot_extraction	"+ String.format("%.5f",params.m_dot_extraction));
		writer2.newLine();
			writer2.write("h_J	"+ String.format("%.5f",params.h_J));
		writer2.newLine();
			writer2.write("h_R	"+ String.format("%.5f",params.h_R));
		writer2.newLine();
			writer2.write("mCp_steamreheat	"+ String.format("%.5f",params.mCp_steamreheat));
		writer2.newLine();
			writer2.write("h_I0	"+ String.format("%.5f",params.h_I0));
		writer2.newLine();
			writer2.write("T_I	"+ String.format("%.5f",params.T_I));
		writer2.newLine();
			writer2.write("T_I0	"+ String.format("%.5f",params.T_I0));
		writer2.newLine();
			writer2.write("mCp_reheat	"+ String.format("%.5f",params.mCp_reheat));
		writer2.newLine();
			writer2.write("T_K	"+ String.format("%.5f",params.T_K));
		writer2.newLine();
			writer2.write("UA_Reheater	"+ String.format("%.5f",params.UA_Reheater));
		writer2.newLine();
			writer2.write("U_Reheater	"+ String.format("%.5f",params.U_Reheater));
			writer2.newLine();
				writer2.write("NTU_Reheater	"+ String.format("%.5f",params.NTU_Reheater));
		writer2.newLine();
			writer2.write("R_Reheater	"+ String.format("%.5f",params.R_Reheater));
		writer2.newLine();
			writer2.write("epsilon_Reheater	"+ String.format("%.5f",params.epsilon_Reheater));
		writer2.newLine();
			writer2.write("calcH_TP	"+ String.format("%.5f",params.calcH_TP));
		writer2.newLine();
			writer2.write("argLn_Reheater	"+ String.format("%.5f",params.argLn_Reheater));
		writer2.newLine();
			writer2.write("Q_dot_reheat	"+ String.format("%.5f",params.Q_dot_reheat));
		writer2.newLine();
			writer2.write("Q_dot_steamreheat	"+ String.format("%.5f",params.Q_dot_steamreheat));
		writer2.newLine();
			writer2.write("mCp_HP_heater	"+ String.format("%.5f",params.mCp_HP_heater));
		writer2.newLine();
			writer2.write("T_Q	"+ String.format("%.5f",params.T_Q));
		writer2.newLine();
			writer2.write("mCp_extraction	"+ String.format("%.5f",params.mCp_extraction));
		writer2.newLine();
			writer2.write("T_R	"+ String.format("%.5f",params.T_R));
		writer2.newLine();
			writer2.write("UA_HP_heater	"+ String.format("%.5f",params.UA_HP_heater));
		writer2.newLine();
			writer2.write("NTU_HP_heater	"+ String.format("%.5f",params.NTU_HP_heater));
		writer2.newLine();
			writer2.write("R_HP_heater	"+ String.format("%.5f",params.R_HP_heater));
		writer2.newLine();
			writer2.write("epsilon_HP_heater	"+ String.format("%.5f",params.epsilon_HP_heater));
		writer2.newLine();
			writer2.write("argLn_HP_heater	"+ String.format("%.5f",params.argLn_HP_heater));
		writer2.newLine();
			writer2.write("Q_dot_extraction	"+ String.format("%.5f",params.Q_dot_extraction));
		writer2.newLine();
			writer2.write("Q_dot_HP_heater	"+ String.format("%.5f",params.Q_dot_HP_heater));
		writer2.newLine();
			writer2.write("mCp_LPheater	"+ String.format("%.5f",params.mCp_LPheater));
		writer2.newLine();
			writer2.write("h_L3	"+ String.format("%.5f",params.h_L3));
		writer2.newLine();
			writer2.write("T_L3	"+ String.format("%.5f",params.T_L3));
		writer2.newLine();
			writer2.write("mCp_extraction2	"+ String.format("%.5f",params.mCp_extraction2));
		writer2.newLine();
			writer2.write("T_T	"+ String.format("%.5f",params.T_T));
		writer2.newLine();
			writer2.write("UA_LP_heater	"+ String.format("%.5f",params.UA_LP_heater));
		writer2.newLine();
			writer2.write("NTU_LP_heater	"+ String.format("%.5f",params.NTU_LP_heater));
		writer2.newLine();
			writer2.write("R_LP_heater	"+ String.format("%.5f",params.R_LP_heater));
		writer2.newLine();
			writer2.write("epsilon_LP_heater	"+ String.format("%.5f",params.epsilon_LP_heater));
		writer2.newLine();
			writer2.write("argLn_LP_heater	"+ String.format("%.5f",params.argLn_LP_heater));
		writer2.newLine();
			writer2.write("Q_dot_extraction2	"+ String.format("%.5f",params.Q_dot_extraction2));
		writer2.newLine();
			writer2.write("Q_dot_LPheater	"+ String.format("%.5f",params.Q_dot_LPheater));
		writer2.newLine();
			writer2.write("p_N	"+ String.format("%.5f",params.p_N));
		writer2.newLine();
			writer2.write("x_N	"+ String.format("%.5f",params.x_N));
		writer2.newLine();
			writer2.write("dTsat_N	"+ String.format("%.5f",params.dTsat_N));
		writer2.newLine();
			writer2.write("T_N	"+ String.format("%.5f",params.T_N));
		writer2.newLine();
			writer2.write("p_A	"+ String.format("%.5f",params.p_A));
		writer2.newLine();
			writer2.write("x_A	"+ String.format("%.5f",params.x_A));
		writer2.newLine();
			writer2.write("dTsat_A	"+ String.format("%.5f",params.dTsat_A));
		writer2.newLine();
			writer2.write("T_A	"+ String.format("%.5f",params.T_A));
		writer2.newLine();
			writer2.write("x_K	"+ String.format("%.5f",params.x_K));
		writer2.newLine();
			writer2.write("dTsat_K	"+ String.format("%.5f",params.dTsat_K));
		writer2.newLine();
			writer2.write("p_J	"+ String.format("%.5f",params.p_J));
		writer2.newLine();
			writer2.write("x_J	"+ String.format("%.5f",params.x_J));
		writer2.newLine();
			writer2.write("dTsat_J	"+ String.format("%.5f",params.dTsat_J));
		writer2.newLine();
			writer2.write("T_J	"+ String.format("%.5f",params.T_J));
		writer2.newLine();
			writer2.write("x_D	"+ String.format("%.5f",params.x_D));
		writer2.newLine();
			writer2.write("dTsat_D	"+ String.format("%.5f",params.dTsat_D));
		writer2.newLine();
			writer2.write("T_D	"+ String.format("%.5f",params.T_D));
		writer2.newLine();
			writer2.write("x_I0	"+ String.format("%.5f",params.x_I0));
		writer2.newLine();
			writer2.write("dTsat_I0	"+ String.format("%.5f",params.dTsat_I0));
		writer2.newLine();
			writer2.write("x_R	"+ String.format("%.5f",params.x_R));
		writer2.newLine();
			writer2.write("dTsat_R	"+ String.format("%.5f",params.dTsat_R));
		writer2.newLine();
			// Raw settings values, before getFlowFactor or getFlowFactor1 adjusts them for load.
			writer2.write("reheatFlowFactor	"+ String.format("%.5f",reheatFlowFactor));
		writer2.newLine();
			writer2.write("extraction1FlowFactor	"+ String.format("%.5f",extraction1FlowFactor));
		writer2.newLine();
			writer2.write("extraction2FlowFactor	"+ String.format("%.5f",extraction2FlowFactor));
		writer2.newLine();
			writer2.write("x_T	"+ String.format("%.5f",params.x_T));
		writer2.newLine();
			writer2.write("dTsat_T	"+ String.format("%.5f",params.dTsat_T));

		writer2.newLine();
			writer2.write("useful_Energy	"+ String.format("%.5f",params.useful_Energy));
		writer2.newLine();
			writer2.write("purchased_Energy	"+ String.format("%.5f",params.purchased_Energy));
		writer2.newLine();
			writer2.write("eta_global	"+ String.format("%.5f",params.eta_global));

			writer2.newLine();

		}
// Closing flushes the buffered text into PWR_Results.txt; until then the truncated file can stay
// empty.
if (writer2!=null) writer2.close();
	}
}
