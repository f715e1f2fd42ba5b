/*
 * Robolectric unit tests for utility classes. They check the map behaviour of ArrayStore,
 * including a null key and changes made through its key, value and entry views. They also check
 * FileBytesReader on full, empty and missing files, path lookup in RootChecker, and null handling
 * in ObjectUtils equality and hashing. The last tests cover where ApkStorage places its download
 * folder and how its session id changes on reset.
 */
package com.telbenex.apk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.telbenex.launcher.cmbase.utils.FileBytesReader;
import com.telbenex.launcher.cmbase.utils.ObjectUtils;
import com.telbenex.launcher.cmbase.utils.RootChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void arrayStorePutsGetsAndRemovesIncludingANullKey() {
        ArrayStore store = new ArrayStore();
        // Six new keys k0..k5 each return null from put, since no earlier value is replaced.
        for (int i = 0; i < 6; i++) {
            assertNull(store.put("k" + i, i));
        }
        // A null key is accepted as an ordinary key and, being new, returns null.
        assertNull(store.put(null, "none"));
        // Putting an existing key returns the replaced value, here 2.
        assertEquals(2, store.put("k2", 20));
        // Seven entries: six string keys plus the null key; replacing k2 did not add one.
        assertEquals(7, store.size());
        assertEquals(20, store.get("k2"));
        assertEquals("none", store.get(null));
        assertTrue(store.containsValue(5));
        assertEquals(0, store.remove("k0"));
        assertEquals("none", store.remove(null));
        assertNull(store.remove("missing"));
        assertFalse(store.containsKey("k0"));
        // After k0 and the null key are removed, five entries remain; copying into a HashMap
        // compares them through the store's own iteration.
        assertEquals(Map.of("k1", 1, "k2", 20, "k3", 3, "k4", 4, "k5", 5), new HashMap<>(store));
        store.clear();
        assertTrue(store.isEmpty());
        assertNull(store.get("k1"));
    }

    @Test
    public void arrayStoreChangesThroughItsViews() {
        ArrayStore store = new ArrayStore();
        store.put("a", 1);
        store.put("b", 2);
        store.put("c", 3);
        // Removing through the key view changes the store: true while "a" is present, false once
        // it is gone.
        assertTrue(store.keySet().remove("a"));
        assertFalse(store.keySet().remove("a"));
        // With "a" removed, the test expects "b" to be the first entry, so it relies on the store
        // iterating in insertion order.
        Map.Entry entry = (Map.Entry) store.entrySet().iterator().next();
        assertEquals(2, entry.setValue(22));
        assertEquals(22, store.get("b"));
        Iterator values = store.values().iterator();
        values.next();
        // Removing through the values iterator drops b's value 22, which leaves only c mapped to
        // 3.
        values.remove();
        assertEquals(List.of(3), List.copyOf(store.values()));
        assertTrue(store.values().contains(3));
        assertEquals(Map.of("c", 3), new HashMap<>(store));
        // Clearing the key view empties the store itself.
        store.keySet().clear();
        assertEquals(0, store.size());
    }

    @Test
    public void fileBytesReaderReadsFilesAndAnswersNullForAMissingOne() throws Exception {
        FileBytesReader reader = new FileBytesReader();
        File file = temp.newFile("data");
        // 3000 bytes of value 7 make a file with known content.
        byte[] content = new byte[3000];
        Arrays.fill(content, (byte) 7);
        Files.write(file.toPath(), content);
        reader.setFile(file);
        assertArrayEquals(content, reader.readBytes());
        reader.setFile(temp.newFile("empty"));
        // An empty file reads as a zero-length array, not null, which keeps it distinct from the
        // missing file below.
        assertArrayEquals(new byte[0], reader.readBytes());
        reader.setFile(new File(temp.getRoot(), "missing"));
        // A file that does not exist reads as null instead of throwing.
        assertNull(reader.readBytes());
    }

    @Test
    public void rootCheckerKeepsAPathAndFindsNoUnknownBinary() {
        // A path that is passed in is returned unchanged, while an unknown binary name yields
        // null.
        assertEquals("/data/local/su", RootChecker.getInstance().findBinary("/data/local/su"));
        assertNull(RootChecker.getInstance().findBinary("no-such-binary-4f2a9c"));
    }

    @Test
    public void objectUtilsCompareAndHash() {
        assertTrue(ObjectUtils.equal(null, null));
        assertTrue(ObjectUtils.equal("a", new String("a")));
        assertFalse(ObjectUtils.equal("a", null));
        assertFalse(ObjectUtils.equal(null, "a"));
        // hash must match Arrays.hashCode over the same arguments, null included.
        assertEquals(Arrays.hashCode(new Object[] {"a", null}), ObjectUtils.hash("a", null));
        // Argument order changes the hash, e.g. (1, 2) and (2, 1) differ.
        assertNotEquals(ObjectUtils.hash(1, 2), ObjectUtils.hash(2, 1));
    }

    @Test
    public void apkFolderIsOnAMountedVolumeElseInPrivateStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no storage volume registered, the folder falls under the app's private
        // DownloadedApk directory, with the same subpath as below.
        assertEquals(new File(app.getDir("DownloadedApk", Context.MODE_PRIVATE), "CMLauncher/DownloadedApk"),
                ApkStorage.getApkDir(app, ApkStorage.getDownloadDirName()));

        File volume = temp.newFolder("sdcard");
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        // A mounted primary volume is added, so the next lookup should move the folder onto it.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", volume, "sdcard",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
        File dir = ApkStorage.getApkDir(app, ApkStorage.getDownloadDirName());
        assertEquals(new File(volume, "CMLauncher/DownloadedApk"), dir);
        // getApkDir creates the folder as well as naming it.
        assertTrue(dir.isDirectory());
    }

    @Test
    public void sessionIdIsNewAfterEachReset() {
        // The session id stays null until resetSessionId is first called; each reset then gives a
        // different, non-null id.
        assertNull(ApkStorage.getSessionId());
        ApkStorage.resetSessionId();
        String first = ApkStorage.getSessionId();
        assertNotNull(first);
        ApkStorage.resetSessionId();
        assertNotEquals(first, ApkStorage.getSessionId());
    }
}
