/*
 * Robolectric tests that drive the app end to end. Each test writes a books table into the app's
 * database path and places files under KhanqahBooks on external storage. It then starts
 * MainActivity, taps grid cells and checks the resulting dialogs, intents, toasts and files. The
 * helpers build on one another: start sets the activity field, tab finds a pager page, and grid
 * and tap act on that page. Downloads come from a local HttpServer that is stopped after each
 * test, while the last three tests call DatabaseLogic directly.
 */
package apps.khanqah.books.booklibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import apps.khanqah.books.BLL.DatabaseLogic;
import apps.khanqah.books.DAL.Book;
import apps.khanqah.books.R;
import apps.khanqah.books.UI.GridViewAdapter;
import apps.khanqah.books.UI.GridViewAdapterLocal;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static File books(String name) {
		return new File(Environment.getExternalStorageDirectory(),"KhanqahBooks/"+name);
	}

	/**
	 * Must run before start or DatabaseLogic: createDataBase leaves an existing file untouched, so
	 * these rows, in the given order, are what the app reads. A second call in one test would fail
	 * on CREATE TABLE.
	 */
	static void seed(String[]... rows) {
		File path=RuntimeEnvironment.getApplication().getDatabasePath("books.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(path,null);
		db.execSQL("CREATE TABLE books (title TEXT, image TEXT, file TEXT, intro TEXT)");
		for(String[] row:rows) db.execSQL("INSERT INTO books VALUES (?, ?, ?, ?)",row);
		db.close();
	}

	static void put(String name) throws IOException {
		books("").mkdirs();
		// Every name gets the same PNG bytes, whether it stands for a cover or a PDF; Files.copy
		// fails if the target already exists.
		Files.copy(new File("src/main/res/drawable/tick2.png").toPath(),books(name).toPath());
	}

	static void idle() {
		// Runs the tasks queued on the main looper, such as dialogs shown or results posted after
		// a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ActivityController<MainActivity> controller;
	MainActivity activity;

	void start() {
		controller=Robolectric.buildActivity(MainActivity.class).setup();
		activity=controller.get();
		idle();
	}

	Fragment tab(int page) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so page
		// 0 is the store and page 1 the library.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":"+page);
	}

	GridView grid(int page) {
		return (GridView) tab(page).getView().findViewById(R.id.gridShelf);
	}

	AlertDialog tap(int page,int position) {
		// getChildAt indexes the cells currently laid out. The dialog is fetched only after
		// idling, so the work triggered by the click has run.
		grid(page).getChildAt(position).performClick();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startShowsStoreAndLibraryTabs() throws IOException {
		// Three books but only B's PDF exists: the store lists all three, the library lists one,
		// and that one cell is B.
		seed(new String[]{"A","a.png","u","ia"},new String[]{"B","b.png","u","ib"},new String[]{"C","c.png","u","ic"});
		put("B.pdf");
		start();
		assertTrue(tab(0) instanceof StoreFragment);
		assertTrue(tab(1) instanceof LibraryFragment);
		assertEquals(3,((GridViewAdapter) grid(0).getAdapter()).getCount());
		assertEquals(1,((GridViewAdapterLocal) grid(1).getAdapter()).getCount());
		assertEquals("B",((TextView) tap(1,0).findViewById(R.id.textHeading)).getText().toString());
	}

	@Test
	public void storeCellsDimCoversWithoutPdf() throws IOException {
		// A has a cover but no PDF, B has both, and C has a PDF but no cover. A is dimmed to 0.6
		// and shows the tick drawable, B stays at full opacity with no tick, and C falls back to
		// the launcher icon at full opacity.
		seed(new String[]{"A","a.png","u","i"},new String[]{"B","b.png","u","i"},new String[]{"C","c.png","u","i"});
		put("a.png");
		put("b.png");
		put("B.pdf");
		put("C.pdf");
		start();
		ImageView missing=(ImageView) grid(0).getChildAt(0).findViewById(R.id.image);
		ImageView present=(ImageView) grid(0).getChildAt(1).findViewById(R.id.image);
		ImageView noCover=(ImageView) grid(0).getChildAt(2).findViewById(R.id.image);
		assertEquals(0.6f,missing.getAlpha(),0);
		assertEquals(R.drawable.tick2,shadowOf(((ImageView) grid(0).getChildAt(0).findViewById(R.id.imageTick)).getDrawable()).getCreatedFromResId());
		assertEquals(1f,present.getAlpha(),0);
		assertNull(((ImageView) grid(0).getChildAt(1).findViewById(R.id.imageTick)).getDrawable());
		assertEquals(R.drawable.ic_launcher,shadowOf(noCover.getDrawable()).getCreatedFromResId());
		assertEquals(1f,noCover.getAlpha(),0);
	}

	@Test
	public void missingPdfOffersGetAndIntroduction() {
		seed(new String[]{"A","a.png","u","About A"});
		start();
		AlertDialog dialog=tap(0,0);
		assertEquals("A",((TextView) dialog.findViewById(R.id.textHeading)).getText().toString());
		assertEquals("حاصل کیجیے",dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button opens a second dialog whose message is the book's intro.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("About A",shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void optionsSurviveRecreation() {
		seed(new String[]{"A","a.png","u","About A"});
		start();
		tap(0,0);
		// After recreation the same book's dialog is showing again, and its buttons still work.
		activity=controller.recreate().get();
		idle();
		AlertDialog dialog=(AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("A",((TextView) dialog.findViewById(R.id.textHeading)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("About A",shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void presentPdfOffersRead() throws IOException {
		seed(new String[]{"A","a.png","u","About A"});
		put("A.pdf");
		start();
		AlertDialog dialog=tap(0,0);
		assertEquals("مطالعہ کریں",dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("کتاب کا تعارف",dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,intent.getAction());
		assertEquals("application/pdf",intent.getType());
		assertEquals(Uri.fromFile(books("A.pdf")),intent.getData());
		// With activity checking on, startActivity throws when nothing handles the intent, so the
		// second read attempt must end in the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(0,0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("No PDF reader found",ShadowToast.getTextOfLatestToast());
	}

	HttpServer server;

	@After
	public void stopServer() {
		// Stopping with no delay frees the port before the next test.
		if(server!=null) server.stop(0);
	}

	// A cut answer sends the bytes as a chunk and drops the connection before the last one.
	String serve(byte[] pdf,boolean cut) throws IOException {
		server=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
		server.createContext("/A.pdf",exchange -> {
			// A length of 0 selects chunked encoding. Throwing after the bytes drops the
			// connection without the final chunk, so the client's read fails with an IOException.
			exchange.sendResponseHeaders(200,cut ? 0 : pdf.length);
			exchange.getResponseBody().write(pdf);
			exchange.getResponseBody().flush();
			if(cut) throw new IOException("cut");
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:"+server.getAddress().getPort();
	}

	void download(int position) throws InterruptedException {
		tap(0,position).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		StoreFragment store=(StoreFragment) tab(0);
		// Polls up to 1000 times at 10 ms, about ten seconds, idling each time so onPostExecute
		// can run and dismiss the dialog.
		for(int i=0;i<1000 && store.mProgressDialog.isShowing();i++) {
			Thread.sleep(10);
			idle();
		}
	}

	@Test
	public void downloadSavesPdfAndRedrawsCell() throws Exception {
		byte[] pdf="%PDF-1.4 A".getBytes();
		seed(new String[]{"A","a.png",serve(pdf,false)+"/A.pdf","i"});
		put("a.png");
		start();
		download(0);
		assertArrayEquals(pdf,Files.readAllBytes(books("A.pdf").toPath()));
		assertEquals(1f,((ImageView) grid(0).getChildAt(0).findViewById(R.id.image)).getAlpha(),0);
		assertNull(((ImageView) grid(0).getChildAt(0).findViewById(R.id.imageTick)).getDrawable());
		assertEquals("مطالعہ کریں",tap(0,0).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void failedDownloadLeavesNoFileAndSaysSo() throws Exception {
		String url=serve(new byte[10],true);
		// Only /A.pdf is served, so B's URL gets a 404 and getInputStream throws. The two books
		// cover two ways to fail, and each ends with no file and its own toast.
		seed(new String[]{"A","a.png",url+"/A.pdf","i"},new String[]{"B","b.png",url+"/B.pdf","i"});
		start();
		download(0);
		assertFalse(books("A.pdf").exists());
		assertEquals("Download failed",ShadowToast.getTextOfLatestToast());
		download(1);
		assertFalse(books("B.pdf").exists());
		assertEquals(2,ShadowToast.shownToastCount());
	}

	@Test
	public void catalogueGivesItsBooksInTableOrder() {
		seed(new String[]{"A","a.png","fa","ia"},new String[]{"B","b.png","fb","ib"});
		// A null view is enough for reading; the rows come back as seeded, A then B.
		Book[] books=new DatabaseLogic(Robolectric.buildActivity(Activity.class).get(),null).getBooks("category");
		assertEquals(2,books.length);
		assertEquals("A",books[0].getTitle());
		assertEquals(Arrays.asList("B","b.png","fb","ib"),Arrays.asList(books[1].getTitle(),books[1].getImage(),books[1].getFile(),books[1].getIntro()));
	}

	@Test
	public void firstRunCopiesBundledCatalogue() throws IOException {
		Activity activity=Robolectric.buildActivity(Activity.class).get();
		// Nothing is seeded, so the bundled asset is copied byte for byte; the assertion expects
		// that copy to yield no books.
		assertEquals(0,new DatabaseLogic(activity,null).getBooks("category").length);
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/books.db").toPath()),Files.readAllBytes(activity.getDatabasePath("books.db").toPath()));
	}

	@Test
	public void unwritableDatabasePathEndsInError() throws IOException {
		Activity activity=Robolectric.buildActivity(Activity.class).get();
		File folder=activity.getDatabasePath("books.db").getParentFile();
		// The database folder must exist and be empty so it can be swapped for a plain file, after
		// which the catalogue cannot be written there.
		assertTrue(folder.delete() && folder.createNewFile());
		Error error=assertThrows(Error.class,() -> new DatabaseLogic(activity,null));
		assertEquals("Unable to create database",error.getMessage());
	}
}
