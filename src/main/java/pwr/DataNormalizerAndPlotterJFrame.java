/*
 * Lets the user paste a tab-separated table into a text area and plot it with JFreeChart, choosing
 * the title, relative or absolute y values, and the y-axis range. initUI only builds the controls.
 * Each press of Plot Data runs plotData, which reads the form fields and the text through
 * readDataFromTextArea, builds one series per data row, and opens the chart in a new ChartFrame.
 * Clicking a point in any of these chart windows writes its series name into the label at the
 * bottom of this frame, so all chart windows share seriesLabel.
 */
package pwr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class DataNormalizerAndPlotterJFrame extends JFrame {

    private JLabel seriesLabel;
    private JTextArea dataTextArea;
    private JTextField titleField;
    private JComboBox<String> plotTypeComboBox;
    private JTextField minYField;
    private JTextField maxYField;
    private JButton plotButton;

    public DataNormalizerAndPlotterJFrame() {
        initUI();
    }

    private void initUI() {
        setTitle("Data Normalizer and Plotter");
        setSize(1000, 600);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLocationRelativeTo(null);

        // Set layout
        setLayout(new BorderLayout());

        // Control panel
        JPanel controlPanel = new JPanel(new GridLayout(5, 2));

        // Title field
        controlPanel.add(new JLabel("Title:"));
        titleField = new JTextField("Title");
        controlPanel.add(titleField);

        // Plot type combo box
        controlPanel.add(new JLabel("Plot Type:"));
        String[] plotTypes = {"Relative", "Absolute"};
        plotTypeComboBox = new JComboBox<>(plotTypes);
        plotTypeComboBox.setSelectedItem("Relative"); // Set default value
        controlPanel.add(plotTypeComboBox);

        // Min Y field
        controlPanel.add(new JLabel("Min Y:"));
        minYField = new JTextField("0");
        controlPanel.add(minYField);

        // Max Y field
        controlPanel.add(new JLabel("Max Y:"));
        maxYField = new JTextField("1");
        controlPanel.add(maxYField);

        // Plot button
        plotButton = new JButton("Plot Data");
        plotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Plots are built only on demand, and each press creates a fresh dataset and chart
                // window from the current text and fields.
                plotData();
            }
        });
        controlPanel.add(plotButton);

        // Text area for data input
        dataTextArea = new JTextArea("Enter your data here...");
        JScrollPane scrollPane = new JScrollPane(dataTextArea);
        scrollPane.setPreferredSize(new Dimension(800, 400)); // Set preferred size

        // Add components to frame
        add(controlPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.WEST);

        seriesLabel = new JLabel("Click on a series to see its name");
        add(seriesLabel, BorderLayout.SOUTH);
    }

    private void plotData() {
        String title = titleField.getText();
        String plotType = (String) plotTypeComboBox.getSelectedItem();
        // Commas become dots so decimal commas work, e.g. "0,95" parses as 0.95. Non-numeric text
        // throws NumberFormatException here, before any data is read, and no chart opens.
        double minY = Double.parseDouble(minYField.getText().replace(',', '.'));
        double maxY = Double.parseDouble(maxYField.getText().replace(',', '.'));

        List<String[]> data = readDataFromTextArea();
        // Blank lines are already dropped, so this branch catches text that is empty or only
        // whitespace.
        if (data.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter data in the text area.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Normalize data and create series
        List<XYSeries> seriesList = new ArrayList<>();
        // The x scaling matches the file-based plotter: each header cell divided by the last
        // header cell, times 100. For example, header "F\t40\t80" gives x values 50 and 100.
        double maxFraction = Double.parseDouble(data.get(0)[data.get(0).length - 1].replace(',', '.'));
        for (int i = 1; i < data.size(); i++) {
            XYSeries series = new XYSeries(data.get(i)[0]);
            double maxValue = Double.parseDouble(data.get(i)[data.get(i).length - 1].replace(',', '.'));
            for (int j = 1; j < data.get(i).length; j++) {
                double x = Double.parseDouble(data.get(0)[j].replace(',', '.')) / maxFraction * 100;
                // In Relative mode each row is divided by its own last value, so it ends at 1. Row
                // "A\t3\t6" gives 0.5 and 1.0, while Absolute plots 3 and 6 unchanged.
                double y = "Relative".equals(plotType)
                        ? Double.parseDouble(data.get(i)[j].replace(',', '.')) / maxValue
                        : Double.parseDouble(data.get(i)[j].replace(',', '.'));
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
                title,
                "Fraction (%)",
                "Value",
                dataset,
                PlotOrientation.VERTICAL,
                true,
                true,
                false
        );

        // Set the background colors of the chart and plot
        chart.setBackgroundPaint(Color.WHITE);
        XYPlot plot = chart.getXYPlot();

        Color veryLightGray = new Color(240, 240, 240);
        plot.setBackgroundPaint(veryLightGray);

        // Customize renderer
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        plot.setRenderer(renderer);

        // Set axis ranges
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        domainAxis.setRange(25, 105);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // The y window comes from the Min Y and Max Y fields. Their defaults of 0 and 1 suit
        // Relative mode, where each series ends at 1.
        rangeAxis.setRange(minY, maxY);

        // Create frame for the chart
        ChartFrame chartFrame = new ChartFrame(chart);
        chartFrame.setVisible(true);

        // Customize grid lines
        plot.setDomainGridlinePaint(Color.GRAY);
        plot.setRangeGridlinePaint(Color.GRAY);

        // Add mouse click listener to the chart panel of chartFrame
        chartFrame.getChartPanel().addChartMouseListener(new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent event) {
                ChartEntity entity = event.getEntity();
                if (entity instanceof XYItemEntity) {
                    XYItemEntity itemEntity = (XYItemEntity) entity;
                    int seriesIndex = itemEntity.getSeriesIndex();
                    // dataset is captured per call, so each chart window reports names from its
                    // own data even after later plots open new windows.
                    XYSeries series = dataset.getSeries(seriesIndex);
                    seriesLabel.setText("Series: " + series.getKey());
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent event) {
                // Not implemented
            }
        });
    }

    private List<String[]> readDataFromTextArea() {
        List<String[]> data = new ArrayList<>();
        // Rows are split on newlines and cells on tabs, so spaces never separate columns. A
        // whitespace-only line is skipped rather than becoming an empty row.
        String[] lines = dataTextArea.getText().split("\n");
        for (String line : lines) {
            // Blank lines carry no data
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] values = line.split("\t");
            data.add(values);
        }
        return data;
    }

    public static void main(String[] args) {
        // The frame is created on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            DataNormalizerAndPlotterJFrame ex = new DataNormalizerAndPlotterJFrame();
            ex.setVisible(true);
        });
    }
}
