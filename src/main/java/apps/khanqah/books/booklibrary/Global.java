/*
 * Declares an empty public class with no fields or methods.
 */
package apps.khanqah.books.booklibrary;

public class Global{
}
