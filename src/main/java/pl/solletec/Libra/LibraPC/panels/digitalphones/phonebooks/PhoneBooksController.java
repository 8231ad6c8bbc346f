/*
 * Connects a phone-book view to the shared PBX model singleton. Requests that add, remove or
 * rename a book change the model and then call refreshPhoneBook, which rebuilds the list items and
 * pushes the first book's descriptions and numbers to the view. Entry edits change the model
 * without refreshing. getUsageInfo lists the extensions whose phone-book index matches a given
 * book.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.phonebooks;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBook;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBooks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.PhoneBook;

public class PhoneBooksController
{
  private IPhoneBooksView   view     = null;
  
  private IPbxModel         model    = PbxModel.Instance();

  public interface IPhoneBooksView
  {
    public void updateBooksList(PhoneBookItem[] books);
    public void updateBooksView(String[] descriptions, String[] numbers);
  }
  
  /**
   * toString returns the name, so list widgets show it; index is the position at the last refresh
   * and goes stale after a removal until the next refresh.
   */
  public class PhoneBookItem
  {
    private String    name;
    private int       index;
    
    public PhoneBookItem(String name, int index)
    {
      this.name = name;
      this.index = index;
    }
    
    @Override
    public String toString()
    {
      return name;
    }
  }
  
  public boolean addPhoneBookRequest(String name)
  {
    boolean rVal = model.getPhoneBooks().add(new PhoneBook(name));
    refreshPhoneBook();
    return rVal;
  }
  
  public boolean removePhoneBookRequest(int index)
  {
    boolean rVal = model.removePhoneBook(index);
    refreshPhoneBook();
    return rVal;
  }

  /**
   * Any exception, such as an out-of-range index, returns false and leaves the view unchanged.
   */
  public boolean changePhoneBookRequest(int index)
  {
    try
    {
      IPhoneBook iPhoneBook = model.getPhoneBooks().get(index);
      view.updateBooksView(iPhoneBook.getDesc(), iPhoneBook.getNo());
    }
    catch (Exception e)
    {
      return false;
    }
    return true;
  }

  public boolean changePhoneBookNameRequest(String name, int index)
  {
    model.getPhoneBooks().get(index).setName(name);
    refreshPhoneBook();
    return true;
  }

  /**
   * Here index is the entry within the book and book is the book's position; the view is not
   * refreshed.
   */
  public boolean changePhoneBookDescRequest(String desc, int index, int book)
  {
    model.getPhoneBooks().get(book).setDesc(desc, index);
    return true;
  }
  
  public boolean changePhoneBookNoRequest(String no, int index, int book)
  {
    model.getPhoneBooks().get(book).setNo(no, index);
    return true;
  }
  
  public boolean refreshPhoneBookRequest()
  {
    refreshPhoneBook();
    return true;
  }
  
  public boolean canAddMoreBooksRequest()
  {
    // Allows at most 128 books: size 127 gives true, 128 gives false. addPhoneBookRequest does not
    // check this itself.
    return model.getPhoneBooks().size() < 128;
  }
  
  private void refreshPhoneBook()
  {
    IPhoneBooks iPhoneBooks = model.getPhoneBooks();
    if (iPhoneBooks.size() > 0) {
      PhoneBookItem[] books = new PhoneBookItem[iPhoneBooks.size()];
      for (int i = 0; i < iPhoneBooks.size(); i++)
      {
        books[i] = new PhoneBookItem(iPhoneBooks.get(i).getName(), i);
      }
      view.updateBooksList(books);
      // After every refresh the view shows book 0, whatever was selected before.
      view.updateBooksView(iPhoneBooks.get(0).getDesc(), iPhoneBooks.get(0).getNo());
    }
    else {
      // With no books the view receives nulls, so it must accept null arrays.
      view.updateBooksList(null);
      view.updateBooksView(null, null);
    }
  }
  
  String getUsageInfo(int index)
  {
    StringBuilder feedbackBuilder = new StringBuilder();
    // LinkedHashSet keeps the order extensions are first seen and drops repeated numbers.
    LinkedHashSet<String> usage = new LinkedHashSet<String>();
    for (int i = 0; i < model.getExtensions().size(); i++)
    {
      IExtension ext = model.getExtensions().get(i);
      if (ext.getPhoneBookLocalIdx() == index)
      {
        usage.add("  "+ext.getNumber());
      }
    }
    // The header is added only when some extension uses the book, so an unused book yields an
    // empty string.
    if (!usage.isEmpty())
    {
      feedbackBuilder.append(I18UIManager.getString("in_subscribers", "uprawnieniach abonent\u00f3w:")).append("\n");
    }
    for (String line : usage)
    {
      feedbackBuilder.append(line).append("\n");
    }
    usage.clear();
    return feedbackBuilder.toString();
  }
  
  public ArrayList<String> getPhoneBookNames()
  {
    ArrayList<String> list = new ArrayList<String>();

    IPhoneBooks iPhoneBooks = model.getPhoneBooks();
    for (int i=0; i<iPhoneBooks.size(); i++)
    {
      list.add(iPhoneBooks.get(i).getName());
    }

    return list;
  }

  
  public PhoneBooksController(IPhoneBooksView view)
  {
    this.view = view;
    // The view is assigned first because the refresh calls it during construction.
    refreshPhoneBook();
  }
}
