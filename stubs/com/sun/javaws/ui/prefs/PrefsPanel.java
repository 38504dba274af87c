// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.ui.prefs;

import com.sun.javaws.ConfigProperties;

import javax.swing.JPanel;

public class PrefsPanel {

    /** A pane of the preferences; it builds its controls when it is created. */
    public abstract static class PropertyPanel extends JPanel {

        public PropertyPanel() {
            createPropertyControls();
        }

        protected abstract void createPropertyControls();

        public abstract void apply();

        public abstract void revert();

        public ConfigProperties getConfigProperties() {
            return ConfigProperties.getInstance();
        }
    }
}
