package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Helpers of the GUI tests: walk the component tree, run on the EDT, catch modal dialogs (static part);
 * an instance runs a program's main and drives it through its static fields (fraction_value, bCalc, ...).
 */
class SwingFinder {
    final Class<?> c;
    /** messages of the modal dialogs closed while a button ran */
    final List<String> dialogs = new ArrayList<>();

    SwingFinder(Class<?> c) throws Exception {
        this.c = c;
        c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        run(() -> {});
    }

    Object stat(String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    double num(String name) throws Exception {
        return (Double) stat(name);
    }

    Params params() throws Exception {
        return (Params) stat("params");
    }

    String text(String field) throws Exception {
        return ((JTextField) stat(field)).getText();
    }

    void setText(String field, String value) throws Exception {
        JTextField f = (JTextField) stat(field);
        run(() -> f.setText(value));
    }

    /** Clicks the button field off the test thread; a modal message is recorded and closed. */
    void press(String button) throws Exception {
        AbstractButton b = (AbstractButton) stat(button);
        boolean[] done = {false};
        SwingUtilities.invokeLater(() -> { b.doClick(); done[0] = true; });
        long end = System.currentTimeMillis() + 120000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            String m = message();
            if (m != null) dialogs.add(m);
        }
        assertTrue(done[0], button + " did not finish");
        run(() -> {});
    }

    /** Types the fraction and clicks Calculate. */
    void calculate(String fraction) throws Exception {
        setText("fraction_value", fraction);
        press("bCalc");
    }

    /** A non-number in Fraction shows this message and nothing else. */
    void badFraction(String message) throws Exception {
        calculate("abc");
        assertEquals(List.of(message), dialogs);
        dialogs.clear();
    }

    static <T extends Component> List<T> all(Component c, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) out.addAll(all(k, type));
        return out;
    }

    static AbstractButton button(Component root, String textPart) {
        for (AbstractButton b : all(root, AbstractButton.class))
            if (b.getText() != null && b.getText().contains(textPart)) return b;
        throw new AssertionError("no button " + textPart);
    }

    /** The text field that follows the label with this text in the same panel. */
    static JTextField field(Component root, String label) {
        for (JLabel l : all(root, JLabel.class))
            if (label.equals(l.getText())) {
                Container p = l.getParent();
                return (JTextField) p.getComponent(Arrays.asList(p.getComponents()).indexOf(l) + 1);
            }
        throw new AssertionError("no field " + label);
    }

    /** Clicks later on the EDT, so a modal dialog opened by the click does not block the test. */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Clicks the component at (x, y) as the mouse would. */
    static void mouse(Component c, int x, int y) throws Exception {
        run(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    static <V> V edt(Callable<V> c) throws Exception {
        AtomicReference<V> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { r.set(c.call()); } catch (Exception x) { e.set(x); }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** How many windows of this type are visible. */
    static long shown(Class<?> type) {
        return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isVisible()).count();
    }

    /** Waits (10 s at most) for a visible window of this type, then for the event thread to finish showing it. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isVisible()) {
                    run(() -> {});
                    return type.cast(w);
                }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /** The message of a visible modal JOptionPane dialog, which is closed; null if there is none. */
    static String message() throws Exception {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isVisible() && !all(w, JOptionPane.class).isEmpty()) {
                String m = String.valueOf(all(w, JOptionPane.class).get(0).getMessage());
                run(w::dispose);
                return m;
            }
        return null;
    }

    /** Waits for a visible modal JOptionPane dialog, returns its message and closes it. */
    static String takeMessage() throws Exception {
        for (int i = 0; i < 200; i++) {
            String m = message();
            if (m != null) return m;
            Thread.sleep(50);
        }
        throw new AssertionError("no message dialog");
    }

    /** Waits for a visible file chooser dialog. */
    static JFileChooser chooser() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && !all(w, JFileChooser.class).isEmpty())
                    return all(w, JFileChooser.class).get(0);
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser");
    }

    /** A "key{sep}value" file as key -> value. */
    static Map<String, String> map(String file, String sep) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(file))) m.put(line.split(sep, 2)[0], line.split(sep, 2)[1]);
        return m;
    }

    /** French decimal text as a number. */
    static double number(String text) {
        return Double.parseDouble(text.replace(',', '.'));
    }
}
