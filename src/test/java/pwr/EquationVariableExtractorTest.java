/*
 * Runs both equation-variable extractor windows through main and passes one sample through their
 * four buttons in order: Extract Variables, Print Variables, Modify Equations and Generate Print
 * Method. The two windows must give the same results for the first three steps; only the generated
 * method differs, printing to System.out in one and writing to a BufferedWriter in the other. Each
 * step reads the text areas left by the step before it, so the order of the clicks matters.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;
import static pwr.SwingFinder.*;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Both extractors through their main: pasted equations -> variables, params. prefix, generated method. */
class EquationVariableExtractorTest {

    /**
     * The sample repeats W_dot_HPturbine, contains a Math.max call and ends its first line with a
     * "//" comment. This checks duplicates, library calls and comment text in one pass.
     */
    static final String EQ = "W_dot_HPturbine = m_dot_HPturbine * (h_B - h_G); // old: m_dot_old\n"
            + "eta_global = W_dot_HPturbine / Math.max(Q_dot_generator, 1)";

    @Test
    void extractsPrefixesAndGeneratesPrintMethod() throws Exception {
        for (Class<? extends Frame> c : List.<Class<? extends Frame>>of(EquationVariableExtractorConsole.class, EquationVariableExtractorFile.class)) {
            c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            Frame f = window(c);
            List<JTextArea> areas = all(f, JTextArea.class);
            JTextArea eq = areas.get(0);
            JTextArea vars = areas.get(1);
            SwingUtilities.invokeAndWait(() -> eq.setText(EQ));

            click(f, "Extract Variables");
            // Each name appears once, in order of first appearance; Math.max and the words in the
            // comment are not listed.
            assertEquals("W_dot_HPturbine\nm_dot_HPturbine\nh_B\nh_G\neta_global\nQ_dot_generator", vars.getText());

            PrintStream old = System.out;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Print Variables writes a quoted, comma-separated list to System.out, so standard
            // output is captured and then restored in finally.
            System.setOut(new PrintStream(buf, true));
            try {
                click(f, "Print Variables");
            } finally {
                System.setOut(old);
            }
            assertEquals("\"W_dot_HPturbine\",\"m_dot_HPturbine\",\"h_B\",\"h_G\",\"eta_global\",\"Q_dot_generator\"",
                    buf.toString().trim());

            click(f, "Modify Equations");
            // Every variable gets "params.", including the one inside the comment, and each line
            // ends with ";" and a newline.
            assertEquals("params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_B - params.h_G);"
                    + " // old: params.m_dot_old;\n"
                    + "params.eta_global = params.W_dot_HPturbine / Math.max(params.Q_dot_generator, 1);\n", eq.getText());

            // The blank line in this list produces no print statement in the generated method.
            SwingUtilities.invokeAndWait(() -> vars.setText("h_B\n\nQ_dot_generator\n"));
            click(f, "Generate Print Method");
            String m = vars.getText();
            if (c == EquationVariableExtractorConsole.class) {
                assertEquals("public void printVariables() {\n"
                        + "    System.out.println(\"h_B\\t\" + String.format(\"%.5f\", params.h_B));\n"
                        + "    System.out.println(\"Q_dot_generator\\t\" + String.format(\"%.5f\", params.Q_dot_generator));\n"
                        + "}\n", m);
            } else {
                assertEquals("public void printVariablesToFile(BufferedWriter writer) throws IOException {\n"
                        + "    writer.write(\"h_B\\t\" + String.format(\"%.5f\", params.h_B));\n"
                        + "    writer.newLine();\n"
                        + "    writer.write(\"Q_dot_generator\\t\" + String.format(\"%.5f\", params.Q_dot_generator));\n"
                        + "    writer.newLine();\n"
                        + "}\n", m);
            }
            f.dispose();
        }
    }

    /**
     * Finds the button with this text under root and clicks it through SwingFinder.run.
     */
    static void click(Container root, String text) throws Exception {
        run(button(root, text)::doClick);
    }
}
