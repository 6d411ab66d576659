package pwr;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * Draws a five-axis radar chart of fixed values on a 400x400 canvas. data and labels must hold at
 * least NUM_AXES entries, or the drawing loops throw.
 */
public class SpiderChartExample extends Application {
    private static final int NUM_AXES = 5;
    /**
     * Each value is multiplied by the chart radius, so 1.0 reaches the outer ring and 0.5 reaches
     * halfway.
     */
    private double[] data = {0.7, 0.9, 0.6, 0.8, 0.5}; // Dane dotyczące osi (wartości od 0 do 1)
    private String[] labels = {"Speed", "Power", "Efficiency", "Durability", "Flexibility"}; // Etykiety osi

    @Override
    public void start(Stage primaryStage) {
        Pane pane = new Pane();
        Canvas canvas = new Canvas(400, 400);
        GraphicsContext gc = canvas.getGraphicsContext2D();

        double centerX = canvas.getWidth() / 2;
        double centerY = canvas.getHeight() / 2;
        // 150 px leaves a 50 px margin on each side of the 400 px canvas for the labels.
        double radius = 150; // Promień wykresu

        drawSpiderChart(gc, centerX, centerY, radius);

        pane.getChildren().add(canvas);
        Scene scene = new Scene(pane, 400, 400);

        primaryStage.setTitle("Spider Chart Example");
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    private void drawSpiderChart(GraphicsContext gc, double centerX, double centerY, double radius) {
        // Gray applies to the axes, labels and grid rings; red is set only after them so it
        // colours just the data polygon.
        gc.setStroke(Color.GRAY);

        // Rysowanie osi
        for (int i = 0; i < NUM_AXES; i++) {
            // Angle 0 points right, and canvas y grows downward, so the axes run clockwise in
            // steps of 72 degrees.
            double angle = (Math.PI * 2 / NUM_AXES) * i; // Kąt dla każdej osi
            double x = centerX + radius * Math.cos(angle);
            double y = centerY + radius * Math.sin(angle);

            // Rysowanie osi
            gc.strokeLine(centerX, centerY, x, y);
            drawLabel(gc, labels[i], x, y, centerX, centerY); // Rysowanie etykiet
        }

        // Rysowanie wielokąta
        int numLevels = 5; // Liczba poziomów (koncentryczne wielokąty)
        for (int level = 1; level <= numLevels; level++) {
            // Evenly spaced rings: 30, 60, 90, 120 and 150 px for radius 150.
            double currentRadius = (radius * level) / numLevels;
            drawPolygon(gc, centerX, centerY, currentRadius);
        }

        // Rysowanie wartości
        gc.setStroke(Color.RED);
        // Line width stays 2 for every later stroke on this context.
        gc.setLineWidth(2);
        drawDataPolygon(gc, centerX, centerY, radius);
    }

    private void drawPolygon(GraphicsContext gc, double centerX, double centerY, double radius) {
        gc.beginPath();
        for (int i = 0; i < NUM_AXES; i++) {
            double angle = (Math.PI * 2 / NUM_AXES) * i; // Kąt dla każdej osi
            double x = centerX + radius * Math.cos(angle);
            double y = centerY + radius * Math.sin(angle);
            if (i == 0) {
                gc.moveTo(x, y);
            } else {
                gc.lineTo(x, y);
            }
        }
        gc.closePath();
        gc.stroke();
    }

    private void drawDataPolygon(GraphicsContext gc, double centerX, double centerY, double radius) {
        // Rysowanie wielokąta danych
        gc.beginPath();
        for (int i = 0; i < NUM_AXES; i++) {
            double angle = (Math.PI * 2 / NUM_AXES) * i; // Kąt dla każdej osi
            // Values outside 0..1 put the point inside the centre or past the outer ring.
            double dataRadius = radius * data[i]; // Skalowanie wartości do promienia
            double x = centerX + dataRadius * Math.cos(angle);
            double y = centerY + dataRadius * Math.sin(angle);
            if (i == 0) {
                gc.moveTo(x, y); // Ruch do punktu startowego
            } else {
                gc.lineTo(x, y); // Linia do następnych punktów
            }
        }
        gc.closePath(); // Zamknięcie ścieżki
        gc.stroke(); // Rysowanie obrysu wielokąta

        // Rysowanie punktów na końcach wektorów
        for (int i = 0; i < NUM_AXES; i++) {
            double angle = (Math.PI * 2 / NUM_AXES) * i; // Kąt dla każdej osi
            double dataRadius = radius * data[i]; // Skalowanie wartości do promienia
            double x = centerX + dataRadius * Math.cos(angle);
            double y = centerY + dataRadius * Math.sin(angle);
            // A 6 px dot centred on the vertex, filled with the context's current fill colour,
            // which this class never sets.
            gc.fillOval(x - 3, y - 3, 6, 6); // Rysowanie punktu na końcu wektora
        }
    }

    private void drawLabel(GraphicsContext gc, String label, double x, double y, double centerX, double centerY) {
        // Przesuń etykiety w kierunku zewnętrznym
        double offsetX = (x > centerX) ? 10 : -50; // Przesunięcie w prawo lub w lewo
        double offsetY = (y > centerY) ? 10 : -10; // Przesunięcie w dół lub w górę

        gc.strokeText(label, x + offsetX, y + offsetY);
    }

    public static void main(String[] args) {
        launch(args);
    }
}
