import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.function.Supplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

import app.stock.ui.HomeScreen;

/** Runs the program in MicroEmulator (headless) against the stand-ins and works its screens. */
public class Phone {
    static StandIns servers;
    static HomeScreen home;

    /** Starts the stand-ins and the program once per test JVM; infoUrl null points at the info stand-in. */
    static synchronized void start(String infoUrl) throws Exception {
        // Later calls return here, so any infoUrl they pass is ignored.
        if (servers != null) {
            return;
        }
        servers = StandIns.start(0, Paths.get("stubs/data"));
        System.setProperty("app.infoserver", infoUrl != null ? infoUrl : servers.infoUrl());
        System.setProperty("app.gateway", servers.gatewayUrl());
        // A fresh temp folder gives empty file-backed record stores in each JVM.
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        launch();
        // With another info URL the home screen may never show, so it is not awaited.
        if (infoUrl == null) {
            home = await(HomeScreen.class);
        }
    }

    /** Starts the program in the emulator, its record stores kept in files under user.home. */
    static void launch() {
        org.microemu.app.Headless.main(new String[] {"--quiet", "--rms", "file", "--usesystemclassloader", "SonyEricsson"});
    }

    /** Starts the program if need be and shows its main menu. */
    static HomeScreen menu() throws Exception {
        start(null);
        // Brings back the main menu, whatever screen an earlier test left.
        Display.getDisplay(midlet()).setCurrent(home);
        return await(HomeScreen.class);
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds. Any result that is non-null and not
     * Boolean.FALSE counts, so boolean conditions work too.
     */
    static <T> T await(String what, Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T t = found.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what + "; showing " + describe(current()));
    }

    /** Waits until a screen of this type shows. */
    static <T> T await(Class<T> type) throws InterruptedException {
        return await(type.getSimpleName(), () -> type.isInstance(current()) ? type.cast(current()) : null);
    }

    /** Waits until a screen with this title shows. */
    static Displayable awaitTitle(String title) throws InterruptedException {
        return await("title " + title, () -> current() != null && title.equals(current().getTitle()) ? current() : null);
    }

    /** Waits until a form or alert whose text holds this shows. */
    static Displayable awaitText(String text) throws InterruptedException {
        return await("text " + text, () -> describe(current()).contains(text) ? current() : null);
    }

    static String describe(Displayable d) {
        if (d == null) {
            return "nothing";
        }
        // A screen without a title reads "null".
        StringBuilder b = new StringBuilder(String.valueOf(d.getTitle())).append(": ");
        if (d instanceof Alert) {
            b.append(((Alert) d).getString());
        } else if (d instanceof Form) {
            Form f = (Form) d;
            for (int i = 0; i < f.size(); i++) {
                Item item = f.get(i);
                // Each item adds its label, its text and '|', e.g. "认证提示: 用户已停机|".
                b.append(item.getLabel() == null ? "" : item.getLabel());
                b.append(item instanceof StringItem ? ((StringItem) item).getText()
                        : item instanceof TextField ? ((TextField) item).getString() : "").append('|');
            }
        } else if (d instanceof List) {
            for (int i = 0; i < ((List) d).size(); i++) {
                b.append(((List) d).getString(i)).append('|');
            }
        }
        return b.toString();
    }

    /** The command with this label on the current screen, or null. */
    static Command command(String label) {
        try {
            // MIDP has no public way to list a screen's commands, so they are read by reflection.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            for (Object o : (Vector<?>) m.invoke(current())) {
                if (((Command) o).getLabel().equals(label)) {
                    return (Command) o;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the command with this label on the current screen. */
    static void press(String label) throws Exception {
        Command c = command(label);
        if (c == null) {
            throw new AssertionError("no command " + label + " on " + describe(current()));
        }
        // The command is delivered as if pressed; sync then waits for the events it queued.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, current());
        sync();
    }

    /** Chooses a row of the current list. */
    static void choose(int index) throws Exception {
        List list = (List) current();
        // Selecting the row and sending SELECT_COMMAND imitates pressing select on the list.
        list.setSelectedIndex(index, true);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
        sync();
    }

    /** Types into the text fields of the current form, in order. */
    static void fill(String... values) {
        Form f = (Form) current();
        int n = 0;
        // Non-text items are skipped; extra values are dropped, and fields past the last value
        // keep their text.
        for (int i = 0; i < f.size() && n < values.length; i++) {
            if (f.get(i) instanceof TextField) {
                ((TextField) f.get(i)).setString(values[n++]);
            }
        }
    }

    static void key(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        sync();
    }

    /** Waits until the events queued so far have run. */
    static void sync() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // callSerially runs after the repaints already pending, so the latch opens once they are
        // done. The wait has no timeout.
        Display.getDisplay(midlet()).callSerially(done::countDown);
        done.await();
    }

    /** Types digits and presses select on the quote canvas. */
    static void code(String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) {
            // The char is sent as the key code, e.g. '6' is 54, matching MIDP's KEY_NUM6.
            key(c);
        }
        key(-5);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Walks up the superclasses so inherited private fields are found; the field nearest the
        // object's own class wins.
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
