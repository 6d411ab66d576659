package pwr;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Updates Thermoptim file with data from Nuscle simulation results
 */
public class ThermoptimUpdater extends JFrame {
    /**
     * Point name to property letter to value, filled by loadNuscleData and cleared at the start of
     * each run.
     */
    private Map<String, Map<String, String>> nuscleData = new HashMap<>();
    /**
     * Process or key name to flow-rate text, with decimal commas already converted to dots.
     */
    private Map<String, String> nuscleFlowRates = new HashMap<>();
    /**
     * The whole Thermoptim file, one entry per line, edited in place and written out at the end.
     */
    private List<String> thermoptimLines = new ArrayList<>();

    /**
     * The order must match THOPT_PROPERTY_INDICES element by element.
     */
    private static final String[] PROPERTIES = {"T", "p", "x", "h"};

    /**
     * Zero-based tab-separated column indices in a POINTS row, one per entry of PROPERTIES.
     */
    private static final int[] THOPT_PROPERTY_INDICES = {2, 3, 4, 5};

 /**
  * Column index of the flow rate in a PROCESSES row.
  */
 private static final int THOPT_FLOW_RATE_INDEX = 6;

 private JTextField nuscleFileField;
    private JTextField thermoptimFileField;
    private JTextField outputFileField;
    private JTextArea logArea;
    private JButton processButton;

    public ThermoptimUpdater() {
        super("Nuscle \u2192 Thermoptim Updater");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(700, 500);
        setLocationRelativeTo(null);

        JPanel mainPanel = new JPanel(new BorderLayout());

        // Top panel with file selectors
        JPanel filePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);

        gbc.gridx = 0;
        gbc.gridy = 0;
        filePanel.add(new JLabel("Nuscle Results File:"), gbc);
        
        nuscleFileField = new JTextField(30);
        // Relative default paths resolve against the working directory the program was started
        // from.
        nuscleFileField.setText("./res/simulResults2.txt"); // Default
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        filePanel.add(nuscleFileField, gbc);
        
        JButton nuscleFileButton = new JButton("Browse...");
        nuscleFileButton.addActionListener(e -> selectFile(nuscleFileField, "Text Files", "txt"));
        gbc.gridx = 2;
        gbc.weightx = 0;
        filePanel.add(nuscleFileButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        filePanel.add(new JLabel("Thermoptim Project File:"), gbc);
        
        thermoptimFileField = new JTextField(30);
        thermoptimFileField.setText("./res/Thopt.prj"); // Default
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        filePanel.add(thermoptimFileField, gbc);
        
        JButton thermoptimFileButton = new JButton("Browse...");
        thermoptimFileButton.addActionListener(e -> selectFile(thermoptimFileField, "Thermoptim Files", "prj"));
        gbc.gridx = 2;
        gbc.weightx = 0;
        filePanel.add(thermoptimFileButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        filePanel.add(new JLabel("Output File:"), gbc);
        
        outputFileField = new JTextField(30);
        outputFileField.setText("Thopt_updated.prj"); // Default
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        filePanel.add(outputFileField, gbc);
        
        JButton outputFileButton = new JButton("Browse...");
        outputFileButton.addActionListener(e -> selectOutputFile());
        gbc.gridx = 2;
        gbc.weightx = 0;
        filePanel.add(outputFileButton, gbc);
        
        // Add Load button in a new row
        JButton loadNuscleButton = new JButton("Load Nuscle file");
        // Loading only reads the model name to propose an output file name. The data itself is
        // read again when Process is pressed.
        loadNuscleButton.addActionListener(e -> loadNuscleFileAndExtractModel());
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        filePanel.add(loadNuscleButton, gbc);
        
        // Add process button at the bottom of the input files panel
        processButton = new JButton("Process File");
        processButton.addActionListener(e -> processFiles());
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.EAST;
        filePanel.add(processButton, gbc);

        mainPanel.add(filePanel, BorderLayout.NORTH);

        // Center panel with log area
        logArea = new JTextArea();
        logArea.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(logArea);
        mainPanel.add(scrollPane, BorderLayout.CENTER);

        add(mainPanel);
    }

    private void selectFile(JTextField textField, String description, String extension) {
        JFileChooser fileChooser = new JFileChooser();
        // Relative to the working directory. If "./res" does not exist, the chooser falls back to
        // its default directory.
        fileChooser.setCurrentDirectory(new File("./res")); // Set default directory
        fileChooser.setFileFilter(new FileNameExtensionFilter(description, extension));
        
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            textField.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }
    
    /**
     * Loads the Nuscle file and extracts the model name to set as output file
     */
    private void loadNuscleFileAndExtractModel() {
        String nuscleFilePath = nuscleFileField.getText();
        try {
            List<String> lines = Files.readAllLines(Paths.get(nuscleFilePath), StandardCharsets.UTF_8);
            
            // Look for Model name line: "Model name	./pwr/ccgt_dpmod1.txt"
            Pattern modelPattern = Pattern.compile("Model name\\t\\./pwr/([^.]+)\\.txt");
            for (String line : lines) {
                Matcher matcher = modelPattern.matcher(line);
                if (matcher.find()) {
                    String modelName = matcher.group(1);
                    outputFileField.setText(modelName + ".prj");
                    log("Model name found: " + modelName);
                    log("Output file set to: " + modelName + ".prj");
                    // Only the first matching line is used.
                    return;
                }
            }
            
            log("Warning: Model name line not found in Nuscle file");
        } catch (IOException e) {
            log("Error reading Nuscle file: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    private void selectOutputFile() {
        JFileChooser fileChooser = new JFileChooser();
        // The output chooser starts in the working directory, where the default output name
        // "Thopt_updated.prj" is written.
        fileChooser.setCurrentDirectory(new File(".")); // Set default to current directory
        fileChooser.setFileFilter(new FileNameExtensionFilter("Thermoptim Files", "prj"));
        
        int result = fileChooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getAbsolutePath();
            // The extension check ignores case, so "out.PRJ" is kept as is while "out" becomes
            // "out.prj".
            if (!path.toLowerCase().endsWith(".prj")) {
                path += ".prj";
            }
            outputFileField.setText(path);
        }
    }

    /**
     * Clears the log and disables the button until the background update finishes, so a run cannot
     * be started twice at once.
     */
    private void processFiles() {
        logArea.setText("");
        processButton.setEnabled(false);
        
        String nuscleFilePath = nuscleFileField.getText();
        String thermoptimFilePath = thermoptimFileField.getText();
        String outputFilePath = outputFileField.getText();
        
        // The update runs on a separate thread so the window stays responsive during file I/O. The
        // paths are read from the text fields beforehand, on the event thread.
        new Thread(() -> {
            try {
                updateThermoptimFile(nuscleFilePath, thermoptimFilePath, outputFilePath);
                // The button is re-enabled through invokeLater on both the success and the failure
                // path, because Swing components may only be touched on the event dispatch thread.
                SwingUtilities.invokeLater(() -> processButton.setEnabled(true));
            } catch (Exception e) {
                log("Error: " + e.getMessage());
                e.printStackTrace();
                SwingUtilities.invokeLater(() -> processButton.setEnabled(true));
            }
        }).start();
    }
    
    private void log(String message) {
        // log() is called from the worker thread, so the append is queued onto the event dispatch
        // thread. Moving the caret to the end keeps the latest message in view.
        SwingUtilities.invokeLater(() -> {
            logArea.append(message + "\n");
            logArea.setCaretPosition(logArea.getDocument().getLength());
        });
    }

    /**
     * Updates the Thermoptim file with data from Nuscle simulation results
     * 
     * @param nuscleFilePath Path to the Nuscle simulation results file
     * @param thermoptimFilePath Path to the source Thermoptim file
     * @param outputFilePath Path to save the updated Thermoptim file
     */
    public void updateThermoptimFile(String nuscleFilePath, String thermoptimFilePath, String outputFilePath) {
        // The three collections are cleared first because the same frame instance is reused for
        // every press of "Process File". Without clearing, values from an earlier run would leak
        // into this one.
        try {
            // Clear previous data
            nuscleData.clear();
            nuscleFlowRates.clear();
            thermoptimLines.clear();
            
            // Read Nuscle simulation data
            loadNuscleData(nuscleFilePath);
            
            // Read Thermoptim file
            loadThermoptimFile(thermoptimFilePath);
            
            // Update Thermoptim data with Nuscle values
            updateThermoptimPointData();
            updateThermoptimFlowRates();
            
            updateSeparatorEfficiency();
            
            // Write updated Thermoptim file
            writeUpdatedThermoptimFile(outputFilePath);
            
            log("Thermoptim file updated successfully!");
        } catch (IOException e) {
            log("Error updating Thermoptim file: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Updates the separator efficiency in the Thermoptim file from Nuscle data
     */
    private void updateSeparatorEfficiency() {
        log("Updating separator efficiency...");
        
        // First, print all keys in nuscleFlowRates to see what's available
        log("Available keys in nuscleFlowRates:");
        for (String key : nuscleFlowRates.keySet()) {
            log("  " + key + " = " + nuscleFlowRates.get(key));
        }
        
        // Look for separator efficiency in Nuscle data with more comprehensive approach
        String separatorEfficiency = null;
        
        // Try different possible keys
        for (String key : nuscleFlowRates.keySet()) {
            // The loop compares keys ignoring case. The equals test is subsumed by
            // equalsIgnoreCase.
            if (key.equals("effSep_separator") || key.equalsIgnoreCase("effSep_separator")) {
                separatorEfficiency = nuscleFlowRates.get(key);
                log("Found separator efficiency: " + separatorEfficiency);
                break;
            }
        }
        
        // If not found, try alternative keys
        if (separatorEfficiency == null) {
            // Substring test on keys, first hit in HashMap order. A key mentioning "separator"
            // qualifies only if it also mentions an efficiency.
            for (String key : nuscleFlowRates.keySet()) {
                if (key.contains("effSep") || (key.contains("separator") && key.toLowerCase().contains("eff")) || 
                    key.contains("sep_eff") || key.contains("eff_sep")) {
                    separatorEfficiency = nuscleFlowRates.get(key);
                    log("Found alternative separator efficiency key: " + key + " = " + separatorEfficiency);
                    break;
                }
            }
        }
        
        // If still not found, try direct lookup of the Nuscle file
        if (separatorEfficiency == null) {
            try {
                // The Nuscle file is reread from the current field text, and the value is the
                // second whitespace-separated token of the first line mentioning a separator efficiency.
                // Example: "effSep_separator 0,92" gives "0.92".
                String nuscleFilePath = nuscleFileField.getText();
                List<String> lines = Files.readAllLines(Paths.get(nuscleFilePath), StandardCharsets.UTF_8);
                
                log("Scanning for separator efficiency in Nuscle file...");
                for (String line : lines) {
                    if (line.contains("effSep") || (line.contains("separator") && line.toLowerCase().contains("eff")) || 
                        line.contains("sep_eff") || line.contains("eff_sep")) {
                        log("Found potential separator efficiency line: " + line);
                        
                        String[] parts = line.trim().split("\\s+");
                        if (parts.length >= 2) {
                            separatorEfficiency = parts[1].replace(',', '.');
                            log("Extracted separator efficiency: " + separatorEfficiency);
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                log("Error reading Nuscle file for separator efficiency: " + e.getMessage());
            }
        }
        
        // If still not found, use a default value
        if (separatorEfficiency == null) {
            // 0.85 is used when no key or line supplies a value, so the separator row is always
            // rewritten if it exists.
            separatorEfficiency = "0.85"; // Default value
            log("Using default separator efficiency: " + separatorEfficiency);
        }
        
        // Make sure we're using a dot for decimal separator
        separatorEfficiency = separatorEfficiency.replace(',', '.');
        
        // Find NODES section
        boolean inNodesSection = false;
        int nodeCount = 0;
        int nodesToProcess = 0;
        boolean separatorUpdated = false;
        
        for (int i = 0; i < thermoptimLines.size(); i++) {
            String line = thermoptimLines.get(i);
            
            // Same section scheme as POINTS. The count after "NODES" limits how many rows with at
            // least 5 fields are examined.
            if (line.startsWith("NODES")) {
                inNodesSection = true;
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        nodesToProcess = Integer.parseInt(parts[1]);
                        log("Found " + nodesToProcess + " nodes to process");
                    } catch (NumberFormatException e) {
                        log("Error parsing number of nodes: " + e.getMessage());
                    }
                }
                continue;
            }
            
            if (inNodesSection && nodeCount < nodesToProcess) {
                // Any row containing both "name" and "type" is skipped as a header and not
                // counted.
                if (line.contains("name") && line.contains("type")) {
                    continue; // Skip header line
                }
                
                // Print the line for debugging
                log("Examining node line: " + line);
                
                // Split by tabs to get individual fields
                String[] fields = line.split("\\t");
                if (fields.length >= 5) {
                    String nodeName = fields[0].trim();
                    
                    // Check if this is a separator node - use a more flexible check
                    boolean isSeparator = false;
                    // A node counts as a separator when any field contains "separator" in any
                    // case. This includes its name as well as its type.
                    for (String field : fields) {
                        if (field.trim().equalsIgnoreCase("Separator") || 
                            field.trim().toLowerCase().contains("separator")) {
                            isSeparator = true;
                            log("Found separator node: " + nodeName + " with field: " + field);
                            break;
                        }
                    }
                    
                    if (isSeparator) {
                        // Copy the fields and replace the efficiency value
                        String[] updatedFields = Arrays.copyOf(fields, fields.length);
                        // Column 4, the fifth, receives the efficiency. Every separator row in the
                        // section is rewritten, not just the first one.
                        updatedFields[4] = separatorEfficiency; // Replace the existing value
                        
                        thermoptimLines.set(i, String.join("\t", updatedFields));
                        log("  Updated separator efficiency for node: " + nodeName + " = " + separatorEfficiency);
                        separatorUpdated = true;
                    }
                    
                    nodeCount++;
                }
            }
            
            // Before the NODES header, both counters are 0, so this keeps the section flag off.
            // Once the declared count is reached, later lines are left alone.
            if (nodeCount >= nodesToProcess) {
                inNodesSection = false;
            }
        }
        
        if (separatorUpdated) {
            log("Successfully updated separator efficiency");
        } else {
            log("No separator node found to update");
        }
    }

    /**
     * Loads Nuscle simulation results from the specified file
     * 
     * @param filePath Path to the Nuscle simulation results file
     * @throws IOException If there is an error reading the file
     */
    private void loadNuscleData(String filePath) throws IOException {
        log("Loading Nuscle data from: " + filePath);
        
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(filePath), "UTF-8"))) {
            String line;
            
            // Patterns to extract values - specifically for the Nuscle file format
            Pattern pointPattern = Pattern.compile("\\b([Tpxh])_([A-Za-z0-9_]+)\\s+([0-9,.]+)");
            Pattern mDotPattern = Pattern.compile("m_dot_([A-Za-z0-9_]+)\\s+([0-9,.]+)");
            
            // Additional patterns to try different flow rate formats
            Pattern[] altFlowPatterns = {
                Pattern.compile("mdot_([A-Za-z0-9_]+)\\s+([0-9,.]+)"),
                Pattern.compile("m_([A-Za-z0-9_]+)\\s+([0-9,.]+)"),
                Pattern.compile("([A-Za-z0-9_]+)_flow\\s+([0-9,.]+)"),
                Pattern.compile("flow_([A-Za-z0-9_]+)\\s+([0-9,.]+)"),
                Pattern.compile("flow\\s+([0-9,.]+)")  // Match "flow " followed by numbers
            };
            
            // Store all lines for debugging
            List<String> fileLines = new ArrayList<>();
            
            // Each line is tested against the point pattern first, and a flow-rate pattern is
            // tried only when that fails. The point pattern accepts only a T, p, x or h property
            // starting a word, so "m_dot_HP 5" falls through to mDotPattern.
            while ((line = reader.readLine()) != null) {
                fileLines.add(line);
                
                // Check for point data (T, p, etc.)
                Matcher pointMatcher = pointPattern.matcher(line);
                if (pointMatcher.find()) {
                    String property = pointMatcher.group(1);
                    String pointName = pointMatcher.group(2);
                    // Decimal commas become dots so the value matches the dotted form written
                    // elsewhere in the Thermoptim file, e.g. "12,5" becomes "12.5".
                    String value = pointMatcher.group(3).replace(',', '.'); // Convert comma to dot for decimal
                    
                    // A point seen twice keeps its last value for each property, because put()
                    // replaces earlier entries.
                    nuscleData.computeIfAbsent(pointName, k -> new HashMap<>()).put(property, value);
                }
                // Check for flow rates with standard pattern
                else {
                    Matcher mDotMatcher = mDotPattern.matcher(line);
                    if (mDotMatcher.find()) {
                        String processName = mDotMatcher.group(1);
                        String value = mDotMatcher.group(2).replace(',', '.');
                        nuscleFlowRates.put(processName, value);
                        // Also store without underscores for flexible matching
                        String simplifiedName = processName.replace("_", "");
                        if (!simplifiedName.equals(processName)) {
                            nuscleFlowRates.put(simplifiedName, value);
                        }
                        log("Found m_dot flow rate for: " + processName + " = " + value);
                    }
                    // Check for alternative flow rate patterns
                    else {
                        // The patterns are tried in array order and only the first match per line
                        // is kept. "m_X" is general enough to catch lines that a later pattern
                        // would also match.
                        for (Pattern pattern : altFlowPatterns) {
                            Matcher matcher = pattern.matcher(line);
                            if (matcher.find()) {
                                String processName;
                                String value;
                                
                                // The bare "flow" pattern has a single capture group, so it is
                                // recognised by its pattern text and stored under the fixed key
                                // "main". findFlowRateForProcess later uses that key as its last
                                // fallback.
                                if (pattern.pattern().equals("flow\\s+([0-9,.]+)")) {
                                    // Special case for just "flow" pattern
                                    processName = "main"; // Use "main" as the default name
                                    value = matcher.group(1).replace(',', '.');
                                } else {
                                    processName = matcher.group(1);
                                    value = matcher.group(2).replace(',', '.');
                                }
                                
                                nuscleFlowRates.put(processName, value);
                                // Also store without underscores for flexible matching
                                String simplifiedName = processName.replace("_", "");
                                if (!simplifiedName.equals(processName)) {
                                    nuscleFlowRates.put(simplifiedName, value);
                                }
                                log("Found alternative flow rate for: " + processName + " = " + value);
                                // Stops after the first matching alternative so one line never
                                // yields two flow-rate entries.
                                break;
                            }
                        }
                    }
                }
            }
            
            // Log the first 30 lines of the file for debugging
            log("First 30 lines of the file for analysis:");
            // Only the first 30 lines are echoed, which keeps the log short for long result files.
            for (int i = 0; i < Math.min(30, fileLines.size()); i++) {
                log("  " + fileLines.get(i));
            }
            
            // Look for any line that might contain flow rate information
            if (nuscleFlowRates.isEmpty()) {
                log("No flow rates found with standard patterns. Trying direct numeric extraction...");
                
                for (String fileLine : fileLines) {
                    // Look for lines that might contain flow rate values but aren't point data
                    if (!fileLine.matches(".*[TtPpHhXx]_[A-Za-z0-9]+\\s+[0-9,.]+.*")) {
                        Pattern numericPattern = Pattern.compile("([A-Za-z0-9_]+)\\s+([0-9,.]+)");
                        Matcher numericMatcher = numericPattern.matcher(fileLine);
                        
                        if (numericMatcher.find()) {
                            String key = numericMatcher.group(1);
                            String value = numericMatcher.group(2).replace(',', '.');
                            
                            // Store as a potential flow rate
                            nuscleFlowRates.put(key, value);
                            log("Found potential flow rate (direct extraction): " + key + " = " + value);
                        }
                    }
                }
            }
            
            log("Loaded data for " + nuscleData.size() + " points and " + nuscleFlowRates.size() + " flow rates from Nuscle file");
            log("Flow rate keys: " + String.join(", ", nuscleFlowRates.keySet()));
        }
    }

    /**
     * Loads Thermoptim file content
     * 
     * @param filePath Path to the Thermoptim file
     * @throws IOException If there is an error reading the file
     */
    private void loadThermoptimFile(String filePath) throws IOException {
        log("Loading Thermoptim file from: " + filePath);
        
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"))) {
            String line;
            
            while ((line = reader.readLine()) != null) {
                thermoptimLines.add(line);
            }
            
            log("Loaded " + thermoptimLines.size() + " lines from Thermoptim file");
        }
    }

    /**
     * Updates the POINTS section in Thermoptim file with data from Nuscle
     */
    private void updateThermoptimPointData() {
        log("Updating Thermoptim point data...");
        
        boolean inPointsSection = false;
        int pointCount = 0;
        int pointsToProcess = 0;
        int updatedPoints = 0;
        
        for (int i = 0; i < thermoptimLines.size(); i++) {
            String line = thermoptimLines.get(i);
            
            // A line starting with "POINTS" opens the section, and its second whitespace-separated
            // token is the number of point rows that follow. If that token is missing or not an
            // integer, pointsToProcess keeps its previous value; it is 0 for the first section.
            if (line.startsWith("POINTS")) {
                inPointsSection = true;
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        pointsToProcess = Integer.parseInt(parts[1]);
                        log("Found " + pointsToProcess + " points to process");
                    } catch (NumberFormatException e) {
                        log("Error parsing number of points: " + e.getMessage());
                    }
                }
                continue;
            }
            
            // Only rows with at least 7 tab-separated fields count toward pointsToProcess. Shorter
            // rows inside the section are skipped without being counted, so the section can extend
            // past them.
            if (inPointsSection && pointCount < pointsToProcess) {
                // Check if this is the header line
                if (line.startsWith("name\tsubstance")) {
                    continue; // Skip header line
                }
                
                // Split tab-separated fields
                String[] fields = line.split("\\t");
                
                // Ensure we have enough fields for a valid point line
                if (fields.length >= 7) {
                    String pointName = fields[0];
                    
                    // Check if this point exists in Nuscle data
                    if (nuscleData.containsKey(pointName)) {
                        Map<String, String> pointData = nuscleData.get(pointName);
                        String[] updatedFields = Arrays.copyOf(fields, fields.length);
                        
                        // Update T, p, x, h values
                        for (int j = 0; j < PROPERTIES.length; j++) {
                            String property = PROPERTIES[j];
                            int fieldIndex = THOPT_PROPERTY_INDICES[j];
                            
                            // fieldIndex is at most 5 and the row has at least 7 fields, so this
                            // bound check always passes while those constants are unchanged.
                            if (pointData.containsKey(property) && fieldIndex < fields.length) {
                                String value = pointData.get(property);
                                updatedFields[fieldIndex] = value;
                            }
                        }
                        
                        thermoptimLines.set(i, String.join("\t", updatedFields));
                        log("Updated point: " + pointName);
                        updatedPoints++;
                    }
                    
                    pointCount++;
                }
            }
            
            // The section ends once the counted rows reach the declared total. Before any POINTS
            // header both counters are 0, so the flag stays off.
            if (pointCount >= pointsToProcess) {
                inPointsSection = false;
            }
        }
        
        log("Updated " + updatedPoints + " points out of " + pointCount + " total points");
    }

    /**
     * Updates the PROCESSES section in Thermoptim file with flow rates from Nuscle
     */
    private void updateThermoptimFlowRates1() {
        log("Updating Thermoptim flow rates...");
    
        // Define the exact processes we want to update
        Set<String> targetProcesses = new HashSet<>(Arrays.asList(
            "extraction2", "economizer", "extraction1", "HP_valve", "HPturbine", 
            "reheatvalve", "LPturbine", "HP2turbine", "IPturbine", "LP1turbine"
        ));
        
        log("Target processes to update: " + String.join(", ", targetProcesses));
    
        // Collect m_dot values keyed by process name
        Map<String, String> mDotValues = new HashMap<>();
        
        // Extract all m_dot values from the Nuscle file
        for (String key : nuscleFlowRates.keySet()) {
            if (key.startsWith("m_dot_")) {
                // "m_dot_" is 6 characters long, so substring(6) keeps the process name.
                String processName = key.substring(6); // Remove "m_dot_" prefix
                mDotValues.put(processName, nuscleFlowRates.get(key));
                log("Found m_dot value for: " + processName + " = " + nuscleFlowRates.get(key));
            }
        }
        
        // Create default values for all processes as fallback
        Map<String, String> defaultFlowRates = new HashMap<>();
        defaultFlowRates.put("economizer", "1000.0");
        defaultFlowRates.put("extraction2", "100.0");
        defaultFlowRates.put("extraction1", "100.0");
        defaultFlowRates.put("HP_valve", "800.0");
        defaultFlowRates.put("HPturbine", "800.0");
        defaultFlowRates.put("reheatvalve", "800.0");
        defaultFlowRates.put("LPturbine", "800.0");
        defaultFlowRates.put("HP2turbine", "800.0");
        defaultFlowRates.put("IPturbine", "800.0");
        defaultFlowRates.put("LP1turbine", "800.0");
    
        // Find PROCESSES section
        boolean inProcessesSection = false;
        int processCount = 0;
        int processesToProcess = 0;
        int updatedProcesses = 0;
        
        for (int i = 0; i < thermoptimLines.size(); i++) {
            String line = thermoptimLines.get(i);
            
            if (line.startsWith("PROCESSES")) {
                inProcessesSection = true;
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        processesToProcess = Integer.parseInt(parts[1]);
                        log("Found " + processesToProcess + " processes to process");
                    } catch (NumberFormatException e) {
                        log("Error parsing number of processes: " + e.getMessage());
                    }
                }
                continue;
            }
            
            if (inProcessesSection && processCount < processesToProcess) {
                if (line.contains("name") && line.contains("type")) {
                    continue; // Skip header line
                }
                
                // Split by tabs to get individual fields
                String[] fields = line.split("\\t");
                if (fields.length > THOPT_FLOW_RATE_INDEX) {
                    String thermoptimProcessName = fields[0].trim();
                    
                    // Check if this is one of our target processes
                    boolean isTargetProcess = false;
                    for (String targetProcess : targetProcesses) {
                        if (thermoptimProcessName.equalsIgnoreCase(targetProcess) ||
                            thermoptimProcessName.replace("_", "").equalsIgnoreCase(targetProcess.replace("_", ""))) {
                            isTargetProcess = true;
                            break;
                        }
                    }
                    
                    if (isTargetProcess) {
                        log("Found target process: " + thermoptimProcessName);
                        
                        String flowRate = null;
                        
                        // First try direct m_dot value
                        if (mDotValues.containsKey(thermoptimProcessName)) {
                            flowRate = mDotValues.get(thermoptimProcessName);
                        }
                        // Then try without underscores
                        else if (mDotValues.containsKey(thermoptimProcessName.replace("_", ""))) {
                            flowRate = mDotValues.get(thermoptimProcessName.replace("_", ""));
                        }
                        // Try case-insensitive search
                        else {
                            String processNameLower = thermoptimProcessName.toLowerCase();
                            String processNameNoUnderscoresLower = processNameLower.replace("_", "");
                            
                            for (String key : mDotValues.keySet()) {
                                String keyLower = key.toLowerCase();
                                if (keyLower.equals(processNameLower) || 
                                    keyLower.equals(processNameNoUnderscoresLower)) {
                                    flowRate = mDotValues.get(key);
                                    break;
                                }
                            }
                        }
                        
                        // If still no flow rate, use default value
                        if (flowRate == null) {
                            // Try to match with default values
                            for (String key : defaultFlowRates.keySet()) {
                                if (key.equalsIgnoreCase(thermoptimProcessName) ||
                                    key.replace("_", "").equalsIgnoreCase(thermoptimProcessName.replace("_", ""))) {
                                    flowRate = defaultFlowRates.get(key);
                                    log("  Using default flow rate for: " + thermoptimProcessName);
                                    break;
                                }
                            }
                        }
                        
                        // If we found a flow rate, update it
                        if (flowRate != null) {
                            // Update the flow rate field
                            String[] updatedFields = Arrays.copyOf(fields, fields.length);
                            updatedFields[THOPT_FLOW_RATE_INDEX] = flowRate;
                            
                            thermoptimLines.set(i, String.join("\t", updatedFields));
                            log("  Updated flow rate for process: " + thermoptimProcessName + " = " + flowRate);
                            updatedProcesses++;
                        } else {
                            log("  No flow rate data found for target process: " + thermoptimProcessName);
                        }
                    }
                    
                    processCount++;
                }
            }
            
            if (processCount >= processesToProcess) {
                inProcessesSection = false;
            }
        }
        
        log("Updated " + updatedProcesses + " target processes");
    
        // Also update turbine efficiencies if available
        updateTurbineEfficiencies();
    }

    /**
     * Updates the PROCESSES section in Thermoptim file with flow rates from Nuscle
     */
    private void updateThermoptimFlowRates2() {
        log("Updating Thermoptim flow rates...");

        // Define the exact processes we want to update
        Set<String> targetProcesses = new HashSet<>(Arrays.asList(
            "extraction2", "economizer", "extraction1", "HP_valve", "HPturbine", 
            "reheatvalve", "LPturbine", "HP2turbine", "IPturbine", "LP1turbine"
        ));
        
        log("Target processes to update: " + String.join(", ", targetProcesses));

        // Print all available flow rates for debugging
        log("Available flow rates in Nuscle data:");
        for (Map.Entry<String, String> entry : nuscleFlowRates.entrySet()) {
            log("  " + entry.getKey() + " = " + entry.getValue());
        }

        // Create a mapping between Thermoptim process names and Nuscle process names
        Map<String, String> processMapping = createProcessNameMapping();

        // Create default values for all processes as fallback
        Map<String, String> defaultFlowRates = new HashMap<>();
        defaultFlowRates.put("economizer", "1000.0");
        defaultFlowRates.put("extraction2", "100.0");
        defaultFlowRates.put("extraction1", "100.0");
        defaultFlowRates.put("HP_valve", "800.0");
        defaultFlowRates.put("HPturbine", "800.0");
        defaultFlowRates.put("reheatvalve", "800.0");
        defaultFlowRates.put("LPturbine", "800.0");
        defaultFlowRates.put("HP2turbine", "800.0");
        defaultFlowRates.put("IPturbine", "800.0");
        defaultFlowRates.put("LP1turbine", "800.0");

        // Find PROCESSES section
        boolean inProcessesSection = false;
        int processCount = 0;
        int processesToProcess = 0;
        int updatedProcesses = 0;
        
        for (int i = 0; i < thermoptimLines.size(); i++) {
            String line = thermoptimLines.get(i);
            
            if (line.startsWith("PROCESSES")) {
                inProcessesSection = true;
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        processesToProcess = Integer.parseInt(parts[1]);
                        log("Found " + processesToProcess + " processes to process");
                    } catch (NumberFormatException e) {
                        log("Error parsing number of processes: " + e.getMessage());
                    }
                }
                continue;
            }
            
            if (inProcessesSection && processCount < processesToProcess) {
                if (line.contains("name") && line.contains("type")) {
                    continue; // Skip header line
                }
                
                // Split by tabs to get individual fields
                String[] fields = line.split("\\t");
                if (fields.length > THOPT_FLOW_RATE_INDEX) {
                    String thermoptimProcessName = fields[0].trim();
                    
                    // Check if this is one of our target processes
                    boolean isTargetProcess = false;
                    for (String targetProcess : targetProcesses) {
                        if (thermoptimProcessName.equalsIgnoreCase(targetProcess) ||
                            thermoptimProcessName.replace("_", "").equalsIgnoreCase(targetProcess.replace("_", ""))) {
                            isTargetProcess = true;
                            break;
                        }
                    }
                    
                    if (isTargetProcess) {
                        log("Found target process: " + thermoptimProcessName);
                        
                        // Try to find flow rate using multiple strategies
                        String flowRate = findFlowRateForProcess(thermoptimProcessName, processMapping);
                        
                        // If still no flow rate, use default value
                        if (flowRate == null) {
                            // Try to match with default values
                            for (String key : defaultFlowRates.keySet()) {
                                if (key.equalsIgnoreCase(thermoptimProcessName) ||
                                    key.replace("_", "").equalsIgnoreCase(thermoptimProcessName.replace("_", ""))) {
                                    flowRate = defaultFlowRates.get(key);
                                    log("  Using default flow rate for: " + thermoptimProcessName);
                                    break;
                                }
                            }
                        }
                        
                        // If we found a flow rate, update it
                        if (flowRate != null) {
                            // Update the flow rate field
                            String[] updatedFields = Arrays.copyOf(fields, fields.length);
                            updatedFields[THOPT_FLOW_RATE_INDEX] = flowRate;
                            
                            thermoptimLines.set(i, String.join("\t", updatedFields));
                            log("  Updated flow rate for process: " + thermoptimProcessName + " = " + flowRate);
                            updatedProcesses++;
                        } else {
                            log("  No flow rate data found for target process: " + thermoptimProcessName);
                        }
                    }
                    
                    processCount++;
                }
            }
            
            if (processCount >= processesToProcess) {
                inProcessesSection = false;
            }
        }
        
        log("Updated " + updatedProcesses + " target processes");
    }

    /**
     * Updates the PROCESSES section in Thermoptim file with flow rates from Nuscle
     */
    private void updateThermoptimFlowRates3() {
        log("Updating Thermoptim flow rates...");

        // Define the exact processes we want to update
        Set<String> targetProcesses = new HashSet<>(Arrays.asList(
            "extraction2", "economizer", "extraction1", "HP_valve", "HPturbine", 
            "reheatvalve", "LPturbine", "HP2turbine", "IPturbine", "LP1turbine"
        ));
        
        log("Target processes to update: " + String.join(", ", targetProcesses));

        // Print all available flow rates for debugging
        log("Available flow rates in Nuscle data:");
        for (Map.Entry<String, String> entry : nuscleFlowRates.entrySet()) {
            log("  " + entry.getKey() + " = " + entry.getValue());
        }

        // Look for more flow rate patterns in the raw Nuscle file
        Map<String, String> extractedFlowRates = extractFlowRatesFromRawData();
        for (Map.Entry<String, String> entry : extractedFlowRates.entrySet()) {
            nuscleFlowRates.put(entry.getKey(), entry.getValue());
        }

        // Create default values for all processes as fallback
        Map<String, String> defaultFlowRates = new HashMap<>();
        defaultFlowRates.put("economizer", "1000.0");
        defaultFlowRates.put("extraction2", "100.0");
        defaultFlowRates.put("extraction1", "100.0");
        defaultFlowRates.put("HP_valve", "800.0");
        defaultFlowRates.put("HPturbine", "800.0");
        defaultFlowRates.put("reheatvalve", "800.0");
        defaultFlowRates.put("LPturbine", "800.0");
        defaultFlowRates.put("HP2turbine", "800.0");
        defaultFlowRates.put("IPturbine", "800.0");
        defaultFlowRates.put("LP1turbine", "800.0");

        // Find PROCESSES section
        boolean inProcessesSection = false;
        int processCount = 0;
        int processesToProcess = 0;
        int updatedProcesses = 0;
        
        for (int i = 0; i < thermoptimLines.size(); i++) {
            String line = thermoptimLines.get(i);
            
            if (line.startsWith("PROCESSES")) {
                inProcessesSection = true;
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        processesToProcess = Integer.parseInt(parts[1]);
                        log("Found " + processesToProcess + " processes to process");
                    } catch (NumberFormatException e) {
                        log("Error parsing number of processes: " + e.getMessage());
                    }
                }
                continue;
            }
            
            if (inProcessesSection && processCount < processesToProcess) {
                if (line.contains("name") && line.contains("type")) {
                    continue; // Skip header line
                }
                
                // Split by tabs to get individual fields
                String[] fields = line.split("\\t");
                if (fields.length > THOPT_FLOW_RATE_INDEX) {
                    String thermoptimProcessName = fields[0].trim();
                    
                    // Check if this is one of our target processes
                    boolean isTargetProcess = false;
                    for (String targetProcess : targetProcesses) {
                        if (thermoptimProcessName.equalsIgnoreCase(targetProcess) ||
                            thermoptimProcessName.replace("_", "").equalsIgnoreCase(targetProcess.replace("_", ""))) {
                            isTargetProcess = true;
                            break;
                        }
                    }
                    
                    if (isTargetProcess) {
                        log("Found target process: " + thermoptimProcessName);
                        
                        // Try to find flow rate using multiple strategies
                        String flowRate = findFlowRateForProcess(thermoptimProcessName);
                        
                        // If still no flow rate, use default value
                        if (flowRate == null) {
                            // Try to match with default values
                            for (String key : defaultFlowRates.keySet()) {
                                if (key.equalsIgnoreCase(thermoptimProcessName) ||
                                    key.replace("_", "").equalsIgnoreCase(thermoptimProcessName.replace("_", ""))) {
                                    flowRate = defaultFlowRates.get(key);
                                    log("  Using default flow rate for: " + thermoptimProcessName);
                                    break;
                                }
                            }
                        }
                        
                        // If we found a flow rate, update it
                        if (flowRate != null) {
                            // Update the flow rate field
                            String[] updatedFields = Arrays.copyOf(fields, fields.length);
                            updatedFields[THOPT_FLOW_RATE_INDEX] = flowRate;
                            
                            thermoptimLines.set(i, String.join("\t", updatedFields));
                            log("  Updated flow rate for process: " + thermoptimProcessName + " = " + flowRate);
                            updatedProcesses++;
                        } else {
                            log("  No flow rate data found for target process: " + thermoptimProcessName);
                        }
                    }
                    
                    processCount++;
                }
            }
            
            if (processCount >= processesToProcess) {
                inProcessesSection = false;
            }
        }
        
        log("Updated " + updatedProcesses + " target processes");
    }

    /**
     * Extracts turbine efficiency values from the Nuscle file
     * @return Map of turbine names to efficiency values
     */
    private Map<String, String> extractTurbineEfficiencies0() {
        Map<String, String> efficiencies = new HashMap<>();
        
        try {
            // Read the Nuscle file to find efficiency values
            String nuscleFilePath = nuscleFileField.getText();
            List<String> lines = Files.readAllLines(Paths.get(nuscleFilePath), StandardCharsets.UTF_8);
            
            log("Scanning for turbine efficiencies in Nuscle file...");
            
            // Look for efficiency patterns in the Nuscle file
            Pattern etaPattern = Pattern.compile("(?:eta|efficiency)_?(\\w+)\\s+([0-9,.]+)");
            Pattern turbineEtaPattern = Pattern.compile("(?:turbine|turb)\\s+(?:eta|efficiency)\\s+(\\w+)\\s+([0-9,.]+)");
            
            for (String line : lines) {
                // Try to match standard efficiency patterns
                Matcher etaMatcher = etaPattern.matcher(line);
                if (etaMatcher.find()) {
                    String turbineName = etaMatcher.group(1);
                    String value = etaMatcher.group(2).replace(',', '.');
                    
                    // Convert from percentage to decimal if needed
                    try {
                        double etaValue = Double.parseDouble(value);
                        if (etaValue > 1.0) {
                            etaValue = etaValue / 100.0;
                            value = String.format(Locale.ROOT, "%.2f", etaValue);
                        }
                    } catch (NumberFormatException e) {
                        // Use the value as-is if conversion fails
                    }
                    
                    efficiencies.put(turbineName, value);
                    log("  Found efficiency: " + turbineName + " = " + value);
                    continue;
                }
                
                // Try to match turbine-specific efficiency patterns
                Matcher turbineEtaMatcher = turbineEtaPattern.matcher(line);
                if (turbineEtaMatcher.find()) {
                    String turbineName = turbineEtaMatcher.group(1);
                    String value = turbineEtaMatcher.group(2).replace(',', '.');
                    
                    // Convert from percentage to decimal if needed
                    try {
                        double etaValue = Double.parseDouble(value);
                        if (etaValue > 1.0) {
                            etaValue = etaValue / 100.0;
                            value = String.format(Locale.ROOT, "%.2f", etaValue);
                        }
                    } catch (NumberFormatException e) {
                        // Use the value as-is if conversion fails
                    }
                    
                    efficiencies.put(turbineName, value);
                    log("  Found turbine efficiency: " + turbineName + " = " + value);
                }
            }
            
            log("Efficiency scan completed, found " + efficiencies.size() + " turbine efficiencies");
            return efficiencies;
        } catch (IOException e) {
            log("Error during efficiency scan: " + e.getMessage());
        }
        
        return efficiencies;
    }

    /**
     * Finds efficiency for a specific turbine
     * @param turbineName Name of the turbine to find efficiency for
     * @param turbineEfficiencies Map of available turbine efficiencies
     * @return Efficiency value if found, null otherwise
     */
    private String findTurbineEfficiency0(String turbineName, Map<String, String> turbineEfficiencies) {
        log("  Searching for efficiency for turbine: " + turbineName);
        
        // Try direct match
        if (turbineEfficiencies.containsKey(turbineName)) {
            log("    Found direct match for efficiency");
            return turbineEfficiencies.get(turbineName);
        }
        
        // Try with "eta_" prefix
        String etaKey = "eta_" + turbineName;
        if (turbineEfficiencies.containsKey(etaKey)) {
            log("    Found match with eta_ prefix");
            return turbineEfficiencies.get(etaKey);
        }
        
        // Try without underscores
        String noUnderscores = turbineName.replace("_", "");
        if (turbineEfficiencies.containsKey(noUnderscores)) {
            log("    Found efficiency match without underscores");
            return turbineEfficiencies.get(noUnderscores);
        }
        
        // Try case-insensitive matching
        String turbineNameLower = turbineName.toLowerCase();
        for (String key : turbineEfficiencies.keySet()) {
            if (key.toLowerCase().equals(turbineNameLower)) {
                log("    Found case-insensitive efficiency match");
                return turbineEfficiencies.get(key);
            }
        }
        
        // Try partial matching
        for (String key : turbineEfficiencies.keySet()) {
            if (key.toLowerCase().contains(turbineNameLower) || 
                turbineNameLower.contains(key.toLowerCase())) {
                log("    Found partial efficiency match: " + key);
                return turbineEfficiencies.get(key);
            }
        }
        
        // If no match found, check for generic turbine efficiency
        if (turbineEfficiencies.containsKey("turbine") || turbineEfficiencies.containsKey("turb")) {
            String genericKey = turbineEfficiencies.containsKey("turbine") ? "turbine" : "turb";
            log("    Using generic turbine efficiency: " + genericKey);
            return turbineEfficiencies.get(genericKey);
        }
        
        log("    No efficiency match found after trying all strategies");
        return null;
    }

    /**
     * Updates the PROCESSES section in Thermoptim file with flow rates and turbine efficiencies from Nuscle
     */
    private void updateThermoptimFlowRates() {
        log("Updating Thermoptim flow rates...");

        // Define the exact processes we want to update
        Set<String> targetProcesses = new HashSet<>(Arrays.asList(
            "extraction2", "economizer", "extraction1", "HP_valve", "HPturbine",
            "reheatvalve", "LPturbine", "HP2turbine", "IPturbine", "LP1turbine"
        ));

        log("Target processes to update: " + String.join(", ", targetProcesses));

        // Print all available flow rates for debugging
        log("Available flow rates in Nuscle data:");
        for (Map.Entry<String, String> entry : nuscleFlowRates.entrySet()) {
            log("  " + entry.getKey() + " = " + entry.getValue());
        }

        // Look for more flow rate patterns in the raw Nuscle file
        Map<String, String> extractedFlowRates = extractFlowRatesFromRawData();
        for (Map.Entry<String, String> entry : extractedFlowRates.entrySet()) {
            nuscleFlowRates.put(entry.getKey(), entry.getValue());
        }

        // Create default values for all processes as fallback
        Map<String, String> defaultFlowRates = new HashMap<>();
        defaultFlowRates.put("economizer", "1000.0");
        defaultFlowRates.put("extraction2", "100.0");
        defaultFlowRates.put("extraction1", "100.0");
        defaultFlowRates.put("HP_valve", "800.0");
        defaultFlowRates.put("HPturbine", "800.0");
        defaultFlowRates.put("reheatvalve", "800.0");
        defaultFlowRates.put("LPturbine", "800.0");
        defaultFlowRates.put("HP2turbine", "800.0");
        defaultFlowRates.put("IPturbine", "800.0");
        defaultFlowRates.put("LP1turbine", "800.0");

        // Find PROCESSES section
        boolean inProcessesSection = false;
        int processCount = 0;
        int processesToProcess = 0;
        int updatedProcesses = 0;

        for (int i = 0; i < thermoptimLines.size(); i++) {
            String line = thermoptimLines.get(i);

            if (line.startsWith("PROCESSES")) {
                inProcessesSection = true;
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        processesToProcess = Integer.parseInt(parts[1]);
                        log("Found " + processesToProcess + " processes to process");
                    } catch (NumberFormatException e) {
                        log("Error parsing number of processes: " + e.getMessage());
                    }
                }
                continue;
            }

            if (inProcessesSection && processCount < processesToProcess) {
                // Any row containing both "name" and "type" counts as a header and is neither
                // updated nor counted, even if it is a data row whose text includes those words.
                if (line.contains("name") && line.contains("type")) {
                    continue; // Skip header line
                }

                // Split by tabs to get individual fields
                String[] fields = line.split("\\t");
                // Rows with 7 or more fields count as process rows. Column 6, the seventh,
                // receives the flow rate.
                if (fields.length > THOPT_FLOW_RATE_INDEX) {
                    String thermoptimProcessName = fields[0].trim();

                    // Check if this is one of our target processes
                    boolean isTargetProcess = false;
                    for (String targetProcess : targetProcesses) {
                        // Matching ignores case and underscores, so "hp_turbine" and "HPturbine"
                        // both select the target "HPturbine".
                        if (thermoptimProcessName.equalsIgnoreCase(targetProcess) ||
                            thermoptimProcessName.replace("_", "").equalsIgnoreCase(targetProcess.replace("_", ""))) {
                            isTargetProcess = true;
                            break;
                        }
                    }

                    if (isTargetProcess) {
                        log("Found target process: " + thermoptimProcessName);

                        // Try to find flow rate using multiple strategies
                        String flowRate = findFlowRateForProcess(thermoptimProcessName);

                        // If still no flow rate, use default value
                        if (flowRate == null) {
                            // Try to match with default values
                            for (String key : defaultFlowRates.keySet()) {
                                if (key.equalsIgnoreCase(thermoptimProcessName) ||
                                    key.replace("_", "").equalsIgnoreCase(thermoptimProcessName.replace("_", ""))) {
                                    flowRate = defaultFlowRates.get(key);
                                    log("  Using default flow rate for: " + thermoptimProcessName);
                                    break;
                                }
                            }
                        }

                        // If we found a flow rate, update it
                        if (flowRate != null) {
                            // Update the flow rate field
                            String[] updatedFields = Arrays.copyOf(fields, fields.length);
                            updatedFields[THOPT_FLOW_RATE_INDEX] = flowRate;

                            thermoptimLines.set(i, String.join("\t", updatedFields));
                            log("  Updated flow rate for process: " + thermoptimProcessName + " = " + flowRate);
                            updatedProcesses++;
                        } else {
                            log("  No flow rate data found for target process: " + thermoptimProcessName);
                        }
                    }

                    processCount++;
                }
            }

            if (processCount >= processesToProcess) {
                inProcessesSection = false;
            }
        }

        log("Updated " + updatedProcesses + " target processes");

        // Now also update turbine efficiencies
        updateTurbineEfficiencies();
    }

    /**
     * Updates turbine efficiencies in the Thermoptim file from Nuscle data
     */
    private void updateTurbineEfficiencies() {
        log("Updating turbine efficiencies...");

        // Define target turbine processes
        Set<String> targetTurbines = new HashSet<>(Arrays.asList(
            "HPturbine", "LPturbine", "HP2turbine", "IPturbine", "LP1turbine"
        ));

        log("Target turbines to update efficiencies: " + String.join(", ", targetTurbines));

        // Extract turbine efficiencies from the Nuscle file
        Map<String, String> turbineEfficiencies = extractTurbineEfficiencies();

        // Default efficiencies as fallback
        Map<String, String> defaultEfficiencies = new HashMap<>();
        defaultEfficiencies.put("HPturbine", "0.85");
        defaultEfficiencies.put("LPturbine", "0.85");
        defaultEfficiencies.put("HP2turbine", "0.85");
        defaultEfficiencies.put("IPturbine", "0.85");
        defaultEfficiencies.put("LP1turbine", "0.85");

        // Find PROCESSES section
        boolean inProcessesSection = false;
        int processCount = 0;
        int processesToProcess = 0;
        int updatedTurbines = 0;

        for (int i = 0; i < thermoptimLines.size(); i++) {
            String line = thermoptimLines.get(i);

            if (line.startsWith("PROCESSES")) {
                inProcessesSection = true;
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        processesToProcess = Integer.parseInt(parts[1]);
                        log("Found " + processesToProcess + " processes to process for efficiency updates");
                    } catch (NumberFormatException e) {
                        log("Error parsing number of processes: " + e.getMessage());
                    }
                }
                continue;
            }

            if (inProcessesSection && processCount < processesToProcess) {
                if (line.contains("name") && line.contains("type")) {
                    continue; // Skip header line
                }

                // Split by tabs to get individual fields
                String[] fields = line.split("\\t");
                // Only rows with at least 11 fields are counted here. This threshold is stricter
                // than the flow-rate pass's 7, so this loop's processCount can differ from that
                // pass's count for the same file.
                if (fields.length > 10) { // Need to check if there's an efficiency field
                    String thermoptimProcessName = fields[0].trim();

                    // Check if this is one of our target turbines
                    boolean isTargetTurbine = false;
                    for (String targetTurbine : targetTurbines) {
                        if (thermoptimProcessName.equalsIgnoreCase(targetTurbine) ||
                            thermoptimProcessName.replace("_", "").equalsIgnoreCase(targetTurbine.replace("_", ""))) {
                            isTargetTurbine = true;
                            break;
                        }
                    }

                    if (isTargetTurbine) {
                        log("Found target turbine for efficiency update: " + thermoptimProcessName);

                        // Try to find efficiency value
                        String efficiency = findTurbineEfficiency(thermoptimProcessName, turbineEfficiencies);

                        // If no efficiency found, use default
                        if (efficiency == null) {
                            for (String key : defaultEfficiencies.keySet()) {
                                if (key.equalsIgnoreCase(thermoptimProcessName) ||
                                    key.replace("_", "").equalsIgnoreCase(thermoptimProcessName.replace("_", ""))) {
                                    efficiency = defaultEfficiencies.get(key);
                                    log("  Using default efficiency for: " + thermoptimProcessName);
                                    break;
                                }
                            }
                        }

                        // If we found an efficiency value, update it
                        if (efficiency != null) {
                            // The efficiency is stored in the rend= part of the 10th field
                            String[] updatedFields = Arrays.copyOf(fields, fields.length);

                            // Update the rend= value
                            updatedFields[9] = "rend=" + efficiency;

                            thermoptimLines.set(i, String.join("\t", updatedFields));
                            log("  Updated efficiency for turbine: " + thermoptimProcessName + " = " + efficiency);
                            updatedTurbines++;
                        } else {
                            log("  No efficiency data found for target turbine: " + thermoptimProcessName);
                        }
                    }

                    processCount++;
                }
            }

            if (processCount >= processesToProcess) {
                inProcessesSection = false;
            }
        }

        log("Updated efficiencies for " + updatedTurbines + " turbines");
    }

    /**
     * Extracts turbine efficiency values from the Nuscle file
     * @return Map of turbine names to efficiency values
     */
    private Map<String, String> extractTurbineEfficiencies() {
        Map<String, String> efficiencies = new HashMap<>();
        
        try {
            // Read the Nuscle file to find efficiency values
            String nuscleFilePath = nuscleFileField.getText();
            // The path is read again from the text field at call time, not from the path passed to
            // updateThermoptimFile. It is read from the worker thread, and an edit made after
            // pressing Process changes which file is scanned.
            List<String> lines = Files.readAllLines(Paths.get(nuscleFilePath), StandardCharsets.UTF_8);
            
            log("Scanning for turbine efficiencies in Nuscle file...");
            
            // Look for efficiency patterns in the Nuscle file
            Pattern etaPattern = Pattern.compile("(?:eta|efficiency)_?(\\w+)\\s+([0-9,.]+)");
            Pattern turbineEtaPattern = Pattern.compile("(?:turbine|turb)\\s+(?:eta|efficiency)\\s+(\\w+)\\s+([0-9,.]+)");
            
            for (String line : lines) {
                // Try to match standard efficiency patterns
                Matcher etaMatcher = etaPattern.matcher(line);
                if (etaMatcher.find()) {
                    String turbineName = etaMatcher.group(1);
                    String value = etaMatcher.group(2).replace(',', '.');
                    
                    // Convert from percentage to decimal if needed
                    try {
                        double etaValue = Double.parseDouble(value);
                        // Values above 1.0 are treated as percentages. For example, 87 becomes
                        // 0.87, while 0.9 and 1.0 are left unchanged.
                        if (etaValue > 1.0) {
                            etaValue = etaValue / 100.0;
                            // String.format uses Locale.ROOT, so the result always reads "0.87".
                            value = String.format(Locale.ROOT, "%.2f", etaValue);
                        }
                    } catch (NumberFormatException e) {
                        // Use the value as-is if conversion fails
                    }
                    
                    // A later line with the same turbine name replaces the earlier value.
                    efficiencies.put(turbineName, value);
                    log("  Found efficiency: " + turbineName + " = " + value);
                    // A line that matches etaPattern is not tested against turbineEtaPattern.
                    continue;
                }
                
                // Try to match turbine-specific efficiency patterns
                Matcher turbineEtaMatcher = turbineEtaPattern.matcher(line);
                if (turbineEtaMatcher.find()) {
                    String turbineName = turbineEtaMatcher.group(1);
                    String value = turbineEtaMatcher.group(2).replace(',', '.');
                    
                    // Convert from percentage to decimal if needed
                    try {
                        double etaValue = Double.parseDouble(value);
                        if (etaValue > 1.0) {
                            etaValue = etaValue / 100.0;
                            value = String.format(Locale.ROOT, "%.2f", etaValue);
                        }
                    } catch (NumberFormatException e) {
                        // Use the value as-is if conversion fails
                    }
                    
                    efficiencies.put(turbineName, value);
                    log("  Found turbine efficiency: " + turbineName + " = " + value);
                }
            }
            
            log("Efficiency scan completed, found " + efficiencies.size() + " turbine efficiencies");
            // On IOException the empty or partial map is still returned, so callers fall back to
            // defaults.
            return efficiencies;
        } catch (IOException e) {
            log("Error during efficiency scan: " + e.getMessage());
        }
        
        return efficiencies;
    }

    /**
     * Finds efficiency for a specific turbine
     * @param turbineName Name of the turbine to find efficiency for
     * @param turbineEfficiencies Map of available turbine efficiencies
     * @return Efficiency value if found, null otherwise
     */
    private String findTurbineEfficiency(String turbineName, Map<String, String> turbineEfficiencies) {
        log("  Searching for efficiency for turbine: " + turbineName);
        
        // Try direct match
        if (turbineEfficiencies.containsKey(turbineName)) {
            log("    Found direct match for efficiency");
            return turbineEfficiencies.get(turbineName);
        }
        
        // Try with "eta_" prefix
        String etaKey = "eta_" + turbineName;
        if (turbineEfficiencies.containsKey(etaKey)) {
            log("    Found match with eta_ prefix");
            return turbineEfficiencies.get(etaKey);
        }
        
        // Try without underscores
        String noUnderscores = turbineName.replace("_", "");
        if (turbineEfficiencies.containsKey(noUnderscores)) {
            log("    Found efficiency match without underscores");
            return turbineEfficiencies.get(noUnderscores);
        }
        
        // Try case-insensitive matching
        String turbineNameLower = turbineName.toLowerCase();
        for (String key : turbineEfficiencies.keySet()) {
            if (key.toLowerCase().equals(turbineNameLower)) {
                log("    Found case-insensitive efficiency match");
                return turbineEfficiencies.get(key);
            }
        }
        
        // Try partial matching
        for (String key : turbineEfficiencies.keySet()) {
            if (key.toLowerCase().contains(turbineNameLower) ||
                turbineNameLower.contains(key.toLowerCase())) {
                log("    Found partial efficiency match: " + key);
                return turbineEfficiencies.get(key);
            }
        }
        
        // If no match found, check for generic turbine efficiency
        if (turbineEfficiencies.containsKey("turbine") || turbineEfficiencies.containsKey("turb")) {
            // "turbine" is preferred over "turb" when both are present.
            String genericKey = turbineEfficiencies.containsKey("turbine") ? "turbine" : "turb";
            log("    Using generic turbine efficiency: " + genericKey);
            return turbineEfficiencies.get(genericKey);
        }
        
        log("    No efficiency match found after trying all strategies");
        return null;
    }

    /**
     * Extracts additional flow rate information by scanning the raw Nuscle file
     * @return Map of additional flow rates found
     */
    private Map<String, String> extractFlowRatesFromRawData() {
        Map<String, String> extractedRates = new HashMap<>();

        try {
            // Read the Nuscle file again to perform a deeper scan
            String nuscleFilePath = nuscleFileField.getText();
            List<String> lines = Files.readAllLines(Paths.get(nuscleFilePath), StandardCharsets.UTF_8);

            log("Performing deep scan for flow rates in Nuscle file...");

            // Look for mass flow rate patterns
            Pattern flowPattern = Pattern.compile("(?:m_dot|mdot|flow)_?(\\w+)\\s+([0-9,.]+)");
            Pattern massFlowPattern = Pattern.compile("(?:mass|flow)\\s+(?:rate|of)\\s+(\\w+)\\s+([0-9,.]+)");
            Pattern economiserPattern = Pattern.compile("(?:economizer|economiser|eco)\\s+([0-9,.]+)");

            for (String line : lines) {
                // Try to match standard flow patterns
                Matcher flowMatcher = flowPattern.matcher(line);
                if (flowMatcher.find()) {
                    String processName = flowMatcher.group(1);
                    String value = flowMatcher.group(2).replace(',', '.');
                    extractedRates.put(processName, value);
                    log("  Deep scan found flow rate: " + processName + " = " + value);
                    // Each line contributes at most one entry from the three general patterns. The
                    // per-process loop below runs only when none of them matched.
                    continue;
                }

                // Try to match mass flow patterns
                Matcher massFlowMatcher = massFlowPattern.matcher(line);
                if (massFlowMatcher.find()) {
                    String processName = massFlowMatcher.group(1);
                    String value = massFlowMatcher.group(2).replace(',', '.');
                    extractedRates.put(processName, value);
                    log("  Deep scan found mass flow rate: " + processName + " = " + value);
                    continue;
                }

                // Try to match economiser patterns
                Matcher ecoMatcher = economiserPattern.matcher(line);
                if (ecoMatcher.find()) {
                    String value = ecoMatcher.group(1).replace(',', '.');
                    extractedRates.put("economizer", value);
                    log("  Deep scan found economizer flow rate: " + value);
                    continue;
                }

                // Look for specific process names with nearby numeric values
                for (String process : Arrays.asList("economizer", "extraction1", "extraction2",
                                                  "HPturbine", "LPturbine", "IPturbine",
                                                  "HP_valve", "reheatvalve")) {
                    // Check if the process name is in the line (compared in lower case). The word
                    // boundary keeps W_dot_, Stodo_ or eta_ lines from passing as the process flow.
                    Pattern specificPattern = Pattern.compile("\\b" + process.toLowerCase() + "\\s+([0-9,.]+)");
                    Matcher specificMatcher = specificPattern.matcher(line.toLowerCase());
                    if (specificMatcher.find()) {
                        String value = specificMatcher.group(1).replace(',', '.');
                        extractedRates.put(process, value);
                        log("  Deep scan found specific process flow rate: " + process + " = " + value);
                    }
                }
            }

            // Look for any numeric values that might be flow rates near "eco" text
            if (!extractedRates.containsKey("economizer")) {
                for (String line : lines) {
                    // The underscore check keeps it off lines that look like named variables.
                    if (line.toLowerCase().contains("eco") && !line.toLowerCase().contains("_")) {
                        // This might be an economizer value without proper formatting
                        Pattern numPattern = Pattern.compile("([0-9,.]+)");
                        Matcher numMatcher = numPattern.matcher(line);
                        if (numMatcher.find()) {
                            String value = numMatcher.group(1).replace(',', '.');
                            // A run such as "." or "1.2.3" matches the digit class but fails
                            // parsing, and the search moves to the next line.
                            try {
                                double flowValue = Double.parseDouble(value);
                                // Check if this looks like a reasonable flow rate (between 10 and 10000)
                                if (flowValue > 10 && flowValue < 10000) {
                                    extractedRates.put("economizer", value);
                                    log("  Deep scan found potential economizer flow rate: " + value);
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                // Not a valid number, continue searching
                            }
                        }
                    }
                }
            }

            log("Deep scan completed, found " + extractedRates.size() + " additional flow rates");
            return extractedRates;
        } catch (IOException e) {
            log("Error during deep scan: " + e.getMessage());
        }

        return extractedRates;
    }

    /**
     * Finds a flow rate for a specific process using multiple strategies
     * @param processName Name of the process to find flow rate for
     * @return Flow rate value if found, null otherwise
     */
    private String findFlowRateForProcess(String processName) {
        log("  Searching for flow rate for: " + processName);

        // Try direct match
        if (nuscleFlowRates.containsKey(processName)) {
            log("    Found direct match");
            return nuscleFlowRates.get(processName);
        }

        // Try with "m_dot_" prefix
        String mDotKey = "m_dot_" + processName;
        if (nuscleFlowRates.containsKey(mDotKey)) {
            log("    Found match with m_dot_ prefix");
            return nuscleFlowRates.get(mDotKey);
        }

        // Try without underscores
        String noUnderscores = processName.replace("_", "");
        if (nuscleFlowRates.containsKey(noUnderscores)) {
            log("    Found match without underscores");
            return nuscleFlowRates.get(noUnderscores);
        }

        // Try case-insensitive matching
        String processNameLower = processName.toLowerCase();
        for (String key : nuscleFlowRates.keySet()) {
            if (key.toLowerCase().equals(processNameLower)) {
                log("    Found case-insensitive match");
                return nuscleFlowRates.get(key);
            }
        }

        // Try to find any key that contains this process name, else the longest key that the
        // process name contains, so a short or generic key does not win by hash order
        String contained = null;
        for (String key : nuscleFlowRates.keySet()) {
            if (key.toLowerCase().contains(processNameLower) ||
                key.toLowerCase().replace("_", "").contains(processNameLower.replace("_", ""))) {
                log("    Found partial match: " + key);
                return nuscleFlowRates.get(key);
            }
            if (processNameLower.contains(key.toLowerCase()) && (contained == null || key.length() > contained.length())) {
                contained = key;
            }
        }
        if (contained != null) {
            log("    Found partial match: " + contained);
            return nuscleFlowRates.get(contained);
        }

        // Special case for economizer - it's often named differently
        if (processName.equalsIgnoreCase("economizer") || processName.equalsIgnoreCase("eco")) {
            // Look for any key that might be related to economizer
            for (String key : nuscleFlowRates.keySet()) {
                if (key.toLowerCase().contains("eco") || key.toLowerCase().contains("main")) {
                    log("    Found special match for economizer: " + key);
                    return nuscleFlowRates.get(key);
                }
            }
        }

        log("    No match found after trying all strategies");
        return null;
    }

    /**
     * Finds a flow rate for a specific process using multiple strategies
     * @param processName Name of the process to find flow rate for
     * @param processMapping Mapping of process names between Thermoptim and Nuscle
     * @return Flow rate value if found, null otherwise
     */
    private String findFlowRateForProcess(String processName, Map<String, String> processMapping) {
        log("  Searching for flow rate for: " + processName);
    
        // 1. Try direct match in nuscleFlowRates
        if (nuscleFlowRates.containsKey(processName)) {
            log("    Found direct match");
            return nuscleFlowRates.get(processName);
        }
        
        // 2. Try with "m_dot_" prefix
        String mDotKey = "m_dot_" + processName;
        if (nuscleFlowRates.containsKey(mDotKey)) {
            log("    Found match with m_dot_ prefix");
            return nuscleFlowRates.get(mDotKey);
        }
        
        // 3. Try without underscores
        String noUnderscores = processName.replace("_", "");
        if (nuscleFlowRates.containsKey(noUnderscores)) {
            log("    Found match without underscores");
            return nuscleFlowRates.get(noUnderscores);
        }
        
        // 4. Try with "m_dot_" prefix and without underscores
        String mDotNoUnderscores = "m_dot_" + noUnderscores;
        if (nuscleFlowRates.containsKey(mDotNoUnderscores)) {
            log("    Found match with m_dot_ prefix and without underscores");
            return nuscleFlowRates.get(mDotNoUnderscores);
        }
        
        // 5. Try case-insensitive matching
        String processNameLower = processName.toLowerCase();
        for (String key : nuscleFlowRates.keySet()) {
            if (key.toLowerCase().equals(processNameLower)) {
                log("    Found case-insensitive match");
                return nuscleFlowRates.get(key);
            }
        }
        
        // 6. Try case-insensitive matching without underscores
        String noUnderscoresLower = noUnderscores.toLowerCase();
        for (String key : nuscleFlowRates.keySet()) {
            if (key.toLowerCase().equals(noUnderscoresLower)) {
                log("    Found case-insensitive match without underscores");
                return nuscleFlowRates.get(key);
            }
        }
        
        // 7. Try using the process mapping
        if (processMapping.containsKey(processName)) {
            String mappedName = processMapping.get(processName);
            if (nuscleFlowRates.containsKey(mappedName)) {
                log("    Found match using process name mapping: " + mappedName);
                return nuscleFlowRates.get(mappedName);
            }
        }
        
        // 8. Try to find using process name variations
        for (Map.Entry<String, String> entry : processMapping.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(processName) ||
                entry.getKey().replace("_", "").equalsIgnoreCase(processName.replace("_", ""))) {
                String mappedName = entry.getValue();
                if (nuscleFlowRates.containsKey(mappedName)) {
                    log("    Found match using process name variation mapping: " + mappedName);
                    return nuscleFlowRates.get(mappedName);
                }
            }
        }
        
        // 9. Try to find any key that contains this process name (partial match)
        for (String key : nuscleFlowRates.keySet()) {
            if (key.toLowerCase().contains(processNameLower) ||
                processNameLower.contains(key.toLowerCase())) {
                log("    Found partial match: " + key);
                return nuscleFlowRates.get(key);
            }
        }
        
        // 10. If still not found, try to use the main flow rate as a fallback
        if (nuscleFlowRates.containsKey("main") || nuscleFlowRates.containsKey("flow")) {
            String mainKey = nuscleFlowRates.containsKey("main") ? "main" : "flow";
            log("    Using main flow rate: " + mainKey);
            return nuscleFlowRates.get(mainKey);
        }
        
        log("    No match found after trying all strategies");
        return null;
    }

    /**
     * Creates a mapping between Thermoptim process names and Nuscle process names
     * @return Map of Thermoptim process names to Nuscle process names
     */
    private Map<String, String> createProcessNameMapping() {
        Map<String, String> mapping = new HashMap<>();
        
        // Common process name pairs (Thermoptim name -> Nuscle name variations)
        String[][] processPairs = {
            {"LP heater", "LP_heater"},
            {"LP heater", "LPheater"},
            {"LP heater", "LP_heat"},
            {"LP heater", "LP"},
            
            {"extraction2", "extraction_2"},
            {"extraction2", "extraction2"},
            {"extraction2", "ext2"},
            {"extraction2", "ext_2"},
            
            {"HP_heater", "HP_heater"},
            {"HP_heater", "HPheater"},
            {"HP_heater", "HP_heat"},
            {"HP_heater", "HP"},
            
            {"economizer", "economizer"},
            {"economizer", "econ"},
            {"economizer", "eco"},
            
            {"extraction1", "extraction_1"},
            {"extraction1", "extraction1"},
            {"extraction1", "ext1"},
            {"extraction1", "ext_1"},
            
            {"liq_HP_turb", "liq_HP_turb"},
            {"liq_HP_turb", "liqHPturb"},
            {"liq_HP_turb", "liq_HP"},
            
            {"condenser", "condenser"},
            {"condenser", "cond"},
            
            {"reheat", "reheat"},
            {"reheat", "rh"},
            
            {"steam_reheat", "steam_reheat"},
            {"steam_reheat", "steamreheat"},
            {"steam_reheat", "steam_rh"},
            
            {"generator", "generator"},
            {"generator", "gen"},
            
            {"LP turbine", "LP_turbine"},
            {"LP turbine", "LPturbine"},
            {"LP turbine", "LP_turb"},
            {"LP turbine", "LP"},
            
            {"HP turbine", "HP_turbine"},
            {"HP turbine", "HPturbine"},
            {"HP turbine", "HP_turb"},
            {"HP turbine", "HP"},
            
            {"IP turbine", "IP_turbine"},
            {"IP turbine", "IPturbine"},
            {"IP turbine", "IP_turb"},
            {"IP turbine", "IP"},
            
            {"feed pump", "feed_pump"},
            {"feed pump", "feedpump"},
            {"feed pump", "feed"},
            
            {"LP pump", "LP_pump"},
            {"LP pump", "LPpump"},
            
            {"IP pump", "IP_pump"},
            {"IP pump", "IPpump"},
            
            {"HP pump", "HP_pump"},
            {"HP pump", "HPpump"},
            
            {"evaporator", "evaporator"},
            {"evaporator", "evap"},
            
            {"superheater", "superheater"},
            {"superheater", "superheat"},
            {"superheater", "super"},
            
            {"HP_valve", "HP_valve"},
            {"HP_valve", "HPvalve"},
            {"HP_valve", "valve_HP"},
            
            {"reheatvalve", "reheat_valve"},
            {"reheatvalve", "reheatvalve"},
            {"reheatvalve", "rh_valve"},
            
            {"LPturbine", "LP_turbine"},
            {"LPturbine", "LPturbine"},
            {"LPturbine", "LP_turb"},
            
            {"extraction_pump", "extraction_pump"},
            {"extraction_pump", "extractionpump"},
            {"extraction_pump", "ext_pump"},
            
            {"LP tank vane", "LP_tank_vane"},
            {"LP tank vane", "LPtankvane"},
            {"LP tank vane", "LP_vane"},
            
            {"feedwater_pump", "feedwater_pump"},
            {"feedwater_pump", "feedwaterpump"},
            {"feedwater_pump", "feed_pump"},
            
            {"reheatVane", "reheat_vane"},
            {"reheatVane", "reheatvane"},
            {"reheatVane", "rh_vane"},
            
            {"HP2turbine", "HP2_turbine"},
            {"HP2turbine", "HP2turbine"},
            {"HP2turbine", "HP2"},
            
            {"IPturbine", "IP_turbine"},
            {"IPturbine", "IPturbine"},
            {"IPturbine", "IP"},
            
            {"LP2 pump", "LP2_pump"},
            {"LP2 pump", "LP2pump"},
            {"LP2 pump", "LP2"},
            
            {"LP1turbine", "LP1_turbine"},
            {"LP1turbine", "LP1turbine"},
            {"LP1turbine", "LP1"}
        };
        
        // Build the mapping from the pairs
        for (String[] pair : processPairs) {
            mapping.put(pair[0], pair[1]);
        }
        
        // Add case-insensitive variations
        Map<String, String> lowerCaseMapping = new HashMap<>();
        for (Map.Entry<String, String> entry : mapping.entrySet()) {
            lowerCaseMapping.put(entry.getKey().toLowerCase(), entry.getValue());
        }
        
        // Combine both mappings
        mapping.putAll(lowerCaseMapping);
        
        return mapping;
    }

    private void writeUpdatedThermoptimFile(String filePath) throws IOException {
        log("Writing updated Thermoptim file to: " + filePath);
        
        // FileOutputStream truncates an existing file. Writing starts only after all updates
        // succeeded, so a failed run leaves the output file untouched unless the write itself
        // fails.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"))) {
            for (String line : thermoptimLines) {
                writer.write(line);
                // newLine() writes the platform line separator, so the output's line endings
                // follow the running system, not the input file.
                writer.newLine();
            }
        }
    }
    
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            ThermoptimUpdater updater = new ThermoptimUpdater();
            updater.setVisible(true);
        });
    }
}
