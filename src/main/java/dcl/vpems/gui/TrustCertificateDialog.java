/*
 * Shows a server's X.509 certificate in a modal dialog and records whether the user accepts it.
 * The constructor fills a two-column grid with one row per certificate detail through addDetail,
 * and computes the SHA-256 fingerprint of the encoded certificate. The Yes button sets mYesPressed
 * and then disposes the dialog. No, Enter and the window's close button dispose it and leave the
 * flag false. Because the dialog is modal, showing it blocks until it is disposed, and
 * getYesPressed then gives the answer.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import iaik.x509.X509Certificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that shows the certificate of a server not trusted yet (subject, issuer, validity
 * and fingerprint) and asks the user whether to trust it. The caller shows it, and after it closes
 * reads getYesPressed.
 */
public class TrustCertificateDialog extends JDialog
{
   static final TraceClass traceClass = new TraceClass(TrustCertificateDialog.class);
   private static final TFunction tTrustCertificateDialog = traceClass.tFunction("trustCertificateDialog");
   private static final TFunction tAddDetail = traceClass.tFunction("addDetail");
   private static final TFunction tGetFingerprint = traceClass.tFunction("getFingerprint");
   private static final TFunction tGetYesPressed = traceClass.tFunction("getYesPressed");

   /**
    * Holds the detail rows, and mDetailRows is the next free row, so the rows appear in the order
    * in which addDetail is called.
    */
   private final JPanel mDetailsPanel = new JPanel(new GridBagLayout());
   private int mDetailRows = 0;
   private boolean mYesPressed = false;

   /**
    * Builds the dialog; show() shows it and returns when the user has answered.
    *
    * @param owner the window the dialog belongs to; may be null
    * @param certificate the server's certificate
    */
   public TrustCertificateDialog(Frame owner, X509Certificate certificate)
   {
      // The last argument makes the dialog modal, so showing it blocks the caller until a button
      // or the close button disposes it.
      super(owner, NLS.makeDisplayText(NLSText.Server_certificate()), true);
      TFunction t = tTrustCertificateDialog;

      DateFormat dateFormat = DateFormat.getDateTimeInstance();
      addDetail(NLSText.Subject(), certificate.getSubjectX500Principal().toString());
      addDetail(NLSText.Issuer(), certificate.getIssuerX500Principal().toString());
      addDetail(NLSText.Valid_from(), dateFormat.format(certificate.getNotBefore()));
      addDetail(NLSText.Valid_until(), dateFormat.format(certificate.getNotAfter()));
      addDetail(NLSText.SHA_256_fingerprint(), getFingerprint(certificate));
      mDetailsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      JLabel heading = new JLabel(NLS.makeDisplayText(NLSText.The_certificate_of_this_server_is_not_trusted_yet()));
      heading.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

      JButton yesButton = new JButton(NLS.makeDisplayText(NLSText.Yes()));
      yesButton.addActionListener((ActionEvent e) ->
      {
         // The flag is set before dispose, so it is already true when the blocked caller resumes
         // and reads getYesPressed.
         mYesPressed = true;
         dispose();
      });
      JButton noButton = new JButton(NLS.makeDisplayText(NLSText.No()));
      noButton.addActionListener((ActionEvent e) -> dispose());
      JPanel buttonPanel = new JPanel(new FlowLayout());
      buttonPanel.add(new JLabel(NLS.makeDisplayText(NLSText.Do_you_trust_this_certificate())));
      buttonPanel.add(yesButton);
      buttonPanel.add(noButton);

      // Closing the window answers No: mYesPressed stays false.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      getContentPane().add(heading, BorderLayout.NORTH);
      getContentPane().add(mDetailsPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      // Pressing Enter answers No rather than trusting the certificate.
      getRootPane().setDefaultButton(noButton);
      // Sizes the dialog to its contents before it is centred on the owner, or on the screen when
      // owner is null.
      pack();
      setLocationRelativeTo(owner);
      if (t.debug) t.debug(this, "Built dialog for " + certificate.getSubjectX500Principal());
   }

   /**
    * @return true if the user answered Yes, trusting the certificate.
    */
   public boolean getYesPressed()
   {
      TFunction t = tGetYesPressed;
      return mYesPressed;
   }

   /**
    * Adds a row of the certificate's details: the name of the detail and its value.
    */
   private void addDetail(String nlsName, String value)
   {
      TFunction t = tAddDetail;
      GridBagConstraints constraints = new GridBagConstraints();
      // Both labels share this row. Because gridx stays RELATIVE, the name lands in the first
      // column and the value right after it. The post-increment means the first call uses row 0
      // and the fifth uses row 4.
      constraints.gridy = mDetailRows++;
      constraints.anchor = GridBagConstraints.WEST;
      // The right inset of 10 spaces the name from its value. Changing constraints afterwards does
      // not touch the name label, because GridBagLayout keeps its own copy on add.
      constraints.insets = new Insets(2, 0, 2, 10);
      mDetailsPanel.add(new JLabel(NLS.makeDisplayText(nlsName) + ":"), constraints);
      constraints.insets = new Insets(2, 0, 2, 0);
      mDetailsPanel.add(new JLabel(value), constraints);
   }

   /**
    * The SHA-256 digest of the certificate's encoding, as hex byte pairs separated by colons; ""
    * if the certificate cannot be encoded.
    */
   private String getFingerprint(X509Certificate certificate)
   {
      TFunction t = tGetFingerprint;
      StringBuilder fingerprint = new StringBuilder();
      try
      {
         // Hashes the certificate's DER encoding into 32 bytes, which gives 32 hex pairs joined by
         // 31 colons, 95 characters in all. If getEncoded or getInstance fails, control reaches
         // the catch with the builder still empty.
         byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
         for (int ii = 0; ii < digest.length; ii++)
         {
            if (ii > 0)
            {
               fingerprint.append(':');
            }
            // %02X prints a negative byte as its unsigned value, so (byte) 0xAB, which is -85,
            // becomes AB, and 0x05 becomes 05.
            fingerprint.append(String.format("%02X", digest[ii]));
         }
      }
      catch (GeneralSecurityException e)
      {
         if (t.error) t.error(this, "Cannot make the certificate's fingerprint: e=" + e);
      }
      return fingerprint.toString();
   }
}
