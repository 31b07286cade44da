/*
 * Checks that AndroidUtils.saveFile replaces, rather than appends to, an earlier file of the same
 * name in a folder, and that readFile gives null for a name never saved.
 */
package org.ixtenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @Test
    public void savedListReadsBackAndIsReplacedBySave() {
        String folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backup/LightGames").getPath();
        AndroidUtils.saveFile("u1-MY_LIKE_APPS", ",game;11010;,game;8004;", folder);
        // The second save holds one of the first save's two entries, so reading back exactly that
        // shows the earlier content was replaced.
        AndroidUtils.saveFile("u1-MY_LIKE_APPS", ",game;11010;", folder);

        assertEquals(",game;11010;", AndroidUtils.readFile("u1-MY_LIKE_APPS", folder));
        assertNull(AndroidUtils.readFile("u2-MY_LIKE_APPS", folder));
    }
}
