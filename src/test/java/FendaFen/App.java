package FendaFen;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Starts the program in this test JVM the way a user does: a fresh copy of resource/ in the
 * working directory, FendaFen_2.main, and the registration dialog passed by typing the key it shows.
 * Each test class runs in a JVM of its own, so the program's singletons start fresh.
 */
class App {
  static FendaFen_2 frame;

  /** Copies the repository's resource/ into the working directory, replacing what is there. */
  static void freshResources() throws Exception {
    Path to = Paths.get("resource");
    Files.createDirectories(to);
    try (Stream<Path> files = Files.list(Paths.get(System.getProperty("resource.dir")))) {
      for (Path file : (Iterable<Path>) files::iterator)
        Files.copy(file, to.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static FendaFen_2 start(String... args) throws Exception {
    freshResources();
    return pass(launch(args));
  }

  static Thread launch(String... args) {
    Thread main = new Thread(() -> FendaFen_2.main(args));
    main.setDaemon(true);
    main.start();
    return main;
  }

  /** Types the key the registration dialog shows and presses Enter. */
  static FendaFen_2 pass(Thread main) throws Exception {
    RegPanel reg = registration();
    JTextField key = field(reg, "keyField");
    JTextField typed = field(reg, "numField");
    edt(() -> {
      typed.setText(key.getText());
      typed.postActionEvent();
    });
    main.join(20000);
    frame = field(FendaFen_2.class, null, "fendaFen");
    waitFor(() -> frame.isShowing());
    return frame;
  }

  static RegPanel registration() {
    waitFor(() -> find(RegPanel.class) != null && find(RegPanel.class).isShowing()
        && !((JTextField) field(find(RegPanel.class), "keyField")).getText().isEmpty());
    return find(RegPanel.class);
  }

  static <T extends Window> T find(Class<T> type) {
    for (Window w : Window.getWindows()) if (type.isInstance(w)) return type.cast(w);
    return null;
  }

  /** A private field of the program's object, read as the program holds it. */
  @SuppressWarnings("unchecked")
  static <T> T field(Object owner, String name) {
    return field(owner.getClass(), owner, name);
  }

  @SuppressWarnings("unchecked")
  static <T> T field(Class<?> type, Object owner, String name) {
    try {
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return (T) f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static <T> T panel(String name) {
    return field(frame, name);
  }

  static void edt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static <T> T read(Callable<T> c) {
    Object[] result = new Object[1];
    edt(() -> {
      try {
        result[0] = c.call();
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    @SuppressWarnings("unchecked") T t = (T) result[0];
    return t;
  }

  /** Types text into a field and leaves it, so a bound field writes it to its column. */
  static void type(JTextComponent text, String value) {
    edt(() -> {
      text.setText(value);
      for (java.awt.event.FocusListener l : text.getFocusListeners())
        l.focusLost(new FocusEvent(text, FocusEvent.FOCUS_LOST));
    });
  }

  /** Clicks later on the event thread, for a click that may open a modal dialog. */
  static void click(AbstractButton button) {
    SwingUtilities.invokeLater(button::doClick);
  }

  static void clickAndWait(AbstractButton button) {
    edt(button::doClick);
  }

  /** The message of the option dialog that is showing, answered with its option at that index. */
  static String answerOption(int index) {
    waitFor(() -> optionPane() != null);
    return answer(optionPane().getOptions()[index]);
  }

  /** The message of the option dialog that is showing, answered with the given option. */
  static String answer(Object option) {
    waitFor(() -> optionPane() != null);
    JOptionPane pane = optionPane();
    String message = String.valueOf(pane.getMessage());
    edt(() -> pane.setValue(option));
    waitFor(() -> optionPane() != pane);
    return message;
  }

  static JOptionPane optionPane() {
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing()) {
        JOptionPane pane = child(w, JOptionPane.class);
        if (pane != null) return pane;
      }
    return null;
  }

  static <T> T child(Component c, Class<T> type) {
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) {
        T found = child(k, type);
        if (found != null) return found;
      }
    return null;
  }

  static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    edt(() -> {
    });
  }

  static void write(String name, String content) throws Exception {
    Files.write(Paths.get("resource", name), content.getBytes("UTF-8"));
  }

  static String file(String name) throws Exception {
    return new String(Files.readAllBytes(Paths.get("resource", name)), "UTF-8");
  }
}
