/*
 * Starts SpiderChartExample.main on a daemon thread and polls the JavaFX thread until a showing
 * window appears. It then snapshots the first child of the scene root as a canvas and counts the
 * strongly red pixels in it. The test passes when the title matches, the image is 400 pixels wide
 * and there are more than 500 red pixels, and when the main thread ends within five seconds after
 * Platform.exit.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.canvas.Canvas;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class SpiderChartExampleTest {

    @Test
    void opensWindowAndDrawsRedDataPolygon() throws Exception {
        Thread app = new Thread(() -> SpiderChartExample.main(new String[0]));   // launch() blocks until exit
        app.setDaemon(true);
        app.start();
        Stage stage = null;
        // Up to 200 polls 50 ms apart, about ten seconds; the loop stops as soon as a window is
        // found.
        for (int i = 0; i < 200 && stage == null; i++) {
            Thread.sleep(50);
            CompletableFuture<Stage> shown = new CompletableFuture<>();
            try {
                // The window list is read on the FX thread; before the toolkit starts, runLater
                // throws IllegalStateException and the loop simply tries again.
                Platform.runLater(() -> shown.complete(Window.getWindows().stream().filter(Window::isShowing)
                        .map(w -> (Stage) w).findFirst().orElse(null)));
            } catch (IllegalStateException toolkitNotStartedYet) {
                continue;
            }
            // Null while no window is showing yet, which keeps the loop going.
            stage = shown.get(5, TimeUnit.SECONDS);
        }
        assertNotNull(stage, "no JavaFX window");
        Stage s = stage;
        CompletableFuture<Image> snap = new CompletableFuture<>();
        // The snapshot must be taken on the FX thread; null arguments use the default parameters
        // and let it allocate a new image.
        Platform.runLater(() -> snap.complete(((Canvas) s.getScene().getRoot().getChildrenUnmodifiable().get(0))
                .snapshot(null, null)));
        Image img = snap.get(5, TimeUnit.SECONDS);
        assertEquals("Spider Chart Example", s.getTitle());
        assertEquals(400, img.getWidth());
        int red = 0;
        // Scans a 400 by 400 area of the snapshot.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                Color c = img.getPixelReader().getColor(x, y);
                // A pixel counts as red when red is above 0.8 and both green and blue are below
                // 0.3.
                if (c.getRed() > 0.8 && c.getGreen() < 0.3 && c.getBlue() < 0.3) {
                    red++;
                }
            }
        }
        assertTrue(red > 500, "red data polygon drawn, red pixels: " + red);
        Platform.exit();
        // Waits at most five seconds for launch to return.
        app.join(5000);
        assertFalse(app.isAlive(), "launch returns once the application exits");
    }
}
