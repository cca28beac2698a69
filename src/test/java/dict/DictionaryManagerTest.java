/*
 * Robolectric tests of DictionaryManager check three things. init unpacks the English dictionary
 * into files/dictLocal and deletes other files there. unzipLocalDictionary restores only a missing
 * or broken file by either extraction method. notifyDictionaryReady broadcasts a type name, a
 * locale and the old file path. setUp clears the static instance so each test gets a new manager
 * bound to the current application, and tearDown puts back the US default locale that one test
 * changes.
 */
package dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralerix.model.app.DictLocalInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryManagerTest {
    private Application app;
    private File dictFile;
    private DictionaryManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dictFile = new File(app.getFilesDir(), "dictLocal/rnn_en.dic");
        DictionaryManager.instance = null;
        manager = DictionaryManager.getInstance(app);
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void initUnpacksTheIndexedDictionaryAndDropsStrayFiles() throws Exception {
        // A stray one-byte dictionary is planted so init can be shown to delete files it does not
        // expect.
        File stray = new File(app.getFilesDir(), "dictLocal/old.dic");
        stray.getParentFile().mkdirs();
        Files.write(stray.toPath(), new byte[] {1});

        manager.init();

        assertFalse(stray.exists());
        assertTrue(new String(Files.readAllBytes(dictFile.toPath()), "UTF-8").startsWith("the 100\n"));
        assertEquals("rnn_model", lastBroadcast().getStringExtra("dict_type"));
        // The lookup matches on language, so the UK locale finds the English file, while France
        // gets an empty string.
        assertEquals(dictFile.getAbsolutePath(), manager.getDictionaryPath(Locale.UK));
        assertEquals("", manager.getDictionaryPath(Locale.FRANCE));
    }

    @Test
    public void unzipsByBothMethodsOnlyWhatIsMissingOrBroken() throws Exception {
        manager.init();
        // The "new_un7z_assets" preference in "config" picks the extraction method. Each round
        // breaks the file down to one byte and expects it restored to 140 bytes, with an en_US
        // broadcast.
        for (boolean newMethod : new boolean[] {true, false}) {
            app.getSharedPreferences("config", 0).edit().putBoolean("new_un7z_assets", newMethod).commit();
            Files.write(dictFile.toPath(), new byte[] {1});
            shadowOf(app).clearBroadcastIntents();
            assertTrue(manager.unzipLocalDictionary("rnn_en", null));
            assertEquals(140, dictFile.length());
            assertEquals("en_US", lastBroadcast().getStringExtra("dict_locale"));
        }
        shadowOf(app).clearBroadcastIntents();
        // An intact file is reported as fine and produces no broadcast. Empty or unknown names
        // return false.
        assertTrue(manager.unzipLocalDictionary("rnn_en", null));
        assertNull(lastBroadcast());
        assertFalse(manager.unzipLocalDictionary("", null));
        assertFalse(manager.unzipLocalDictionary("missing", null));
    }

    @Test
    public void readyBroadcastMapsTheTypeAndMatchesTheLanguageOnly() {
        String[] types = {"app_search", "offensive", "hot", "main", "main_emoji", "rnn_model", "main_emoji_bigram"};
        // Each pair is {engineType, dictType}. For example, {0, 6} maps to "app_search" while {3,
        // 6} maps to "main_emoji", so the same dictType gives different names depending on the
        // engine.
        int[][] engineAndType = {{0, 6}, {0, 15}, {0, 14}, {0, 1}, {3, 6}, {9, 0}, {11, 0}};
        Locale.setDefault(Locale.UK);
        DictLocalInfo info = new DictLocalInfo();
        info.usingLocale = "en_US";
        for (int i = 0; i < types.length; i++) {
            info.engineType = engineAndType[i][0];
            info.dictType = engineAndType[i][1];
            manager.notifyDictionaryReady(info, app.getFilesDir().getPath());
            assertEquals(types[i], lastBroadcast().getStringExtra("dict_type"));
            assertEquals(app.getFilesDir().getPath(), lastBroadcast().getStringExtra("old_dict_file_path"));
        }
        // A path that does not exist leaves out old_dict_file_path.
        manager.notifyDictionaryReady(info, "/missing");
        assertNull(lastBroadcast().getStringExtra("old_dict_file_path"));

        // With an en_US dictionary, the UK default above was broadcast because only the language
        // is compared. Under France the language differs, so nothing is sent.
        Locale.setDefault(Locale.FRANCE);
        shadowOf(app).clearBroadcastIntents();
        manager.notifyDictionaryReady(info, "");
        assertNull(lastBroadcast());
    }
}
