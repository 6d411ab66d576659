package pwr;

import java.awt.BorderLayout;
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

/**
 * Swing window that reads tab-separated rows from a text area and opens a chart of them. The first
 * row holds the x values, and each later row is one series whose first cell is its name.
 */
public class DataNormalizerAndPlotterJFrameGrey extends JFrame {
    private JLabel seriesLabel;
    private JTextArea dataTextArea;
    private JTextField titleField;
    private JComboBox<String> plotTypeComboBox;
    private JTextField minYField;
    private JTextField maxYField;
    private JButton plotButton;

    public DataNormalizerAndPlotterJFrameGrey() {
        initUI();
    }

    private void initUI() {
        setTitle("Data Normalizer and Plotter");
        setSize(1000, 600);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLocationRelativeTo(null);

        setLayout(new BorderLayout());

        // Create a panel for the title and y-axis range input fields
        JPanel controlPanel = new JPanel(new GridLayout(5, 2));
        controlPanel.add(new JLabel("Title:"));
        titleField = new JTextField("Title");
        controlPanel.add(titleField);

        controlPanel.add(new JLabel("Plot Type:"));
        String[] plotTypes = {"Relative", "Absolute"};
        plotTypeComboBox = new JComboBox<>(plotTypes);
        plotTypeComboBox.setSelectedItem("Relative");
        controlPanel.add(plotTypeComboBox);

        controlPanel.add(new JLabel("Min Y:"));
        minYField = new JTextField("0");
        controlPanel.add(minYField);

        controlPanel.add(new JLabel("Max Y:"));
        maxYField = new JTextField("1");
        controlPanel.add(maxYField);

        plotButton = new JButton("Plot Data");
        plotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plotData();
            }
        });
        controlPanel.add(plotButton);

        // Create a text area and set its preferred size
        dataTextArea = new JTextArea("Enter your data here...");
        // A fixed preferred size on the text area stops it from growing with its text, so the
        // scroll pane will not scroll past 800x400.
        JScrollPane scrollPane = new JScrollPane(dataTextArea);
        scrollPane.setPreferredSize(new Dimension(800, 400)); // Set preferred size

        // Add components to the frame
        add(controlPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.WEST);

        // Use a JLabel to display the name of the clicked series
        seriesLabel = new JLabel("Click on a series to see its name");
        add(seriesLabel, BorderLayout.SOUTH);
    }

    private void plotData() {
        String title = titleField.getText();
        String plotType = (String) plotTypeComboBox.getSelectedItem();
        // Commas are turned into dots so decimal commas parse. Text that still is not a number
        // throws NumberFormatException, and no dialog is shown for it.
        double minY = Double.parseDouble(minYField.getText().replace(',', '.'));
        double maxY = Double.parseDouble(maxYField.getText().replace(',', '.'));
        List<String[]> data = readDataFromTextArea(); // Read data from text area

        // Blank lines are dropped when reading, so an empty text area gives a list with no rows.
        if (data.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter data in the text area.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Read the maximum Fraction from the first line
        double maxFraction = Double.parseDouble(data.get(0)[data.get(0).length - 1].replace(',', '.'));

        // Create a series for each row of data and a dataset to hold the series
        List<XYSeries> seriesList = new ArrayList<>();
        // The loop starts at 1 because row 0 is the x header and is never plotted as a series.
        for (int i = 1; i < data.size(); i++) {
            XYSeries series = new XYSeries(data.get(i)[0]);
            // Each row is scaled by its own last value. In Relative mode that point always lands
            // on y = 1, and a last value of zero gives infinite or NaN values.
            double maxValue = Double.parseDouble(data.get(i)[data.get(i).length - 1].replace(',', '.'));
            // Cell j of a row pairs with cell j of the header. A row longer than the header throws
            // ArrayIndexOutOfBoundsException.
            for (int j = 1; j < data.get(i).length; j++) {
                // Use the Fraction values from the first line for the x-axis
                double x = (Double.parseDouble(data.get(0)[j].replace(',', '.')) / maxFraction) * 100; // Rescale x-axis to percentage
                double y;
                if ("Relative".equals(plotType)) {
                    y = Double.parseDouble(data.get(i)[j].replace(',', '.')) / maxValue;
                } else {
                    y = Double.parseDouble(data.get(i)[j].replace(',', '.'));
                }
                series.add(x, y);
            }
            seriesList.add(series);
        }

        XYSeriesCollection dataset = new XYSeriesCollection();
        for (XYSeries series : seriesList) {
            dataset.addSeries(series);
        }

        // Create a chart using the dataset
        JFreeChart chart = ChartFactory.createXYLineChart(
                title,
                "Fraction (%)", // X-axis label
                "Value", // Y-axis label
                dataset,
                PlotOrientation.VERTICAL,
                true,
                true,
                false
        );

        // Set the renderer to draw lines with point markers
        XYPlot plot = chart.getXYPlot();
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        plot.setRenderer(renderer);

        // Set the range for the x-axis
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        // The x range is fixed at 25 to 105, so points below 25 % are outside the view.
        domainAxis.setRange(25, 105);

        // Set the range for the y-axis using input values
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // The y range comes from the input fields. If min is not below max, NumberAxis.setRange
        // throws IllegalArgumentException.
        rangeAxis.setRange(minY, maxY);

        // Create a chart frame and display it
        ChartFrame chartFrame = new ChartFrame(chart);
        chartFrame.setVisible(true);

        // Add a listener to the chart to display the name of the clicked series
        chartFrame.getChartPanel().addChartMouseListener(new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent event) {
                ChartEntity entity = event.getEntity();
                if (entity instanceof XYItemEntity) {
                    XYItemEntity itemEntity = (XYItemEntity) entity;
                    int seriesIndex = itemEntity.getSeriesIndex();
                    // The index in the entity points into this plot's dataset. Each chart keeps
                    // its own dataset, so clicks always name a series from the chart that was
                    // clicked.
                    XYSeries series = dataset.getSeries(seriesIndex);
                    // Every chart window writes to the same label on the main frame, so the last
                    // click wins.
                    seriesLabel.setText("Series: " + series.getKey());
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent event) {
                // No action needed for mouse move events
            }
        });
    }

    private List<String[]> readDataFromTextArea() {
        List<String[]> data = new ArrayList<>();
        // The text is split on "\n" only. With Windows line endings each line keeps a trailing
        // "\r", which ends up in its last cell.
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
        SwingUtilities.invokeLater(() -> {
            DataNormalizerAndPlotterJFrameGrey ex = new DataNormalizerAndPlotterJFrameGrey();
            ex.setVisible(true);
        });
    }
}
