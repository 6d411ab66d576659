package pwr;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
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
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class DataNormalizerAndPlotterJFrameBW extends JFrame {

    // UI Components that need to be accessed across methods
    private JLabel seriesLabel;
    private JTextArea dataTextArea;
    private JTextField titleField;
    private JComboBox<String> plotTypeComboBox;
    private JTextField minYField;
    private JTextField maxYField;
    private JButton plotButton;

    /**
     * The constructor only lays out the input controls. Each button click reads the current fields
     * and opens a separate chart window.
     */
    public DataNormalizerAndPlotterJFrameBW() {
        initUI();
    }

    private void initUI() {
        setTitle("Data Normalizer and Plotter");
        setSize(1000, 600);
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setLocationRelativeTo(null);

        // Layout setup
        setLayout(new BorderLayout());

        // Control panel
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

        // Create a panel for horizontal arrangement of plot buttons
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 0)); // 1 row, 2 columns, 5px horizontal gap

        // Plot in Black & White button
        plotButton = new JButton("Plot Data in B&W");
        plotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plotData(); // Call the method to plot the data in black and white
            }
        });
        buttonPanel.add(plotButton);

        // Plot in Colour button
        JButton colorPlotButton = new JButton("Plot Data in Colour");
        colorPlotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plotDataInColor(); // Call the method to plot the data in colour
            }
        });
        buttonPanel.add(colorPlotButton);

        // Add the button panel to the control panel
        controlPanel.add(buttonPanel);

        // Large TextArea for data input with an enlarged height
        dataTextArea = new JTextArea("Enter your data here...");
        JScrollPane scrollPane = new JScrollPane(dataTextArea);
        scrollPane.setPreferredSize(new Dimension(800, 400)); // Enlarged TextArea view: 800px width, 400px height

        // Add components to frame
        add(controlPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.WEST);
        seriesLabel = new JLabel("Click on a series to see its name");
        add(seriesLabel, BorderLayout.SOUTH);  // Shown at the bottom
    }

    /**
     * This plots in black and white. Series are told apart by combinations of 8 strokes and 10
     * shapes, with a matching hand-built legend.
     */
    private void plotData() {
        String title = titleField.getText();
        String plotType = (String) plotTypeComboBox.getSelectedItem();
        // A comma is turned into a dot, so both "0,5" and "0.5" parse. Any other non-numeric text
        // throws NumberFormatException, and no dialog is shown for it.
        double minY = Double.parseDouble(minYField.getText().replace(',','.'));
        double maxY = Double.parseDouble(maxYField.getText().replace(',','.'));

        // Read the data from the TextArea
        List<String[]> data = readDataFromTextArea();
        if (data.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter data in the text area.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The last cell of the header row is the 100% reference for the x axis. For example, with
        // a header of "name 0.5 1.0 2.0", x becomes 25, 50 and 100. A zero here makes every x
        // Infinity or NaN.
        double maxFraction = Double.parseDouble(data.get(0)[data.get(0).length - 1].replace(',','.'));

        // Storage for the final dataset
        List<XYSeries> seriesList = new ArrayList<>();

        // Skip the first line and process the data
        for (int dataRow = 1; dataRow < data.size(); dataRow++) {
            // The first cell of each row after the header becomes the series key.
            // XYSeriesCollection rejects a duplicate key, so series names must be distinct.
            XYSeries series = new XYSeries(data.get(dataRow)[0]);
            // Each row is normalised against its own last value, not against the row's maximum.
            // For example, a row of 2, 4, 8 in Relative mode gives 0.25, 0.5 and 1.0. A last value
            // of zero gives Infinity or NaN.
            double maxValue = Double.parseDouble(data.get(dataRow)[data.get(dataRow).length - 1].replace(',','.'));

            // Column i of a row is paired with column i of the header. A data row longer than the
            // header throws ArrayIndexOutOfBoundsException. A shorter row just yields fewer
            // points.
            for (int column = 1; column < data.get(dataRow).length; column++) {
                double x = Double.parseDouble(data.get(0)[column].replace(',','.')) / maxFraction * 100.0;
                // The combo box string is compared literally, so "Relative" must match the item
                // added in initUI. Any other value plots the raw numbers.
                double y = "Relative".equals(plotType) ?
                        Double.parseDouble(data.get(dataRow)[column].replace(',','.')) / maxValue :
                        Double.parseDouble(data.get(dataRow)[column].replace(',','.'));
                series.add(x, y);
            }
            seriesList.add(series);
        }

        // Create a dataset and add all series to it
        XYSeriesCollection dataset = new XYSeriesCollection();
        for (XYSeries series : seriesList) {
            dataset.addSeries(series);
        }
        JFreeChart chart = ChartFactory.createXYLineChart(title, "Fraction (%)", "Value", dataset,
                PlotOrientation.VERTICAL, true, true, false);

        // Set the chart's background to white
        chart.setBackgroundPaint(Color.WHITE);

        // Set the plot's background to a very light gray (like a light washed gray)
        XYPlot plot = chart.getXYPlot();
        Color veryLightGray = new Color(240, 240, 240);  // Very light washed gray
        plot.setBackgroundPaint(veryLightGray);

        // Create a custom renderer for the chart to set different shapes and line styles
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

        // Define some common BasicStroke objects for different line styles
        Stroke solidThin = new BasicStroke(1.5f);
        Stroke solidThick = new BasicStroke(2.5f);
        Stroke dashedThin = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{10.0f, 10.0f}, 0.0f);
        Stroke dashedThick = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{15.0f, 10.0f}, 0.0f);
        Stroke dottedThin = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{2.0f, 8.0f}, 0.0f);
        Stroke dottedThick = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{3.0f, 6.0f}, 0.0f);
        Stroke dashDotThin = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{10.0f, 5.0f, 2.0f, 5.0f}, 0.0f);
        Stroke dashDotThick = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{15.0f, 5.0f, 3.0f, 5.0f}, 0.0f);

        // Set shapes for the series in a small and a large size
        Shape circle = new Ellipse2D.Double(-3, -3, 6, 6);  // Small circle
        Shape largeCircle = new Ellipse2D.Double(-5, -5, 10, 10);  // Large circle
        Shape square = new Rectangle2D.Double(-3, -3, 6, 6);  // Small square
        Shape largeSquare = new Rectangle2D.Double(-5, -5, 10, 10);  // Large square
        Shape triangle = createTriangle(3);  // Small triangle
        Shape largeTriangle = createTriangle(5);  // Large triangle
        Shape diamond = createDiamond(3);    // Small diamond
        Shape largeDiamond = createDiamond(5);    // Large diamond
        Shape cross = createCross(3);        // Small cross with center
        Shape largeCross = createCross(5);        // Large cross with center

        // Custom list of Stroke patterns
        Stroke[] strokes = {
                solidThin, dashedThin, dottedThin, dashDotThin, solidThick, dashedThick, dottedThick, dashDotThick
        };

        // Custom list of Shapes
        Shape[] shapes = {
                circle, square, triangle, diamond, cross,  // Small shapes
                largeCircle, largeSquare, largeTriangle, largeDiamond, largeCross  // Large shapes
        };

        // Set up the series in the renderer with unique shape/stroke variations
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            renderer.setSeriesPaint(i, Color.BLACK); // All lines black

            // Use modulo operation to cycle through stroke and shape arrays
            int strokeIndex = i % strokes.length;  // Loop through strokes
            // The shape shifts by 3 for every full cycle of the 8 strokes. This keeps series 8
            // from getting the same stroke and shape pair as series 0. For example, i=0 gives
            // solidThin with a circle, and i=8 gives solidThin with a square, since (8+3)%10=1.
            // The stroke and shape pairing repeats every 80 series.
            int shapeIndex = (i + i / strokes.length * 3) % shapes.length;  // Alternate shapes with some offset for variety

            renderer.setSeriesStroke(i, strokes[strokeIndex]);  // Assign stroke unique to series index.
            renderer.setSeriesShape(i, shapes[shapeIndex]);  // Assign shape unique to series index.
            renderer.setSeriesShapesVisible(i, true);
        }

        // Apply the custom renderer to the plot
        plot.setRenderer(renderer);
        plot.setRenderer(renderer);

        // Set the legend with custom line/shape alignment
        LegendTitle legend = chart.getLegend();

        // Set font size for the legend
        legend.setItemFont(new Font("SansSerif", Font.PLAIN, 12));

        // Prepare custom legend items using LegendItemCollection
        LegendItemCollection customItems = new LegendItemCollection();

        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            // This local variable hides the seriesLabel field only inside this loop. The click
            // listener below still updates the field.
            String seriesLabel = (String) dataset.getSeriesKey(i);

            // Calculate stroke and shape for legend as well
            int strokeIndex = i % strokes.length;
            // This must stay identical to the index formula in the renderer loop above. Otherwise
            // the legend symbols will not match the plotted lines.
            int shapeIndex = (i + i / strokes.length * 3) % shapes.length;

            // Horizontal line sample drawn in the legend
            GeneralPath linePath = new GeneralPath();
            // This is a 50-unit horizontal line centred on the legend symbol, drawn with the
            // series stroke. It lets the dash pattern show beside the shape.
            linePath.moveTo(-25.0f, 0.0f);
            linePath.lineTo(25.0f, 0.0f);

            // Create a custom legend item for each series
            LegendItem legendItem = new LegendItem(
                    seriesLabel,      // Legend label
                    null, null, null, // Description, tool tip and URL
                    true,             // Shape is visible
                    shapes[shapeIndex],   // Shape (circle, square, etc.)
                    true,             // Shape is filled
                    Color.BLACK,      // Shape fill color
                    true,             // Shape outline is visible
                    Color.BLACK,      // Shape outline color
                    strokes[strokeIndex], // Shape outline stroke
                    true,             // Line is visible
                    linePath,         // Line shape
                    strokes[strokeIndex], // Line stroke
                    Color.BLACK     // Line color
            );

            // Add the custom legend item to the collection
            customItems.add(legendItem);
        }

        // Set the custom legend items in the plot
        plot.setFixedLegendItems(customItems);

        // Optional styling of the legend
        legend.setBackgroundPaint(Color.WHITE);
        legend.setFrame(new BlockBorder(Color.BLACK));

        // Set axis ranges and grid lines
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        // The x range is fixed, so points below 25% or above 105% of the reference fraction fall
        // outside the view.
        domainAxis.setRange(25, 105); // Set x-axis range to start at 25%
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // JFreeChart requires minY to be no greater than maxY here, or it throws
        // IllegalArgumentException. In Relative mode the default 0 to 1 fits values normalised to
        // the last column.
        rangeAxis.setRange(minY, maxY); // Set y-axis range based on user input

        plot.setDomainGridlinePaint(Color.GRAY); // Set grid line color to grey
        plot.setRangeGridlinePaint(Color.GRAY); // Set grid line color to grey

        // Display the chart in a new window
        ChartFrame chartFrame = new ChartFrame(chart);
        chartFrame.setVisible(true);

        // Create and configure the label for the chart frame
        JLabel chartSeriesLabel = new JLabel("Selected: ");
        chartSeriesLabel.setFont(new Font("SansSerif", Font.BOLD, 12)); // Bold text for selection info
        chartSeriesLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)); // Padding for a cleaner layout

        // Create a top menu panel and add the label to it
        JPanel chartTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); // Align label to the left
        chartTopPanel.add(chartSeriesLabel);

        // Add the top panel to the chart frame's NORTH section
        chartFrame.getContentPane().add(chartTopPanel, BorderLayout.NORTH);

        // Add a mouse listener to show the series name when clicked
        chartFrame.getChartPanel().addChartMouseListener(new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent event) {
                // Clicks on empty plot area, axes or the legend give no XYItemEntity and are
                // ignored.
                ChartEntity entity = event.getEntity();
                if (entity instanceof XYItemEntity) {
                    XYItemEntity itemEntity = (XYItemEntity) entity;
                    int seriesIndex = itemEntity.getSeriesIndex();
                    // The index comes from the dataset captured by this listener, so it refers to
                    // the chart in this window. Charts opened earlier keep their own dataset.
                    XYSeries series = dataset.getSeries(seriesIndex);
                    // This writes to the main window's bottom label. The last click in any open
                    // chart window wins.
                    seriesLabel.setText("Series: " + series.getKey()); // Update the label with the current series name

                    // Update the top panel label in the chart frame to show the selected series
                    chartSeriesLabel.setText("Selected: " + series.getKey());
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent event) {
                // Nothing to do on mouse move
            }
        });
    }

    /**
     * This plots in colour. Series are told apart by cycling 10 colours and 5 shapes, and the
     * chart's own legend is used.
     */
    private void plotDataInColor() {
        String title = titleField.getText();
        String plotType = (String) plotTypeComboBox.getSelectedItem();
        double minY = Double.parseDouble(minYField.getText().replace(',','.'));
        double maxY = Double.parseDouble(maxYField.getText().replace(',','.'));

        // Read the data from the TextArea
        List<String[]> data = readDataFromTextArea();
        if (data.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter data in the text area.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // This uses the same header reference as the black and white plot. The last header cell
        // defines 100% on the x axis.
        double maxFraction = Double.parseDouble(data.get(0)[data.get(0).length - 1].replace(',','.'));

        // Storage for the final dataset
        List<XYSeries> seriesList = new ArrayList<>();

        // Skip the first line and process the data
        for (int dataRow = 1; dataRow < data.size(); dataRow++) {
            XYSeries series = new XYSeries(data.get(dataRow)[0]);
            // Relative mode divides by the row's last value, exactly as in plotData.
            double maxValue = Double.parseDouble(data.get(dataRow)[data.get(dataRow).length - 1].replace(',','.'));

            // Header and row columns are matched by index. A row longer than the header throws.
            for (int column = 1; column < data.get(dataRow).length; column++) {
                double x = Double.parseDouble(data.get(0)[column].replace(',','.')) / maxFraction * 100.0;
                double y = "Relative".equals(plotType) ?
                        Double.parseDouble(data.get(dataRow)[column].replace(',','.')) / maxValue :
                        Double.parseDouble(data.get(dataRow)[column].replace(',','.'));
                series.add(x, y);
            }
            seriesList.add(series);
        }

        // Create a dataset and add all series to it
        XYSeriesCollection dataset = new XYSeriesCollection();
        for (XYSeries series : seriesList) {
            dataset.addSeries(series);
        }

        JFreeChart chart = ChartFactory.createXYLineChart(title, "Fraction (%)", "Value", dataset,
                PlotOrientation.VERTICAL, true, true, false);

        // Set the chart's background to white
        chart.setBackgroundPaint(Color.WHITE);

        // Set the plot's background to a very light gray (like a light washed gray)
        XYPlot plot = chart.getXYPlot();
        Color veryLightGray = new Color(240, 240, 240);  // Very light washed gray
        plot.setBackgroundPaint(veryLightGray);

        // Create a custom renderer for the chart
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

        // Define some shapes for the series
        Shape circle = new Ellipse2D.Double(-4, -4, 8, 8);  // Circle
        Shape square = new Rectangle2D.Double(-4, -4, 8, 8);  // Square
        Shape triangle = createTriangle(4);  // Triangle
        Shape diamond = createDiamond(4);    // Diamond
        Shape cross = createCross(4);        // Cross

        // Define a set of colors for the lines
        Color[] colors = {
                new Color(0, 0, 139),    // Dark Blue
                new Color(178, 34, 34),  // Dark Red
                new Color(0, 100, 0),    // Dark Green
                new Color(148, 0, 211),  // Dark Violet
                new Color(255, 140, 0),  // Dark Orange
                new Color(0, 139, 139),  // Dark Cyan
                new Color(139, 0, 0),    // Dark Red
                new Color(85, 107, 47),  // Dark Olive Green
                new Color(139, 69, 19),  // Dark Brown
                new Color(105, 105, 105) // Dark Gray
        };

        // With 10 colours and 5 shapes, the colour and shape pair repeats every 10 series. For
        // example, series 0 and series 10 look identical.
        Shape[] shapes = {circle, square, triangle, diamond, cross};

        // Set up the series in the renderer with unique colors and shapes
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            Color color = colors[i % colors.length];
            // Because 10 is a multiple of 5, each colour always gets the same shape. For example,
            // dark blue is always a circle.
            Shape shape = shapes[i % shapes.length];

            // Set the series color, thickness and shape, and make the shapes visible
            renderer.setSeriesPaint(i, color);
            // A new stroke is created per series. All series share the 2.0 width, so only colour
            // and shape tell them apart.
            renderer.setSeriesStroke(i, new BasicStroke(2.0f));  // Set line thickness
            renderer.setSeriesShape(i, shape);
            renderer.setSeriesShapesVisible(i, true);
        }

        // Apply the custom renderer to the plot
        plot.setRenderer(renderer);

        // Set the legend
        LegendTitle legend = chart.getLegend();
        legend.setItemFont(new Font("SansSerif", Font.PLAIN, 12));
        legend.setBackgroundPaint(Color.WHITE);
        legend.setFrame(new BlockBorder(Color.BLACK));

        // Set axis ranges and grid lines
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        // The x range is fixed in the same way as the black and white plot.
        domainAxis.setRange(25, 105); // Set x-axis range to start at 25%
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setRange(minY, maxY); // Set y-axis range based on user input

        plot.setDomainGridlinePaint(Color.GRAY); // Set grid line color to grey
        plot.setRangeGridlinePaint(Color.GRAY); // Set grid line color to grey

        // Display the chart in a new window
        ChartFrame chartFrame = new ChartFrame(chart);
        chartFrame.setVisible(true);

        // Create and configure the label for the chart frame
        JLabel chartSeriesLabel = new JLabel("Selected: ");
        chartSeriesLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
        chartSeriesLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create a top menu panel and add the label to it
        JPanel chartTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        chartTopPanel.add(chartSeriesLabel);

        // Add the top panel to the chart frame's NORTH section
        chartFrame.getContentPane().add(chartTopPanel, BorderLayout.NORTH);

        // Add a mouse listener to show the series name when clicked
        chartFrame.getChartPanel().addChartMouseListener(new ChartMouseListener() {
            @Override
            public void chartMouseClicked(ChartMouseEvent event) {
                ChartEntity entity = event.getEntity();
                if (entity instanceof XYItemEntity) {
                    XYItemEntity itemEntity = (XYItemEntity) entity;
                    int seriesIndex = itemEntity.getSeriesIndex();
                    // The series index maps into this chart's own captured dataset.
                    XYSeries series = dataset.getSeries(seriesIndex);
                    seriesLabel.setText("Series: " + series.getKey());
                    chartSeriesLabel.setText("Selected: " + series.getKey());
                }
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent event) {
                // Nothing to do on mouse move
            }
        });
    }

    /**
     * The apex points up because Java2D y grows downward. The shape is centred on the origin so
     * the renderer places it on the data point.
     */
    private Shape createTriangle(int size) {
        // The size is the half-width. For example, size 3 gives a 6-pixel-wide triangle to match
        // the 6-pixel circle and square.
        int[] xPoints = {0, -size, size};
        int[] yPoints = {-size, size, size};
        return new Polygon(xPoints, yPoints, 3);
    }

    private Shape createDiamond(int size) {
        // The points are top, left, bottom, right, each size away from the origin, so the diamond
        // fits the same 2*size box as the square.
        int[] xPoints = {0, -size, 0, size};
        int[] yPoints = {-size, 0, size, 0};
        return new Polygon(xPoints, yPoints, 4);
    }

    private Shape createSimpleCross(int size) {
        GeneralPath cross = new GeneralPath();
        // First diagonal
        cross.moveTo(-size, -size);
        // The moveTo between the two diagonals starts a new subpath, so no connecting stroke is
        // drawn between the strokes of the X.
        cross.lineTo(size, size);
        // Second diagonal
        cross.moveTo(size, -size);
        cross.lineTo(-size, size);
        return cross;
    }

    /**
     * The X with a centre circle stays visible as a marker even where the line stroke hides the
     * diagonals.
     */
    private Shape createCross(int size) {
        GeneralPath cross = new GeneralPath();
        // First diagonal
        cross.moveTo(-size, -size);
        cross.lineTo(size, size);
        // Second diagonal
        cross.moveTo(size, -size);
        cross.lineTo(-size, size);
        // Central circle
        double smallSize = size / 2.0;
        Ellipse2D.Double centerPoint = new Ellipse2D.Double(-smallSize, -smallSize, smallSize * 2, smallSize * 2);
        // Passing false keeps the circle as a separate subpath instead of joining it to the end of
        // the second diagonal.
        cross.append(centerPoint, false);
        return cross;
    }

    private List<String[]> readDataFromTextArea() {
        List<String[]> data = new ArrayList<>();
        // Rows are split on newlines and cells on tabs. This matches text pasted from a
        // spreadsheet. A trailing "\r" from Windows line endings stays in the last cell.
        String[] lines = dataTextArea.getText().split("\n");
        for (String line : lines) {
            // Blank lines carry no data
            if (line.trim().isEmpty()) {
                continue;
            }
            // Consecutive tabs produce empty cells, and those fail to parse as numbers later.
            // Trailing empty cells are dropped by String.split.
            String[] values = line.split("\t");
            data.add(values);
        }
        // The first row is the header of x fractions, and each following row is one series. An
        // empty text area gives an empty list.
        return data;
    }

    public static void main(String[] args) {
        // The frame is built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            DataNormalizerAndPlotterJFrameBW ex = new DataNormalizerAndPlotterJFrameBW();
            ex.setVisible(true);
        });
    }
}
