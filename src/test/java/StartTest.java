/*
 * Checks start-up: the sound question on SplashScreen, a pause while it is asked, and reading and
 * writing the option store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
    @Test
    public void theSoundAnswerStartsTheGameAtItsTitle() throws Exception {
        GameMidlet midlet = Phone.start();
        Phone.waitFor(() -> midlet.display.getCurrent() instanceof SplashScreen);
        // The phone may pause the MIDlet while it asks, before the game canvas exists.
        midlet.pauseApp();
        assertFalse(GameMidlet.paused);
        ((SplashScreen) midlet.display.getCurrent()).keyPressed(-6);
        // Key -6 answers yes and turns sound on; Phone.title answers with -7.
        assertEquals(1, GameMidlet.soundEnabled);
        Phone.waitFor(() -> midlet.gameCanvas != null && midlet.display.getCurrent() == midlet.gameCanvas);
        assertEquals(0, midlet.gameCanvas.gameState);
        // Opened with createIfNecessary false, so this fails unless the store already exists.
        RecordStore options = RecordStore.openRecordStore("option", false);
        assertEquals(1, options.getNumRecords());
        options.closeRecordStore();
    }

    @Test
    public void optionsAreReadWithoutMakingAStoreAndSavedToOneRecord() throws Exception {
        Phone.start();
        try {
            RecordStore.deleteRecordStore("option");
        }
        catch (Exception e) {
        }
        SaveData.loadOptions();
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores gives null when no store exists, hence the null check.
        assertFalse(stores != null && Arrays.asList(stores).contains("option"));
        SaveData.saveOptions();
        // Two saves leave one record, so saving replaces the record instead of adding another.
        SaveData.saveOptions();
        assertEquals(1, RecordStore.openRecordStore("option", false).getNumRecords());
    }
}
