/*
 * Shows a diagram image as a panel background with rectangular regions that react to hover and
 * click, each tied to a string key that is turned into formatted values from a shared Params
 * object. setupFrame fills the two static key-to-rectangle maps, builds the bottom row with the
 * fraction field, Calculate button and text area, and sizes the shared static frame. The
 * constructor loads the image, stores the Params and installs the mouse listeners. Hover text goes
 * to a floating window, click text to the bottom text area, and paintComponent stretches the image
 * and outlines every region.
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
import java.util.HashMap;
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

public class BackgroundPanel extends JPanel {

    /**
     * Null when loading fails; paintComponent then skips the image and draws only the region
     * outlines.
     */
    private BufferedImage backgroundImage;
    /**
     * Static, so every panel shares one set of regions; filled only by setupFrame, and each key
     * must match a case in getParamsForHotspot or its text falls to the default message.
     */
    private static Map<String, Rectangle> hotspots = new HashMap<>();
    /**
     * Second region set, outlined in a separate colour, whose keys are resolved by
     * getParamsForHotspotFlows instead.
     */
    private static Map<String, Rectangle> hotspotsFlows = new HashMap<>();
    /**
     * Shared bottom-row area that receives the text of the last clicked region.
     */
    static JTextArea textArea = new JTextArea();
	static JFrame frame = new JFrame("Background Panel Example");
    	/**
    	 * Static and replaced by each constructor call, so the most recently built panel's Params
    	 * is the one read by the tooltips and written by the Calculate handler; a panel must be
    	 * built before the button is pressed.
    	 */
    	private static Params params;
    	/**
    	 * Holds the hover text inside tooltipWindow; it is read-only and wraps on word boundaries.
    	 */
    	JTextArea tooltipTextArea = new JTextArea();
	static  final JLabel fraction_label = new JLabel("Fraction:");
	static final JTextField fraction_value = new JTextField();
	static final JButton bCalc = new JButton("Calculate");
	/**
	 * Top-level window moved next to the cursor, so the text can float outside the panel's own
	 * bounds.
	 */
	private JWindow tooltipWindow = new JWindow();
    private JLabel tooltipLabel = new JLabel();

    public BackgroundPanel(String filePath, Params params) {
    	BackgroundPanel.params = params;
    	fraction_value.setColumns(10);
        try {
            // ImageIO.read returns null when no reader handles the file's format, and an
            // IOException is only printed, so both cases leave backgroundImage null without
            // stopping construction.
            backgroundImage = ImageIO.read(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        tooltipLabel.setOpaque(true);
        tooltipLabel.setBackground(Color.WHITE);
        tooltipLabel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        // The content pane uses BorderLayout by default and both adds here go to its center, where
        // the later one, the text area, takes the slot.
        tooltipWindow.getContentPane().add(tooltipLabel);
        // Initial size only; showTooltip resizes the window every time it is shown.
        tooltipWindow.setSize(100, 50);
        
        tooltipTextArea.setEditable(false);
        tooltipTextArea.setLineWrap(true);
        tooltipTextArea.setWrapStyleWord(true);
        tooltipTextArea.setOpaque(false); // Transparent effect
        tooltipTextArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Ajoutez le JTextArea à la fenêtre avec le JLabel
        tooltipWindow.getContentPane().add(tooltipTextArea);
        
        // Each map is scanned for the first rectangle containing the point, and HashMap order is
        // unspecified, so overlapping rectangles within one map have no fixed winner. Both loops
        // run, so a point inside a region of each map ends with the flow text. A click outside
        // every region leaves the area unchanged.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                for (Map.Entry<String, Rectangle> entry : hotspots.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
    
                        textArea.setText(getParamsForHotspot(entry.getKey()));
                        break;
                    }
                }
                for (Map.Entry<String, Rectangle> entry : hotspotsFlows.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
  
                        textArea.setText(getParamsForHotspotFlows(entry.getKey()));
                        break;
                    }
                }
            }
        });
        // Same scan as for clicks, but a miss in both maps hides the window. Example: moving from
        // (100, 250), inside A's rectangle, to (50, 50) first shows A's values, then hides the
        // window.
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                boolean found = false;
                for (Map.Entry<String, Rectangle> entry : hotspots.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
                        showTooltip(e.getPoint(), getParamsForHotspot(entry.getKey()));
                        found = true;
                        break;
                    }
                }
                for (Map.Entry<String, Rectangle> entry : hotspotsFlows.entrySet()) {
                    if (entry.getValue().contains(e.getPoint())) {
                        showTooltip(e.getPoint(), getParamsForHotspotFlows(entry.getKey()));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    setToolTipText(null);
                    hideTooltip(); // Hide the tooltip
                }
            }
        });

    }

    private String getParamsForHotspot(String hotspotKey) {
        StringBuilder tooltipText = new StringBuilder();
        switch (hotspotKey) {
            case "A":
                tooltipText.append("p_A: ").append(String.format("%.5f", params.p_A)).append(" bar\n");
                tooltipText.append("T_A: ").append(String.format("%.5f", params.T_A)).append(" \u00b0C\n");
                tooltipText.append("h_A: ").append(String.format("%.5f", params.h_A)).append(" kJ/kg\n");
                tooltipText.append("x_A: ").append(String.format("%.5f", params.x_A)).append("\n");        
                tooltipText.append("dTsat_A: ").append(String.format("%.5f", params.dTsat_A)).append(" \u00b0C\n");
                break;
            case "B":
                tooltipText.append("p_B: ").append(String.format("%.5f", params.p_B)).append(" bar\n");
                tooltipText.append("T_B: ").append(String.format("%.5f", params.T_B)).append(" \u00b0C\n");
                tooltipText.append("h_B: ").append(String.format("%.5f", params.h_B)).append(" kJ/kg\n");
                tooltipText.append("x_B: ").append(String.format("%.5f", params.x_B)).append("\n");
                break;
            case "C":
                tooltipText.append("p_C: ").append(String.format("%.5f", params.p_C)).append(" bar\n");
                tooltipText.append("T_C: ").append(String.format("%.5f", params.T_C)).append(" \u00b0C\n");
                tooltipText.append("h_C: ").append(String.format("%.5f", params.h_C)).append(" kJ/kg\n");
                tooltipText.append("x_C: ").append(String.format("%.5f", params.x_C)).append("\n");
                break;
            case "D":
                tooltipText.append("p_D: ").append(String.format("%.5f", params.p_D)).append(" bar\n");
                tooltipText.append("T_D: ").append(String.format("%.5f", params.T_D)).append(" \u00b0C\n");
                tooltipText.append("h_D: ").append(String.format("%.5f", params.h_D)).append(" kJ/kg\n");
                tooltipText.append("dTsat_D: ").append(String.format("%.5f", params.dTsat_D)).append(" \u00b0C\n");
                break;
            case "E":
                tooltipText.append("p_E: ").append(String.format("%.5f", params.p_E)).append(" bar\n");
                tooltipText.append("T_E: ").append(String.format("%.5f", params.T_E)).append(" \u00b0C\n");
                tooltipText.append("h_E: ").append(String.format("%.5f", params.h_E)).append(" kJ/kg\n");
                tooltipText.append("v_E: ").append(String.format("%.5f", params.v_E)).append("\n");
                break;
            case "F":
                tooltipText.append("p_F: ").append(String.format("%.5f", params.p_F)).append(" bar\n");
                tooltipText.append("T_F: ").append(String.format("%.5f", params.T_F)).append(" \u00b0C\n");
                tooltipText.append("h_F: ").append(String.format("%.5f", params.h_F)).append(" kJ/kg\n");
                tooltipText.append("x_F: ").append(String.format("%.5f", params.x_F)).append("\n");
                break;
            case "G":
                tooltipText.append("p_G: ").append(String.format("%.5f", params.p_G)).append(" bar\n");
                tooltipText.append("T_G: ").append(String.format("%.5f", params.T_G)).append(" \u00b0C\n");
                tooltipText.append("h_G: ").append(String.format("%.5f", params.h_G)).append(" kJ/kg\n");
                tooltipText.append("x_G: ").append(String.format("%.5f", params.x_G)).append("\n");
                break;
            case "I":
                tooltipText.append("p_I: ").append(String.format("%.5f", params.p_I)).append(" bar\n");
                tooltipText.append("T_I: ").append(String.format("%.5f", params.T_I)).append(" \u00b0C\n");
                tooltipText.append("h_I: ").append(String.format("%.5f", params.h_I)).append(" kJ/kg\n");
                tooltipText.append("s_I: ").append(String.format("%.5f", params.s_I)).append(" kJ/kg/K\n");
                break;
            case "I0":
                tooltipText.append("p_I0: ").append(String.format("%.5f", params.p_I0)).append(" bar\n");
                tooltipText.append("T_I0: ").append(String.format("%.5f", params.T_I0)).append(" \u00b0C\n");
                tooltipText.append("h_I0: ").append(String.format("%.5f", params.h_I0)).append(" kJ/kg\n");
                tooltipText.append("x_I0: ").append(String.format("%.5f", params.x_I0)).append("\n");
                tooltipText.append("dTsat_I0: ").append(String.format("%.5f", params.dTsat_I0)).append(" \u00b0C\n");
                break;
            case "J":
                tooltipText.append("p_J: ").append(String.format("%.5f", params.p_J)).append(" bar\n");
                tooltipText.append("T_J: ").append(String.format("%.5f", params.T_J)).append(" \u00b0C\n");
                tooltipText.append("h_J: ").append(String.format("%.5f", params.h_J)).append(" kJ/kg\n");
                tooltipText.append("x_J: ").append(String.format("%.5f", params.x_J)).append("\n");
                tooltipText.append("dTsat_J: ").append(String.format("%.5f", params.dTsat_J)).append(" \u00b0C\n");
                break;
            case "K":
                tooltipText.append("p_K: ").append(String.format("%.5f", params.p_K)).append(" bar\n");
                tooltipText.append("T_K: ").append(String.format("%.5f", params.T_K)).append(" \u00b0C\n");
                tooltipText.append("h_K: ").append(String.format("%.5f", params.h_K)).append(" kJ/kg\n");
                tooltipText.append("x_K: ").append(String.format("%.5f", params.x_K)).append("\n");
                tooltipText.append("dTsat_K: ").append(String.format("%.5f", params.dTsat_K)).append(" \u00b0C\n");
                break;
            case "K2":
                tooltipText.append("p_K2: ").append(String.format("%.5f", params.p_K2)).append(" bar\n");
                tooltipText.append("T_K2: ").append(String.format("%.5f", params.T_K2)).append(" \u00b0C\n");
                tooltipText.append("h_K2: ").append(String.format("%.5f", params.h_K2)).append(" kJ/kg\n");
                tooltipText.append("x_K2: ").append(String.format("%.5f", params.x_K2)).append("\n");
                break;
            // For this key the order is pressure, enthalpy, then temperature, unlike the other
            // points.
            case "L":
                tooltipText.append("p_L: ").append(String.format("%.5f", params.p_L)).append(" bar\n");

                tooltipText.append("h_L: ").append(String.format("%.5f", params.h_L)).append(" kJ/kg\n");
                tooltipText.append("T_L: ").append(String.format("%.5f", params.T_L)).append(" \u00b0C\n");
                break;
            case "L2":
                tooltipText.append("p_L2: ").append(String.format("%.5f", params.p_L2)).append(" bar\n");
                tooltipText.append("T_L2: ").append(String.format("%.5f", params.T_L2)).append(" \u00b0C\n");
                tooltipText.append("h_L2: ").append(String.format("%.5f", params.h_L2)).append(" kJ/kg\n");
                tooltipText.append("x_L2: ").append(String.format("%.5f", params.x_L2)).append("\n");
                break;
            // Only pressure and entropy are shown for this key.
            case "P":
                tooltipText.append("p_P: ").append(String.format("%.5f", params.p_P)).append(" bar\n");
                tooltipText.append("s_P: ").append(String.format("%.5f", params.s_P)).append(" kJ/kg/K\n");
                break;
            // Returns a one-line message naming the key instead of throwing; every key setupFrame
            // adds has its own case, so this is reached only for keys added without one.
            default:
                tooltipText.append("Aucun param\u00e8tre trouv\u00e9 pour le hotspot ").append(hotspotKey).append("\n");
                break;
        }
        return tooltipText.toString();
    }

    /**
     * Same scheme for the flow regions: a mass flow in kg/s and, for most keys, a heat or power
     * value in kW; liq_HP_turb shows only its mass flow.
     */
    private String getParamsForHotspotFlows(String hotspotKey) {
        StringBuilder tooltipText = new StringBuilder();
        switch (hotspotKey) {
            case "reheatvalve":
                tooltipText.append("m_dot_reheatvalve: ").append(String.format("%.5f", params.m_dot_reheatvalve)).append(" kg/s\n");
                tooltipText.append("Q_dot_reheat: ").append(String.format("%.5f", params.Q_dot_reheat)).append(" kW\n");
                break;
            case "HPturbine":
                tooltipText.append("m_dot_HPturbine: ").append(String.format("%.5f", params.m_dot_HPturbine)).append(" kg/s\n");
                tooltipText.append("W_dot_HPturbine: ").append(String.format("%.5f", params.W_dot_HPturbine)).append(" kW\n");
                break;
            case "liq_HP_turb":
                tooltipText.append("m_dot_liq_HP_turb: ").append(String.format("%.5f", params.m_dot_liq_HP_turb)).append(" kg/s\n");                
                break;
            case "feedwaterpump":
                tooltipText.append("m_dot_feedwaterpump: ").append(String.format("%.5f", params.m_dot_feedwaterpump)).append(" kg/s\n");
                tooltipText.append("W_dot_feedwaterpump: ").append(String.format("%.5f", params.W_dot_feedwaterpump)).append(" kW\n");
                break;
            case "LPturbine":
                tooltipText.append("m_dot_LPturbine: ").append(String.format("%.5f", params.m_dot_LPturbine)).append(" kg/s\n");
                tooltipText.append("W_dot_LPturbine: ").append(String.format("%.5f", params.W_dot_LPturbine)).append(" kW\n");
                break;
            default:
                tooltipText.append("Aucun param\u00e8tre trouv\u00e9 pour le hotspot ").append(hotspotKey).append("\n");
                break;
        }
        return tooltipText.toString();
    }

    /**
     * Converts the panel-relative point to screen coordinates by adding the panel's on-screen
     * origin, plus a 10-pixel offset so the window's corner is not under the cursor. Example:
     * cursor at (100, 250) in a panel whose origin is at screen (8, 31) places the window at (118,
     * 291). getLocationOnScreen needs the panel showing, which holds while it receives mouse
     * events.
     */
    private void showTooltip(Point mousePosition, String text) {
        tooltipWindow.setLocation(mousePosition.x + getLocationOnScreen().x + 10, mousePosition.y + getLocationOnScreen().y + 10);
        tooltipWindow.setVisible(true);
        tooltipTextArea.setText(text);
        // Fixed size on every show; the window does not grow to fit longer text.
        tooltipWindow.setSize(150, 100);
    }

    /**
     * Only hides the window; the same window is reused by the next showTooltip.
     */
    private void hideTooltip() {
        tooltipWindow.setVisible(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // JPanel fills its background first, so nothing from the previous paint remains where no
        // image is drawn, for example after a failed load.
        super.paintComponent(g);
        if (backgroundImage != null) {
            Graphics2D g2d = (Graphics2D) g;
            // Bicubic interpolation and quality hints smooth the image when it is stretched.
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int width = getWidth();
            int height = getHeight();
            // Stretches to the panel's full size without keeping the aspect ratio, while region
            // rectangles stay at fixed pixel positions, so resizing moves the picture under them.
            g2d.drawImage(backgroundImage, 0, 0, width, height, null); // Ajuste l'image à la taille du panneau
        }

        // Dessiner les hotspots
        g.setColor(Color.CYAN);
        // Each region is outlined as a 40 by 30 oval whose bounding box starts at the rectangle's
        // top-left corner, while the hit rectangle is 30 by 20. Example: A at (90, 240) gets an
        // oval spanning x 90 to 130 and y 240 to 270.
        for (Map.Entry<String, Rectangle> entry : hotspots.entrySet()) {
            int x = entry.getValue().x;
            int y = entry.getValue().y;
            int width = 40; // Diamètre du cercle
            int height = 30; // Diamètre du cercle

            // Dessiner un cercle pour représenter le hotspot
            g.drawOval(x, y, width, height);

            g.setColor(Color.BLACK);
            g.setColor(Color.CYAN);
        }

        g.setColor(Color.BLUE);
        // Flow regions get the same oval in blue, drawn after the point regions so they appear on
        // top where outlines cross.
        for (Map.Entry<String, Rectangle> entry : hotspotsFlows.entrySet()) {
            int x = entry.getValue().x;
            int y = entry.getValue().y;
            int width = 40; // Diamètre du cercle
            int height = 30; // Diamètre du cercle

            // Dessiner un cercle pour représenter le hotspot
            g.drawOval(x, y, width, height);

            g.setColor(Color.BLACK);
            g.setColor(Color.BLUE);
        }
    }
    

	/**
	 * Builds the shared static state every panel relies on: the bottom control row, the Calculate
	 * handler and both region maps, then sizes the frame; it neither adds a BackgroundPanel nor
	 * makes the frame visible. Each call adds one more listener to the shared button, while map
	 * entries are replaced by key rather than duplicated.
	 */
	public static void setupFrame(String[] args) {
		frame.getContentPane().setLayout(new BorderLayout());
		        
				JPanel southPanel = new JPanel();
				southPanel.setBackground(Color.LIGHT_GRAY);

				// Set the layout of the panel to FlowLayout
				southPanel.setLayout(new FlowLayout());

				// Add the fraction input, the calculate button and the text area to the panel

				southPanel.add(fraction_label); 
				southPanel.add(fraction_value);
				southPanel.add(bCalc);

				southPanel.add(textArea);

				// Default shown in the field; it reaches params only when Calculate is pressed.
				fraction_value.setText("1");
				
				// Add the southPanel to the JFrame's content pane
				frame.getContentPane().add(southPanel, BorderLayout.SOUTH);
				
				// Double.parseDouble ignores surrounding whitespace and accepts "0.5" or "5e-1"
				// but rejects a decimal comma such as "0,5" whatever the locale; on failure a
				// dialog appears and params.fraction keeps its previous value. The handler only
				// stores and prints the number; nothing here recomputes or repaints.
				bCalc.addActionListener(new ActionListener() {
				    @Override
				    public void actionPerformed(ActionEvent e) {
				        try {
				            // Parse the fraction value from the text field
				            params.fraction = Double.parseDouble(fraction_value.getText());
				            System.out.println("Fraction calcul\u00e9e : " + params.fraction);
				        } catch (NumberFormatException ex) {
				            // Handle invalid input
				            JOptionPane.showMessageDialog(frame, "Please enter a valid value.", "Error", JOptionPane.ERROR_MESSAGE);
				        }
				    }
				});

				
		// Rectangles are panel pixels (x, y, width, height), all 30 by 20, and contains excludes
		// the far edges. Example: A covers x 90 to 119 and y 240 to 259, so a click at (100, 250)
		// selects it.
		hotspots.put("A", new Rectangle(90, 240, 30, 20));
		hotspots.put("B", new Rectangle(360, 220, 30, 20));
		hotspots.put("C", new Rectangle(1007, 225, 30, 20));
		hotspots.put("D", new Rectangle(1005, 363, 30, 20));
		hotspots.put("E", new Rectangle(100, 415, 30, 20));
		hotspots.put("F", new Rectangle(350, 95, 30, 20));
		hotspots.put("G", new Rectangle(475, 220, 30, 20));
		hotspots.put("P", new Rectangle(215, 475, 30, 20));
		hotspots.put("I", new Rectangle(740, 210, 30, 20));
		hotspots.put("I0", new Rectangle(555, 210, 30, 20));
		hotspots.put("J", new Rectangle(552, 275, 30, 20));
		hotspots.put("K", new Rectangle(605, 118, 30, 20));
		hotspots.put("L", new Rectangle(895, 470, 30, 20));
		hotspots.put("L2", new Rectangle(757, 475, 30, 20));
		hotspots.put("K2", new Rectangle(745, 345, 30, 20));
	
	       // Same size for flow regions; their keys must match cases in getParamsForHotspotFlows.
	       hotspotsFlows.put("reheatvalve", new Rectangle(310, 78, 30, 20));
	        hotspotsFlows.put("feedwaterpump", new Rectangle(75, 460, 30, 20));
	        hotspotsFlows.put("HPturbine", new Rectangle(425, 195, 30, 20));
	        hotspotsFlows.put("liq_HP_turb", new Rectangle(428, 332, 30, 20));
	        hotspotsFlows.put("LPturbine", new Rectangle(995, 195, 30, 20));

		frame.setSize(1120, 820);
		// Closing this frame ends the whole application, unlike ChartFrame, which only disposes
		// itself.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
	}

}
