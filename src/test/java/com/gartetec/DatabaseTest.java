/*
 * Tests for the database-backed modules that store projects, attachments and notices, all reached
 * through React Native promises. setUp picks "a.db" through CreateDBModule, and the other modules'
 * later calls use whichever database was picked last, so that name is state shared among them. The
 * helpers wrap each module call in a PromiseImpl and return its settled value. This keeps each
 * test to the inputs sent and the rows read back, whose keys often differ from the input keys.
 */
package com.gartetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.gartetec.modules.AnnexModule;
import com.gartetec.modules.CreateDBModule;
import com.gartetec.modules.NoticeModule;
import com.gartetec.modules.ProjectModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private TestApp app;
    private ProjectModule projects;
    private AnnexModule annexes;
    private NoticeModule notices;

    @Before
    public void setUp() {
        app = new TestApp();
        projects = app.module(ProjectModule.class);
        annexes = app.module(AnnexModule.class);
        notices = app.module(NoticeModule.class);
        // Every test starts on a.db.
        useDatabase("a.db");
    }

    /**
     * Switches the database for later calls, and the switch must resolve "success".
     */
    private void useDatabase(String name) {
        PromiseImpl promise = new PromiseImpl();
        app.module(CreateDBModule.class).initDBName(name, promise);
        assertEquals("success", promise.getValue());
    }

    /**
     * Builds one project's input keys. Stage, code, area, doors and survey values are fixed; only
     * the name, years and levy area vary, and the input key "years" comes back as "year".
     */
    private static JavaOnlyMap project(String name, int years, double levyArea) {
        return JavaOnlyMap.of("pName", name, "cName", "c-" + name, "stage", "s1", "years", years,
                "levyDoor", 3, "levyArea", levyArea, "code", "A1", "area", "east", "redUrl", "r1",
                "surveyDoor", 1, "surveyArea", 4.5);
    }

    /**
     * Builds one notice input. Only the id and read flag vary, and the title and content are built
     * from the id.
     */
    private static JavaOnlyMap notice(String id, int ifread) {
        return JavaOnlyMap.of("noticeId", id, "noticeType", 2, "title", "t-" + id, "sender", "admin",
                "createTime", "2026-01-01", "content", "c-" + id, "ifread", ifread, "ifDelete", 0);
    }

    private ReadableArray selectProjects() {
        PromiseImpl promise = new PromiseImpl();
        projects.selectObjects(promise);
        return (ReadableArray) TestApp.settled(promise);
    }

    private ReadableArray byApId(String aPid) {
        PromiseImpl promise = new PromiseImpl();
        annexes.selectObjectByApId(aPid, promise);
        return (ReadableArray) TestApp.settled(promise);
    }

    /** The one attachment row of that name. */
    private ReadableMap byName(String aPid, String annexName) {
        PromiseImpl promise = new PromiseImpl();
        annexes.selectObjectByAnnexName(aPid, annexName, promise);
        ReadableArray found = (ReadableArray) TestApp.settled(promise);
        // Exactly one row must match, or the test fails here.
        assertEquals(1, found.size());
        return found.getMap(0);
    }

    /**
     * The returned array holds every stored notice after the call, not just those sent, so calling
     * with no items reads the stored list.
     */
    private ReadableArray sendNotices(JavaOnlyMap... items) {
        PromiseImpl promise = new PromiseImpl();
        notices.selectNotice(JavaOnlyArray.of((Object[]) items), promise);
        return (ReadableArray) TestApp.settled(promise);
    }

    @Test
    public void databaseNameChoosesTheDatabaseOfLaterCalls() {
        // One project goes into a.db before switching away.
        projects.insertObjects(JavaOnlyArray.of(project("p1", 2020, 1)), new PromiseImpl());
        useDatabase("b.db");
        // b.db starts empty.
        assertEquals(0, selectProjects().size());
        // An empty name is also accepted and sees none of a.db's rows.
        useDatabase("");
        assertEquals(0, selectProjects().size());
        useDatabase("a.db");
        // Switching back finds the row, so each name keeps its own data.
        assertEquals(1, selectProjects().size());
        // Picking a name creates its file under the app's database path.
        assertTrue(app.activity.getDatabasePath("b.db").exists());
    }

    @Test
    public void projectsAreStoredFoundByNameAndDeleted() {
        PromiseImpl inserted = new PromiseImpl();
        projects.insertObjects(JavaOnlyArray.of(project("p1", 2020, 12.5), project("p2", 2021, 20)), inserted);
        assertEquals("success", inserted.getValue());

        ReadableArray all = selectProjects();
        assertEquals(2, all.size());
        // Rows come back in insertion order, with p1 first.
        ReadableMap first = all.getMap(0);
        assertEquals("p1", first.getString("pName"));
        assertEquals("c-p1", first.getString("cName"));
        // Stored under "year" although it was sent as "years".
        assertEquals(2020, first.getInt("year"));
        assertEquals(12.5, first.getDouble("levyArea"), 0);
        assertEquals(4.5, first.getDouble("surveyArea"), 0);
        // New projects are visible by default, and each gets a generated 36-character pId.
        assertEquals(1, first.getInt("isVisible"));
        assertEquals(36, first.getString("pId").length());

        PromiseImpl byName = new PromiseImpl();
        projects.selectObjectByPName("p2", byName);
        // Name lookup returns only the matching project.
        assertEquals(1, ((ReadableArray) byName.getValue()).size());
        assertEquals(2021, ((ReadableArray) byName.getValue()).getMap(0).getInt("year"));

        PromiseImpl emptyName = new PromiseImpl();
        // An empty name matches no row rather than all of them.
        projects.selectObjectByPName("", emptyName);
        assertEquals(0, ((ReadableArray) emptyName.getValue()).size());

        PromiseImpl deleted = new PromiseImpl();
        projects.deleteAllObjects(deleted);
        assertEquals("success", deleted.getValue());
        assertEquals(0, selectProjects().size());
    }

    @Test
    public void attachmentsAreStoredFoundUpdatedAndDeleted() {
        PromiseImpl inserted = new PromiseImpl();
        annexes.insertObject("s1", JavaOnlyArray.of(
                JavaOnlyMap.of("annexName", "front", "annexSource", "/a/front.jpg"),
                JavaOnlyMap.of("annexName", "back", "annexSource", "/a/back.jpg")), inserted);
        assertEquals("success", inserted.getValue());
        // A second parent with the same annex name checks that lookups and changes stay within one
        // parent id.
        annexes.insertObject("s2", JavaOnlyArray.of(
                JavaOnlyMap.of("annexName", "front", "annexSource", "/b/front.jpg")), new PromiseImpl());

        ReadableArray s1 = byApId("s1");
        assertEquals(2, s1.size());
        // Rows read by parent id use their own keys: spid, am_name, a plain annexSource string,
        // and isSync, which starts at -1.
        assertEquals("s1", s1.getMap(0).getString("spid"));
        assertEquals("front", s1.getMap(0).getString("am_name"));
        assertEquals("/a/front.jpg", s1.getMap(0).getString("annexSource"));
        assertEquals(-1, s1.getMap(1).getInt("isSync"));
        // An empty parent id finds nothing.
        assertEquals(0, byApId("").size());

        ReadableMap found = byName("s1", "back");
        // Lookup by name returns a differently shaped map: aPid, an aId equal to the row's arid,
        // and annexSource as an array of paths.
        assertEquals("s1", found.getString("aPid"));
        assertEquals(s1.getMap(1).getString("arid"), found.getString("aId"));
        ReadableArray files = found.getArray("annexSource");
        assertEquals(1, files.size());
        assertEquals("/a/back.jpg", files.getString(0));

        PromiseImpl updated = new PromiseImpl();
        // Replaces s1's "front" sources with a two-path array, while s2's "front" keeps its own
        // path.
        annexes.updateObject("s1", JavaOnlyArray.of(JavaOnlyMap.of("annexName", "front",
                "annexSource", JavaOnlyArray.of("/a/front2.jpg", "/a/front3.jpg"))), updated);
        assertEquals("success", updated.getValue());
        files = byName("s1", "front").getArray("annexSource");
        assertEquals(2, files.size());
        assertEquals("/a/front2.jpg", files.getString(0));
        assertEquals("/a/front3.jpg", files.getString(1));
        assertEquals("/b/front.jpg", byApId("s2").getMap(0).getString("annexSource"));

        PromiseImpl deleted = new PromiseImpl();
        // Naming just one of front's two paths still removes the whole front row, and back and all
        // of s2 remain.
        annexes.deleteObjectByApId("s1", JavaOnlyArray.of(JavaOnlyMap.of("annexName", "front",
                "annexSource", JavaOnlyArray.of("/a/front3.jpg"))), deleted);
        assertEquals("success", deleted.getValue());
        s1 = byApId("s1");
        assertEquals(1, s1.size());
        assertEquals("back", s1.getMap(0).getString("am_name"));
        assertEquals(1, byApId("s2").size());
    }

    @Test
    public void noticesAreStoredOnceAndUpdated() {
        assertEquals(2, sendNotices(notice("n1", 0), notice("n2", 0)).size());
        // n1 and n2 are sent again but not stored twice; only n3 is added, at the end.
        ReadableArray all = sendNotices(notice("n1", 0), notice("n2", 0), notice("n3", 0));
        assertEquals(3, all.size());
        assertEquals("n3", all.getMap(2).getString("noticeId"));
        assertEquals("t-n3", all.getMap(2).getString("title"));

        PromiseImpl refreshed = new PromiseImpl();
        // Updates n2's read flag to 1.
        notices.refreshReadAndShow(JavaOnlyArray.of(notice("n2", 1)), refreshed);
        assertEquals("success", refreshed.getValue());
        all = sendNotices();
        // The order is n1, n2, and only n2 changed.
        assertEquals(0, all.getMap(0).getInt("ifread"));
        assertEquals(1, all.getMap(1).getInt("ifread"));
    }

    @Test
    public void emptyInputsStoreNothing() {
        PromiseImpl projectsInserted = new PromiseImpl();
        // An empty list resolves "success" and stores nothing.
        projects.insertObjects(JavaOnlyArray.of(), projectsInserted);
        assertEquals("success", projectsInserted.getValue());
        assertEquals(0, selectProjects().size());

        PromiseImpl noName = new PromiseImpl();
        // An empty annex name finds nothing.
        annexes.selectObjectByAnnexName("s1", "", noName);
        assertEquals(0, ((ReadableArray) noName.getValue()).size());

        PromiseImpl refreshed = new PromiseImpl();
        notices.refreshReadAndShow(JavaOnlyArray.of(), refreshed);
        // An empty refresh resolves "fail" rather than rejecting, and it leaves the notice store
        // empty.
        assertEquals("fail", refreshed.getValue());
        assertEquals(0, sendNotices().size());
    }
}
