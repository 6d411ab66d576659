/*
 * Swing tool that collects underscore-named variables from equations, rewrites the equations to
 * read them from a params object, and generates Java that writes each variable's value through a
 * BufferedWriter. The left text area holds equations and the right one the name list; each button
 * runs one method that reads one area and writes back into an area or to standard output.
 * Extraction feeds the list, and printing and generation reread it as edited, one name per line,
 * blank lines ignored. Generation overwrites the list with source code.
 */
package pwr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class EquationVariableExtractorFile extends JFrame {
    private JTextArea equationTextArea;
    private JTextArea variableListTextArea;
    private JButton extractButton;
    private JButton printButton;
    private JButton modifyButton;
    private JButton generatePrintMethodButton;

    public EquationVariableExtractorFile() {
        setTitle("Equation Variable Extractor");
        setSize(800, 600);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());

        equationTextArea = new JTextArea();
        variableListTextArea = new JTextArea();
        // Editable so the user can prune or add names before printing or generating; both actions
        // reread this area rather than keeping their own copy.
        variableListTextArea.setEditable(true);

        extractButton = new JButton("Extract Variables");
        printButton = new JButton("Print Variables");
        modifyButton = new JButton("Modify Equations");
        generatePrintMethodButton = new JButton("Generate Print Method");

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(equationTextArea), new JScrollPane(variableListTextArea));
        splitPane.setDividerLocation(0.5);

        add(splitPane, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(extractButton);
        buttonPanel.add(printButton);
        buttonPanel.add(modifyButton);
        buttonPanel.add(generatePrintMethodButton);
        add(buttonPanel, BorderLayout.SOUTH);

        extractButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                extractVariables();
            }
        });

        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                printVariables();
            }
        });

        modifyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                modifyEquations();
            }
        });

        generatePrintMethodButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                generatePrintMethod();
            }
        });
    }

    private void extractVariables() {
        String text = equationTextArea.getText();
        List<String> variables = new ArrayList<>();
        // Strips every // comment to its line end, because a dot does not cross a newline; names
        // mentioned only in comments stay out of the list.
        String cleanedText = text.replaceAll("//.*?$", "").replaceAll("//.*", "");
        Pattern pattern = Pattern.compile("\\b([a-zA-Z_][a-zA-Z0-9_]*)\\b");
        Matcher matcher = pattern.matcher(cleanedText);

        while (matcher.find()) {
            String variable = matcher.group(1);
            // Identifiers without an underscore, such as x or c, are skipped, and repeats are
            // listed once: "z = k_1 + k_1 * t" yields only k_1.
            if (variable.contains("_") && !variables.contains(variable)) {
                variables.add(variable);
            }
        }

        variableListTextArea.setText(String.join("\n", variables));
    }

    private void printVariables() {
        String text = variableListTextArea.getText();
        List<String> variables = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                variables.add(line.trim());
            }
        }

        // Prints one line of quoted, comma-separated names, for example "k_1","k_2"; with no names
        // it prints two quote marks.
        System.out.println("\"" + String.join("\",\"", variables) + "\"");
    }

    private void modifyEquations() {
        String text = equationTextArea.getText();
        String modifiedText = text;

        Pattern pattern = Pattern.compile("\\b([a-zA-Z_][a-zA-Z0-9_]*)\\b");
        Matcher matcher = pattern.matcher(modifiedText);

        StringBuffer modifiedBuffer = new StringBuffer();
        while (matcher.find()) {
            String variable = matcher.group(1);
            // Only underscore names are replaced; the text between replacements, including other
            // identifiers and comments, is copied unchanged by appendReplacement and the closing
            // appendTail.
            if (variable.contains("_")) {
                matcher.appendReplacement(modifiedBuffer, "params." + variable);
            }
        }
        matcher.appendTail(modifiedBuffer);

        // Appends ";" to each line, so "z = k_1 + t" becomes "z = params.k_1 + t;"; blank lines in
        // the middle become ";" while trailing ones vanish in split.
        String[] lines = modifiedBuffer.toString().split("\\r?\\n");
        StringBuilder finalText = new StringBuilder();
        for (String line : lines) {
            finalText.append(line).append(";\n");
        }

        equationTextArea.setText(finalText.toString());
    }

    private void generatePrintMethod() {
        String text = variableListTextArea.getText();
        List<String> variables = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                variables.add(line.trim());
            }
        }

        StringBuilder methodBuilder = new StringBuilder();
        // The generated method takes a BufferedWriter and declares IOException, so the code it is
        // pasted into must import both from java.io.
        methodBuilder.append("public void printVariablesToFile(BufferedWriter writer) throws IOException {\n");

        for (String variable : variables) {
            methodBuilder.append("    writer.write(\"")
                    .append(variable)
                    .append("\\t\" + String.format(\"%.5f\", params.")
                    .append(variable)
                    .append("));\n");
            // Writes one name-value pair per line: for k_1 the body gets writer.write("k_1\t" +
            // String.format("%.5f", params.k_1)); followed by writer.newLine();.
            methodBuilder.append("    writer.newLine();\n");
        }

        methodBuilder.append("}\n");

        // Overwrites the name list with the generated method, so Extract must run again before
        // Print or another generation.
        variableListTextArea.setText(methodBuilder.toString());
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new EquationVariableExtractorFile().setVisible(true);
            }
        });
    }
}
