/*
 * Shows a modal dialog where the user picks a settings-export destination, either the clipboard or
 * a named file, and records that choice without exporting anything itself. The constructor builds
 * the components in jbInit, then sizes the dialog and centres it on screen. The two radio buttons
 * enable or disable the file-name field and the Browse button. Export asks before overwriting an
 * existing file, then sets the confirmed flag and hides the dialog; Cancel hides it without
 * setting the flag. Because the dialog is modal, the caller's show call blocks until it is hidden,
 * after which the caller reads confirmedExport, exportToClipboard and getExportFilename.
 */
package dcl.vpems.gui;

import com.borland.jbcl.layout.BoxLayout2;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SettingsExportDialog extends JDialog
{
   /*
    * Trace class - declare first to keep compiler happy
    */
   static final TraceClass traceClass = new TraceClass(SettingsExportDialog.class);

   /*
    * Functions - one for each method
    */
   private static final TFunction tSettingsExportDialog =  traceClass.tFunction("settingsExportDialog");
   private static final TFunction tbrowseButton_actionPerformed =  traceClass.tFunction("browseButton_actionPerformed");
   private static final TFunction tcancelButton_actionPerformed =  traceClass.tFunction("cancelButton_actionPerformed");
   private static final TFunction texportButton_actionPerformed =  traceClass.tFunction("exportButton_actionPerformed");
   private static final TFunction tclipboardRadio_actionPerformed =  traceClass.tFunction("clipboardRadio_actionPerformed");
   private static final TFunction tfileRadio_actionPerformed =  traceClass.tFunction("fileRadio_actionPerformed");
   private static final TFunction tconfirmedExport =  traceClass.tFunction("confirmedExport");
   private static final TFunction texportToClipboard =  traceClass.tFunction("exportToClipboard");
   private static final TFunction tGetExportFilename =  traceClass.tFunction("getExportFilename");

   ButtonGroup buttonGroup1 = new ButtonGroup();
   ButtonGroup buttonGroup2 = new ButtonGroup();
   Border border1;
   TitledBorder titledBorder1;
   Box box7;
   JRadioButton clipboardRadio = new JRadioButton();
   Component component1;
   BoxLayout2 boxLayout21 = new BoxLayout2();
   JTextField filenameEdit = new JTextField();
   JButton browseButton = new JButton();
   JRadioButton fileRadio = new JRadioButton();
   JPanel jPanel4 = new JPanel();
   JPanel jPanel3 = new JPanel();
   JButton exportButton = new JButton();
   JButton cancelButton = new JButton();
   FlowLayout flowLayout1 = new FlowLayout();
   JPanel jPanel2 = new JPanel();
   JPanel jPanel1 = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   Border border2;
   TitledBorder titledBorder2;
   BorderLayout borderLayout2 = new BorderLayout();
   Component component2;

   /**
    * Becomes true only in exportButton_actionPerformed. Cancel or closing the window leaves it
    * false, so the caller treats those as a cancelled export.
    */
   private boolean mExportOK;
   /**
    * Starting folder for the file chooser and for the default export path built in jbInit.
    */
   private String directory = System.getProperty("user.home");

   /**Construct the dialog*/
   public SettingsExportDialog()
   {
      // Owned by the application's main frame, so the modal dialog belongs to that window.
      super(GUISetup.sFrame);

      TFunction t = tSettingsExportDialog;
      try
      {
         // Any initialisation failure is printed and construction carries on, so the dialog is
         // still packed and centred with whatever components were built.
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      //Center the window
      pack();
      validate();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = getSize();
      // Clamping to the screen keeps the centring offsets from going negative when the dialog is
      // larger than the display.
      if (frameSize.height > screenSize.height)
      {
         frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width)
      {
         frameSize.width = screenSize.width;
      }
      // For example, a 1920x1080 screen and a 400x150 dialog give a location of (760, 465).
      setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

      // Reset here so a newly built dialog starts unconfirmed.
      mExportOK = false;
   }
   //Component initialization
   private void jbInit() throws Exception
   {
      border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      box7 = Box.createVerticalBox();
      component1 = Box.createHorizontalStrut(8);
      border2 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      // Titled etched border around the destination choice group.
      titledBorder2 = new TitledBorder(border2,NLS.makeDisplayText(NLSText.Destination()));
      component2 = Box.createHorizontalStrut(30);
      this.setResizable(false);
      // Being modal is what makes the caller block until hide() is called by Export or Cancel.
      this.setModal(true);
      this.setTitle(NLS.makeDisplayText(NLSText.Settings_export()));
      // Clipboard is the default, which is why the file field and Browse button start disabled
      // below.
      clipboardRadio.setSelected(true);
      clipboardRadio.setText(NLS.makeDisplayText(NLSText.Clipboard()));
      clipboardRadio.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            clipboardRadio_actionPerformed(e);
         }
      });
      filenameEdit.setEnabled(false);
      filenameEdit.setMinimumSize(new Dimension(100, 21));
      filenameEdit.setPreferredSize(new Dimension(100, 21));
      // Default target, for example the home folder followed by the separator and settings.txt.
      filenameEdit.setText(directory + System.getProperty("file.separator") + "settings.txt");
      filenameEdit.setHorizontalAlignment(SwingConstants.LEFT);
      browseButton.setEnabled(false);
      browseButton.setText(NLS.makeDisplayText(NLSText.Browse___()));
      browseButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            browseButton_actionPerformed(e);
         }
      });
      fileRadio.setText(NLS.makeDisplayText(NLSText.File()));
      fileRadio.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            fileRadio_actionPerformed(e);
         }
      });
      // Horizontal row holding, in order, the file radio, a 30-pixel strut, the file-name field,
      // an 8-pixel strut and Browse.
      jPanel4.setLayout(boxLayout21);
      jPanel4.setMinimumSize(new Dimension(400, 25));
      jPanel4.setPreferredSize(new Dimension(386, 25));
      jPanel3.setLayout(borderLayout2);
      jPanel3.setBorder(titledBorder2);
      jPanel3.setMinimumSize(new Dimension(400, 78));
      jPanel3.setPreferredSize(new Dimension(400, 78));
      exportButton.setText(NLS.makeDisplayText(NLSText.OKButtonInfo()));
      exportButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            exportButton_actionPerformed(e);
         }
      });
      cancelButton.setText(NLS.makeDisplayText(NLSText.CancelButtonInfo()));
      cancelButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cancelButton_actionPerformed(e);
         }
      });
      jPanel2.setMinimumSize(new Dimension(100, 37));
      jPanel2.setPreferredSize(new Dimension(100, 40));
      jPanel2.setLayout(flowLayout1);
      // box7 stacks, from top to bottom, the destination group, the empty jPanel1 and the row of
      // Export and Cancel buttons.
      getContentPane().add(box7, BorderLayout.NORTH);
      box7.add(jPanel3, null);
      jPanel3.add(clipboardRadio, BorderLayout.NORTH);
      jPanel3.add(jPanel4, BorderLayout.SOUTH);
      jPanel4.add(fileRadio, null);
      jPanel4.add(component2, null);
      jPanel4.add(filenameEdit, null);
      jPanel4.add(component1, null);
      jPanel4.add(browseButton, null);
      box7.add(jPanel1, null);
      box7.add(jPanel2, null);
      jPanel2.add(exportButton, null);
      jPanel2.add(cancelButton, null);
      // The group makes the two radios mutually exclusive, so exportToClipboard can test
      // clipboardRadio alone.
      buttonGroup1.add(clipboardRadio);
      buttonGroup1.add(fileRadio);
   }
   void browseButton_actionPerformed(ActionEvent e)
   {
      TFunction t = tbrowseButton_actionPerformed;

      if (t.debug)
         t.debug(this, "Browse clicked");

      // Always opens at the home folder, not at the folder of the path currently typed in the
      // field.
      JFileChooser fileChooser = new JFileChooser(directory);
      fileChooser.setDialogTitle(NLS.makeDisplayText(NLSText.ExportFileTitle()));
      int dialogResult = fileChooser.showDialog(this, NLS.makeDisplayText(NLSText.OKButtonInfo()));
      // Only approval changes the field. Cancelling the chooser or an error keeps the previous
      // text.
      switch (dialogResult)
      {
         case JFileChooser.APPROVE_OPTION:
         {
            if (t.debug)
               t.debug(this, "New file chosen: file=" + fileChooser.getSelectedFile().toString());
            filenameEdit.setText(fileChooser.getSelectedFile().toString());
            break;
         }
      }
   }
   void cancelButton_actionPerformed(ActionEvent e)
   {
      TFunction t = tcancelButton_actionPerformed;

      if (t.debug)
         t.debug(this, "Cancel clicked");

      // mExportOK is not touched, so confirmedExport returns false afterwards.
      hide();
   }
   void exportButton_actionPerformed(ActionEvent e)
   {
      TFunction t = texportButton_actionPerformed;

      if (t.debug)
         t.debug(this, "Export clicked");

      // Check that the output file isn't already present
      File outputFile = null;
      // Starts as OK so that a clipboard export, or a file that does not exist yet, goes ahead
      // without a prompt.
      int response = JOptionPane.OK_OPTION;
      if (! exportToClipboard())
      {
         // A relative name is resolved against the process working directory, not against the
         // directory field.
         outputFile = new File(getExportFilename());
         if (outputFile.exists())
            response = JOptionPane.showConfirmDialog(this,
                                    NLS.makeDisplayText(NLSText.ExportFileExists(outputFile.getAbsolutePath())),
                                    NLS.makeDisplayText(NLSText.FileExistsTitle()),
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
      }

      // If the user declines to overwrite or closes the prompt, the dialog stays open so a
      // different name can be chosen.
      if (response == JOptionPane.OK_OPTION)
      {
         mExportOK = true;
         hide();
      }
   }
   void clipboardRadio_actionPerformed(ActionEvent e)
   {
      TFunction t = tclipboardRadio_actionPerformed;

      if (t.debug)
         t.debug(this, "Clipboard selected");

      // Disabled rather than cleared, so the typed path is kept if the user switches back to File.
      filenameEdit.setEnabled(false);
      browseButton.setEnabled(false);
   }
   void fileRadio_actionPerformed(ActionEvent e)
   {
      TFunction t = tfileRadio_actionPerformed;

      if (t.debug)
         t.debug(this, "File selected");

      filenameEdit.setEnabled(true);
      browseButton.setEnabled(true);
   }

   /**
    * Meaningful only after the modal dialog has returned. Before that it is false.
    */
   public boolean confirmedExport()
   {
      TFunction t = tconfirmedExport;

      if (t.debug)
         t.debug(this, "Returning confirmedExport as " + mExportOK);
      return mExportOK;
   }

   public boolean exportToClipboard()
   {
      TFunction t = texportToClipboard;

      if (t.debug)
         t.debug(this, "Returning exportToClipboard=" + clipboardRadio.isSelected());
      return clipboardRadio.isSelected();
   }

   public String getExportFilename()
   {
      TFunction t = tGetExportFilename;

      if (t.debug)
         t.debug(this, "Returning getExportFilename=" + filenameEdit.getText());
      // Returns the raw field text without checking it, and the text is still returned when the
      // clipboard is selected.
      return filenameEdit.getText();
   }

}
