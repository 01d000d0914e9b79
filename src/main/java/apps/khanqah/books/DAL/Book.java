package apps.khanqah.books.DAL;

/**
 * One row of the catalogue's books table.
 */
public class Book {
	private String title;
	private String image;
	private String file;
	private String intro;
	public Book(String title,String image,String file,String intro)
	{
		this.title=title;
		this.image=image;
		this.file=file;
		this.intro=intro;
	}
	// The PDF is stored as KhanqahBooks/<title>.pdf
	public String getTitle()
	{
		return title;
	}
	// Cover file name in KhanqahBooks
	public String getImage()
	{
		return image;
	}
	// URL the PDF is downloaded from
	public String getFile()
	{
		return file;
	}
	public String getIntro()
	{
		return intro;
	}
}
