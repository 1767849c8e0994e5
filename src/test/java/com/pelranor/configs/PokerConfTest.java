/*
 * Reads INI values through PokerConf, both from an asset (the agent settings loaded at start-up)
 * and from files written to the app's files directory. The parsing test fixes the rules for BOMs,
 * comments, case, = inside values, empty values, defaults and the per-file cache. The last test
 * shows that a key before any section, or a missing file, gives only defaults.
 */
package com.pelranor.configs;

import com.pelranor.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** INI reading from assets and files, and the agent settings. */
public class PokerConfTest extends AppTestBase {
    /**
     * Writes the text as UTF-8, replacing any earlier file, and returns the absolute path that
     * PokerConf's cache is keyed on.
     */
    private static String Write(String strName, String strText) throws Exception {
        File pFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), strName);
        try (FileOutputStream out = new FileOutputStream(pFile)) {
            out.write(strText.getBytes(StandardCharsets.UTF_8));
        }
        return pFile.getAbsolutePath();
    }

    @Test
    public void agentSettingsComeFromTheAsset() {
        StartGame();
        assertTrue(AgentConfig.HasInit);
        assertEquals(10000017, AgentConfig.AgentId);
        assertTrue(AgentConfig.ThirdSdkLogin);
        assertTrue(AgentConfig.IsNeedRequestPermissions);
        assertEquals("release", AgentConfig.AppSection);
        // A missing section or a missing asset yields the default argument.
        assertEquals(86400, PokerConf.AssetsGetValueInt(RuntimeEnvironment.getApplication(), "request_permissions_interval", "agent.txt", "agent_info", "1"));
        assertEquals("def", PokerConf.AssetsGetValueStr(RuntimeEnvironment.getApplication(), "agent_id", "agent.txt", "other", "def"));
        assertEquals("d", PokerConf.AssetsGetValueStr(RuntimeEnvironment.getApplication(), "a", "missing.txt", "", "d"));
    }

    @Test
    public void parsingRules() throws Exception {
        // The BOM and the text after ] are ignored, # lines and blank lines are skipped, and keys
        // and sections match case-insensitively. Values split at the first = only, so # kept
        // stays. Without a section, name finds the first section's value, and only is found in the
        // second section.
        String strFile = Write("rules.ini", "\uFEFF[first] trailing\n# comment\n\nName = a=b # kept\nempty=\n[second]\nname=two\nonly=2\n");
        assertEquals("a=b # kept", PokerConf.GetValueStr("NAME", strFile));
        assertEquals("two", PokerConf.GetValueStr("name", strFile, "SECOND"));
        assertEquals(2, PokerConf.GetValueInt("only", strFile));
        // An empty value parses as 0, not the default; only an absent key gives 5.
        assertEquals(0, PokerConf.GetValueInt("empty", strFile, "first", "5"));
        assertEquals(5, PokerConf.GetValueInt("absent", strFile, "first", "5"));
        assertEquals(1.5f, PokerConf.GetValueFloat("absent", strFile, null, "1.5"), 0f);
        assertEquals("first", PokerConf.GetAllSectionInfo(strFile).get(0).strSection);

        // Values are cached per path, so the rewrite is not seen until ClearConfInfo drops that
        // file.
        Write("rules.ini", "[first]\nname=changed\n");
        assertEquals("a=b # kept", PokerConf.GetValueStr("name", strFile));
        PokerConf.ClearConfInfo(strFile);
        assertEquals("changed", PokerConf.GetValueStr("name", strFile));
    }

    @Test
    public void aKeyBeforeAnySectionOrAMissingFileGivesTheDefault() throws Exception {
        String strFile = Write("nosection.ini", "name=x\n[s]\nname=y\n");
        // The key before any section makes the whole file unreadable, so even the sectioned name=y
        // is not found and the section list is null.
        assertEquals("def", PokerConf.GetValueStr("name", strFile, null, "def"));
        assertNull(PokerConf.GetAllSectionInfo(strFile));
        assertFalse(new File("/no/such.ini").exists());
        assertEquals("def", PokerConf.GetValueStr("name", "/no/such.ini", null, "def"));
    }
}
