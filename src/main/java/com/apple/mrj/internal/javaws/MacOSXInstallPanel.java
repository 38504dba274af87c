/*
 * Builds the preference panel that picks when an application is installed locally, with one radio
 * button for each of the four `MacOSLocalInstallHandler` install modes. Each button carries its
 * mode constant as a client property under a private key. `revert` selects the button whose tag
 * matches `getWhenInstall`, and `apply` writes the selected tag, as a decimal string, to the
 * `deployment.javaws.whenInstall` property. The button group is created in
 * `createPropertyControls`, so `apply` and `revert` rely on it having run first.
 */
package com.apple.mrj.internal.javaws;

import com.sun.javaws.ConfigProperties;
import com.sun.javaws.Resources;
import com.sun.javaws.ui.prefs.PrefsPanel;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class MacOSXInstallPanel extends PrefsPanel.PropertyPanel {
        /**
         * This key is used for each JRadioButton to indicate the "value" each
         * button represents.
         */
        static private final Object ID_KEY = new Object();

        public MacOSXInstallPanel() {
    }

        protected void createPropertyControls() {
                // my title
                TitledBorder border = new TitledBorder(LineBorder.createBlackLineBorder(),
                        Resources.getString("controlpanel.macosxInstall.title"), TitledBorder.LEFT,
                        TitledBorder.TOP);
                setBorder(border);
                setLayout(new BorderLayout());
        JPanel subPanel = new JPanel();
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
        subPanel.setBorder(new TitledBorder(new EtchedBorder(), Resources.getString("controlpanel.macosxInstall.whenInstallBorderTitle"), TitledBorder.LEFT, TitledBorder.TOP));
        _whenInstallGroup = new ButtonGroup();
        JRadioButton radioButton = new JRadioButton(Resources.getString("controlpanel.macosxInstall.alwaysInstallRB"));
        subPanel.add(radioButton);
        // The int constant is autoboxed to an `Integer`, and both lookup methods cast the tag back
        // to `Integer`, so every button added to the group needs a tag like this one.
        radioButton.putClientProperty(ID_KEY, MacOSLocalInstallHandler.INSTALL_ALWAYS);
        _whenInstallGroup.add(radioButton);

        radioButton = new JRadioButton(Resources.getString("controlpanel.macosxInstall.askInstallRB"));
        radioButton.putClientProperty(ID_KEY, MacOSLocalInstallHandler.INSTALL_ASK_FIRST_LAUNCH);
        subPanel.add(radioButton);
        _whenInstallGroup.add(radioButton);

        radioButton = new JRadioButton(Resources.getString("controlpanel.macosxInstall.askSecondInstallRB"));
        radioButton.putClientProperty(ID_KEY, MacOSLocalInstallHandler.INSTALL_ASK_SECOND_LAUNCH);
        subPanel.add(radioButton);
        _whenInstallGroup.add(radioButton);

        radioButton = new JRadioButton(Resources.getString("controlpanel.macosxInstall.neverInstallRB"));
        _neverInstallRB = radioButton;
        radioButton.putClientProperty(ID_KEY, MacOSLocalInstallHandler.INSTALL_NEVER);
        subPanel.add(radioButton);
        _whenInstallGroup.add(radioButton);

        add(subPanel, BorderLayout.CENTER);

        // get the first set correctly set up
        revert();
        }

    /**
     * For example, choosing the "ask second" button stores "3". If nothing is selected, "-1" is
     * stored, and `getWhenInstall` reads that unknown value back as `INSTALL_ASK_SECOND_LAUNCH`.
     */
    public void apply() {
        ConfigProperties cp = getConfigProperties();
        cp.put("deployment.javaws.whenInstall",Integer.toString(getSelectedButtonGroupValue(_whenInstallGroup)));
    }

    public void revert() {
        // `getWhenInstall` maps any unknown stored value to `INSTALL_ASK_SECOND_LAUNCH`, so the
        // value passed here is always one of the four tagged constants and matches a button.
        updateButtonGroupSelection(_whenInstallGroup,
            MacOSLocalInstallHandler.getWhenInstall());
    }
        
        /**
         * This will select the radio button in the group that has as it's value
         * what is passed in.
         */
    private void updateButtonGroupSelection(ButtonGroup bg, int value) {
        Enumeration elements = bg.getElements();
        JRadioButton rb;
                while (elements.hasMoreElements()) {
            rb = (JRadioButton)elements.nextElement();
            // Because the buttons share a `ButtonGroup`, selecting the match deselects the
            // previous choice, so stopping at the first match is enough.
            if (((Integer)rb.getClientProperty(ID_KEY)).intValue() == value) {
                rb.setSelected(true);
                return;
            }
        }
        }
        
        /**
         * returns the value of the button group with the selected button.  If no
         * button is selected, returns -1
         */
        private int getSelectedButtonGroupValue(ButtonGroup bg) {
        Enumeration elements = bg.getElements();
        JRadioButton rb;
                while (elements.hasMoreElements()) {
            rb = (JRadioButton)elements.nextElement();
            // A `ButtonGroup` allows at most one selected button, so the first selected one found
            // is the group's value.
            if (rb.isSelected()) {
                // has to be an Integer, so auto-unbox as an int
                return (Integer)rb.getClientProperty(ID_KEY);
            }
        }
        return -1;
    }
    
    /** JRadioButton that indicates never installing. */
    private JRadioButton _neverInstallRB;
    private JCheckBox _installDCB;
    private JCheckBox _installSMCB;
    /** a button group for the when-to-install radio buttons. */
    private ButtonGroup _whenInstallGroup;
    }
