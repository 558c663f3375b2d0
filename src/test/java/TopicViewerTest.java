/*
 * Exercises TopicViewer against a temporary topic folder holding Other.html plus topic files each
 * test adds, and an index page linking to link.png. The tests cover the layout and image loading
 * done by main, deleting the HTML topic on close with the box ticked, staying hidden when no topic
 * matches or the folder is missing, and reading two spec lines. Widget state is read inside
 * ViewerTest.onEdt so Swing is only touched on the event thread.
 */
import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javafx.embed.swing.JFXPanel;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

public class TopicViewerTest {

  /**
   * Writes a blank PNG of the given width and height 3; tests read bimage.getWidth() to tell which
   * image is shown, e.g. 4 for the topic and 7 for the link.
   */
  static File image(File dir, String name, int width) throws Exception {
    File f = new File(dir, name);
    ImageIO.write(new BufferedImage(width, 3, BufferedImage.TYPE_INT_RGB), "png", f);
    return f;
  }

  static File folder() throws Exception {
    File dir = Files.createTempDirectory("topics").toFile();
    // The folder always holds Other.html, which the hidden-dialog test expects not to match the
    // name Task.
    Files.writeString(new File(dir, "Other.html").toPath(), "<html>other</html>");
    return dir;
  }

  static String index() throws Exception {
    // Index page with a relative link to link.png, returned as a file URI string for TopicViewer's
    // index argument.
    return ViewerTest.page("<a href='link.png'>link</a>").toURI().toString();
  }

  @Test
  public void mainShowsTheImageTopicAndAnIndexLinkPressLoadsItsImage() throws Exception {
    File dir = folder();
    File topic = image(dir, "Task1.png", 4);
    File link = image(dir, "link.png", 7);
    TopicViewer.main(new String[]{"Task", index(), "file://" + dir.getPath()});
    TopicViewer tv = ViewerTest.shown(TopicViewer.class);
    ViewerTest.onEdt(() -> {
      assertEquals(200, tv.sp.getDividerLocation());
      Point centre = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      assertEquals(centre.x, tv.getX() + tv.getWidth() / 2, 1);
      assertEquals(centre.y, tv.getY() + tv.getHeight() / 2, 1);
      assertSame(tv.jsp, tv.sp.getLeftComponent());
      assertSame(tv.contentPane, tv.sp.getRightComponent());
      assertTrue(tv.contentPane instanceof JEditorPane);
      assertEquals("file://" + topic.getAbsolutePath(), tv.currentURL);
      assertEquals(4, tv.bimage.getWidth());
      JEditorPane index = (JEditorPane) tv.indexPane;
      // The same press is dispatched twice: before any hyperlink ENTERED event it leaves width 4,
      // and after hovering over link.png it loads the width-7 image.
      MouseEvent press = new MouseEvent(index, MouseEvent.MOUSE_PRESSED,
          System.currentTimeMillis(), 0, 5, 5, 1, false);
      index.dispatchEvent(press);
      assertEquals(4, tv.bimage.getWidth());
      index.fireHyperlinkUpdate(new HyperlinkEvent(index, HyperlinkEvent.EventType.ENTERED,
          link.toURI().toURL()));
      index.dispatchEvent(press);
      assertEquals(7, tv.bimage.getWidth());
      return null;
    });
    // printMessage runs outside onEdt because it polls the event thread itself while waiting for
    // the dialog.
    assertEquals("This function not yet supported on this Platform",
        ViewerTest.printMessage(tv.getContentPane()));
    ViewerTest.onEdt(() -> { tv.dispose(); return null; });
  }

  @Test
  public void closeWithTheBoxTickedDeletesTheCurrentHtmlTopic() throws Exception {
    File dir = folder();
    File topic = new File(dir, "Task1.html");
    Files.writeString(topic.toPath(), "<html>task</html>");
    ViewerTest.onEdt(() -> {
      // With true as the last argument and an HTML topic, the right side is expected to be a
      // JFXPanel.
      TopicViewer tv = new TopicViewer("Task", index(), "file://" + dir.getPath(), true);
      assertTrue(tv.sp.getRightComponent() instanceof JFXPanel);
      tv.cb.setSelected(true);
      ViewerTest.button(tv.getContentPane(), "Close").doClick();
      assertFalse(topic.exists());
      assertFalse(tv.isDisplayable());
      return null;
    });
  }

  @Test
  public void aNameThatMatchesNothingOrAMissingFolderLeavesTheDialogHidden() throws Exception {
    File dir = folder();
    // Once with the folder holding only Other.html and once with a subfolder that does not exist;
    // neither should make the dialog visible.
    for (String folder : new String[]{dir.getPath(), dir.getPath() + "/missing"}) {
      TopicViewer tv = ViewerTest.onEdt(() ->
          new TopicViewer("Task", index(), "file://" + folder, false));
      assertFalse(tv.isVisible());
    }
  }

  @Test
  public void loadSpecsKeepsBothLines() throws Exception {
    File spec = File.createTempFile("spec", ".txt");
    Files.writeString(spec.toPath(), "Topic%d-16chars.\nTask2\n");
    TopicViewer tv = ViewerTest.onEdt(() ->
        new TopicViewer("Task", "null", "file://" + folder().getPath(), false));
    // Both lines must be kept: the first becomes fnFormat and the second nextTopic, as the asserts
    // below check.
    tv.LoadSpecs(spec.toURI().toString(), null, null);
    assertEquals("Topic%d-16chars.", tv.fnFormat);
    assertEquals("Task2", tv.nextTopic);
  }
}
