/*
 * Shows help topics in a dialog: an optional HTML index on the left of a split pane and, on the
 * right, the current topic, drawn by an embedded JavaFX browser for ".html" files or as a scaled
 * image otherwise. The constructor builds the button bar and index, then LoadTopicsList collects
 * the files in the topic directory whose names begin with the topic name, and ShowTopic puts the
 * first into the right side before the dialog is shown. currentURL, set by ShowTopic, is what the
 * Print and Close buttons act on. LoadSpecs reads two text lines over the network through the
 * proxy GetProxy picks.
 */
import com.github.markusbernhardt.proxy.ProxySearch;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Vector;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class TopicViewer extends JDialog {

  public JComponent 
      indexPane=null;
  protected JComponent
      contentPane=null;
  protected JSplitPane
      sp;
  protected JScrollPane
      jsp;
  public JCheckBox
      cb;
  /**
   * ihl holds the index pane's link listener; Close clears both fields.
   */
  HyperlinkListener 
      chl,
      ihl;
  /**
   * width and depth give the starting dialog size; currentTopic indexes topicsList and is set to 0
   * once the list loads.
   */
  int
      width=800,
      depth=600,
      currentTopic;
  BufferedImage 
      bimage=null;
  /**
   * Latest link event from the index pane, read by its mouse listener to tell whether a press
   * landed on a link.
   */
  HyperlinkEvent
      indexHL=null;
  /**
   * fnFormat and nextTopic are the first and second lines read by LoadSpecs; currentURL is the
   * topic now shown, as a URL string.
   */
  String
      fnFormat,
      currentURL,
      nextTopic;
  Vector
      topicsList=new Vector();
  
  /**
   * topicURL names a directory, not a file: its matching entries become the topics. optionToDelete
   * adds the check box that lets Close delete the current file.
   */
  public TopicViewer (String topicName, String indexURL,
          String topicURL, boolean optionToDelete) {
    // view the specified URL
    setTitle(topicName);

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    JPanel jp = new JPanel();
    if (optionToDelete) {
      cb = new JCheckBox("Don't show me again");
      cb.setBounds(0, 0, 200, 25);
      jp.add(cb);
    }
    JButton pb = new JButton("Print");
    jp.setSize(200, 30);
    
    pb.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        try {
          // Turns a file URL into a local path for the desktop opener: "file:./docs/a.html" loses
          // "file:" and then "./", giving "docs/a.html", which getAbsolutePath resolves against
          // the working directory. Other URLs pass through unchanged, and any failure is
          // swallowed.
          String theFilename=currentURL;
          if (theFilename.startsWith("file:")) {
            theFilename=theFilename.substring(5);
            if (theFilename.startsWith("./")) {
              theFilename=theFilename.substring(2);
            }
            File f = new File(theFilename);
            theFilename = f.getAbsolutePath();
          }
          ExecuteProgram(theFilename);
        } catch (Exception e) {
        }
      }
    });
    pb.setPreferredSize(new Dimension(100, 25));
    pb.setVisible(true);
    jp.add(pb);
    pb = new JButton("Close");

    pb.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        try {
          // When the box is ticked, the file behind currentURL is deleted before the dialog
          // closes, so a later scan of the topic directory no longer lists it.
          if (cb != null && 
              cb.isSelected()) {
            File f = new File(new URL(currentURL).getFile());
            f.delete();
          }
          TopicViewer.this.dispose();
          // Cleared after dispose so the panes and listeners can be collected while the dialog
          // object itself still exists.
          ihl=null; chl=null; indexPane=null;
          contentPane=null; sp=null; jsp=null;
        } catch (Exception e) {
        }
      }
    });
    pb.setPreferredSize(new Dimension(100, 25));
    pb.setVisible(true);
    jp.add(pb);
    content.add(jp, BorderLayout.SOUTH);
   
    // The literal text "null" counts as no index, so a missing argument passed on as a string
    // leaves the left side absent.
    if (indexURL != null && indexURL.length()>0 &&
                            ! indexURL.equals("null")) {
      indexPane = new JEditorPane();
      ((JEditorPane)indexPane).setEditable(false);
      indexPane.setMinimumSize(new
                Dimension(150, 60));
      openURL((JEditorPane)indexPane, indexURL);

      ((JEditorPane)indexPane).addHyperlinkListener(
        ihl=new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent he) {
          try {
            // Only the last event is kept; ENTERED means the pointer is over a link, EXITED that
            // it has left.
            indexHL=he;
          } catch (Exception e) {
          }
        }
      });
      
      ((JEditorPane)indexPane).addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed (MouseEvent me) {
          // A press acts only while the pointer is over a link: the link target is read as an
          // image into bimage and the image pane redraws it on repaint. ImageIO returns null for a
          // target it has no reader for, which draws nothing.
          HyperlinkEvent.EventType type = indexHL == null ? null : indexHL.getEventType();
          if (type == HyperlinkEvent.EventType.ENTERED) {
            try {
              bimage=ImageIO.read(indexHL.getURL());
              contentPane.repaint();
            } catch (Exception e) {
              JOptionPane.showMessageDialog(contentPane,
                String.format("Unable to Load '%s'", indexHL.getURL().toString()));
            }
          }
        }
      });  
      jsp=new JScrollPane(indexPane);
      jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }
    // contentPane is still null here, so the right side starts empty until ShowTopic sets it.
    sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
      jsp, contentPane);
    // A divider at 0 hides the left side when there is no index.
    if (indexPane != null)
      sp.setDividerLocation(200);
    else
      sp.setDividerLocation(0);
    sp.setVisible(true);
    content.add(sp);
    setSize(width, depth);
    setLocationRelativeTo(null);
    // The dialog is made visible only after the list is built and the first entry is in place. If
    // no file matched, the dialog stays hidden.
    if (LoadTopicsList(topicURL, topicName)) {
      currentTopic=0;
      ShowTopic((String) topicsList.get(currentTopic));
      setVisible(true);
    }
  }


  public boolean LoadTopicsList(String listURL, String topicName) {
    // Strips the scheme to get a directory path; listFiles gives null when that is not a readable
    // directory, which returns false with an empty list.
    File []list = new File(listURL.replace("file://", "")).listFiles();
    topicsList.clear();
    if (list == null) return false;
    for (File f : list) {
      // Prefix match on the file name: topic "Intro" keeps "Intro.html" and "Intro2.png" but not
      // "MyIntro.png". The order is whatever listFiles returns.
      if (f.getName().startsWith(topicName)) {
        topicsList.add("file://"+f.getAbsolutePath());
      }
    }
    return ! topicsList.isEmpty();
  }


  /**
   * The suffix decides the viewer: ".html" goes to the embedded browser and anything else is read
   * as an image. A failed read sets bimage to null and leaves contentPane as it was; a file that is
   * no image gives a blank pane.
   */
  public void ShowTopic(String topicURL) {
    // Set first so Print and Close act on this topic even if loading below fails.
    currentURL=topicURL;
    if (topicURL.endsWith(".html")) {
      contentPane=openWebURL(topicURL);
    }
    if (! topicURL.endsWith(".html")) {
      try {
        bimage=ImageIO.read(new URL(topicURL));
        // The image pane paints normally, then stretches bimage to the pane's current size on
        // every paint, so the image follows the dialog as it is resized.
        contentPane=new JEditorPane() {
          @Override
          public void paint(Graphics g) {
            super.paint(g);
            if (bimage != null)
              g.drawImage(
                  bimage.getScaledInstance(contentPane.getWidth(),
                  contentPane.getHeight(),
                  Image.SCALE_SMOOTH), 0, 0, contentPane);
          }
        };
      } catch (Exception e) {
        bimage=null;
      }
    }
    sp.setRightComponent(contentPane);
  }
  
  /**
   * Expects text whose first line becomes fnFormat and second line nextTopic; the field is written
   * through this.nextTopic because the parameter has the same name.
   */
  public void LoadSpecs(String urlName, String fileSpec, String nextTopic) {
    StringBuffer
        buf = new StringBuffer();
    int
        c;

    try {
      URL url = new URL(urlName);
      URLConnection con = url.openConnection(GetProxy());
      BufferedInputStream
          bs = new BufferedInputStream(con.getInputStream());
      top:
      for (;;) {
        // Reads one byte at a time until a newline or end of stream; each byte becomes one char,
        // and a "\r" before the newline stays in the text.
        c = bs.read();
        switch (c) {
          case -1:
          case '\n':
            break top;
          default:
            buf.append((char) c);
            break;
        }
      }
      fnFormat = buf.toString();
      buf.delete(0, buf.length());
      // Carries on from where the first loop stopped, giving the second line, or an empty string
      // if the stream already ended.
      top:
      for (;;) {
        c = bs.read();
        switch (c) {
          case -1:
          case '\n':
            break top;
          default:
            buf.append((char) c);
            break;
        }
      }
      //  next Topic
      this.nextTopic = buf.toString();
      bs.close();
    } catch (Exception e) {
      // Any failure, from a malformed URL to a refused connection, gives this same message;
      // fnFormat keeps whatever was already read.
      JOptionPane.showMessageDialog(this,
              "Access to HELP files has been refused by your FIREWALL");
    }
  }

/**
 * Asks the operating system's proxy settings, through the proxy search library, which proxy to use
 * for a fixed http address and takes the first; any exception, an empty list included, falls back
 * to a direct connection.
 */
Proxy GetProxy() {
  try {
    ProxySearch proxySearch = new ProxySearch();
    proxySearch.addStrategy(ProxySearch.Strategy.OS_DEFAULT);
    ProxySelector myProxySelector = proxySearch.getProxySelector();
    List proxyList = myProxySelector.select(new URI("http://www.helpsite.example"));
    return (Proxy) proxyList.get(0);
    } catch (Exception e) {
      return Proxy.NO_PROXY;
    }
}

  /**
   * os.name and os.arch joined, e.g. "Mac OS X:x86_64", give osType 0 and run "open"; a name
   * starting "Windows" gives 1 and a shell-execute through rundll32 with the name quoted for
   * spaces. Linux sets 2, which like the starting 3 reaches the default message.
   */
  public void ExecuteProgram(String fileName) {
    int osType=3;
    //Inspect Operating system os.name
    String os = System.getProperty("os.name")+":"+
        System.getProperty("os.arch");
    if (os.startsWith("Mac")) osType=0;
    if (os.startsWith("Windows")) osType=1;
    if (os.startsWith("Linux")) osType=2;
    try {
      switch (osType) {
        case 0:
          Runtime.getRuntime().exec(new String[]{"open", fileName});
          break;
        case 1:
          Runtime.getRuntime().exec(
                  new String[]{"cmd", "/c",
                    "rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + fileName + "\""});
          break;
        default:
          JOptionPane.showMessageDialog(null,
                  "This function not yet supported on this Platform");
          break;
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Unable to Open HelpFile");
    }
  }

  /**
   * The text "null" is treated like an empty string and skipped without a message.
   */
  protected void openURL(JEditorPane thePane, String urlString) {
    if (urlString.equals("") || urlString.equals("null"))
      return;
    try {
      URL url = new URL(urlString);
      thePane.setPage(url);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Couldn't open " + urlString);
    }
  }

  protected void openURL(JEditorPane thePane, URL url) {
    try {
      thePane.setPage(url);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Couldn't open " + url.toString());
    }
  }

  /**
   * Returns the panel at once; the WebView is built and attached later on the JavaFX thread, so
   * the panel is blank until then. Empty or "null" input, or an exception, gives null.
   */
  protected JFXPanel openWebURL(String urlString) {
    if (! (urlString.equals("") || urlString.equals("null"))) {
      try {
        JFXPanel jfxPanel = new JFXPanel();
        // JavaFX's node classes are initialised on this thread before the JavaFX thread builds the
        // WebView: initialised there while the panel is first shown, the two threads deadlock.
        new Group();
        Platform.runLater(() -> {
          WebView webView = new WebView();
          webView.getEngine().loadContent("<html> Hello World!");
          // load replaces the placeholder set by loadContent once the page starts loading.
          webView.getEngine().load(urlString);
          jfxPanel.setScene(new Scene(webView));
        });
        jfxPanel.setSize(600, 800);
        return jfxPanel;
      } catch (Exception e) {
        JOptionPane.showMessageDialog(null, "Couldn't open " + urlString);
      }
    }
    return null;
  }
  
  void SetSize(int width, int height) {
      setSize(width, height);
      }

  /**
   * With no arguments fixed demo paths are used; otherwise the arguments are topic name, index URL
   * and topic directory URL, and fewer than three throw ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) {
    TopicViewer
        tv;
    String
        fn;
    if (args.length == 0) {
      fn="file:///Users/sample/Documents/OfficeData/UCP/Website/User Documents/"+
          "UCPWebPages/PurchaseUFS.html";
      fn="file:///Users/sample/Desktop/TaskDetails";
      tv = new TopicViewer("TaskDetails",
          "file:///Users/sample/Desktop/IndexTest.html",
          fn, false);
      // indexPane is created only when an index URL is given, so this line depends on the demo
      // passing one.
      tv.indexPane.setMinimumSize(new Dimension(150, 100));
    }
    else {
      tv = new TopicViewer(args[0], args[1], args[2], false);
    }
  }

}
