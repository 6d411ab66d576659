/*
 * Loads a comma-separated parameter file (name, value, optional comment) into a Swing window,
 * groups the rows into one tab per category derived from the name, lets the user edit values and
 * comments, and writes them back. A definitions file read once in the constructor supplies each
 * name's description and an ordering. That ordering sorts rows inside a tab and orders categories
 * on save. The shared `parameters` map is the hub: loading fills it, the table listeners edit its
 * entries in place, and both save routines read it. Saving before any load keeps the file's
 * non-section lines but writes an empty organized section, dropping any earlier one.
 */
package pwr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class NuscleParametersApp extends JFrame {
    private JTextField filePathField;
    private JButton loadButton;
    private JButton saveButton;
    /**
     * Keyed by parameter name, so when a name appears on several lines of the loaded file only the
     * last line survives. Table edits change these same objects, which is how they reach the save
     * routines.
     */
    private Map<String, Parameter> parameters;
    private JTabbedPane tabbedPane;
    /**
     * One table model per category tab. It is cleared and refilled on every load, in step with the
     * tabs.
     */
    private Map<String, DefaultTableModel> categoryModels;
    /**
     * Insertion order equals line order in the definitions file and is the sole source of sort
     * positions. A name defined twice keeps its first position but takes the last definition text.
     */
    private Map<String, String> parameterDefinitions;

    public NuscleParametersApp() {
        parameters = new HashMap<>();
        categoryModels = new HashMap<>();
        parameterDefinitions = new LinkedHashMap<>(); // Using LinkedHashMap to preserve order

        // Set up the UI
        setTitle("Nuscle Parameters Viewer");
        setSize(1000, 700);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Load parameter definitions first
        loadParameterDefinitions();

        // Create top panel for file selection and buttons
        JPanel topPanel = new JPanel(new BorderLayout());

        // Create file selection panel
        JPanel filePanel = new JPanel(new BorderLayout());
        // Relative paths here and in the definitions and browse code resolve against the process
        // working directory.
        filePathField = new JTextField("./pwr/Flamanville_EPR.txt");
        loadButton = new JButton("Load Parameters");
        saveButton = new JButton("Save Parameters");
        JButton browseButton = new JButton("Browse...");

        filePanel.add(new JLabel("File: "), BorderLayout.WEST);
        filePanel.add(filePathField, BorderLayout.CENTER);
        filePanel.add(browseButton, BorderLayout.EAST);

        // Buttons panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(loadButton);
        buttonPanel.add(saveButton);

        topPanel.add(filePanel, BorderLayout.CENTER);
        topPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Add components to frame
        tabbedPane = new JTabbedPane();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        // Add event listeners
        browseButton.addActionListener(e -> browseForFile());
        loadButton.addActionListener(e -> loadParametersFromFile());
        saveButton.addActionListener(e -> saveParametersToFile());
    }

    /**
     * Reads "parameterDefinitions.txt" line by line. Each non-blank line is split at its first
     * comma into a name and a definition. Lines without a comma are skipped silently.
     */
    private void loadParameterDefinitions() {
        File definitionsFile = new File("parameterDefinitions.txt");
        if (!definitionsFile.exists()) {
            JOptionPane.showMessageDialog(this,
                    "Parameter definitions file not found. Definitions will not be available.",
                    "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(definitionsFile), "UTF-8"))) {
            String line;

            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }

                // Limit 2 keeps later commas in the definition. For example, "Pnom,Nominal
                // pressure, in bar" gives name "Pnom" and definition "Nominal pressure, in bar".
                String[] parts = line.split(",", 2);
                if (parts.length == 2) {
                    String paramName = parts[0].trim();
                    String definition = parts[1].trim();
                    parameterDefinitions.put(paramName, definition);
                }
            }

            System.out.println("Loaded " + parameterDefinitions.size() + " parameter definitions");

        } catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                    "Error loading parameter definitions: " + e.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    private void browseForFile() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File("./pwr"));

        // Filter for text files
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Text Files", "txt");
        fileChooser.setFileFilter(filter);

        int returnValue = fileChooser.showOpenDialog(this);
        // A cancelled dialog leaves the path field unchanged. An approved choice stores the
        // absolute path, which load and save then use.
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            filePathField.setText(selectedFile.getAbsolutePath());
        }
    }

    /**
     * Old state is cleared before reading, so a file that fails to open leaves no tabs at all.
     * `loadParameters` reports that failure itself and returns normally, so the success dialog
     * still follows, showing 0 parameters.
     */
    private void loadParametersFromFile() {
        String filePath = filePathField.getText().trim();
        if (filePath.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please select a file first.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Clear existing data
        parameters.clear();
        categoryModels.clear();
        tabbedPane.removeAll();

        // Load parameters
        loadParameters(filePath);

        // Group parameters by category
        Map<String, List<Parameter>> categorizedParams = new HashMap<>();
        // Categories come from `determineCategory`, so every parameter lands in exactly one group.
        for (Parameter param : parameters.values()) {
            String category = param.getCategory();
            categorizedParams.computeIfAbsent(category, k -> new ArrayList<>()).add(param);
        }

        // Create tabs for each category
        for (Map.Entry<String, List<Parameter>> entry : categorizedParams.entrySet()) {
            String category = entry.getKey();
            List<Parameter> params = entry.getValue();

            // Sort parameters based on definition order
            sortParametersByDefinitionOrder(params);

            createCategoryTab(category, params);
        }

        JOptionPane.showMessageDialog(this, "Parameters loaded successfully!\nLoaded " + parameters.size() + " unique parameters.",
                "Success", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Sort parameters based on their order in the definition file
     */
    private void sortParametersByDefinitionOrder(List<Parameter> params) {
        // Create a map of parameter names to their position in the definitions file
        Map<String, Integer> definitionOrder = new HashMap<>();
        int index = 0;

        // Assign an order index to each parameter based on its position in the definitions file
        for (String paramName : parameterDefinitions.keySet()) {
            definitionOrder.put(paramName, index++);
        }

        // Sort the parameters based on their position in the definitions file
        params.sort((p1, p2) -> {
            Integer order1 = definitionOrder.getOrDefault(p1.getName(), Integer.MAX_VALUE);
            Integer order2 = definitionOrder.getOrDefault(p2.getName(), Integer.MAX_VALUE);

            // If both parameters don't have an order (both are MAX_VALUE), sort alphabetically
            if (order1.equals(order2)) {
                return p1.getName().compareTo(p2.getName());
            }

            return order1.compareTo(order2);
        });
    }

    /**
     * Builds one tab. The four columns are name, value, comment, and the definition text looked up
     * by name. Only value and comment can be edited.
     */
    private void createCategoryTab(String category, List<Parameter> params) {
        String[] columnNames = {"Name", "Value", "Comment", "Definition"};

        DefaultTableModel model = new DefaultTableModel(columnNames, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only Value and Comment columns are editable, not name or definition
                return column == 1 || column == 2;
            }
        };

        // Add parameter data to the model
        for (Parameter param : params) {
            // Get description from definitions list if available
            String definition = parameterDefinitions.getOrDefault(param.getName(), "");

            model.addRow(new Object[]{
                    param.getName(),
                    param.getValue(),
                    param.getDescription(),
                    definition
            });
        }

        // Create table and configure it
        JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setPreferredWidth(150); // Name
        table.getColumnModel().getColumn(1).setPreferredWidth(150); // Value
        table.getColumnModel().getColumn(2).setPreferredWidth(250); // Comment
        table.getColumnModel().getColumn(3).setPreferredWidth(350); // Definition

        // Make the table sortable
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
        table.setRowSorter(sorter);

        // Store the model for later updates
        categoryModels.put(category, model);

        // Add table modification listener
        model.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();
                if (row >= 0 && row < model.getRowCount()) {
                    // Model events already report model row indices, independent of sorting
                    int modelRow = row;

                    String name = (String) model.getValueAt(modelRow, 0);
                    String value = (String) model.getValueAt(modelRow, 1);
                    String description = (String) model.getValueAt(modelRow, 2);

                    // Update parameter in memory
                    Parameter parameter = parameters.get(name);
                    if (parameter != null) {
                        parameter.setValue(value);
                        parameter.setDescription(description);
                    }
                }
            }
        });

        // Add tab
        JScrollPane scrollPane = new JScrollPane(table);
        // The tab title carries the row count, for example "Flow Rates (12)".
        tabbedPane.addTab(category + " (" + params.size() + ")", scrollPane);
    }

    /**
     * Rewrites the file in place without reorganizing it. Each line whose first field names a
     * loaded parameter is replaced with that parameter's current line. Blank or whitespace-only
     * lines become empty, and all other lines are kept verbatim. Parameters never matched are
     * appended at the end in `HashMap` order.
     */
    private void updateParametersInFile() {
        String filePath = filePathField.getText().trim();
        if (filePath.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please specify a file path.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            // Read the existing file content
            File originalFile = new File(filePath);
            List<String> originalLines = new ArrayList<>();
            Set<String> processedParams = new HashSet<>();

            if (originalFile.exists()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(originalFile), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String trimmedLine = line.trim();
                        // Keep empty lines as-is
                        if (trimmedLine.isEmpty()) {
                            originalLines.add("");
                            continue;
                        }

                        // Limit 2 isolates the name, for example "FlowMain,1200, kg/s" gives
                        // "FlowMain". A name repeated on several lines is replaced on every one of
                        // them.
                        String[] parts = trimmedLine.split(",", 2);
                        if (parts.length >= 1) {
                            String paramName = parts[0].trim();

                            // Check if we have an updated version of this parameter
                            Parameter param = parameters.get(paramName);
                            if (param != null) {
                                // Joining with ", " matches the loader, which splits with limit 3
                                // and trims. So "FlowMain,1200, kg/s" reloads with comment "kg/s".
                                String updatedLine = param.getName() + "," + param.getValue();
                                if (param.getDescription() != null && !param.getDescription().isEmpty()) {
                                    updatedLine += ", " + param.getDescription();
                                }
                                originalLines.add(updatedLine);
                                processedParams.add(paramName);
                            } else {
                                // Keep original line if no update exists
                                originalLines.add(line);
                            }
                        } else {
                            // Keep line as-is
                            originalLines.add(line);
                        }
                    }
                }
            }

            // Add any new parameters at the end
            for (Parameter param : parameters.values()) {
                if (!processedParams.contains(param.getName())) {
                    String newLine = param.getName() + "," + param.getValue();
                    if (param.getDescription() != null && !param.getDescription().isEmpty()) {
                        newLine += ", " + param.getDescription();
                    }
                    originalLines.add(newLine);
                }
            }

            // Write back to file
            try (BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"))) {
                for (String line : originalLines) {
                    writer.write(line);
                    writer.newLine();
                }
            }

            JOptionPane.showMessageDialog(this, "Parameters saved successfully!",
                    "Success", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error saving parameters: " + e.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    // Rewrites the file with its original non-parameter lines followed by all parameters organized by category
    private void saveParametersToFile() {
        String filePath = filePathField.getText().trim();
        if (filePath.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please specify a file path.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            // Read the existing file content to preserve comments and empty lines
            File originalFile = new File(filePath);
            List<String> originalLines = new ArrayList<>();

            // The file is read fully into memory before the writer below opens it. Opening
            // truncates the file, so this order is what keeps the old lines.
            if (originalFile.exists()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(originalFile), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // An earlier organized section is written again below, so reading stops at its header
                        if (line.trim().equals("# Organized Parameters by Category")) {
                            break;
                        }
                        // Parameter lines are written again below with their current values
                        if (parameters.containsKey(line.split(",", 2)[0].trim())) {
                            continue;
                        }
                        originalLines.add(line);
                    }
                }
            }

            // Group parameters by category
            Map<String, List<Parameter>> categorizedParams = new HashMap<>();
            for (Parameter param : parameters.values()) {
                String category = param.getCategory();
                categorizedParams.computeIfAbsent(category, k -> new ArrayList<>()).add(param);
            }

            // Sort categories by the definition position of their first parameter
            List<String> sortedCategories = new ArrayList<>(categorizedParams.keySet());
            // Each category's position is that of the first list element in grouping order, which
            // follows `HashMap` iteration. This happens before the per-category sort further down
            // reorders the lists.
            sortedCategories.sort((cat1, cat2) -> {
                List<Parameter> params1 = categorizedParams.get(cat1);
                List<Parameter> params2 = categorizedParams.get(cat2);

                // If either category is empty, put it at the end
                if (params1.isEmpty() && params2.isEmpty()) return cat1.compareTo(cat2);
                if (params1.isEmpty()) return 1;
                if (params2.isEmpty()) return -1;

                // Find the first parameter in each category
                Parameter firstParam1 = params1.get(0);
                Parameter firstParam2 = params2.get(0);

                // Get position information for these parameters from definitions
                int pos1 = getParameterPosition(firstParam1.getName());
                int pos2 = getParameterPosition(firstParam2.getName());

                // If positions are the same, sort by category name
                if (pos1 == pos2) return cat1.compareTo(cat2);

                // Otherwise sort by position
                return Integer.compare(pos1, pos2);
            });

            // Separate the original content from the organized section with an empty line
            if (!originalLines.isEmpty() && !originalLines.get(originalLines.size() - 1).trim().isEmpty()) {
                originalLines.add(""); // Add empty line before our parameter section
            }

            // Add header for our organized parameters
            originalLines.add("# Organized Parameters by Category");
            originalLines.add("");

            for (String category : sortedCategories) {
                List<Parameter> params = categorizedParams.get(category);

                // Sort parameters within each category based on definition order
                sortParametersByDefinitionOrder(params);

                // Add category header comment
                originalLines.add("# " + category);
                originalLines.add("");

                // Add parameters
                for (Parameter param : params) {
                    // Written as name,value[, comment], the same format `loadParameters` parses.
                    String paramLine = param.getName() + "," + param.getValue();
                    if (param.getDescription() != null && !param.getDescription().isEmpty()) {
                        paramLine += ", " + param.getDescription();
                    }
                    originalLines.add(paramLine);
                }

                // Add blank line after category
                originalLines.add("");
            }

            // Write all lines back to the file
            try (BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"))) {
                // Written as UTF-8 with the platform line separator after every line, including
                // the last.
                for (String line : originalLines) {
                    writer.write(line);
                    writer.newLine();
                }
            }

            JOptionPane.showMessageDialog(this, "Parameters saved successfully!",
                    "Success", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error saving parameters: " + e.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /**
     * Get the position/order of a parameter in the definitions file
     * Returns Integer.MAX_VALUE if parameter not found
     */
    private int getParameterPosition(String paramName) {
        int position = 0;
        for (String name : parameterDefinitions.keySet()) {
            if (name.equals(paramName)) {
                return position;
            }
            position++;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Each non-blank line with at least one comma becomes a parameter. Later duplicates overwrite
     * earlier ones in the map. A line starting with "#" that also holds a comma is loaded like any
     * other, with a name such as "# note".
     */
    private void loadParameters(String filePath) {
        try {
            File file = new File(filePath);

            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;

                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        continue;
                    }

                    // Limit 3 leaves extra commas inside the comment. For example, "FlowMain,
                    // 1200, kg/s, nominal" gives name "FlowMain", value "1200" and comment "kg/s,
                    // nominal".
                    String[] parts = line.split(",", 3);
                    if (parts.length >= 2) {
                        String name = parts[0].trim();
                        String value = parts[1].trim();
                        String description = "";

                        if (parts.length > 2) {
                            description = parts[2].trim();
                        }

                        // Determine category based on parameter name
                        String category = determineCategory(name);

                        Parameter param = new Parameter(name, value, category, description);
                        parameters.put(name, param);
                    }
                }
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error loading parameters: " + e.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /**
     * Checks run top to bottom, the first match wins, and all matching is case-sensitive. For
     * example, "turbFlowHP" goes to "Flow Rates", not "Turbine Efficiencies", and "_FlowX" also
     * goes to "Flow Rates" because the underscore test comes later. A name matching nothing goes
     * to "Other".
     */
    private String determineCategory(String paramName) {
        if (paramName.equals("Comment")) {
            return "General";
        } else if (paramName.equals("displaySetup")) {
            return "Display";
        } else if (paramName.contains("Flow")) {
            return "Flow Rates";
        } else if (paramName.contains("turb")) {
            return "Turbine Efficiencies";
        } else if (paramName.contains("Separator")) {
            return "Separator";
        } else if (paramName.contains("Stodo")) {
            return "Stodola Constants";
        } else if (paramName.contains("Pnom") || paramName.equals("Pressures")) {
            return "Pressures";
        } else if (paramName.contains("Cond")) {
            return "Condenser";
        } else if (paramName.contains("Reheat")) {
            return "Reheater";
        } else if (paramName.startsWith("_")) {
            return "Disabled";
        } else {
            return "Other";
        }
    }

    public static void main(String[] args) {
        // Building the frame inside `invokeLater` keeps construction, including the definitions
        // load and any warning dialog, on the Swing event thread.
        SwingUtilities.invokeLater(() -> {
            NuscleParametersApp app = new NuscleParametersApp();
            app.setVisible(true);
        });
    }
}
