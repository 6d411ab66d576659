/*
 * Swing tool that turns hand-written equations into code that reads their variables from a params
 * object. The left text area holds equations and the right one a list of names; each button runs
 * one method that reads one area and writes its result back into an area or to standard output.
 * Extracting fills the list from the equations, while printing and print-method generation reread
 * the list as the user left it, one name per line. Generating the print method overwrites the list
 * with source code, so extract again before printing.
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

public class EquationVariableExtractorConsole extends JFrame {
    private JTextArea equationTextArea;
    private JTextArea variableListTextArea;
    private JButton extractButton;
    private JButton printButton;
    private JButton modifyButton;
    private JButton generatePrintMethodButton;

    public EquationVariableExtractorConsole() {
        setTitle("Equation Variable Extractor");
        setSize(800, 600);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());

        equationTextArea = new JTextArea();
        variableListTextArea = new JTextArea();
        // Kept editable because the print and generate actions reread this area, so names the user
        // deletes or adds here change their output.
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
        // Removes each // comment up to its line end, since a dot does not match a newline; names
        // that appear only in comments are therefore not listed.
        String cleanedText = text.replaceAll("//.*?$", "").replaceAll("//.*", "");
        Pattern pattern = Pattern.compile("\\b([a-zA-Z_][a-zA-Z0-9_]*)\\b");
        Matcher matcher = pattern.matcher(cleanedText);

        while (matcher.find()) {
            String variable = matcher.group(1);
            // Only names containing an underscore are kept, each once, in order of first
            // appearance: for "x = a_b + c * a_b // d_e" the list is a_b alone.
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

        // Prints the names quoted and comma-separated, so a_b and d_e give "a_b","d_e"; an empty
        // list prints just two quote marks.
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
            // Identifiers without an underscore get no replacement, so appendReplacement copies
            // them along with the text before the next replaced name and appendTail copies the
            // rest; comments are not stripped here, so underscore names inside them are prefixed
            // too.
            if (variable.contains("_")) {
                matcher.appendReplacement(modifiedBuffer, "params." + variable);
            }
        }
        matcher.appendTail(modifiedBuffer);

        // Each line, blank or not, gets ";" appended, so "y = a_b * c" becomes "y = params.a_b *
        // c;"; trailing empty lines are dropped by split and so get none.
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
        methodBuilder.append("public void printVariables() {\n");

        for (String variable : variables) {
            // For a_b this emits System.out.println("a_b\t" + String.format("%.5f", params.a_b));
            // the doubled backslash puts a literal \t escape into the generated source.
            methodBuilder.append("    System.out.println(\"")
                    .append(variable)
                    .append("\\t\" + String.format(\"%.5f\", params.")
                    .append(variable)
                    .append("));\n");
        }

        methodBuilder.append("}\n");

        // Replaces the name list with the generated method, so the list is lost until Extract runs
        // again.
        variableListTextArea.setText(methodBuilder.toString());
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new EquationVariableExtractorConsole().setVisible(true);
            }
        });
    }

}
