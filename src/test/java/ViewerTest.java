/*
 * Tests Viewer and supplies helpers shared with the TopicViewer and TopicFrame tests: temporary
 * HTML pages, running callables on the Swing event thread or the JavaFX thread and returning their
 * results, finding buttons by text and visible windows by type, and pressing Print to capture its
 * message. The Viewer tests check the title and 800x600 panel size from main, the loaded page text
 * read through JavaFX, and deleting the document on close with the box ticked.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Worker;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ViewerTest {

  static File page(String text) throws Exception {
    File f = File.createTempFile("page", ".html");
    Files.writeString(f.toPath(), "<html><body>" + text + "</body></html>");
    return f;
  }

  /**
   * invokeAndWait blocks until the task has run, so get returns at once; exceptions from c come
   * back from get wrapped in ExecutionException. Must not be called on the event thread, where
   * invokeAndWait throws an Error.
   */
  static <T> T onEdt(Callable<T> c) throws Exception {
    FutureTask<T> t = new FutureTask<>(c);
    SwingUtilities.invokeAndWait(t);
    return t.get();
  }

  /**
   * Platform.runLater only queues the task, so get waits up to 10 seconds and throws
   * TimeoutException if the JavaFX thread has not run it.
   */
  static <T> T onFx(Callable<T> c) throws Exception {
    FutureTask<T> t = new FutureTask<>(c);
    Platform.runLater(t);
    return t.get(10, TimeUnit.SECONDS);
  }

  /**
   * Depth-first search in component order; returns the first button whose text equals text, or
   * null when none does.
   */
  static AbstractButton button(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
        return (AbstractButton) k;
      AbstractButton inside = k instanceof Container ? button((Container) k, text) : null;
      if (inside != null)
        return inside;
    }
    return null;
  }

  /**
   * Returns the first visible window of that type in Window.getWindows order, or null, reading the
   * window list on the event thread.
   */
  static <T extends Window> T shown(Class<T> type) throws Exception {
    return onEdt(() -> {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isVisible()) return type.cast(w);
      return null;
    });
  }

  // Presses Print and returns the message that it shows, closing the message.
  static Object printMessage(Container c) throws Exception {
    // invokeLater rather than onEdt, because the click may open a modal dialog that blocks the
    // caller until disposed; the loop below finds and closes it.
    SwingUtilities.invokeLater(() -> button(c, "Print").doClick());
    // Polls up to 100 times, 100 ms apart (about 10 seconds), and returns null if no option pane
    // appears.
    for (int i = 0; i < 100; i++, Thread.sleep(100)) {
      Object message = onEdt(() -> {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isVisible())
            for (Component k : ((JDialog) w).getContentPane().getComponents())
              if (k instanceof JOptionPane) {
                w.dispose();
                return ((JOptionPane) k).getMessage();
              }
        return null;
      });
      if (message != null) return message;
    }
    return null;
  }

  @Test
  public void mainShowsThePageAtItsOwnSize() throws Exception {
    String url = page("Release notes").toURI().toString();
    Viewer.main(new String[]{"index", url});
    Viewer viewer = shown(Viewer.class);
    assertNotNull(viewer);
    assertEquals(url, viewer.getTitle());
    assertEquals(new Dimension(800, 600), viewer.jfxPanel.getSize());
    // Waits up to 200 polls of 100 ms for webView to exist and its load worker to reach SUCCEEDED,
    // reading the state on the JavaFX thread.
    for (int i = 0; i < 200 && (viewer.webView == null || onFx(() ->
        viewer.webView.getEngine().getLoadWorker().getState()) != Worker.State.SUCCEEDED); i++)
      Thread.sleep(100);
    assertEquals("Release notes", onFx(() ->
        viewer.webView.getEngine().executeScript("document.body.textContent")));
    assertEquals("This function not yet supported on this Platform",
        printMessage(viewer.getContentPane()));
    onEdt(() -> { viewer.dispose(); return null; });
  }

  @Test
  public void closeWithTheBoxTickedDeletesTheDocument() throws Exception {
    File f = page("Once");
    // The third argument "true" is expected to allow deleting the document on close.
    Viewer v = onEdt(() -> new Viewer("index", f.toURI().toString(), "true"));
    onEdt(() -> {
      v.pack();
      v.setVisible(true);
      v.cb.setSelected(true);
      button(v.getContentPane(), "Close").doClick();
      return null;
    });
    assertFalse(f.exists());
    assertFalse(v.isDisplayable());
  }
}
