// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.ui.general;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Each method passes its arguments straight to JOptionPane, and the shorter showOptionDialog
 * passes no icon.
 */
public class GeneralUtilities {

    public static int showOptionDialog(Component owner, Object message, String title,
        int optionType, int messageType, Object[] options, Object initialValue) {
        return showOptionDialog(owner, message, title, optionType, messageType, null, options,
            initialValue);
    }

    public static int showOptionDialog(Component owner, Object message, String title,
        int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {
        return JOptionPane.showOptionDialog(owner, message, title, optionType, messageType, icon,
            options, initialValue);
    }

    public static void showMessageDialog(Component owner, Object message, String title,
        int messageType) {
        JOptionPane.showMessageDialog(owner, message, title, messageType);
    }
}
