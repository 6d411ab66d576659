/*
 * Reads a tab-separated table from data.txt in the working directory, scales it, and shows each
 * data row as a line series in a Swing window holding a JFreeChart line chart. Everything happens
 * in initUI, which the constructor calls. readData returns the rows as string arrays. The first
 * row supplies the x values and each later row becomes one series. Clicking a plotted item writes
 * that series' name into the label above the chart.
 */
package pwr;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class DataNormalizerAndPlotter extends JFrame {

    private JLabel seriesLabel;

    public DataNormalizerAndPlotter() {
        initUI();
    }

    private void initUI() {
        setTitle("Data Normalizer and Plotter");
        setSize(800, 600);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLocationRelativeTo(null);

        // Set layout
        setLayout(new BorderLayout());

        // Read data from file
        List<String[]> data = readData("data.txt");

        // Normalize data and create series
        List<XYSeries> seriesList = new ArrayList<>();
        // The header's last cell divides every x value, so x becomes a percentage of it. For
        // example, header "F\t50\t100" gives maxFraction 100. An empty list, as returned when the
        // file cannot be read, throws here.
        double maxFraction = Double.parseDouble(data.get(0)[data.get(0).length - 1]);
        for (int i = 1; i < data.size(); i++) {
            XYSeries series = new XYSeries(data.get(i)[0]);
            // Each row is divided by its own last cell, so every series ends at y = 1. Row
            // "A\t2\t4" gives maxValue 4 and points (50, 0.5) and (100, 1.0).
            double maxValue = Double.parseDouble(data.get(i)[data.get(i).length - 1]);
            // Column 0 holds the series name and is skipped. A row with more cells than the header
            // throws ArrayIndexOutOfBoundsException on data.get(0)[j].
            for (int j = 1; j < data.get(i).length; j++) {
                double x = Double.parseDouble(data.get(0)[j]) / maxFraction * 100;
                double y = Double.parseDouble(data.get(i)[j]) / maxValue;
                series.add(x, y);
            }
            seriesList.add(series);
        }

        // Create dataset
        XYSeriesCollection dataset = new XYSeriesCollection();
        for (XYSeries series : seriesList) {
            dataset.addSeries(series);
        }

        // Create chart
        JFreeChart chart = ChartFactory.createXYLineChart(
                "Première turbine",
                "Fraction (%)",
                "Normalized Value",
                dataset,
                PlotOrientation.VERTICAL,
                true,
                true,
                false
        );

        // Customize renderer
        XYPlot plot = chart.getXYPlot();
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        plot.setRenderer(renderer);

        // Set axis ranges
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        // The x window of 25 to 105 shows points from a quarter of the largest fraction up to
        // slightly past 100 percent.
        domainAxis.setRange(25, 105);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Each setRange replaces the range set before it, so the y axis shows 0.2 to 1.4 from the
        // last call.
        rangeAxis.setRange(0.8, 0.95);
        rangeAxis.setRange(1.3, 2.05);
        rangeAxis.setRange(0.74, 0.95);
        rangeAxis.setRange(0.2, 1.4);
        rangeAxis.setRange(0.98, 1.02);
        rangeAxis.setRange(0.98, 1.03);
        rangeAxis.setRange(0.91, 1.02);
        rangeAxis.setRange(0.2, 1.4);

        // Add mouse click listener
        ChartPanel chartPanel = new ChartPanel(chart);

        // The listener reads seriesLabel only when a click arrives, which is after initUI has
        // assigned it, so creating the label further down still works.
        chartPanel.addChartMouseListener(new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent event) {
                ChartEntity entity = event.getEntity();
                if (entity instanceof XYItemEntity) {
                    XYItemEntity itemEntity = (XYItemEntity) entity;
                    // The series index follows the order series were added to dataset, which is
                    // the row order of the file.
                    int seriesIndex = itemEntity.getSeriesIndex();
                    XYSeries series = dataset.getSeries(seriesIndex);
                    seriesLabel.setText("Series: " + series.getKey());
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent event) {
                // Not needed
            }
        });

        // Add components to frame
        seriesLabel = new JLabel("Click on a series to see its name");
        add(seriesLabel, BorderLayout.NORTH);
        add(chartPanel, BorderLayout.CENTER);
    }

    private List<String[]> readData(String filePath) {
        List<String[]> data = new ArrayList<>();
        // Each line is split on tabs without trimming, so an empty cell becomes an empty string
        // that later fails Double.parseDouble. On IOException the stack trace is printed and the
        // lines read so far are returned, possibly none.
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = br.readLine()) != null) {
                String[] values = line.split("\t");
                data.add(values);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void main(String[] args) {
        // The frame is built and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            DataNormalizerAndPlotter ex = new DataNormalizerAndPlotter();
            ex.setVisible(true);
        });
    }
}
