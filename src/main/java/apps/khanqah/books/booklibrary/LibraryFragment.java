/*
 * Shows the user's downloaded books in a grid and acts on the option picked in their dialogs.
 * onCreateView opens the database, builds the book array, closes the helper and attaches a
 * GridViewAdapterLocal. That adapter's DialogBox later calls onActivityResult here, which shows
 * the introduction for mode 2 or opens the PDF for mode 3.
 */
package apps.khanqah.books.booklibrary;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import apps.khanqah.books.BLL.DatabaseLogic;
import apps.khanqah.books.DAL.Book;
import apps.khanqah.books.DAL.DatabaseHelper;
import apps.khanqah.books.R;
import apps.khanqah.books.UI.GridViewAdapterLocal;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LibraryFragment extends Fragment {
	private GridViewAdapterLocal customGridAdapter;
	private DatabaseLogic dblogic;
	private GridView gridView;
	DatabaseHelper myDbHelper; 
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView     =       inflater.inflate(R.layout.libraryfragment, container,false);
		myDbHelper = new DatabaseHelper(getActivity());
		initiateDB();
		gridView = (GridView) rootView.findViewById(R.id.gridShelf);
	
		// getBooks runs while the adapter is built, before the helper is closed on the next line.
		// The books stay in memory, so the grid needs no open database.
		customGridAdapter = new GridViewAdapterLocal(getActivity(), getBooks("category"), R.layout.libraryfragment,this);
		myDbHelper.close();
		gridView.setAdapter(customGridAdapter);
		return rootView;
		
	}
	// Only books whose PDF has already been downloaded
	public Book[] getBooks(String category)
	{
		List<Book> allBooks=myDbHelper.getAllBooks(category);
		// Two passes: matches are packed at the front of a full-size array, then the first index
		// entries are copied out in query order. For example, 5 books with 2 PDFs present give an
		// array of 2.
		Book books[]=new Book[allBooks.size()];
		int index=0;
		for(Book book:allBooks)
		{
			if(FileExists(book.getTitle()+".pdf"))
			{
				books[index]=book;
				index=index+1;
			}
		}
		Book[] booksReturn=new Book[index];
		for(int i=0;i<booksReturn.length;i++)
		{
		booksReturn[i]=books[i];
		}

		 return  booksReturn;
		
	}
	void initiateDB()
	{
		  
		try {
 
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
 
			// A failed copy becomes an Error, which escapes catch (Exception) and stops view
			// creation.
			throw new Error("Unable to create database");
 
		}
 
		try {
 
			myDbHelper.openDataBase();
 
		}catch(SQLException sqle){
 
			throw sqle;
 
		}
	}
	
	Boolean FileExists(String fileName)
	{
			     File file = new File (android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks" +File.separator+fileName);
			     if(file.exists())
			     {  
			         return true;
			     } else  {
			             return false;
			     }
	 }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		int retValue=data.getIntExtra("mode", 0);
		String URL=data.getStringExtra("URL");
		// The title comes back without an extension, so ".pdf" is appended to match the name
		// FileExists checked.
		String FileName=data.getStringExtra("FileName")+".pdf";
		String Intro=data.getStringExtra("Introduction");
		
		// Mode 1, and any other value, causes no action here.
		if (retValue==2)
		{
			showDialog(Intro);
		}
		else if (retValue==3)
		{
			OpenFile(FileName);
		}
		
	}
	
	
	void showDialog(String Intro)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Setting Dialog Title
		builder.setTitle("\u06a9\u062a\u0627\u0628 \u06a9\u0627 \u062a\u0639\u0627\u0631\ufffd?");
		 
		// Setting Dialog Message
		builder.setMessage(Intro);
		 
		       
		    builder.show();
	  }
	
	void OpenFile(String filename)
    {
		          // Uses the same path rule as the adapters (storage root, KhanqahBooks, then the
		          // name) and opens the file as a Uri with the PDF MIME type.
		          File file = new File (android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks" +File.separator+filename);
		          Uri path = Uri.fromFile(file);
		          Intent intent = new Intent(Intent.ACTION_VIEW);
		          intent.setDataAndType(path, "application/pdf");
		          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           // Started from the fragment, so it must be attached. If no app handles
		           // application/pdf, a Toast says so.
		           try {
			           startActivity(intent);
		           } catch (ActivityNotFoundException e) {
			           Toast.makeText(getActivity(), "No PDF reader found", Toast.LENGTH_LONG).show();
		           }
    }
      

}
