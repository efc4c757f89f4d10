/*
 * Robolectric tests of DBService and its tables. An open reader must be able to close while a
 * writer is queued on DBService.mLock, and the writer must then get in. A chosen picture size is
 * found only once it is stored, and the card database opened for writing keeps an insert that a
 * later reader can see.
 */
package cn.talnovex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.talnovex.domain.PictureViewSize;
import cn.talnovex.utils.FileDirProvider;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The run-time and card databases (issue 18): locking, the user's picture size, the card database's writes. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void aReaderClosesWhileAWriterWaitsAndThenTheWriterGetsIn() throws Exception {
        // reading tells the test that the reader holds a database; close tells the reader when to
        // let go.
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch close = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            SQLiteDatabase db = DBService.getReadableDatabase();
            reading.countDown();
            try {
                close.await();
            } catch (InterruptedException e) {
                return;
            }
            DBService.closeDatabase(db);
        });
        Thread writer = new Thread(() -> DBService.closeDatabase(DBService.getWritableDatabase()));
        // Daemon threads cannot keep the JVM alive if a deadlock outlasts the joins.
        reader.setDaemon(true);
        writer.setDaemon(true);
        reader.start();
        assertTrue(reading.await(5, TimeUnit.SECONDS));
        writer.start();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until the writer is queued on the lock, so the close really happens
        // while a writer waits; the extra 100 ms lets the writer settle.
        while (!DBService.mLock.hasQueuedThread(writer) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        close.countDown();
        reader.join(5000);
        writer.join(5000);
        // A thread still alive after its 5 s join means a deadlock.
        assertFalse("the reader could not close", reader.isAlive());
        assertFalse("the writer did not get in", writer.isAlive());
    }

    @Test
    public void theUserSizeIsTheChosenOneAndNoneUntilOneIsChosen() {
        TDPicSizes sizes = new TDPicSizes();
        SQLiteDatabase db = DBService.getWritableDatabase();
        sizes.insertSize(new PictureViewSize(0, 1280, 960, 0), db);
        sizes.insertSize(new PictureViewSize(0, 640, 480, 0), db);
        DBService.closeDatabase(db);
        // Inserting sizes marks none of them as the user's choice, so getUserset(0) is null.
        assertNull(sizes.getUserset(0));

        sizes.insertUserset(new PictureViewSize(0, 1280, 960, 0), 0);
        PictureViewSize chosen = sizes.getUserset(0);
        assertEquals(1280, chosen.getWidth());
        assertEquals(960, chosen.getHeight());
        // The stored choice comes back with userset set to 1.
        assertEquals(1, chosen.getUserset());
    }

    @Test
    public void theCardDatabaseOpenedForWritingTakesWrites() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(FileDirProvider.getCameraDbPath());
        file.getParentFile().mkdirs();
        // The test creates the card database and its flash table itself, so only DBService's
        // opening and writing are exercised.
        SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(file, null);
        created.execSQL("create table flash(item text, item_ch text)");
        created.close();

        SQLiteDatabase db = DBService.getSDWritableDatabase();
        try {
            db.execSQL("insert into flash values('on', '开')");
        } finally {
            // closeDatabase runs in finally, so a failed insert still releases the database for
            // the reader below.
            DBService.closeDatabase(db);
        }
        db = DBService.getSDReadableDatabase();
        Cursor c = db.rawQuery("select item_ch from flash where item='on'", null);
        assertTrue(c.moveToFirst());
        assertEquals("开", c.getString(0));
        c.close();
        DBService.closeDatabase(db);
    }
}
