/*
 * Shows one help page in a dialog with an embedded JavaFX browser, Print and Close buttons, and an
 * optional check box that deletes the file on Close. The constructor lays out the buttons and,
 * only for a ".html" URL, starts loading the page into the JFXPanel on the JavaFX thread; any
 * other URL leaves the panel empty. The caller must size, place and show the dialog, as main does.
 * Close removes the panel, disposes the dialog and clears the fields.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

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

public class Viewer
    extends JDialog
    implements WindowListener {

  public JComponent 
      indexPane=null;
  protected JSplitPane
      sp;
  protected JScrollPane
      jsp;
  public JCheckBox
      cb;
  HyperlinkListener 
      chl,
      ihl;
  int
      width=800,
      depth=600;
  BufferedImage 
      bimage=null;
  HyperlinkEvent
      indexHL=null;
  Scene
      scene=null;
  /**
   * Created with the dialog; making a JFXPanel starts the JavaFX runtime, which the runLater call
   * in openWebURL needs.
   */
  JComponent
      jfxPanel=new JFXPanel();
  JEditorPane
      imagePane=new JEditorPane();
  WebView
      webView;
  
  /**
   * deleteOption is parsed by Boolean.valueOf, so only "true" in any letter case enables the check
   * box; null or any other text leaves it out.
   */
  public Viewer (String indexURL,
          String contentURL, String deleteOption) {
    // view the specified URL
    boolean optionToDelete=Boolean.valueOf(deleteOption);
    setTitle(contentURL);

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
          // A file URL becomes a local path first: "file:./a.html" turns into the absolute path of
          // "a.html" in the working directory before the desktop opener gets it.
          String theFilename = contentURL;
          if (theFilename.startsWith("file:")) {
            theFilename = theFilename.substring(5);
            if (theFilename.startsWith("./")) {
              theFilename = theFilename.substring(2);
            }
            File f = new File(theFilename);
            theFilename = f.getAbsolutePath();
          }
          ExecuteLocalLink(theFilename);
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
          if (cb != null && 
              cb.isSelected()) {
            File f = new File(new URL(contentURL).getFile());
            f.delete();
          }
          // The panel comes off the content pane and the JavaFX references are dropped before
          // dispose; the remaining fields are cleared afterwards.
          getContentPane().remove(jfxPanel);
          webView=null;
          scene=null;
          Viewer.this.dispose();
          ihl=null;
          chl=null;
          indexPane=null;
          jfxPanel=null;
          sp=null;
          jsp=null;
        } catch (Exception e) {
        }
      }
    });
    pb.setPreferredSize(new Dimension(100, 25));
    pb.setVisible(true);
    jp.add(pb);
    content.add(jp, BorderLayout.SOUTH);
    
    if (contentURL.endsWith(".html")) {
      openWebURL(contentURL);
    }
    // pack uses this preferred size, so the dialog opens at 800 by 600 plus the button bar unless
    // main sets bounds.
    jfxPanel.setPreferredSize(new Dimension(width, depth));
    content.add(jfxPanel, BorderLayout.CENTER);
  }

  /**
   * Same desktop opener as in TopicViewer: Mac runs "open", Windows shell-executes through
   * rundll32, and any other system, Linux included, gets a message.
   */
  public void ExecuteLocalLink(String fileName) {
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
   * The work is posted to the JavaFX thread and the method returns at once; errors inside the
   * lambda are not caught by this try. setImplicitExit(true) lets the JavaFX runtime stop once its
   * last window closes.
   */
  protected void openWebURL(String urlString) {
    if (! (urlString.equals("") || urlString.equals("null"))) {
      try {
        // JavaFX's node classes are initialised on this thread before the JavaFX thread builds the
        // WebView: initialised there while the panel is first shown, the two threads deadlock.
        new Group();
        Platform.runLater( () -> {
          webView = new WebView();
          webView.getEngine().load(urlString);
          scene = new Scene(webView);
          ((JFXPanel)jfxPanel).setScene(scene);
          Platform.setImplicitExit(true);
        });
      } catch (Exception e) {
        JOptionPane.showMessageDialog(null, e.toString());
      }
    }
  }
  
  void SetSize(int width, int height) {
      setSize(width, height);
      }

  /**
   * All seven window callbacks do nothing.
   */
  @Override
  public void windowActivated(WindowEvent e) {
  }

  @Override
  public void windowDeactivated(WindowEvent e) {
  }

  @Override
  public void windowClosed(WindowEvent e) {
  }

  @Override
  public void windowClosing(WindowEvent e) {
  }

  @Override
  public void windowIconified(WindowEvent e) {
  }

  @Override
  public void windowDeiconified(WindowEvent e) {
  }

  @Override
  public void windowOpened(WindowEvent e) {
  }

  /**
   * With no arguments a fixed demo page is shown. Otherwise args[0] is the index URL and args[1]
   * the content URL, and deleteOption is always "false"; fewer than two arguments throw
   * ArrayIndexOutOfBoundsException, which returns without showing anything.
   */
  public static void main(String[] args) {
    Viewer
        hv;
    if (args.length == 0) {
      String fn1 = "/OfficeData/NetBeans Projects/EstimatorVJ Installer/JEstimator/Extras/";
      String fn = "file:"+fn1+"Release Notes.html";
      hv = new Viewer("file:///Users/sample/MyDocuments/Desktop/IndexTest.html", fn, "false");            
      hv.pack();
      hv.setLocationRelativeTo(null);
      hv.setVisible(true);
    }
    else {
      try {
        hv = new Viewer(args[0], args[1], "false");
        hv.pack();
        if (hv.indexPane != null)
          hv.indexPane.setMinimumSize(new Dimension(150, 100));
        // A fourth argument gives "x,y,width,height": "100,50,900,700" places the dialog at 100,50
        // sized 900 by 700. Fewer than four numbers throw ArrayIndexOutOfBoundsException and main
        // returns; a non-number is caught by the last catch, and the dialog is not shown either
        // way.
        if (args.length > 3) {     
          String [] sbounds=args[3].split(",");  //  N.B.  x,y, width, height as Strings
          int [] bounds={
            Integer.parseInt(sbounds[0]),
            Integer.parseInt(sbounds[1]),
            Integer.parseInt(sbounds[2]),
            Integer.parseInt(sbounds[3])};
          hv.setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
        } else {
          hv.setLocationRelativeTo(null);
        }
        hv.setVisible(true);
      } catch (ArrayIndexOutOfBoundsException ioob) {
        //  Exit program
        return;
      } catch (Exception e) {
      }
    }
  }

}
