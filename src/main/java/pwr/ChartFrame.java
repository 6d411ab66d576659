/*
 * Wraps a JFreeChart in a ChartPanel shown in an 800 by 600 window centered on screen; closing it
 * disposes only this window.
 */
package pwr;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class ChartFrame extends JFrame {
    private ChartPanel chartPanel;

    public ChartFrame(JFreeChart chart) {
        setTitle("Chart");
        setSize(800, 600);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);
        setLayout(new BorderLayout());

        chartPanel = new ChartPanel(chart);
        add(chartPanel, BorderLayout.CENTER);

    }

    /**
     * Returns the panel built in the constructor.
     */
    public ChartPanel getChartPanel() {
        return chartPanel;
    }

  
}
