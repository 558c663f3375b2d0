/*
 * Runs TopicFrame.main, finds the visible TopicFrame window through ViewerTest.shown, then
 * disposes it on the event thread.
 */
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class TopicFrameTest {

  @Test
  public void mainShowsTheFrame() throws Exception {
    TopicFrame.main(new String[0]);
    TopicFrame shown = ViewerTest.shown(TopicFrame.class);
    assertNotNull(shown);
    ViewerTest.onEdt(() -> { shown.dispose(); return null; });
  }
}
