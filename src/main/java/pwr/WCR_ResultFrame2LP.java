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
 * Same layout as WCR_ResultFrame but with its own static maps, so data given to one class never
 * shows up in the other's frames.
 */
public class WCR_ResultFrame2LP extends JFrame {

	/**
	 * Shared by all frames of this class and replaced on each constructor call; updateNPP reopens
	 * the latest data given.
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
    public WCR_ResultFrame2LP(Hashtable<String, Double[]> toExport, LinkedHashMap<String, String> toExport2, String cycle) {
        // update data
        this.toExport = toExport;
        this.toExport2 = toExport2;

        setTitle("Thermodynamic Properties Viewer");
        // Taller than WCR_ResultFrame; the vertical scroll bar still covers longer content.
        setSize(500, 860);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;

        // Sort the keys in alphabetical order
        TreeMap<String, Double[]> sortedMap = new TreeMap<>(toExport);
        
        // Shared row counter: state points, separator, toExport2 lines and cycle name each take
        // their own grid row in turn.
        int row = 0;
        for (String key : sortedMap.keySet()) {
            // Get the array Double[] for the specific key
            Double[] values = sortedMap.get(key);
            
            // Add the key
            JLabel keyLabel = new JLabel(key + " : ");
            // The array holds T, P, h, x in that order, yet x is printed before h, so values[3]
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
        // From here on gridwidth stays 2, so every later label spans both columns.
        gbc.gridx = 0;
        gbc.gridy = row++;
        mainPanel.add(new JLabel("<html>"+"----------------------------------------------------------------------------------------------------------------"+"</html>"), gbc);
        

        // Insertion order of the LinkedHashMap decides the display order; these keys are not
        // sorted.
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
        // The empty row index before this has no height in GridBagLayout, so only the insets
        // separate it.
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
    private static String formatValue(double value, int digit) 
    {
        // Helper method to format a value based on the user's locale
        java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance(Locale.getDefault());
        // Decimals only as needed, up to digit, e.g. 1.23456 with 4 gives "1.2346"; separators
        // follow the default locale.
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(digit); // Adjust as needed
        return numberFormat.format(value);
    }

    /**
     * Opens a new frame with the last stored data on the event dispatch thread
     * 
     */
    public static void updateNPP(String cycle) {
        // Builds the frame on the event dispatch thread, as Swing requires; each call opens one
        // more frame.
        SwingUtilities.invokeLater(() -> {
        	new WCR_ResultFrame2LP(toExport, toExport2, cycle);
        });
    }
}
