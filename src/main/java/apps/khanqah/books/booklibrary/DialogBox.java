/*
 * Shows a per-book options dialog with a cover and title, and reports which button was pressed to
 * a target fragment. A caller sets the book data with Initialize, sets the target and request
 * code, and then shows it. onCreateDialog picks the button pair from shouldDownload. Each button
 * stores a mode number, and sendResult packs it with the title, URL and introduction into an
 * Intent passed straight to the target's onActivityResult.
 */
package apps.khanqah.books.booklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.khanqah.books.R;

import java.io.File;

/**
 * Options dialog for one book. Initialize must be called before show, because onCreateDialog reads
 * the fields it sets. They are plain fields, not arguments, so they go in the saved state and a
 * system-recreated instance gets them back in onCreate.
 */
public class DialogBox extends DialogFragment {
	Fragment target;
	String fileName;
	String URL;
	File Image;
	Activity context;
	/**
	 * Mode codes are 1 or 2 from the pair shown when shouldDownload is true, and 3 or 2 from the
	 * other pair. 2 is the negative button in both.
	 */
	public  int btnStatus;
	String intro;
	ProgressDialog mProgressDialog;
	Boolean shouldDownload;
	public void Initialize(final String fileName,final String URL,File Image, Activity context,Fragment target,String intro,Boolean shouldDownload)
	{
		this.fileName=fileName;
		
		this.URL=URL;
		this.Image=Image;
		this.context=context;
		this.intro=intro;
		this.target=target;
		this.shouldDownload=shouldDownload;
	}
	public DialogBox() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A system-recreated instance gets back what Initialize set from its saved state.
		if(savedInstanceState!=null)
		{
			fileName=savedInstanceState.getString("FileName");
			URL=savedInstanceState.getString("URL");
			Image=(File) savedInstanceState.getSerializable("Image");
			intro=savedInstanceState.getString("Introduction");
			shouldDownload=savedInstanceState.getBoolean("shouldDownload");
			// The target fragment is not stored in the Bundle, so it is read back through
			// getTargetFragment.
			target=getTargetFragment();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("FileName",fileName);
		outState.putString("URL",URL);
		outState.putSerializable("Image",Image);
		outState.putString("Introduction",intro);
		outState.putBoolean("shouldDownload",shouldDownload);
	}
	
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Setting Dialog Title
		builder.setTitle("Options");

		// Inflate the layout for the dialog
		final View view=inflater.inflate(R.layout.dialog, null);
		
		
		// shouldDownload is unboxed here, so Initialize or restored state must have set it.
		if(shouldDownload)
		{
			builder.setView(view)
			.setPositiveButton("حاصل کیجیے", new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int id) {
	        	   btnStatus=1;
	        	   sendResult(1);
	        	   
	           }
	       })
			.setNegativeButton("کتاب کا تعارف", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        		btnStatus=2;
	        		sendResult(1);
	            
	           }
	       });
		}
		else if(!shouldDownload)
		{
			builder.setView(view)
			.setPositiveButton("مطالعہ کریں", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   btnStatus=3;
		        	   sendResult(1);
		        	   
		           }
		       })
		       .setNegativeButton("کتاب کا تعارف", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        		btnStatus=2;
		        		sendResult(1);
		           }
		       });
		}
	       
	       TextView txtView = (TextView) view.findViewById(R.id.textHeading);
	       txtView.setText(fileName);
	       ImageView imageView=(ImageView) view.findViewById(R.id.image);
	       
	       // Image must be non-null because its path is read directly. A file that fails to decode
	       // yields a null bitmap and leaves the image empty.
	       Bitmap myBitmap = BitmapFactory.decodeFile(Image.getAbsolutePath());
			imageView.setImageBitmap(myBitmap);
	        
	        return builder.create();
	}
	
	
	 private void sendResult(int resultCode) {

         // The result code is 1 for every button, and the mode extra carries the choice; e.g. the
         // negative button sends mode 2 with the title under FileName. The target's handler runs
         // synchronously inside the click, and getTargetRequestCode returns the code given to
         // setTargetFragment.
         Intent intent = new Intent(); 
         intent.putExtra("mode",btnStatus); 
         intent.putExtra("FileName",fileName);
         intent.putExtra("URL",URL);
         intent.putExtra("Introduction",intro);
         
         // Hand the chosen option back to the fragment that opened the dialog
         target.onActivityResult(getTargetRequestCode(), resultCode, intent);
	 }
	 
	 /**
	  * Builds and shows a separate alert whose message is the given introduction text.
	  */
	 void showDialog(String Intro)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			// Setting Dialog Title
			builder.setTitle("Introduction");
			 
			// Setting Dialog Message
			builder.setMessage(Intro);
			 
			       
			    builder.show();
		  }
	    @Override
		public void setTargetFragment(Fragment fragment, int requestCode) {
			super.setTargetFragment(fragment, requestCode);
		}

}
