/*
 * Fills a grid with one cell per Book, drawing each cover from the KhanqahBooks folder on external
 * storage and marking cells whose PDF is not there. Tapping a cell opens a DialogBox aimed at the
 * owning fragment with request code 1, and the dialog hands the chosen option back through that
 * fragment's onActivityResult. Every file check builds its path the same way: storage root, then
 * KhanqahBooks, then the name.
 */
package apps.khanqah.books.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import apps.khanqah.books.DAL.Book;
import apps.khanqah.books.R;
import apps.khanqah.books.booklibrary.DialogBox;

import java.io.File;

public class GridViewAdapter extends ArrayAdapter<String> {
	
	private Activity context;
	private Book[] books;
	private int layoutID;
	int REQUEST_CODE=1;
	FragmentManager fm;
	public Fragment frag;
	public GridViewAdapter(Activity context, Book[] books, int layoutID, Fragment frag) {
		// The ArrayAdapter's own list stays empty, so getCount and getView read the books array
		// instead.
		super(context, R.layout.storefragment);
		this.context=context;
		this.layoutID=layoutID;
		this.books=books;
		// The fragment must already be attached, because its FragmentManager is taken here and
		// later used to show the dialog.
		fm=frag.getFragmentManager();
		this.frag=frag;

	}
	
	public View getView(int position, View view, ViewGroup parent) 
	{
		LayoutInflater inflater=context.getLayoutInflater();
		final View rowView=inflater.inflate(R.layout.gridview, null,true);
		//this code gets references to objects in the gridview layout
		ImageView imageView=(ImageView) rowView.findViewById(R.id.image);
		ImageView imageTickView=(ImageView) rowView.findViewById(R.id.imageTick);
		final String intro=books[position].getIntro();
		String imageName=books[position].getImage();
		final String pdfName=books[position].getTitle();
		final String URL=books[position].getFile();
		// Covers resolve in the PDF folder, e.g. image "a.jpg" gives storage/KhanqahBooks/a.jpg.
		// With no such file the launcher icon stands in and nothing is dimmed.
		final File imageFile=FileCompletePath(imageName);
		if(imageFile.exists())
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			imageView.setImageBitmap(myBitmap);
			// A PDF is looked up by title plus ".pdf", so title "X" is checked as
			// KhanqahBooks/X.pdf. When it is absent, the tick drawable is set and the cover is
			// drawn at 60% opacity.
			if(!FileExists(pdfName+".pdf"))
			{
				imageTickView.setImageResource(R.drawable.tick2);
				imageView.setAlpha(0.6f);
			} 
			
		}
		else
		{
			imageView.setImageResource(R.drawable.ic_launcher);
		}
		rowView.setOnClickListener(new OnClickListener()  
		{
			public void onClick(View v)
			{
				// The file is checked again at tap time, so a PDF saved after the cell was drawn
				// already gets the dialog with shouldDownload false.
				if(!FileExists(pdfName+".pdf"))
				{
					//PDF not present yet: offer the download option
					DialogBox dialogDetail = new DialogBox();
					dialogDetail.Initialize(pdfName,URL,imageFile,context,frag,intro,true);
					
					dialogDetail.setTargetFragment(frag, REQUEST_CODE);
					dialogDetail.show(fm, "Checking");
					
				}
				else 
				{
					DialogBox dialogDetail = new DialogBox();
					dialogDetail.Initialize(pdfName,URL,imageFile,context,frag,intro,false);
					
					dialogDetail.setTargetFragment(frag, REQUEST_CODE);
					dialogDetail.show(fm, "Checking");
					
				}
			}
		});
		
		

		return rowView;
	}
	
	public int getCount() {
		return books.length;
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
         void OpenFile(String filename)
         {
         			
			          File file = new File (android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks" +File.separator+filename);
			          Uri path = Uri.fromFile(file);
			          Intent intent = new Intent(Intent.ACTION_VIEW);
			          intent.setDataAndType(path, "application/pdf");
			          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			          context.startActivity(intent);
         }
           File FileCompletePath(String filename)
           {
			          File file = new File (android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks" +File.separator+filename);
			          return file;
           }
           public void onActivityResult(int requestCode, int resultCode, Intent data) {
                
               String button=data.getStringExtra("download");
           }

}
