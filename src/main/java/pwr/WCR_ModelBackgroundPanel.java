/*
 * Shows a plant diagram image as a panel background with clickable and hoverable hotspots that
 * report values from a shared Params object. Two static maps hold the hotspot rectangles: one for
 * state points and one for flows. setupFrame fills both maps and builds the frame's bottom
 * controls. The constructor stores Params in a static field, loads the image and installs the
 * mouse listeners. On hover, the matching key is turned into text by getParamsForHotspot or
 * getParamsForHotspotFlows and shown in a small undecorated window; on click, the same text goes
 * into the shared text area.
 */
package pwr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;

/**
 * The panel draws the background image and the hotspot outlines, and reacts to the mouse; all
 * hotspot data and the frame controls are static and shared by every instance.
 */
public class WCR_ModelBackgroundPanel extends JPanel {
    /**
     * Stays null if the file cannot be read; paintComponent then skips the image and draws only
     * the hotspot outlines.
     */
    private BufferedImage backgroundImage;
    /**
     * State-point hotspots, keyed by the labels that getParamsForHotspot switches on; the
     * rectangles are panel pixel coordinates. They are static, so they stay empty until setupFrame
     * fills them, and until then no hover or click matches anything.
     */
    private static Map<String, Rectangle> hotspots = new HashMap<>();
    /**
     * Flow and machine hotspots, keyed by the labels that getParamsForHotspotFlows switches on;
     * they are filled by setupFrame like the state-point map.
     */
    private static Map<String, Rectangle> hotspotsFlows = new HashMap<>();
    /**
     * Receives the text of the last clicked hotspot; setupFrame places it in the bottom panel of
     * the frame.
     */
    static JTextArea textArea = new JTextArea();
    static JFrame frame = new JFrame("Background Panel Example");
    /**
     * Static and overwritten by each constructor, so the most recently built panel decides which
     * Params every instance and the Calculate button read and write.
     */
    private static Params params;
    /**
     * Holds the hover text; it is added to the tooltip window after the label, so the text area is
     * placed in that window's content pane last.
     */
    JTextArea tooltipTextArea = new JTextArea();
    static final JLabel fraction_label = new JLabel("Fraction:");
    /**
     * Text field for the fraction that the Calculate button parses; setupFrame starts it at "1".
     */
    static final JTextField fraction_value = new JTextField();
    static final JButton bCalc = new JButton("Calculate");
    /**
     * Undecorated window used as a custom tooltip; showTooltip and hideTooltip move it, fill it
     * and toggle its visibility.
     */
    private JWindow tooltipWindow = new JWindow();
    private JLabel tooltipLabel = new JLabel();


    /**
     * filePath is passed straight to ImageIO.read; params becomes the shared static instance that
     * is used for all hotspot text.
     */
    public WCR_ModelBackgroundPanel(String filePath, Params params) {
        // Assigned through the class name because the field is static; constructing a second panel
        // replaces the Params seen by the first.
        WCR_ModelBackgroundPanel.params = params;
        fraction_value.setColumns(10);
        try {
            // ImageIO.read returns null for an unsupported format and throws IOException for an
            // unreadable file; in both cases backgroundImage ends up null and the panel still
            // works without a picture.
            backgroundImage = ImageIO.read(new File(filePath));
        } catch (IOException e) {
            // The failure is only printed, so construction goes on and the panel shows no
            // background.
            e.printStackTrace();
        }

        tooltipLabel.setOpaque(true);
        tooltipLabel.setBackground(Color.WHITE);
        tooltipLabel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        // The styled label goes into the window first; the text area added below is what
        // showTooltip fills with text.
        tooltipWindow.getContentPane().add(tooltipLabel);

        // This initial size is replaced by the 150 by 100 size on every showTooltip call.
        tooltipWindow.setSize(100, 50);


        tooltipTextArea.setEditable(false); // Empêche l'utilisateur de modifier le texte
        tooltipTextArea.setLineWrap(true);  // Permet au texte de passer à la ligne suivante
        tooltipTextArea.setWrapStyleWord(true);  // Permet de couper les mots entiers
        tooltipTextArea.setOpaque(false);  // Rendre le fond transparent pour l'infobulle
        tooltipTextArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));  // Ajoute des bords


        // Added after the label, so both children sit in the same content pane of the tooltip
        // window.
        tooltipWindow.getContentPane().add(tooltipTextArea);

        // A click copies the hotspot text into the shared text area instead of showing the
        // floating window.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // HashMap iteration order is unspecified, so if two state rectangles overlapped,
                // which one answers would not be fixed; break keeps only the first match.
                for (Map.Entry<String, Rectangle> entry : hotspots.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
                        textArea.setText(getParamsForHotspot(entry.getKey()));
                        break;
                    }
                }
                // The flow map is checked after the state map without a guard, so a point inside
                // both kinds of hotspot ends with the flow text in the text area.
                for (Map.Entry<String, Rectangle> entry : hotspotsFlows.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
                        textArea.setText(getParamsForHotspotFlows(entry.getKey()));
                        break;
                    }
                }

            }
        });
        // Hovering runs the same lookup as a click on every mouse move and shows or hides the
        // floating tooltip.
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // found records whether either map matched; the tooltip is hidden only when
                // neither matched.
                boolean found = false;
                for (Map.Entry<String, Rectangle> entry : hotspots.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
                        // The text is rebuilt from params on every move, so values changed
                        // elsewhere show up on the next hover.
                        showTooltip(e.getPoint(), getParamsForHotspot(entry.getKey()));
                        found = true;
                        break;
                    }
                }
                for (Map.Entry<String, Rectangle> entry : hotspotsFlows.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
                        // If a point lies in both maps, showTooltip runs twice and the flow text
                        // replaces the state text.
                        showTooltip(e.getPoint(), getParamsForHotspotFlows(entry.getKey()));
                        found = true;
                        break;
                    }
                }

                // Clears any standard Swing tooltip text too, then hides the custom window once
                // the pointer leaves every hotspot.
                if (!found) {
                    setToolTipText(null);
                    hideTooltip();
                }
            }
        });
    }
    /**
     * Builds a multi-line text for one state point: pressure in bar, temperature in °C and
     * enthalpy in kJ/kg, plus the quality x for some points. Each key that setupFrame puts in the
     * state map has a case here.
     */
    private String getParamsForHotspot(String hotspotKey) {
        StringBuilder tooltipText = new StringBuilder();

        // String switch, so keys must match exactly, case included, to the labels used in
        // setupFrame.
        switch (hotspotKey) {
            case "A":
                tooltipText.append("p_A: ").append(formatWithRelativePrecision(params.p_A)).append(" bar\n");
                tooltipText.append("T_A: ").append(formatWithRelativePrecision(params.T_A)).append(" °C\n");
                tooltipText.append("h_A: ").append(formatWithRelativePrecision(params.h_A)).append(" kJ/kg\n");
                tooltipText.append("x_A: ").append(formatWithRelativePrecision(params.x_A)).append("\n");
                break;
            case "B":
                tooltipText.append("p_B: ").append(formatWithRelativePrecision(params.p_B)).append(" bar\n");
                tooltipText.append("T_B: ").append(formatWithRelativePrecision(params.T_B)).append(" °C\n");
                tooltipText.append("h_B: ").append(formatWithRelativePrecision(params.h_B)).append(" kJ/kg\n");
                tooltipText.append("x_B: ").append(formatWithRelativePrecision(params.x_B)).append("\n");
                break;
            case "C":
                tooltipText.append("p_C: ").append(formatWithRelativePrecision(params.p_C)).append(" bar\n");
                tooltipText.append("T_C: ").append(formatWithRelativePrecision(params.T_C)).append(" °C\n");
                tooltipText.append("h_C: ").append(formatWithRelativePrecision(params.h_C)).append(" kJ/kg\n");
                tooltipText.append("x_C: ").append(formatWithRelativePrecision(params.x_C)).append("\n");
                break;
            // D, E, P, I, L, Q and U have no x line, so their text has three lines instead of
            // four.
            case "D":
                tooltipText.append("p_D: ").append(formatWithRelativePrecision(params.p_D)).append(" bar\n");
                tooltipText.append("T_D: ").append(formatWithRelativePrecision(params.T_D)).append(" °C\n");
                tooltipText.append("h_D: ").append(formatWithRelativePrecision(params.h_D)).append(" kJ/kg\n");
                break;
            case "E":
                tooltipText.append("p_E: ").append(formatWithRelativePrecision(params.p_E)).append(" bar\n");
                tooltipText.append("T_E: ").append(formatWithRelativePrecision(params.T_E)).append(" °C\n");
                tooltipText.append("h_E: ").append(formatWithRelativePrecision(params.h_E)).append(" kJ/kg\n");
                break;
            case "F":
                tooltipText.append("p_F: ").append(formatWithRelativePrecision(params.p_F)).append(" bar\n");
                tooltipText.append("T_F: ").append(formatWithRelativePrecision(params.T_F)).append(" °C\n");
                tooltipText.append("h_F: ").append(formatWithRelativePrecision(params.h_F)).append(" kJ/kg\n");
                tooltipText.append("x_F: ").append(formatWithRelativePrecision(params.x_F)).append("\n");
                break;
            case "G":
                tooltipText.append("p_G: ").append(formatWithRelativePrecision(params.p_G)).append(" bar\n");
                tooltipText.append("T_G: ").append(formatWithRelativePrecision(params.T_G)).append(" °C\n");
                tooltipText.append("h_G: ").append(formatWithRelativePrecision(params.h_G)).append(" kJ/kg\n");
                tooltipText.append("x_G: ").append(formatWithRelativePrecision(params.x_G)).append("\n");
                break;
            case "P":
                tooltipText.append("p_P: ").append(formatWithRelativePrecision(params.p_P)).append(" bar\n");
                tooltipText.append("T_P: ").append(formatWithRelativePrecision(params.T_P)).append(" °C\n");
                tooltipText.append("h_P: ").append(formatWithRelativePrecision(params.h_P)).append(" kJ/kg\n");
                break;
            case "I":
                tooltipText.append("p_I: ").append(formatWithRelativePrecision(params.p_I)).append(" bar\n");
                tooltipText.append("T_I: ").append(formatWithRelativePrecision(params.T_I)).append(" °C\n");
                tooltipText.append("h_I: ").append(formatWithRelativePrecision(params.h_I)).append(" kJ/kg\n");
                break;
            case "J":
                tooltipText.append("p_J: ").append(formatWithRelativePrecision(params.p_J)).append(" bar\n");
                tooltipText.append("T_J: ").append(formatWithRelativePrecision(params.T_J)).append(" °C\n");
                tooltipText.append("h_J: ").append(formatWithRelativePrecision(params.h_J)).append(" kJ/kg\n");
                tooltipText.append("x_J: ").append(formatWithRelativePrecision(params.x_J)).append("\n");
                break;

            case "K":

                tooltipText.append("p_K: ").append(formatWithRelativePrecision(params.p_K)).append(" bar\n");
                tooltipText.append("T_K: ").append(formatWithRelativePrecision(params.T_K)).append(" °C\n");
                tooltipText.append("h_K: ").append(formatWithRelativePrecision(params.h_K)).append(" kJ/kg\n");
                tooltipText.append("x_K: ").append(formatWithRelativePrecision(params.x_K)).append("\n");
                break;


            case "L":

                tooltipText.append("p_L: ").append(formatWithRelativePrecision(params.p_L)).append(" bar\n");
                tooltipText.append("T_L: ").append(formatWithRelativePrecision(params.T_L)).append(" °C\n");
                tooltipText.append("h_L: ").append(formatWithRelativePrecision(params.h_L)).append(" kJ/kg\n");
                break;
            case "Q":

                tooltipText.append("p_Q: ").append(formatWithRelativePrecision(params.p_Q)).append(" bar\n");
                tooltipText.append("T_Q: ").append(formatWithRelativePrecision(params.T_Q)).append(" °C\n");
                tooltipText.append("h_Q: ").append(formatWithRelativePrecision(params.h_Q)).append(" kJ/kg\n");
                break;
            case "S":

                tooltipText.append("p_S: ").append(formatWithRelativePrecision(params.p_S)).append(" bar\n");
                tooltipText.append("T_S: ").append(formatWithRelativePrecision(params.T_S)).append(" °C\n");
                tooltipText.append("h_S: ").append(formatWithRelativePrecision(params.h_S)).append(" kJ/kg\n");
                tooltipText.append("x_S: ").append(formatWithRelativePrecision(params.x_S)).append("\n");
                break;

            case "U":

                tooltipText.append("p_U: ").append(formatWithRelativePrecision(params.p_U)).append(" bar\n");
                tooltipText.append("T_U: ").append(formatWithRelativePrecision(params.T_U)).append(" °C\n");
                tooltipText.append("h_U: ").append(formatWithRelativePrecision(params.h_U)).append(" kJ/kg\n");
                break;

            case "V":

                tooltipText.append("p_V: ").append(formatWithRelativePrecision(params.p_V)).append(" bar\n");
                tooltipText.append("T_V: ").append(formatWithRelativePrecision(params.T_V)).append(" °C\n");
                tooltipText.append("h_V: ").append(formatWithRelativePrecision(params.h_V)).append(" kJ/kg\n");
                tooltipText.append("x_V: ").append(formatWithRelativePrecision(params.x_V)).append("\n");
                break;

            case "K2":

                tooltipText.append("p_K2: ").append(formatWithRelativePrecision(params.p_K2)).append(" bar\n");
                tooltipText.append("T_K2: ").append(formatWithRelativePrecision(params.T_K2)).append(" °C\n");
                tooltipText.append("h_K2: ").append(formatWithRelativePrecision(params.h_K2)).append(" kJ/kg\n");
                tooltipText.append("x_K2: ").append(formatWithRelativePrecision(params.x_K2)).append("\n");
                break;

            case "L2":

                tooltipText.append("p_L2: ").append(formatWithRelativePrecision(params.p_L2)).append(" bar\n");
                tooltipText.append("T_L2: ").append(formatWithRelativePrecision(params.T_L2)).append(" °C\n");
                tooltipText.append("h_L2: ").append(formatWithRelativePrecision(params.h_L2)).append(" kJ/kg\n");
                tooltipText.append("x_L2: ").append(formatWithRelativePrecision(params.x_L2)).append("\n");
                break;
            case "I0":
                tooltipText.append("p_I0: ").append(formatWithRelativePrecision(params.p_I0)).append(" bar\n");
                tooltipText.append("T_I0: ").append(formatWithRelativePrecision(params.T_I0)).append(" °C\n");
                tooltipText.append("h_I0: ").append(formatWithRelativePrecision(params.h_I0)).append(" kJ/kg\n");
                tooltipText.append("x_I0: ").append(formatWithRelativePrecision(params.x_I0)).append("\n");
                break;

            // Reached only for keys without a case; the key is echoed in the message so a mismatch
            // between the map and this switch is visible on screen.
            default:
                tooltipText.append("Aucun paramètre trouvé pour le hotspot ").append(hotspotKey).append("\n");
                break;
        }

        return tooltipText.toString();
    }
    /**
     * Formats a number to about four significant digits, with comma grouping and a point as the
     * decimal separator. For 5.6789 neither loop runs and precision stays 3, giving "5.679". For
     * 1234.7 the first loop divides three times, precision drops to 0 and the pattern has no
     * decimals, giving "1,235".
     */
    public static String formatWithRelativePrecision(double value) {
        // Handles zero apart from the rest, since the second loop only runs while scaledValue > 0
        // and zero has no order of magnitude; -0.0 also compares equal here and returns "0".
        if (value == 0) {
            return "0";
        }

        // Starting at 3 decimals for a value in [1, 10) gives four significant digits, and each
        // power of ten moves one digit between the integer and fractional parts.
        int precision = 3;
        // Scaling uses the magnitude so negative values get the same digit count; the sign is kept
        // because the original value is what gets formatted.
        double scaledValue = Math.abs(value);  // Utiliser la valeur absolue

        // Ajustement de la précision en fonction de l'ordre de grandeur
        while (scaledValue >= 10.0) {
            // Each division by ten removes one decimal place; for 123456 precision falls to -2,
            // which the check below treats as no decimals at all.
            scaledValue /= 10.0;
            precision--;
        }
        // For 0.0123 this loop runs twice, so precision becomes 5 and the pattern "#,##0.#####"
        // gives "0.0123".
        while (scaledValue < 1.0 && scaledValue > 0) {
            scaledValue *= 10.0;
            precision++;
        }

        // Formater le nombre avec la précision calculée
        StringBuilder pattern = new StringBuilder("#,##0");
        // A negative or zero precision leaves only the integer pattern, so large values are
        // rounded to whole numbers with no decimal point.
        if (precision > 0) {
            pattern.append(".");
            // '#' digits are optional, so trailing zeros are dropped: 2.5 comes out as "2.5", not
            // "2.500".
            for (int i = 0; i < precision; i++) {
                pattern.append('#');
            }
        }

        // Utilisation de Locale.US pour forcer le point comme séparateur décimal
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        NumberFormat formatter = new DecimalFormat(pattern.toString(), symbols);

        // DecimalFormat rounds with its default half-even mode at the last kept digit.
        return formatter.format(value);
    }


    /**
     * Same role as getParamsForHotspot but for flow hotspots: mass flow in kg/s, plus heat or
     * power in kW for the turbines, pumps and the reheat. Each key that setupFrame puts in the
     * flow map has a case here.
     */
    private String getParamsForHotspotFlows(String hotspotKey) {
        StringBuilder tooltipText = new StringBuilder();

        // Keys contain spaces ("Steam reheat", "Extraction 2") and must match the setupFrame
        // labels exactly.
        switch (hotspotKey) {
            case "Steam reheat":
                tooltipText.append("m_dot_steamreheat: ").append(formatWithRelativePrecision(params.m_dot_steamreheat)).append(" kg/s\n");
                tooltipText.append("Q_dot_steamreheat: ").append(formatWithRelativePrecision(params.Q_dot_steamreheat)).append(" kW\n");
                break;
            case "HPturbine":
                tooltipText.append("m_dot_HPturbine: ").append(formatWithRelativePrecision(params.m_dot_HPturbine)).append(" kg/s\n");
                tooltipText.append("W_dot_HPturbine: ").append(formatWithRelativePrecision(params.W_dot_HPturbine)).append(" kW\n");
                break;
            case "HP2turbine":
                tooltipText.append("m_dot_HP2turbine: ").append(formatWithRelativePrecision(params.m_dot_HP2turbine)).append(" kg/s\n");
                tooltipText.append("W_dot_HP2turbine: ").append(formatWithRelativePrecision(params.W_dot_HP2turbine)).append(" kW\n");
                break;
            case "feedwaterpump":
                tooltipText.append("m_dot_feedwaterpump: ").append(formatWithRelativePrecision(params.m_dot_feedwaterpump)).append(" kg/s\n");
                tooltipText.append("W_dot_feedwaterpump: ").append(formatWithRelativePrecision(params.W_dot_feedwaterpump)).append(" kW\n");
                break;
            case "extractionpump":
                tooltipText.append("m_dot_extractionpump: ").append(formatWithRelativePrecision(params.m_dot_extractionpump)).append(" kg/s\n");
                tooltipText.append("W_dot_extractionpump: ").append(formatWithRelativePrecision(params.W_dot_extractionpump)).append(" kW\n");
                break;

            case "IPturbine":
                tooltipText.append("m_dot_IPturbine: ").append(formatWithRelativePrecision(params.m_dot_IPturbine)).append(" kg/s\n");
                tooltipText.append("W_dot_IPturbine: ").append(formatWithRelativePrecision(params.W_dot_IPturbine)).append(" kW\n");
                break;
            case "LPturbine":
                tooltipText.append("m_dot_LPturbine: ").append(formatWithRelativePrecision(params.m_dot_LPturbine)).append(" kg/s\n");
                tooltipText.append("W_dot_LPturbine: ").append(formatWithRelativePrecision(params.W_dot_LP1turbine)).append(" kW\n");
                break;
            case "LP2turbine":
                tooltipText.append("m_dot_LPturbine: ").append(formatWithRelativePrecision(params.m_dot_LPturbine)).append(" kg/s\n");
                tooltipText.append("W_dot_LP2turbine: ").append(formatWithRelativePrecision(params.W_dot_LPturbine)).append(" kW\n");
                break;
            // The valve and extraction entries report only a mass flow, so their text is a single
            // line.
            case "reheatvalve":
                tooltipText.append("m_dot_reheatvalve: ").append(formatWithRelativePrecision(params.m_dot_reheatvalve)).append(" kg/s\n");
                break;
            case "Extraction":
                tooltipText.append("m_dot_extraction: ").append(formatWithRelativePrecision(params.m_dot_extraction)).append(" kg/s\n");
                break;
            case "Extraction 2":
                tooltipText.append("m_dot_extraction2: ").append(formatWithRelativePrecision(params.m_dot_extraction2)).append(" kg/s\n");
                break;
            case "liq_HP_turb":
                tooltipText.append("m_dot_liq_HP_turb: ").append(formatWithRelativePrecision(params.m_dot_liq_HP_turb)).append(" kg/s\n");
                break;
            // Only keys that have no case above end up here, and the message names the key.
            default:
                tooltipText.append("Aucun paramètre trouvé pour le hotspot ").append(hotspotKey).append("\n");
                break;
        }

        return tooltipText.toString();
    }



    /**
     * mousePosition is in panel coordinates; adding the panel's screen location turns it into
     * screen coordinates for the window, offset by 10 pixels so it does not sit under the cursor.
     */
    private void showTooltip(Point mousePosition, String text) {
        // Positionner la fenêtre de l'infobulle en fonction de la position de la souris
        tooltipWindow.setLocation(mousePosition.x + getLocationOnScreen().x + 10, mousePosition.y + getLocationOnScreen().y + 10);


        // The window is made visible before the text and size are set, so on the first show it can
        // appear briefly at its old size.
        tooltipWindow.setVisible(true);


        // The text area wraps on whole words, so long lines fold inside the fixed window width.
        tooltipTextArea.setText(text);


        // Fixed size on every call; text longer than the 100-pixel height does not grow the
        // window.
        tooltipWindow.setSize(150, 100);
    }

    /**
     * Called from mouseMoved whenever the pointer is outside all hotspots, including between
     * nearby ones.
     */
    private void hideTooltip() {
        tooltipWindow.setVisible(false);
    }

    /**
     * Paints the stretched image first and the hotspot outlines over it, so the outlines are never
     * hidden by the picture.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Clears the panel background first; without it, old pixels could remain where the image
        // is not drawn.
        super.paintComponent(g);


        // With no image loaded, only the outlines are drawn on the plain panel background.
        if (backgroundImage != null) {
            Graphics2D g2d = (Graphics2D) g;


            // Bicubic interpolation and quality rendering smooth the image when it is scaled away
            // from its native size.
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);


            // The panel's current size is read on each paint, so the image follows resizing.
            int width = getWidth();
            int height = getHeight();



            // The image is stretched to fill the panel with no aspect ratio kept; the hotspot
            // rectangles are fixed pixels and do not scale with it.
            g2d.drawImage(backgroundImage, 0, 0, width, height, null);
        }


        // State hotspots are outlined in cyan and flow hotspots in blue, so the two kinds can be
        // told apart.
        g.setColor(Color.CYAN);
        for (Map.Entry<String, Rectangle> entry : hotspots.entrySet()) {
            int x = entry.getValue().x;
            int y = entry.getValue().y;
            int width = 40;
            int height = 30;

            // The oval starts at the rectangle's top-left corner with a fixed 40 by 30 size rather
            // than the rectangle's own size, so the outline only marks where the hit area is.
            g.drawOval(x, y, width, height);

            g.setColor(Color.BLACK);


            g.setColor(Color.CYAN);
        }






        g.setColor(Color.BLUE);
        // Same drawing loop as above, for the flow hotspots, in blue.
        for (Map.Entry<String, Rectangle> entry : hotspotsFlows.entrySet()) {
            int x = entry.getValue().x;
            int y = entry.getValue().y;
            int width = 40;
            int height = 30;

            g.drawOval(x, y, width, height);

            g.setColor(Color.BLACK);


            g.setColor(Color.BLUE);
        }
    }

    /**
     * Builds the bottom control strip, wires the Calculate button and fills both hotspot maps. It
     * runs once on the shared static frame, and it must run before any hover or click can match a
     * hotspot.
     */
    public static void setupFrame(String[] args) {
        // BorderLayout lets the control strip sit at the south edge and leaves the centre for
        // other content.
        frame.getContentPane().setLayout(new BorderLayout());

        JPanel southPanel = new JPanel();
        southPanel.setBackground(Color.LIGHT_GRAY);
        southPanel.setLayout(new FlowLayout());
        southPanel.add(fraction_label);
        southPanel.add(fraction_value);
        southPanel.add(bCalc);
        // The result text area sits in the same FlowLayout row as the controls, so its width
        // follows the length of its text.
        southPanel.add(textArea);

        // Starts the fraction at 1 so that pressing Calculate right away parses a valid number.
        fraction_value.setText("1");

        frame.getContentPane().add(southPanel, BorderLayout.SOUTH);

        // Ajouter un ActionListener pour le bouton de calcul
        bCalc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only parse errors are caught; params must already have been set by a constructor
                // before the button is pressed.
                try {
                    // Mettre à jour la fraction dans l'instance de Params
                    WCR_ModelBackgroundPanel.params.fraction = Double.parseDouble(fraction_value.getText());
                    System.out.println("Fraction calculée : " + WCR_ModelBackgroundPanel.params.fraction);
                } catch (NumberFormatException ex) {
                    // On a non-numeric entry the stored fraction is left unchanged and an error
                    // dialog is shown over the frame.
                    JOptionPane.showMessageDialog(frame, "Please enter a valid value.", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });



        // Coordinates are panel pixels matched to positions on the diagram; each label must also
        // be a case in getParamsForHotspot to produce values.
        hotspots.put("A", new Rectangle(58, 195, 30, 20));
        hotspots.put("B", new Rectangle(260, 180, 30, 20));
        hotspots.put("C", new Rectangle(985, 178, 30, 20));
        hotspots.put("D", new Rectangle(1032, 245, 30, 20));
        hotspots.put("E", new Rectangle(325, 405, 30, 20));
        hotspots.put("F", new Rectangle(280, 85, 30, 20));
        hotspots.put("G", new Rectangle(433, 180, 30, 20));
        hotspots.put("P", new Rectangle(408, 402, 30, 20));
        hotspots.put("I", new Rectangle(695, 180, 30, 20));
        hotspots.put("I0", new Rectangle(585, 180, 30, 20));
        hotspots.put("J", new Rectangle(552, 234, 30, 20));
        hotspots.put("K", new Rectangle(740, 145, 30, 20));
        hotspots.put("L", new Rectangle(967, 405, 30, 20));
        hotspots.put("L2", new Rectangle(865, 405, 30, 20));
        hotspots.put("K2", new Rectangle(667, 280, 30, 20));
        hotspots.put("U", new Rectangle(748, 320, 30, 20));
        hotspots.put("V", new Rectangle(915, 178, 30, 20));
        hotspots.put("S", new Rectangle(815, 178, 30, 20));
        hotspots.put("Q", new Rectangle(190, 365, 30, 20));

        // Flow labels must match the cases in getParamsForHotspotFlows, spaces included.
        hotspotsFlows.put("reheatvalve", new Rectangle(218, 76, 30, 20));
        hotspotsFlows.put("feedwaterpump", new Rectangle(390, 420, 30, 20));
        hotspotsFlows.put("extractionpump", new Rectangle(1015, 418, 30, 20));
        hotspotsFlows.put("HPturbine", new Rectangle(320, 162, 30, 20));
        hotspotsFlows.put("liq_HP_turb", new Rectangle(563, 277, 30, 20));
        hotspotsFlows.put("Extraction", new Rectangle(370, 335, 30, 20));
        hotspotsFlows.put("LPturbine", new Rectangle(880, 168, 30, 20));
        hotspotsFlows.put("LP2turbine", new Rectangle(950, 168, 30, 20));
        hotspotsFlows.put("IPturbine", new Rectangle(778, 168, 30, 20));
        hotspotsFlows.put("Extraction 2", new Rectangle(845, 305, 30, 20));
        hotspotsFlows.put("Steam reheat", new Rectangle(635, 168, 30, 20));
        hotspotsFlows.put("HP2turbine", new Rectangle(458, 168, 30, 20));

        // The frame gets a fixed starting size that the hotspot pixel positions are laid out
        // against.
        frame.setSize(1120, 820);
        // Closing the frame ends the whole application, not just this window.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    }
}
