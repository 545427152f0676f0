/*
 * Checks that the title items at indices 2 and 3 end the MIDlet. MIDletBridge's emulator is
 * swapped for a dynamic proxy that records platform requests and destroy notices and forwards
 * every other call to the real emulator.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/**
 * The title items that close the game, in a JVM of their own: a closed MIDlet paints no more.
 */
public class LeaveTest {
    /** Picks a title item while the emulator records what the MIDlet asks of the platform. */
    private static List<String> pick(int item, int calls) {
        GameCanvas game = Phone.title();
        MicroEmulator phone = MIDletBridge.getMicroEmulator();
        // A synchronized Vector, since the proxy may be called from the MIDlet's thread while
        // waitFor polls its size from the test thread.
        List<String> asked = new Vector<String>();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(), new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
            if (method.getName().equals("platformRequest")) {
                asked.add((String) args[0]);
                return true;
            }
            if (method.getName().equals("notifyDestroyed")) {
                asked.add("destroyed");
                return null;
            }
            // Swallowed rather than forwarded, so the real emulator never tears down the MIDlet
            // context.
            if (method.getName().equals("destroyMIDletContext")) {
                return null;
            }
            return method.invoke(phone, args);
        }));
        try {
            game.selectedIndex = item;
            Phone.press(game, Canvas.FIRE);
            Phone.waitFor(() -> asked.size() == calls);
            return asked;
        }
        finally {
            // Puts the real emulator back even when the wait times out.
            MIDletBridge.setMicroEmulator(phone);
        }
    }

    @Test
    public void moreGamesAsksThePhoneToOpenTheLinkAndCloses() {
        // The link request must be recorded before destroyed.
        assertEquals("[http://games.example/go/more, destroyed]", pick(2, 2).toString());
    }

    @Test
    public void exitCloses() {
        assertEquals("[destroyed]", pick(3, 1).toString());
    }
}
