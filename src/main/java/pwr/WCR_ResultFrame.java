package pwr;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Each constructor call shows one frame; updateNPP builds another frame from the static maps, so
 * the data last passed in is what it reopens.
 */
public class WCR_ResultFrame extends JFrame{

	/**
	 * Static and replaced by every constructor call, so all frames share the latest maps rather
	 * than each keeping its own.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<>();
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();
	
	/**
     * Constructor 
     * 
     * @param toExport state points (T, P, h, x) by name
     * @param toExport2 further results as preformatted text by name
     * @param cycle name of the cycle file
     */
	public WCR_ResultFrame(Hashtable<String, Double[]> toExport, LinkedHashMap<String, String> toExport2, String cycle) {
		// update data
		this.toExport = toExport;
		// The static fields keep references to the caller's maps; changes the caller makes later
		// show up in frames that updateNPP opens.
		this.toExport2 = toExport2;
		
		setTitle("Thermodynamic Properties Viewer");
        setSize(500, 800);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;

        // Sort the keys in alphabetical order
        TreeMap<String, Double[]> sortedMap = new TreeMap<>(toExport);
        
        // One grid row per state point; the same counter keeps on through the separator, the
        // toExport2 lines and the cycle name so nothing overlaps.
        int row = 0;
        for (String key : sortedMap.keySet()) {
            // Get the array Double[] for the specific key
            Double[] values = sortedMap.get(key);
            
            // Add the key
            JLabel keyLabel = new JLabel(key + " : ");
            // Index order in the array is T, P, h, x, but the text shows x before h, so values[3]
            // comes before values[2].
            keyLabel.setFont(new Font("Arial", Font.BOLD, 14));
            gbc.gridx = 0;
            gbc.gridy = row;
            mainPanel.add(keyLabel, gbc);

            // Add the values from the array Double[] formatted in a string
            String formattedValues = "T: " + formatValue(values[0],2) + " °C   " +
            						 "P: " + formatValue(values[1],4) + " bar   " +
            						 "x: " + formatValue(values[3],4) + "   " +
            						 "h: " + formatValue(values[2],2) + " kJ/kg";
            
            JLabel valueLabel = new JLabel(formattedValues);
            valueLabel.setFont(new Font("Arial", Font.BOLD, 14));
            gbc.gridx = 1;
            gbc.gridy = row;
            mainPanel.add(valueLabel, gbc);

            row++;
        }
        
     // Add the second map (toExport2) in order
        gbc.gridwidth = 2;
        // gridwidth stays 2 for everything added after this, so the separator, the toExport2 lines
        // and the cycle name span both columns.
        gbc.gridx = 0;
        gbc.gridy = row++;
        mainPanel.add(new JLabel("<html>"+"----------------------------------------------------------------------------------------------------------------"+"</html>"), gbc);
        

        // LinkedHashMap keeps insertion order, so these lines appear as the caller added them,
        // unlike the sorted state points above.
        for (String key : toExport2.keySet()) {
            // Get the string value formatted from (toExport2)
        	String formattedString = toExport2.get(key);
            
         // Add the key and its value
            JLabel valueLabel = new JLabel(key + " : " + formattedString);
            valueLabel.setFont(new Font("Arial", Font.BOLD, 14));
            gbc.gridx = 0;
            gbc.gridy = row;
            mainPanel.add(valueLabel, gbc);


            row++;
        }
        
        // Add some space
        row++;
        
        //Add cycle file name
        gbc.gridx = 0;
        // The row skipped just before leaves an empty grid index, which GridBagLayout gives no
        // height; the gap shown comes only from the insets.
        gbc.gridy = row++;
        JLabel cycleName = new JLabel("Cycle file: " + cycle);
        cycleName.setFont(new Font("Arial", Font.BOLD, 14));
        mainPanel.add(cycleName, gbc);
        
        
        
        // Create scroll bar
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        add(scrollPane);
        setVisible(true);
	}
	

	/**
	 * Function to format a value
	 * @param value value to format
	 * @param digit maximum number of fraction digits
	 * @return the value formatted for the default locale
	 */
	private static String formatValue(double value, int digit) {
        // Helper method to format a value based on the user's locale
        java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance(Locale.getDefault());
        // With 0 minimum digits, whole values show no decimals, e.g. 5.0 as "5" and 12.3456 with 2
        // digits as "12.35" in an English locale.
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(digit); // Adjust as needed

        return numberFormat.format(value);
    }

	/**
     * Opens a new frame with the last stored data on the event dispatch thread
     * 
     */
    public static void updateNPP(String cycle) {
        // Swing components should be built on the event dispatch thread, so this call is safe to
        // make from a worker thread.
        SwingUtilities.invokeLater(() -> {
        	new WCR_ResultFrame(toExport, toExport2, cycle);
        });
    }

}
