/*
 * Shows computed cycle values from one Params object in a scrolling two-column grid of labels and
 * read-only text fields. The constructor builds one field per name, keeps the fields keyed by name
 * in insertion order and fills them once. Later calls to fillTextFields() re-read the same Params
 * instance by reflection, so a caller updates that instance and then calls fillTextFields() to
 * refresh the display. Each label's unit is inferred from the prefix of its name.
 */
package pwr;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Result window of PWR_Layout: one read-only text field per value the model computes (state
 * points, flows, powers, heat rates, reheater figures and totals). It keeps the Params it is given
 * and shows their current values each time fillTextFields() is called.
 */
public class NuclearPowerPlantGUI extends JFrame {

	/**
	 * Display order of the layout window; every name must be a field declared on Params.
	 */
	private static final String[] LAYOUT_FIELDS = {
			"p_A", "T_A", "h_A", "x_A",
			"p_B", "T_B", "h_B", "x_B", "s_B",
			"p_G", "T_G", "h_G", "x_G", "s_G",
			"p_F", "T_F", "h_F", "x_F",
			"p_I0", "T_I0", "h_I0", "x_I0",
			"p_I", "T_I", "h_I", "s_I",
			"p_K", "T_K", "h_K", "x_K",
			"p_K2", "T_K2", "h_K2", "x_K2",
			"p_J", "T_J", "h_J", "x_J",
			"p_C", "T_C", "h_C", "x_C", "s_C",
			"p_D", "T_D", "h_D",
			"p_L", "T_L", "h_L",
			"p_L2", "T_L2", "h_L2", "x_L2",
			"p_P", "h_P", "s_P",
			"p_E", "T_E", "h_E",
			"p_N", "T_N", "h_N", "x_N",
			"m_dot_economizer", "m_dot_generator", "m_dot_HPvalve", "m_dot_reheatvalve", "m_dot_reheat",
			"m_dot_HPturbine", "m_dot_liq_HP_turb", "m_dot_steamreheat", "m_dot_LPturbine", "m_dot_reheatVane",
			"m_dot_condenser", "m_dot_extractionpump", "m_dot_LPtankvane", "m_dot_feedwaterpump",
			"eta_HPturbine", "eta_LPturbine", "eta_extractionpump", "eta_feedwaterpump", "effSep_separator",
			"W_dot_HPturbine", "W_dot_LPturbine", "W_dot_extractionpump", "W_dot_feedwaterpump",
			"Q_dot_generator", "Q_dot_economizer", "Q_dot_condenser", "Q_dot_reheat", "Q_dot_steamreheat",
			"UA_Reheater", "mCp_steamreheat", "mCp_reheat", "NTU_Reheater", "R_Reheater", "epsilon_Reheater",
			"useful_Energy", "purchased_Energy", "eta_global" };

	/**
	 * The reference is kept, not a snapshot, so each refresh shows the values held at that moment.
	 */
	private final Params params;
	/**
	 * The LinkedHashMap makes refreshes walk the fields in the same order as the grid rows.
	 */
	private final Map<String, JTextField> fields = new LinkedHashMap<>();

	public NuclearPowerPlantGUI(Params params) {
		this(params, "PWR Layout - Results", LAYOUT_FIELDS);
	}

	/**
	 * Each name is a double field of Params, shown as "name (unit)".
	 */
	protected NuclearPowerPlantGUI(Params params, String title, String[] fieldNames) {
		super(title);
		this.params = params;
		// Zero rows lets the grid grow one row per name; the two columns hold the label and then
		// its value.
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 2));
		for (String name : fieldNames) {
			JTextField field = new JTextField(14);
			field.setEditable(false);
			fields.put(name, field);
			panel.add(new JLabel(name + unit(name)));
			panel.add(field);
		}
		add(new JScrollPane(panel));
		setSize(480, 800);
		// Fills the fields at once, so an unknown field name fails while the window is being
		// built.
		fillTextFields();
	}

	/** Writes the current values of params into the fields. */
	public void fillTextFields() {
		for (Map.Entry<String, JTextField> entry : fields.entrySet()) {
			try {
				// getDeclaredField finds only fields declared on Params itself, not inherited
				// ones. getDouble widens int, long or float fields, but a boolean field throws an
				// unchecked exception that is not caught below. Values are formatted with five
				// decimals in the default locale, so 76 shows as "76.00000" or, in a comma locale,
				// "76,00000".
				double value = Params.class.getDeclaredField(entry.getKey()).getDouble(params);
				entry.getValue().setText(String.format("%.5f", value));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("No Params field " + entry.getKey(), e);
			}
		}
	}

	/**
	 * The first matching prefix wins, so the order of the tests matters. "dTsat_N" reaches the °C
	 * branch through its own check, "ds_G" falls through to the entropy branch, "hs_L" is taken as
	 * an enthalpy, and "mCp_reheat" skips the "m_dot" test and gets kW/K. Names matching no test,
	 * such as "eta_global", get no unit.
	 */
	private static String unit(String name) {
		if (name.startsWith("p_")) return " (bar)";
		if (name.startsWith("T") || name.startsWith("dTsat")) return " (\u00b0C)";
		if (name.startsWith("h")) return " (kJ/kg)";
		if (name.startsWith("s") || name.startsWith("ds")) return " (kJ/kg/K)";
		if (name.startsWith("v_")) return " (m3/kg)";
		if (name.startsWith("m_dot")) return " (kg/s)";
		if (name.startsWith("W_dot") || name.startsWith("Q_dot") || name.endsWith("_Energy")) return " (kW)";
		if (name.startsWith("UA") || name.startsWith("mCp")) return " (kW/K)";
		if (name.startsWith("M_")) return " (kg/kmol)";
		return "";
	}
}
