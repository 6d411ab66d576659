package pwr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Helpers of the GUI tests: walk the component tree, run on the EDT, catch modal dialogs. */
final class SwingFinder {
    private SwingFinder() {}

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

    /** Clicks later on the EDT, so a modal dialog opened by the click does not block the test. */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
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

    /** Waits (10 s at most) for a visible window of this type. */
    static <T extends Window> T window(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isVisible()) return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /** Waits for a visible modal JOptionPane dialog, returns its message and closes it. */
    static String takeMessage() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && !all(w, JOptionPane.class).isEmpty()) {
                    String m = String.valueOf(all(w, JOptionPane.class).get(0).getMessage());
                    run(w::dispose);
                    return m;
                }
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
}
