/*
 * Builds the install preferences panel with setting 2 held in memory and checks that, of its four
 * radio buttons, the ask-to-install one is selected. It then clicks the fourth button, applies,
 * and expects getWhenInstall to return INSTALL_NEVER.
 */
package com.apple.mrj.internal.javaws;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.javaws.ConfigProperties;
import com.sun.javaws.Resources;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class MacOSXInstallPanelTest {

    /**
     * Collects depth-first in component order, so index 3 is the fourth radio button in layout
     * order.
     */
    private static void radioButtons(Container c, List<JRadioButton> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JRadioButton) found.add((JRadioButton) child);
            else if (child instanceof Container) radioButtons((Container) child, found);
        }
    }

    @Test
    void showsStoredSettingAndAppliesNever() {
        ConfigProperties.getInstance().put("deployment.javaws.whenInstall", "2");
        MacOSXInstallPanel panel = new MacOSXInstallPanel();
        List<JRadioButton> buttons = new ArrayList<>();
        radioButtons(panel, buttons);
        assertEquals(4, buttons.size());
        JRadioButton selected = buttons.stream().filter(JRadioButton::isSelected).findFirst().get();
        assertEquals(Resources.getString("controlpanel.macosxInstall.askInstallRB"), selected.getText());

        buttons.get(3).doClick();
        panel.apply();
        assertEquals(MacOSLocalInstallHandler.INSTALL_NEVER, MacOSLocalInstallHandler.getWhenInstall());
    }
}
