/*
 * Connects a phone book editing view to the shared PBX model singleton. Each add, remove or rename
 * request changes the model's phone book collection and then calls refreshPhoneBook, which pushes
 * the list of book names and the first book's description and number arrays to the view. Entry
 * edits change the model without any refresh. The constructor stores the view and refreshes
 * straight away, so the view must already accept update calls when it is passed in. getUsageInfo
 * scans the extensions to report which ones point at a given book index.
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

public class PhoneBooksController {

	public interface IPhoneBooksView {
		public void updateBooksList(PhoneBookItem[] items);

		public void updateBooksView(String[] desc, String[] no);
	};

	private IPhoneBooksView view = null;
	private IPbxModel model = PbxModel.Instance();

	public boolean addPhoneBookRequest(String name) {
		// The result comes from the collection's add. The list is refreshed either way so the view
		// matches the model.
		boolean rVal = model.getPhoneBooks().add(new PhoneBook(name));
		refreshPhoneBook();
		return rVal;
	}

	public boolean removePhoneBookRequest(int index) {
		// Removal goes through the model rather than the collection, and the view is refreshed
		// even when removal fails.
		boolean rVal = model.removePhoneBook(index);
		refreshPhoneBook();
		return rVal;
	}

	public boolean changePhoneBookRequest(int index) {
		// Any exception, such as an index outside the list, is turned into a false result instead
		// of being thrown to the view.
		try {
			IPhoneBook phoneBook = model.getPhoneBooks().get(index);
			view.updateBooksView(phoneBook.getDesc(), phoneBook.getNo());
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean changePhoneBookNameRequest(String name, int index) {

		// Renaming refreshes the whole list so the new name shows. That refresh also switches the
		// detail view back to book 0.
		model.getPhoneBooks().get(index).setName(name);
		refreshPhoneBook();
		return true;
	}

	public boolean changePhoneBookDescRequest(String desc, int index, int book) {
		// The entry at index inside book number book is changed in place, and no refresh follows,
		// so the view keeps whatever it is showing.
		model.getPhoneBooks().get(book).setDesc(desc, index);
		return true;
	}

	public boolean changePhoneBookNoRequest(String no, int index, int book) {
		model.getPhoneBooks().get(book).setNo(no, index);
		return true;
	}

	public boolean refreshPhoneBookRequest() {
		refreshPhoneBook();
		return true;
	}

	public boolean canAddMoreBooksRequest() {
		// Caps the collection at 128 books: with 127 it returns true, with 128 it returns false.
		return (model.getPhoneBooks().size() < 128);
	}

	private void refreshPhoneBook() {
		IPhoneBooks phoneBooks = model.getPhoneBooks();
		// With no books, the view gets nulls for both the list and the detail arrays, so it must
		// handle null.
		if (phoneBooks.size() > 0) {
			PhoneBookItem[] books = new PhoneBookItem[phoneBooks.size()];
			for (int i = 0; i < phoneBooks.size(); i++)
				books[i] = new PhoneBookItem(phoneBooks.get(i).getName(), i);
			view.updateBooksList(books);

			// After every refresh the detail view shows book 0, whichever book was selected
			// before.
			view.updateBooksView(phoneBooks.get(0).getDesc(), phoneBooks.get(0).getNo());
		} else {
			view.updateBooksList(null);
			view.updateBooksView(null, null);
		}
	}

	public ArrayList<String> getPhoneBookNames() {
		ArrayList<String> list = new ArrayList<String>();
		IPhoneBooks phoneBooks = model.getPhoneBooks();
		for (int i = 0; i < phoneBooks.size(); i++)
			list.add(phoneBooks.get(i).getName());
		return list;
	}

	public PhoneBooksController(IPhoneBooksView view) {
		this.view = view;
		refreshPhoneBook();
	}

	/**
	 * A list entry whose toString gives the book name, so list widgets show the name while the
	 * entry keeps the book's position in the model.
	 */
	public class PhoneBookItem {
		private String name;
		private int index;

		public PhoneBookItem(String name, int index) {
			this.name = name;
			this.index = index;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Lists the extension numbers that use the given phone book.
	 *
	 * @param index phone book index
	 * @return usage description, empty when the book is unused
	 */
	String getUsageInfo(int index) {
		StringBuilder feedbackBuilder = new StringBuilder();
		// A LinkedHashSet drops repeated numbers but keeps the order in which the extensions were
		// scanned.
		LinkedHashSet<String> usage = new LinkedHashSet<String>();

		IExtension ext;
		for (int i = 0; i < model.getExtensions().size(); i++) {
			ext = model.getExtensions().get(i);
			if (ext.getBookIdx() == index)
				usage.add("  " + ext.getNumber());
		}

		// The header is added only when at least one extension matches, so an unused book yields
		// "". If extensions 101 and 102 use book 3, the result is the header line, then "  101\n
		// 102\n".
		if (!usage.isEmpty())
			feedbackBuilder.append(I18UIManager.getString("in_subscribers", "uprawnieniach abonent\u00f3w:")).append("\n");
		for (String line : usage) {
			feedbackBuilder.append(line);
			feedbackBuilder.append("\n");
		}
		usage.clear();
		return feedbackBuilder.toString();
	}
}
