/*
 * Checks UnZipTask, which unpacks a zip into the folder that holds it. Entries and their folders
 * land beside the archive, and an entry whose path leads out of that folder is skipped. Nothing is
 * unpacked when the data directory reports too few free blocks. Archives are built with pack, and
 * unzip sets the free space before each run.
 */
package org.ixtenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.ixtenex.AppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

public class UnZipTaskTest extends AppTest {

    /** Makes folder/pack.zip of name, content pairs (a name ending in "/" is a folder) and returns folder + "/". */
    private String pack(String folderName, String... namesAndContents) throws Exception {
        File folder = new File(app.getFilesDir(), folderName);
        folder.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "pack.zip")));
        // Takes the varargs two at a time; an odd count fails on the missing content.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndContents[i]));
            zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        zip.close();
        // The trailing "/" lets callers append entry names directly, and UnZipTask receives the
        // folder in this form.
        return folder.getPath() + "/";
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private void unzip(String folder, int freeBlocks) throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, freeBlocks, freeBlocks);
        // get waits up to ten seconds for the task, so the checks run only after unpacking ends.
        new UnZipTask(app, folder, "pack.zip").execute().get(10, TimeUnit.SECONDS);
    }

    @Test
    public void unzipsTheArchiveWithItsFoldersBesideIt() throws Exception {
        // "js/" with empty content is the folder entry for js/game.js.
        String folder = pack("game", "index.html", "<html>play</html>", "js/", "", "js/game.js", "run();");
        unzip(folder, 100000);
        assertEquals("<html>play</html>", read(folder + "index.html"));
        assertEquals("run();", read(folder + "js/game.js"));
    }

    @Test
    public void skipsEntriesOutsideItsFolderAndUnzipsNothingWithoutStorage() throws Exception {
        // "../escaped.txt" would resolve to inner/escaped.txt, one level above the archive's
        // folder.
        String folder = pack("inner/game", "../escaped.txt", "no", "kept.txt", "yes");
        unzip(folder, 100000);
        assertEquals("yes", read(folder + "kept.txt"));
        assertFalse(new File(app.getFilesDir(), "inner/escaped.txt").exists());

        String full = pack("full", "kept.txt", "yes");
        // With 15000 free blocks instead of 100000, even an allowed entry is not written.
        unzip(full, 15000);
        assertFalse(new File(full + "kept.txt").exists());
    }
}
