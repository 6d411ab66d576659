package pwr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Walks the windows of the issue-8 programs as a user would see them. */
final class I8Gui {

	private I8Gui() {
	}

	/** The text field that follows the label with this text in the same panel. */
	static JTextField field(Container root, String label) {
		Component[] cs = root.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JLabel && label.equals(((JLabel) cs[i]).getText()) && cs[i + 1] instanceof JTextField)
				return (JTextField) cs[i + 1];
			if (cs[i] instanceof Container) {
				JTextField f = field((Container) cs[i], label);
				if (f != null) return f;
			}
		}
		return null;
	}

	static JButton button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
			if (c instanceof Container) {
				JButton b = button((Container) c, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	static <T extends Component> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Types the fraction and clicks Calculate on the EDT, waiting for the result. */
	static void calculate(Container frame, String fraction) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field(frame, "Fraction:").setText(fraction);
			button(frame, "Calculate").doClick();
		});
	}

	/** Clicks the panel at (x, y) as the mouse would. */
	static void click(Component panel, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(
				new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
	}

	/** Clicks Calculate with a non-number in Fraction and returns the message of the dialog it opens. */
	static String errorMessage(Container frame) throws Exception {
		SwingUtilities.invokeLater(() -> {
			field(frame, "Fraction:").setText("abc");
			button(frame, "Calculate").doClick();
		});
		AtomicReference<String> msg = new AtomicReference<>();
		for (int i = 0; i < 100 && msg.get() == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isVisible()) {
					JOptionPane pane = find((JDialog) w, JOptionPane.class);
					msg.set(String.valueOf(pane.getMessage()));
					SwingUtilities.invokeLater(w::dispose);
				}
			}
		}
		return msg.get();
	}
}
