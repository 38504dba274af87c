package com.apple.mrj.internal.javaws;

import com.sun.javaws.ConfigProperties;
import com.sun.javaws.LaunchSelection;
import com.sun.javaws.LocalApplicationProperties;
import com.sun.javaws.LocalInstallHandler;
import com.sun.javaws.Resources;
import com.sun.javaws.debug.Debug;
import com.sun.javaws.debug.Globals;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.JREDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.ui.general.GeneralUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MacOSLocalInstallHandler extends LocalInstallHandler {

    public static final int INSTALL_NEVER = 0;
    public static final int INSTALL_ALWAYS = 1;
    public static final int INSTALL_ASK_FIRST_LAUNCH = 2;
    public static final int INSTALL_ASK_SECOND_LAUNCH = 3;

    public static final int INSTALL_PROMPT = 0;
    public static final int INSTALL_APPLICATION = 1;

    private static final String INSTALLED_APPLICATION_KEY = "macos.installedApplication";

    public static int getWhenInstall() {
        ConfigProperties cp = ConfigProperties.getInstance();
        int whenInstall = cp.getWhenInstall();
        switch (whenInstall) {
        case INSTALL_NEVER:
        case INSTALL_ALWAYS:
        case INSTALL_ASK_FIRST_LAUNCH:
        case INSTALL_ASK_SECOND_LAUNCH:
            return whenInstall;
        default:
            // unknown value in preferences, fall back to the default value
            return INSTALL_ASK_SECOND_LAUNCH;
        }
    }

    public boolean isLocalInstallSupported() {
        return true;
    }

    /**
     * Runs on every launch, but installs or prompts only on the launch count that the current
     * setting targets.
     */
    public void installIfNecessaryFromLaunch(Window owner,
        LaunchDesc desc,
        LocalApplicationProperties lap) {

        // need the title for all this stuff to make any sense
        if (!hasValidTitle(desc, lap)) return;

        // default for prompt
        int promptType = INSTALL_PROMPT;

        // state machine for how to handle things
        boolean install = false;          // are we installing?
        boolean promptUser = false;       // do we need to prompt?

        if (Globals.TraceLocalAppInstall) {
            Debug.println("Checking for local install: "+getWhenInstall());
        }

        // INSTALL_ALWAYS acts only on launch 1 and INSTALL_ASK_SECOND_LAUNCH only on launch 2, so
        // a later launch never triggers an install here. INSTALL_ALWAYS leaves promptUser false,
        // so install() below still asks once, using prompt type INSTALL_PROMPT.
        switch (getWhenInstall()) {
        case INSTALL_ALWAYS:
            // if this is the first launch and we haven't been installed,
            // install us.
            install = (lap.getLaunchCount() == 1);
            break;

        case INSTALL_ASK_FIRST_LAUNCH:
            // if this is the first launch and we haven't been installed,
            // prompt the user, and install us if they say so.
            install = (lap.getLaunchCount() == 1);
            promptUser = true;
            break;

        case INSTALL_ASK_SECOND_LAUNCH:
            // if this is the second launch and we haven't been installed,
            // prompt the user, and install us if they say so.
            install = (lap.getLaunchCount() == 2);
            promptType = INSTALL_APPLICATION;
            promptUser = true;
            break;

        case INSTALL_NEVER:
            break;
        }

        // askedForInstall is set by install() even when the user declines, so each application is
        // offered the install at most once.
        if (install == false || lap.isLocallyInstalled() ||
            lap.getAskedForInstall()) return;

        // if we decide to install and the local app isn't installed,
        // find out what to install.
        int whatInstall = INSTALL_PROMPT;
        if (promptUser) {
            whatInstall = promptForInstall(owner, desc, promptType);
            // A declined prompt returns before install(), so askedForInstall stays unset on this
            // path.
            if (whatInstall == INSTALL_PROMPT) return;
        }

        install(owner, desc, lap, whatInstall);
    }

    /**
     * A failed store is only traced. The in-memory properties keep their changes either way.
     */
    private void save(LocalApplicationProperties lap) {
        try {
            lap.store();
        } catch (IOException ioe) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Couldn't save LAP: " + ioe);
            }
        }
    }

    public void install(Window owner, LaunchDesc desc, LocalApplicationProperties lap) {
        // need the title for all this stuff to make any sense
        if (!hasValidTitle(desc, lap)) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("No LAP for uninstall, bailing!");
            }

            return;
        }

        install(owner, desc, lap, INSTALL_APPLICATION);
    }

    public void uninstall(LaunchDesc desc, LocalApplicationProperties lap) {
        uninstall(desc, lap, true);
    }

    /**
     * showError lets a caller suppress the failure dialog.
     */
    private void uninstall(LaunchDesc desc, LocalApplicationProperties lap, boolean showError) {
        // nothing to uninstall without the application properties
        if (lap == null) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("No LAP for uninstall, bailing!");
            }

            return;
        }

        boolean failed = false;
        String path = null;

        // The recorded path is deleted recursively, then the key is cleared so
        // isApplicationInstalled no longer finds it; it stays if files remain.
        if ((path = lap.get(INSTALLED_APPLICATION_KEY)) != null) {
            // delete the application
            File application = new File(path);
            deleteFiles(application);
            failed = application.exists();

            // cleanup the LAP
            if (!failed) lap.put(INSTALLED_APPLICATION_KEY, null);
        }

        if (failed) {
            if (showError) {
                uninstallFailed(desc);
            }
        }

        lap.setLocallyInstalled(false);

        save(lap);
    }

    /**
     * Callers use this check before getInstallName, which dereferences the information and title
     * without further checks.
     */
    private boolean hasValidTitle(LaunchDesc desc,
        LocalApplicationProperties lap) {
        if ((desc == null) ||
            (lap == null)) return false;

        InformationDesc iDesc = desc.getInformation();
        if ((iDesc == null) || (iDesc.getTitle() == null)) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Invalid: No title!");
            }

            return false;
        }

        return true;
    }

    private void install(Window owner, LaunchDesc desc,
        LocalApplicationProperties lap, int whatInstall) {
        // we need to mark that we've asked, even if we decide not to install
        // for this time around, since when we do decide to jump in and install
        // finally we don't want to prompt again.
        lap.setAskedForInstall(true);

        // A choice of INSTALL_PROMPT means nobody has asked yet. Declining here leaves
        // askedForInstall set anyway.
        if (whatInstall == INSTALL_PROMPT) {
            // nothing chosen yet, so we need to ask now
            whatInstall = promptForInstall(owner, desc, INSTALL_PROMPT);

            // the user declined
            if (whatInstall == INSTALL_PROMPT) return;
        }

        // check to see if the application is installed, and whether we're
        // going to be able to stomp on it safely
        if (isApplicationInstalled(lap)) {
            // A recorded bundle that still exists as a directory is overwritten only after an
            // explicit Yes. Any other answer leaves everything unchanged except askedForInstall.
            if (!shouldInstallOverExisting(desc)) return;
        }

        String iPath = null;
        try {
            // ask for the path of the launch file
            iPath = lap.getIndirectLauchFilePath(true);
        } catch (IOException ioe) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Couldn't determine path for install: " + ioe);
            }
        }

        if (iPath == null) {
            // no launch file path, so we can't install
            installFailed(desc);
            return;
        }

        if (whatInstall == INSTALL_APPLICATION) {
            if (!handleInstall(desc, lap, iPath)) {
                installFailed(desc);
                return;
            }
        }

        lap.setLocallyInstalled(true);
    }

    private boolean shouldInstallOverExisting(final LaunchDesc desc) {
        // A one-element array lets the anonymous Runnable hand back its result. If the dialog
        // never runs, the NO_OPTION default means "do not overwrite".
        final int[] result = new int[] { JOptionPane.NO_OPTION };
        Runnable jOptionPaneRunnable =
            new Runnable() {
                    public void run() {
                        result[0] =
                            GeneralUtilities.showOptionDialog(
                                null,
                                Resources.getString("macosxInstall.applicationAlreadyInstalled", getInstallName(desc)),
                                Resources.getString("macosxInstall.applicationAlreadyInstalledTitle"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                null,
                                null);
                    }
                };
        invokeRunnable(jOptionPaneRunnable);
        return result[0] == JOptionPane.YES_OPTION;
    }

    private void installFailed(final LaunchDesc desc) {
        Runnable jOptionPaneRunnable =
            new Runnable() {
                    public void run() {
                        GeneralUtilities.showMessageDialog(
                            null,
                            Resources.getString("macosxInstall.installFailed", getInstallName(desc)),
                            Resources.getString("macosxInstall.installFailedTitle"),
                            JOptionPane.ERROR_MESSAGE);
                    }
            };
        invokeRunnable(jOptionPaneRunnable);
    }

    /**
     * invokeAndWait cannot be called on the event dispatch thread, so that case runs the task
     * directly. Interrupts and exceptions inside the task are swallowed, so the callers' result
     * arrays keep their defaults.
     */
    private void invokeRunnable(Runnable runner) {

        if (SwingUtilities.isEventDispatchThread()) {
            runner.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runner);
            } catch (InterruptedException ie) {
                //ignore
            } catch (InvocationTargetException ite) {
                //ignore
            }
        }
    }

    private void uninstallFailed(final LaunchDesc desc) {
        Runnable jOptionPaneRunnable =
            new Runnable() {
                    public void run() {
                        GeneralUtilities.showMessageDialog(
                            null,
                            Resources.getString("macosxInstall.uninstallFailed", getInstallName(desc)),
                            Resources.getString("macosxInstall.uninstallFailedTitle"),
                            JOptionPane.ERROR_MESSAGE);
                    }
            };
        invokeRunnable(jOptionPaneRunnable);
    }

    private int promptForInstall(final Window owner, final LaunchDesc desc, final int promptType) {
        // The default INSTALL_PROMPT is treated as "declined" if the prompt task does not
        // complete.
        final int result[] = new int[] { INSTALL_PROMPT };
        Runnable promptRunnable =
            new Runnable() {
                public void run() {
                    result[0] = handlePromptForInstall(owner, desc, promptType);
                }
            };
        invokeRunnable(promptRunnable);
        return result[0];
    }

    private int handlePromptForInstall(Window owner, LaunchDesc desc,
        final int promptType) {
        // Make sure both buttons are the same size, using the larger
        // of the two preferred sizes.
        JButton cancelButton =
            new JButton(Resources.getString("macosxInstall.cancelInstall"));
        JButton installButton =
            new JButton(Resources.getString("macosxInstall.install"));
        Dimension cancelSize = cancelButton.getPreferredSize();
        Dimension installSize = installButton.getPreferredSize();
        // Both buttons take the larger width and the larger height. For example, 80x20 and 95x22
        // give 95x22 for each.
        Dimension max = new Dimension(Math.max(cancelSize.width, installSize.width),
            Math.max(cancelSize.height, installSize.height));
        cancelButton.setPreferredSize(max);
        installButton.setPreferredSize(max);

        // Force the JOptionPane to close when their respective buttons
        // are pressed.
        ActionListener buttonAL =
            new ActionListener() {
                // Buttons passed as custom options do not close the JOptionPane themselves. This
                // walks up the parents to the enclosing pane and sets the pressed button as its
                // value.
                public void actionPerformed(ActionEvent ae) {
                    // find the JOptionPane parent and tell it that we were
                    // pressed
                    Component c = (Component)ae.getSource();
                    if (!(c instanceof JButton)) return;
                    JButton b = (JButton)c;

                    while (c != null) {
                        c = c.getParent();
                        if (c instanceof JOptionPane) {
                            ((JOptionPane)c).setValue(b);
                            break;
                        }
                    }
                }
            };

        cancelButton.addActionListener(buttonAL);
        installButton.addActionListener(buttonAL);

        // layout the dialog
        Box box = Box.createVerticalBox();
        // The prompt text key ends in the prompt type, e.g. "macosxInstall.askInstallPrompt.0" or
        // "macosxInstall.askInstallPrompt.1".
        Object[] message = {
            Resources.getString("macosxInstall.askInstallPrompt." +
                promptType, getInstallName(desc)),
            box, };
        Object[] buttons = { installButton, cancelButton };
        int retValue = GeneralUtilities.showOptionDialog(owner,
            message,
            Resources.getString("macosxInstall.dialogTitle", getInstallName(desc)),
            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, buttons,
            buttons[0]);

        // installButton is at index 0 of buttons, so 0 means Install. Any other result counts as
        // declining.
        if (retValue == 0) {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("User choose local install");
            }

            return INSTALL_APPLICATION;
        } else {
            if (Globals.TraceLocalAppInstall) {
                Debug.println("User doesn't want local install");
            }

            return INSTALL_PROMPT;
        }
    }

    private boolean handleInstall(LaunchDesc desc, LocalApplicationProperties lap,
        String launchFilePath) {

        // get the info we'll need
        InformationDesc iDesc = desc.getInformation();
        String name = getInstallName(desc);
        iDesc.getDescription(1);

        boolean result = false;

        // temporary frame to own the save dialog
        Frame junkFrame = new Frame();
        FileDialog saveDialog = new FileDialog(junkFrame, "Save "+name+" as...", FileDialog.SAVE);
        saveDialog.setFile(name+".app");
        saveDialog.show();
        junkFrame.dispose();

        // getFile() is null when the save dialog is cancelled, and the method then returns false.
        if (saveDialog.getFile() != null) {
            // we now have a path to save to that is named correctly.
           String newName = saveDialog.getFile();
           // The bundle always gets the ".app" suffix. For example, "Foo" becomes "Foo.app", while
           // "Foo.app" stays as it is.
           if (!newName.endsWith(".app")) newName = newName + ".app";
           File savedFile = new File(saveDialog.getDirectory() + File.separator + newName);

           // save out the application
           try {
               // get vm
               LaunchSelection.selectJRE(desc);
               JREDesc selectedVM = desc.getResources().getSelectedJRE();
               String version = null;
               if (selectedVM != null) {
                   version = selectedVM.getVersion();
               }

               JavaApplicationBuilder.CreateJNLPApplicationPackage(desc.getLocation(), version, savedFile);
               // The canonical path is recorded so that isApplicationInstalled and uninstall can
               // find the bundle later.
               lap.put(INSTALLED_APPLICATION_KEY, savedFile.getCanonicalPath());

               result = true;
           } catch (IOException ioe) {
               Debug.ignoredException(ioe);
           }
       }

       return result;
    }

    private boolean isApplicationInstalled(LocalApplicationProperties lap) {
        boolean returnValue = false;
        String appPath = lap.get(INSTALLED_APPLICATION_KEY);
        if (appPath != null) {
            File appDirectory = new File(appPath);
            if (Globals.TraceLocalAppInstall) {
                Debug.println("Looking for " + appPath);
            }

            // Only an existing directory counts as installed, since the saved ".app" is a bundle
            // directory. A stale key whose path is gone reads as not installed.
            if (appDirectory.exists() && appDirectory.isDirectory()) {
                returnValue = true;
                if (Globals.TraceLocalAppInstall) {
                    Debug.println("Yes, it exists.");
                }
            }
        }

        return returnValue;
    }

    private String getInstallName(LaunchDesc desc) {
        return desc.getInformation().getTitle();
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * returns null on an I/O error, and delete results are ignored.
     */
    private void deleteFiles(File inPath) {
        if (inPath.isDirectory()) {
            File[] list = inPath.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) deleteFiles(list[i]);
            }
        }

        inPath.delete();
    }

}
