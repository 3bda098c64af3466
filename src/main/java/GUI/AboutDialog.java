package GUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Help window that the H key shows and hides on a FullScreenJFrame. It names the program and
 * lists the keys and mouse buttons that the frame handles.
 */
public class AboutDialog extends JDialog {

    // The logger used by the class
    private static Logger logger = Logger.getLogger("com.itt.CalTool");

    // Not modal, so the H key can hide it again. Owned by the frame, so it opens on the frame's
    // screen and is disposed with it.
    public AboutDialog(final JFrame parent) {
        super(parent, "Help", false);
        logger.finest("Entered Constructor");

        JLabel helpLabel = new JLabel("<html><b>Persistence Finder v1.0</b><br><br>"
                + "Left click: mark a defect<br>"
                + "Right click: remove a defect<br>"
                + "Space or Esc: show / hide the controls<br>"
                + "Left / Right: change the background colour<br>"
                + "0-9, P (Pixel), F (Fibre): choose the defect type<br>"
                + "H: show / hide this help</html>");
        helpLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JButton hideButton = new JButton("Close");
        hideButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        // The frame draws its markers itself, so it repaints the ones this window covered.
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                parent.repaint();
            }
        });

        // The frame keeps the keyboard focus, so H still reaches it while the help shows.
        setFocusableWindowState(false);
        getContentPane().add(helpLabel, BorderLayout.CENTER);
        getContentPane().add(hideButton, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);

        logger.finest("Exited Constructor");
    }
}
