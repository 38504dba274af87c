/*
 * Runs MacOSLocalInstallHandler's launch-time install, on-demand install and uninstall against
 * real Swing option panes and an AWT Save dialog, with user.home set to a temporary folder so
 * properties and bundles are written there. Each handler call that can show a dialog runs on its
 * own thread through async. Meanwhile the test thread finds the showing window and presses a
 * button by its text through answer or save. It then waits up to five seconds for the call through
 * done. The tests cover the deployment.javaws.whenInstall values, cancelled prompts, bundles that
 * already exist and a cancelled Save dialog.
 */
package com.apple.mrj.internal.javaws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.javaws.ConfigProperties;
import com.sun.javaws.LocalApplicationProperties;
import com.sun.javaws.Resources;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.JREDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.ResourcesDesc;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Drives the handler as the launcher does, answering its real dialogs. */
class MacOSLocalInstallHandlerTest {

    /**
     * Property key under which the tests expect the handler to record the installed bundle's path.
     */
    private static final String KEY = "macos.installedApplication";

    @TempDir
    File tmp;
    private URL url;
    private LaunchDesc desc;
    private LocalApplicationProperties lap;
    private final MacOSLocalInstallHandler handler = new MacOSLocalInstallHandler();

    @BeforeEach
    void setUp() throws Exception {
        // Changing user.home makes LocalApplicationProperties objects created afterwards read and
        // write under tmp/.javaws.
        System.setProperty("user.home", tmp.getPath());
        url = new URL("http://localhost/demo.jnlp");
        desc = desc("Demo");
        // New properties for the URL; in an empty tmp folder nothing is stored yet, so the launch
        // count starts at 0.
        lap = new LocalApplicationProperties(url);
    }

    @AfterEach
    void closeDialogs() {
        // Disposes any dialog a failed test left open, so that the next test's answer or save does
        // not press a button in a stale window.
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) w.dispose();
        }
    }

    private LaunchDesc desc(String title) {
        // "1.6+" is the JRE version the tests later look for in Info.plist; desc(null) gives the
        // untitled case.
        return new LaunchDesc(new InformationDesc(title, null),
            new ResourcesDesc(new JREDesc("1.6+")), url);
    }

    private static void setting(String value) {
        // Changes the setting only in the shared ConfigProperties instance in memory; nothing is
        // stored to disk.
        ConfigProperties.getInstance().put("deployment.javaws.whenInstall", value);
    }

    /** Runs call on a thread of its own, as the launcher's own thread would run it. */
    private static Future<?> async(Runnable call) {
        // The null result is never used; any exception thrown by call comes back out of get in
        // done and fails the test.
        FutureTask<?> task = new FutureTask<>(call, null);
        new Thread(task).start();
        return task;
    }

    private Future<?> launch() {
        // Counts the launch before the call, so the first launch() runs with count 1 and the
        // second with count 2.
        lap.incrementLaunchCount();
        return async(() -> handler.installIfNecessaryFromLaunch(null, desc, lap));
    }

    private static void done(Future<?> call) throws Exception {
        // Throws ExecutionException if the call failed, or TimeoutException if it is still blocked
        // on an unanswered dialog after 5 seconds.
        call.get(5, TimeUnit.SECONDS);
    }

    /** Presses the button of the showing option pane and gives back its message text. */
    private static String answer(String buttonText) throws Exception {
        // Polls every 50 ms for up to 5 seconds, because the dialog appears on the handler's
        // thread some time after the call starts.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                Component button = w.isShowing() ? find(w, buttonText) : null;
                // find can also match an AWT Button or a text field with the same text; only a
                // Swing JButton belongs to an option pane.
                if (!(button instanceof JButton)) continue;
                JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, button);
                // The click is queued on the event thread, so the message is read here while the
                // pane is still open.
                SwingUtilities.invokeLater(((JButton) button)::doClick);
                Object message = pane.getMessage();
                // When the message is an array, its first element is taken as the text, ignoring
                // any components that follow it.
                return String.valueOf(message instanceof Object[] ? ((Object[]) message)[0] : message);
            }
        }
        throw new AssertionError("no dialog with " + buttonText);
    }

    private static Component find(Container c, String text) {
        // Depth-first search in component order; the first match is returned.
        for (Component child : c.getComponents()) {
            // Text components match by their contents, which lets save find the Save dialog's name
            // field by its proposed text.
            String childText = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                : child instanceof TextComponent ? ((TextComponent) child).getText()
                : child instanceof Button ? ((Button) child).getLabel() : null;
            if (text.equals(childText)) return child;
            Component found = child instanceof Container ? find((Container) child, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Types name in dir into the showing Save dialog, which proposes Demo.app, and presses Save,
     * or presses Cancel when name is null.
     */
    private static void save(File dir, String name) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                // A FileDialog is recognised only by a TextField holding "Demo.app"; a dialog that
                // proposes a different name is never found.
                Component field = w instanceof FileDialog && w.isShowing() ? find(w, "Demo.app") : null;
                if (!(field instanceof TextField)) continue;
                Component button = find(w, name == null ? "Cancel" : "Save");
                SwingUtilities.invokeLater(() -> {
                    ((TextField) field).setText(new File(dir, String.valueOf(name)).getPath());
                    // The ActionEvent is sent straight to the AWT button, carrying its action
                    // command, instead of simulating a mouse click.
                    button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED,
                        ((Button) button).getActionCommand()));
                });
                return;
            }
        }
        throw new AssertionError("no Save dialog");
    }

    private static String prompt(int type) {
        // The key's {0} is replaced by "Demo"; the tests expect variant 0 on a first-launch prompt
        // and variant 1 on a second-launch prompt.
        return Resources.getString("macosxInstall.askInstallPrompt." + type, "Demo");
    }

    @Test
    void askFirstLaunchInstallsWhereSaved() throws Exception {
        // With setting 2 the prompt appears on the first launch; Install followed by Save in tmp
        // should create tmp/Demo.app and record its canonical path under KEY.
        setting("2");
        Future<?> call = launch();
        assertEquals(prompt(0), answer("Install"));
        save(tmp, "Demo.app");
        done(call);
        File bundle = new File(tmp, "Demo.app");
        assertTrue(bundle.isDirectory());
        assertEquals(bundle.getCanonicalPath(), lap.get(KEY));
        assertTrue(lap.isLocallyInstalled());
    }

    @Test
    void installOnDemandAddsAppWithSelectedJRE() throws Exception {
        // install is called directly with no launch count, so the Save dialog comes first; typing
        // "Mine" is expected to create Mine.app with the selected JRE in its plist.
        Future<?> call = async(() -> handler.install(null, desc, lap));
        save(tmp, "Mine");
        done(call);
        String plist = Files.readString(new File(tmp, "Mine.app/Contents/Info.plist").toPath());
        assertTrue(plist.contains("<string>1.6+</string>"));
        assertTrue(lap.isLocallyInstalled());
    }

    @Test
    void uninstallDeletesBundleAndStoresProperties() throws Exception {
        // A bundle that contains a file checks that uninstall removes a non-empty folder; reading
        // the properties again from disk checks that uninstall also stored them.
        File bundle = new File(tmp, "Demo.app");
        new File(bundle, "Contents/MacOS").mkdirs();
        Files.writeString(new File(bundle, "Contents/MacOS/Demo").toPath(), "x");
        lap.put(KEY, bundle.getPath());
        lap.setLocallyInstalled(true);
        handler.uninstall(desc, lap);
        assertFalse(bundle.exists());
        LocalApplicationProperties stored = new LocalApplicationProperties(url);
        assertNull(stored.get(KEY));
        assertFalse(stored.isLocallyInstalled());
    }

    @Test
    void alwaysAsksOnLaunchOneFromInstall() throws Exception {
        // Setting 1 prompts with variant 0 on the first launch, and even after Cancel,
        // askedForInstall is expected to be true.
        setting("1");
        Future<?> call = launch();
        assertEquals(prompt(0), answer("Cancel"));
        done(call);
        assertTrue(lap.getAskedForInstall());
        assertFalse(lap.isLocallyInstalled());
    }

    @ParameterizedTest
    @ValueSource(strings = { "3", "7" })
    void askSecondLaunchAsksOnlyOnLaunchTwo(String value) throws Exception {
        // Both 3 and 7 must stay silent on the first launch, or that done times out, and then
        // prompt with variant 1 on the second.
        setting(value);
        done(launch());
        Future<?> call = launch();
        assertEquals(prompt(1), answer("Cancel"));
        done(call);
    }

    @Test
    void neverAsks() throws Exception {
        // With setting 0, neither launch shows a dialog, so both calls finish and askedForInstall
        // stays false.
        setting("0");
        done(launch());
        done(launch());
        assertFalse(lap.getAskedForInstall());
    }

    @Test
    void cancelAtPromptInstallsNothing() throws Exception {
        // With setting 2, Cancel is expected to leave askedForInstall false, unlike setting 1, and
        // to record no bundle path.
        setting("2");
        Future<?> call = launch();
        answer("Cancel");
        done(call);
        assertFalse(lap.getAskedForInstall());
        assertFalse(lap.isLocallyInstalled());
        assertNull(lap.get(KEY));
    }

    @Test
    void askedInstalledOrUntitledIsNotAsked() throws Exception {
        // Three cases, each on fresh properties: already asked, already installed, and untitled;
        // any dialog would make done time out.
        setting("2");
        lap.setAskedForInstall(true);
        done(launch());
        lap = new LocalApplicationProperties(url);
        lap.setLocallyInstalled(true);
        done(launch());
        lap = new LocalApplicationProperties(url);
        desc = desc(null);
        done(launch());
        assertFalse(lap.getAskedForInstall());
    }

    @Test
    void existingBundleIsOverwrittenOnlyOnYes() throws Exception {
        // KEY already points at an existing bundle, so install first asks whether to replace it;
        // No must leave the old script as it is, while Yes goes on to Save and rewrites the script
        // with the JNLP URL.
        File bundle = new File(tmp, "Demo.app");
        File script = new File(bundle, "Contents/MacOS/Demo");
        script.getParentFile().mkdirs();
        Files.writeString(script.toPath(), "old");
        lap.put(KEY, bundle.getPath());

        Future<?> call = async(() -> handler.install(null, desc, lap));
        assertEquals(Resources.getString("macosxInstall.applicationAlreadyInstalled", "Demo"), answer("No"));
        done(call);
        assertEquals("old", Files.readString(script.toPath()));

        call = async(() -> handler.install(null, desc, lap));
        answer("Yes");
        save(tmp, "Demo.app");
        done(call);
        assertTrue(Files.readString(script.toPath()).contains(url.toString()));
    }

    @Test
    void cancelledSaveShowsInstallFailed() throws Exception {
        // Cancelling the Save dialog is expected to show the installFailed message with an OK
        // button and to record nothing.
        Future<?> call = async(() -> handler.install(null, desc, lap));
        save(tmp, null);
        assertEquals(Resources.getString("macosxInstall.installFailed", "Demo"), answer("OK"));
        done(call);
        assertFalse(lap.isLocallyInstalled());
        assertNull(lap.get(KEY));
    }
}
