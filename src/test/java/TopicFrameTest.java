import static org.junit.Assert.assertNotNull;

import java.awt.Frame;

import org.junit.Test;

public class TopicFrameTest {

  @Test
  public void mainShowsTheFrame() throws Exception {
    TopicFrame.main(new String[0]);
    Frame shown = ViewerTest.onEdt(() -> {
      for (Frame f : Frame.getFrames())
        if (f instanceof TopicFrame && f.isVisible()) return f;
      return null;
    });
    assertNotNull(shown);
    ViewerTest.onEdt(() -> { shown.dispose(); return null; });
  }
}
