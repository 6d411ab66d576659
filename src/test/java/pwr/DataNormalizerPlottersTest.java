/*
 * Runs the data-plotting programs through their own main methods and checks the JFreeChart
 * datasets and labels they produce. start() invokes main by reflection and returns the window it
 * opened. plot() clicks a Plot button and picks up the ChartFrame it opens. clickPoint() polls
 * until the renderer has recorded the wanted point, then sends a synthetic mouse click on it.
 * Plotted x values are percentages of the reference value, and y values are divided by each
 * series' last value unless "Absolute" is chosen.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;
import static pwr.SwingFinder.*;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

/** DataNormalizerAndPlotter (data.txt) and the three pasted-data windows, run through their main. */
class DataNormalizerPlottersTest {

    /**
     * Tab-separated rows with decimal commas: the "Charge" row gives the x values (0.5, 0.75 and
     * 1.0 become 50, 75 and 100), and the other two rows become series. For "Debit", 410 / 800
     * gives 0.5125; "Puissance" already ends at 1, so 0.45 stays 0.45.
     */
    static final String PASTED = "Charge\t0,5\t0,75\t1,0\nDebit\t410\t600\t800\nPuissance\t0,45\t0,7\t1\n";

    @Test
    void readsDataTxtNormalisesByLastValueAndNamesClickedSeries() throws Exception {
        DataNormalizerAndPlotter.main(new String[0]);
        Frame f = window(DataNormalizerAndPlotter.class);
        // The first ChartPanel found in the window holds the plot.
        ChartPanel cp = all(f, ChartPanel.class).get(0);
        XYDataset d = cp.getChart().getXYPlot().getDataset();
        assertEquals(3, d.getSeriesCount());
        assertEquals("W_dot_HPturbine", d.getSeriesKey(1));
        assertEquals(30.0, d.getXValue(1, 0), 1e-9);   // 0.3 of the 1.0 reference
        assertEquals(0.25, d.getYValue(1, 0), 1e-9);   // 250 / 1000
        assertEquals(100.0, d.getXValue(1, 4), 1e-9);
        assertEquals(1.0, d.getYValue(2, 4), 1e-9);
        // Clicking item 0 of series 1 must put that series' key into the first label.
        clickPoint(cp, 1, 0);
        assertEquals("Series: W_dot_HPturbine", all(f, JLabel.class).get(0).getText());
    }

    @Test
    void pastedDataWithDecimalCommasPlotsRelativeAndAbsoluteAndNamesClickedSeries() throws Exception {
        for (Class<? extends Frame> c : List.<Class<? extends Frame>>of(DataNormalizerAndPlotterJFrame.class, DataNormalizerAndPlotterJFrameGrey.class,
                DataNormalizerAndPlotterJFrameBW.class)) {
            Frame f = start(c);
            SwingUtilities.invokeAndWait(() -> {
                all(f, JTextArea.class).get(0).setText(PASTED);
                all(f, JTextField.class).get(2).setText("1,1");
            });
            List<AbstractButton> plots = all(f, AbstractButton.class);
            // Only buttons whose text begins with "Plot" are kept, which may be more than one per
            // window.
            plots.removeIf(b -> !b.getText().startsWith("Plot"));
            for (AbstractButton plot : plots) {   // BW: black-and-white, then colour
                ChartPanel cp = plot(plot);
                XYDataset d = cp.getChart().getXYPlot().getDataset();
                assertEquals(2, d.getSeriesCount(), c.getSimpleName());
                assertEquals(50.0, d.getXValue(0, 0), 1e-9);
                assertEquals(0.5125, d.getYValue(0, 0), 1e-9);   // 410 / 800
                assertEquals(0.45, d.getYValue(1, 0), 1e-9);
                clickPoint(cp, 1, 0);
                List<JLabel> labels = all(f, JLabel.class);
                assertEquals("Series: Puissance", labels.get(labels.size() - 1).getText(), c.getSimpleName());
                // Each chart window is closed before the next button is tried.
                SwingUtilities.getWindowAncestor(cp).dispose();
            }
            // With "Absolute" selected, the first point of "Debit" is the raw 410 instead of
            // 0.5125.
            SwingUtilities.invokeAndWait(() -> all(f, JComboBox.class).get(0).setSelectedItem("Absolute"));
            ChartPanel cp = plot(plots.get(0));
            assertEquals(410.0, cp.getChart().getXYPlot().getDataset().getYValue(0, 0), 1e-9, c.getSimpleName());
            SwingUtilities.getWindowAncestor(cp).dispose();
            f.dispose();
        }
    }

    @Test
    void emptyTextAreaShowsPleaseEnterData() throws Exception {
        for (Class<? extends Frame> c : List.<Class<? extends Frame>>of(DataNormalizerAndPlotterJFrame.class, DataNormalizerAndPlotterJFrameGrey.class,
                DataNormalizerAndPlotterJFrameBW.class)) {
            Frame f = start(c);
            SwingUtilities.invokeAndWait(() -> all(f, JTextArea.class).get(0).setText(""));
            for (AbstractButton b : all(f, AbstractButton.class)) {
                if (!b.getText().startsWith("Plot")) {
                    continue;
                }
                // The click is queued with invokeLater rather than awaited, so this thread stays
                // free to collect the message with takeMessage while the dialog is open.
                SwingUtilities.invokeLater(b::doClick);
                assertEquals("Please enter data in the text area.", takeMessage(), c.getSimpleName() + " " + b.getText());
            }
            f.dispose();
        }
    }

    static <F extends Frame> F start(Class<F> c) throws Exception {
        // main is static, so the target is null; the array is cast to Object so that it is passed
        // as the single String[] argument instead of being spread as varargs.
        c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        return window(c);
    }

    /** Clicks the plot button and returns the chart panel of the ChartFrame it opens. */
    static ChartPanel plot(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(b::doClick);
        ChartFrame cf = window(ChartFrame.class);
        return cf.getChartPanel();
    }

    /** Waits until the point is drawn, then clicks it as a user would (lookup and click in one EDT turn). */
    static void clickPoint(ChartPanel cp, int series, int item) throws Exception {
        // Up to 200 tries, 50 ms apart, so the test waits about 10 seconds before giving up.
        for (int i = 0; i < 200; i++) {
            boolean[] done = new boolean[1];
            // The lookup and the click happen in one EDT task, so the entity bounds used match the
            // chart as last drawn.
            SwingUtilities.invokeAndWait(() -> {
                Rectangle r = null;
                for (Object o : cp.getChartRenderingInfo().getEntityCollection().getEntities()) {
                    if (o instanceof XYItemEntity e && e.getSeriesIndex() == series && e.getItem() == item) {
                        // If several entities match, the last one wins; its area is in chart
                        // coordinates.
                        r = ((ChartEntity) e).getArea().getBounds();
                    }
                }
                if (r != null) {
                    Insets in = cp.getInsets();
                    // Chart coordinates are scaled by the panel's scale factors and shifted by its
                    // insets to give the panel point a user would click.
                    cp.dispatchEvent(new MouseEvent(cp, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            (int) (r.getCenterX() * cp.getScaleX()) + in.left,
                            (int) (r.getCenterY() * cp.getScaleY()) + in.top, 1, false, MouseEvent.BUTTON1));
                    done[0] = true;
                }
            });
            if (done[0]) {
                return;
            }
            Thread.sleep(50);
        }
        // Fails the test when the point never appeared in the rendering info within the polling
        // limit.
        throw new AssertionError("point not drawn");
    }
}
